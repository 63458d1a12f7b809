/*
 * Toggle button with a fixed size from DisplayCharacteristics and Phoenix colours. getBackground
 * and getBorder give a lowered white look when it is selected and the Phoenix look and feel is
 * active, and a raised bevel otherwise. setText(top, bottom) swaps the single caption for two
 * stacked centred labels, and setEnabled passes the enabled state on to those labels.
 */
package tek.swing.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import tek.swing.plaf.PhoenixLookAndFeel;

public class TekToggleButton extends JToggleButton implements TekMultilineButton {
	public TekToggleButton() { initialize(); }
	
	/**
	 * Checked on every paint, so a change of selection or look and feel shows up without any
	 * stored state.
	 */
	public Color getBackground() {
		Color returnValue = null;
		if (isSelected() && UIManager.getLookAndFeel().getID().equals("Phoenix")) 
			returnValue = PhoenixLookAndFeel.PHX_WHITE;
		else
			returnValue = super.getBackground();
		return returnValue;
	}
	
	/**
	 * A new bevel is built on each call: lowered with light blue and white when selected under
	 * Phoenix, raised otherwise.
	 */
	public Border getBorder() {
		Border returnValue = null;
		if (isSelected() && UIManager.getLookAndFeel().getID().equals("Phoenix")) 
			returnValue = new BevelBorder(BevelBorder.LOWERED,
				PhoenixLookAndFeel.PHX_LIGHT_BLUE, PhoenixLookAndFeel.PHX_WHITE,
				PhoenixLookAndFeel.PHX_MED_GRAY, PhoenixLookAndFeel.PHX_BLACK);
		else
			returnValue = new BevelBorder(BevelBorder.RAISED,
				PhoenixLookAndFeel.PHX_WHITE, PhoenixLookAndFeel.PHX_WHITE,
				PhoenixLookAndFeel.PHX_BLACK, PhoenixLookAndFeel.PHX_DARK_GRAY);
		return returnValue;
	}
	
	public Color getForeground() { return PhoenixLookAndFeel.PHX_BLACK; }
	protected void initialize() { 
		setSizeToStandard();
		setMargin(new Insets(2, 2, 2, 2));
		setText("?????");
		setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		setAlignmentX((float)0.5);
		setHorizontalAlignment(0);
		setFocusPainted(false); 
	}
	
	/**
	 * Passes the state on to the labels added by setText(top, bottom), which the button itself
	 * does not disable.
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) components[i].setEnabled(flag);
	}
	
	
	public void setSizeToSmall() {
		Dimension aDim = DisplayCharacteristics.getSmallButtonDimension();
		setMinimumSize(aDim);
		setPreferredSize(aDim);
		setMaximumSize(aDim);
	}	

	public void setSizeToSquare() {
		Dimension aDim = DisplayCharacteristics.getSquareButtonDimension();
		setMinimumSize(aDim);
		setPreferredSize(aDim);
		setMaximumSize(aDim);
	}

	/**
	 * Setting minimum, preferred and maximum to one size keeps layouts from stretching or
	 * shrinking the button.
	 */
	public void setSizeToStandard() {
		Dimension aDim = DisplayCharacteristics.getStandardButtonDimension();
		setMinimumSize(aDim);
		setPreferredSize(aDim);
		setMaximumSize(aDim);
	}
	
 	/**
 	 * GridLayout(0, 1) is one column with as many rows as needed, so the two labels stack;
 	 * removeAll first keeps repeated calls from piling up labels.
 	 */
 	public void setText(String topText, String bottomText) {
        super.setText("");
		try { removeAll(); } catch (Exception e) { }
			GridLayout layout = new GridLayout(0, 1);
			setLayout(layout);
			JLabel topLabel = new JLabel(topText);
			topLabel.setForeground(Color.black);
			topLabel.setHorizontalAlignment(JLabel.CENTER);
			add(topLabel);
			JLabel bottomLabel = new JLabel(bottomText);
			bottomLabel.setForeground(Color.black);
			bottomLabel.setHorizontalAlignment(JLabel.CENTER);
			add(bottomLabel);
	}
}
