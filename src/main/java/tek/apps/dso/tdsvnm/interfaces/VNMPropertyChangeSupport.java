package tek.apps.dso.tdsvnm.interfaces;

import java.beans.PropertyChangeListener;

/**
 * Listeners register per property name, so a listener only hears the named property, such as
 * PROP_RESULTS_READY. Removal takes the same name and listener pair that was used when adding.
 */
public interface VNMPropertyChangeSupport {

	/**
	 * Adds a property change listener
	 * 
	 * @param propertyName
	 *            -- The name of property. Each measurement or non-measurement
	 *            has multiple properties. Listeners can be added based on each
	 *            property. When they get triggered, take appropriate action
	 * @param pcl
	 *            -- The observer which will observe when any state change
	 *            happens
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl);

	/**
	 * Removes a property change listener.
	 * 
	 * @param pcl
	 *            the pcl -- The observer which is supposed to be removed
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener pcl);

}
