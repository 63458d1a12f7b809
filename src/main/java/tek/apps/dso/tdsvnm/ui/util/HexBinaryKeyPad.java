/*
 * Modal Swing keypad that edits one hex or binary value held by a
 * DataFormatTextFieldWithKeypadButtonModel. setModel must be called before the keypad buttons,
 * typing, Apply or Enter are used, because those paths read the model's format and data type.
 * Keypad buttons, typed characters and the Backspace key go through updateTextField. It inserts or
 * deletes at the caret, regroups the digits with spaces, and rejects any result longer than
 * validateLength allows for that format and data type. Apply or Enter writes the text back to the
 * model unless validateForIDAndDLC returns true, then disposes the dialog. Switching format swaps
 * the hex and binary keypad panels and moves the field.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.TekLabel;
import tek.swing.support.TekPushButton;

/**
 * Modal keypad dialog for entering values in hex or binary format.
 */
public class HexBinaryKeyPad extends JDialog implements PropertyChangeListener {
   /**
    * Format names compared with the model's getFormatType() and also used as the combo box items,
    * so the filters and layout switches depend on this exact text.
    */
   public static final String FORMAT_HEX = "Hex";
   public static final String FORMAT_BINARY = "Binary";
   /**
    * Copy of the field text that Clear, the format switches and the Bksp button keep in step;
    * edits through updateTextField set the field directly and leave it as it was.
    */
   String displayString = "";	
   /**
    * Group width of the layout on screen: 2 while the hex keypad is shown, 8 while the binary
    * keypad is shown; the default matches the hex layout the dialog starts with.
    */
   int spaceCount = 2;
   /**
    * Created near the end of jbInit; addPropertyChangeListener and removePropertyChangeListener
    * delegate to it.
    */
   private PropertyChangeSupport pcs = null;
   /**
    * Action codes for updateTextField. INSERT_NUMBER_LETTER inserts at the caret and BACKSPACE
    * removes the character before it. CLEAR reaches the switch's default case, which leaves the
    * new text empty and so empties the field.
    */
   private final int INSERT_NUMBER_LETTER = 0;
   private final int BACKSPACE = 1;
   private final int CLEAR = 2;
   /**
    * Edited value; typed characters and the Backspace key are consumed by the key listener, so
    * they reach the text only through updateTextField.
    */
   JFormattedTextField FormattedTextField = new JFormattedTextField();
   TekLabel LSBLabel = new TekLabel();
   TekLabel FormatLabel = new TekLabel();
   /**
    * Hidden in jbInit, but its item listener still switches layouts whenever its selection
    * changes; formatChanged performs the same switch for callers.
    */
   JComboBox FormatCombo = new JComboBox  ();
   /**
    * Hex keypad with a null layout, so its buttons sit at their setBounds positions; it is swapped
    * in and out of the content pane with BinaryPanel.
    */
   JPanel HexPanel = new JPanel();
   TekPushButton AButton = new TekPushButton();
   TekPushButton CButton = new TekPushButton();
   TekPushButton BButton = new TekPushButton();
   TekPushButton DButton = new TekPushButton();
   TekPushButton EButton = new TekPushButton();
   TekPushButton FButton = new TekPushButton();
   TekPushButton SixButton = new TekPushButton();
   TekPushButton FiveButton = new TekPushButton();
   TekPushButton FourButton = new TekPushButton();
   TekPushButton XButton = new TekPushButton();
   TekPushButton ThreeButton = new TekPushButton();
   TekPushButton OneButton = new TekPushButton();
   TekPushButton NineButton = new TekPushButton();
   TekPushButton EightButton = new TekPushButton();
   TekPushButton SevenButton = new TekPushButton();
   TekPushButton ZeroButton = new TekPushButton();
   TekPushButton TwoButton = new TekPushButton();
   TekPushButton CloseButton = new TekPushButton();
   JPanel UtilPanel = new JPanel();
   TekPushButton ClearButton = new TekPushButton();
   TekPushButton RightButton = new TekPushButton();
   TekPushButton BackSpaceButton = new TekPushButton();
   TekPushButton LeftButton = new TekPushButton();
   TekPushButton HomeButton = new TekPushButton();
   FlowLayout flowLayout1 = new FlowLayout();
   TekPushButton ApplyButton = new TekPushButton();
   /**
    * Binary keypad on the panel's default flow layout, so its three buttons are placed in the
    * order they are added and their bounds are not used for placement.
    */
   JPanel BinaryPanel = new JPanel();
   TekPushButton BinXButton = new TekPushButton();
   TekPushButton BinZeroButton = new TekPushButton();
   TekPushButton BinOneButton = new TekPushButton();
   /**
    * Shared by every hex keypad button; the pressed button's label is the text inserted, so
    * relabelling a button changes what it types.
    */
   ActionListener HexActionListener = new java.awt.event.ActionListener()
       {
           public void actionPerformed(ActionEvent ae)
           {
               HexEvent(((JButton)ae.getSource()).getText());
           }
       };
   /**
    * Attached to the text field in myInit; pressed and typed events go to handleKeyboardInput, and
    * releases are ignored.
    */
   KeyListener HexKeyListener = new java.awt.event.KeyListener()
       {
           public void keyTyped(KeyEvent e)
           {
               handleKeyboardInput(e, KeyEvent.KEY_TYPED);
           }
           
           public void keyPressed(KeyEvent e)
           {
               handleKeyboardInput(e, KeyEvent.KEY_PRESSED);
           }
           
           public void keyReleased(KeyEvent e) {
           }
       };
   
   
   /**
    * Shared by the three binary buttons; like the hex listener, it passes the button label on as
    * the text to insert.
    */
   ActionListener BinActionListener = new java.awt.event.ActionListener()
       {
           public void actionPerformed(ActionEvent ae)
           {
               BinEvent(((JButton)ae.getSource()).getText());
           }
       };
   /**
    * Forwards key events to handleKeyboardInput in the same way as HexKeyListener.
    */
   KeyListener BinKeyListener = new java.awt.event.KeyListener()
       {
           public void keyTyped(KeyEvent e)
           {
               handleKeyboardInput(e, KeyEvent.KEY_TYPED);
           }
           
           public void keyPressed(KeyEvent e)
           {
               handleKeyboardInput(e, KeyEvent.KEY_PRESSED);
           }
           
           public void keyReleased(KeyEvent e) {
           }
       };
  
    
  
   
   /**
    * Source of format type, data type, title and initial data; the keypad, keyboard, Apply and
    * Enter paths all call getModel() on it.
    */
   private DataFormatTextFieldWithKeypadButtonModel model;
		
