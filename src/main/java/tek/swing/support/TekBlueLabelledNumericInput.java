package tek.swing.support;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import tek.apps.dso.proxies.ApplicationBridgeInterface;
import tek.apps.dso.proxies.GPKnobOwner;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.NumberToScientificFormatter;
import tek.util.swing.KeypadPopup;

@SuppressWarnings("serial")
public class TekBlueLabelledNumericInput extends javax.swing.JPanel implements java.beans.PropertyChangeListener, GPKnobOwner {
	static class MouseMonitor extends MouseAdapter {
		private final TekBlueLabelledNumericInput owner;
		
		MouseMonitor(final TekBlueLabelledNumericInput owner) {
			super();
			this.owner = owner;
		}
		public void mousePressed(final MouseEvent e) {
			// First click on the text field only records focus; the keypad opens on a later click
			// once the field already has focus.
			if (! owner.focusGained && e.getSource() == owner.getTextField()) {
				owner.focusGained = true;
			} else if (! owner.getTextField().hasFocus()) {
				owner.getTextField().requestFocus();
				owner.focusGained = true;
			} else if (owner.getTextField().isEnabled()) {
				// value and units are split here but not used further; the keypad is filled from
				// the model.
				String value = owner.getTextField().getText(); // Remove the units from the number..
				int indexOfSpace = owner.getTextField().getText().indexOf(' ');
				String units = "";
				if (indexOfSpace >= 0) {
					units = value.substring(indexOfSpace + 1);
					value = value.substring(0, indexOfSpace);
				}
				// The popup is refilled from the model each time so it shows the current value and
				// limits, not those captured when it was built.
				owner.keypadPopup.reInitializeDialog(owner.getModel());
				owner.keypadPopup.show();
				// Consuming the press keeps the text field from also handling it as a caret click.
				e.consume();
				owner.focusGained = true;
			}
		}
	}
	class FocusMonitor implements FocusListener {
		public void focusGained(final FocusEvent e) {
			if (e.getSource() == getTextField()) activate();
		}
		public void focusLost(final FocusEvent e) {
			// Cleared on any focus loss so the next click on the field counts as a first click
			// again.
			focusGained = false;
			if (e.getSource() == getTextField()) deactivate();
		}
	}
	class TextFieldMonitor implements KeyListener {
		public void keyPressed(final KeyEvent e)  { 
			if (e.getSource() == getTextField()) {
				handleKeyboardInput(e, KeyEvent.KEY_PRESSED);
			}
		}
		public void keyReleased(final KeyEvent e) {}
		public void keyTyped(final KeyEvent e)    {}
	}
	class TextFieldUpdater implements Runnable {
		public void run() {
			getTextField().setText(getCurrentText());
			try {
				getTextField().setCaretPosition(getCaretPosition());
			} catch (IllegalArgumentException iae) {
				System.out.println("*** TextFieldUpdater.run(): exception occurred setting caret position");
			}
			getTextField().setSelectionStart(0);
			getTextField().setSelectionEnd(0);
			getTextField().repaint();
		}
	}
	
