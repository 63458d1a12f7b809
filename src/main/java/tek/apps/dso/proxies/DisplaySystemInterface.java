package tek.apps.dso.proxies;

/**
 * Contract for the scope's display settings.
 */
public interface DisplaySystemInterface {
	/**
	 * Mode and format are scope strings, passed through unchecked here.
	 */
	public void setMode(String mode);

	public void setFormat(String format);
}
