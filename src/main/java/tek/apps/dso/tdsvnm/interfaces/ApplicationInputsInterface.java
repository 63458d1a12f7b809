package tek.apps.dso.tdsvnm.interfaces;

/**
 * Model names an instrument may report; each constant holds the exact model string, so comparisons
 * must match case and spelling.
 */
public interface ApplicationInputsInterface {
	/**
	 * Instrument model: TDS5000
	 */
	public static final String TDS_5000 = "TDS5000";

	/**
	 * Instrument model: TDS7000
	 */
	public static final String TDS_7000 = "TDS7000";

	/**
	 * Instrument model: TDS7000BUFFY
	 */
	public static final String TDS_7000_BUFFY = "TDS7000BUFFY";

	/**
	 * Instrument model: CSA7000
	 */
	public static final String CSA_7000 = "CSA7000";

	/**
	 * Instrument model: TDS6000
	 */
	public static final String TDS_6000 = "TDS6000";
}