   /**
    * HexBinaryKeyPad default constructor
    */
	public HexBinaryKeyPad() {
		super();
		// Exceptions from building the UI are printed and swallowed, so construction still returns
		// and the dialog may be only partly built.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Main entry point.
	 * @param args java.lang.String[]
	 */
	public static void main(String[] args) {		
		// Standalone launch that shows the dialog without calling setModel, so the title and field
		// keep the defaults from jbInit.
		HexBinaryKeyPad editorwindow = new HexBinaryKeyPad();
		editorwindow.setDefaultCloseOperation(JDialog.EXIT_ON_CLOSE);
		editorwindow.setVisible(true);		
	}
	
	/**
	 * Builds and lays out the dialog's components.
	 */
	private void jbInit() throws Exception {
		
		UIManager.getLookAndFeel();
        // Installs the look and feel through UIManager, which affects the whole application,
        // before any component here is styled; the dark-blue backgrounds below come from the same
        // class.
        UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		// Modal, so setVisible on this dialog blocks its caller until dispose runs from Close,
		// Apply or Enter.
		setModal(true);
		setResizable(false);
		FormattedTextField.setCursor(null);
		FormattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		FormattedTextField.setText("");
		setTitle("Trigger Setup");
		// Null layout: each direct child of the content pane is placed only by its setBounds call
		// within the fixed 535 by 235 size.
		getContentPane().setLayout(null);
		setSize(535,235);
		getContentPane().setBackground(PhoenixLookAndFeel.PHX_DARK_BLUE);
		FormattedTextField.setBounds(new Rectangle(170, 16, 173, 21));
		LSBLabel.setFont(new Font("Dialog", 1, 12));
		FormatLabel.setFont(new Font("Dialog", 1, 12));
		FormatLabel.setVisible(false);
		FormatLabel.setText("Format");
		FormatLabel.setBounds(new Rectangle(33, 88, 44, 21));
		FormatCombo.setName("");
		FormatCombo.setVisible(false);
		FormatCombo.setBounds(new Rectangle(13, 107, 78, 23));
		// Item changes on the combo reach FormatCombo_itemStateChanged through an adapter class.
		FormatCombo.addItemListener(new HexBinaryKeyPad_FormatCombo_itemAdapter(this));
		HexPanel.setBackground(PhoenixLookAndFeel.PHX_DARK_BLUE);
		HexPanel.setSize(new Dimension(295, 125));
		HexPanel.setLayout(null);
		AButton.setBounds(new Rectangle(13, 5, 41, 25));
		AButton.setFont(new Font("Dialog", 1, 12));
		AButton.setText("A");
		CButton.setBounds(new Rectangle(105, 5, 41, 25));
		CButton.setFont(new Font("Dialog", 1, 12));
		CButton.setText("C");
		BButton.setBounds(new Rectangle(59, 5, 41, 25));
		BButton.setFont(new Font("Dialog", 1, 12));
		BButton.setText("B");
		DButton.setBounds(new Rectangle(151, 5, 41, 25));
		DButton.setFont(new Font("Dialog", 1, 12));
		DButton.setText("D");
		EButton.setBounds(new Rectangle(197, 5, 39, 25));
		EButton.setFont(new Font("Dialog", 1, 12));
		EButton.setText("E");
		FButton.setBounds(new Rectangle(241, 5, 39, 25));
		FButton.setFont(new Font("Dialog", 1, 12));
		FButton.setText("F");
		SixButton.setBounds(new Rectangle(241, 63, 41, 25));
		SixButton.setFont(new Font("Dialog", 1, 12));
		SixButton.setText("6");
		FiveButton.setBounds(new Rectangle(197, 63, 41, 25));
		FiveButton.setFont(new Font("Dialog", 1, 12));
		FiveButton.setText("5");
		FourButton.setBounds(new Rectangle(151, 63, 41, 25));
		FourButton.setFont(new Font("Dialog", 1, 12));
		FourButton.setText("4");
		XButton.setBounds(new Rectangle(59, 91, 41, 25));
		XButton.setFont(new Font("Dialog", 1, 12));
		XButton.setText("X");
		ThreeButton.setBounds(new Rectangle(241, 91, 41, 25));
		ThreeButton.setFont(new Font("Dialog", 1, 12));
		ThreeButton.setText("3");
		OneButton.setBounds(new Rectangle(151, 91, 41, 25));
		OneButton.setFont(new Font("Dialog", 1, 12));
		OneButton.setText("1");
		NineButton.setBounds(new Rectangle(241, 35, 41, 25));
		NineButton.setFont(new Font("Dialog", 1, 12));
		NineButton.setText("9");
		EightButton.setBounds(new Rectangle(197, 35, 41, 25));
		EightButton.setFont(new Font("Dialog", 1, 12));
		EightButton.setText("8");
		SevenButton.setBounds(new Rectangle(151, 35, 41, 25));
		SevenButton.setFont(new Font("Dialog", 1, 12));
		SevenButton.setText("7");
		ZeroButton.setBounds(new Rectangle(105, 91, 41, 25));
		ZeroButton.setFont(new Font("Dialog", 1, 12));
		ZeroButton.setText("0");
		TwoButton.setBounds(new Rectangle(197, 91, 41, 25));
		TwoButton.setFont(new Font("Dialog", 1, 12));
		TwoButton.setText("2");
		CloseButton.setBounds(new Rectangle(443, 126, 70, 30));
		CloseButton.setFont(new Font("Dialog", 1, 12));
		CloseButton.setText("Close");
		CloseButton.addActionListener(new HexBinaryKeyPad_CloseButton_actionAdapter(this));
		// UtilPanel uses flowLayout1, so Home, left, Bksp, right and Clear appear in the order
		// they are added below.
		UtilPanel.setBounds(new Rectangle(100, 38, 323, 38));
		UtilPanel.setBackground(PhoenixLookAndFeel.PHX_DARK_BLUE);
		UtilPanel.setLayout(flowLayout1);
		ClearButton.setFont(new Font("Dialog", 1, 12));
		ClearButton.setText("Clear");
		ClearButton.addActionListener(new HexBinaryKeyPad_ClearButton_actionAdapter(this));
		RightButton.setFont(new Font("Dialog", 1, 12));
		RightButton.setText("==>");
		RightButton.addActionListener(new HexBinaryKeyPad_RightButton_actionAdapter(this));
		BackSpaceButton.setFont(new Font("Dialog", 1, 12));
		BackSpaceButton.setText("Bksp");
		BackSpaceButton.addActionListener(new HexBinaryKeyPad_BackSpaceButton_actionAdapter(this));
		LeftButton.setFont(new Font("Dialog", 1, 12));
		LeftButton.setText("<==");
		LeftButton.addActionListener(new HexBinaryKeyPad_LeftButton_actionAdapter(this));
		HomeButton.setFont(new Font("Dialog", 1, 12));
		HomeButton.setText("Home");
		HomeButton.addActionListener(new HexBinaryKeyPad_HomeButton_actionAdapter(this));
		ApplyButton.setBounds(new Rectangle(442, 86, 70, 30));
		ApplyButton.setFont(new Font("Dialog", 1, 12));
		ApplyButton.setText("Apply");
		ApplyButton.addActionListener(new HexBinaryKeyPad_ApplyButton_actionAdapter(this));
		BinaryPanel.setSize(new Dimension(164, 35));
		BinaryPanel.setBackground(PhoenixLookAndFeel.PHX_DARK_BLUE);
		BinXButton.setBounds(new Rectangle(59, 91, 41, 25));
		BinXButton.setFont(new Font("Dialog", 1, 12));
		BinXButton.setText("X");
		BinZeroButton.setFont(new Font("Dialog", 1, 12));
		BinZeroButton.setText("0");
		BinOneButton.setFont(new Font("Dialog", 1, 12));
		BinOneButton.setText("1");
		HexPanel.add(AButton, null);
		HexPanel.add(BButton, null);
		HexPanel.add(CButton, null);
		HexPanel.add(DButton, null);
		HexPanel.add(EButton, null);
		HexPanel.add(FButton, null);
		HexPanel.add(SixButton, null);
		HexPanel.add(FourButton, null);
		HexPanel.add(FiveButton, null);
		HexPanel.add(NineButton, null);
		HexPanel.add(EightButton, null);
		HexPanel.add(SevenButton, null);
		HexPanel.add(OneButton, null);
		HexPanel.add(XButton, null);
		HexPanel.add(ZeroButton, null);
		HexPanel.add(TwoButton, null);
		HexPanel.add(ThreeButton, null);
		getContentPane().add(LSBLabel, null);
		getContentPane().add(UtilPanel, null);
		getContentPane().add(ApplyButton, null);
		// BinaryPanel is filled here, but it joins the content pane only when the binary format is
		// selected; HexPanel is the keypad shown at start.
		BinaryPanel.add(BinXButton, null);
		BinaryPanel.add(BinOneButton, null);
		BinaryPanel.add(BinZeroButton, null);
		getContentPane().add(CloseButton, null);
		getContentPane().add(FormattedTextField, null);
		UtilPanel.add(HomeButton, null);
		UtilPanel.add(LeftButton, null);
		UtilPanel.add(BackSpaceButton, null);
		UtilPanel.add(RightButton, null);
		UtilPanel.add(ClearButton, null);
		getContentPane().add(FormatLabel, null);
		getContentPane().add(FormatCombo, null);
		HexPanel.setBounds(new Rectangle(114, 76, 295, 125));
		getContentPane().add(HexPanel, null);
		LSBLabel.setText("LSB");
		LSBLabel.setBounds(new Rectangle(344, 16, 27, 21));
		
		FormatCombo.addItem(FORMAT_HEX);
		FormatCombo.addItem(FORMAT_BINARY);
	
		
		pcs = new PropertyChangeSupport(this);
	
		
		// Keypad and keyboard listeners are attached last, once every button and the field are
		// configured.
		myInit();
		
	}
	/**
	   * Attaches the keypad and keyboard listeners.
	   */
	  private void myInit() {
		   AButton.addActionListener(HexActionListener);
		   CButton.addActionListener(HexActionListener);
		   BButton.addActionListener(HexActionListener);
		   DButton.addActionListener(HexActionListener);	   
		   EButton.addActionListener(HexActionListener);
		   FButton.addActionListener(HexActionListener);
		   ZeroButton.addActionListener(HexActionListener);
		   OneButton.addActionListener(HexActionListener);
		   TwoButton.addActionListener(HexActionListener);
		   ThreeButton.addActionListener(HexActionListener);
		   FourButton.addActionListener(HexActionListener);
		   FiveButton.addActionListener(HexActionListener);
		   SixButton.addActionListener(HexActionListener);
		   SevenButton.addActionListener(HexActionListener);
		   EightButton.addActionListener(HexActionListener);
		   NineButton.addActionListener(HexActionListener);
		   XButton.addActionListener(HexActionListener);
		   BinZeroButton.addActionListener(BinActionListener);
		   BinOneButton.addActionListener(BinActionListener);
		   BinXButton.addActionListener(BinActionListener);
		   // Only the hex key listener is attached. handleKeyboardInput chooses hex or binary
		   // filtering from the model's format type, so the accepted keys follow the model, not
		   // the listener.
		   FormattedTextField.addKeyListener(HexKeyListener);
	 	}
	
	
	 /**
	  * Button entry for the hex keypad; BinEvent does the same, and both end in onButtonEvent.
	  */
	 final void HexEvent(String c)
	   {
		   onButtonEvent(c);
	   }
    
      final void BinEvent(String c)
      {
	  onButtonEvent(c);
      }
      
      /**
       * Pre-check on raw length: a press is dropped when one more character would pass the
       * validateLength limit. Example for Standard hex with limit 4: field "AB C" has length 4,
       * and 4 + 1 > 4, so nothing is inserted. updateTextField checks again after regrouping,
       * because regrouping can add a space.
       */
      private void onButtonEvent(String c)
	   {
          if ((FormattedTextField.getText().length() + 1) > validateLength(getModel().getFormatType(), getModel().getDataType()))
              return;
		   updateTextField(INSERT_NUMBER_LETTER,c);
	   }
    
      
  
	/**
	 * FormatCombo_itemStateChanged
	 * @param e ItemEvent
	 */
	public void FormatCombo_itemStateChanged(ItemEvent e) {
		// Only SELECTED events act; the DESELECTED event that also fires on a selection change is
		// ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Binary clears the value, widens the field to 490 pixels with the LSB label at its
			// right end, and swaps BinaryPanel in for HexPanel.
			if (((String)e.getItem()).equals(FORMAT_BINARY)) {
                                displayString = "";
                                FormattedTextField.setText(displayString);
				FormattedTextField.setBounds(new Rectangle(5, 16, 490, 21));
				LSBLabel.setBounds(new Rectangle(498, 16, 27, 21));
				this.getContentPane().remove(HexPanel);
				BinaryPanel.setLocation(167, 94);
				this.getContentPane().add(BinaryPanel);
				spaceCount = 8;
			} else if (((String)e.getItem()).equals(FORMAT_HEX)) {
                                displayString = "";
                                FormattedTextField.setText(displayString);
				FormattedTextField.setBounds(new Rectangle(170, 16, 173, 21));
				LSBLabel.setBounds(new Rectangle(346, 16, 27, 21));
				this.getContentPane().remove(BinaryPanel);
				HexPanel.setLocation(114, 76);
				this.getContentPane().add(HexPanel);
				spaceCount = 2;
			}
			
			// Repaint and revalidate so the removed and added panels show at once.
			this.update(this.getGraphics());
			this.getContentPane().validate();
		}
	}
	
