package tek.swing.support;

import java.awt.Color;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;

/**
 * Panel with a text field and a Browse toggle button at fixed positions. Browse opens a Swing
 * JFileChooser and keeps only the chosen entry's name, not its path.
 */
public class TekFileChooserUnlabelled extends javax.swing.JPanel{

	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == TekFileChooserUnlabelled.this.getfileButton()) 
				connEtoC1();
		};
	};

	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private TekToggleButton ivjfileButton = null;
	private javax.swing.JFrame ivjJFrame1 = null;
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private TekTextField ivjtextField = null;
	private java.lang.String fileChosen;
	protected String initialDirPath;
	protected int type =0;
/**
 * TekFileChooserUnlabelled constructor.
 */
public TekFileChooserUnlabelled() {
	super();
	initialize();
}
/**
 * connEtoC1:  (fileButton.action.actionPerformed(java.awt.event.ActionEvent) --> TekFileChooserUnlabelled.fileButton_ActionEvents()V)
 */
private void connEtoC1() {
	try {
		this.fileButton_ActionEvents();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows a file chooser (directories only when type is 0) and puts the chosen name into the text field.
 */
public void fileButton_ActionEvents() {
	
	// A new chooser is built for each click, starting at initialDirPath. While that is null, the
	// default here, JFileChooser starts in the user's default directory.
	JFileChooser fileChooser = new JFileChooser(getInitialDirPath());
	fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
	// type 0, the default in this class, allows directories only; any other value allows files
	// only.
	if(this.type==0)
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	else
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	// With a null parent the dialog is tied to no window; the call blocks until it closes.
	int returnVal = fileChooser.showOpenDialog(null);
	
	// Cancel or error leaves the field and fileChosen unchanged.
	if(returnVal == JFileChooser.APPROVE_OPTION) {
		// Only the last name element is kept; choosing c:\data\run1 stores "run1".
		this.setFileChosen(fileChooser.getSelectedFile().getName());

		this.gettextField().setForeground(new Color(150,250,170));
		this.gettextField().setText(fileChooser.getSelectedFile().getName());
	}
	
}
/**
 * Return the fileButton property value.
 * @return tek.swing.support.TekToggleButton
 */
private TekToggleButton getfileButton() {
	if (ivjfileButton == null) {
		try {
			ivjfileButton = new TekToggleButton();
			ivjfileButton.setName("fileButton");
			ivjfileButton.setText("Browse");
			ivjfileButton.setBounds(200, 5, 77, 17);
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
 * Returns the initialDirPath.
 * @return java.lang.String
 */
public java.lang.String getInitialDirPath() {
	return initialDirPath;
}
/**
 * Return the JFrame1 property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getJFrame1() {
	if (ivjJFrame1 == null) {
		try {
			ivjJFrame1 = new javax.swing.JFrame();
			ivjJFrame1.setName("JFrame1");
			ivjJFrame1.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			ivjJFrame1.setBounds(152, 144, 283, 25);
			ivjJFrame1.setContentPane(this.getJFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrame1;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			ivjJFrameContentPane.setLayout(null);
			getJFrameContentPane().add(gettextField(), gettextField().getName());
			getJFrameContentPane().add(getfileButton(), getfileButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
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
			ivjtextField.setBounds(7, 5, 194, 17);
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
	return;
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("TekFileChooserUnlabelled");
		// With no layout manager, each child keeps the bounds set in its getter.
		setLayout(null);
		setSize(283, 120);
		add(gettextField(), gettextField().getName());
		add(getfileButton(), getfileButton().getName());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {

	try {
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		TekFileChooserUnlabelled aTekFileChooserUnlabelled;
		// Builds the panel without showing it in any window.
		aTekFileChooserUnlabelled = new TekFileChooserUnlabelled();
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.lang.Object");
		exception.printStackTrace(System.out);
	}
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
}
