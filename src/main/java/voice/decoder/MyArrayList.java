/*
 * Adds first() and last() to ArrayList; both go through get, so on an empty list they throw
 * IndexOutOfBoundsException.
 */
package voice.decoder;

import java.util.ArrayList;

/** An ArrayList with first() and last(). */
public class MyArrayList<E> extends ArrayList<E> {

	public MyArrayList() {
		super();
	}

	public MyArrayList(int capacity) {
		super(capacity);
	}

	public E first() {
		return get(0);
	}

	public E last() {
		return get(size() - 1);
	}
}
