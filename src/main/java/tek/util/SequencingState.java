/*
 * Runs the sequence items on a dedicated worker thread while this state is active. The thread is
 * created on the first activation and is woken with notify on later ones. Pause and stop requests
 * are volatile flags that the worker checks between item steps. A pause hands control to the
 * parent's Paused state and blocks until this state is active again. At the end of a pass the
 * worker goes back to Ready or, in Free Run, starts another pass.
 */
package tek.util;

import java.util.Enumeration;

import tek.api.gpib.GpibErrorException;
import tek.api.gpib.GpibTimeoutException;
import tek.apps.dso.proxies.ScopeProxyRegistry;

public class SequencingState extends SequencerState implements Runnable {
	private Thread executionThread = null;
	private volatile boolean pauseRequested = false;
	private volatile boolean stopRequested = false;
	/**
	 * Set when a stop arrives while a pause is still pending; run then goes straight to Ready and
	 * clears both flags.
	 */
	private volatile boolean stoppedAfterPaused = false;
public SequencingState(Sequencer aParent) {
	super();
	setParent(aParent);
}
/**
 * Synchronized so notify is allowed; it wakes the worker waiting in run or transitionToPausedState
 * for this state to become active.
 */
public synchronized void activate() {
	super.activate();
	if (getExecutionThread() != null) {
		notify();
	}
	else {
		setExecutionThread(new Thread(this, "Sequencer"));
		getExecutionThread().start();
	}
}
protected synchronized void clearPauseRequested() {
	pauseRequested = false;
}
protected synchronized void clearStoppedAfterPaused() {
	stoppedAfterPaused = false;
}
protected synchronized void clearStopRequested() {
	stopRequested = false;
}
protected Thread getExecutionThread() {
	return executionThread;
}
protected Enumeration getSequenceItems() {
	return getParent().getSequenceEnumeration();
}
protected void initializeForSequencing() throws Exception {
}
protected boolean isPauseRequested() {
	return pauseRequested;
}
protected boolean isStoppedAfterPaused() {
	return stoppedAfterPaused;
}
protected boolean isStopRequested() {
	return stopRequested;
}
public void pauseSequencing() {
	if (isActiveState()) {
		requestPause();
	}
}
protected void postProcessItem(Object currentItem) {
}
protected void preProcessItem(Object currentItem) {
}
protected void processItem(Object currentItem) {
}
/**
 * Stop is checked after every step, but a pause only takes effect after postProcessItem, so an
 * item is never paused midway. The pause flag is cleared only once this state is active again.
 */
protected void processSequenceItems(Enumeration sequenceItems) {
	while (sequenceItems.hasMoreElements()) {
		Object currentItem = sequenceItems.nextElement();
		preProcessItem(currentItem);
		if (isStopRequested())
		{
		   break;
		}
		processItem(currentItem);
		if (isStopRequested())
		{
		   break;
		}
		postProcessItem(currentItem);
		if (isPauseRequested()) {
			transitionToPausedState();
			clearPauseRequested();
		}
		if (isStopRequested())
		{
		   break;
		}
	}
}
protected synchronized void requestPause() {
	pauseRequested = true;
}
/**
 * Each pass: initialize, process the items, pick the next state, and if a stop is pending hand off
 * to it and block until reactivated. In Single mode selectNextState gives "Ready", stopSequencing
 * sets the stop flag, Ready is activated and the thread waits. In Free Run it gives "Sequencing"
 * and the loop repeats at once.
 */
public void run() {
	String nextStateName;
	try {
	while (getExecutionThread() != null) {
		// Outer loop for tracking stops, not pauses.
		try {
			System.gc();
			Thread.yield();
			initializeForSequencing();
			if (!isStopRequested()) {
				processSequenceItems(getSequenceItems());
			}
			// Both flags are cleared here, so the hand-off block below does not activate another
			// state for this pass.
			if (isStoppedAfterPaused()) {
				// Since we're doing a stop here, we want to go to Ready
				nextStateName = "Ready";
				clearStoppedAfterPaused();
				clearStopRequested();
			}
			else if (isStopRequested()) {
				nextStateName = "Ready";
			}
			else {
				nextStateName = selectNextState();
				if (!nextStateName.equalsIgnoreCase("Sequencing")) {
					stopSequencing();
				}
			}
			if (isStopRequested()) {
				getParent().activateState(nextStateName);
				try {
					synchronized (this) {
						while (!isActiveState()) {
							wait();
						}
					}
				}
				catch (InterruptedException ie) {
				}
				clearStopRequested();
			}
		}
		catch (GpibTimeoutException gte) {
			System.out.println(getClass().getName() + ".run: stopping sequencer");
			gte.printStackTrace();
			stopSequencing();
		}
		catch (GpibErrorException gee) {
			System.out.println(getClass().getName() + ".run: stopping sequencer");
			gee.printStackTrace();
			stopSequencing();
		}
		catch (ArrayIndexOutOfBoundsException aiob) {
			System.out.println(getClass().getName() + ".run: stopping sequencer");
			aiob.printStackTrace();
			stopSequencing();
		}
		catch (NullPointerException npe) {
			System.out.println(getClass().getName() + ".run: stopping sequencer");
			npe.printStackTrace();
			stopSequencing();
		}
		catch (NumberFormatException nfe) {
			System.out.println(getClass().getName() + ".run: stopping sequencer");
			nfe.printStackTrace();
			stopSequencing();
		}
	}//outer most while
}//try
catch(OutOfMemoryError oom)
{
    System.out.println(getClass().getName() + ".run: terminating app");
    oom.printStackTrace();
	try
	{
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(false);
	}
	catch(Throwable t)
	{
	}
	System.exit(-1);
}
catch(Throwable t)
{
    System.out.println(getClass().getName() + ".run: terminating app");
    t.printStackTrace();
	try
	{
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(false);
	}
	catch(Throwable tt)
	{
	}
	System.exit(-1);
}
}
/**
 * The mode comparison ignores case; any mode other than "Single" keeps sequencing.
 */
protected String selectNextState() {

	String sequenceMode = getParent().getSequencingMode();
	String returnValue;
	if (sequenceMode.equalsIgnoreCase("Single")) {
		returnValue = "Ready";
	}
	else {
		returnValue = "Sequencing";
	}
	return returnValue;
}
protected void setExecutionThread(Thread aThread) {
	executionThread = aThread;
}
/**
 * If this state is not active, for example while Paused is, the parent is moved to Ready here,
 * because the worker will not reach its own hand-off.
 */
public void stopSequencing() {
	stopRequested = true;
	if (isPauseRequested()) {
		stoppedAfterPaused = true;
	} if (!isActiveState()) {
		getParent().activateState("Ready");
	}
}
/**
 * wait releases the monitor, so activate can notify. The loop re-checks isActiveState after every
 * wake-up, and an interrupt ends the wait early.
 */
protected synchronized void transitionToPausedState() {
	getParent().activateState("Paused");
	try {
		synchronized (this) {
			while (!isActiveState()) {
				wait();
			}
		}
	}
	catch (InterruptedException ie) {
	}
}
}
