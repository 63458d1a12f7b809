/*
 * Builds a titled panel for logging results, arranged with GridBagLayout: a "Logging" label, an
 * On/Off toggle, a file chooser for the log location, and Delete and Save Current buttons. Child
 * components are created lazily by getter methods, so each getter returns the same instance on
 * every call and the shared EventHandler can match event sources by identity. Clicks flow from the
 * EventHandler through handle...Action wrappers, which catch any Throwable and print it, to public
 * ..._ActionEvents methods that subclasses can override. The log directory and file name live in
 * the file chooser: the setters push values into it and the getters read them back.
 */
package tek.swing.support;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;

public class ResultLogStatisticsBaseAwt extends TekLabelledPanel implements PropertyChangeListener
{
	private TekPushButton clearButton = null;
	private TekFileChooserAwt logFileSelector = null;
	private TekLabel loggingLabel = null;
	private TekToggleButton logOnOffButton = null;
	private TekPushButton saveCurrentButton = null;

	/**
	 * Only written by setFilename and setDirectory; getFilename and getDirectory read from the
	 * chooser instead of these fields.
	 */
	private String filename;
	private String directory;

	/**
	 * Used by setFilename when it is given null; protected so subclasses can build paths from it.
	 */
	protected final String defaultFile = "results.csv";
	/**
	 * Fallback for setDirectory on null, and for getDirectory when the chooser has no directory.
	 */
	private final String defaultDir = "c:\\jitterapp";

	/**Default Constructor*/
	public ResultLogStatisticsBaseAwt()
	{
		// Only this constructor runs initialize; the others leave the panel empty with no
		// listeners wired, although the lazy getters still build components on request.
		super();
		initialize();
	}

	public ResultLogStatisticsBaseAwt(LayoutManager layout)
	{
		super(layout);
	}

