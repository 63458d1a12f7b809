/*
 * A borderless top-level JWindow whose constructors pass straight to JWindow, taking no owner, a
 * Frame owner or an AWT Window owner.
 */
package tek.swing.support;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JWindow;

/**
 * The application's borderless top-level window.
 */
public class TekJWindow extends JWindow {

public TekJWindow() {
	super();
}
public TekJWindow(Frame owner) {
	super(owner);
}
public TekJWindow(Window owner) {
	super(owner);
}
}
