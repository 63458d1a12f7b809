package tek.swing.plaf;

import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * The down arrow of the Phoenix combo box.
 */
public class PhoenixComboBoxIcon extends MetalComboBoxIcon {

/**
 * This adds nothing to MetalComboBoxIcon, so the arrow paints as Metal paints it.
 */
public PhoenixComboBoxIcon() {
	super();
}
}
