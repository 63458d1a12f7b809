package tek.swing.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.swing.KeyboardPopup;

/**
 * TekFileChooser:<br>
 * A special JPanel that creates a file chooser, with a Swing-compliant interface
 * <font color="#000000">
 * To use this component:
 * 1. Add it to a JPanel or the hosting JFrame.
 * 2. Add a method to handle/test the PropertyChanges
 * </font>
 **/
public class TekFileChooser extends JPanel implements PropertyChangeListener {
	class MyListener implements KeyListener
	{
		public void keyPressed(KeyEvent ke)
		{
			if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				enterPressed(ke);  // execute application code here
		}
		public void keyReleased(KeyEvent ke) {}
		public void keyTyped(KeyEvent ke) {}
	}
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Dispatch uses identity against the lazily built buttons, so both getters must return
			// the same instances that initConnections registered.
			if (e.getSource() == TekFileChooser.this.getfileButton())
				connEtoC1(e);
			if (e.getSource() == TekFileChooser.this.getEditButton())
				connEtoM1(e);
		};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekPushButton ivjfileButton = null;
	private TekLabel ivjlabel = null;
	private TekTextField ivjtextField = null;
	private String fileChosen = null;
	private String dirChosen;
	protected String labelStr;
	protected String initialDirPath = "c:\\temp";
	// 0 selects directories in the browse dialog; any other value selects files
	protected int type = 1;
    // save listeners for this object as a PropertyChangeSupport
    // object; any objects interested in Property Change Events
    // need to implement the "addPropertyChangeListener" and
    // "removePropertyChangeListener" methods.
    PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private JFileChooser ivjJFileChooser = null;

	private TekPushButton ivjEditButton = null;
	private KeyboardPopup ivjKeyboardPopup1 = null;

/**
 * TekFileChooser constructor comment.
 */
public TekFileChooser() {
	super();
	initialize();
}

/**
 * The class responding to property-change events must be on the lookout
 * for events from a particular object instance.
 */
public void addPropertyChangeListener(PropertyChangeListener pce)
{
	pcs.addPropertyChangeListener(pce);
}

/**
 * Respond to the browse button by opening the file dialog.
 */
