/*
 * Forwards every action event it receives to RightButton_actionPerformed on the HexBinaryKeyPad
 * passed to its constructor, which does the actual handling.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HexBinaryKeyPad_RightButton_actionAdapter implements ActionListener {
	private HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_RightButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.RightButton_actionPerformed(e);
	}
}
