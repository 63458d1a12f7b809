package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import tek.swing.support.TekPushButton;

/**
 * Button that still receives mouse presses while disabled and shows disabledErrorString in a
 * dialog.
 */
public class XYDisabledPushButton extends TekPushButton {
	private String disabledErrorString="";
public XYDisabledPushButton(String disabledErrorString) {
	super();
	this.disabledErrorString=disabledErrorString;
}
	public static void main(java.lang.String[] args) {
		new XYDisabledPushButton("");
	}
/**
 * Shows the error message when the button is pressed while disabled.
 * @param mE java.awt.event.MouseEvent
 */
protected void processMouseEvent(MouseEvent mE) {

	// Is this a PRESSED event?
	int id = mE.getID();
	if (id == MouseEvent.MOUSE_PRESSED && !isEnabled())
	{
		// The dialog is modal and has no parent; afterwards the event still goes to the
		// superclass, which ignores it while the button is disabled.
		JOptionPane.showMessageDialog(null, disabledErrorString);
	}
	super.processMouseEvent(mE);
} //end processMouseEvent method
}
