package tek.util;

/**
 * The state of a paused Sequencer; continuing goes back to "Sequencing", which wakes the waiting
 * sequencing thread.
 */
public class PauseState extends SequencerState {

public PauseState(Sequencer aParent) {
	super(aParent);
}
public void continueSequencing() {
	// A continue that reaches an inactive pause state is ignored.
	if (isActiveState()) {
		getParent().activateState("Sequencing");
	}
}
}
