package tek.swing.support;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.swing.KeyboardPopup;

/**
 * Panel with a path text field, a Browse button that opens an AWT FileDialog, and a keyboard
 * button that opens a KeyboardPopup. Each accepted path is split into dirChosen and fileChosen and
 * announced to listeners as "textChanged".
 */
public class TekFileChooserNoLabelAwt extends javax.swing.JPanel implements PropertyChangeListener{

/**
 * A private keylistener.  Notifies the TekFileChooser when the user hits the return key.
 */

	class MyListener implements KeyListener{
			
		public void keyPressed(KeyEvent ke) {
			// Only Enter commits the typed path; key release and key typed events are ignored.
			if (ke.getKeyCode()==ke.VK_ENTER){
					enterPressed(ke);
				}
		}
		public void keyReleased(KeyEvent ke) {
		}
		public void keyTyped(KeyEvent ke) {
		}
			
	}

	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// One handler serves both buttons and dispatches on the event source.
			if (e.getSource() == TekFileChooserNoLabelAwt.this.getfileButton()) 
				connEtoC1(e);
			if (e.getSource()==TekFileChooserNoLabelAwt.this.getEditButton())
				connEtoM1(e);	
		};
	};
	
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekPushButton ivjfileButton = null;
	private TekTextField ivjtextField = null;
	private java.lang.String fileChosen = null;
	private java.lang.String dirChosen;
	protected String labelStr;
	protected String initialDirPath = "c:\\temp";
	protected int type =1;
	PropertyChangeSupport pcs =   new PropertyChangeSupport(this);/* Property Change Support */
	private TekPushButton ivjEditButton = null;
	private KeyboardPopup ivjKeyboardPopup1 = null;
	private java.awt.FileDialog ivjFileDialog = null;

/**
 * TekFileChooserNoLabelAwt constructor.
 */
public TekFileChooserNoLabelAwt() {
	super();
	initialize();
}
/**
 * Adds a listener for the "textChanged" property.
 * @param listener java.beans.PropertyChangeListener
 */
public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	
	this.pcs.addPropertyChangeListener(listener);
	
}
/**
 * connEtoC1:  (fileButton.action.actionPerformed(java.awt.event.ActionEvent) --> TekFileChooserNoLabelAwt.fileButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		this.fileButton_ActionPerformed(arg1);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (EditButton.action.actionPerformed(java.awt.event.ActionEvent) --> KeyboardPopup1.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// The popup is seeded with the field's current text, so editing starts from what is shown.
		this.getKeyboardPopup1().setText(this.gettextField().getText());
		this.getKeyboardPopup1().show();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
protected void enterPressed(KeyEvent ke){	
			// The trimmed text is split with File. On Windows "c:\temp\a.txt" gives dir "c:\temp"
			// and name "a.txt"; a bare name gives a null dirChosen.
			File f = new File(this.gettextField().getText().trim());
			this.setDirChosen(f.getParent());
			this.setFileChosen(f.getName());
			// A null old value makes the event fire even when the text has not changed.
			pcs.firePropertyChange("textChanged",null, this.gettextField().getText());

}

/**
 * Shows the file dialog, starting from the text field's path or the initial directory,
 * and puts the chosen path into the text field.
 */
public void fileButton_ActionPerformed (java.awt.event.ActionEvent actionEvent) {
	
	File currentFile = new File(this.textFieldGetText());
	
        FileDialog fileChooser = this.getFileDialog();
	if((this.textFieldGetText()!=null) &&!(this.textFieldGetText().equals(""))){	

			// An existing directory opens the dialog there with nothing preselected. A missing
			// file in an existing folder opens that folder. Anything else preselects the file's
			// name.
			if (currentFile.isDirectory()) {
				fileChooser.setDirectory(currentFile.getAbsolutePath());
				fileChooser.setFile(null);
			} else if ((currentFile.getParentFile() != null) && (currentFile.getParentFile().exists()) &&(!(currentFile.exists()))) {
				fileChooser.setDirectory(currentFile.getParentFile().getAbsolutePath());
				fileChooser.setFile(null);
			} else {
				fileChooser.setDirectory(currentFile.getAbsolutePath());
				fileChooser.setFile(currentFile.getName());
			}

	}
	else{
		// With an empty field the dialog starts from initialDirPath plus fileChosen. The field is
		// filled with that path before the dialog opens, so cancelling keeps it.
		String initDirPath = this.getInitialDirPath();
		String fileChosen = (this.getFileChosen() == null) ? "" : this.getFileChosen();
		fileChooser.setDirectory(initDirPath);
		// Adds a separator only when the directory lacks one, so "c:\temp" and "c:\temp\" both
		// give "c:\temp\a.txt".
		if(!(initDirPath.substring(initDirPath.length()-1).equals(File.separator))){
			fileChooser.setFile(initDirPath+File.separator+fileChosen);
			this.gettextField().setText(initDirPath + File.separator+fileChosen);
		}
		else{
			fileChooser.setFile(initDirPath+fileChosen);
			this.gettextField().setText(initDirPath+ fileChosen);
		}
	};
        fileChooser.setMode(FileDialog.LOAD);                                                
        // FileDialog is modal, so show() returns only after the dialog closes.
        fileChooser.show();                                                   
        // A null file means the dialog was cancelled; nothing changes and no event fires.
        if(fileChooser.getFile() != null){                                    
            this.setFileChosen(fileChooser.getFile());        
            this.setDirChosen(fileChooser.getDirectory());
	     // Light green text marks a path chosen through the dialog; typed or popup edits keep the
	     // current colour.
	     this.gettextField().setForeground(new Color(150,250,170));
            StringBuffer tmpDirectory = new StringBuffer(fileChooser.getDirectory());
            if(!(tmpDirectory.substring(tmpDirectory.length()-1).equals(File.separator)))
                tmpDirectory.append(File.separator);
            this.gettextField().setText(tmpDirectory +fileChooser.getFile());  
           pcs.firePropertyChange("textChanged",null, this.gettextField().getText());
        }                                                                      
}