	/**
	 * Same layout switch as the combo handler, for callers that pass the format name directly. A
	 * name matching neither constant changes nothing but still triggers the repaint.
	 */
	public void formatChanged(String format) {
		if (format.equals(FORMAT_BINARY)) {
                        displayString = "";
                        FormattedTextField.setText(displayString);
			FormattedTextField.setBounds(new Rectangle(5, 16, 490, 21));
			LSBLabel.setBounds(new Rectangle(498, 16, 27, 21));
			this.getContentPane().remove(HexPanel);
			BinaryPanel.setLocation(167, 94);
			this.getContentPane().add(BinaryPanel);
			spaceCount = 8;
		} else if (format.equals(FORMAT_HEX)) {
                        displayString = "";
                        FormattedTextField.setText(displayString);
			FormattedTextField.setBounds(new Rectangle(170, 16, 173, 21));
			LSBLabel.setBounds(new Rectangle(346, 16, 27, 21));
			this.getContentPane().remove(BinaryPanel);
			HexPanel.setLocation(114, 76);
			this.getContentPane().add(HexPanel);
			spaceCount = 2;
		}
		
		this.update(this.getGraphics());
		this.getContentPane().validate();
	}
	
	/**
	 * CloseButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void CloseButton_actionPerformed(ActionEvent e) {
		// Closes without writing the field text to the model.
		dispose();
	}
	
	/**
	 * ApplyButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void ApplyButton_actionPerformed(ActionEvent e) {
        // The text is written to the model only when validateForIDAndDLC returns false; either way
        // the dialog closes, as it does on Enter.
        if (!getModel().validateForIDAndDLC(FormattedTextField.getText()))
            getModel().setData(FormattedTextField.getText());
		dispose();	
	}
	
	/**
	 * getText
	 * @return String
	 */
	private String getText() {
		return FormattedTextField.getText();
	}
	
