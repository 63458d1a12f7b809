package tek.swing.support;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import tek.apps.dso.proxies.ApplicationBridgeInterface;
import tek.apps.dso.proxies.GPKnobOwner;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.swing.plaf.PhoenixLookAndFeel;

/** KnobControllerPanel is a graphical representation of a value
   associated with an external property.  This panel allows the property
   to be controlled via a knob control on the scope.

   @see ScopeProxyRegistry

   @usage

   To use this control, you'll need to perform several steps.

   1) Setup the KnobControllerModel to hold the proper values.

    Once you've created the model, you can simply create a basic
    KnobControllerPanel or you can pass in the label and model as arguments
    to the constructor.  Here's an example:

    KnobControllerPanel myKCP = new KnobControllerPanel("My Knob Panel", kcModel);

	To activate the control, simply call the activate() method.  This will
	place the control into a state where it can interact with the knob.

	Once activated, issues such as value updates occur.  If the value of
	the model changes, the currentLabel indicator is updated.  If the
	user chooses a new value via the knob, the associated property's
	new value is updated with the new value.
*/

public class KnobControllerPanel extends JPanel
					implements GPKnobOwner, PropertyChangeListener
{
	/** The lower knob */
	static final int LOWER_KNOB = 1;

	/** The upper knob */
	static final int UPPER_KNOB = 2;

	/** No knob! */
	static final int NO_KNOB = 0;

	/**
	 * Created in getValuePanel(), which initialize() calls, so it is non-null once any constructor
	 * has returned.
	 */
	private JLabel label;
	private JLabel currentValue;
	private JPanel valuePanel;
	private KnobOwnerIcon knobPanel;

	/**
	 * One of LOWER_KNOB or UPPER_KNOB. initialize() sets UPPER_KNOB. Only shown on the icon while
	 * knobOwner is true.
	 */
	private int desiredKnob;
	private boolean knobOwner;
	private KnobControllerModel model;


	/** This monitor for the mouse gestures for this panel. */
	static class MouseMonitor extends MouseAdapter
	{
		private final KnobControllerPanel panel;

		/**
		 * The monitor keeps the panel so that a click anywhere on it takes the knob.
		 */
		MouseMonitor(KnobControllerPanel pin)
		{
			this.panel = pin;
		}

		public void mouseClicked(MouseEvent e)
		{
			panel.activate();
		}
	}

/**
 * KnobControllerPanel constructor.
 */

	public KnobControllerPanel()
	{
		super();
		initialize();
	}
/**
 * KnobControllerPanel constructor.
 * @param label java.lang.String
 * @param aModel KnobControllerModel
 */

	public KnobControllerPanel(String label, KnobControllerModel aModel)
	{
		super();
		initialize();
		setTitle(label);
		setModel(aModel);
	}
/**
 * KnobControllerPanel constructor.
 * @param isDoubleBuffered boolean
 */

	public KnobControllerPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initialize();
	}

	/**
	* Takes ownership of the knob and configures it from the model.
	*/

	public void activate()
	{
		// getBridge() returns null when the registry throws, so without a bridge only the local
		// ownership state and icon change.
		if(getBridge() != null)
		{
			// Hand the knob settings over to the application bridge...
			getBridge().setKnobOwner(this);
			// The range, resolution and units go to the bridge before the value and before
			// setKnobActive(true), so the knob is fully configured when it goes live.
			getBridge().setKnobMinValue(getModel().getMinimumValue());
			getBridge().setKnobMaxValue(getModel().getMaximumValue());
			getBridge().setKnobResolution(getModel().getResolution());
			getBridge().setKnobUnits(getModel().getUnits());
			// The knob label is the fixed text "AppTest", whatever the panel title is.
			getBridge().setKnobLabel("AppTest");
			getBridge().setKnobValue(getModel().getValue());

			// OK.  Activate!
			getBridge().setKnobActive(true);

			// OK, do some display stuff for ourselves...
			getCurrentValue().setForeground(UIManager.getColor("List.selectionForeground"));
			getCurrentValue().setBackground(UIManager.getColor("List.selectionBackground"));
		}

		// This runs even without a bridge, so the icon can show ownership when no knob is
		// attached.
		setKnobOwner(true);
		repaint();
	}

