/*
 * Checks that removing through this collection's iterator during a loop drops exactly the matched
 * elements: it adds 0 to 10, removes the even values, then checks what remains.
 */
package tools.containers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class NoOrderCollectionTest {

	@Test
	public void iteratorRemoveKeepsEveryOtherElement() {
		final NoOrderCollection<Integer> collection = new NoOrderCollection<Integer>();
		for (int i = 0; i <= 10; i++) {
			collection.add(i);
		}
		for (Iterator<Integer> iterator = collection.iterator(); iterator.hasNext(); ) {
			if (iterator.next() % 2 == 0) {
				iterator.remove();
			}
		}
		// Eleven values minus the six evens (0, 2, 4, 6, 8, 10) leaves five.
		assertEquals(5, collection.size());
		// Both sides become HashSets, so the order of the remaining elements is not checked.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 3, 5, 7, 9)), new HashSet<Integer>(collection));
	}
}
