package tools.containers;

import java.util.AbstractList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * List kept in a circular array that doubles when full. An add or remove moves only the elements
 * on the shorter side of its index, so at either end it moves none.
 */
public final class RingList<E> extends AbstractList<E> {

	@NotNull
	private Object[] elements = new Object[INITIAL_CAPACITY];
	/** Array slot of the element at index 0. */
	private int head = 0;
	private int size = 0;

	@Nullable
	@Override
	@SuppressWarnings("unchecked")
	public E get(int index) {
		Objects.checkIndex(index, size);
		return (E) elements[slot(index)];
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public void add(int index, @Nullable E element) {
		// The bound is size + 1, so index == size appends.
		Objects.checkIndex(index, size + 1);
		if (size == elements.length) {
			grow();
		}
		if (index < size / 2) {
			// The head steps back one slot, and the elements before index move down into it.
			head = slot(elements.length - 1);
			for (int i = 0; i < index; i++) {
				elements[slot(i)] = elements[slot(i + 1)];
			}
		}
		else {
			for (int i = size; i > index; i--) {
				elements[slot(i)] = elements[slot(i - 1)];
			}
		}
		elements[slot(index)] = element;
		size++;
		// AbstractList's iterators use modCount to detect changes made during iteration.
		modCount++;
	}

	@Nullable
	@Override
	@SuppressWarnings("unchecked")
	public E remove(int index) {
		Objects.checkIndex(index, size);
		final E removed = (E) elements[slot(index)];
		if (index < size / 2) {
			for (int i = index; i > 0; i--) {
				elements[slot(i)] = elements[slot(i - 1)];
			}
			// Both lines use the old head: clear its slot, then step the head forward one.
			elements[head] = null;
			head = slot(1);
		}
		else {
			for (int i = index; i < size - 1; i++) {
				elements[slot(i)] = elements[slot(i + 1)];
			}
			elements[slot(size - 1)] = null;
		}
		size--;
		modCount++;
		return removed;
	}

	private int slot(int index) {
		// Head and index are each below the capacity, so the sum wraps at most once.
		return (head + index) % elements.length;
	}

	/**
	 * Unrolls the ring into a twice larger array, so the head starts again at slot 0.
	 */
	private void grow() {
		final Object[] grown = new Object[elements.length * 2];
		for (int i = 0; i < size; i++) {
			grown[i] = elements[slot(i)];
		}
		elements = grown;
		head = 0;
	}

	private static final int INITIAL_CAPACITY = 8;
}