private void connEtoC1(ActionEvent event )
{
	try {
		fileButton_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * By default, display the keyboard to edit the full pathname to the selected file.
 */
private void connEtoM1(ActionEvent event )
{
	try {
		// The popup starts from the current path. Its result returns through propertyChange as
		// "keyboardValue" because this panel registered itself at creation.
		getKeyboardPopup1().setText(gettextField().getText());
		getKeyboardPopup1().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Handle the ENTER key for the text field.  This will:
 * <ol>
 * <li>Interpret what the user has entered in the text field</li>
 * <li>Generate an artificial property-change event for listeners that the text field's content has changed</li>
 * </ol>
 * @param ke a standard Java KeyEvent
 */
protected void enterPressed(KeyEvent ke)
{
	// The text is trimmed before parsing. For example, "c:\temp\a.txt" gives dir "c:\temp" and
	// file "a.txt"; a bare name leaves dirChosen null. The event carries the untrimmed text.
	File f = new File(gettextField().getText().trim());
	setDirChosen(f.getParent());
	setFileChosen(f.getName());
	pcs.firePropertyChange("textChanged",null,gettextField().getText()); 

}
public void fileButton_ActionPerformed(ActionEvent actionEvent) {
	File currentFile = new File(textFieldGetText());
	int returnVal;

	javax.swing.JFileChooser fileChooser = getJFileChooser();

	if(type == 0) {
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}
	else {
		// The shared chooser keeps its mode between dialogs, so the mode is reset from type every
		// time.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	if (textFieldGetText() != null && !(textFieldGetText().equals("")))
	{
		if ((currentFile.isDirectory() == true))
		{
			fileChooser.setCurrentDirectory(currentFile);
			fileChooser.setSelectedFile(null);
		}
		else if (currentFile.getParentFile() != null && currentFile.getParentFile().exists() && !currentFile.exists())  // possible new file in existing directory
		{
			// The path names a file that does not exist yet in an existing directory. JFileChooser
			// falls back to the parent directory for a non-directory, so the dialog opens there
			// with nothing preselected.
			fileChooser.setCurrentDirectory(currentFile);
			fileChooser.setSelectedFile(null);
		}
		else
			fileChooser.setSelectedFile(currentFile);
	}
	else
	{
		String initDirPath = getInitialDirPath();
		String fileChosen = getFileChosen() == null ? "" : getFileChosen();

		fileChooser.setCurrentDirectory(new File(initDirPath));
		// This avoids a doubled separator. For example, with "\", "c:\temp" and "a.txt" give
		// "c:\temp\a.txt", while "c:\temp\" and "a.txt" give the same result.
		if (!initDirPath.substring(initDirPath.length() - 1).equals(java.io.File.separator))
		{	fileChooser.setSelectedFile(new File(initDirPath + java.io.File.separator + fileChosen));
		    gettextField().setText(initDirPath + java.io.File.separator + fileChosen);
		}
		else
		{	fileChooser.setSelectedFile(new File(initDirPath  + fileChosen));
		    gettextField().setText(initDirPath  + fileChosen);
		}
	}

	fileChooser.rescanCurrentDirectory();
	returnVal = fileChooser.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) 
	{	
		setFileChosen(fileChooser.getSelectedFile().getName());
		setDirChosen(fileChooser.getCurrentDirectory().getPath());
		gettextField().setForeground(new Color(150,250,170));
		StringBuffer tmpDirectory = new StringBuffer(fileChooser.getCurrentDirectory().getPath());
		// This rebuilds the full path with exactly one separator before the file name, as at the
		// empty-field branch.
		if (!tmpDirectory.substring(tmpDirectory.length() - 1).equals(java.io.File.separator))
			tmpDirectory.append(java.io.File.separator);
		gettextField().setText(tmpDirectory + fileChooser.getSelectedFile().getName());
		// The old value is null, so PropertyChangeSupport always notifies, even when the path is
		// unchanged.
		pcs.firePropertyChange("textChanged",null,gettextField().getText()); 
	}
}
public String getDirChosen()
{
	return dirChosen;
}
/**
 * The button that launches a Keyboard Popup for editing the Filename.
 * @return TekPushButton
 */
private TekPushButton getEditButton() {
	if (ivjEditButton == null) {
		try {
			ivjEditButton = new TekPushButton();
			ivjEditButton.setName("EditButton");
			ivjEditButton.setToolTipText("Keyboard Popup");
			ivjEditButton.setText("");
			ivjEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
			if(ScopeInfo.getScopeInfo().isXVGADisplay()) {  
				ivjEditButton.setIcon(new ImageIcon(getClass().getResource("/keyboard_xga.gif")));
			} else {
				ivjEditButton.setIcon(new ImageIcon(getClass().getResource("/keyboard.gif")));
			}
			ivjEditButton.setBounds(2, 12, 22, 15);
			ivjEditButton.setContentAreaFilled(false);
			ivjEditButton.setMargin(new Insets(0,0,0,0));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEditButton;
}
/**
 * Return the fileButton property value.
 * @return TekPushButton
 */
private TekPushButton getfileButton() {
	if (ivjfileButton == null) {
		try {
			ivjfileButton = new TekPushButton();
			ivjfileButton.setName("fileButton");
			ivjfileButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjfileButton.setText("Browse");
			ivjfileButton.setBounds(226, 8, 58, 24);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfileButton;

}
/**
 * getFileChosen method comment.
 */
public String getFileChosen()
{
	return fileChosen;
}
public String getInitialDirPath()
{
	return initialDirPath;
}
/**
 * Return the JFileChooser property value.
 * @return javax.swing.JFileChooser
 */
public JFileChooser getJFileChooser() {
	if (ivjJFileChooser == null) {
		try {
			// This starting directory is replaced before each dialog is shown.
			ivjJFileChooser = new javax.swing.JFileChooser("C:\\temp");
			ivjJFileChooser.setName("JFileChooser");
			ivjJFileChooser.setBounds(200, 191, 500, 300);
			if(ScopeInfo.getScopeInfo().isXVGADisplay()) {
				DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
				mapper.mapBoundsVGAToXGA(ivjJFileChooser);
			}
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFileChooser;
}
/**
 * Return the KeyboardPopup1 property value.
 * @return tek.util.swing.KeyboardPopup
 */
private KeyboardPopup getKeyboardPopup1() {
	if (ivjKeyboardPopup1 == null) {
		try {
			ivjKeyboardPopup1 = new tek.util.swing.KeyboardPopup();
			ivjKeyboardPopup1.setName("KeyboardPopup1");
			// The popup is created once and reused, so its listener registration happens only
			// once.
			ivjKeyboardPopup1.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjKeyboardPopup1.addPropertyChangeListener(this);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeyboardPopup1;
}
/**
 * The label that tells what kind of file is being viewed, i.e., Calibration, Fixture, etc.
 */
private TekLabel getlabel() {
	if (ivjlabel == null) {
		try {
			ivjlabel = new TekLabel();
			ivjlabel.setName("label");
			ivjlabel.setText("Label");
			ivjlabel.setBounds(1, 0, 28, 16);
			ivjlabel.setBounds(1, 0, 28, 16);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlabel;
}
/**
 * getLabelStr method comment.
 */
public String getLabelStr()
{
	// The label itself is read, not labelStr.
	return getlabel().getText();

}
/**
 * Return the textField property value.
 * @return TekTextField
 */
private TekTextField gettextField() {
	if (ivjtextField == null) {
		try {
			ivjtextField = new TekTextField();
			ivjtextField.setName("textField");
			ivjtextField.setHorizontalAlignment(2);
			ivjtextField.setBounds(25, 7, 200, 24);
			ivjtextField.addKeyListener(new MyListener());
            ivjtextField.setText(initialDirPath);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtextField;
}
public int getType()
{
	return type;
}
/**
 * Ignores exceptions caught while building the panel.
 * @param exception Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initialize the signal connections for this panel
 * @exception java.lang.Exception The exception description
 */
private void initConnections() throws java.lang.Exception {
	getfileButton().addActionListener(ivjEventHandler);
	getEditButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("TekFileChooser");
		// Absolute positioning: every child is placed by the bounds set in its getter, in VGA
		// coordinates.
		setLayout(null);
		setSize(285, 34);
		add(getlabel());
		add(getEditButton());
		add(gettextField());
		add(getfileButton());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// This runs outside the try, so the field is filled even if building failed. initialDirPath is
	// read only here and at field creation; a later setInitialDirPath affects only a browse from
	// an empty field.
	gettextField().setText(initialDirPath);
	// Rescales the VGA bounds set above, so it must run after all children exist.
	checkXGA();
}
/**
 * isEditable method comment.
 */
public boolean isEditable()
{
	return gettextField().isEditable();
}
/**
 * isEnabled method comment.
 */
public boolean isEnabled() {
	return super.isEnabled();
}
public static void main(String[] args) {

	try {
		JFrame frame = new JFrame();
		
		UIManager.getLookAndFeel();
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		
		TekFileChooser aTekFileChooser;
		aTekFileChooser = new TekFileChooser();
		frame.setContentPane(aTekFileChooser);
		frame.setSize(aTekFileChooser.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the demo frame ends the whole JVM.
				System.exit(0);
			};
		});
		frame.setVisible(true);

    } catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
    }
}
/**
 * Respond to property-change events from the keyboard popup by taking
 * the entered value as the new file path.
 */
public void propertyChange(PropertyChangeEvent evt)
{
	evt.getPropertyName();
	// Other property names are ignored. The new value must be a String, and it is parsed the same
	// way as an ENTER press.
	if (evt.getPropertyName().equals("keyboardValue"))
	{
		gettextField().setText((String)evt.getNewValue());
		File f = new File(gettextField().getText().trim());
		setDirChosen(f.getParent());
		setFileChosen(f.getName());
		pcs.firePropertyChange("textChanged",null,gettextField().getText()); 
	}
}
/**
 * The class responding to property-change events must be on the lookout
 * for events from a particular object instance.
 * @param pce java.beans style property change listener
 */
public void removePropertyChangeListener(PropertyChangeListener pce) {
	pcs.removePropertyChangeListener(pce);
}
/**
 * setDirChosen method comment.
 */
protected void setDirChosen(String newDirChosen)
{
	dirChosen = newDirChosen;
}
/**
 * setEditable method comment.
 */
public void setEditable(boolean flag)
{
	gettextField().setEditable(flag);
}
/**
 * setEnabled method comment.  Set the enabled state of everything in the panel,
 * so that the entire panel's "disability" is known.
 *
 */
public void setEnabled(boolean flag)
{
	// Children are switched first, then the panel. setEnabled(true) also makes the text field
	// editable, overriding an earlier setEditable(false).
	Component[] components = getComponents();
	for (int i = 0; i < components.length; i++)
	{
		components[i].setEnabled(flag);
	}
	super.setEnabled(flag);
	setEditable(flag);
}
/**
 * setFileChosen method comment.
 */
public void setFileChosen(String newFileChosen)
{
	fileChosen = newFileChosen;
}
public void setInitialDirPath(String newInitialDirPath)
{
	initialDirPath = newInitialDirPath;
}
/**
 * setLabelStr method comment.
 */
public void setLabelStr(String newLabel)
{
	labelStr = newLabel;
	getlabel().setText(labelStr);
}
public void setType(int newType)
{
	type = newType;
}
public String textFieldGetText()
{
	return gettextField().getText();
}
/**
 * textFieldSetText method comment.
 */
public void textFieldSetText(String text)
{
	// This sets only the display; fileChosen and dirChosen stay as they were and no "textChanged"
	// event fires.
	gettextField().setText(text);
	gettextField().validate();
	gettextField().repaint();

}
 
/**
 * Return the KeyBoardPopup object for use in ISA code
 */
 
public KeyboardPopup getKeyBoardPopup()
{ 
	return getKeyboardPopup1();
}
 
/**
 * Checks for XGA and remaps accordingly
 */
private void checkXGA() {
	if(ScopeInfo.getScopeInfo().isXVGADisplay()) {

		//Get XGA mapper
		DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

		//Map the components of this object
		mapper.mapBoundsVGAToRescalledModifiedXGA(getlabel(), getlabel().getX(), 
								   getlabel().getY(), 
								   getlabel().getWidth(), 
								   getlabel().getHeight());

		mapper.mapBoundsVGAToRescalledModifiedXGA(getEditButton(), getEditButton().getX(), 
								   getEditButton().getY(), 
								   getEditButton().getWidth(), 
								   getEditButton().getHeight());

		mapper.mapBoundsVGAToRescalledModifiedXGA(gettextField(), gettextField().getX(), 
								   gettextField().getY(), 
								   gettextField().getWidth(), 
								   gettextField().getHeight());

		mapper.mapBoundsVGAToRescalledModifiedXGA(getfileButton(), getfileButton().getX(), 
								   getfileButton().getY(), 
								   getfileButton().getWidth(), 
								   getfileButton().getHeight());
	}
}
}
