package tools.containers;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collection that keeps no order, so a removal fills the freed slot with the last element instead
 * of shifting the rest.
 */
public final class NoOrderCollection<E> extends AbstractCollection<E> {

	@NotNull
	private final ArrayList<E> elements = new ArrayList<E>();

	@Override
	public boolean add(@Nullable E element) {
		return elements.add(element);
	}

	@Override
	public int size() {
		return elements.size();
	}

	@NotNull
	@Override
	public Iterator<E> iterator() {
		return new Iterator<E>() {
			private int next = 0;
			private int current = -1;

			@Override
			public boolean hasNext() {
				return next < elements.size();
			}

			@Nullable
			@Override
			public E next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				current = next++;
				return elements.get(current);
			}

			@Override
			public void remove() {
				if (current < 0) {
					throw new IllegalStateException();
				}
				// The last element moves into the freed slot and is visited next.
				final E last = elements.remove(elements.size() - 1);
				// If the removed element was itself the last, removing it is enough.
				if (current < elements.size()) {
					elements.set(current, last);
				}
				// Example: removing b from [a, b, c, d] gives [a, d, c], and d comes next.
				next = current;
				// So a second remove without a call to next throws.
				current = -1;
			}
		};
	}
}
