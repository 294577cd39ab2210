/*
 * Identity ByteBufferModifier shared as one instance: bytes pass through unchanged, either left in
 * place or copied.
 */
package ioBase;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class MockModifier implements ByteBufferModifier {
	@Override
	public void modify(@NotNull ByteBuffer buffer, int posBegin, int posEnd) {
	}

	@Override
	public void modify(@NotNull ByteBuffer src, int srcBegin, int srcEnd, @NotNull ByteBuffer dst, int dstBegin) {
		// Each duplicate has its own position and limit, so the caller's src and dst cursors stay
		// as they were.
		final ByteBuffer s = src.duplicate();
		final ByteBuffer d = dst.duplicate();
		s.limit(srcEnd).position(srcBegin);
		d.position(dstBegin);
		d.put(s);
	}

	@Override
	public int modify(@NotNull ByteBuffer src, @NotNull ByteBuffer dst) {
		final int limit = src.limit();
		final int remain = Math.min(src.remaining(), dst.remaining());
		// Capping src's limit copies the smaller of the two remainders; for example, 10 bytes left
		// in src and 4 in dst copies 4. Restoring the limit afterwards leaves the rest of src
		// readable.
		src.limit(src.position() + remain);
		dst.put(src);
		src.limit(limit);
		return remain;
	}

	@Override
	public byte modify(byte src) {
		return src;
	}
	@NotNull
	public static ByteBufferModifier instance() {
		return instance;
	}
	private MockModifier() {}
	@NotNull
	private static final ByteBufferModifier instance = new MockModifier();
}
