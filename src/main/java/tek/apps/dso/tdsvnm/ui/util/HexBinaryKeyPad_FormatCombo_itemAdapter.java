/*
 * Forwards every item event it receives to FormatCombo_itemStateChanged on the HexBinaryKeyPad
 * passed to its constructor, which does the actual handling.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HexBinaryKeyPad_FormatCombo_itemAdapter implements ItemListener {
	private HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_FormatCombo_itemAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.FormatCombo_itemStateChanged(e);
	}
}
