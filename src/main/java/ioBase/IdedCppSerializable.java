/*
 * Joins CppSerializable with IDObject, for serializable types that also carry an integer ID.
 */
package ioBase;

public interface IdedCppSerializable extends CppSerializable, IDObject {}
