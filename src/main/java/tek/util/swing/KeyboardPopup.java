/*
 * Builds one button per character of KEY_ROWS plus a row of control keys, all reporting to
 * actionPerformed, which edits the one text field at its caret or selection. Shift only relabels
 * the letter keys, and since a key inserts its current label, the case typed follows the labels.
 * Enter, from its button or the field's own Return key, goes through enter(), which publishes the
 * text and hides the dialog. Callers refill the text with setText or reInitializeDialog before
 * showing it again.
 */
package tek.util.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal on-screen keyboard for editing a line of text. Enter fires the property change
 * "keyboardValue" with the edited text as new value and closes the dialog; Cancel only closes it.
 */
public class KeyboardPopup extends JDialog implements ActionListener {
	private static final String[] KEY_ROWS = {
		"1234567890-_", "qwertyuiop\\/", "asdfghjkl:.", "zxcvbnm,;~" };
	private JTextField textField = new JTextField(30);
	/**
	 * Holds only letter keys, so Shift relabels letters and leaves digits and punctuation as they
	 * are.
	 */
	private Vector letterButtons = new Vector();
	private boolean upperCase = false;

public KeyboardPopup() {
	this(null, "Keyboard");
}
public KeyboardPopup(Frame owner, String title) {
	// Modal: showing the dialog blocks the caller until Enter or Cancel hides it.
	super(owner, title, true);
	textField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			enter();
		}
	});
	// One grid row per key row, plus one for the control keys.
	JPanel keyPanel = new JPanel(new GridLayout(KEY_ROWS.length + 1, 1));
	for (int row = 0; row < KEY_ROWS.length; row++) {
		JPanel rowPanel = new JPanel(new GridLayout(1, 12));
		for (int i = 0; i < KEY_ROWS[row].length(); i++) {
			JButton aKey = addKey(rowPanel, KEY_ROWS[row].substring(i, i + 1));
			if (Character.isLetter(KEY_ROWS[row].charAt(i)))
				letterButtons.addElement(aKey);
		}
		keyPanel.add(rowPanel);
	}
	JPanel controlPanel = new JPanel(new GridLayout(1, 6));
	addKey(controlPanel, "Shift");
	addKey(controlPanel, "Space");
	addKey(controlPanel, "Back Space");
	addKey(controlPanel, "Clear");
	addKey(controlPanel, "Enter");
	addKey(controlPanel, "Cancel");
	keyPanel.add(controlPanel);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(textField, BorderLayout.NORTH);
	getContentPane().add(keyPanel, BorderLayout.CENTER);
	pack();
	setLocationRelativeTo(null);
}
/**
 * Handles a key: a character goes in at the caret, replacing any selection.
 */
public void actionPerformed(ActionEvent e) {
	// Keys are told apart by their current label; any label not named below is inserted as typed
	// text.
	String key = ((JButton) e.getSource()).getText();
	if (key.equals("Shift")) {
		upperCase = !upperCase;
		for (int i = 0; i < letterButtons.size(); i++) {
			JButton aKey = (JButton) letterButtons.elementAt(i);
			aKey.setText(upperCase ? aKey.getText().toUpperCase() : aKey.getText().toLowerCase());
		}
	} else if (key.equals("Space")) {
		textField.replaceSelection(" ");
	} else if (key.equals("Back Space")) {
		int start = textField.getSelectionStart();
		int end = textField.getSelectionEnd();
		// With no selection, the character before the caret is selected first so the replace
		// deletes it, e.g. "abc" with the caret at 3 selects 2..3 and leaves "ab"; at position 0
		// nothing is removed.
		if (start == end && start > 0)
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
private JButton addKey(JPanel aPanel, String key) {
	JButton aKey = new JButton(key);
	// Not focusable, so clicking a key does not take focus away from the text field.
	aKey.setFocusable(false);
	aKey.addActionListener(this);
	aPanel.add(aKey);
	return aKey;
}
private void enter() {
	// With null as the old value the event fires even when the text is unchanged.
	firePropertyChange("keyboardValue", null, textField.getText());
	setVisible(false);
}
/**
 * Refills the dialog with the given text before it is shown again.
 */
public void reInitializeDialog(String text) {
	setText(text);
}
/**
 * Sets the text to edit.
 */
public void setText(String text) {
	textField.setText(text);
}
}
