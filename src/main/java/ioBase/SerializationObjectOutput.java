/*
 * Encoding counterpart of SerializationObjectInput, returned by
 * SerializationDataOutput.getObjectOutput; canWriteClass tests a class first. The argument order
 * differs: the class writes take the stream first, while the object writes take the object first.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerializationObjectOutput {
	/** Write class known by context */
	public boolean canWriteClass(@NotNull Class<?> objectClass);
	public void writeClass(@NotNull SerializationDataOutput out, @NotNull Class<?> objectClass) throws SerializationException;
	public void writeClassNullable(@NotNull SerializationDataOutput out, @Nullable Class<?> objectClass) throws SerializationException;
	public void writeObjectIded(@NotNull Object object, @NotNull SerializationDataOutput out) throws SerializationException;
	public void writeObject(@NotNull Object object, @NotNull SerializationDataOutput out) throws SerializationException;
}
