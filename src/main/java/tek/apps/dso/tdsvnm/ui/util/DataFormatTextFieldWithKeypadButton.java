/*
 * Edits hex or binary bit patterns, where X marks a don't-care bit, in a right-aligned text field
 * with a keypad push button on its left, and keeps the text in step with a shared model. Typed
 * characters are filtered by the model's format type, then inserted or deleted at the caret and
 * regrouped with spaces. Any edit longer than the template for the current format and data type is
 * rejected. Enter passes the text to the model, which validates it and may store it. The model's
 * property events return through propertyChange to refresh the text, reset the template and inform
 * the controller. setModel must run before any key input, and setController before the keypad
 * button is pressed or the format changes.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekTextField;

public class DataFormatTextFieldWithKeypadButton extends JPanel implements PropertyChangeListener
{
    private TekTextField textField = new TekTextField();
    private TekPushButton keypadButton = new TekPushButton();
    private DataFormatTextFieldWithKeypadButtonModel model;

    /**
     * Null until setController is called; both the keypad button action and a format change
     * dereference it.
     */
    DataFormatKeypadController controller;
    /**
     * Action codes passed from the key handler to updateTextField to choose between inserting a
     * character and deleting one.
     */
    private final int INSERT_NUMBER_LETTER = 0;
    private final int BACKSPACE = 1;
    private final int CLEAR = 2;

    private BorderLayout borderLayout1 = new BorderLayout();

    public DataFormatTextFieldWithKeypadButton()
    {
        try
        {
            // jbInit builds and wires the components; any exception is printed so that
            // construction still returns a panel.
            jbInit();
            initialize();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        // Pressed and typed events both go to handleKeyboardInput, tagged with their event type,
        // so one method decides what reaches the text.
        textField.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                textField_keyPressed(e);
            }

            public void keyTyped(KeyEvent e)
            {
                textField_keyTyped(e);
            }
        });
        // These default names are replaced with prefixed ones when setName is called on the panel.
        textField.setName("TextField");
        textField.setPreferredSize(new Dimension(164, 21));
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setLayout(borderLayout1);
        keypadButton.setName("KeypadButton");
        keypadButton.setPreferredSize(new Dimension(16, 20));
        keypadButton.setText("");
        // The panel hears the button's own property changes, but processPropertyEvent acts only on
        // names that match the model's three property names.
        keypadButton.addPropertyChangeListener(this);
        keypadButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                keypadButton_actionPerformed(e);
            }
        });
        // The button sits at the west edge and the text field fills the remaining width.
        this.add(keypadButton, BorderLayout.WEST);
        this.add(textField, BorderLayout.CENTER);
    }

    void keypadButton_actionPerformed(ActionEvent e)
    {
        // The keypad opens after the current button action finishes; the controller is given the
        // model, so the keypad edits the same data the field shows.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                controller.showKeypad(getModel());
            }
        });
    }

    /**propertyChange method used to process PropertyChangeEvent from PushButton
     * 
     * @param pce PropertyChangeEvent to be processed
     */
    public void propertyChange(PropertyChangeEvent pce)
    {
        try
        {
            // Null events are ignored.
            if (pce != null)
            {
                final PropertyChangeEvent thisEvt = pce;

                // Text field updates happen only on the event dispatch thread: on that thread the
                // event is handled at once, and on any other thread it is queued.
                if (SwingUtilities.isEventDispatchThread())
                {
                    processPropertyEvent(thisEvt);
                }
                else
                {
                    Runnable invokeThread = new Runnable()
                    {
                        public void run()
                        {
                            processPropertyEvent(thisEvt);
                        }
                    };

                    SwingUtilities.invokeLater(invokeThread);
                    // The yield only offers the processor to other threads; it does not wait for
                    // the queued update to run.
                    Thread.yield();
                }
            }
        }
        catch (Exception t)
        {
            // Only the class name is printed; the exception itself is discarded.
            System.out.println(this.getClass().getName() + ".propertyChange:");
        }
        ;
    }

    /**processPropertyEvent method used to process the PropertyChangeEvent from
     * PushButton in EventDispatchThread
     * 
     * @param e PropertyChangeEvent to be processed
     */
    final void processPropertyEvent(PropertyChangeEvent e)
    {
        try
        {
            String propName = e.getPropertyName();
            // The three model properties are handled; any other property name falls through and is
            // ignored.
            if (propName.equals(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_KEY_PAD_VALUE))
            {
                String newValue = (String) e.getNewValue();
                // The model's value is shown as-is, with no regrouping or length check.
                textField.setText(newValue);
            }
            else if (propName.equals(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_FORMAT))
            {
                String formatType = (String) e.getNewValue();
                // The data type stays as the model holds it, so only the format side of the
                // template changes.
                String dataType = getModel().getDataType();

                /*resets the data in Model for the new format type */
                updateData(formatType, dataType);
                
                /*Ensures the Hex/ Binary format type to the hex/binary key pad used in HexBinaryKeypad class */
                controller.getHexkeypadButton().formatChanged(formatType);
            }
            else if (propName.equals(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_DATA_TYPE))
            {
                // The format is kept, so only the data-type side of the template changes.
                String dataType = (String) e.getNewValue();
                String formatType = getModel().getFormatType();

                /*resets the data in Model for the new data type */
                updateData(formatType, dataType);
            }
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }

    /**this method used to get the value and set it to the model controller
     * @param formatType format type of the textfield
     * @param dataType data type of the textfield
     */
    private void updateData(String formatType, String dataType)
    {
        // Chooses an all-X template for the data type and format pair; pairs that match nothing
        // leave the value empty. setData fires the key pad value event, and this panel is a
        // listener, so the template appears in the text field. Example: Standard with Binary gives
        // "XXXXXXXX XXX", eight characters, a space, then three. An ATM license key gets an empty
        // value in both formats.
        String value = "";
        if (dataType.equals("Standard"))
        {
            if (formatType.equals("Hex"))
            {
                value = "XX X";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXX";
            }
        }
        else if (dataType.equals("Extended"))
        {
            if (formatType.equals("Hex"))
            {
                value = "XX XX XX XX";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXX";
            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.CAN_DATA_COMP))
        {
            // 8*8+7 = 71
            if (formatType.equals("Hex"))
            {
                value = "XX XX XX XX XX XX XX XX";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.DLC_COMP))
        {
            if (formatType.equals("Hex"))
            {
                value = "X";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXX";
            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.ATM_LICENSE_KEY_COMP))
        {
            if (formatType.equals("Hex"))
            {
                value = "";
            }
            else if (formatType.equals("Binary"))
            {
                value = "";
            }
        }

        //setting the value to Model
        getModel().setData(value);
    }

    /**this method used to get the maximum number of text to be display in the textfield 
     * @param formatType format type of the textfield
     * @param dataType data type of the textfield
     */
    private int validateLength(String formatType, String dataType)
    {
        // Uses the same templates as updateData to set the maximum text length, except that an ATM
        // license key in Hex allows 35 characters (four groups of eight plus three spaces).
        // Lengths: Standard 4 or 12, Extended 11 or 32, Data 23 or 71, Dlc 1 or 4 (Hex or Binary).
        // Any pair with no template returns 0, so any non-empty text is over the limit.
        String value = "";
        if (dataType.equals("Standard"))
        {
            if (formatType.equals("Hex"))
            {
                value = "XX X";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXX";
            }
        }
        else if (dataType.equals("Extended"))
        {
            if (formatType.equals("Hex"))
            {
                value = "XX XX XX XX";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXX";
            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.CAN_DATA_COMP))
        {
            if (formatType.equals("Hex"))
            {
                value = "XX XX XX XX XX XX XX XX";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.DLC_COMP))
        {
            if (formatType.equals("Hex"))
            {
                value = "X";
            }
            else if (formatType.equals("Binary"))
            {
                value = "XXXX";

            }
        }
        else if (dataType.equals(DataFormatTextFieldWithKeypadButtonModel.ATM_LICENSE_KEY_COMP))
        {
            if (formatType.equals("Hex"))
            {
                value = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
            }
            else if (formatType.equals("Binary"))
            {
                value = "";

            }
        }
        // The length counts the separating spaces, which matches the grouped text that
        // addSpacesToNewText produces.
        return value.length();

    }

    private void initialize()
    {
    }

    /**method used to get the device resolution is VGA or XGA */
    private void checkXGA()
    {
        // Adjust the button to correct size
        if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
            // Rescales both components from their current VGA bounds to XGA coordinates, and only
            // on an XVGA display.
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToXGA(textField, textField.getX(), textField.getY(),
                    textField.getWidth(), textField.getHeight());
            mapper.mapBoundsVGAToXGA(keypadButton, keypadButton.getX(),
                    keypadButton.getY(), keypadButton.getWidth(), keypadButton.getHeight());
        }
    }

    private void initializeConnections()
    {
        // Listeners are registered by property name, so this panel receives only these three
        // properties from the model.
        getModel().addPropertyChangeListener(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_KEY_PAD_VALUE, this);
        getModel().addPropertyChangeListener(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_FORMAT, this);
        getModel().addPropertyChangeListener(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_DATA_TYPE, this);

    }

    public void setText(String text)
    {
        textField.setText(text);
    }

    /**
     * Child names are derived from the panel name; for example, "mytextfield" gives
     * "mytextfieldTextField" and "mytextfieldKeypadButton".
     */
    public void setName(String name)
    {
        super.setName(name);
        textField.setName(name + "TextField");
        keypadButton.setName(name + "KeypadButton");
    }

    public void setKeypadIcon()
    {
        // Bounds are adjusted for the display before the icon that matches it is chosen.
        checkXGA();
        keypadButton.setIcon(ScopeInfo.getScopeInfo().isXVGADisplay()
            ? GeneralConstants.KEY_PAD_XGA_ICON
            : GeneralConstants.KEY_PAD_ICON);
    }

    public static void main(String[] args)
    {
        JFrame f = new JFrame("textfield");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // No model or controller is attached here, and the content pane uses a null layout, so the
        // panel's location and size are set explicitly.
        DataFormatTextFieldWithKeypadButton t = new DataFormatTextFieldWithKeypadButton();
        t.setName("mytextfield");
        t.setLocation(0, 0);
        t.setSize(300, 200);
        f.getContentPane().setLayout(null);
        f.getContentPane().add(t, null);
        f.setSize(300, 100);
        f.setVisible(true);
    }

    /**handles the keyboard input events 
     * @param keyEvent key event to be processed
     * @param keyEventType key press or key typed event type
     */
    private void handleKeyboardInput(KeyEvent keyEvent, int keyEventType)
    {
        // Pressed events handle Enter, Backspace and paste keys; typed events handle characters.
        if (keyEventType == KeyEvent.KEY_PRESSED)
        {
            int keyCode = keyEvent.getKeyCode();
            // Typed text reaches the model only on Enter. When validateForIDAndDLC returns true,
            // the model has already fired a clamped or previous value, so setData is skipped.
            if (keyCode == KeyEvent.VK_ENTER)
            {
                //putting validation logic here for the ID, DLC to avoid the manual or drag and drop
                if (getModel() != null)
                    if (!getModel().validateForIDAndDLC(textField.getText()))
                        getModel().setData(textField.getText());

            }
            else if (keyCode == KeyEvent.VK_BACK_SPACE)
            {
                // Deletion is done by updateTextField and the event is consumed, so the text
                // field's own backspace handling does not delete a second character.
                updateTextField(BACKSPACE, null);
                keyEvent.consume();
            }
            else if ((keyCode == KeyEvent.VK_CONTROL)
                | (keyCode == KeyEvent.VK_V)
                | (keyCode == KeyEvent.VK_PASTE))
            {
                //consumes the CTRL + V and PASTE keys
                keyEvent.consume();
            }
        }
        else if (keyEventType == KeyEvent.KEY_TYPED)
        {
            // Characters that are not letters or digits, including spaces, are dropped, because
            // every typed event is consumed below.
            char keyChar = keyEvent.getKeyChar();

            if (Character.isLetterOrDigit(keyChar))
            {
                // Uses the model without a null check. Hex accepts 0-9, a-f, A-F, x and X; Binary
                // accepts 0, 1, x and X; any other format lets every letter or digit through.
                String formatType = getModel().getFormatType();

                //Performs the key type condition for hex and binary
                if (formatType.equals("Hex"))
                {
                    if ((keyChar == '0')
                        | (keyChar == '1')
                        | (keyChar == '2')
                        | (keyChar == '3')
                        | (keyChar == '4')
                        | (keyChar == '5')
                        | (keyChar == '6')
                        | (keyChar == '7')
                        | (keyChar == '8')
                        | (keyChar == '9')
                        | (keyChar == 'a')
                        | (keyChar == 'b')
                        | (keyChar == 'c')
                        | (keyChar == 'd')
                        | (keyChar == 'e') | (keyChar == 'f') | (keyChar == 'x')
                        | (keyChar == 'A')
                        | (keyChar == 'B')
                        | (keyChar == 'C')
                        | (keyChar == 'D')
                        | (keyChar == 'E')
                        | (keyChar == 'F') | (keyChar == 'X'))
                    {
                    }
                    else
                    {
                        keyEvent.consume();
                        return;
                    }
                }
                else if (formatType.equals("Binary"))
                {
                    if (((keyChar == '0')
                        | (keyChar == '1') | (keyChar == 'x') | (keyChar == 'X')) == false)
                    {
                        keyEvent.consume();
                        return;
                    }
                }

                // The accepted character is inserted at the caret or replaces the selection.
                updateTextField(INSERT_NUMBER_LETTER, String.valueOf(keyChar));
            }
            // Consuming every typed event stops the text field from inserting characters itself,
            // so only updateTextField changes the text.
            keyEvent.consume();
        }
    }

    /**setModel method set the model for this DataFormatTextFieldWithKeypadButton
     * @param model model for this DataFormatTextFieldWithKeypadButton
     */
    public void setModel(DataFormatTextFieldWithKeypadButtonModel model)
    {
        this.model = model;
        // The listeners are wired as soon as the model is assigned, so later model events reach
        // this panel.
        this.initializeConnections();
    }

    /**getModel method get the model of this DataFormatTextFieldWithKeypadButton
     * @return model of this DataFormatTextFieldWithKeypadButton
     */
    public DataFormatTextFieldWithKeypadButtonModel getModel()
    {
        return model;
    }

    /**setController method set the controller for this DataFormatTextFieldWithKeypadButton
     * @param controller controller for this DataFormatTextFieldWithKeypadButton
     */
    public void setController(DataFormatKeypadController controller)
    {
        this.controller = controller;
    }

    void textField_keyPressed(KeyEvent e)
    {
        handleKeyboardInput(e, KeyEvent.KEY_PRESSED);
    }

    void textField_keyTyped(KeyEvent e)
    {
        handleKeyboardInput(e, KeyEvent.KEY_TYPED);
    }

    public void setEnabled(boolean isEnable)
    {
        super.setEnabled(isEnable);
        textField.setEnabled(isEnable);
        keypadButton.setEnabled(isEnable);
        // The tooltip points to Enter because typed text is not passed to the model until Enter is
        // pressed.
        textField.setToolTipText(isEnable ? "Press Enter key after typing the value" : "");
    }

    /**
     * Applies an insert or a backspace at the caret or over the selection. An insert is regrouped
     * with spaces; either edit is undone if the result is longer than validateLength allows. The
     * caret and selection end up collapsed at the new position.
     */
    private void updateTextField(int action, String insertText)
    {
        int caretPos = textField.getCaretPosition();

        int selectionStartPos = textField.getSelectionStart();
        int selectionEndPos = textField.getSelectionEnd();
        String oldResultText = textField.getText();
        String newResultText = "";

        /*Removing selectd text */
        if ((selectionStartPos != selectionEndPos)
            && ((action == INSERT_NUMBER_LETTER) | (action == BACKSPACE)))
        {
            newResultText =
                oldResultText.substring(0, selectionStartPos)
                    + oldResultText.substring(selectionEndPos);

            if (newResultText.length() == 0)
            {
                newResultText = "";
                caretPos = 0;
            }
            else
            {
                caretPos = selectionStartPos;
            }

            //validate the length
            if (newResultText.length()
                > validateLength(getModel().getFormatType(), getModel().getDataType()))
            {
                textField.setText(oldResultText);
                return;
            }

            textField.setText(newResultText);
            oldResultText = newResultText;

            newResultText = "";
            if (action == BACKSPACE)
            {
                textField.requestFocus();
                textField.setCaretPosition(caretPos);
                textField.setSelectionStart(caretPos);
                textField.setSelectionEnd(caretPos);
                return;
            }
            else
            {
                textField.setCaretPosition(caretPos);
            }
        }

        /*apply the action at caret position */

        switch (action)
        {
            case INSERT_NUMBER_LETTER :
                // Example in Hex: the text "AB" with the caret at 2 and "C" typed becomes "ABC",
                // which is regrouped to "AB C".
                StringBuffer tempStringBuf = new StringBuffer(oldResultText);
                tempStringBuf.insert(caretPos, insertText);

                int charInterval = 0;
                String formatType = getModel().getFormatType();
                if (formatType.equals("Hex"))
                {
                    // In Hex, an ATM license key is grouped in eights, matching its 35-character
                    // template; other Hex data is grouped in pairs. Binary is always grouped in
                    // eights.
                    if (getModel().getDataType().equals(
                        DataFormatTextFieldWithKeypadButtonModel.ATM_LICENSE_KEY_COMP))
                        charInterval = 8;
                    else
                        charInterval = 2;
                }
                else if (formatType.equals("Binary"))
                {
                    charInterval = 8;
                }
                newResultText = addSpacesToNewText(tempStringBuf, charInterval);
                // Regrouping shifts positions, so after an insert the caret always moves to the
                // end of the text.
                caretPos = newResultText.length();

                break;

            case BACKSPACE:
                // At position 0 there is nothing to delete; only focus, caret and selection are
                // reset.
                if (caretPos == 0)
                {
                    textField.requestFocus();
                    textField.setCaretPosition(caretPos);
                    textField.setSelectionStart(caretPos);
                    textField.setSelectionEnd(caretPos);
                    return;
                }
                if (caretPos < oldResultText.length())
                {
                    // Removes the character before the caret. For example, "AB C" with the caret
                    // at 2 becomes "A C" with the caret at 1. No regrouping happens after a
                    // deletion.
                    newResultText =
                        oldResultText.substring(0, caretPos - 1)
                            + oldResultText.substring(caretPos);
                }
                else
                {
                    newResultText = oldResultText.substring(0, oldResultText.length() - 1);
                }

                caretPos--;

                if (newResultText.length() == 0)
                {
                    newResultText = "";
                    caretPos = 0;
                }

                break;
        }
        // Example, Standard Hex with a limit of 4: typing "D" at the end of "AB C" gives "AB CD",
        // which is 5 characters, so the old text is kept.
        if (newResultText.length()
            > validateLength(getModel().getFormatType(), getModel().getDataType()))
        {
            textField.setText(oldResultText);
            return;
        }
        textField.setText(newResultText);

        // Focus returns to the field, and the selection collapses so that the next key does not
        // replace text.
        textField.requestFocus();
        textField.setCaretPosition(caretPos);
        textField.setSelectionStart(caretPos);
        textField.setSelectionEnd(caretPos);
    }

    /**
     * Removes every space with the application helper, then puts a space before each index that is
     * a multiple of charInterval. spaceCounter shifts each insertion past the spaces already
     * added. Example: 11 binary characters with an interval of 8 get one space before index 8,
     * giving "XXXXXXXX XXX".
     */
    private String addSpacesToNewText(StringBuffer newText, int charInterval)
    {
        //first, make sure there are no spaces in the text, we re-format the string
        String noSpaces = VNMApp.getApplication().ensureNoSpacesIn(newText.toString());
        StringBuffer temp = new StringBuffer(noSpaces);

        int spaceCounter = 0;
        for (int i = 1; i < noSpaces.length(); i++)
        {
            // Integer division makes this test true exactly when i is a multiple of charInterval.
            if (((i / charInterval) * charInterval) == i)
            {
                temp.insert(i + spaceCounter, " ");
                spaceCounter++;
            }

        }

        return temp.toString();
    }
}
