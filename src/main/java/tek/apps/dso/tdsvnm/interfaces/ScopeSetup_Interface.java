package tek.apps.dso.tdsvnm.interfaces;

/**
 * This interface defines scope setup values.
 */
public interface ScopeSetup_Interface {
	/** application property sample rate */
	public static final double PROP_SAMPLE_RATE = 2E9;

	/**
	 * Lowest sample rate the application accepts, half of PROP_SAMPLE_RATE.
	 */
	public static final double PROP_MIN_SAMPLE_RATE = 1E9;

	public static final double PROP_NUMBER_OF_BITS = 5;

	public static final double PROP_NUMBER_OF_DIVISION = 10;

}
