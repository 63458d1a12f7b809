package tek.swing.support;

import javax.swing.JTextField;

/**
 * The standard editable text field.
 */
public class TekTextField extends JTextField {

/**
 * This keeps JTextField's defaults: editable, empty and zero columns.
 */
public TekTextField() {
	super();
}
}
