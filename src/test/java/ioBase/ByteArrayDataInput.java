/*
 * A reader over a byte array that undoes ByteArrayDataOutput's layout. Ints and longs are
 * big-endian, the ByteBuffer default, and a boolean is one byte. A string is a short length
 * followed by UTF-8 bytes, and an object is read back as such a string. Tag checking is off until
 * useTags(true) is called. Writer and reader must agree on tags, because with them on every
 * readTag consumes one byte. A read past the end throws ByteBuffer's BufferUnderflowException.
 */
package ioBase;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads what ByteArrayDataOutput wrote; a tag other than the expected one is refused. What the
 * tests do not reach throws UnsupportedOperationException.
 */
final class ByteArrayDataInput extends SerializationDataInput {

	/**
	 * Wraps the caller's array without copying it, and its position advances past each value as it
	 * is read.
	 */
	@NotNull
	private final ByteBuffer buffer;
	/**
	 * Off by default, to match ByteArrayDataOutput, which writes no tag bytes until its own
	 * useTags(true).
	 */
	private boolean tags = false;

	ByteArrayDataInput(@NotNull byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes);
	}

	@Override
	public void readTag(@NotNull DebugSerializationTags tag) throws SerializationException {
		// The && means no byte is consumed with tags off; with tags on one byte is consumed even
		// when it does not match, before the exception is thrown.
		if (tags && buffer.get() != tag.tag()) {
			throw new SerializationException("Expected tag " + tag);
		}
	}

	@Override
	public int available() {
		// Bytes not yet read; a full round trip is expected to leave 0.
		return buffer.remaining();
	}

	@Override
	public void useTags(boolean use) {
		tags = use;
	}

	@Override
	public boolean readBoolean() {
		// Any nonzero byte reads as true, not only the 1 that the writer puts.
		return buffer.get() != 0;
	}

	@Override
	public byte readByte() {
		return buffer.get();
	}

	@Override
	public int readInt() {
		return buffer.getInt();
	}

	@Override
	public long readLong() {
		return buffer.getLong();
	}

	@NotNull
	@Override
	public String readUTF() {
		// Reads the two-byte big-endian length first, then exactly that many bytes; for example
		// "ab" is stored as 0, 2, 'a', 'b'.
		final byte[] bytes = new byte[buffer.getShort()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	@NotNull
	@Override
	public <T> T readObject(@NotNull Class<T> objectClass) {
		// Objects are stored as strings, so the cast only succeeds when objectClass accepts a
		// String; otherwise Class.cast throws ClassCastException.
		return objectClass.cast(readUTF());
	}

	@Override
	public void close() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void skipMsg() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public Object getContext() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public ByteOrder getOrder() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public SafeCloseable replaceContext(@NotNull Object context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isServerSerialization() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public SerializationObjectInput getObjectInput() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public SerializationAlarm getAlarm() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int read() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int read(@NotNull byte[] b, int off, int len) {
		throw new UnsupportedOperationException();
	}

	@Override
	public short readShort() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float readFloat(int precision) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double readDouble() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <T> Class<? extends T> readClass() {
		throw new UnsupportedOperationException();
	}

	@Nullable
	@Override
	public Class<?> readClassNullable() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <T extends CppInSerializable> T readObject(@NotNull T object) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <T> T readObjectPolymorphic() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public byte[] readByteArray(int expectedCount) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <T extends CppSerializable> T[] readVector(@NotNull Class<? extends T> clazz, int maxCount) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <T extends CppSerializable> T[] readVector(@NotNull Class<? extends T> clazz) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public Serializable readByJavaSerialization() {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void readCollection(@NotNull Collection<T> collection) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <C extends Collection<T>, T> C readCollection(@NotNull Class<C> collectionClass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void readCollection(@NotNull Collection<T> collection, @NotNull Class<T> elementClass) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <C extends Collection<T>, T> C readCollection(@NotNull Class<C> collectionClass, @NotNull Class<T> elementClass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void readCollectionF1(@NotNull Collection<T> collection, @NotNull Class<T> elementClass) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <C extends Collection<T>, T> C readCollectionF1(@NotNull Class<C> collectionClass, @NotNull Class<T> elementClass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <K, V> void readMap(@NotNull Map<K, V> map, @NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <K, V> Map<K, V> readMap(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
		throw new UnsupportedOperationException();
	}
}