	/**
	 * Sets the text field value and selects all of it.
	 * @param text String
	 */
	private void SetText(String text) {
		// Selecting the whole text makes the first key or button press replace it, because
		// updateTextField removes a selection before inserting.
		FormattedTextField.setText(text);
                FormattedTextField.setSelectionStart(0);
                FormattedTextField.setSelectionEnd(text.length());
	}
	
	/**
	 * ClearButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void ClearButton_actionPerformed(ActionEvent e) {
                // Empties the field directly rather than through updateTextField, so no length
                // check applies.
                displayString = "";
                FormattedTextField.setText(displayString);
	}
	
	/**
	 * HomeButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void HomeButton_actionPerformed(ActionEvent e) {
                // Focus is requested first so the caret shows in the field after the button has
                // taken the click.
                FormattedTextField.requestFocusInWindow();
		FormattedTextField.setCaretPosition(0);
	}
	
	
	/**
	 * LeftButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void LeftButton_actionPerformed(ActionEvent e) {
		// Moves one position left and does nothing at position 0; spaces count as positions, so
		// crossing a group gap takes one extra press.
		int car = FormattedTextField.getCaretPosition();
		if (car != 0) {
                        FormattedTextField.requestFocusInWindow();
			FormattedTextField.setCaretPosition(car-1);
		}
	}
	
	/**
	 * RightButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void RightButton_actionPerformed(ActionEvent e) {
		int car = FormattedTextField.getCaretPosition();
		
		// Stops at the document length, the last valid caret position.
		if (car != FormattedTextField.getDocument().getLength()) {
                        FormattedTextField.requestFocusInWindow();
			FormattedTextField.setCaretPosition(car+1);
		}
	}
	
	/**
	 * BackSpaceButton_actionPerformed
	 * @param e ActionEvent
	 */
	public void BackSpaceButton_actionPerformed(ActionEvent e) {
		// Deletes straight from the document, not through updateTextField, so the rest is not
		// regrouped. With "AB C" and the caret after B, the result is "A C".
		int car = FormattedTextField.getCaretPosition();
		
		if (car != 0) {
                        FormattedTextField.requestFocusInWindow();
			try {
				FormattedTextField.getDocument().remove(car-1,1);
				displayString = FormattedTextField.getText();
			} catch (Exception e1) {e1.printStackTrace();}
		}
	}
	/**
	   * removePropertyChangeListener
	   * @param listener java.beans.PropertyChangeListener
	   */
	  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		  pcs.removePropertyChangeListener(listener);
	  }
	  /**
	   * addPropertyChangeListener
	   * @param listener PropertyChangeListener
	   */
	  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		  pcs.addPropertyChangeListener(listener);
	  }
	  /**
	   * propertyChange
	   * @param pce PropertyChangeEvent
	   */
	  public synchronized void propertyChange(PropertyChangeEvent pce) {
		  try {
			  if (pce != null) {
				  final PropertyChangeEvent thisEvt = pce;
				  if (SwingUtilities.isEventDispatchThread()) {
					  processPropertyEvent(thisEvt);
				  } else {
					  Runnable invokeThread = new Runnable() {
						  public void run() {
							  processPropertyEvent(thisEvt);
						  }
					  };
					  SwingUtilities.invokeLater(invokeThread);
					  Thread.yield();
				  }
			  }
		  } catch (Exception t) {
			  System.out.println(this.getClass().getName()+".propertyChange:");
		  }
	  }
	  /**
	   * processPropertyEvent
	   * @param e PropertyChangeEvent
	   */
	  final void processPropertyEvent(PropertyChangeEvent e) {
		  
		  
	  }
        /**
         * KEY_PRESSED handles Enter, Backspace and the paste keys; KEY_TYPED handles characters.
         * Every typed event is consumed at the end, so the field never inserts a character by
         * itself.
         */
        final void handleKeyboardInput(KeyEvent keyEvent, int keyEventType) {
            if (keyEventType == KeyEvent.KEY_PRESSED) {
                int keyCode = keyEvent.getKeyCode();

                // Enter acts like Apply: it writes the text back unless validateForIDAndDLC
                // returns true, then closes.
                if (keyCode == KeyEvent.VK_ENTER){
                    if (!getModel().validateForIDAndDLC(FormattedTextField.getText()))
                        getModel().setData(FormattedTextField.getText());
                    
                    dispose();
                }else if (keyCode == KeyEvent.VK_BACK_SPACE) {
                    // The event is consumed after the edit so the field's own delete action does
                    // not remove a second character.
                    updateTextField(BACKSPACE, null);
                    keyEvent.consume();
                } else if ((keyCode == KeyEvent.VK_CONTROL) |
                           (keyCode == KeyEvent.VK_V) | (keyCode == KeyEvent.VK_PASTE)){
                    // block pasting into the field
                    keyEvent.consume();
                }
            }else if (keyEventType == KeyEvent.KEY_TYPED) {
                char keyChar = keyEvent.getKeyChar();
                
                // Only letters and digits are handled; spaces and punctuation fall through to the
                // final consume and are dropped.
                if (Character.isLetterOrDigit(keyChar)) {
                    String formatType = getModel().getFormatType();
                        
                    // Hex accepts 0 to 9, a to f, A to F, and x or X; the character is inserted in
                    // the case it was typed.
                    if (formatType.equals(FORMAT_HEX)) {
                        if (!((keyChar == '0') | (keyChar == '1') |
                              (keyChar == '2') | (keyChar == '3') |
                              (keyChar == '4') | (keyChar == '5') |
                              (keyChar == '6') | (keyChar == '7') |
                              (keyChar == '8') | (keyChar == '9') |
                              (keyChar == 'a') | (keyChar == 'b') |
                              (keyChar == 'c') | (keyChar == 'd') |
                              (keyChar == 'e') | (keyChar == 'f') |
                              (keyChar == 'x') | (keyChar == 'A') |
                              (keyChar == 'B') | (keyChar == 'C') |
                              (keyChar == 'D') | (keyChar == 'E') |
                              (keyChar == 'F') | (keyChar == 'X'))) {
                            keyEvent.consume();
                            return;
                        }
                    } else if (formatType.equals(FORMAT_BINARY)) {
                        if (!((keyChar == '0') | (keyChar == '1') |
                              (keyChar == 'x') | (keyChar == 'X'))) {
                            keyEvent.consume();
                            return;
                        }
                    }

                    // Unlike onButtonEvent, typing has no length pre-check; the limit is applied
                    // in updateTextField after regrouping. For Standard hex, typing D after "AB C"
                    // gives "AB CD" of length 5, above 4, so "AB C" is restored.
                    updateTextField(INSERT_NUMBER_LETTER, String.valueOf(keyChar));
                }

                keyEvent.consume();
            }
        }

            /**
             * Applies one edit at the caret and regroups on insert. It then checks the limit and
             * sets the text, the caret and an empty selection; an over-long result puts the
             * earlier text back.
             */
            private void updateTextField(int action, String insertText) {
                int caretPos =  FormattedTextField.getCaretPosition();
                int selectionStartPos =  FormattedTextField.getSelectionStart();
                int selectionEndPos =  FormattedTextField.getSelectionEnd();

                String oldResultText =  FormattedTextField.getText();
                String newResultText = "";

                // a selection is removed first when inserting or deleting
                if ((selectionStartPos != selectionEndPos) &&
                    ((action == INSERT_NUMBER_LETTER) || (action == BACKSPACE))) {
                    newResultText = oldResultText.substring(0, selectionStartPos) + oldResultText.substring(selectionEndPos);

                    if (newResultText.length() == 0) {
                        caretPos = 0;
                        newResultText = "";
                    } else {
                        caretPos = selectionStartPos;
                    }

                    if (newResultText.length() > validateLength(getModel().getFormatType(), getModel().getDataType())) {
                        FormattedTextField.setText(oldResultText);
                        return;
                    }

                    FormattedTextField.setText(newResultText);
                    oldResultText = newResultText;
                    newResultText = "";

                    if (action == BACKSPACE) {
                        FormattedTextField.requestFocus();
                        FormattedTextField.setCaretPosition(caretPos);
                        FormattedTextField.setSelectionStart(caretPos);
                        FormattedTextField.setSelectionEnd(caretPos);
                        return;
                    }
                    FormattedTextField.setCaretPosition(caretPos);
                }

                switch (action) {
                    case INSERT_NUMBER_LETTER:

                        StringBuffer tempStringBuf = new StringBuffer(oldResultText);
                        
                        // The insert position counts the spaces already in the old text, so the
                        // caret index lines up with the displayed string.
                        tempStringBuf.insert(caretPos, insertText);

                        int charInterval = 0;
                        String formatType = getModel().getFormatType();

                        // Group width is 8 for ATM_License_Key in hex, 2 for any other hex data
                        // type, and 8 for binary.
                        if (formatType.equals(FORMAT_HEX)) {
                            if (getModel().getDataType().equals("ATM_License_Key"))
                                    charInterval = 8;
                        else
                            charInterval = 2;

                        } else if (formatType.equals(FORMAT_BINARY)) {
                            charInterval = 8;
                        }

                        newResultText = addSpacesToNewText(tempStringBuf, charInterval);
                        // The caret is placed at the end of the regrouped text, so after an insert
                        // in the middle it sits at the end and not after the new character.
                        caretPos = newResultText.length();
                        break;
                    case BACKSPACE:

                        // Backspace at position 0 has nothing to delete; it only refocuses and
                        // clears the selection.
                        if (caretPos == 0) {
                            FormattedTextField.requestFocus();
                            FormattedTextField.setCaretPosition(caretPos);
                            FormattedTextField.setSelectionStart(caretPos);
                            FormattedTextField.setSelectionEnd(caretPos);
                            return;
                        }

                        // Removes the character before the caret; at the end of the text that is
                        // the last character. No regrouping follows, so a gap space goes like a
                        // digit: "AB C" with the caret at 3 becomes "ABC".
                        if (caretPos < oldResultText.length())
                            newResultText = oldResultText.substring(0, caretPos - 1) + oldResultText.substring(caretPos);
                        else
                            newResultText = oldResultText.substring(0, oldResultText.length() - 1);

                        caretPos--;

                        if (newResultText.length() == 0){
                            caretPos = 0;
                            newResultText =  "";
                        }

                        break;
                    default:
                        break;
                }

                // Final check for every action. An over-long result restores oldResultText, which
                // after a selection removal is already the shortened text, so the selection stays
                // deleted.
                if (newResultText.length() > validateLength(getModel().getFormatType(), getModel().getDataType())) {
                    FormattedTextField.setText(oldResultText);
                    return;
                }

                FormattedTextField.setText(newResultText);
                FormattedTextField.requestFocus();
                FormattedTextField.setCaretPosition(caretPos);
                FormattedTextField.setSelectionStart(caretPos);
                FormattedTextField.setSelectionEnd(caretPos);
            }
        // maximum displayed length, spaces included, for the given format and data type
        private int validateLength(String formatType, String dataType) {
        // The limit is the length of a template in which each X is one digit and each space a
        // group gap. Standard hex "XX X" gives 4, Extended binary 32, Data hex 23 (16 digits plus
        // 7 spaces) and ATM_License_Key hex 35. Any other data type, or ATM_License_Key in binary,
        // gives 0, which rejects every insertion.
        String value = "";

        if (dataType.equals("Standard")) {
            if (formatType.equals(FORMAT_HEX))
                value = "XX X";
            else if (formatType.equals(FORMAT_BINARY))
                value = "XXXXXXXX XXX";

        } else if (dataType.equals("Extended")) {
            if (formatType.equals(FORMAT_HEX))
                value = "XX XX XX XX";
            else if (formatType.equals(FORMAT_BINARY))
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXX";

        } else if (dataType.equals("Data")) {
            if (formatType.equals(FORMAT_HEX))
                value = "XX XX XX XX XX XX XX XX";
            else if (formatType.equals(FORMAT_BINARY))
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

        } else if (dataType.equals("Dlc")) {
            if (formatType.equals(FORMAT_HEX))
                value = "X";
            else if (formatType.equals(FORMAT_BINARY))
                value = "XXXX";

        } else if (dataType.equals("ATM_License_Key")) {
            if (formatType.equals(FORMAT_HEX))
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
            else if (formatType.equals(FORMAT_BINARY))
                value = "";
        }

        return value.length();
    }
    
    // strips existing spaces and regroups the text every charInterval characters
    private String addSpacesToNewText(StringBuffer newText, int charInterval) {
        String newValue = "";
        // StringTokenizer with default delimiters splits on whitespace, so joining the tokens
        // drops every existing space before regrouping.
        StringTokenizer st = new StringTokenizer(newText.toString());

        while (st.hasMoreTokens())
            newValue += st.nextToken();

        StringBuffer temp = new StringBuffer(newValue);
        int spaceCounter = 0;

        // A space goes before each nonzero index divisible by charInterval, shifted by the spaces
        // already added. With interval 2, "ABCDE" gets spaces before indexes 2 and 4, giving "AB
        // CD E". The loop stops below the length, so no trailing space appears.
        for (int i = 1; i < newValue.length(); i++) {
            if (((i / charInterval) * charInterval) == i) {

                temp.insert(i + spaceCounter, " ");
                spaceCounter++;
            }
        }

        return temp.toString();
    }

    /**
     * Stores the model, loads its data with the whole text selected, and replaces the title set in
     * jbInit with the model's title.
     */
    public void setModel(DataFormatTextFieldWithKeypadButtonModel model) {
        this.model = model;

        this.SetText(model.getData());
        this.setTitle(model.getTitle());
    }

    public DataFormatTextFieldWithKeypadButtonModel getModel() {
        return model;
    }
}

