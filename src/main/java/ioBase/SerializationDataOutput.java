/*
 * Abstract stream for writing serialized data, the write side of SerializationDataInput:
 * primitives, strings, classes, objects, byte arrays, Java-serialized objects, collections and
 * maps, with optional debug tags. It also exposes context, byte order, size, flush and reset
 * state, an alarm, and a SerializationObjectOutput that encodes classes and objects.
 * PackedBooleanWriter writes through writeTag and writeByte.
 */
package ioBase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SerializationDataOutput extends OutputStream {
	abstract @NotNull
	public Object getContext();
	abstract @NotNull
	public ByteOrder getOrder();
	/**
	 * As on the input side, it returns a SafeCloseable for use in try-with-resources.
	 */
	abstract @NotNull
	public SafeCloseable replaceContext(@NotNull Object context);

	abstract public boolean canWrite();
	abstract public long getSize();
	abstract public boolean isForcedFlush();
	abstract public boolean isServerSerialization();
	abstract public void reset() throws SerializationException;

	abstract @NotNull
	public SerializationObjectOutput getObjectOutput();
	abstract @NotNull
	public SerializationAlarm getAlarm();

	/**
	 * The context string may be null, as PackedBooleanWriter passes it.
	 */
	abstract public void writeTag(@NotNull DebugSerializationTags tag, @Nullable String context) throws SerializationException;
	abstract public void useTags(boolean use);

	@Override
	abstract public void flush() throws SerializationException;
	@Override
	abstract public void close() throws SerializationException;

	/**
	 * Unlike the other writes, this override keeps OutputStream's IOException rather than
	 * narrowing it to SerializationException.
	 */
	@Override
	abstract public void write(int b) throws IOException;

	@Override
	abstract public void write(@NotNull byte[] b) throws SerializationException;
	@Override
	abstract public void write(@NotNull byte[] b, int off, int len) throws SerializationException;

	abstract public void writeBoolean(boolean value) throws SerializationException;
	/**
	 * Takes an int; PackedBooleanWriter passes its pack, which only ever holds bits 0 to 7.
	 */
	abstract public void writeByte(int value) throws SerializationException;
	abstract public void writeShort(short value) throws SerializationException;
	abstract public void writeInt(int value) throws SerializationException;
	abstract public void writeLong(long value) throws SerializationException;
	abstract public void writeFloat(float value, int precision) throws SerializationException;
	abstract public void writeDouble(double value) throws SerializationException;
	
	abstract public void writeByteArray(@NotNull byte[] bytes, int count) throws SerializationException;
	abstract public void writeJava(@NotNull Serializable object) throws SerializationException;
	abstract public void resetJava();
	
	/**
	 * Reports a failure as a nullable returned SerializationException instead of throwing it.
	 */
	@Nullable
	abstract public <T> SerializationException transaction(@NotNull T object, @NotNull Serializator<T> serializator);

	abstract public void writeUTF(@NotNull String string) throws SerializationException;

	abstract public void writeClass(@NotNull Class<?> objectClass) throws SerializationException;
	abstract public void writeClassNullable(@Nullable Class<?> objectClass) throws SerializationException;

	abstract public void writeObject(@NotNull Object object) throws SerializationException;
	abstract public void writeObjectPolymorphic(@NotNull Object object) throws SerializationException;
	
	/**
	 * The flags choose whether the element class and the size are written.
	 */
	abstract public <T> void writeCollection(@NotNull Collection<T> collection, boolean includeElementClass, boolean includeSize) throws SerializationException;
	abstract public <K, V> void writeMap(@NotNull Map<K, V> map, boolean includeSize) throws SerializationException;
	abstract public <T> void writeCollectionF1(@NotNull Collection<T> collection, boolean includeSize) throws SerializationException;

	/**
	 * Has a single method, so a lambda can serve as the serializator passed to transaction.
	 */
	public interface Serializator<T> {
		void serialize(@NotNull T object, @NotNull SerializationDataOutput output) throws SerializationException;
	}
	
	/**
	 * Returns a boolean, whereas the reader hook returns the object or null.
	 */
	public interface CustomObjectWriter {
		boolean writeObjectCustom(@NotNull SerializationDataOutput out, @NotNull Object object) throws SerializationException;
	}
}