/**
 * Method to return a reference to the ApplicationBridgeInterface uniquely
 * expressed by this particular scope.
 *
 * @return ApplicationBridgeInterface
 */
	protected ApplicationBridgeInterface getBridge()
	{
		// Looked up again on every call. Any exception from the registry becomes null instead of
		// being thrown to the caller.
		ApplicationBridgeInterface returnValue;

		// It is possible that the underlying app doesn't expose an interface.
		try
		{
			returnValue = ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy();
		}
		catch(Exception e)
		{
			returnValue = null;
		}

		return returnValue;
	}
/**
 * Getter method.
 * @return javax.swing.JLabel
 */

	protected JLabel getCurrentValue()
	{
		return currentValue;
	}
/**
 * Getter method.
 * @return int
 */

	public int getDesiredKnob()
	{
		return desiredKnob;
	}
/**
 * Getter method.
 * @return KnobOwnerIcon
 */

	protected KnobOwnerIcon getKnobPanel()
	{
		// Built lazily because initialize() and updateIcon() both need it, and setKnobOwner() runs
		// before add().
		if(knobPanel == null)
		{
			knobPanel = new KnobOwnerIcon();

			// Now that we've created it, we need to size it properly.
			// If we don't, then the value panel will size grow to accomodate
			// it...

			Dimension mySize = DisplayCharacteristics.getKnobIconPanelDimension();
			// Minimum, preferred and maximum are all set the same, so BoxLayout cannot stretch or
			// shrink the icon.
			knobPanel.setMinimumSize(mySize);
			knobPanel.setPreferredSize(mySize);
			knobPanel.setMaximumSize(mySize);
		}

		return knobPanel;
	}
/**
 * Getter method.
 * @return javax.swing.JLabel
 */

	protected JLabel getLabel()
	{
		return label;
	}
/**
 * Getter method.
 * @return KnobControllerModel
 */

	public KnobControllerModel getModel()
	{
		// If we don't have a model here, then create one.
		if(model == null)
		{
			// With no model set, the default model is created here but never gets this panel as a
			// listener, so its changes do not update the display.
			model = new KnobControllerModel();
		}

		return model;
	}
/**
 * Accessor method to get the title of the KnobControlPanel.
 * @return java.lang.String
 */

	public String getTitle()
	{
		return getLabel().getText();
	}
