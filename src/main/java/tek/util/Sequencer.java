/*
 * Coordinates a small state machine of named SequencerState objects and publishes the current
 * state name and sequencing mode to property-change listeners. init builds a name-keyed state
 * table, sets Single mode and activates Ready. Start, pause, continue and stop requests are
 * forwarded to the state object that owns that transition, and SequencingState calls back into
 * activateState to move on. Incoming propertyChange events named sequencerMode and sequencerState
 * are turned into the same calls. The mode is saved and recalled as a "[Sequencer]" section with a
 * Mode line.
 */
package tek.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Sequencer implements tek.util.Programmable, tek.util.SaveRecallObject {
	protected TDSPropertyChangeSupport propertyChange =
		new TDSPropertyChangeSupport(this);
	//~ Instance fields
	private Hashtable states = new Hashtable(10);
	private volatile SequencerState fieldActiveState = null;
	/**
	 * Mirrors fieldActiveState by name and is the value sent to listeners as sequencerState; the
	 * pause, stop and continue methods branch on it.
	 */
	private volatile String fieldActiveStateName = "";
	private volatile String fieldSequencingMode;
	protected Vector validModeStrings;


/**
 * init runs during construction, so the mode is Single and Ready is already active before any
 * caller sees the object.
 */
public Sequencer() {
	super();
	init();
	}
/**
 * An unknown name only prints a message and leaves the current state active. The state object is
 * switched before the name, so listeners hear the new name after the new state's activate() has
 * run.
 */
public synchronized void activateState(String aStateName) {

	if (getStates().containsKey(aStateName)) {

		SequencerState newState = (SequencerState) getStates().get(aStateName);
		setActiveState(newState);
		setActiveStateName(aStateName);
	}
	else {
		System.err.println("Attempted to activate invalid state named: " + aStateName);
	}
}
public void addPropertyChangeListener(PropertyChangeListener listener) {
	propertyChange.addPropertyChangeListener(listener);
}
public void addPropertyChangeListener(java.lang.String propName, PropertyChangeListener listener) {
	propertyChange.addPropertyChangeListener(propName, listener);
}
/**
 * Continues whichever pause state is current: "PausedForAction" when that name is active,
 * otherwise the state stored under "Paused". The entry must exist and be a PauseState, or the call
 * fails with an exception.
 */
public void continueSequencing() {
	PauseState aState;

	if("PausedForAction".equals(getActiveStateName()))
	{
		aState = (PauseState) getStates().get("PausedForAction");
	}
	else
	{
		aState = (PauseState) getStates().get("Paused");
	}

	aState.continueSequencing();
}
/**
 * Same text saveToStream writes when the mode is Single.
 */
public String defaultSettingString() {
	String stateInfo = "[Sequencer]\r\nMode=Single\r\n";
	return stateInfo;
}
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	propertyChange.firePropertyChange(propertyName, oldValue, newValue);
}
protected synchronized SequencerState getActiveState() {
	return fieldActiveState;
}
public synchronized String getActiveStateName() {
	return fieldActiveStateName;
}
public Enumeration getSequenceEnumeration() {
	RangeEnumerator anEnumerator = new RangeEnumerator(1, 1);
	return anEnumerator;
}
public synchronized String getSequencingMode() {
	return fieldSequencingMode;
}
public Hashtable getStates() {
	return states;
}
/**
 * Built lazily on first use with "Single" and "Free Run". setValidModeStrings replaces the list,
 * which changes what setSequencingMode accepts.
 */
public Vector getValidModeStrings() {
	if(validModeStrings == null)
	{
		validModeStrings = new Vector();
		validModeStrings.addElement("Single");
		validModeStrings.addElement("Free Run");
	}
	return validModeStrings;
}
public void init() {
	setSequencingMode("Single");
	initializeStates();
}
/**
 * Each state gets this sequencer as its parent. Ready is activated last, so it is the starting
 * state.
 */
protected void initializeStates() {
	getStates().put("Ready", new ReadyState(this));
	getStates().put("Sequencing", new SequencingState(this));
	getStates().put("Paused", new PauseState(this));
	activateState("Ready");
}
protected boolean isValidMode(String newMode) {
	return getValidModeStrings().contains(newMode);
}
/**
 * The SequencingState only records the pause when it is the active state.
 */
public void pauseSequencing() {

	// The Ready state is already active, so there's nothing for us to
	// do here...
	if(getActiveStateName().equals("Ready"))
	{
		return;
	}

	SequencingState aState = (SequencingState) getStates().get("Sequencing");
	aState.pauseSequencing();
}
/**
 * Only "Free Run" and "Single" are applied as modes; any other value makes the current mode be
 * announced under "sequencingMode". A requested state equal to the current one is ignored.
 * "Sequencing" starts from Ready and otherwise continues a pause. An unknown state name
 * re-announces the current name. Any exception, such as a non-String new value, is swallowed.
 */
