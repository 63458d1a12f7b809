package tek.swing.support;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * A toggle button with storage for "On" and "Off" text
 */
 
 public class TekEnumToggleButton extends TekToggleButton {
	/**
	 * Explicit initializers run after the superclass constructor, so anything stored here during
	 * super() is cleared before initialize sets the placeholders.
	 */
	private String onText = null;
	private String offText = null;
/**
 * Constructor for TekEnumToggleButton.
 */
public TekEnumToggleButton() 
{
    super();
    initialize();
}
 
/**
 * Get this button's "Off" text.
 */
public String getOffText()
{
	return offText;
}

/**
 * Get this button's "On" text.
 */
public String getOnText()
{
	return onText;
}

/**
 * Get this button's text for the on or off state
 */
public String getText()
{
	// Any text passed to setText is ignored here. An on or off text that was never set, or set to
	// null, is returned as is.
	if (isSelected())
		return onText;
	else
		return offText;
}	

/**
 * Initialize internal references to GUI elements.
 */
protected void initialize ()
{
	setSizeToStandard();
	
	/* initial changes */	
	setMargin(new Insets(2,2,2,2));
	setText("?????");
	setOnText("?????");
	setOffText("?????");
	setHorizontalTextPosition(SwingConstants.LEFT);
	setAlignmentX(Component.CENTER_ALIGNMENT);
	setHorizontalAlignment(SwingConstants.CENTER);
	setFocusPainted(false);
}

/**
 * Changed text for this button's "Off" text
 */
public void setOffText(String text)
{
	offText = text;
}

/**
 * Changed text for this button's "On" text
 */
public void setOnText(String text)
{
	onText = text;
}

}
