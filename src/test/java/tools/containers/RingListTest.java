package tools.containers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class RingListTest {

	@Test
	public void keepsOrderWhenWrappedAndGrown() {
		final RingList<Integer> ring = new RingList<Integer>();
		for (int i = 0; i < 6; i++) {
			ring.add(i);
		}
		// Taking from the front and adding at the back carries the contents round the array's end.
		for (int i = 6; i < 10; i++) {
			ring.remove(0);
			ring.add(i);
		}
		// Inserting at the front and in the middle of wrapped contents turns 4..9 into 3, 4, 5,
		// 100, 6..9.
		ring.add(0, 3);
		ring.add(3, 100);
		assertEquals(Arrays.asList(3, 4, 5, 100, 6, 7, 8, 9), ring);
		// full: this add grows the array
		ring.add(1, 200);
		assertEquals(Arrays.asList(3, 200, 4, 5, 100, 6, 7, 8, 9), ring);
		// Removing from the middle, near the front and then the last index (9) must close each
		// gap.
		assertEquals(Integer.valueOf(100), ring.remove(4));
		assertEquals(Integer.valueOf(200), ring.remove(1));
		assertEquals(Integer.valueOf(9), ring.remove(6));
		assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8), ring);
	}
}
