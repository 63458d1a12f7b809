package tek.apps.dso.proxies;

/**
 * Contract for saving and recalling the scope's setups.
 */
public interface SaveRecallSystemInterface {
	/**
	 * Failures to create or write the file are thrown as IOException.
	 */
	public void saveSetup(String aNewFilePath) throws java.io.IOException, java.io.FileNotFoundException;
}
