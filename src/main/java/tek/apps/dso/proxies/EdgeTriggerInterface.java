package tek.apps.dso.proxies;

/**
 * Contract for the edge trigger; each call names the trigger it addresses, such as MAIN.
 */
public interface EdgeTriggerInterface {
	public String getSource(String trigger);

	/**
	 * The first argument picks the trigger, such as MAIN; the second is the new value.
	 */
	public void setSource(String trigger, String source);

	public String getSlope(String trigger);

	public void setSlope(String trigger, String slope);
}
