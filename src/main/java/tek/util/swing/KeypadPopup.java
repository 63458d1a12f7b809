/*
 * Lays out the value field with its units label, a 4x3 digit grid, a column of control keys and
 * min/max labels; every key goes to actionPerformed, which edits the field. enter() publishes only
 * text that Double.valueOf accepts. reInitializeDialog loads value, units and limits from a
 * KnobControllerModel and selects the whole value, so the first key replaces it. The limits are
 * only shown: enter() checks that the text parses and nothing more.
 */
package tek.util.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import tek.swing.support.KnobControllerModel;

/**
 * Modal on-screen keypad for entering a number. Enter fires the property change "keypadValue"
 * with the entered text as new value and closes the dialog; text that is not a number only beeps.
 * Cancel closes it without a value.
 */
public class KeypadPopup extends JDialog implements ActionListener {
	/**
	 * These fill the grid row by row: 7 8 9, 4 5 6, 1 2 3, then 0, the point and the sign key.
	 */
	private static final String[] DIGIT_KEYS = {
		"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "+/-" };
	/**
	 * "E" inserts the exponent letter, so a value such as 2E6 can be keyed and still parses.
	 */
	private static final String[] CONTROL_KEYS = {
		"E", "Back Space", "Clear", "Enter", "Cancel" };
	private JTextField textField = new JTextField(12);
	private JLabel unitsLabel = new JLabel();
	private JLabel minLabel = new JLabel();
	private JLabel maxLabel = new JLabel();

public KeypadPopup(Frame owner, String title, String units) {
	this(owner, title, units, null, null);
}
public KeypadPopup(Frame owner, String title, String units, String min, String max) {
	super(owner, title, true);
	textField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			enter();
		}
	});
	JPanel valuePanel = new JPanel(new BorderLayout(4, 0));
	valuePanel.add(textField, BorderLayout.CENTER);
	valuePanel.add(unitsLabel, BorderLayout.EAST);
	JPanel digitPanel = new JPanel(new GridLayout(4, 3));
	for (int i = 0; i < DIGIT_KEYS.length; i++)
		addKey(digitPanel, DIGIT_KEYS[i]);
	JPanel controlPanel = new JPanel(new GridLayout(CONTROL_KEYS.length, 1));
	for (int i = 0; i < CONTROL_KEYS.length; i++)
		addKey(controlPanel, CONTROL_KEYS[i]);
	JPanel limitPanel = new JPanel(new GridLayout(1, 2));
	limitPanel.add(minLabel);
	limitPanel.add(maxLabel);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(valuePanel, BorderLayout.NORTH);
	getContentPane().add(digitPanel, BorderLayout.CENTER);
	getContentPane().add(controlPanel, BorderLayout.EAST);
	getContentPane().add(limitPanel, BorderLayout.SOUTH);
	setUnits(units);
	// A null limit leaves its label empty.
	setMMinValue(min);
	setMMaxValue(max);
	pack();
	setLocationRelativeTo(null);
}
/**
 * Handles a key: a digit, the point or E goes in at the caret, replacing any selection.
 */
public void actionPerformed(ActionEvent e) {
	String key = ((JButton) e.getSource()).getText();
	String text = textField.getText();
	if (key.equals("+/-")) {
		// The sign key acts on the whole text, not at the caret: "12" becomes "-12" and back, and
		// empty text becomes "-".
		textField.setText(text.startsWith("-") ? text.substring(1) : "-" + text);
	} else if (key.equals("Back Space")) {
		int start = textField.getSelectionStart();
		// With no selection the character before the caret is selected and then removed; at
		// position 0 nothing happens.
		if (start == textField.getSelectionEnd() && start > 0)
			textField.select(start - 1, start);
		textField.replaceSelection("");
	} else if (key.equals("Clear")) {
		textField.setText("");
	} else if (key.equals("Enter")) {
		enter();
	} else if (key.equals("Cancel")) {
		setVisible(false);
	} else {
		textField.replaceSelection(key);
	}
}
private void addKey(JPanel aPanel, String key) {
	JButton aKey = new JButton(key);
	aKey.setFocusable(false);
	aKey.addActionListener(this);
	aPanel.add(aKey);
}
private void enter() {
	// The trimmed text must parse as a double; empty text or "3..5" only beeps and the dialog
	// stays open.
	String text = textField.getText().trim();
	try {
		Double.valueOf(text);
	} catch (NumberFormatException e) {
		Toolkit.getDefaultToolkit().beep();
		return;
	}
	// The published value is the trimmed text, not the parsed number; with a null old value it
	// fires on every accepted Enter.
	firePropertyChange("keypadValue", null, text);
	setVisible(false);
}
/**
 * Refills the dialog with the model's value, units and limits before it is shown again.
 */
public void reInitializeDialog(KnobControllerModel aModel) {
	textField.setText(String.valueOf(aModel.getValue()));
	// Selected so the first key, which replaces the selection, overwrites the old value instead of
	// adding to it.
	textField.selectAll();
	setUnits(aModel.getUnits());
	setMMinValue(String.valueOf(aModel.getMinimumValue()));
	setMMaxValue(String.valueOf(aModel.getMaximumValue()));
}
public void setMMaxValue(String max) {
	maxLabel.setText(max == null ? "" : "Max: " + max);
}
public void setMMinValue(String min) {
	minLabel.setText(min == null ? "" : "Min: " + min);
}
private void setUnits(String units) {
	unitsLabel.setText(units == null ? "" : units);
}
}
