/*
 * Yields first, first+1, up to last. For example, (3, 5) gives 3, 4, 5, and a first greater than
 * last gives nothing.
 */
package tek.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the Integers from first to last, both included.
 */
public class RangeEnumerator implements Enumeration {
	private int next;
	private int last;

public RangeEnumerator(int first, int last) {
	super();
	this.next = first;
	this.last = last;
}
public boolean hasMoreElements() {
	return next <= last;
}
public Object nextElement() {
	if (next > last)
		throw new NoSuchElementException();
	// Reading past the end throws NoSuchElementException.
	return new Integer(next++);
}
}
