/*
 * A file-path input panel: a label, a text field, a Browse button that opens an AWT FileDialog,
 * and a button that opens a KeyboardPopup for editing the text. A path typed and confirmed with
 * Enter, picked in the dialog, or returned by the popup is split into a directory and a file name
 * kept in dirChosen and fileChosen, and listeners get a "textChanged" property change carrying the
 * full text. Child components are built lazily by their getters and cached, so each getter returns
 * the same instance. initialize lays them out in a GridBagLayout and then wires both buttons to
 * one shared action handler.
 */
package tek.swing.support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.util.swing.KeyboardPopup;

/**
 * The panel is also the property listener of its own keyboard popup, so edited text comes back
 * through propertyChange.
 */
public class TekFileChooserAwt extends JPanel implements java.beans.PropertyChangeListener {
	/**
	 * Only Enter does anything; the listener is attached to the text field when the field is
	 * created.
	 */
	class MyListener implements KeyListener {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				enterPressed(ke);
			}
		}
		public void keyReleased(KeyEvent ke) {
		}
		public void keyTyped(KeyEvent ke) {
		}
	}
	/**
	 * One handler serves both buttons and picks the action by comparing the event source with the
	 * cached button instances.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekPushButton ivjfileButton = null;
	private TekLabel ivjlabel = null;
	private TekTextField ivjtextField = null;
	/**
	 * Filled from Enter, the dialog or the popup; stays null until one of them runs, apart from
	 * the public setter.
	 */
	private String fileChosen = null;
	private String dirChosen;
	protected String labelStr;
	/**
	 * Starting text of the field, and the dialog directory when Browse is pressed with an empty
	 * field.
	 */
	protected String initialDirPath = "c:\\temp";
	PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private TekPushButton ivjEditButton = null;
	private KeyboardPopup ivjKeyboardPopup1 = null;
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == getfileButton())
				connEtoC1(e);
			if (e.getSource() == getEditButton())
				connEtoM1(e);
		};
	};
	private FileDialog ivjFileDialog = null;
public TekFileChooserAwt() {
	super();
	initialize();
}
public void addPropertyChangeListener(final PropertyChangeListener pce) {
	pcs.addPropertyChangeListener(pce);
}
/**
 * Any Throwable from browsing is passed to handleException, which prints it.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		fileButton_ActionPerformed(arg1);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	};
}
/**
 * The popup starts from the current field text; its result arrives later as a "keyboardValue"
 * event handled in propertyChange.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		getKeyboardPopup1().setText(gettextField().getText());
		getKeyboardPopup1().show();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * The trimmed text is split with File, e.g. "/data/a.txt" gives dir "/data" and file "a.txt"; text
 * without a separator gives a null dir.
 */
protected void enterPressed(KeyEvent ke) {
	File f = new File(gettextField().getText().trim());
	setDirChosen(f.getParent());
	setFileChosen(f.getName());	
	pcs.firePropertyChange("textChanged",null,gettextField().getText());	
}
/**
 * Sets the dialog's starting point from the field text, shows it modally, and on a selection
 * stores the parts, rewrites the field and notifies listeners.
 */
public void fileButton_ActionPerformed(ActionEvent actionEvent) {
	File currentFile = new File(textFieldGetText());
	FileDialog fileChooser = getFileDialog();
	if (textFieldGetText() != null && !textFieldGetText().equals("")) {
		// An existing directory opens as the dialog's directory with no preselected file.
		if (currentFile.isDirectory()) {
			fileChooser.setDirectory(currentFile.getAbsolutePath());
			fileChooser.setFile(null);
		} else if (currentFile.getParentFile() != null && currentFile.getParentFile().exists() && !currentFile.exists()) {
			fileChooser.setDirectory(currentFile.getParentFile().getAbsolutePath());
			fileChooser.setFile(null);
		} else {
			fileChooser.setDirectory(currentFile.getAbsolutePath());
			fileChooser.setFile(currentFile.getName());
		}
	} else {
		String initDirPath = getInitialDirPath();
		String fileChosen = getFileChosen() == null ? "" : getFileChosen();
		fileChooser.setDirectory(initDirPath);
		// With an empty field the dialog opens at initialDirPath and the field is rewritten to dir
		// plus fileChosen, adding a separator only when the dir lacks a trailing one. When
		// fileChosen is still null it counts as empty, e.g. c:\temp\. An empty
		// initialDirPath makes substring throw.
		if (!initDirPath.substring(initDirPath.length()-1).equals(java.io.File.separator)) {		fileChooser.setFile(initDirPath + java.io.File.separator + fileChosen);
		gettextField().setText(initDirPath + java.io.File.separator + fileChosen);
		}
		else {
			fileChooser.setFile(initDirPath + fileChosen);
			gettextField().setText(initDirPath + fileChosen);
		}
	}
	fileChooser.setMode(FileDialog.LOAD);
	// The dialog is modal, so this blocks until it closes; getFile is null when the user cancels,
	// and then nothing changes.
	fileChooser.show();
	if (fileChooser.getFile() != null) {
		setFileChosen(fileChooser.getFile());
		setDirChosen(fileChooser.getDirectory());
		// The light green foreground marks text that came from the dialog; the other input paths
		// leave the colour as it is.
		this.gettextField().setForeground(new Color(150,250,170));	
		StringBuffer tmpDirectory = new StringBuffer(fileChooser.getDirectory());
		// Adds a separator only when the directory lacks one, e.g. "/data" plus "a.txt" gives
		// "/data/a.txt".
		if (!tmpDirectory.substring(tmpDirectory.length()-1).equals(java.io.File.separator))
			tmpDirectory.append(java.io.File.separator);
		this.gettextField().setText(tmpDirectory + fileChooser.getFile());
		pcs.firePropertyChange("textChanged",null,gettextField().getText());	
	}
}
public String getDirChosen() {
	return dirChosen;
}
/**
 * The icon is read from the classpath resource "/keyboard.gif"; if construction throws, the error
 * is printed and the button keeps whatever settings were applied before that point.
 */
