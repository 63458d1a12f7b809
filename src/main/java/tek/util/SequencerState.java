package tek.util;

/**
 * A state of a Sequencer. The Sequencer activates one state at a time and deactivates the one
 * before it.
 */
public abstract class SequencerState {
	private Sequencer parent;
	/**
	 * A flag of its own rather than a question to the parent: the sequencing thread asks it while
	 * holding the state's lock, and the parent's lock is taken before the state's when a state is
	 * activated.
	 */
	private volatile boolean activeState = false;

/**
 * A state made this way has no parent: getParent returns null until setParent is called.
 */
public SequencerState() {
	super();
}
public SequencerState(Sequencer aParent) {
	super();
	setParent(aParent);
}
public void activate() {
	// Only the Sequencer activates and deactivates states, one state active at a time.
	activeState = true;
}
public void deactivate() {
	activeState = false;
}
public Sequencer getParent() {
	return parent;
}
public boolean isActiveState() {
	return activeState;
}
public void setParent(Sequencer aParent) {
	parent = aParent;
}
}
