/*
 * Chains enum toggle button listeners into a tree of pair nodes; add and remove each return the
 * listener or node to store, and a null side simply yields the other. Dispatch goes to a then b,
 * so listeners added later run later.
 */
package tek.swing.support;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

/**
 * Chains TekLabelledEnumToggleButtonListeners: add and remove return the listener (or chain) to keep in the field.
 */
public class TekLabelledEnumToggleButtonListenerEventMulticaster extends AWTEventMulticaster implements TekLabelledEnumToggleButtonListener {

protected TekLabelledEnumToggleButtonListenerEventMulticaster(EventListener a, EventListener b) {
	super(a, b);
}
public static TekLabelledEnumToggleButtonListener add(TekLabelledEnumToggleButtonListener a, TekLabelledEnumToggleButtonListener b) {
	return (TekLabelledEnumToggleButtonListener) addInternal(a, b);
}
/**
 * Hides the inherited static addInternal so that new pairs are nodes of this class, which
 * implement the toggle listener.
 */
protected static EventListener addInternal(EventListener a, EventListener b) {
	if (a == null)
		return b;
	if (b == null)
		return a;
	return new TekLabelledEnumToggleButtonListenerEventMulticaster(a, b);
}
public void enumToggleButtonAction_actionPerformed(EventObject newEvent) {
	((TekLabelledEnumToggleButtonListener) a).enumToggleButtonAction_actionPerformed(newEvent);
	((TekLabelledEnumToggleButtonListener) b).enumToggleButtonAction_actionPerformed(newEvent);
}
protected EventListener remove(EventListener oldl) {
	if (oldl == a)
		return b;
	if (oldl == b)
		return a;
	EventListener a2 = removeInternal(a, oldl);
	EventListener b2 = removeInternal(b, oldl);
	// When oldl was found on neither side the node itself is returned unchanged, so removing an
	// absent listener allocates nothing.
	if (a2 == a && b2 == b)
		return this;
	return addInternal(a2, b2);
}
public static TekLabelledEnumToggleButtonListener remove(TekLabelledEnumToggleButtonListener l, TekLabelledEnumToggleButtonListener oldl) {
	return (TekLabelledEnumToggleButtonListener) removeInternal(l, oldl);
}
}
