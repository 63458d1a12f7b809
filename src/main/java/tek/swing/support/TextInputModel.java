/*
 * Keeps one text value, starting empty, and tells registered listeners of each setValue as a VALUE
 * property change carrying the old and new text.
 */
package tek.swing.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the text of a text input and reports changes as "value".
 */
public class TextInputModel {
	public final static String VALUE = "value";
	private PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
	private String fieldValue = "";

public TextInputModel() {
	super();
}
public void addPropertyChangeListener(PropertyChangeListener listener) {
	propertyChange.addPropertyChangeListener(listener);
}
public String getValue() {
	return fieldValue;
}
public void removePropertyChangeListener(PropertyChangeListener listener) {
	propertyChange.removePropertyChangeListener(listener);
}
public void setValue(String newValue) {
	String oldValue = fieldValue;
	fieldValue = newValue;
	// PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting the
	// same text again notifies no one.
	propertyChange.firePropertyChange(VALUE, oldValue, newValue);
}
}
