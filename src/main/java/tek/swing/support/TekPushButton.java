package tek.swing.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The standard push button: a JButton of the standard button size that can also show two lines
 * of text.
 */
public class TekPushButton extends JButton implements TekMultilineButton {

public TekPushButton() {
	super();
	initialize();
}
protected void initialize() {
	Dimension aDim = DisplayCharacteristics.getStandardButtonDimension();
	// Minimum, preferred and maximum are all equal, so layouts hold the button at the standard
	// size.
	setMinimumSize(aDim);
	setPreferredSize(aDim);
	setMaximumSize(aDim);
	setMargin(new Insets(2, 2, 2, 2));
	setHorizontalTextPosition(SwingConstants.CENTER);
	setAlignmentX(Component.CENTER_ALIGNMENT);
	setHorizontalAlignment(SwingConstants.CENTER);
	setFocusPainted(false);
}
/**
 * Also enables or disables the labels of a two-line text.
 */
public void setEnabled(boolean flag) {
	super.setEnabled(flag);
	Component[] components = getComponents();
	// The children are the labels from setText. Without this loop they would not follow the
	// button's enabled state.
	for (int i = 0; i < components.length; i++)
		components[i].setEnabled(flag);
}
/**
 * Shows two lines of text in a pair of centred black labels; calling it again replaces them.
 */
public void setText(String topText, String bottomText) {
	// The button's own text is cleared so it does not paint behind the labels.
	super.setText("");
	// This removes the labels of an earlier call before the new ones are added.
	removeAll();
	// One column with rows added as needed, so the top label sits above the bottom one.
	setLayout(new GridLayout(0, 1));
	JLabel topLabel = new JLabel(topText, SwingConstants.CENTER);
	topLabel.setForeground(Color.black);
	// New labels take the button's current state; later changes reach them through setEnabled.
	topLabel.setEnabled(isEnabled());
	add(topLabel);
	JLabel bottomLabel = new JLabel(bottomText, SwingConstants.CENTER);
	bottomLabel.setForeground(Color.black);
	bottomLabel.setEnabled(isEnabled());
	add(bottomLabel);
}
}
