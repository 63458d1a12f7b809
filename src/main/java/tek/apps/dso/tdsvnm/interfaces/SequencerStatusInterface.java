package tek.apps.dso.tdsvnm.interfaces;

/**
 * The Interface SequencerStatusInterface.
 */
public interface SequencerStatusInterface {

	/** State Initializing */
	public static final String INITIALIZING = "Initializing";

	/** State Adjust Dynamic Range */
	public static final String ADJUST_DYN_RANGE = "Initializing";

	/** State Importing State */
	public static final String IMPORTING_STATE = "Acquiring Data";

	/** State Set up Trigger */
	public static final String SETUP_TRIG = "Acquiring Data";

	/** State Extracting Crossings */
	public static final String EXTRACT_CROSSINGS = "Acquiring Data";

	/** State Decoding Data */
	public static final String DECODING_DATA = "Analyzing";

	/** State Update Results */
	public static final String UPDATE_RESULTS = "Updating Results";

	/** State Stopping */
	public static final String STOPPING_STATE = "Stopping";

}
