/*
 * Builds a titled Swing panel of log controls: a "Logging" label, an On/Off toggle, a Delete
 * button, a Save Current button and a file chooser for the log file, laid out on a GridBagLayout.
 * Only the no-argument constructor calls initialize, which creates each child through its lazy
 * getter, places it, and then attaches one shared ActionListener to the three buttons. That
 * listener routes each button to a connEtoC method, which calls a public *_ActionEvents hook and
 * prints any Throwable to standard output. The directory and file name live in the chooser: the
 * setters substitute defaults for null, and getDirectory adds a trailing separator.
 */
package tek.swing.support;

import java.beans.PropertyChangeEvent;
import java.io.File;

import tek.swing.plaf.PhoenixLookAndFeel;

//
// UI for "Results Log" panel
//
public  class ResultLogStatisticsBase extends tek.swing.support.TekLabelledPanel implements java.beans.PropertyChangeListener{
	private tek.swing.support.TekPushButton ivjClearButton = null;
	private TekFileChooser ivjLogFileSelector = null;

	private tek.swing.support.TekLabel ivjloggingLabel = null;
	private tek.swing.support.TekToggleButton ivjlogOnOffButton = null;
	private tek.swing.support.TekPushButton ivjsaveCurrentButton = null;
	/**
	 * The setters record these fields, but getFilename and getDirectory read the chooser rather
	 * than these fields.
	 */
	private String filename;
	private String directory;
	/**
	 * setFilename uses this name when it is passed null.
	 */
	protected final String defaultFile = "results.csv";
	/**
	 * getDirectory falls back to this when the chooser's directory is null or empty, and
	 * setDirectory uses it when passed null.
	 */
	private final String defaultDir = "c:\\jitterapp";
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Matches the event source by identity. The getters return the cached instances, so the
	 * identities agree, and a source matches at most one of the three checks.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ResultLogStatisticsBase.this.getlogOnOffButton())
				connEtoC1();
			if (e.getSource() == ResultLogStatisticsBase.this.getClearButton())
				connEtoC2();
			if (e.getSource() == ResultLogStatisticsBase.this.getsaveCurrentButton())
				connEtoC3();
		};
	};

/**
 * Only this constructor builds the children and wires the listeners. The other three leave the
 * panel empty until a getter is called, and buttons created that way have no listener.
 */
public ResultLogStatisticsBase() {
	super();
	initialize();
}

public ResultLogStatisticsBase(java.awt.LayoutManager manager) {
	super(manager);
}

public ResultLogStatisticsBase(java.awt.LayoutManager manager, boolean isDoubleBuffered) {
	super(manager, isDoubleBuffered);
}

public ResultLogStatisticsBase(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}

/**
 * Empty hook that connEtoC2 runs when Delete is pressed. Subclasses can override it.
 */
public void clearButton_ActionEvents() { }

/**
 * Wraps the toggle's hook so that a Throwable is printed rather than propagated out of the event
 * dispatch.
 */
