/*
 * Writes objects into a Queue and reads them back out. It checks first-in first-out order when
 * writes and reads interleave, that reading an empty queue gives null, and that clear leaves it
 * empty.
 */
package tek.util;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The event queues of EventDispatcherProxy: events come out in the order they went in.
 */
public class QueueTest {

    @Test
    public void readsInWriteOrderThenNull() {
        Queue queue = new Queue();
        queue.write(new Integer(1));
        queue.write(new Integer(2));
        queue.write(new Integer(3));
        assertEquals(new Integer(1), queue.read());
        assertEquals(new Integer(2), queue.read());
        // Although 4 is written after two reads, it still comes out behind the 3 written earlier.
        queue.write(new Integer(4));
        assertEquals(new Integer(3), queue.read());
        assertEquals(new Integer(4), queue.read());
        assertTrue(queue.empty());
        assertNull(queue.read());
    }

    @Test
    public void clearEmptiesTheQueue() {
        Queue queue = new Queue();
        queue.write("a");
        queue.clear();
        assertTrue(queue.empty());
    }
}
