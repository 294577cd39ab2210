/*
 * Tests PackedBooleanWriter and PackedBooleanReader through the byte-array streams. Eleven
 * booleans pack into two bytes, lowest bit first, with a BooleansPack tag before each byte when
 * tags are on. The writer's flush is what puts out the last, partial byte.
 */
package ioBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

public class PackedBooleanTest {

	private static final boolean[] VALUES = {true, false, false, true, true, false, true, false, true, true, false};

	@Test
	public void eightToAByteLowestBitFirst() throws SerializationException {
		final byte[] bytes = write(false);
		// The first eight values set bits 0, 3, 4 and 6, so 1+8+16+64 = 89 = 0x59; the last three,
		// true, true, false, set bits 0 and 1, giving 0x03.
		assertArrayEquals(new byte[] {0x59, 0x03}, bytes);
		final PackedBooleanReader reader = new PackedBooleanReader(new ByteArrayDataInput(bytes));
		for (boolean value : VALUES) {
			assertEquals(value, reader.readBoolean());
		}

		// reset drops the rest of the pack, so the next read starts the second byte
		final PackedBooleanReader resetReader = new PackedBooleanReader(new ByteArrayDataInput(bytes));
		resetReader.readBoolean();
		resetReader.reset();
		// The next three reads are bits 0 to 2 of 0x03: true, true, false.
		assertEquals(true, resetReader.readBoolean());
		assertEquals(true, resetReader.readBoolean());
		assertEquals(false, resetReader.readBoolean());
	}

	@Test
	public void tagBeforeEachByte() throws SerializationException {
		final byte[] bytes = write(true);
		final byte tag = DebugSerializationTags.BooleansPack.tag();
		assertArrayEquals(new byte[] {tag, 0x59, tag, 0x03}, bytes);
		final ByteArrayDataInput in = new ByteArrayDataInput(bytes);
		in.useTags(true);
		final PackedBooleanReader reader = new PackedBooleanReader(in);
		for (boolean value : VALUES) {
			assertEquals(value, reader.readBoolean());
		}

		final ByteArrayDataInput wrongTag = new ByteArrayDataInput(new byte[] {DebugSerializationTags.Byte.tag(), 0x59});
		wrongTag.useTags(true);
		try {
			// The reader finds a Byte tag where BooleansPack is expected, so the first readBoolean
			// must throw SerializationException.
			new PackedBooleanReader(wrongTag).readBoolean();
			fail("a Byte tag read as a BooleansPack");
		}
		catch (SerializationException expected) {
			// refused
		}
	}

	/**
	 * Writes VALUES with tags on or off, flushes, and returns the bytes written.
	 */
	@NotNull
	private static byte[] write(boolean tags) throws SerializationException {
		final ByteArrayDataOutput out = new ByteArrayDataOutput();
		out.useTags(tags);
		final PackedBooleanWriter writer = new PackedBooleanWriter(out);
		for (boolean value : VALUES) {
			writer.writeBoolean(value);
		}
		writer.flush();
		return out.toByteArray();
	}
}