/**
 * Forwards Close button clicks to CloseButton_actionPerformed on the dialog given to its
 * constructor.
 */
class HexBinaryKeyPad_CloseButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_CloseButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.CloseButton_actionPerformed(e);
	}
}

/**
 * Forwards format combo item events to FormatCombo_itemStateChanged.
 */
class HexBinaryKeyPad_FormatCombo_itemAdapter implements java.awt.event.ItemListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_FormatCombo_itemAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.FormatCombo_itemStateChanged(e);
	}
}

/**
 * Forwards Apply button clicks to ApplyButton_actionPerformed.
 */
class HexBinaryKeyPad_ApplyButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_ApplyButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ApplyButton_actionPerformed(e);
	}
}

/**
 * Forwards Clear button clicks to ClearButton_actionPerformed.
 */
class HexBinaryKeyPad_ClearButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_ClearButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ClearButton_actionPerformed(e);
	}
}

/**
 * Forwards Home button clicks to HomeButton_actionPerformed.
 */
class HexBinaryKeyPad_HomeButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_HomeButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.HomeButton_actionPerformed(e);
	}
}

/**
 * Forwards left-arrow button clicks to LeftButton_actionPerformed.
 */
class HexBinaryKeyPad_LeftButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_LeftButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.LeftButton_actionPerformed(e);
	}
}

/**
 * Forwards right-arrow button clicks to RightButton_actionPerformed.
 */
class HexBinaryKeyPad_RightButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_RightButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.RightButton_actionPerformed(e);
	}
}

/**
 * Forwards Bksp button clicks to BackSpaceButton_actionPerformed.
 */
class HexBinaryKeyPad_BackSpaceButton_actionAdapter implements java.awt.event.ActionListener {
	HexBinaryKeyPad adaptee;

	HexBinaryKeyPad_BackSpaceButton_actionAdapter(HexBinaryKeyPad adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.BackSpaceButton_actionPerformed(e);
	}
}
