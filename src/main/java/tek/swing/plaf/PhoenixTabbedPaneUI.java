package tek.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * The tabbed pane of the Phoenix look and feel, which PhoenixLookAndFeel registers by name.
 */
public class PhoenixTabbedPaneUI extends MetalTabbedPaneUI {

/**
 * Swing calls this static method by reflection, and each component gets its own instance.
 */
public static ComponentUI createUI(JComponent c) {
	return new PhoenixTabbedPaneUI();
}
}
