/*
 * A writer that lays values big-endian into a fixed heap buffer, for ByteArrayDataInput to read
 * back. A caller writes values and then takes the written prefix with toByteArray. Tags are
 * emitted only after useTags(true), as one byte before each tagged value, and writeTag ignores its
 * context string. A write that would pass the buffer's end throws BufferOverflowException.
 */
package ioBase;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A caller's output for the tests: big-endian values in a byte array, objects as strings. What
 * the tests do not reach throws UnsupportedOperationException.
 */
final class ByteArrayDataOutput extends SerializationDataOutput {

	/**
	 * Capacity stays at 4096 bytes, and position counts the bytes written so far.
	 */
	@NotNull
	private final ByteBuffer buffer = ByteBuffer.allocate(4096);
	private boolean tags = false;

	@NotNull
	byte[] toByteArray() {
		// Copies only up to position, so the unused tail of the array is left out. The buffer
		// itself is untouched, so writes can go on and a later call returns the longer prefix.
		return Arrays.copyOf(buffer.array(), buffer.position());
	}

	@Override
	public void writeTag(@NotNull DebugSerializationTags tag, @Nullable String context) {
		if (tags) {
			// One byte, the tag's own value; with tags off nothing is written. PackedBooleanTest,
			// for example, expects tag, 0x59, tag, 0x03.
			buffer.put(tag.tag());
		}
	}

	@Override
	public void useTags(boolean use) {
		tags = use;
	}

	@Override
	public void writeBoolean(boolean value) {
		// true is stored as 1 and false as 0; the reader accepts any nonzero byte as true.
		buffer.put((byte) (value ? 1 : 0));
	}

	@Override
	public void writeByte(int value) {
		// Only the low 8 bits are kept, so 256 is stored as 0 and 255 as the signed byte -1.
		buffer.put((byte) value);
	}

	@Override
	public void writeInt(int value) {
		buffer.putInt(value);
	}

	@Override
	public void writeLong(long value) {
		buffer.putLong(value);
	}

	@Override
	public void writeUTF(@NotNull String string) {
		final byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
		// The cast keeps the low 16 bits of the UTF-8 byte count, and the reader reads it back
		// with getShort; "ab" is stored as 0, 2, 'a', 'b'.
		buffer.putShort((short) bytes.length);
		buffer.put(bytes);
	}

	@Override
	public void writeObject(@NotNull Object object) {
		// The cast means only strings can be written; any other object throws ClassCastException
		// before a byte is put.
		writeUTF((String) object);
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
	public boolean canWrite() {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isForcedFlush() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isServerSerialization() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public SerializationObjectOutput getObjectOutput() {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public SerializationAlarm getAlarm() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void flush() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void close() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(int b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(@NotNull byte[] b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(@NotNull byte[] b, int off, int len) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeFloat(float value, int precision) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeShort(short value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeDouble(double value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeByteArray(@NotNull byte[] bytes, int count) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeJava(@NotNull Serializable object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void resetJava() {
		throw new UnsupportedOperationException();
	}

	@Nullable
	@Override
	public <T> SerializationException transaction(@NotNull T object, @NotNull Serializator<T> serializator) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeClass(@NotNull Class<?> objectClass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeClassNullable(@Nullable Class<?> objectClass) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeObjectPolymorphic(@NotNull Object object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void writeCollection(@NotNull Collection<T> collection, boolean includeElementClass, boolean includeSize) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <K, V> void writeMap(@NotNull Map<K, V> map, boolean includeSize) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void writeCollectionF1(@NotNull Collection<T> collection, boolean includeSize) {
		throw new UnsupportedOperationException();
	}
}
