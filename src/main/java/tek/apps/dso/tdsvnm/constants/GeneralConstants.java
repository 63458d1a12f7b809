package tek.apps.dso.tdsvnm.constants;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.ImageIcon;

import tek.apps.dso.tdsvnm.VNMApp;

/**
 * Cursors, icons and colours shared by the application's windows.
 */
public interface GeneralConstants {

	/** Class whose loader finds the application's images; the paths used are absolute. */
	public static final Class VNM_CLASS = VNMApp.class;

	/**
	 * Shared cursor instances, created once when the interface is first initialized.
	 */
	public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

	public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	/** Shown by the dialogs that ask the user to wait. */
	public static final ImageIcon WAIT_ICON = new ImageIcon(VNM_CLASS.getResource("/Inform.gif"));

	/**
	 * ImageIcon cannot take the null that getResource gives for a missing image. Every icon here
	 * is loaded when the interface is first used, so each image must be at the class path root.
	 */
	public static final ImageIcon KEY_PAD_ICON = new ImageIcon(VNM_CLASS
			.getResource("/keypad.gif"));

	public static final ImageIcon KEY_PAD_XGA_ICON = new ImageIcon(VNM_CLASS
			.getResource("/keypad_xga.gif"));

	/** Background of the Run button, the pass colour of the eye diagram. */
	public static final Color PASS_COLOR = Color.yellow;
}