/**
 * Returns the dirChosen.
 * @return java.lang.String
 */
public java.lang.String getDirChosen() {
	return dirChosen;
}
/**
 * Return the EditButton property value.
 * @return tek.swing.support.TekPushButton
 */
private TekPushButton getEditButton() {
	if (ivjEditButton == null) {
		try {
			ivjEditButton = new TekPushButton();
			ivjEditButton.setName("EditButton");
			ivjEditButton.setToolTipText("Keyboard Popup");
			ivjEditButton.setText("");
			ivjEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
			ivjEditButton.setIcon(new ImageIcon(getClass().getResource("/keyboard.gif")));
            ivjEditButton.setPreferredSize(new java.awt.Dimension(22,14));
            ivjEditButton.setContentAreaFilled(false);
            ivjEditButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
            ivjEditButton.setMinimumSize(new java.awt.Dimension(22,14));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEditButton;
}
/**
 * Return the fileButton property value.
 * @return tek.swing.support.TekPushButton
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
 * Returns the fileChosen.
 * @return java.lang.String
 */
public java.lang.String getFileChosen() {
	return fileChosen;
}
/**
 * Return the FileDialog property value.
 * @return java.awt.FileDialog
 */
public java.awt.FileDialog getFileDialog() {
	// Created on first use, owned by a new hidden Frame, and reused by every later Browse click.
	if (ivjFileDialog == null) {
		try {
			ivjFileDialog = new java.awt.FileDialog(new java.awt.Frame());
			ivjFileDialog.setName("FileDialog");
			ivjFileDialog.setLayout(null);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileDialog;
}
/**
 * Returns the initialDirPath.
 * @return java.lang.String
 */
public java.lang.String getInitialDirPath() {
	return initialDirPath;
}
/**
 * Return the KeyboardPopup1 property value.
 * @return tek.util.swing.KeyboardPopup
 */
private KeyboardPopup getKeyboardPopup1() {
	if (ivjKeyboardPopup1 == null) {
		try {
			ivjKeyboardPopup1 = new KeyboardPopup();
			ivjKeyboardPopup1.setName("KeyboardPopup1");
			ivjKeyboardPopup1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// The panel receives the popup's "keyboardValue" changes in propertyChange.
			ivjKeyboardPopup1.addPropertyChangeListener(this);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeyboardPopup1;
}
/**
 * Return the textField property value.
 * @return tek.swing.support.TekTextField
 */
private TekTextField gettextField() {
	if (ivjtextField == null) {
		try {
			ivjtextField = new TekTextField();
			ivjtextField.setName("textField");
			ivjtextField.setHorizontalAlignment(SwingConstants.LEFT);
			ivjtextField.addKeyListener(new MyListener());
			// Copies initialDirPath only at creation; a later setInitialDirPath does not change
			// the field.
			ivjtextField.setText(this.initialDirPath);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtextField;
}
/**
 * Returns the type.
 * @return int
 */
public int getType() {
	return type;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	this.getfileButton().addActionListener(ivjEventHandler);
	this.getEditButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("TekFileChooser");
		// Row layout: keyboard button in column 0, text field in column 1, Browse in column 2. The
		// keyboard button and the field both have weightx 1.0, so they share the spare width.
		setLayout(new java.awt.GridBagLayout());
		setSize(280, 48);
		java.awt.GridBagConstraints constraintstextField = new java.awt.GridBagConstraints();
		constraintstextField.gridx=1; constraintstextField.gridy=0;
		constraintstextField.fill=java.awt.GridBagConstraints.HORIZONTAL;
		constraintstextField.anchor=java.awt.GridBagConstraints.WEST;
		constraintstextField.weightx=1.0;
		// Widens the field by 162 pixels beyond its preferred width.
		constraintstextField.ipadx=162;
		constraintstextField.ipady=3;
		constraintstextField.insets=new java.awt.Insets(2, 2, 5, 0);
		add(gettextField(), constraintstextField);

		java.awt.GridBagConstraints constraintsfileButton = new java.awt.GridBagConstraints();
		constraintsfileButton.gridx=2; constraintsfileButton.gridy=0;
		constraintsfileButton.ipadx=1;
		// Negative padding makes Browse 6 pixels shorter than its preferred height.
		constraintsfileButton.ipady=-6;
		constraintsfileButton.insets=new java.awt.Insets(3, 1, 4, 2);
		add(getfileButton(), constraintsfileButton);

		java.awt.GridBagConstraints constraintsEditButton = new java.awt.GridBagConstraints();
		constraintsEditButton.gridx=0; 
        constraintsEditButton.gridy=0;
		constraintsEditButton.anchor=java.awt.GridBagConstraints.EAST;
		constraintsEditButton.weightx=1.0;
		constraintsEditButton.weighty=1.0;
		constraintsEditButton.insets=new java.awt.Insets(4, 4, 4, 0);
		add(getEditButton(), constraintsEditButton);

	initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Runs after the try block, so the field shows initialDirPath even if layout setup threw.
	this.gettextField().setText(this.initialDirPath);
}
/**
 * isEditable method comment.
 */
public boolean isEditable() {
	return gettextField().isEditable();
}
/**
 * gives the part its enabled property.
 * @return boolean
 */
public boolean isEnabled() {
	return super.isEnabled();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main( String[] args) {

	try {
		JFrame frame = new JFrame();
		UIManager.getLookAndFeel();
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		TekFileChooserNoLabelAwt aTekFileChooser = new TekFileChooserNoLabelAwt();

		frame.setContentPane(aTekFileChooser);
		// Takes the 280 x 48 size set in initialize.
		frame.setSize(aTekFileChooser.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
	                        public void windowClosing(java.awt.event.WindowEvent e) {
	                                System.exit(0);
	                        }
		}); 
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
	}
	
}
/**
 * Takes over the text entered in the keyboard popup.
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(PropertyChangeEvent evt) {

	String pname = evt.getPropertyName();
	// Only "keyboardValue" is handled; other popup properties are ignored.
	if(evt.getPropertyName().equals("keyboardValue")){
		
		gettextField().setText((String)evt.getNewValue());

		File f = new File(this.gettextField().getText().trim());
		this.setDirChosen(f.getParent());
		this.setFileChosen(f.getName());
		// As with enterPressed and the Browse path, the old value is null and the text is the new
		// value, so the event always fires.
		pcs.firePropertyChange("textChanged",null, gettextField().getText());

		
	}
}
/**
 * Removes a listener for the "textChanged" property.
 * @param listener java.beans.PropertyChangeListener
 */
public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	
	this.pcs.removePropertyChangeListener(listener);
	
}
/**
 * Sets the dirChosen.
 * @param dirChosen The dirChosen to set
 */
protected void setDirChosen(java.lang.String dirChosen) {
	this.dirChosen = dirChosen;
}
/**
 * setEditable method comment.
 */
public void setEditable(boolean newCondition) {
	gettextField().setEditable(newCondition);
}
/**
 * sets the part's enabled property.
 * @param newCondition boolean
 */
public void setEnabled(boolean newCondition) {
	// Enabled state goes to every child and also sets editability. Re-enabling therefore makes the
	// field editable again after an earlier setEditable(false).
	java.awt.Component[] components=this.getComponents();
	for(int i=0;i<components.length;i++){
		components[i].setEnabled(newCondition);
	}
	super.setEnabled(newCondition);
	this.setEditable(newCondition);
}
/**
 * Sets the fileChosen.
 * @param fileChosen The fileChosen to set
 */
public void setFileChosen(java.lang.String fileChosen) {
	this.fileChosen = fileChosen;
}
/**
 * Sets the initialDirPath.
 * @param initialDirPath The initialDirPath to set
 */
public void setInitialDirPath(java.lang.String initialDirPath) {
	this.initialDirPath = initialDirPath;
}
/**
 * Sets the type.
 * @param type The type to set
 */
public void setType(int type) {
	this.type = type;
}
/**
 * Returns the text field's text.
 */
public String textFieldGetText() {
	return this.gettextField().getText();
}
/**
 * Sets the text field's text.
 */
public void textFieldSetText(String t) {
	this.gettextField().setText(t);
	// Revalidates and repaints so the new text shows at once.
	this.gettextField().validate();
	this.gettextField().repaint();
}
}
