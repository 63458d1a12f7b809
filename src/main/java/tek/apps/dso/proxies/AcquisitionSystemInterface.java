/*
 * String-valued acquisition settings, served by one registry proxy that is made on first request.
 */
package tek.apps.dso.proxies;

/**
 * Contract for the scope's acquisition settings.
 */
public interface AcquisitionSystemInterface {
	/**
	 * The only setting here that can be read back.
	 */
	public String getAcquisitionState();

	public void setAcquisitionState(String state);

	public void setAcquisitionMode(String mode);

	public void setStopCondition(String aString);

	public void setRepetState(String state);

	public void setFastAcqState(String newState);
}
