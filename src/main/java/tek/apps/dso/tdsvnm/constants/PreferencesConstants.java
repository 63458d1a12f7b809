package tek.apps.dso.tdsvnm.constants;

/**
 * Items of the Preferences dialog.
 */
public interface PreferencesConstants {

	/** Math waveforms a channel pair can be computed into on a 2-channel scope. */
	public static final String[] TWO_CHANNEL_MATH_DESTINATIONS = { "Math1", "Math2" };

	/**
	 * As TWO_CHANNEL_MATH_DESTINATIONS, for a 4-channel scope. Bus1, Bus2 and the CAN node sensor
	 * default to Math1, Math2 and Math3.
	 */
	public static final String[] FOUR_CHANNEL_MATH_DESTINATIONS = { "Math1", "Math2", "Math3",
			"Math4" };

	/**
	 * Units of the reference levels: percent of the signal, or absolute volts (any item starting
	 * with "A" is read as absolute).
	 */
	public static final String[] REF_LEVEL_UNITS = { "Perc(%)", "Abs(V)" };
}