	public ResultLogStatisticsBaseAwt(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	public ResultLogStatisticsBaseAwt(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	/**
	 * Does nothing here; a subclass override receives Delete clicks routed through
	 * handleClearButtonAction.
	 */
	public void clearButton_ActionEvents()
	{
		return;
	};

	private void handleLogOnOffButtonAction()
	{
		// Any Throwable from an override is printed rather than propagated, so a failing handler
		// does not escape into the event dispatch thread.
		try
		{
			logOnOffButton_ActionEvents();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void handleClearButtonAction()
	{
		try
		{
			clearButton_ActionEvents();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	private void handleSaveCurrentButtonAction()
	{
		try
		{
			saveCurrentButton_ActionEvents();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	/**
	 * Creates the button on the first call and caches it; the field is assigned before
	 * configuration, so if a setter throws, the partly configured button is still cached and
	 * returned.
	 */
	private TekPushButton getClearButton()
	{
		if (clearButton == null)
		{
			try
			{
				clearButton = new TekPushButton();
				clearButton.setName("ClearButton");
				clearButton.setFocusPainted(false);
				clearButton.setHorizontalTextPosition(SwingConstants.LEFT);
				// The action command differs from the visible "Delete" text; EventHandler matches
				// the source object, so only the object identity matters for dispatch.
				clearButton.setActionCommand("Clear");
				// Bounds and location only take effect without a layout manager; initialize
				// installs GridBagLayout, which reassigns them when it lays out the panel.
				clearButton.setBounds(new Rectangle(228, 117, 63, 30));
				clearButton.setMargin(new Insets(2, 2, 2, 2));
				clearButton.setMinimumSize(new Dimension(47, 30));
				clearButton.setLocation(new Point(228, 117));
				clearButton.setText("Delete");
				clearButton.setMaximumSize(new Dimension(47, 30));
				clearButton.setAlignmentX((float) 0.5);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		
		return clearButton;
	}

	/**
	 * Returns the chosen directory with exactly one trailing separator added if missing. For
	 * example, "c:\\logs" gives "c:\\logs\\" on Windows, ready for a file name to be appended. An
	 * empty choice falls back to defaultDir.
	 */
	protected String getDirectory()
	{
		String chosenDir = getLogFileSelector().getDirChosen();
		// The buffer is never empty because a null or empty choice is replaced by defaultDir, so
		// the last-character check below always has a character to read.
		StringBuffer tmpDirectory = new StringBuffer((chosenDir == null || chosenDir.length() == 0) ? defaultDir : chosenDir);
		
		// Compares the last character with the platform separator; for the default c:\\jitterapp
		// on Windows the last character is 'p', so a backslash is appended.
		if (!tmpDirectory.substring(tmpDirectory.length() - 1).equals(File.separator))
		{
			tmpDirectory.append(File.separator);
		}
		
		return tmpDirectory.toString();
	}

	protected String getFilename()
	{
		return getLogFileSelector().getFileChosen();
	}

	/**
	 * Public alias for getLogFileSelector, giving callers outside subclasses access to the
	 * chooser.
	 */
	public TekFileChooserAwt getFileSelector()
	{
		return getLogFileSelector();
	}

	/**This method initializes logFileSelector	*/
	protected TekFileChooserAwt getLogFileSelector()
	{
		if (logFileSelector == null)
		{
			try
			{
				logFileSelector = new TekFileChooserAwt();
				logFileSelector.setName("LogFileSelector");
				// The chooser starts browsing here, independent of the defaultDir that
				// getDirectory falls back to.
				logFileSelector.setInitialDirPath("c:\\temp");
				logFileSelector.setLabelStr("Log file name:");
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		
		return logFileSelector;
	}

	private TekLabel getloggingLabel()
	{
		if (loggingLabel == null)
		{
			try
			{
				loggingLabel = new TekLabel();
				loggingLabel.setName("loggingLabel");
				loggingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
				loggingLabel.setBounds(new Rectangle(47, 47, 70, 22));
				loggingLabel.setMinimumSize(new Dimension(52, 16));
				loggingLabel.setLocation(new Point(47, 47));
				loggingLabel.setText("Logging");
				loggingLabel.setMaximumSize(new Dimension(52, 16));
				loggingLabel.setForeground(new Color(226, 226, 226));
				loggingLabel.setFont(new Font("Arial", Font.BOLD, 13));
				loggingLabel.setAlignmentX((float) 0.5);
				loggingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		
		return loggingLabel;
	}

	/**
	 * Protected so subclasses can read or restyle the toggle; its text is kept in step with its
	 * selected state by logOnOffButton_ActionEvents and logOnOffButtonSetSelected.
	 */
	protected TekToggleButton getlogOnOffButton()
	{
		if (logOnOffButton == null)
		{
			try
			{
				logOnOffButton = new TekToggleButton();
				logOnOffButton.setName("logOnOffButton");
				logOnOffButton.setFocusPainted(false);
				// The action command stays "Off" even after the text changes; dispatch in
				// EventHandler does not depend on it.
				logOnOffButton.setActionCommand("Off");
				logOnOffButton.setHorizontalTextPosition(SwingConstants.LEFT);
				logOnOffButton.setBounds(new Rectangle(52, 71, 63, 30));
				logOnOffButton.setMargin(new Insets(2, 2, 2, 2));
				logOnOffButton.setMinimumSize(new Dimension(47, 30));
				logOnOffButton.setLocation(new Point(52, 71));
				logOnOffButton.setText("Off");
				logOnOffButton.setMaximumSize(new Dimension(47, 30));
				logOnOffButton.setAlignmentX((float) 0.5);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return logOnOffButton;
	}

	private TekPushButton getsaveCurrentButton()
	{
		if (saveCurrentButton == null)
		{
			try
			{
				saveCurrentButton = new TekPushButton();
				saveCurrentButton.setName("saveCurrentButton");
				saveCurrentButton.setFocusPainted(false);
				saveCurrentButton.setHorizontalTextPosition(SwingConstants.LEFT);
				saveCurrentButton.setActionCommand("Save Current");
				// Wider than the other buttons (120 against 63) to fit the longer label.
				saveCurrentButton.setBounds(new Rectangle(317, 117, 120, 30));
				saveCurrentButton.setMargin(new Insets(2, 2, 2, 2));
				saveCurrentButton.setMinimumSize(new Dimension(47, 30));
				saveCurrentButton.setLocation(new Point(317, 117));
				saveCurrentButton.setText("Save Current");
				saveCurrentButton.setMaximumSize(new Dimension(47, 30));
				saveCurrentButton.setAlignmentX((float) 0.5);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);

			}
		}
		
		return saveCurrentButton;
	}

	/**
	 * Writes to standard output, not standard error, so failures appear alongside the
	 * application's normal console output.
	 */
	private void handleException(Throwable exception)
	{
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	class EventHandler implements ActionListener  // BEGIN EventHandler
	{
		public void actionPerformed(ActionEvent e)
		{
			// The three checks are independent ifs; because each getter returns the cached button,
			// at most one matches a given event.
			if (e.getSource() == ResultLogStatisticsBaseAwt.this.getlogOnOffButton())
				handleLogOnOffButtonAction();
			if (e.getSource() == ResultLogStatisticsBaseAwt.this.getClearButton())
				handleClearButtonAction();
			if (e.getSource() == ResultLogStatisticsBaseAwt.this.getsaveCurrentButton())
				handleSaveCurrentButtonAction();
		}
	} // END EventHandler

	/**
	 * A single listener instance is shared by all three buttons.
	 */
	EventHandler eventHandler = new EventHandler();

	private void initConnections() throws Exception
	{  // BEGIN initConnections()
		// Calling the getters here creates the buttons if they do not exist yet, so registration
		// never targets a missing component.
		getlogOnOffButton().addActionListener(eventHandler);
		getClearButton().addActionListener(eventHandler);
		getsaveCurrentButton().addActionListener(eventHandler);
	}  // END initConnections()

	/**
	 * Sets the panel's size and title, places the components on a three-column GridBagLayout, then
	 * wires the listeners. Row 0 has the label in column 0 and the chooser spanning columns 1-2
	 * and rows 0-1; row 1 has the toggle in column 0; row 2 has Delete in column 1 and Save
	 * Current in column 2. If any step throws, the remaining components and the listener wiring
	 * are skipped and the exception is printed.
	 */
	private void initialize()
	{
		try
		{
			setName("ResultLogStatisticsBaseGiri");
			setLayout(new GridBagLayout());
			setPreferredSize(new Dimension(502, 160));
			// setSize below replaces the 181 height from these bounds, leaving 502x160, which is
			// the size main copies to its frame.
			setBounds(new Rectangle(0, 0, 502, 181));
			setSize(502, 160);
			setMinimumSize(new Dimension(450, 160));
			setTitle("Log Statistics");

			java.awt.GridBagConstraints saveCurrentButtonConstraints = new GridBagConstraints();
			saveCurrentButtonConstraints.gridx = 2;
			saveCurrentButtonConstraints.gridy = 2;
			// ipadx widens Save Current by 50 pixels beyond its preferred width.
			saveCurrentButtonConstraints.ipadx = 50;
			saveCurrentButtonConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(getsaveCurrentButton(), saveCurrentButtonConstraints);

			java.awt.GridBagConstraints clearButtonConstraints = new GridBagConstraints();
			clearButtonConstraints.gridx = 1;
			clearButtonConstraints.gridy = 2;
			clearButtonConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(getClearButton(), clearButtonConstraints);

			java.awt.GridBagConstraints logOnOffButtonConstraints = new GridBagConstraints();
			logOnOffButtonConstraints.gridx = 0;
			logOnOffButtonConstraints.gridy = 1;
			logOnOffButtonConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(getlogOnOffButton(), logOnOffButtonConstraints);

			java.awt.GridBagConstraints loggingLabelConstraints = new GridBagConstraints();
			loggingLabelConstraints.gridx = 0;
			loggingLabelConstraints.gridy = 0;
			loggingLabelConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(getloggingLabel(), loggingLabelConstraints);

			java.awt.GridBagConstraints logFileSelectorConstraints = new GridBagConstraints();
			logFileSelectorConstraints.gridx = 1;
			logFileSelectorConstraints.gridy = 0;
			logFileSelectorConstraints.gridwidth = 2;
			logFileSelectorConstraints.gridheight = 2;
			logFileSelectorConstraints.ipadx = 1;
			logFileSelectorConstraints.ipady = 1;
			logFileSelectorConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(getLogFileSelector(), logFileSelectorConstraints);
			// Runs only if every component was added without an exception.
			initConnections();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	public String logFileSelectorGetInitialDirPath()
	{
		return getLogFileSelector().getInitialDirPath();
	}

	public void logFileSelectorSetInitialDirPath(String newInitialDirPath)
	{
		getLogFileSelector().setInitialDirPath(newInitialDirPath);
	}

	public void logFileSelectorTextFieldSetText(String t)
	{
		getLogFileSelector().textFieldSetText(t);
	}

	public void logOnOffButton_ActionEvents()
	{
		// Clicking a JToggleButton flips its selected state before action listeners run, so the
		// text shows the new state.
		getlogOnOffButton().setText(getlogOnOffButton().isSelected() ? "On" : "Off");
	}

	public boolean logOnOffButtonIsSelected()
	{
		return getlogOnOffButton().isSelected();
	}

	public void logOnOffButtonSetSelected(boolean b)
	{
		// setSelected does not fire an ActionEvent, so the text is refreshed here directly rather
		// than through the click path.
		getlogOnOffButton().setSelected(b);
		getlogOnOffButton().setText(getlogOnOffButton().isSelected() ? "On" : "Off");
	}

	public static void main(String[] args)
	{
		try
		{
			JFrame frame = new JFrame();
	
			// Installed before the panel is constructed, so the panel's Swing components take
			// their UI delegates from this look and feel.
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());

			ResultLogStatisticsBaseAwt aResultLog = new ResultLogStatisticsBaseAwt();
			frame.setContentPane(aResultLog);
			// The frame takes the panel's 502x160 size set in initialize.
			frame.setSize(aResultLog.getSize());
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			}
			);
			frame.setVisible(true);
		}
		
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
		// Only the textChanged property is acted on; other property changes are ignored.
		if (pce.getPropertyName().equals("textChanged"))
		{
			getLogFileSelector().getFileChosen();
			getLogFileSelector().getDirChosen();
		}
	}

	public void saveCurrentButton_ActionEvents()
	{
		return;
	};

	/**
	 * A null argument stores defaultDir; the value is pushed to the chooser, where getDirectory
	 * later reads it back and terminates it with a separator.
	 */
	protected void setDirectory(String newDirectory)
	{
		directory = newDirectory;
		
		if (directory == null)
		{
			directory = defaultDir;
		}
		
		getLogFileSelector().setDirChosen(directory);
	}

	/**
	 * A null argument becomes defaultFile before it is handed to the chooser, which getFilename
	 * reads back.
	 */
	protected void setFilename(String newFilename)
	{
		filename = newFilename;
		
		if (filename == null)
		{
			filename = defaultFile;
		}
		
		getLogFileSelector().setFileChosen(filename);
	}
}
