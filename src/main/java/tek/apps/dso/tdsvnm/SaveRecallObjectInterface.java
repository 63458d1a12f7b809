package tek.apps.dso.tdsvnm;

import java.util.Properties;

/**
 * <br>Description: SaveRecallObject interface provides all the save
 * recall functions that must be implemented to save and recall ui
 * properties
 * 
 * 
 */

public interface SaveRecallObjectInterface {
	/**
	 * Supplies the fallback values used when a saved property is absent.
	 */
	public void setDefaultProperties(Properties defaultProperties);

	public void setProperties(Properties properties);

	/**
	 * Applies stored properties to the object, as opposed to setProperties.
	 */
	public void loadProperties(Properties properties);
}
