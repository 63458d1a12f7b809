/*
 * Forwards every action event it receives to the probe type combo box handler of the ConfigPanel
 * it was built with.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class ActionListener implements java.awt.event.ActionListener {
	private ConfigPanel adaptee;

	ActionListener(ConfigPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.probeTypeComboBox_actionPerformed(e);
	}
}
