/*
 * Tests MockModifier, which copies bytes unchanged. The ranged form copies 4 bytes from src index
 * 1 into dst starting at index 2 and leaves both buffers' positions and limits as they were. The
 * two-buffer form copies as many bytes as fit and advances src.
 */
package ioBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class MockModifierTest {

	@Test
	public void copiesARangeOrWhatFitsUnchanged() {
		final ByteBufferModifier modifier = MockModifier.instance();
		final ByteBuffer src = ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, -6});
		final ByteBuffer dst = ByteBuffer.allocate(6);
		modifier.modify(src, 1, 4, dst, 2);
		assertArrayEquals(new byte[] {0, 0, 2, 3, 4, 0}, dst.array());
		// the caller's buffers keep their positions and limits
		assertEquals(0, src.position());
		assertEquals(6, src.limit());
		assertEquals(0, dst.position());

		final ByteBuffer small = ByteBuffer.allocate(4);
		// small holds 4 of src's 6 remaining bytes, so 4 are copied and src's position moves to 4.
		assertEquals(4, modifier.modify(src, small));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, small.array());
		assertEquals(4, src.position());
		assertEquals(6, src.limit());
		assertEquals((byte) -6, modifier.modify((byte) -6));
	}
}
