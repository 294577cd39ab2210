/*
 * Decodes classes and objects from a SerializationDataInput and is returned by its getObjectInput.
 * readClassNullable may return null, and readObjectIded takes no class argument, unlike
 * readObject.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SerializationObjectInput {
	/** Read class known by context */
	@NotNull
	public Class<?> readClass(@NotNull SerializationDataInput in) throws SerializationException;
	@Nullable
	public Class<?> readClassNullable(@NotNull SerializationDataInput in) throws SerializationException;
	@NotNull
	public <T> T readObjectIded(@NotNull SerializationDataInput in) throws SerializationException;
	@NotNull
	public <T> T readObject(@NotNull SerializationDataInput in, @NotNull Class<T> clazz) throws SerializationException;
}
