/*
 * Builds a fixed-size 84x47 panel that stacks a centred title label over a text field, and ties
 * the field to a lazily created TextInputModel. While the field has focus, a keyboard icon and a
 * light-blue line border are shown; on focus loss or Enter, edited text is written to the model. A
 * click on the already focused field opens a KeyboardPopup seeded with the current text. The popup
 * reports back through a "keyboardValue" property event, and this panel listens to the model for
 * "value" events to refresh the field. The focusGained flag, shared by the mouse and focus
 * listeners, makes the first click on the field only take focus.
 */
package tek.swing.support;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.swing.KeyboardPopup;

public class TekLabelledTextInput extends JPanel implements PropertyChangeListener
{
    private JPanel ivjEtchedPanel = null;
	private BoxLayout ivjEtchedPanelBoxLayout = null;
	private JLabel ivjKeyboardIcon = null;
	private JPanel ivjKeyboardIconAndTextFieldPanel = null;
	private TekLabel ivjLabel = null;
	private TekTextField ivjTextField = null;

	// Others
	private KeyboardPopup keyboardPopup = null;
	/**
	 * Created on first getModel call, which also registers this panel as its listener; setModel
	 * swaps the listener onto the replacement.
	 */
	private TextInputModel model = null;

	
	public TekLabelledTextInput() {
		initialize();
	}

