/*
 * Tests PeriodicFlushOutputStream. Bytes that fit its buffer wait until a scheduled flush delivers
 * them, and oversized writes go through at once, after the bytes already buffered. After close,
 * both write and a second close throw IOException. syncAndSwap then returns false, and by the end
 * the target holds all 13 bytes and is closed.
 */
package ioBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class PeriodicFlushOutputStreamTest {

	@Test(timeout = 25000)
	public void scheduledFlushDeliversBufferedBytes() throws Exception {
		final ByteArrayOutputStream target = new ByteArrayOutputStream();
		final PeriodicFlushOutputStream out = new PeriodicFlushOutputStream(target, 64);
		out.write(new byte[] {1, 2, 3});
		out.write(4);
		// All four bytes fit the 64-byte buffer, so none reach the target before a flush.
		assertEquals(0, target.size());
		// Polls until the scheduled flush runs, and the 25-second timeout bounds the wait.
		while (target.size() < 4) {
			Thread.sleep(100);
		}
		assertArrayEquals(new byte[] {1, 2, 3, 4}, target.toByteArray());
	}

	@Test
	public void overflowWritesThroughAndTheSyncAfterCloseEndsTheStream() throws IOException {
		final AtomicBoolean closed = new AtomicBoolean(false);
		final ByteArrayOutputStream target = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed.set(true);
			}
		};
		final PeriodicFlushOutputStream out = new PeriodicFlushOutputStream(target, 4);
		out.write(new byte[] {1, 2});
		// Neither fits: each goes through at once, after the bytes buffered before it.
		out.write(new byte[] {3, 4, 5, 6, 7});
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7}, target.toByteArray());
		out.write(new byte[] {8, 9, 10, 11});
		out.write(12);
		// After 8 to 11 and then 12, all twelve bytes must be in the target in order, with nothing
		// left waiting for a scheduled flush.
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, target.toByteArray());

		out.write(13);
		out.close();
		try {
			out.write(14);
			fail("write after close");
		}
		catch (IOException expected) {
			// closed
		}
		try {
			out.close();
			fail("second close");
		}
		catch (IOException expected) {
			// closed
		}
		assertFalse(out.syncAndSwap());
		assertEquals(13, target.size());
		assertTrue(closed.get());
	}
}
