package tek.util;

import java.beans.PropertyChangeListener;

/**
 * A contract for bean-style bound properties, matching the java.beans.PropertyChangeSupport
 * methods so that an implementation can delegate to it. It has no single-property removal.
 */
public interface PropertyChangeInterface {
/**
 * Add a PropertyChangeListener to the listener list.
 * @param listener The PropertyChangeListener to be added
 */
public void addPropertyChangeListener(PropertyChangeListener listener); 
/**
 * Add a PropertyChangeListener for a specific property.
 * @param propertyName The name of the property to listen on
 * @param listener The PropertyChangeListener to be added
 */
public void addPropertyChangeListener(String propertyName, 
PropertyChangeListener listener) ;
/**
 * Report a bound property update to any registered listeners. 
 * 
 * @param propertyName The programmatic name of the property
 * @param oldValue The old value of the property
 * @param newValue The new value of the property
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue);
/**
 * Remove a PropertyChangeListener from the listener list.
 * @param listener The PropertyChangeListener to be removed
 */
public void removePropertyChangeListener(PropertyChangeListener listener) ;
}
