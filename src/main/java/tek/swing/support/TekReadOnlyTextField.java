package tek.swing.support;

import javax.swing.JTextField;

/**
 * A text field that shows a result and cannot be edited.
 */
public class TekReadOnlyTextField extends JTextField {

public TekReadOnlyTextField() {
	super();
	// Code can still call setText; only the user is kept from editing.
	setEditable(false);
}
}
