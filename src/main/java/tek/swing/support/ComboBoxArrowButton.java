package tek.swing.support;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * The arrow button of a combo box, which paints the current value beside the arrow unless it shows
 * the icon only.
 */
public class ComboBoxArrowButton extends MetalComboBoxButton {

/**
 * MetalComboBoxButton does all the painting. When onlyIcon is true the value is left out;
 * otherwise pane and list render it.
 */
public ComboBoxArrowButton(JComboBox cb, Icon i, boolean onlyIcon, CellRendererPane pane, JList list) {
	super(cb, i, onlyIcon, pane, list);
}
}
