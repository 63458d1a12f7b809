package tek.util;

/**
 * The state of a Sequencer that is not running; a start leaves it for "Sequencing".
 */
public class ReadyState extends SequencerState {

public ReadyState(Sequencer aParent) {
	super(aParent);
}
/**
 * Does nothing unless this state is active, so the Sequencer sees the start refused.
 */
public void startSequencing() {
	if (isActiveState()) {
		// The Sequencer deactivates this state when it activates "Sequencing".
		getParent().activateState("Sequencing");
	}
}
}
