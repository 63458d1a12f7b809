package tek.swing.support;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;

public class TekFileChooserNoLabel extends javax.swing.JPanel implements java.beans.PropertyChangeListener {
class MyListener implements KeyListener {
	public void keyPressed(KeyEvent ke) {
		// Only Enter commits typed text into dirChosen and fileChosen. Other keystrokes change the
		// field alone.
		if (ke.getKeyCode() == ke.VK_ENTER) {
			enterPressed(ke);
		}
	}
	public void keyReleased(KeyEvent ke) {
	}
	public void keyTyped(KeyEvent ke) {
	}
}
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekPushButton ivjfileButton = null;
	private TekTextField ivjtextField = null;
	/** 
	* File Chosen will be set from JFileChooser on a every dialog pass made.
	*Property fileChosen.
	* @see: #getFileChosen
	* @see: #setFileChosen
	*/
	private String fileChosen = null;
	/** 
	* Property dirChosen.
	* @see: #getDirChosen
	* @see: #setDirChosen
	*/
	private String dirChosen;
	/** 
	* type defines if the FileChooser is used for selecting a dir or a file.
	* 1 : file
	* 0 : dir
	* Default is 1.
The property type.
	* @see: #getType
	* @see: #setType
	*/
	/** 
	* The property labelStr.
	*/
	protected String labelStr;
	/** 
	* Property initialDirPath.
	* @see: #getInitialDirPath
	* @see: #setInitialDirPath
	*/
	protected String initialDirPath = "c:\\temp";
	/**
	 * type 0 restricts the chooser to directories. Any other value restricts it to files.
	 */
	protected int type = 1;
	PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private javax.swing.JFileChooser ivjJFileChooser = null;
	private TekPushButton ivjEditButton = null;
	private tek.util.swing.KeyboardPopup ivjKeyboardPopup1 = null;
class IvjEventHandler implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Each source is checked separately, so one event runs at most the handler for its own
		// button.
		if (e.getSource() == TekFileChooserNoLabel.this.getfileButton()) 
			connEtoC1(e);
		if (e.getSource() == TekFileChooserNoLabel.this.getEditButton()) 
			connEtoM1(e);
	}
}
/** 
* TekFileChooserNoLabel constructor.
*/