private TekPushButton getEditButton() {
	if (ivjEditButton == null) {
		try {
			ivjEditButton = new TekPushButton();
			ivjEditButton.setName("EditButton");
			ivjEditButton.setToolTipText("Keyboard Popup");
			ivjEditButton.setText("");
			ivjEditButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjEditButton.setIcon(new ImageIcon(getClass().getResource("/keyboard.gif")));
			ivjEditButton.setPreferredSize(new java.awt.Dimension(22, 14));
			ivjEditButton.setContentAreaFilled(false);
			ivjEditButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjEditButton.setMinimumSize(new java.awt.Dimension(22, 14));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEditButton;
}
private TekPushButton getfileButton() {
	if (ivjfileButton == null) {
		try {
			ivjfileButton = new TekPushButton();
			ivjfileButton.setName("fileButton");
			ivjfileButton.setText("Browse");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfileButton;
}
public String getFileChosen() {
	return fileChosen;
}
public FileDialog getFileDialog() {
	if (ivjFileDialog == null) {
		try {
			// A FileDialog needs an owner frame, so a new frame is made just for it; the dialog is
			// then reused by every Browse click.
			ivjFileDialog = new java.awt.FileDialog(new java.awt.Frame());
			ivjFileDialog.setName("FileDialog");
			ivjFileDialog.setLayout(null);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileDialog;
}
public String getInitialDirPath() {
	return initialDirPath;
}
/**
 * DISPOSE_ON_CLOSE frees the popup window on close, while this cached reference is kept for the
 * next use.
 */
private KeyboardPopup getKeyboardPopup1() {
	if (ivjKeyboardPopup1 == null) {
		try {
			ivjKeyboardPopup1 = new KeyboardPopup();
			ivjKeyboardPopup1.setName("KeyboardPopup1");
			ivjKeyboardPopup1.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjKeyboardPopup1.addPropertyChangeListener(this);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKeyboardPopup1;
}
private TekLabel getlabel() {
	if (ivjlabel == null) {
		try {
			ivjlabel = new TekLabel();
			ivjlabel.setName("label");
			ivjlabel.setText("Label");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlabel;
}
/**
 * Reads the label's current text rather than the labelStr field.
 */
public String getLabelStr() {
	return this.getlabel().getText();
}
private TekTextField gettextField() {
	if (ivjtextField == null) {
		try {
			ivjtextField = new TekTextField();
			ivjtextField.setName("textField");
			ivjtextField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			ivjtextField.addKeyListener(new MyListener());
			// The field starts with initialDirPath as it is when the field is first built.
			ivjtextField.setText(initialDirPath);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtextField;
}
/**
 * Prints every exception; component getters may still return null if construction failed.
 */
private void handleException(Throwable exception) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
private void initConnections() throws java.lang.Exception {
	getfileButton().addActionListener(ivjEventHandler);
	getEditButton().addActionListener(ivjEventHandler);
}
private void initialize() {
	try {
		setName("TekFileChooser");
		setLayout(new java.awt.GridBagLayout());
		// Initial panel size; the GridBagLayout positions children within it.
		setSize(280, 48);
		java.awt.GridBagConstraints constraintstextField = new java.awt.GridBagConstraints();
		constraintstextField.gridx = 1; constraintstextField.gridy = 1;
		constraintstextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
		constraintstextField.anchor = java.awt.GridBagConstraints.WEST;
		constraintstextField.weightx = 1.0;
		// Internal padding widens the field well beyond its text width, and weightx lets it take
		// the extra horizontal space.
		constraintstextField.ipadx = 162;
		constraintstextField.ipady = 3;
		constraintstextField.insets = new java.awt.Insets(2, 2, 5, 0);
		add(gettextField(), constraintstextField);

		java.awt.GridBagConstraints constraintslabel = new java.awt.GridBagConstraints();
		// The label spans columns 0 and 1 of row 0; row 1 holds the edit button, the field and
		// Browse in columns 0 to 2.
		constraintslabel.gridx = 0; constraintslabel.gridy = 0;
		constraintslabel.gridwidth = 2;
		constraintslabel.insets = new java.awt.Insets(3, 4, 1, 0);
		add(getlabel(), constraintslabel);

		java.awt.GridBagConstraints constraintsfileButton = new java.awt.GridBagConstraints();
		constraintsfileButton.gridx = 2; constraintsfileButton.gridy = 1;
		constraintsfileButton.ipadx = 31;
		constraintsfileButton.ipady = -7;
		constraintsfileButton.insets = new java.awt.Insets(3, 1, 4, 2);
		add(getfileButton(), constraintsfileButton);

		java.awt.GridBagConstraints constraintsEditButton = new java.awt.GridBagConstraints();
		constraintsEditButton.gridx = 0; constraintsEditButton.gridy = 1;
		constraintsEditButton.anchor = java.awt.GridBagConstraints.EAST;
		constraintsEditButton.weightx = 1.0;
		constraintsEditButton.weighty = 1.0;
		constraintsEditButton.insets = new java.awt.Insets(4, 4, 4, 0);
		add(getEditButton(), constraintsEditButton);
		// Listeners are added only after all components exist, so an action can't reach a missing
		// button.
		initConnections();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	};
	// Sets the text again outside the try, so the field shows initialDirPath even if the layout
	// steps failed.
	gettextField().setText(initialDirPath);
}
public boolean isEditable() {
	return gettextField().isEditable();
}
public boolean isEnabled() {
	return super.isEnabled();
}

/**
 * Runs the panel alone in a frame with the Phoenix look and feel; closing the frame exits the JVM.
 */
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		javax.swing.UIManager.getLookAndFeel();
		PhoenixLookAndFeel pf = new PhoenixLookAndFeel();
		javax.swing.UIManager.setLookAndFeel(pf);
		TekFileChooserAwt aTekFileChooser;
		aTekFileChooser = new TekFileChooserAwt();
		frame.setContentPane(aTekFileChooser);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
		frame.setSize(480, 240);
		frame.validate();
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
	}
}
/**
 * Only "keyboardValue" events are handled: the popup's text replaces the field and is split into
 * dir and file the same way as in enterPressed.
 */
public void propertyChange(PropertyChangeEvent evt) {
	String tmp = evt.getPropertyName();
	if (evt.getPropertyName().equals("keyboardValue")) {
		gettextField().setText((String)evt.getNewValue());
        File f = new File(gettextField().getText().trim());
        setDirChosen(f.getParent());
        setFileChosen(f.getName());          
        // As with the other "textChanged" events the old value is null and the new text is the new
        // value, so the event always fires.
        pcs.firePropertyChange("textChanged",null,gettextField().getText());    		
		}
	}
public void removePropertyChangeListener(PropertyChangeListener pce) {
	pcs.removePropertyChangeListener(pce);
}
protected void setDirChosen(String newDirChosen) {
	this.dirChosen = newDirChosen;
}
/**
 * Only the text field's editability changes; the buttons are unaffected.
 */
public void setEditable(boolean flag) {
	gettextField().setEditable(flag);
}
/**
 * Disables or enables each direct child, then the panel, then the field's editability, so a
 * disabled panel can't be typed into.
 */
public void setEnabled(boolean flag) {
	Component[] components = getComponents();
    for (int i = 0; i < components .length; i++) {
		components[i].setEnabled(flag);
	}
	super.setEnabled(flag);
	setEditable(flag);
}
/**
 * Stores the name only; the field text and listeners are untouched.
 */
public void setFileChosen(String newFileChosen) {
	fileChosen = newFileChosen;
}
/**
 * Used by the next Browse click on an empty field; the text already shown is not changed.
 */
public void setInitialDirPath(String newInitialDirPath) {
    initialDirPath = newInitialDirPath;
}
public void setLabelStr(String newLabel) {
	labelStr = newLabel;
	getlabel().setText(labelStr);
}
public String textFieldGetText() {
	return gettextField().getText();
}
/**
 * Changes the visible text without updating dirChosen or fileChosen and without firing
 * "textChanged".
 */
public void textFieldSetText(String t) {
	gettextField().setText(t);
	gettextField().validate();
	gettextField().repaint();
}
}
