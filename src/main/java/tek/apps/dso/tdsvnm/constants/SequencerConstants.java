package tek.apps.dso.tdsvnm.constants;

/**
 * The run modes of the sequencer.
 */
public interface SequencerConstants {

	/** "No Acq" analyses the waveforms already on the scope without acquiring. */
	public static final String[] RUN_MODES = { "Single", "Free Run", "No Acq" };
}
