/*
 * Exposes the unread bytes of a ByteBuffer as an InputStream, advancing the buffer's position as
 * bytes are consumed.
 */
package ioBase;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class ByteBufferInputStream extends InputStream {

	@NotNull
	private final ByteBuffer buffer;

	public ByteBufferInputStream(@NotNull final ByteBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public int read() {
		// Masking with 0xFF yields 0..255, so a stored byte of -1 is not mistaken for end of
		// stream.
		return buffer.hasRemaining()? buffer.get() & 0xFF : -1;
	}

	@Override
	public int read(@NotNull final byte[] result, final int offset, final int length) {
		final int len = Math.min(length, buffer.remaining());
		buffer.get(result, offset, len);
		// A zero-length request also returns -1, even when bytes remain.
		return len==0 ? -1 : len;
	}
}
