package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import tek.swing.support.TekToggleButton;

/**
 * Toggle button that shows disabledErrorString in a dialog when it is pressed while disabled.
 */
public class XYDisabledToggleButton extends TekToggleButton {
	private String disabledErrorString="";
public XYDisabledToggleButton(String disabledErrorString) {
	super();
	this.disabledErrorString=disabledErrorString;
}
	public static void main(java.lang.String[] args) {
		new XYDisabledToggleButton("");
	}
/**
 * Shows the error message when the button is pressed while disabled.
 * @param mE java.awt.event.MouseEvent
 */
protected void processMouseEvent(MouseEvent mE) {
	int id = mE.getID();
	if (id == MouseEvent.MOUSE_PRESSED && !isEnabled()){
		JOptionPane.showMessageDialog(null, disabledErrorString);	
	} 
	// Passing the event on keeps normal toggle behaviour when the button is enabled.
	super.processMouseEvent(mE);
} //end processMouseEvent method
}
