package tek.swing.support;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener for the action of a TekLabelledEnumToggleButton.
 */
public interface TekLabelledEnumToggleButtonListener extends EventListener {
/**
 * TekLabelledEnumToggleButtonListenerEventMulticaster calls each chained listener in turn with the
 * same event.
 */
public void enumToggleButtonAction_actionPerformed(EventObject newEvent);
}