	private TekLabel ivjLabel = null;
	private TekTextField ivjTextField = null;
	private JPanel ivjEtchedPanel = null;
	private BoxLayout ivjEtchedPanelBoxLayout = null;
	private JPanel ivjKeypadAndTextFieldPanel = null;
	private JLabel ivjKeypadIcon = null;
	private MPKnobIcon mpKnobIcon = null;
	private KeypadPopup keypadPopup = null;
	private KnobControllerModel model = null;
	private boolean knobOwner = false;
	private boolean focusGained = false;
	private MPKnobIcon ivjMPKnobIcon = null;
	private TextFieldUpdater textFieldUpdater;
	private String currentText = "";
	private int caretPosition = 0;
/**
 * TekBlueLabelledNumericInput constructor.
 */
public TekBlueLabelledNumericInput() {
	super();
	initialize();
}
/**
 * TekBlueLabelledNumericInput constructor.
 * @param layout java.awt.LayoutManager
 */
public TekBlueLabelledNumericInput(LayoutManager layout) {
	super(layout);
	initialize();
}
/**
 * TekBlueLabelledNumericInput constructor.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public TekBlueLabelledNumericInput(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	initialize();
}
/**
 * TekBlueLabelledNumericInput constructor.
 * @param isDoubleBuffered boolean
 */
public TekBlueLabelledNumericInput(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	initialize();
}
/**
 * Claims the shared knob for this input: the bridge gets range, resolution, units, label and value
 * before this object is named owner and the knob made active, so the knob starts from this field's
 * state.
 */
private void activate() {
	if (getTextField().isEnabled()) {
	
		// With no bridge the field still shows its active border and keypad icon, but no knob is
		// driven.
		if (getBridge() != null) {
			getBridge().setKnobMinValue(getModel().getMinimumValue());
			getBridge().setKnobMaxValue(getModel().getMaximumValue());
			getBridge().setKnobResolution(getModel().getResolution());
			getBridge().setKnobUnits(getModel().getUnits());
			getBridge().setKnobLabel(getLabel().getText());
			getBridge().setKnobValue(getModel().getValue());
			getBridge().setKnobOwner(this);
			getBridge().setKnobActive(true);
			setKnobOwner(true);
		}
		getEtchedPanel().setBorder(getCustomBorder());
		// The keypad icon is only shown while active; deactivate removes it and this puts it back.
		getKeypadAndTextFieldPanel().add(getKeypadIcon(), java.awt.BorderLayout.WEST);
		validate();
		repaint();
	}
}
private void deactivate() {
	// Typed text is committed before the knob is released, so leaving the field acts like pressing
	// Enter.
	ensureTextFieldValueIsValid();
	ApplicationBridgeInterface bridge = getBridge();
	if (bridge != null) {
		bridge.setKnobOwner(null);
		bridge.setKnobActive(false);
		// This object never adds itself as a bridge listener in this class, so this removal may
		// have no effect.
		bridge.removePropertyChangeListener(this);
	}
	setKnobOwner(false);
	getEtchedPanel().setBorder(null);
	getKeypadAndTextFieldPanel().remove(getKeypadIcon());
	validate();
	repaint();
}
private void ensureTextFieldValueIsValid() {
	if (getModel() != null) {
		double oldValue = getModel().getValue();
		double newValue = getNewTextFieldValue(oldValue);
		// A value equal to the model's is not sent to the bridge; instead the text is reformatted
		// from the model, which puts back units and clears stray edits.
		if (oldValue != newValue) {
			if (getBridge() != null) {
				getBridge().setKnobValue(newValue);
				// The bridge value is read back rather than newValue because the bridge may clamp
				// or round it to the knob range and resolution.
				updateAssociatedProperty(getBridge().getKnobValue());
				// Only when the bridge changed what was typed is the field rewritten, so that it
				// shows the value actually held.
				if (newValue != getBridge().getKnobValue()) {
					setTextFieldValue(String.valueOf(getBridge().getKnobValue()));
				}
			}
		} else {
			setTextFieldValue(String.valueOf(getModel().getValue()));
		}
	}
}
/**
 * Returns the application bridge proxy, or null if it is not available.
 */
private ApplicationBridgeInterface getBridge() {
	ApplicationBridgeInterface returnValue;
	try {
		returnValue = ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy();
	} catch (Exception e) {
		returnValue = null;
	}
	return returnValue;
}
private static void getBuilderData() {
}
private int getCaretPosition() {
	// The caret is always placed at the end of the text.
	return getTextField().getText().length();
}
private String getCurrentText() {
	// The lock is taken on the current string, which changes on every set, so two threads may hold
	// different locks at once.
	synchronized (currentText) {
		return currentText;
	}
}
private LineBorder getCustomBorder() {
	return new LineBorder((PhoenixLookAndFeel.PHX_LIGHT_BLUE));
}
public int getDesiredMPKnob() {
	return getMPKnobIcon().getDesiredMPKnob();
}
/**
 * Return the EtchedPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getEtchedPanel() {
	if (ivjEtchedPanel == null) {
		try {
			ivjEtchedPanel = new javax.swing.JPanel();
			ivjEtchedPanel.setName("EtchedPanel");
			ivjEtchedPanel.setLayout(getEtchedPanelBoxLayout());
			ivjEtchedPanel.setAlignmentY(0.5F);
			ivjEtchedPanel.setBackground(new java.awt.Color(54,108,161));
			ivjEtchedPanel.setMaximumSize(new java.awt.Dimension(84, 47));
			ivjEtchedPanel.setPreferredSize(new java.awt.Dimension(84, 47));
			ivjEtchedPanel.setAlignmentX(0.5F);
			ivjEtchedPanel.setMinimumSize(new java.awt.Dimension(84, 47));
			// Label sits above the keypad and text row in a vertical box.
			getEtchedPanel().add(getLabel(), getLabel().getName());
			getEtchedPanel().add(getKeypadAndTextFieldPanel(), getKeypadAndTextFieldPanel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEtchedPanel;
}
/**
 * Return the EtchedPanelBoxLayout property value.
 * @return BoxLayout
 */
private BoxLayout getEtchedPanelBoxLayout() {
	// The local name hides the field of the same name, so a new layout is built on each call and
	// the field stays null.
	BoxLayout ivjEtchedPanelBoxLayout = null;
	try {
		ivjEtchedPanelBoxLayout = new BoxLayout(getEtchedPanel(), BoxLayout.Y_AXIS);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjEtchedPanelBoxLayout;
}
/**
 * Return the KeypadAndTextFieldPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getKeypadAndTextFieldPanel() {
	if (ivjKeypadAndTextFieldPanel == null) {
		try {
			ivjKeypadAndTextFieldPanel = new javax.swing.JPanel();
			ivjKeypadAndTextFieldPanel.setName("KeypadAndTextFieldPanel");
			ivjKeypadAndTextFieldPanel.setLayout(new java.awt.BorderLayout());
			ivjKeypadAndTextFieldPanel.setAlignmentY(0.5F);
			ivjKeypadAndTextFieldPanel.setMaximumSize(new java.awt.Dimension(75, 20));
			ivjKeypadAndTextFieldPanel.setPreferredSize(new java.awt.Dimension(75, 20));
			ivjKeypadAndTextFieldPanel.setAlignmentX(0.5F);
			ivjKeypadAndTextFieldPanel.setMinimumSize(new java.awt.Dimension(75, 20));
			getKeypadAndTextFieldPanel().add(getKeypadIcon(), java.awt.BorderLayout.WEST);
			getKeypadAndTextFieldPanel().add(getTextField(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeypadAndTextFieldPanel;
}
/**
 * Return the KeypadIcon property value.
 * @return javax.swing.JLabel
 */
private JLabel getKeypadIcon() {
	if (ivjKeypadIcon == null) {
		try {
			ivjKeypadIcon = new javax.swing.JLabel();
			ivjKeypadIcon.setName("KeypadIcon");
			// determine the display resolution
			boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
			if(bXGADisplay) {
				ivjKeypadIcon.setIcon(new ImageIcon(getClass().getResource("/keypad_xga.gif")));  // 1024x768
			}
			else {
				ivjKeypadIcon.setIcon(new ImageIcon(getClass().getResource("/keypad.gif")));  // 640x480
			}
			ivjKeypadIcon.setText("");
			ivjKeypadIcon.setBackground(new java.awt.Color(54,108,161));

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeypadIcon;
}
/**
 * Return the Label property value.
 * @return TekLabel
 */
private TekLabel getLabel() {
	if (ivjLabel == null) {
		try {
			ivjLabel = new TekLabel();
			ivjLabel.setName("Label");
			ivjLabel.setText("?????");
			ivjLabel.setMaximumSize(new java.awt.Dimension(75, 19));
			ivjLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjLabel.setPreferredSize(new java.awt.Dimension(75, 19));
			ivjLabel.setAlignmentX(0.5F);
			ivjLabel.setMinimumSize(new java.awt.Dimension(75, 19));
			ivjLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel;
}
public KnobControllerModel getModel() {
	if (model == null) {
		// Created on first use so callers never get null; setModel replaces it and registers this
		// as listener, which this default model does not get.
		model = new KnobControllerModel();
	}
	return model;
}
/**
 * Return the MPKnobIcon property value.
 * @return MPKnobIcon
 */
private MPKnobIcon getMPKnobIcon() {
	if (ivjMPKnobIcon == null) {
		try {
			ivjMPKnobIcon = new tek.swing.support.MPKnobIcon();
			ivjMPKnobIcon.setName("MPKnobIcon");
			ivjMPKnobIcon.setBackground(new java.awt.Color(54,108,161));

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMPKnobIcon;
}
/**
 * Parses the text field contents, including an optional units prefix.
 * Returns oldValue if the text cannot be parsed.
 * @return double
 */
private double getNewTextFieldValue(double oldValue) {
	StringBuffer strBufTemp = new StringBuffer();
	String prefix = "";
	if (getTextField() != null) {
		String str = getTextField().getText();
		if (str != null && str.length() > 0 ) {
			try  {
				// Text like "12.5" parses here at once; a suffix such as "12.5m" or "3 mV" throws
				// and falls through to the prefix scan below.
				double numberResult = Double.valueOf(new String(str)).doubleValue();
				return numberResult;
			} catch (NumberFormatException e) {
				// Sometimes, what appears to be a plain number on screen
				// actually has the units prefix appended to the line. So if 
				// the first attempt to read this string as a floating point 
				// number didn't work, try to parse what is probably a prefix.
				StringTokenizer st = new StringTokenizer(str.trim(),"fpnumkMGT",true);
				if (st.hasMoreTokens()) {
					str = st.nextToken().trim();
				}
				if (st.hasMoreTokens()) {
					prefix = st.nextToken();
				}
				// If the first token does not end in a digit, for example "V 3", the captured
				// letter did not follow a number, so no multiplier is applied. A single-character
				// token is checked the same way.
				if (!Character.isDigit(str.charAt(str.length()-1))) {
					// Probably has a different units prefix (different from 
					// the scpoe value) or maybe there isn't a prefix at all.
					prefix = "";
				}
				try {
					// Loop through the string and take only the digits, 
					// periods and minus signs, ignoring everything else.
					// This will handle the case where the user incorrectly uses the 
					// DEL key to remove characters, since the backspace key is not 
					// implemented in this class. Unfortunately it will also append 
					// any units prefix that appeared earlier in the string to the end
					// since it will be mistaken for a number.
					for (int i = 0; i <= str.length()-1; i++) {
						// A letter before the number is dropped here, but a leading minus sign and
						// every period are kept, so "1.2.3" survives this filter and then fails to
						// parse, which returns oldValue.
						if (Character.isDigit(str.charAt(i)) || str.charAt(i) == '.' || str.charAt(i) == '-') {
							strBufTemp = strBufTemp.append(str.charAt(i));
						}
					}
					str = strBufTemp.toString();
					if (str.length()>0) {
						// This parse also sets the value when no prefix was found, so "12V"
						// becomes 12.0.
						double numberResult = Double.valueOf(new String(str)).doubleValue();
						if (prefix.length() > 0) {
							switch (prefix.charAt(0)) {
								case 'f' : 
									// The exponent is appended to the filtered digits rather than
									// multiplied in, so "2.5n" becomes the literal "2.5E-9". A
									// prefix letter outside these cases leaves the plain number
									// unscaled.
									numberResult = Double.valueOf(new String(str + "E-15")).doubleValue();
									break;
								case 'p' : 
									numberResult = Double.valueOf(new String(str + "E-12")).doubleValue();
									break;
								case 'n' : 
									numberResult = Double.valueOf(new String(str + "E-9")).doubleValue();
									break;
								case 'u' : 
									numberResult = Double.valueOf(new String(str + "E-6")).doubleValue();
									break;
								case 'm' : 
									numberResult = Double.valueOf(new String(str + "E-3")).doubleValue();
									break;
								case 'k' : 
									numberResult = Double.valueOf(new String(str + "E3")).doubleValue();
									break;
								case 'M' : 
									numberResult = Double.valueOf(new String(str + "E6")).doubleValue();
									break;
								case 'G' : 
									numberResult = Double.valueOf(new String(str + "E9")).doubleValue();
									break;
								case 'T' : 
									numberResult = Double.valueOf(new String(str + "E12")).doubleValue();
									break;
								
							}
						} 
						return numberResult;
					} else {
						// original string was empty or had no numbers in it
						return oldValue;
					}
				} catch (NumberFormatException e1) {
					return oldValue;
				}
			} 
		} else { // (str == null || str.length() <= 0)
			return oldValue;
		}
	} else { // (getTextField() == null)
		return oldValue;
	}
}
public String getText() {
	return getTextField().getText();
}
/**
 * Return the TextField property value.
 * @return TekTextField
 */
public TekTextField getTextField() {
	if (ivjTextField == null) {
		try {
			ivjTextField = new TekTextField();
			ivjTextField.setName("TextField");
			ivjTextField.setMaximumSize(new java.awt.Dimension(75, 20));
			ivjTextField.setPreferredSize(new java.awt.Dimension(75, 20));
			ivjTextField.setAlignmentX(0.0F);
			ivjTextField.setMinimumSize(new java.awt.Dimension(59, 20));
			ivjTextField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextField;
}
private Runnable getTextFieldUpdater() {
	if (textFieldUpdater == null) {
		textFieldUpdater = new TextFieldUpdater();
	}
	return textFieldUpdater;
}
public String getTitle() {
	return getLabel().getText();
}
/**
 * Called whenever a part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
private void handleKeyboardInput(final KeyEvent keyEvent, final int keyEventType) {
	if (keyEventType == KeyEvent.KEY_PRESSED) {
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER) {
			ensureTextFieldValueIsValid();
		}
	}
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// Sets the knob icon to its inactive look before any parts are added.
		setKnobOwner(false);
		setName("TekNumericInput");
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBackground(new java.awt.Color(54,108,161));
		setMaximumSize(new java.awt.Dimension(94, 47));
		setPreferredSize(new java.awt.Dimension(94, 47));
		setSize(101, 47);
		setMinimumSize(new java.awt.Dimension(75, 47));
		add(getEtchedPanel(), getEtchedPanel().getName());
		add(getMPKnobIcon());
		// determine the display resolution
		boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
		// The display mode is read twice; only the second result is used.
		bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
		if(bXGADisplay) {
			// map to XGA resolution   		   
			mapToXGA();	
		}
		
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// The knob icon is added again after the try block; Swing removes a component from its old
	// place before re-adding it, so it still appears once.
	add(getMPKnobIcon(), getMPKnobIcon().getName());

	MouseMonitor mouseMonitor = new MouseMonitor(this);
	addMouseListener(mouseMonitor);
	// The same monitor listens on both the panel and the field; mousePressed tells them apart by
	// event source.
	getTextField().addMouseListener(mouseMonitor);
		
	TextFieldMonitor textFieldMonitor = new TextFieldMonitor();
	getTextField().addKeyListener(textFieldMonitor);

	FocusMonitor focusMonitor = new FocusMonitor();
	getTextField().addFocusListener(focusMonitor);

	// This popup has no units or limits; setModel replaces it with one built from the model.
	keypadPopup = new KeypadPopup(null, getLabel().getText(), null);	
	keypadPopup.addPropertyChangeListener(this);
	
	// Starts inactive: no border, no keypad icon, knob released, and the text set from the model.
	deactivate();
}
public String labelGetText() {
	return getLabel().getText();
}
public void labelSetText(final String text) {
	getLabel().setText(text);
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());		
		JFrame frame;
		frame = new JFrame();

		// This demo builds TekLabelledNumericInput, not this class.
		TekLabelledNumericInput aTekNumericInput;
		aTekNumericInput = new TekLabelledNumericInput();
		aTekNumericInput.labelSetText("Num Input");
		
		
		aTekNumericInput.setDesiredMPKnob(1);
		
		frame.setContentPane(aTekNumericInput);
		frame.setSize(aTekNumericInput.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {	System.exit(0);}	});

		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * map the component of half screen or full screen
 */
 
private void mapMaximumSizeForFullScreen(JComponent jcomp){
	Dimension prefferedSize = jcomp.getMaximumSize();
	jcomp.setMaximumSize(new Dimension((int)prefferedSize.getWidth(),
		(int)(prefferedSize.getHeight()*1.6/1.3)));
}

/**
 * map the component of half screen or full screen
 */
 
private void mapMinimumSizeForFullScreen(JComponent jcomp){
	Dimension prefferedSize = jcomp.getMinimumSize();
	jcomp.setMinimumSize(new Dimension((int)prefferedSize.getWidth(),
		(int)(prefferedSize.getHeight()*1.6/1.3)));
}

/**
 * map the component of half screen or full screen
 */
 
private void mapPreferredSizeForFullScreen(JComponent jcomp){
	Dimension prefferedSize = jcomp.getPreferredSize();
	jcomp.setPreferredSize(new Dimension((int)prefferedSize.getWidth(),
		(int)(prefferedSize.getHeight()*1.6/1.3)));
}
/**
 * Map the medium resolution components to XGA resolution
 */
 	
public void mapToXGA() {

	// At the time initialize calls this, the size was set to 101 by 47 with setSize, so those are
	// the sizes mapped.
	int thiswidth=this.getWidth();
	int thisheight=this.getHeight();
	DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

	mapper.mapPreferredSizeVGAToXGA(this, thiswidth, thisheight); 

	// The knob icon is mapped from a base of 15 by 41.
	int w=15;
	mapper.mapPreferredSizeVGAToXGA(ivjMPKnobIcon, w, 41);
	mapper.mapMaximumSizeVGAToXGA(ivjMPKnobIcon, w, 41);
	mapper.mapMinimumSizeVGAToXGA(ivjMPKnobIcon, w, 41);

	mapper.mapPreferredSizeVGAToXGA(ivjEtchedPanel, 84, thisheight); 
	mapper.mapMaximumSizeVGAToXGA(ivjEtchedPanel, 84, thisheight);
	mapper.mapMinimumSizeVGAToXGA(ivjEtchedPanel, 84, thisheight);

	mapper.mapPreferredSizeVGAToXGA(ivjLabel, 75, 19); 
	mapper.mapMaximumSizeVGAToXGA(ivjLabel, 75, 19);
	mapper.mapMinimumSizeVGAToXGA(ivjLabel, 75, 19);

	mapper.mapPreferredSizeVGAToXGA(ivjKeypadAndTextFieldPanel, 75, 20); 
	mapper.mapMaximumSizeVGAToXGA(ivjKeypadAndTextFieldPanel, 75, 20);
	mapper.mapMinimumSizeVGAToXGA(ivjKeypadAndTextFieldPanel, 75, 20);

	mapper.mapPreferredSizeVGAToXGA(ivjTextField, 75, 20); 
	mapper.mapMaximumSizeVGAToXGA(ivjTextField, 75, 20);
	mapper.mapMinimumSizeVGAToXGA(ivjTextField, 75, 20);

}

/**
 * Shrinks the child components for half or full screen display.
 */
 
public void mapToXGAForHalfOrFullScreen(){

	System.out.println("size changes ");

	int resizeWidth=50;
	int fullscreenWidth=this.getWidth();
	int fullscreenHeight=this.getHeight();

	Component[] components=this.getComponents();
	for(int i=0; i<components.length;i++){
		JComponent jcomp=(JComponent)components[i];
        Dimension minSize=jcomp.getMinimumSize();

        // Minimum width drops by twice resizeWidth, 100 pixels, while the current width drops by
        // 50; a width under 100 gives a negative minimum. Every child must be a JComponent or the
        // cast fails.
        jcomp.setMinimumSize (new Dimension((int)minSize.getWidth()-1*resizeWidth*2,(int)minSize.getHeight()));
        components[i].setSize(components[i].getWidth()-resizeWidth,components[i].getHeight());
	}
}

/**
 * Method to handle events for the PropertyChangeListener interface.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(java.beans.PropertyChangeEvent evt) {
	if (evt.getPropertyName().equals("knobValue")) {
		// The bridge sends knobValue as a Double; another type throws ClassCastException.
		Double newValue = (Double) evt.getNewValue();
		updateAssociatedProperty(newValue.doubleValue());
	}
	if (evt.getPropertyName().equals("keypadValue")) {
		// The keypad reports its value as a string that must parse into a double.
		String str = (String) evt.getNewValue();
		
		// Keypad text that is not a number throws NumberFormatException, which is not caught here.
		Double newValue = new Double(str);
		updateAssociatedProperty(newValue.doubleValue());
	} 
	// Setting the model value inside updateAssociatedProperty comes back here and refreshes the
	// text from the model.
	if (evt.getPropertyName().equals("value")) { 
		// The model's value has changed, so update the text field
		// and the keypadPopup
		setTextFieldValue(String.valueOf(getModel().getValue()));
		// Set the keypad popup min and max values to the current model values.
		keypadPopup.setMMinValue(String.valueOf(getModel().getMinimumValue()));
		keypadPopup.setMMaxValue(String.valueOf(getModel().getMaximumValue()));
		
	}
}

public void releaseKnob() {
}
/**
 * Sets the text to be shown in the text field.
 * @param newCurrentText java.lang.String
 */
private void setCurrentText(String newCurrentText) {
	synchronized (currentText) {
		currentText = newCurrentText;
	}
}
public void setDesiredMPKnob(final int knob) {
	getMPKnobIcon().setDesiredMPKnob(knob);
}
/**
 * Enables or disables the panel and its text field.
 */
public void setEnabled(boolean flag) {
	super.setEnabled(flag);
	getTextField().setEnabled(flag);
	getTextField().setEditable(flag);
}
public void setKeypadTitle(String title) {
	keypadPopup.setTitle(title);
}
/**
 * The field records ownership and the knob icon shows it; both change together.
 */
private void setKnobOwner(final boolean knobOwner) {
	this.knobOwner = knobOwner;
	if (this.knobOwner) getMPKnobIcon().activate();
	else getMPKnobIcon().deactivate();
}
public void setModel(KnobControllerModel newModel) {
	model = newModel;
	// This listener is not removed from the previous model, which keeps sending it events.
	model.addPropertyChangeListener(this);
	setTextFieldValue(String.valueOf(newModel.getValue()));
	// The keypad is rebuilt so its title, units and limits match the new model; the old popup
	// keeps this as listener.
	keypadPopup = new KeypadPopup(null, 
		getLabel().getText(), 
		getModel().getUnits(),
		new Double(getModel().getMinimumValue()).toString(), 
		new Double(getModel().getMaximumValue()).toString());	
	keypadPopup.addPropertyChangeListener(this);
}
/**
 * Formats the given value with its units and shows it in the text field.
 */
private void setTextFieldValue(String newValue) {
	String number = "";
	String multiplier = "";
	
	NumberToScientificFormatter formatter = new NumberToScientificFormatter();
	// newValue must be a parsable number; other text throws NumberFormatException here.
	formatter.setValueToConvert(Double.valueOf(newValue).doubleValue());
	formatter.setNumberOfDigits(6);
	number = formatter.stringForValue();
	// A trailing letter from the formatter is taken as the multiplier, for example "12.5000m"
	// gives "12.5000" and "m".
	if (Character.isLetter(number.charAt(number.length() - 1))) {
		multiplier = "" + number.charAt(number.length() - 1);
		number = number.substring(0, number.length() - 1);
	}
	// If there is a double space, clip off the first two characters.
	int indexOfSpaces = number.indexOf("  ");
	if (indexOfSpaces >= 0) {
		number = number.substring(2);
	}
	// clip off the trailing zeros and any trailing period
	int i = number.length() -1;
	// i stops at 1, so the first two characters are never trimmed; "12.5000" becomes "12.5" and
	// "3.000" becomes "3".
	while (i > 1 && number.charAt(i) == '0') {
		--i;
	}
	if (number.charAt(i) != '.') i++;
	number = number.substring(0,i);
	// If the model has units other than the prefix, append them to the value.
	if ((getModel().getUnits() != null) && (getModel().getUnits().length()>0)) {
		setCurrentText(new StringBuffer()
			.append(String.valueOf(number))
			.append(multiplier)
			.append(getModel().getUnits())
			.toString());
	} else if (multiplier.trim().equals("")) {
		setCurrentText(new StringBuffer()
			.append(String.valueOf(number))
			.append(multiplier)
			.append(getModel().getUnits())
			.toString());
	} else {
		setCurrentText(number + multiplier);
	} 
	// The field is only touched when the text differs, which avoids needless caret and repaint
	// work.
	if (! getCurrentText().equals(getTextField().getText())) {
		if (SwingUtilities.isEventDispatchThread() ) {
			getTextField().setText(getCurrentText());
			getTextField().setCaretPosition(getCaretPosition());
			getTextField().setSelectionStart(0);
			getTextField().setSelectionEnd(0);
			getTextField().repaint();
		} else {
			// Off the event thread the update is queued; the updater reads currentText when it
			// runs, so only the latest text is shown.
			SwingUtilities.invokeLater(getTextFieldUpdater());
		}
	}
}
public void setTitle(String newTitle) {
	getLabel().setText(newTitle);
	keypadPopup.setTitle(newTitle);
}
public String textFieldGetText() {
	return getTextField().getText();
}
public void textFieldSetText(final String t) {
	// If the model has units, format the value through setTextFieldValue();
	// otherwise set the text directly.
	if (getModel().getUnits().length() > 0) {
		setTextFieldValue(t);
	} else {
		setCurrentText(t);
		if (SwingUtilities.isEventDispatchThread() ) {
			getTextField().setText(getCurrentText());
			getTextField().setCaretPosition(getCaretPosition());
			getTextField().setSelectionStart(0);
			getTextField().setSelectionEnd(0);
			getTextField().repaint();
		} else {
			SwingUtilities.invokeLater(getTextFieldUpdater());
		}
	}
}
protected void updateAssociatedProperty(double newValue) {
	if (getModel() != null) {
		Double oldValue = new Double(getModel().getValue());
		getModel().setValue(newValue);
		// The property name is spelled "numbericInputValue", and listeners must use that exact
		// name.
		firePropertyChange("numbericInputValue", oldValue, new Double(newValue));
	} else {
		System.out.println("Null knobModel... no action taken");
	}
}
}