public TekFileChooserNoLabel() {
	super();
	initialize();
}
/** 
* #Desc : Add a PropertyChangeListener
*/
public void addPropertyChangeListener(PropertyChangeListener pce) {
	pcs.addPropertyChangeListener(pce);
}
/** 
* Opens the file chooser when the Browse button is pressed.
*/
private void connEtoC1(java.awt.event.ActionEvent event) {
	try {
		fileButton_ActionPerformed(event);
	} catch (java.lang.Throwable ivjExc) {
		// handleException does nothing. If browsing fails, no dialog appears and no error is
		// shown.
		handleException(ivjExc);
	}
}
/** 
* Shows the keyboard popup with the current text.
*/
private void connEtoM1(java.awt.event.ActionEvent event) {
	try {
		// The popup starts from the current field text, so the user edits rather than retypes it.
		this.getKeyboardPopup1().setText(this.gettextField().getText());
		getKeyboardPopup1().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
protected void enterPressed(KeyEvent ke) {
	File f = new File(gettextField().getText().trim());
	// A bare name without a folder makes getParent return null, so dirChosen becomes null while
	// fileChosen keeps the name.
	setDirChosen(f.getParent());
	setFileChosen(f.getName());
	// The new text is sent as the new value with a null old value, so the event is fired on every
	// Enter, even when the text did not change.
	this.pcs.firePropertyChange("textChanged", null, this.gettextField().getText());
}
public void fileButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	File currentFile = new File(this.textFieldGetText());
	JFileChooser fileChooser = getJFileChooser();
	if (type == 0) {
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	} else {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	
	// Only an empty text field falls back to initialDirPath plus the last fileChosen. The field is
	// filled with that combined path before the dialog opens.
	if (this.textFieldGetText() != null && !this.textFieldGetText().equals("")) {
		// An existing directory opens the chooser inside it. An existing file, or a path whose
		// parent is missing, is preselected instead.
		if (currentFile.isDirectory()) {
			fileChooser.setCurrentDirectory(currentFile);
			fileChooser.setSelectedFile(null);
		} else if (currentFile.getParentFile() != null && currentFile.getParentFile().exists() && !currentFile.exists()) {
			fileChooser.setCurrentDirectory(currentFile);
			fileChooser.setSelectedFile(null);
		} else {
			fileChooser.setSelectedFile(currentFile);
		}
	} else {
		String initDirPath = this.getInitialDirPath();
		String fileChosen = this.getFileChosen() == null ? "" : this.getFileChosen();
		fileChooser.setCurrentDirectory(new File(initDirPath));
		// The separator check avoids a doubled separator. For example, "c:\temp" becomes
		// "c:\temp\" plus the file name, while a path that already ends in the separator only gets
		// the name appended.
		if (!initDirPath.substring(initDirPath.length()-1).equals(File.separator)) {
			fileChooser.setSelectedFile(new File(initDirPath + File.separator + fileChosen));
			gettextField().setText(initDirPath + File.separator + fileChosen);
		}
		else {
			fileChooser.setSelectedFile(new File(initDirPath + fileChosen));
			gettextField().setText(initDirPath + fileChosen);
		}
	}
	// The chooser is created once and reused. Rescanning makes files created since the last open
	// appear.
	fileChooser.rescanCurrentDirectory();
	int returnVal = fileChooser.showOpenDialog(this);
	
	if (returnVal == JFileChooser.APPROVE_OPTION) {
		//Set file chosen.
		setFileChosen(fileChooser.getSelectedFile().getName());
		//Set dir chosen.
		setDirChosen(fileChooser.getCurrentDirectory().getPath());
		// The foreground colour changes only after an approved pick. Nothing in this class resets
		// it.
		gettextField().setForeground(new Color(150,250,170));
		StringBuffer tmpDirectory = new StringBuffer(fileChooser.getCurrentDirectory().getPath());
		// Root directories already end in the separator, so one is added only when it is missing.
		// This keeps the text from showing a doubled separator.
		if (!tmpDirectory.substring(tmpDirectory.length()-1).equals(File.separator)) {
			tmpDirectory.append(File.separator);
		}
		gettextField().setText(tmpDirectory+fileChooser.getSelectedFile().getName());
		pcs.firePropertyChange("textChanged", null, this.gettextField().getText());
	}
}
/** 
* Property dirChosen Getter.
* @see: #setDirChosen
*/
public String getDirChosen() {
	return dirChosen;
}
/** 
* getEditButton.
*/
private TekPushButton getEditButton() {
	if (ivjEditButton == null) {
		try {
			ivjEditButton = new TekPushButton();
			ivjEditButton.setName("EditButton");
			ivjEditButton.setToolTipText("Keyboard Popup");
			ivjEditButton.setText("");
			ivjEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
			// If the icon resource cannot be loaded, the failure is swallowed. The button keeps
			// only the settings made before this line.
			ivjEditButton.setIcon(new ImageIcon(getClass().getResource("/keyboard.gif")));
			ivjEditButton.setPreferredSize(new java.awt.Dimension(22, 14));
			ivjEditButton.setContentAreaFilled(false);
			ivjEditButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjEditButton.setMinimumSize(new java.awt.Dimension(22, 14));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEditButton;
}
/** 
* getfileButton.
*/
private TekPushButton getfileButton() {
	if (ivjfileButton == null) {
		try {
			ivjfileButton = new TekPushButton();
			ivjfileButton.setName("fileButton");
			ivjfileButton.setText("Browse");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfileButton;
}
/** 
* Property fileChosen Getter.
*Property fileChosen Getter. 
* @see: #setFileChosen
*/
public String getFileChosen() {
	return fileChosen;
}
/** 
* Getter.
*/
public String getInitialDirPath() {
	return initialDirPath;
}
/** 
* Return the JFileChooser property value.
* @return javax.swing.JFileChooser
*/
public JFileChooser getJFileChooser() {
	if (ivjJFileChooser == null) {
		try {
			ivjJFileChooser = new javax.swing.JFileChooser();
			ivjJFileChooser.setName("JFileChooser");
			ivjJFileChooser.setBounds(200,191,500,300);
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
private tek.util.swing.KeyboardPopup getKeyboardPopup1() {
	if (ivjKeyboardPopup1 == null) {
		try {
			ivjKeyboardPopup1 = new tek.util.swing.KeyboardPopup();
			ivjKeyboardPopup1.setName("KeyboardPopup1");
			ivjKeyboardPopup1.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			
			// The popup reports edits back through propertyChange as "keyboardValue". That is the
			// only way its text reaches the field.
			ivjKeyboardPopup1.addPropertyChangeListener(this);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeyboardPopup1;
}
/** 
* gettextField.
*/
private TekTextField gettextField() {
	if (ivjtextField == null) {
		try {
			ivjtextField = new TekTextField();
			ivjtextField.setName("textField");
			ivjtextField.setHorizontalAlignment(SwingConstants.LEFT);
			this.ivjtextField.addKeyListener(new MyListener());
			// The field starts with initialDirPath. Calling setInitialDirPath later does not
			// change the text already shown.
			this.ivjtextField.setText(this.initialDirPath);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtextField;
}
/** 
* Property type Getter.
*/
public int getType() {
	return type;
}
/** 
* handleException. Exceptions are silently ignored.
* @param exception java.lang.Throwable
*/
private void handleException(Throwable exception) {
}
/** 
* initConnections
* @exception java.lang.Exception The exception description.
*/
private void initConnections() throws java.lang.Exception {
	getfileButton().addActionListener(ivjEventHandler);
	getEditButton().addActionListener(ivjEventHandler);
}
/** 
* initComponent
*/
private void initialize() {
	try {
		setName("TekFileChooser");
		setLayout(new java.awt.GridBagLayout());
		setSize(280, 48);

		java.awt.GridBagConstraints constraintstextField = new java.awt.GridBagConstraints();
		constraintstextField.gridx = 1; constraintstextField.gridy = 0;
		constraintstextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintstextField.anchor = java.awt.GridBagConstraints.WEST;
		constraintstextField.weightx = 1.0;
		// The padding widens the text field's minimum width, so it stays usable in the small
		// default size set above.
		constraintstextField.ipadx = 162;
		constraintstextField.ipady = 3;
		constraintstextField.insets = new java.awt.Insets(2, 2, 5, 0);
		add(gettextField(), constraintstextField);

		java.awt.GridBagConstraints constraintsfileButton = new java.awt.GridBagConstraints();
		constraintsfileButton.gridx = 2; constraintsfileButton.gridy = 0;
		constraintsfileButton.ipadx = 1;
		// The negative vertical padding makes the Browse button shorter than its preferred height,
		// so it fits the row beside the text field.
		constraintsfileButton.ipady = -6;
		constraintsfileButton.insets = new java.awt.Insets(3, 1, 4, 2);
		add(getfileButton(), constraintsfileButton);

		java.awt.GridBagConstraints constraintsEditButton = new java.awt.GridBagConstraints();
		constraintsEditButton.gridx = 0; constraintsEditButton.gridy = 0;
		constraintsEditButton.anchor = java.awt.GridBagConstraints.EAST;
		constraintsEditButton.weightx = 1.0;
		constraintsEditButton.weighty = 1.0;
		constraintsEditButton.insets = new java.awt.Insets(4, 4, 4, 0);
		add(getEditButton(), constraintsEditButton);
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// This runs outside the try block, so the field gets the initial path even if the layout code
	// failed part way.
	this.gettextField().setText(this.initialDirPath);
}
/** 
* Property editable Getter.
*/
public boolean isEditable() {
	return gettextField().isEditable();}
/** 
* Property isenabled Getter.
*/
public boolean isEnabled() {
	return super.isEnabled();
}
/** 
* Starts the application.
* @param args An array of command-line arguments.
*/
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		UIManager.getLookAndFeel();
    	// The Phoenix look and feel is installed before any component is created, so the frame is
    	// built with it.
    	UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		tek.swing.support.TekFileChooser aTekFileChooser;
		aTekFileChooser = new tek.swing.support.TekFileChooser();
		frame.setContentPane(aTekFileChooser);
		frame.setSize(aTekFileChooser.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
	}
}
/** 
* Method invoked when a property of the keyboard popup changes.
* @param evt
*/
public void propertyChange(java.beans.PropertyChangeEvent evt) {
	evt.getPropertyName();
	if (evt.getPropertyName().equals("keyboardValue")) {
		//Update the text field with the keyboard value.
		this.gettextField().setText((String) evt.getNewValue());
		File f = new File(gettextField().getText().trim());
		setDirChosen(f.getParent());
		setFileChosen(f.getName());
		// Like the other "textChanged" events, this one carries the text as the new value and
		// null as the old one. Because one side is null, PropertyChangeSupport always delivers
		// the event.
		this.pcs.firePropertyChange("textChanged", null, this.gettextField().getText());
	}
}
/** 
* #Desc : remove a PropertyChangeListener
*/
public void removePropertyChangeListener(PropertyChangeListener pce) {
	pcs.removePropertyChangeListener(pce);
}
/** 
* Property dirChosen Setter.
*Property dirChosen Setter. 
* @see: #getDirChosen
*/
protected void setDirChosen(String newDirChosen) {
	this.dirChosen = newDirChosen;
}
/** 
* Property editable Setter.
*/
public void setEditable(boolean flag) {
	// Editability applies only to the text field. The buttons still work when it is read-only.
	gettextField().setEditable(flag);}
/** 
* Property isenabled Setter.
*/
public void setEnabled(boolean flag) {
	// Enable or disable components.
	java.awt.Component subComponents[] = getComponents(); 
	// All child components follow the panel's enabled state.
	for (int i=0; i < subComponents.length; i++){ 
		subComponents[i].setEnabled(flag);
	}
	// Update member's boolean flag.
	super.setEnabled(flag);

	// Enable or disable the text field.
	this.setEditable(flag);
}
/** 
* Property fileChosen Setter.
*Property fileChosen Setter. 
* @see: #getFileChosen
*/
public void setFileChosen(String newFileChosen) {
	this.fileChosen = newFileChosen;
}
/** 
* Setter.
*/
public void setInitialDirPath(String newInitialDirPath) {
	this.initialDirPath = newInitialDirPath;
}
/** 
* Type Setter.
*/
public void setType(int newType) {
	this.type = newType;
}
/** 
* Method to get text from textField.
*/
public String textFieldGetText() {
	// This returns the live field text, which may differ from dirChosen and fileChosen until
	// Enter, a keyboard value or an approved dialog updates them.
	return gettextField().getText();
}
/** 
* Method to set text to textField.
* @param t java.lang.String
*/
public void textFieldSetText(String t) {
	gettextField().setText(t);
	// Validation and repaint make a text set from outside the event handlers show at once.
	gettextField().validate();
	gettextField().repaint();
}
}