/**
 * Getter method.
 * @return javax.swing.JPanel
 */

	protected JPanel getValuePanel()
	{
		if(valuePanel == null)
		{
			// The title font is one point larger than the look-and-feel label font. For example, a
			// 12-point Label.font gives a 13-point bold title.
			int referenceFontSize = ((Font)UIManager.get("Label.font")).getSize();

			JLabel titleLabel = new JLabel("Unnamed");
			JLabel aValueLabel = new JLabel();
			Dimension panelDimension = DisplayCharacteristics.getKnobValuePanelDimension();
			Dimension valueFieldDimension = DisplayCharacteristics.getKnobValueFieldDimension();

			// Set title label, which goes above the value panel
			titleLabel.setMinimumSize(valueFieldDimension);
			titleLabel.setPreferredSize(valueFieldDimension);
			titleLabel.setMaximumSize(valueFieldDimension);
			titleLabel.setAlignmentX(titleLabel.CENTER_ALIGNMENT);
			titleLabel.setHorizontalAlignment(titleLabel.CENTER);
			titleLabel.setHorizontalTextPosition(titleLabel.CENTER);
			titleLabel.setFont(new Font("dialog.bold", Font.BOLD, referenceFontSize + 1));
			titleLabel.setForeground(UIManager.getColor("Label.foreground"));
			// The label and currentValue fields are filled here as a side effect. getLabel() and
			// getCurrentValue() return null until this method has run.
			this.setLabel(titleLabel);

			// Set the current Value label - the one with the border around it that
			// needs to look like a little LCD display.
			aValueLabel.setBorder(BorderFactory.createLoweredBevelBorder());
			aValueLabel.setOpaque(true);
			// The casts assume the look and feel returns ColorUIResource for these keys. Any other
			// Color type throws ClassCastException.
			aValueLabel.setForeground((ColorUIResource)UIManager.get("List.foreground"));
			aValueLabel.setBackground((ColorUIResource)UIManager.get("List.background"));
			aValueLabel.setMinimumSize(valueFieldDimension);
			aValueLabel.setPreferredSize(valueFieldDimension);
			aValueLabel.setMaximumSize(valueFieldDimension);
			aValueLabel.setAlignmentX(aValueLabel.CENTER_ALIGNMENT);
			aValueLabel.setHorizontalAlignment(aValueLabel.CENTER);
			aValueLabel.setHorizontalTextPosition(aValueLabel.CENTER);
			setCurrentValue(aValueLabel);

			// Set up the value panel, which contains the value label and the
			// current value.
			valuePanel = new JPanel();
			// Y_AXIS stacks the title above the value display.
			valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
			valuePanel.setMinimumSize(panelDimension);
			valuePanel.setPreferredSize(panelDimension);
			valuePanel.setMaximumSize(panelDimension);

			// ...and add the label and "current value" label to the panel...
			valuePanel.add(getLabel());
			valuePanel.add(getCurrentValue());
		}

		return valuePanel;
	}
/**
 * Builds the panel layout and installs the mouse listener.
 */

	protected void initialize()
	{
		Dimension mySize = DisplayCharacteristics.getKnobControlDimension();

		// The value panel goes first, so it sits to the left of the knob icon.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// setDesiredKnob() must come before setKnobOwner(), because setKnobOwner() calls
		// updateIcon(), which reads desiredKnob.
		setDesiredKnob(UPPER_KNOB);
		setKnobOwner(false);
		add(getValuePanel());
		add(getKnobPanel());

		setMinimumSize(mySize);
		setPreferredSize(mySize);
		setMaximumSize(mySize);

		addMouseListener(new MouseMonitor(this));
	}
/**
 * Getter method.
 * @return boolean
 */

	public boolean isKnobOwner()
	{
		return knobOwner;
	}
/**
	* This function is here only for testing KnobControllerPanels.  It does
	* nothing in "runtime."
	*/

	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());

			JFrame frame = new JFrame();
			KnobControllerPanel aPanel = new KnobControllerPanel();
			frame.getContentPane().add("Center", aPanel);
			frame.setSize(new Dimension(100, 100));
			frame.setVisible(true);
		}
		catch (java.lang.Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
/**
 * Reacts to knob value changes and to changes of our own model.
 * @param evt java.beans.PropertyChangeEvent
 */

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Watch for key behavior here.  If the knob model is updated, we
		// need to update our associated property...
		if(evt.getPropertyName().equals("knobValue"))
		{
			// OK, we're receiving a value that we must "reflect" onto the
			// knobModel.
			Double newValue = (Double)evt.getNewValue();
			// The new value is cast to Double. A null or non-Double value for "knobValue" throws.
			updateAssociatedProperty(newValue.doubleValue());
		}

		// We are also concerned with our own model changing.  When that
		// happens, we need to update various "displays".
		if(evt.getPropertyName().equals("value"))
		{
			// The display text is the value, a space, then the units. For example, 2.5 with "V"
			// gives "2.5 V". The setModel() text has no units.
			StringBuffer aBuffer = new StringBuffer(String.valueOf(getModel().getValue()));
			aBuffer.append(" ");
			aBuffer.append(getModel().getUnits());
			getCurrentValue().setText(aBuffer.toString());
			getCurrentValue().repaint();
		}
	}