private void connEtoC1() {
	try {
		logOnOffButton_ActionEvents();
	 } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2() {
	try {
		clearButton_ActionEvents();
	 } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3() {
	try {
		saveCurrentButton_ActionEvents();
	 } catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Lazily creates the button once. If a setter throws, the error is printed and the partly
 * configured button is still cached and returned.
 */
private tek.swing.support.TekPushButton getClearButton() {
	if (ivjClearButton == null) {
		try {
			ivjClearButton = new tek.swing.support.TekPushButton();
			ivjClearButton.setName("ClearButton");
			ivjClearButton.setFocusPainted(false);
			ivjClearButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			ivjClearButton.setActionCommand("Clear");
			// Under the GridBagLayout set in initialize, the layout manager decides the final
			// position, not these bounds.
			ivjClearButton.setBounds(new java.awt.Rectangle(228, 117, 63, 30));
			ivjClearButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjClearButton.setMinimumSize(new java.awt.Dimension(47, 30));
			ivjClearButton.setLocation(new java.awt.Point(228, 117));
			ivjClearButton.setText("Delete");
			ivjClearButton.setMaximumSize(new java.awt.Dimension(47, 30));
			ivjClearButton.setAlignmentX(0.5F);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjClearButton;
}

/**
 * Returns the chooser's directory with a trailing separator. For example, "logs" becomes "logs"
 * plus File.separator, and a value already ending in the separator is left unchanged.
 */
protected String getDirectory() {
	String chosenDir = getLogFileSelector().getDirChosen();
	// An empty or missing choice falls back to defaultDir.
	StringBuffer tmpDirectory = new StringBuffer((chosenDir == null || chosenDir.length() == 0) ? defaultDir : chosenDir);

	// The buffer is never empty here, since both branches above give a non-empty string, so
	// length() - 1 is at least 0.
	if (!tmpDirectory.substring(tmpDirectory.length() - 1).equals(File.separator)) {
		tmpDirectory.append(File.separator);
	}

	return tmpDirectory.toString();
}

/**
 * No default is substituted here, unlike in setFilename.
 */
protected String getFilename() {
	return getLogFileSelector().getFileChosen();
}

public tek.swing.support.TekFileChooser getFileSelector() {
	return getLogFileSelector();
}


/**
 * Registers this panel as a property-change listener once, at creation, so propertyChange receives
 * the chooser's events. The initial browse path set here differs from defaultDir.
 */
protected tek.swing.support.TekFileChooser getLogFileSelector() {
	if (ivjLogFileSelector == null) {
		try {
			ivjLogFileSelector = new tek.swing.support.TekFileChooser();
			ivjLogFileSelector.setName("LogFileSelector");
			ivjLogFileSelector.setInitialDirPath("c:\\temp");
			ivjLogFileSelector.setType(1);
			ivjLogFileSelector.setLabelStr("Log file name:");
			ivjLogFileSelector.addPropertyChangeListener(this);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogFileSelector;
}

private tek.swing.support.TekLabel getloggingLabel() {
	if (ivjloggingLabel == null) {
		try {
			ivjloggingLabel = new tek.swing.support.TekLabel();
			ivjloggingLabel.setName("loggingLabel");
			ivjloggingLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			ivjloggingLabel.setBounds(new java.awt.Rectangle(47, 47, 70, 22));
			ivjloggingLabel.setMinimumSize(new java.awt.Dimension(52, 16));
			ivjloggingLabel.setLocation(new java.awt.Point(47, 47));
			ivjloggingLabel.setText("Logging");
			ivjloggingLabel.setMaximumSize(new java.awt.Dimension(52, 16));
			ivjloggingLabel.setForeground(new java.awt.Color(226, 226, 226));
			ivjloggingLabel.setFont(new java.awt.Font("Arial", 1, 13));
			ivjloggingLabel.setAlignmentX(0.5F);
			ivjloggingLabel.setHorizontalAlignment(0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjloggingLabel;
}

/**
 * Starts unselected, with both text and action command set to "Off" to match.
 */
protected tek.swing.support.TekToggleButton getlogOnOffButton() {
	if (ivjlogOnOffButton == null) {
		try {
			ivjlogOnOffButton = new tek.swing.support.TekToggleButton();
			ivjlogOnOffButton.setName("logOnOffButton");
			ivjlogOnOffButton.setFocusPainted(false);
			ivjlogOnOffButton.setActionCommand("Off");
			ivjlogOnOffButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			ivjlogOnOffButton.setBounds(new java.awt.Rectangle(52, 71, 63, 30));
			ivjlogOnOffButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjlogOnOffButton.setMinimumSize(new java.awt.Dimension(47, 30));
			ivjlogOnOffButton.setLocation(new java.awt.Point(52, 71));
			ivjlogOnOffButton.setText("Off");
			ivjlogOnOffButton.setMaximumSize(new java.awt.Dimension(47, 30));
			ivjlogOnOffButton.setAlignmentX(0.5F);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjlogOnOffButton;
}

private tek.swing.support.TekPushButton getsaveCurrentButton() {
	if (ivjsaveCurrentButton == null) {
		try {
			ivjsaveCurrentButton = new tek.swing.support.TekPushButton();
			ivjsaveCurrentButton.setName("saveCurrentButton");
			ivjsaveCurrentButton.setFocusPainted(false);
			ivjsaveCurrentButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			ivjsaveCurrentButton.setActionCommand("Save Current");
			ivjsaveCurrentButton.setBounds(new java.awt.Rectangle(317, 117, 120, 30));
			ivjsaveCurrentButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjsaveCurrentButton.setMinimumSize(new java.awt.Dimension(47, 30));
			ivjsaveCurrentButton.setLocation(new java.awt.Point(317, 117));
			ivjsaveCurrentButton.setText("Save Current");
			ivjsaveCurrentButton.setMaximumSize(new java.awt.Dimension(47, 30));
			ivjsaveCurrentButton.setAlignmentX(0.5F);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjsaveCurrentButton;
}

/**
 * Every caught Throwable in this class ends up here and is written to standard output.
 */
private void handleException(java.lang.Throwable exception) {
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

/**
 * Each call adds another listener, so calling this again would make each hook run twice per click.
 * It is called once, from initialize.
 */
private void initConnections() throws java.lang.Exception {
	getlogOnOffButton().addActionListener(ivjEventHandler);
	getClearButton().addActionListener(ivjEventHandler);
	getsaveCurrentButton().addActionListener(ivjEventHandler);
}

/**
 * Grid: label at (0,0), chooser spanning columns 1–2 and rows 0–1, toggle at (0,1), Delete at
 * (1,2) and Save Current at (2,2).
 */
private void initialize() {
	try {
		setName("ResultLogStatisticsBaseGiri");
		setLayout(new java.awt.GridBagLayout());
		setPreferredSize(new java.awt.Dimension(502, 160));
		// The height of 181 is replaced by 160 on the next line.
		setBounds(new java.awt.Rectangle(0, 0, 502, 181));
		setSize(502, 160);
		setMinimumSize(new java.awt.Dimension(450, 160));
		setTitle("Log Statistics");
		java.awt.GridBagConstraints constraintssaveCurrentButton = new java.awt.GridBagConstraints();
		constraintssaveCurrentButton.gridx = 2; constraintssaveCurrentButton.gridy = 2;
			// Widens the Save Current button by 50 pixels beyond its preferred width.
			constraintssaveCurrentButton.ipadx = 50;
			constraintssaveCurrentButton.insets = new java.awt.Insets(2, 2, 2, 2);
		add(getsaveCurrentButton(), constraintssaveCurrentButton);

		java.awt.GridBagConstraints constraintsClearButton = new java.awt.GridBagConstraints();
		constraintsClearButton.gridx = 1; constraintsClearButton.gridy = 2;
			constraintsClearButton.insets = new java.awt.Insets(2, 2, 2, 2);
		add(getClearButton(), constraintsClearButton);

		java.awt.GridBagConstraints constraintslogOnOffButton = new java.awt.GridBagConstraints();
		constraintslogOnOffButton.gridx = 0; constraintslogOnOffButton.gridy = 1;
			constraintslogOnOffButton.insets = new java.awt.Insets(2, 2, 2, 2);
		add(getlogOnOffButton(), constraintslogOnOffButton);

		java.awt.GridBagConstraints constraintsloggingLabel = new java.awt.GridBagConstraints();
		constraintsloggingLabel.gridx = 0; constraintsloggingLabel.gridy = 0;
			constraintsloggingLabel.insets = new java.awt.Insets(2, 2, 2, 2);
		add(getloggingLabel(), constraintsloggingLabel);

		java.awt.GridBagConstraints constraintsLogFileSelector = new java.awt.GridBagConstraints();
		constraintsLogFileSelector.gridx = 1; constraintsLogFileSelector.gridy = 0;
			constraintsLogFileSelector.gridwidth = 2;
			constraintsLogFileSelector.gridheight = 2;
			constraintsLogFileSelector.ipadx = 1;
			constraintsLogFileSelector.ipady = 1;
			constraintsLogFileSelector.insets = new java.awt.Insets(2, 2, 2, 2);
		add(getLogFileSelector(), constraintsLogFileSelector);
		// Runs last, so every button already exists. A failure here is caught below like any
		// other.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

public String logFileSelectorGetInitialDirPath() {
	return getLogFileSelector().getInitialDirPath();
}

public void logFileSelectorSetInitialDirPath(String newInitialDirPath) {
	getLogFileSelector().setInitialDirPath(newInitialDirPath);
}

public void logFileSelectorTextFieldSetText(String t) {
	getLogFileSelector().textFieldSetText(t);
}

/**
 * By the time the action fires, the toggle has already changed its selected state, so the text
 * shows the new state.
 */
public void logOnOffButton_ActionEvents() {
    getlogOnOffButton().
	setText(getlogOnOffButton().isSelected()? "On":"Off");
}

public boolean logOnOffButtonIsSelected() {
	return getlogOnOffButton().isSelected();
}

/**
 * Sets the text here as well, so the label matches the state without depending on the action
 * handler.
 */
public void logOnOffButtonSetSelected(boolean b) {
	getlogOnOffButton().setSelected(b);
	getlogOnOffButton().
	setText(getlogOnOffButton().isSelected()? "On":"Off");
}

/**
 * Standalone demo that shows the panel in a frame under PhoenixLookAndFeel and exits the JVM when
 * the window closes.
 */
public static void main(java.lang.String[] args) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		javax.swing.UIManager.setLookAndFeel(new PhoenixLookAndFeel());				
		ResultLogStatisticsBase aResultLog = new ResultLogStatisticsBase();
		frame.setContentPane(aResultLog);
		frame.setSize(aResultLog.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {public void windowClosing(java.awt.event.WindowEvent e) {System.exit(0);}});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}


/**
 * Acts only on events named "textChanged" and ignores all other property names.
 */
public void propertyChange(PropertyChangeEvent pce) {

	if (pce.getPropertyName().equals("textChanged")) {
		getLogFileSelector().getFileChosen();
		getLogFileSelector().getDirChosen();
	}
}
public void saveCurrentButton_ActionEvents() {}


/**
 * Only null is replaced with defaultDir. An empty string passes through, and getDirectory later
 * maps it to defaultDir.
 */
protected void setDirectory(String newDirectory) {
	directory = newDirectory;

	if (directory == null)
		directory = defaultDir;

	getLogFileSelector().setDirChosen(directory);
}

/**
 * Null becomes defaultFile, and the result is both stored and pushed into the chooser.
 */
protected void setFilename(String newFilename) {
	filename = newFilename;

	if (filename == null)
		filename = defaultFile;

	getLogFileSelector().setFileChosen(filename);
}

}
