/*
 * Checks that AsyncBufferedOutputStream hands every byte to its target from a thread other than
 * the caller's, keeps the bytes in order, passes close on to the target, and hands bytes on
 * without a flush once the second constructor argument, 4 here, is reached. The target stream in
 * the first test records two things: whether the caller's thread ever wrote to it, and whether it
 * was closed.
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

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

public class AsyncBufferedOutputStreamTest {

	@Test
	public void writerThreadWritesInOrderAndCloseClosesTheTarget() throws IOException {
		final Thread caller = Thread.currentThread();
		final AtomicBoolean writtenByCaller = new AtomicBoolean(false);
		final AtomicBoolean closed = new AtomicBoolean(false);
		final ByteArrayOutputStream target = new ByteArrayOutputStream() {
			@Override
			public synchronized void write(@NotNull byte[] b, int off, int len) {
				// compareAndSet only acts while the flag is false, so a single write on the
				// caller's thread sets it to true for good, and writes from other threads leave it
				// false.
				writtenByCaller.compareAndSet(false, Thread.currentThread() == caller);
				super.write(b, off, len);
			}

			@Override
			public void close() {
				closed.set(true);
			}
		};
		final byte[] expected = new byte[30];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = (byte) i;
		}
		final AsyncBufferedOutputStream out = new AsyncBufferedOutputStream(target, 4, 1, 8);
		out.write(expected[0]);
		out.write(expected[1]);
		// Larger than the 8-byte buffer.
		out.write(expected, 2, 20);
		out.flush();
		// Flush must have delivered all 22 bytes written so far: 2 single bytes plus the 20-byte
		// range.
		assertEquals(22, target.size());

		out.write(expected, 22, 8);
		out.close();
		assertArrayEquals(expected, target.toByteArray());
		assertTrue(closed.get());
		assertFalse(writtenByCaller.get());
		// After close the writer has stopped, so flush is expected to throw IOException.
		try {
			out.flush();
			fail("flush after close");
		}
		catch (IOException expectedException) {
			// the writer has stopped
		}
	}

	@Test(timeout = 5000)
	public void reachingTheThresholdHandsBytesOnWithoutFlush() throws Exception {
		final ByteArrayOutputStream target = new ByteArrayOutputStream();
		final AsyncBufferedOutputStream out = new AsyncBufferedOutputStream(target, 4, 1, 64);
		out.write(new byte[] {1, 2, 3});
		Thread.sleep(50);
		// With the 50 ms pause the writer has had time to act, yet three bytes are still below 4,
		// so nothing has arrived.
		assertEquals(0, target.size());
		out.write(4);
		// Polls until the writer delivers all four bytes, and the 5000 ms test timeout bounds the
		// wait.
		while (target.size() < 4) {
			Thread.sleep(1);
		}
		assertArrayEquals(new byte[] {1, 2, 3, 4}, target.toByteArray());
	}
}