	public TekLabelledTextInput(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public TekLabelledTextInput(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	public TekLabelledTextInput(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}
	
	private void activate() {
	    // Together with the icon added below, this is the visible sign that the field is being
	    // edited.
	    getEtchedPanel().setBorder(getCustomBorder());
		// BorderLayout keeps one component per region, so re-adding the icon to "West" after
		// deactivate removed it restores it in place.
		getKeyboardIconAndTextFieldPanel().add(getKeyboardIcon(), "West");
		repaint();
	}
	
	private void deactivate() {
	    // Commits the typed text before the editing decoration is removed, so leaving the field
	    // has the same effect as pressing Enter.
	    ensureTextFieldValueIsValid();
	    getEtchedPanel().setBorder(null);
	    getKeyboardIconAndTextFieldPanel().remove(getKeyboardIcon());
	    repaint();
	}
	
	/**
	 * Pushes the field's text into the model only when it differs from the model's value
	 * (Objects.equals also treats two nulls as equal), so unchanged text fires no model update or
	 * "textInputValue" event.
	 */
	private void ensureTextFieldValueIsValid() {
	    if (getModel() != null)
		{
		String oldValue = getModel().getValue();		
		String newValue = getTextField().getText();
		if (!java.util.Objects.equals(oldValue, newValue))
			updateAssociatedProperty(newValue);
		}    
    }
	
	private LineBorder getCustomBorder() {
	    return new LineBorder(PhoenixLookAndFeel.PHX_LIGHT_BLUE);
	}
	
	private JPanel getEtchedPanel() {
	    if (ivjEtchedPanel == null) {
			try {
				// The field must be set before setLayout runs: getEtchedPanelBoxLayout calls
				// getEtchedPanel again, and finding this field non-null is what stops that call
				// from recursing.
				ivjEtchedPanel = new javax.swing.JPanel();
				ivjEtchedPanel.setName("EtchedPanel");
				ivjEtchedPanel.setPreferredSize(new Dimension(84, 47));
				ivjEtchedPanel.setLayout(getEtchedPanelBoxLayout());
				// The outer panel uses a null layout, so these explicit bounds are what give this
				// panel its size and place inside it.
				ivjEtchedPanel.setBounds(0, 0, 84, 47);
				ivjEtchedPanel.setMaximumSize(new Dimension(84, 47));
				ivjEtchedPanel.setMinimumSize(new Dimension(84, 47));
				getEtchedPanel().add(getLabel(), getLabel().getName());
				getEtchedPanel().add(getKeyboardIconAndTextFieldPanel(), getKeyboardIconAndTextFieldPanel().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEtchedPanel;
	}
	
	private BoxLayout getEtchedPanelBoxLayout() {
		BoxLayout ivjEtchedPanelBoxLayout = null;
		
		// Axis 1 is BoxLayout.Y_AXIS, stacking the 19-pixel-high label above the 20-pixel
		// icon-and-field row.
		try {ivjEtchedPanelBoxLayout = new BoxLayout(getEtchedPanel(), 1);}
		catch (java.lang.Throwable ivjExc) {handleException(ivjExc);}
		return ivjEtchedPanelBoxLayout;
	}

	private JLabel getKeyboardIcon() {
		if ((ivjKeyboardIcon == null)) {
			try {
				ivjKeyboardIcon = new javax.swing.JLabel();
				ivjKeyboardIcon.setName("KeyboardIcon");
				
				// The icon is chosen once, when the label is first built, from the display type.
				if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
					ivjKeyboardIcon.setIcon(new ImageIcon(getClass().getResource("/keyboard_xga.gif")));
				}
				else {
					ivjKeyboardIcon.setIcon(new ImageIcon(getClass().getResource("/keyboard.gif")));
				}
				ivjKeyboardIcon.setText("");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjKeyboardIcon;
	}

	private JPanel getKeyboardIconAndTextFieldPanel() {
		if ((ivjKeyboardIconAndTextFieldPanel == null)) {
			try {
				ivjKeyboardIconAndTextFieldPanel = new javax.swing.JPanel();
				ivjKeyboardIconAndTextFieldPanel.setName("KeyboardIconAndTextFieldPanel");
				ivjKeyboardIconAndTextFieldPanel.setPreferredSize(new Dimension(75, 20));
				ivjKeyboardIconAndTextFieldPanel.setLayout(new BorderLayout());
				ivjKeyboardIconAndTextFieldPanel.setMaximumSize(new Dimension(75, 20));
				ivjKeyboardIconAndTextFieldPanel.setMinimumSize(new Dimension(75, 20));
				// The icon is added here and removed again by deactivate at the end of initialize,
				// so at rest only the field shows in this row.
				getKeyboardIconAndTextFieldPanel().add(getKeyboardIcon(), "West");
				getKeyboardIconAndTextFieldPanel().add(getTextField(), "Center");				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjKeyboardIconAndTextFieldPanel;
	}

	protected TekLabel getLabel() {
        if (ivjLabel == null) {
			try {
				ivjLabel = new tek.swing.support.TekLabel();
				ivjLabel.setName("Label");
				ivjLabel.setText("?????");
				ivjLabel.setMaximumSize(new Dimension(75, 19));
				ivjLabel.setHorizontalTextPosition(0);
				ivjLabel.setPreferredSize(new Dimension(75, 19));
				ivjLabel.setAlignmentX((float)0.5);
				ivjLabel.setMinimumSize(new Dimension(75, 19));
				ivjLabel.setHorizontalAlignment(0);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel;
	}

	public TextInputModel getModel() {
		if (null == model) {
		    model = new TextInputModel();
		    model.addPropertyChangeListener(this);
		}
		return model;
	}
	
	protected TekTextField getTextField() {
	    if ((ivjTextField == null)) {
			try {
				ivjTextField = new TekTextField();
				ivjTextField.setName("TextField");
				ivjTextField.setMaximumSize(new Dimension(75, 20));
				ivjTextField.setPreferredSize(new Dimension(75, 20));
				ivjTextField.setAlignmentX((float)0.0);
				ivjTextField.setMinimumSize(new Dimension(53, 20));
				ivjTextField.setHorizontalAlignment(0);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTextField;
	}
	
	public String getTitle() {
		return getLabel().getText();
	}
	
	private void handleException(Throwable exception) {
	}

	/**
	 * Only Enter on a key press commits the text; other keys just edit the field.
	 */
	private void handleKeyboardInput(KeyEvent keyEvent, int keyEventType) {
		if (keyEventType == KeyEvent.KEY_PRESSED) {
			int keyPressed = keyEvent.getKeyCode();
			
			if(keyPressed == KeyEvent.VK_ENTER) {
			    ensureTextFieldValueIsValid();
			}
		}
   }

	private void initialize() {
		try {
			setName("TekTextInput");
			setPreferredSize(new Dimension(84, 47));
			// With no layout manager, the etched panel sizes itself from its own setBounds.
			setLayout(null);
			setSize(84, 47);
			setMaximumSize(new Dimension(84, 47));
			setMinimumSize(new Dimension(84, 47));
			add(getEtchedPanel(), getEtchedPanel().getName());
		} catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
        
        MouseMonitor mouseMonitor = new MouseMonitor(this);
        this.addMouseListener(mouseMonitor);
        getTextField().addMouseListener(mouseMonitor);

        TextFieldMonitor textFieldMonitor = new TextFieldMonitor();
        getTextField().addKeyListener(textFieldMonitor);
        
        FocusMonitor focusMonitor = new FocusMonitor();
        getTextField().addFocusListener(focusMonitor);
        
        // The popup gets the label text as it is during construction, so a later setTitle is not
        // passed on to it.
        keyboardPopup = new KeyboardPopup(null, getLabel().getText());
        keyboardPopup.addPropertyChangeListener(this);
        
        // Starts in the unfocused look: no border and no keyboard icon.
        deactivate();
    }
    
	public static void main(String[] args)
	{
		try {
		    UIManager.setLookAndFeel(new PhoenixLookAndFeel());
			JFrame frame = new javax.swing.JFrame();
			TekLabelledTextInput aPanel = new TekLabelledTextInput();
			frame.getContentPane().add("Center", aPanel);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * "keyboardValue" comes from the popup and is written into the model; "value" comes from the
	 * model and is copied into the field, so a popup entry reaches the field through the model.
	 */
	public void propertyChange(PropertyChangeEvent evt) {		
 		if (evt.getPropertyName().equals("keyboardValue")) {
 		    updateAssociatedProperty((String)evt.getNewValue());
		}
 		if (evt.getPropertyName().equals("value")) {
 	        setTextFieldValue(getModel().getValue());
		}
 	}

	/**
	 * getComponents returns only direct children, i.e. the etched panel, so the nested text field
	 * is handled separately and also made read-only when disabled.
	 */
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) components[i].setEnabled(flag);
		getTextField().setEnabled(flag);
		getTextField().setEditable(flag);
	}


	protected void setLabel(TekLabel newLabel) {
		ivjLabel = newLabel;
	}

	public void setModel(TextInputModel newModel) {
		if (model != null)
			model.removePropertyChangeListener(this);
		this.model = newModel;
		model.addPropertyChangeListener(this);
		setTextFieldValue(newModel.getValue());
	}

	protected void setTextField(TekTextField newTextField) {
		ivjTextField = newTextField;
	}
	
	/**
	 * newValue must not be null, since its length is read to place the caret; clearing the
	 * selection first leaves no highlighted text after a programmatic update.
	 */
	public void setTextFieldValue(String newValue) {
	    getTextField().setText(newValue);
		getTextField().setSelectionStart(0);
		getTextField().setSelectionEnd(0);
		getTextField().setCaretPosition(newValue.length()); // Position caret cursor at very end
		getTextField().repaint();
	}
	
	public void setTitle(String aTitle) {
		getLabel().setText(aTitle);
	}

	static class MouseMonitor extends MouseAdapter {
		private final TekLabelledTextInput owner;

		MouseMonitor(TekLabelledTextInput owner) {
			this.owner = owner;
		}

		/**
		 * First click on the field while focusGained is false only takes focus; a click on the
		 * panel moves focus to the field; only a click when the field already has focus opens the
		 * popup and consumes the event.
		 */
		public void mousePressed(MouseEvent e) {
			if (!owner.focusGained && (e.getSource() == owner.getTextField())) {
			    owner.focusGained = true;
				return;
			}
			
			if (!owner.getTextField().hasFocus()) {
				owner.getTextField().requestFocus();
				owner.focusGained = true;
				return;
			}
			
			String value = owner.getTextField().getText();
			owner.keyboardPopup.reInitializeDialog(value);
			owner.keyboardPopup.show();
			e.consume();
			owner.focusGained = true;
		}
	}
    
    class FocusMonitor implements FocusListener {
        public void focusGained(FocusEvent e) {
        	if (e.getSource() == getTextField())
				activate();
        }
        
        public void focusLost(FocusEvent e) {
        	// Reset on every focus loss so the next click on the field counts as a first click
        	// again.
        	focusGained = false;
        	if (e.getSource() == getTextField())
				deactivate();
        }
	}
	
	class TextFieldMonitor implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if (e.getSource() == getTextField()) {
				 handleKeyboardInput(e, KeyEvent.KEY_PRESSED);		
	        }
        }
        public void keyReleased(KeyEvent e) { }
        public void keyTyped(KeyEvent e) { }
    }
    
    /**
     * Listeners see "textInputValue" with the model's previous and new value; for example old "5"
     * and new "7" fires, while equal non-null values fire nothing.
     */
    protected void updateAssociatedProperty(String newValue)
	{
		if (getModel() != null)
		{
			String oldValue = getModel().getValue();
			getModel().setValue(newValue);
			firePropertyChange("textInputValue", oldValue, newValue);
		}
		else
			System.out.println("Null knobModel... no action taken");
	}
	
	private boolean focusGained = false;
}
