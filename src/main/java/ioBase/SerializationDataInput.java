/*
 * Abstract stream for reading serialized data: primitives, strings, classes, objects, arrays,
 * collections, maps and Java-serialized objects, with optional debug tag checks through readTag
 * and useTags. Implementations also expose a context object, byte order, size, an alarm, and a
 * SerializationObjectInput that decodes classes and objects. PackedBooleanReader relies on readTag
 * and readByte to consume what PackedBooleanWriter produced through writeTag and writeByte.
 */
package ioBase;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SerializationDataInput extends InputStream {
	/**
	 * close, available and read narrow InputStream's IOException to SerializationException, so
	 * callers catch one type.
	 */
	@Override
	abstract public void close() throws SerializationException;
	@Override
	abstract public int available() throws SerializationException;
	
	abstract public void skipMsg();

	abstract @NotNull
	public Object getContext();
	abstract @NotNull
	public ByteOrder getOrder();
	/**
	 * Returns a SafeCloseable, whose close throws no checked exception, so it fits
	 * try-with-resources without a catch.
	 */
	abstract @NotNull
	public SafeCloseable replaceContext(@NotNull Object context);

	abstract public long getSize();
	abstract public boolean isServerSerialization();

	abstract @NotNull
	public SerializationObjectInput getObjectInput();
	abstract @NotNull
	public SerializationAlarm getAlarm();

	/**
	 * Takes the tag expected next; PackedBooleanReader calls it with BooleansPack before each
	 * packed byte.
	 */
	abstract public void readTag(@NotNull DebugSerializationTags tag) throws SerializationException;
	abstract public void useTags(boolean use);

	/**
	 * InputStream's single-byte read() stays abstract here, so concrete subclasses must also
	 * supply it.
	 */
	@Override
	abstract public int read(@NotNull byte[] b, int off, int len) throws SerializationException;

	abstract public boolean readBoolean() throws SerializationException;
	abstract public byte readByte() throws SerializationException;
	abstract public short readShort() throws SerializationException;
	abstract public int readInt() throws SerializationException;
	abstract public long readLong() throws SerializationException;
	abstract public float readFloat(int precision) throws SerializationException;
	abstract public double readDouble() throws SerializationException;

	abstract @NotNull
	public String readUTF() throws SerializationException;

	abstract @NotNull
	public <T> Class<? extends T> readClass() throws SerializationException;
	abstract @Nullable
	public Class<?> readClassNullable() throws SerializationException;

	abstract @NotNull
	public <T> T readObject(@NotNull Class<T> objectClass) throws SerializationException;
	abstract @NotNull
	public <T extends CppInSerializable> T readObject(@NotNull T object) throws SerializationException;
	abstract @NotNull
	public <T> T readObjectPolymorphic() throws SerializationException;
	
	abstract @NotNull
	public byte[] readByteArray(int expectedCount) throws SerializationException;
	/**
	 * Element types must implement CppSerializable; one overload adds a maxCount.
	 */
	abstract @NotNull
	public <T extends CppSerializable> T[] readVector(@NotNull Class<? extends T> clazz, int maxCount) throws SerializationException;
	abstract @NotNull
	public <T extends CppSerializable> T[] readVector(@NotNull Class<? extends T> clazz) throws SerializationException;
	abstract @NotNull
	public Serializable readByJavaSerialization() throws SerializationException;
	
	/**
	 * Collections come in two forms: filling a caller's collection, or building one from a
	 * collection class. The element-class and F1 variants exist for each form.
	 */
	abstract public <T> void readCollection(@NotNull Collection<T> collection) throws SerializationException;
	abstract @NotNull
	public <C extends Collection<T>, T> C readCollection(@NotNull Class<C> collectionClass) throws SerializationException;
	abstract public <T> void readCollection(@NotNull Collection<T> collection, @NotNull Class<T> elementClass) throws SerializationException;
	abstract @NotNull
	public <C extends Collection<T>, T> C readCollection(@NotNull Class<C> collectionClass, @NotNull Class<T> elementClass) throws SerializationException;
	abstract public <T> void readCollectionF1(@NotNull Collection<T> collection, @NotNull Class<T> elementClass) throws SerializationException;
	abstract @NotNull
	public <C extends Collection<T>, T> C readCollectionF1(@NotNull Class<C> collectionClass, @NotNull Class<T> elementClass) throws SerializationException;
	
	/**
	 * Maps follow the same two forms, both taking key and value classes.
	 */
	abstract public <K, V> void readMap(@NotNull Map<K, V> map, @NotNull Class<K> keyClass, @NotNull Class<V> valueClass) throws SerializationException;
	abstract @NotNull
	public <K, V> Map<K, V> readMap(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) throws SerializationException;
	
	/**
	 * Nested hook with class-based and instance-based overloads; both may return null.
	 */
	public interface CustomObjectReader {
		@Nullable
		<T> T readObjectCustom(@NotNull SerializationDataInput in, @NotNull Class<T> objectClass) throws SerializationException;
		@Nullable
		<T> T readObjectCustom(@NotNull SerializationDataInput in, @NotNull T object) throws SerializationException;
	}
}
