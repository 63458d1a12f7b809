package tek.swing.support;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;

/**
 * JLabel whose constructors all apply the same styling: bold, centred and light gray.
 */
public class TekLabel extends javax.swing.JLabel {
	/**
	 * Held apart from the displayed JLabel text; its accessors never change what is shown.
	 */
	protected String labelText;
/**
 * TekLabel constructor comment.
 */
public TekLabel() {
	super();
	initialize();
}
/**
 * TekLabel constructor comment.
 * @param image javax.swing.Icon
 */
public TekLabel(Icon image) {
	super(image);
	initialize();
}
/**
 * TekLabel constructor comment.
 * @param image javax.swing.Icon
 * @param horizontalAlignment int
 */
public TekLabel(Icon image, int horizontalAlignment) {
	super(image, horizontalAlignment);
	initialize();
}
/**
 * TekLabel constructor comment.
 * @param text java.lang.String
 */
public TekLabel(String text) {
	super(text);
	initialize();
}
/**
 * TekLabel constructor comment.
 * @param text java.lang.String
 * @param horizontalAlignment int
 */
public TekLabel(String text, int horizontalAlignment) {
	super(text, horizontalAlignment);
	initialize();
}
/**
 * TekLabel constructor comment.
 * @param text java.lang.String
 * @param icon javax.swing.Icon
 * @param horizontalAlignment int
 */
public TekLabel(String text, Icon icon, int horizontalAlignment) {
	super(text, icon, horizontalAlignment);
	initialize();
}
/**
 * Returns the labelText.
 */
public java.lang.String getLabelText() {
	return labelText;
}
/**
 * Sets a bold font one point larger than the look and feel's label font, centered, in light gray.
 */
private void initialize() {
	// The size follows the look and feel's Label.font, so the look and feel must be installed
	// first. A 12-point reference gives a 13-point bold font.
	int referenceFontSize=((Font)UIManager.get("Label.font")).getSize();
	// XVGA displays use Arial; others use the logical name "dialog.bold".
	if(ScopeInfo.getScopeInfo().isXVGADisplay()){
		this.setFont(new Font("Arial",Font.BOLD,referenceFontSize+1));
	}else{
		this.setFont(new Font("dialog.bold",Font.BOLD,referenceFontSize+1));
	}	this.setAlignmentX(0.5F);
	// Centres the label in box layouts, and its text and icon within the label.
	this.setHorizontalAlignment(SwingConstants.CENTER);
	this.setHorizontalTextPosition(SwingConstants.CENTER);
	this.setForeground(PhoenixLookAndFeel.PHX_LIGHT_GRAY);
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {

	try {
		// Installed before the label is built, so initialize reads this look and feel's font.
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		JFrame frame = new javax.swing.JFrame();
		TekLabel aPanel = new TekLabel();
		frame.getContentPane().add("Center", aPanel);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Sets the labelText.
 */
public void setLabelText(java.lang.String newLabelText) {
	labelText = newLabelText;
}
}
