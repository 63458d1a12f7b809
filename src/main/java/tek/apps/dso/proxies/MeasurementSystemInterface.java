package tek.apps.dso.proxies;

/**
 * Contract for the scope's immediate measurement.
 */
public interface MeasurementSystemInterface {
	public void setImmediateSource1(String source);

	/**
	 * The measurement type, such as MAXIMUM, MINIMUM, PK2PK, HIGH or LOW.
	 */
	public void setImmediateType(String type);

	/**
	 * Reads the value for the source and type set above.
	 */
	public double getImmediateValue();

	public void setGatingState(String state);
}
