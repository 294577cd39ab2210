/*
 * Types implementing this write themselves to a SerializationDataOutput, possibly throwing
 * SerializationException.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;

public interface CppOutSerializable {
	void writeCpp(@NotNull SerializationDataOutput out) throws SerializationException;
}
