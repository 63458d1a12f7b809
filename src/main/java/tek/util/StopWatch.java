package tek.util;

/**
 * Measures the time from start() to the latest stop(); stop() may be called again and again.
 */
public class StopWatch {
	private long startTime = 0;
	private long stopTime = 0;

public StopWatch() {
	super();
}
public void reset() {
	startTime = 0;
	stopTime = 0;
}
public void start() {
	startTime = System.currentTimeMillis();
	// stopTime starts equal to startTime, so value() is 0 until stop() is called.
	stopTime = startTime;
}
public void stop() {
	stopTime = System.currentTimeMillis();
}
/**
 * Returns the seconds between start() and the latest stop().
 */
public double value() {
	// Wall-clock milliseconds, e.g. 1500 gives 1.5; a clock change between calls skews it.
	return (stopTime - startTime) / 1000.0;
}
}
