/*
 * Checks that ByteBufferInputStream returns bytes as unsigned values, that a bulk read returns
 * fewer bytes than asked for when fewer remain, and that it returns -1 at the end.
 */
package ioBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferInputStreamTest {

	@Test
	public void readsUnsignedBytesThenEndOfStream() {
		final ByteBufferInputStream in = new ByteBufferInputStream(ByteBuffer.wrap(new byte[] {0, 127, -128, -1, 5, 6}));
		assertEquals(0, in.read());
		assertEquals(127, in.read());
		assertEquals(128, in.read());
		assertEquals(255, in.read());
		final byte[] rest = new byte[4];
		// Asks for 3 bytes into rest[1..3], but only 2 remain, so rest[3] stays 0.
		assertEquals(2, in.read(rest, 1, 3));
		assertArrayEquals(new byte[] {0, 5, 6, 0}, rest);
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(rest, 0, 4));
	}
}