public void propertyChange(PropertyChangeEvent evt) {
	String evtName = evt.getPropertyName();
 try {
	String newValue = (String) evt.getNewValue();
	if (evtName.equals("sequencerMode")) // We were told of a mode change
	{
		if (newValue.equals("Free Run") || newValue.equals("Single")) {
			setSequencingMode(newValue);
		}
		else {
			firePropertyChange("sequencingMode", null, getSequencingMode());
		}
		return;
	}
	if (evtName.equals("sequencerState")) // We were told of a state change
	{
		if (false == newValue.equals(getActiveStateName())) {
			if (newValue.equals("Ready"))
			{
				stopSequencing();
			}
			else if (newValue.equals("Paused")) {
				pauseSequencing();
			}
			else if (newValue.equals("Sequencing")) {
				if (getActiveStateName().equals("Ready")) {
					startSequencing();
				}
				else {
					continueSequencing();
				}
			}
			else {
				firePropertyChange("sequencingState", null, getActiveStateName());
			}
		}
		return;
	}
  }
 catch (Exception e) {
	}

}
/**
 * Reads one section of a settings file: marks the reader, reads a line and resets to the mark when
 * the line lacks "Sequencer", so the next reader sees that line. A stored value of "invalid" is
 * replaced by "Single".
 */
public void recallFromReader(BufferedReader aReader) {
	int index = 0;
	SaveRecallAppModel aSaveRecallModel = SaveRecallDispatcher.getSaveRecallAppModel();
	String aLine;

	// assume the current line holds no more than 500 characters, so the
	// reader can be reset if the line turns out not to be ours
	try {
		// Resetting later only works if the line read stays within this 500-character mark limit.
		aReader.mark(500);
	}
	catch (IOException e) {
		System.err.println("Sequencer>>recallFromReader failed to mark Reader \n");
		return;
	}

	try {
		aLine = aReader.readLine();
	}
	catch (IOException e) {
		aLine = "";
	}
	if (aLine == null) {
		aLine = "";
	}

	index = aLine.indexOf("Sequencer");
	if (-1 == index) {
		try {
			aReader.reset();
		}
		catch (IOException e) {
			System.err.println("Sequencer>>recallFromReader failed to reset Reader \n");
		}
	}
	else {
		try {
			String aValue = aSaveRecallModel.getStringFromReader(aReader);
			if (aValue.equals("invalid")) {
				aValue = "Single";
			}
			setSequencingMode(aValue);
		}
		catch (Exception e) {
			System.err.println("Sequencer>>Exception in recallFromReader \n");
		}
	}
}
public void removePropertyChangeListener(PropertyChangeListener listener) {
	propertyChange.removePropertyChangeListener(listener);
}
public void removePropertyChangeListener(java.lang.String propName, PropertyChangeListener listener) {
	propertyChange.removePropertyChangeListener(propName, listener);
}
public void resetMeasurement() {
}
/**
 * With mode "Free Run" this writes "[Sequencer]\r\nMode=Free Run\r\n". A write failure is silently
 * ignored.
 */
public void saveToStream(DataOutputStream aStream) {
	String stateInfo = "[Sequencer]\r\n" + "Mode=" + getSequencingMode() + "\r\n";
	try {
		aStream.writeBytes(stateInfo);
	}
	catch (IOException e) {
	}
}
/**
 * In Free Run the Sequencing state is activated again for another pass; in any other mode control
 * returns to Ready.
 */
public void sequencingComplete() {
	if (getSequencingMode().equals("Free Run")) {
		activateState("Sequencing");
	}
	else {
		activateState("Ready");
	}
}
/**
 * The old state is deactivated before the new one is activated. A null argument fails after the
 * old state has already been deactivated.
 */
protected void setActiveState(SequencerState aState) {
	if (fieldActiveState != null) {
		fieldActiveState.deactivate();
	}
	fieldActiveState = aState;
	fieldActiveState.activate();
}
protected void setActiveStateName(String activeStateName) {
	String oldValue = fieldActiveStateName;
	fieldActiveStateName = activeStateName;
	firePropertyChange("sequencerState", oldValue, activeStateName);
}
/**
 * An invalid mode leaves the field unchanged, but the event is still fired with the old value and
 * the current value.
 */
public void setSequencingMode(String sequencingMode) {
	String oldValue = fieldSequencingMode;
	if (isValidMode(sequencingMode)) {
		synchronized (this) {
			fieldSequencingMode = sequencingMode;
		}
	}
	firePropertyChange("sequencerMode", oldValue, fieldSequencingMode);
}
public void setValidModeStrings(Vector newValidModeStrings) {
	validModeStrings = newValidModeStrings;
}
/**
 * If Ready is still the active state after the start request, "Ready" is re-announced with a null
 * old value, so listeners learn the start did not happen.
 */
public void startSequencing() {
	ReadyState aState = (ReadyState) getStates().get("Ready");
	aState.startSequencing();
	if (aState == getActiveState()) {
		firePropertyChange("sequencerState", null, "Ready");
	}
}
public void stopSequencing() {

	// The Ready state is already active, so there's nothing for us to
	// do here...
	if(getActiveStateName().equals("Ready"))
	{
		return;
	}

	SequencingState aState = (SequencingState) getStates().get("Sequencing");
	aState.stopSequencing();
}
/**
 * The two property names this sequencer publishes and accepts through propertyChange.
 */
public Vector submitPropertyNames() {
	Vector myVars = new Vector();
	myVars.addElement("sequencerMode");
	myVars.addElement("sequencerState");
	return myVars;
}
}
