package tek.util;

import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * An object that can be driven remotely: it listens to the variables whose names it submits and
 * lets others listen to its own property changes.
 */
public interface Programmable extends PropertyChangeListener {
public void addPropertyChangeListener(PropertyChangeListener listener);
public void removePropertyChangeListener(PropertyChangeListener listener);
/**
 * The names of the variables whose changes this object listens to.
 */
public Vector submitPropertyNames();
}
