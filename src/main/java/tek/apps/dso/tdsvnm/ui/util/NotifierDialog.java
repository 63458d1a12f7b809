package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.swing.plaf.PhoenixLookAndFeel;

/**
 * Wraps a JOptionPane and shows it modally over the master panel or the listing window.
 */
public class NotifierDialog {
	private String message;
	private int messageType;
	private String title = "";
	private Point screenLocation;
	private Color dialogColor = PhoenixLookAndFeel.PHX_DARK_BLUE;

	/**
	 * Fields optionType, helpProcess and errorCode are stored but not read by any code in this
	 * class.
	 */
	private int optionType = 0;
	private JOptionPane pane = null;
	private JDialog dialog = null;
	private Process helpProcess = null;

	private int errorCode;

	public NotifierDialog(String message, int messageType, String title, Point screenLocation) {
		this.message = message;
		this.messageType = messageType;
		this.title = title;
		this.screenLocation = screenLocation;
		this.pane = new JOptionPane();
	}

	

	public NotifierDialog() {
		this.pane = new JOptionPane();
	}

	/**
	 * Sets the background color for the displayed dialog.
	 * 
	 * @param c
	 *            Color desired for background.
	 */

	public void setBackground(Color c) {
		dialogColor = c;
	}
	public void showDisplayDialog() {
	    
	    pane.setMessageType(messageType);
	    pane.setMessage(message);
	    
	    if (screenLocation != null) {
	      pane.setLocation(screenLocation);
	    }
	    
	    pane.setBackground(dialogColor);
	    // Any previous dialog is dropped and a new one is created on every call.
	    if(dialog != null)
	      dialog = null;
	    
	    // generate the dialog, using a blocking call
	    // parent is the application master panel 
	    Component parent = VNMMasterPanel.getVNMMasterPanel().getRootPane();
	    // but if the listing window is visible
	    // then use it as the parent
	    JFrame lw = VNMApp.getApplication().getListingController().getListingFrame();
	    // The listing frame is used as parent only when it is visible and not iconified, so the
	    // dialog never opens behind a minimized window.
	    if (lw.isVisible() && (lw.getState() == JFrame.NORMAL) ) {
	    	parent = lw;
	    }
	    // otherwise use the master panel as parent
	    dialog = pane.createDialog(parent, title);
	    dialog.setTitle(title);
	    // Blocks until the user dismisses the dialog because createDialog returns a modal dialog.
	    dialog.show();
  }

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScreenLocation(Point screenLocation) {
		this.screenLocation = screenLocation;
	}

	public void setMessageType(int messageType) {

		this.messageType = messageType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}


}
