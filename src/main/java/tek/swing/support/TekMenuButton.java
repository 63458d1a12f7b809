/*
 * Fixed 48x22 radio button drawn entirely from images: a normal image, and one shared pressed
 * image used for both the pressed and selected states. Borders, focus painting and content fill
 * are turned off, so only the images and centred text show. main shows one in a frame for quick
 * viewing.
 */
package tek.swing.support;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class TekMenuButton extends JRadioButton {
	public TekMenuButton() {
		initialize();
	}
	/**
	 * initialize sets placeholder text, so setText must follow it for the given string to stay.
	 */
	public TekMenuButton(String s)
	{
		initialize();
		setText(s);
	}

	private void handleException(Throwable exception) { }
	private void initialize()
	{
		try
		{
			setName("TekMenuButton");
			// The selected state reuses the pressed image, so a selected button looks as if it is
			// held down.
			setSelectedIcon(new ImageIcon(getClass().getResource("/menubutton_pressed.gif")));
			setFocusPainted(false);
			setHorizontalTextPosition(0);
			setSize(48, 22);
			setMargin(new Insets(0, 0, 0, 0));
			setPressedIcon(new ImageIcon(getClass().getResource("/menubutton_pressed.gif")));
			setMinimumSize(new Dimension(48, 22));
			setText("?????");
			setMaximumSize(new Dimension(48, 22));
			setIcon(new ImageIcon(getClass().getResource("/menubutton_normal.gif")));
			setBorderPainted(false);
			setPreferredSize(new Dimension(48, 22));
			// With no content fill or border, the button's look comes only from its icons.
			setContentAreaFilled(false);
		}
		catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
	}
	public static void main(String[] args)
	{
		try {
			JFrame frame = new javax.swing.JFrame();
			TekMenuButton aTekMenuButton = new TekMenuButton();
			frame.setContentPane(aTekMenuButton);
			frame.setSize(aTekMenuButton.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter(){public void windowClosing(java.awt.event.WindowEvent e){System.exit(0);}});
			frame.pack();
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of tek.swing.support.TekMenuButton");
			exception.printStackTrace(System.out);
		}
	}
}
