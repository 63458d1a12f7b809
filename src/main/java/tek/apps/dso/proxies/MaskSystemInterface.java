package tek.apps.dso.proxies;

/**
 * Contract for the scope's mask testing.
 */
public interface MaskSystemInterface {
	/**
	 * true shows the mask on screen; false hides it.
	 */
	public void setMaskDisplay(boolean value);
}
