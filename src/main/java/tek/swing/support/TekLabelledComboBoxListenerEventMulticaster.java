/*
 * Chains combo box listeners on AWTEventMulticaster's pair nodes: add links two listeners into one
 * node and remove rebuilds the chain without one, with the caller keeping whatever is returned. A
 * node's actionPerformed calls a then b, so with add(existing, new) listeners run in the order
 * they were added.
 */
package tek.swing.support;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
import java.util.EventObject;

/**
 * Chains TekLabelledComboBoxListeners: add and remove return the listener (or chain) to keep in the field.
 */
public class TekLabelledComboBoxListenerEventMulticaster extends AWTEventMulticaster implements TekLabelledComboBoxListener {

protected TekLabelledComboBoxListenerEventMulticaster(EventListener a, EventListener b) {
	super(a, b);
}
public static TekLabelledComboBoxListener add(TekLabelledComboBoxListener a, TekLabelledComboBoxListener b) {
	return (TekLabelledComboBoxListener) addInternal(a, b);
}
protected static EventListener addInternal(EventListener a, EventListener b) {
	if (a == null)
		return b;
	if (b == null)
		return a;
	return new TekLabelledComboBoxListenerEventMulticaster(a, b);
}
public void actionPerformed(EventObject newEvent) {
	((TekLabelledComboBoxListener) a).actionPerformed(newEvent);
	((TekLabelledComboBoxListener) b).actionPerformed(newEvent);
}
/**
 * Overridden because the inherited remove rebuilds through the static
 * AWTEventMulticaster.addInternal, whose node is not a TekLabelledComboBoxListener and would fail
 * the casts.
 */
protected EventListener remove(EventListener oldl) {
	if (oldl == a)
		return b;
	if (oldl == b)
		return a;
	EventListener a2 = removeInternal(a, oldl);
	EventListener b2 = removeInternal(b, oldl);
	if (a2 == a && b2 == b)
		return this;
	return addInternal(a2, b2);
}
public static TekLabelledComboBoxListener remove(TekLabelledComboBoxListener l, TekLabelledComboBoxListener oldl) {
	return (TekLabelledComboBoxListener) removeInternal(l, oldl);
}
}
