package tek.util;

import java.util.LinkedList;

/**
 * A first-in first-out queue shared between threads.
 */
public class Queue {
	private LinkedList items = new LinkedList();

public Queue() {
	super();
}
public synchronized void clear() {
	items.clear();
}
public synchronized boolean empty() {
	return items.isEmpty();
}
/**
 * Returns the oldest object and takes it out of the queue, or null when the queue is empty.
 */
public synchronized Object read() {
	if (items.isEmpty())
		return null;
	// Never blocks or waits for a writer.
	return items.removeFirst();
}
/**
 * A null may be written; read() then returns it, which looks the same as an empty queue.
 */
public synchronized void write(Object anObject) {
	items.addLast(anObject);
}
}
