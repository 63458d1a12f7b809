/*
 * Adds nothing to JPanel: each of the four constructors hands its arguments unchanged to the
 * matching JPanel constructor.
 */
package tek.util.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The application's main panel; tek.apps.dso.tdsvnm.ui.master.VNMTekApplicationPanel builds it.
 */
public class TekApplicationPanel extends JPanel {

public TekApplicationPanel() {
	super();
}
public TekApplicationPanel(LayoutManager layout) {
	super(layout);
}
public TekApplicationPanel(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
public TekApplicationPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
}