/**
 * Cleanup the knob when we're done with it.
 *
 * After which, we are no longer the knobOwner.
 */

	public void releaseKnob()
	{
		// Unlike activate(), this does not check for a null bridge, so it throws when the
		// application exposes none.
		getBridge().removePropertyChangeListener(this);
		getBridge().setKnobActive(false);
		setKnobOwner(false);

		// OK, do some display stuff for ourselves...
		getCurrentValue().setForeground((ColorUIResource)UIManager.get("List.foreground"));
		getCurrentValue().setBackground((ColorUIResource)UIManager.get("List.background"));
		repaint();
	}
/**
 * Setter method.
 * @param newValue javax.swing.JLabel
 */

	protected void setCurrentValue(JLabel newValue)
	{
		currentValue = newValue;
	}
/**
 * Setter method.
 * @param newDesiredKnob int
 */

	public void setDesiredKnob(int newDesiredKnob)
	{
		desiredKnob = newDesiredKnob;
	}
/**
 * Setter method.
 * @param newKnobOwner boolean
 */

	public void setKnobOwner(boolean newKnobOwner)
	{
		knobOwner = newKnobOwner;
		updateIcon();
	}
/**
 * Setter method.
 * @param newKnobPanel KnobOwnerIcon
 */

	protected void setKnobPanel(KnobOwnerIcon newKnobPanel)
	{
		knobPanel = newKnobPanel;
	}
/**
 * Setter method.
 * @param newLabel javax.swing.JLabel
 */

	protected void setLabel(JLabel newLabel)
	{
		label = newLabel;
	}
/**
 * Setter method.
 * @param newModel KnobControllerModel
 */

	public void setModel(KnobControllerModel newModel)
	{
		model = newModel;
		// The previous model keeps this panel as a listener. A null newModel throws here.
		model.addPropertyChangeListener(this);

		// Do some important GUI default setup here.
		getCurrentValue().setText(String.valueOf(newModel.getValue()));
		getCurrentValue().repaint();
	}
/**
 * Accessor method to set the title of the KnobControlPanel.  NOTE: The title
 * is simply set in a local JLabel rather than in a title border.
 * @param aString java.lang.String
 */

	public void setTitle(String aString)
	{
		getLabel().setText(aString);
	}
/**
 * Setter method.
 * @param newValuePanel javax.swing.JPanel
 */

	protected void setValuePanel(JPanel newValuePanel)
	{
		valuePanel = newValuePanel;
	}
/**
 * Method to set the associated property with the particular value, along with
 * all the property events that go along with it!!!
 * 
 */

	protected void updateAssociatedProperty(double newValue)
	{
		// If we have a knobController model, then set the value using the
		// model, otherwise...dude, you're lost.
		if(getModel() != null)
		{
			// getModel() never returns null, so the else branch below is never reached.
			Double oldValue = new Double(getModel().getValue());

			getModel().setValue(newValue);
			// Fired after the model is updated, so listeners of "knobControlledValue" see the new
			// value already in the model.
			this.firePropertyChange("knobControlledValue", oldValue, new Double(newValue));
		}
		else
		{
			System.out.println("Null knobModel... no action taken");
		}
	}
/**
 * Method to update the icon associated with the knob.  This is based on
 * their current knob ownership status and which knob they desire.
 */

	protected void updateIcon()
	{
		int effectiveKnob;

		// OK, we want to set the proper desiredKnob as the "selected" knob
		// only if we own the knob.  Otherwise, we want to set no knob as
		// selected...

		if(isKnobOwner())
		{
			effectiveKnob = getDesiredKnob();
		}
		else
		{
			effectiveKnob = NO_KNOB;
		}

		// Selecting NO_KNOB makes KnobOwnerIcon draw nothing.
		getKnobPanel().setSelectedKnob(effectiveKnob);
	}
}
