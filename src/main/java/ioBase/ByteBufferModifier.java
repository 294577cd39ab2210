/*
 * Declares byte transforms: in place over a range, a range copy into another buffer, a
 * buffer-to-buffer copy that returns a count, and a single-byte transform.
 */
package ioBase;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public interface ByteBufferModifier {
	void modify(@NotNull ByteBuffer buffer, int posBegin, int posEnd);
	
	void modify(@NotNull ByteBuffer src, int srcBegin, int srcEnd, @NotNull ByteBuffer dst, int dstBegin);
	
	int modify(@NotNull ByteBuffer src, @NotNull ByteBuffer dst);
	
	byte modify(byte src);
}
