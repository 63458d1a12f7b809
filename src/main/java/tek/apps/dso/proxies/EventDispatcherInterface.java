package tek.apps.dso.proxies;

import java.beans.PropertyChangeEvent;

import tek.tds.util.WaitMonitor;
import tek.util.Programmable;

/**
 * Contract for the object that turns the scope's events into remote variable changes, knob events
 * and error codes. It runs on its own thread once startDispatching is called.
 */
public interface EventDispatcherInterface extends Runnable {
	public void addProgrammable(Programmable anObj);

	public void removeProgrammable(Programmable anObj);

	public PropertyChangeEvent getCurrentPropertyChangeEvent();

	/**
	 * True when the scope has reported an error that readError has not yet returned.
	 */
	public boolean isError();

	/**
	 * Returns the pending error code; after it returns, isError is false until the scope reports
	 * another error.
	 */
	public int readError();

	/**
	 * Starts the dispatcher's own thread.
	 */
	public void startDispatching();

	/**
	 * While the initial state is true, events are read but not dispatched.
	 */
	public void setInitialState(boolean aState);

	public WaitMonitor getAWaitMonitor();
}
