package tek.swing.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This is a listener class that changes the text in a text area
 * in response to a property change event.
 */

public class PropertyChangeToTextAreaAdapter implements PropertyChangeListener {
	private JTextArea fieldTextArea;
	private String pendingText;
public PropertyChangeToTextAreaAdapter() {
	super();
}
/**
 * Returns the text waiting to be put into the text area.
 * @return java.lang.String
 */
protected String getPendingText() {
	return pendingText;
}
/**
 * This method returns the text area, if any, that recieves 
 * property change event data when an event is recieved.
 * @return javax.swing.JTextArea
 */
public JTextArea getTextArea() {
	return fieldTextArea;
}
/**
 * The propertyChange method needs to be
 * overridden by any subclasses.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(PropertyChangeEvent evt) {
}
/**
 * Sets the text waiting to be put into the text area.
 * @param newValue java.lang.String
 */
protected void setPendingText(String newValue) {
	pendingText = newValue;
}
/**
 * This method sets the text in the text area.  The actual call to set
 * the text in the text area is deferred until the next pass through the
 * event queue, and the text is remembered as pending.  If other text has
 * been sent by the time the event queue comes around, then the newest
 * text is used instead.
 * @param String newText
 */
protected void setText(String newText) {
	// When the text is null or there is no text area, the call does nothing and keeps the previous
	// pending text.
	if (newText != null && getTextArea() != null) {
		// Several calls before the queue runs each post a command, but every command reads the
		// latest pending text, so the newest text is the one that shows.
		pendingText = newText;
/**
 * The actual code to setText() is done inside a Runnable
 * so it will always be run from the Swing Event Queue.
 */
 final class SetTextCommand implements Runnable {
	 public void run() {
		 // The text area is read again when the command runs, so a setTextArea call made in
		 // between redirects this update.
		 getTextArea().setText(getPendingText());
	 }
 }
 SetTextCommand doWorkRunnable = new SetTextCommand();
 SwingUtilities.invokeLater(doWorkRunnable);
	}
}
/**
 * Sets the text area that recieves event data, when an
 * event is recieved.
 * @param newValue javax.swing.JTextArea
 */
public void setTextArea(JTextArea newValue) {
	fieldTextArea = newValue;
}
}
