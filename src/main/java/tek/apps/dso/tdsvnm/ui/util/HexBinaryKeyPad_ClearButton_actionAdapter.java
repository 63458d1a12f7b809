/*
 * Forwards every action event it receives to ClearButton_actionPerformed on the HexBinaryKeyPad
 * passed to its constructor, which does the actual handling.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexBinaryKeyPad_ClearButton_actionAdapter implements ActionListener {
	private HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_ClearButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ClearButton_actionPerformed(e);
	}
}
