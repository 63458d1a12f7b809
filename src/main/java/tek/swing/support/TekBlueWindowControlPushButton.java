package tek.swing.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import tek.swing.plaf.PhoenixLookAndFeel;

/**
 * This provides a button to be used within window controls.
 */
public class TekBlueWindowControlPushButton extends JButton implements TekMultilineButton {
    /**
     * These labels are assigned only after the JButton constructor returns. While super(...) runs,
     * the overridden setText and getForeground already execute and see all three as null.
     */
    JLabel topLabel = new JLabel();
    JLabel bottomLabel = new JLabel();
    JLabel singleLineLabel = new JLabel();
/**
 * Constructor for TekBlueWindowControlPushButton.
 */
public TekBlueWindowControlPushButton() 
{
    super();
    initialize();
}

/**
 * Constructor for TekBlueWindowControlPushButton.
 */
public TekBlueWindowControlPushButton(String text) 
{
    super(text);
    initialize();
    setText(text);
}

/**
 * Constructor for TekBlueWindowControlPushButton.
 */
public TekBlueWindowControlPushButton(String text, Icon icon) 
{
    super(text, icon);
    initialize();
    setText(text);
}

/**
 * Constructor for TekBlueWindowControlPushButton.
 */
public TekBlueWindowControlPushButton(Icon icon) 
{
    super(icon);
    initialize();
}

/**
 * The color is computed on every call, so setBackground has no visible effect. Only the "Phoenix"
 * look and feel shows white while the button is both pressed and armed.
 */
public Color getBackground()
{
    Color returnValue = null;
	if (isEnabled())
	{   // If command is valid, but not pressed, show active color.
	    if (getModel().isPressed() && getModel().isArmed() && UIManager.getLookAndFeel().getID().equals("Phoenix"))
			returnValue = PhoenixLookAndFeel.PHX_WHITE;
	    else
			returnValue = PhoenixLookAndFeel.PHX_MED_BLUE;
	}
	else
	    // If item is not valid for current waveform mode,
	    // show it differently.
	    returnValue = PhoenixLookAndFeel.PHX_MED_BLUE;
	return(returnValue);
}

/**
 * A new border is built on every call and setBorder is never consulted. Pressed and armed under
 * "Phoenix" gives a lowered bevel; disabled gives a one-pixel black line.
 */
public Border getBorder()
{
    Border returnValue = null;

	if (isEnabled())
	{   // If command is valid, but not pressed, show active color.
	    if (getModel().isPressed() && getModel().isArmed() && UIManager.getLookAndFeel().getID().equals("Phoenix"))
			returnValue = new BevelBorder(BevelBorder.LOWERED, PhoenixLookAndFeel.PHX_LIGHT_BLUE, PhoenixLookAndFeel.PHX_WHITE,
			    PhoenixLookAndFeel.PHX_MED_GRAY, PhoenixLookAndFeel.PHX_BLACK);
	    else
			returnValue = new BevelBorder(BevelBorder.RAISED, PhoenixLookAndFeel.PHX_LIGHT_BLUE, PhoenixLookAndFeel.PHX_MED_BLUE,
			    PhoenixLookAndFeel.PHX_BLACK, PhoenixLookAndFeel.PHX_DARK_BLUE);
	}
	else
	    // If item is not valid for current waveform mode,
	    // show it differently.
	    returnValue = BorderFactory.createLineBorder(Color.black, 1);
	    
	return(returnValue);		
}

/**
 * Besides returning a color, this pushes the same color onto the child labels. The labels draw the
 * text and do not follow the button's pressed or enabled state. Pressed black applies only under
 * the look and feel whose ID is "Phoenix".
 */
public Color getForeground()
{
	Color returnValue = null;

	if (isEnabled())
	{   // If the command is valid, but not selected, show active color.
	    if (getModel().isPressed() && getModel().isArmed() && UIManager.getLookAndFeel().getID().equals("Phoenix"))
	    {
			if (topLabel != null && bottomLabel != null)
			{
				topLabel.setForeground(PhoenixLookAndFeel.PHX_BLACK);
				bottomLabel.setForeground(PhoenixLookAndFeel.PHX_BLACK);
			}
			if (getSingleLineLabel() != null)
			    getSingleLineLabel().setForeground(PhoenixLookAndFeel.PHX_BLACK);
			returnValue = PhoenixLookAndFeel.PHX_BLACK;
	    }
	    else
	    {
			if (topLabel != null && bottomLabel != null)
			{
				topLabel.setForeground(PhoenixLookAndFeel.PHX_WHITE);
				bottomLabel.setForeground(PhoenixLookAndFeel.PHX_WHITE);
			}
			if (getSingleLineLabel() != null)
			    getSingleLineLabel().setForeground(PhoenixLookAndFeel.PHX_WHITE);
			returnValue = PhoenixLookAndFeel.PHX_WHITE;
	    }
	}
	else
	{   // Else, show it differently.
	    if (topLabel != null && bottomLabel != null)
	    {
			topLabel.setForeground(PhoenixLookAndFeel.PHX_DARK_GRAY);
			bottomLabel.setForeground(PhoenixLookAndFeel.PHX_DARK_GRAY);
	    }
	    singleLineLabel.setForeground(PhoenixLookAndFeel.PHX_DARK_GRAY);
	    returnValue = PhoenixLookAndFeel.PHX_DARK_GRAY;
	}
	return(returnValue);
}

/**
 * The label is created lazily because super(text) calls the overridden setText before the field
 * initializers run. The field initializer then replaces the label made at that point, which is why
 * the text constructors call setText again after initialize.
 */
public JLabel getSingleLineLabel() 
{
    if(singleLineLabel == null) 
	{
	    singleLineLabel = new JLabel();

	    // Set anchor
	    singleLineLabel.setHorizontalAlignment(SwingConstants.CENTER);
	    singleLineLabel.setVerticalAlignment(SwingConstants.CENTER);
	}
    return(singleLineLabel);
}

/**
 * Initialize internal references to GUI elements.
 */
protected void initialize ()
{
	setSizeToStandard();

	/* initial changes */	
	setMargin(new Insets(2,2,2,2));	
	setLayout(new GridLayout(1,1));
	add(getSingleLineLabel());
	// Placeholder text. The text constructors overwrite it; the no-argument and icon constructors
	// keep it.
	setText("?????");
	setHorizontalTextPosition(SwingConstants.CENTER);
	setAlignmentX(Component.CENTER_ALIGNMENT);
	setHorizontalAlignment(SwingConstants.CENTER);
	setFocusPainted(false);
}

public void setSizeToSmall()
{    // set button size
     Dimension aDim = tek.swing.support.DisplayCharacteristics.getSmallButtonDimension();
     setMinimumSize(aDim);
     setPreferredSize(aDim);
     setMaximumSize(aDim);
}

public void setSizeToSquare()
{    // set button size
     Dimension aDim = tek.swing.support.DisplayCharacteristics.getSquareButtonDimension();
     setMinimumSize(aDim);
     setPreferredSize(aDim);
     setMaximumSize(aDim);
}

/**
 * Minimum, preferred and maximum sizes are equal, so layouts can neither stretch nor shrink the
 * button.
 */
public void setSizeToStandard()
{    // set button size
     Dimension aDim = tek.swing.support.DisplayCharacteristics.getStandardButtonDimension();
     setMinimumSize(aDim);
     setPreferredSize(aDim);
     setMaximumSize(aDim);
}

/**
 * Shows the text in a centered label instead of the button's own text.
 */
public void setText(String text)
{
	// The button's own text stays empty, so only the centered label paints text.
	super.setText("");

    try
	{   // init
		// This drops the two-line labels, if any; exceptions from removal are ignored. The layout
		// is left as it is, so after a two-line call the single label sits in a one-column grid.
		removeAll();
	}
	catch(Exception e) {}

	getSingleLineLabel().setText(text);
	getSingleLineLabel().setHorizontalAlignment(SwingConstants.CENTER);
	getSingleLineLabel().setVerticalAlignment(SwingConstants.CENTER);
	add(getSingleLineLabel());
}

/**
 * Shows two lines of text in a pair of centered labels.
 */
public void setText(String topText, String bottomText)
{   // Use a one-column layout grid and
	// a pair of labels for the two lines.
	super.setText("");

	try
	{   // init
 		removeAll();
	}
	catch(Exception e) { }

	// Zero rows and one column stacks the labels vertically. Fresh labels are created on each
	// call, and getForeground recolors whichever pair is current.
	GridLayout layout = new GridLayout(0, 1);

	setLayout(layout);

	topLabel = new JLabel(topText);
	topLabel.setHorizontalAlignment(SwingConstants.CENTER);
	add(topLabel);

	bottomLabel = new JLabel(bottomText);
	bottomLabel.setHorizontalAlignment(SwingConstants.CENTER);
	add(bottomLabel);
}
}
