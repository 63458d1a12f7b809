package tek.swing.support;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener for the action of a TekLabelledComboBox.
 */
public interface TekLabelledComboBoxListener extends EventListener {
/**
 * TekLabelledComboBoxListenerEventMulticaster calls each chained listener in turn with the same
 * event.
 */
public void actionPerformed(EventObject newEvent);
}
