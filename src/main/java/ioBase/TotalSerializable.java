/*
 * Joins java.io.Serializable with CppSerializable in one interface.
 */
package ioBase;

import java.io.Serializable;

public interface TotalSerializable extends Serializable, CppSerializable {}
