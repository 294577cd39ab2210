/*
 * Combines the write, read-marker and LightSerializable interfaces; readVector element types must
 * implement it.
 */
package ioBase;

public interface CppSerializable extends CppOutSerializable, CppInSerializable, LightSerializable {}
