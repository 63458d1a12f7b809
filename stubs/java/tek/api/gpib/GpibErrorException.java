/*
 * Stand-in for the GPIB driver's error exception (tek.api.gpib), outside code
 * that can't be had here. Unchecked, and unrelated to GpibTimeoutException.
 */
package tek.api.gpib;

public class GpibErrorException extends RuntimeException {

    public GpibErrorException() {
        super();
    }

    public GpibErrorException(String message) {
        super(message);
    }
}
