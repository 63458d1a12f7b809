/*
 * Stand-in for the GPIB driver's timeout exception (tek.api.gpib), outside code
 * that can't be had here. Unchecked, and unrelated to GpibErrorException.
 */
package tek.api.gpib;

public class GpibTimeoutException extends RuntimeException {

    public GpibTimeoutException() {
        super();
    }

    public GpibTimeoutException(String message) {
        super(message);
    }
}
