/*
 * Marker interface with no methods; SerializationDataInput.readObject(T object) requires T to
 * implement it.
 */
package ioBase;

public interface CppInSerializable {}
