/*
 * Builds a fixed-size menu strip for a larger window: a vertical box holding one row (a small icon
 * followed by a flow-laid panel of labels, separators and six menu buttons) above a thin
 * horizontal line. Each child is created lazily by its getter on first call and kept in a field,
 * so later calls return the same instance; the six button getters are public so other code can
 * attach listeners. The constructor calls initialize, which builds the tree and then puts the six
 * buttons into one ButtonGroup so at most one is selected at a time. Each construction step
 * catches Throwable and hands it to handleException, which does nothing, so a failing step leaves
 * that component missing or partly configured while the rest of the setup continues. main shows
 * the panel alone in a frame under PhoenixLookAndFeel.
 */
package tek.util.swing;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.TekMenuButton;

public class MainMenuPanel extends JPanel
{
	private javax.swing.BoxLayout ivjMainMenuPanelBoxLayout = null;
	private JPanel ivjButtonPanel = null;
	private javax.swing.JSeparator ivjHorizontalSeparator = null;
	private TekMenuButton ivjLogButton = null;
	private javax.swing.JSeparator ivjVerticalSeparator1 = null;
	private javax.swing.JSeparator ivjVerticalSeparator2 = null;
	private FlowLayout ivjButtonPanelFlowLayout = null;
	/**
	 * Holds the six TekMenuButtons added at the end of initialize; selecting one of them deselects
	 * whichever was selected before.
	 */
	private javax.swing.ButtonGroup ivjButtonGroup = null;
	private TekMenuButton ivjUtilityButton = null;
	private TekMenuButton ivjInputsButton = null;
	private TekMenuButton ivjMeasurementsButton = null;
	private TekMenuButton ivjPlotButton = null;
	private JLabel ivjResultsLabel = null;
	private JLabel ivjSetupLabel = null;
	private TekMenuButton ivjViewButton = null;
	private JLabel ivjJavaCupIcon = null;
	private JPanel ivjSpaceHolderPanel = null;
	private JPanel ivjJavaIconAndButtonPanel = null;
/**
 * MainMenuPanel constructor comment.
 */
public MainMenuPanel()
{
	super();
	// initialize must run after the JPanel constructor because it installs a BoxLayout bound to
	// this panel and adds children to it.
	initialize();
}
/**
 * Return the ButtonGroup property value.
 * @return javax.swing.ButtonGroup
 */
private javax.swing.ButtonGroup getButtonGroup()
{
	// The null check makes this a create-once getter, so initialize can call it six times and
	// always add to the same group.
	if (ivjButtonGroup == null)
	{
		try
		{
			ivjButtonGroup = new javax.swing.ButtonGroup();
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjButtonGroup;
}

	/**
	 * Unlike the other getters this caches nothing and returns a new panel on every call; min, max
	 * and preferred sizes are all 48x22, so layouts that honor them treat it as a fixed block.
	 */
	private JPanel getButtonHolder()
	{
		JPanel jPanel = new JPanel();
		jPanel.setName("ButtonHolderPanel");
		jPanel.setMaximumSize(new Dimension( 48, 22));
		jPanel.setMinimumSize(new Dimension( 48, 22));
		jPanel.setPreferredSize(new Dimension( 48, 22));
		jPanel.setSize(48, 22);
		jPanel.setBackground(PhoenixLookAndFeel.PHX_MED_BLUE);
		return jPanel;
	}
/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getButtonPanel()
{
	if (ivjButtonPanel == null)
	{
		try
		{
			ivjButtonPanel = new JPanel();
			ivjButtonPanel.setName("ButtonPanel");
			// Width 504 plus the 20-pixel icon beside it gives 524, matching the outer panel and
			// the separator; height 26 plus the 1-pixel separator gives the outer height of 27.
			ivjButtonPanel.setPreferredSize(new Dimension(504, 26));
			// getButtonPanelFlowLayout builds a new layout on every call rather than returning a
			// cached one, so it is called only here.
			ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
			ivjButtonPanel.setMaximumSize(new Dimension(504, 26));
			ivjButtonPanel.setMinimumSize(new Dimension(504, 26));
			// These calls to getButtonPanel do not recurse because the field was assigned above
			// and is no longer null; the order of the adds is the left-to-right order on screen,
			// and the name passed as a constraint has no effect on FlowLayout placement.
			getButtonPanel().add(getSetupLabel(), getSetupLabel().getName());
			getButtonPanel().add(getMeasurementsButton(), getMeasurementsButton().getName());
			getButtonPanel().add(getInputsButton(), getInputsButton().getName());
			getButtonPanel().add(getVerticalSeparator1(), getVerticalSeparator1().getName());
			getButtonPanel().add(getResultsLabel(), getResultsLabel().getName());
			getButtonPanel().add(getViewButton(), getViewButton().getName());
			getButtonPanel().add(getPlotButton(), getPlotButton().getName());
			getButtonPanel().add(getLogButton(), getLogButton().getName());
			// The fixed 38-pixel blank panel leaves a gap so the second separator and the Utility
			// button sit apart from the Results group.
			getButtonPanel().add(getSpaceHolderPanel(), getSpaceHolderPanel().getName());
			getButtonPanel().add(getVerticalSeparator2(), getVerticalSeparator2().getName());
			getButtonPanel().add(getUtilityButton(), getUtilityButton().getName());
			getButtonPanel().setBackground(PhoenixLookAndFeel.PHX_MED_BLUE);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}
/**
 * Return the ButtonPanelFlowLayout property value.
 * @return FlowLayout
 */
private FlowLayout getButtonPanelFlowLayout()
{
	FlowLayout ivjButtonPanelFlowLayout = null;
	try
	{
		ivjButtonPanelFlowLayout = new FlowLayout();
		// With a row 22 pixels high, a 2-pixel gap above and below gives 2 + 22 + 2 = 26, the
		// button panel height; the 8-pixel horizontal gap spaces every item in the row.
		ivjButtonPanelFlowLayout.setVgap(2);
		ivjButtonPanelFlowLayout.setHgap(8);
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
	return ivjButtonPanelFlowLayout;
}
/**
 * Return the HorizontalSeparator property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getHorizontalSeparator()
{
	if (ivjHorizontalSeparator == null)
	{
		try
		{
			ivjHorizontalSeparator = new javax.swing.JSeparator();
			ivjHorizontalSeparator.setName("HorizontalSeparator");
			// Fixed at 524 by 1 so it spans the full panel width and takes exactly one pixel of
			// the 27-pixel height.
			ivjHorizontalSeparator.setPreferredSize(new Dimension(524, 1));
			ivjHorizontalSeparator.setMinimumSize(new Dimension(524, 1));
			ivjHorizontalSeparator.setMaximumSize(new Dimension(524, 1));
			ivjHorizontalSeparator.setForeground(java.awt.Color.black);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjHorizontalSeparator;
}
/**
 * Return the InputsButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getInputsButton()
{
	if (ivjInputsButton == null)
	{
		try
		{
			ivjInputsButton = new TekMenuButton();
			ivjInputsButton.setName("InputsButton");
			ivjInputsButton.setText("Inputs");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjInputsButton;
}
/**
 * Return the JavaCupIcon property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJavaCupIcon()
{
	if (ivjJavaCupIcon == null)
	{
		try
		{
			ivjJavaCupIcon = new javax.swing.JLabel();
			ivjJavaCupIcon.setName("JavaCupIcon");
			ivjJavaCupIcon.setText("");
			ivjJavaCupIcon.setMaximumSize(new Dimension(20, 22));
			// getResource looks for the image at the classpath root; if it is absent the ImageIcon
			// constructor fails, the exception is swallowed, and the label keeps only the settings
			// applied before this line.
			ivjJavaCupIcon.setIcon(new ImageIcon(getClass().getResource("/java_cup.gif")));
			ivjJavaCupIcon.setPreferredSize(new Dimension(20, 22));
			ivjJavaCupIcon.setAlignmentX(0.5f);
			ivjJavaCupIcon.setMinimumSize(new Dimension(20, 22));
			// 4 is SwingConstants.RIGHT, so the icon sits against the label's right edge, next to
			// the button panel.
			ivjJavaCupIcon.setHorizontalAlignment(4);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjJavaCupIcon;
}
/**
 * Return the JavaIconAndButtonPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJavaIconAndButtonPanel()
{
	if (ivjJavaIconAndButtonPanel == null)
	{
		try
		{
			ivjJavaIconAndButtonPanel = new JPanel();
			ivjJavaIconAndButtonPanel.setName("JavaIconAndButtonPanel");
			// The BoxLayout must be given the same container it is installed on; the recursive
			// getter returns the field assigned just above, so the two match.
			ivjJavaIconAndButtonPanel.setLayout(new javax.swing.BoxLayout(getJavaIconAndButtonPanel(), BoxLayout.X_AXIS));
			getJavaIconAndButtonPanel().add(getJavaCupIcon(), getJavaCupIcon().getName());
			// Icon first, then the button panel, laid out left to right: 20 + 504 = 524 pixels.
			getJavaIconAndButtonPanel().add(getButtonPanel(), getButtonPanel().getName());
			ivjJavaIconAndButtonPanel.setBackground(PhoenixLookAndFeel.PHX_MED_BLUE);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjJavaIconAndButtonPanel;
}
/**
 * Return the LogButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getLogButton()
{
	if (ivjLogButton == null)
	{
		try
		{
			ivjLogButton = new TekMenuButton();
			ivjLogButton.setName("LogButton");
			ivjLogButton.setText("Log");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLogButton;
}
/**
 * Return the MainMenuPanelBoxLayout property value.
 * @return javax.swing.BoxLayout
 */
private javax.swing.BoxLayout getMainMenuPanelBoxLayout()
{
	// A local of the same name shadows the field, so each call returns a new layout; initialize
	// calls it once.
	javax.swing.BoxLayout ivjMainMenuPanelBoxLayout = null;
	try
	{
		// Y_AXIS stacks the icon-and-button row above the horizontal separator in the order
		// initialize adds them.
		ivjMainMenuPanelBoxLayout = new javax.swing.BoxLayout(this, BoxLayout.Y_AXIS);
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
	return ivjMainMenuPanelBoxLayout;
}
/**
 * Return the MeasurementsButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getMeasurementsButton()
{
	if (ivjMeasurementsButton == null)
	{
		try
		{
			ivjMeasurementsButton = new TekMenuButton();
			ivjMeasurementsButton.setName("MeasurementsButton");
			ivjMeasurementsButton.setText("Meas");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjMeasurementsButton;
}
/**
 * Return the PlotButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getPlotButton()
{
	if (ivjPlotButton == null)
	{
		try
		{
			ivjPlotButton = new TekMenuButton();
			ivjPlotButton.setName("PlotButton");
			ivjPlotButton.setText("Plot");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjPlotButton;
}
/**
 * Return the ResultsLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getResultsLabel()
{
	if (ivjResultsLabel == null)
	{
		try
		{
			ivjResultsLabel = new javax.swing.JLabel();
			ivjResultsLabel.setName("ResultsLabel");
			ivjResultsLabel.setText("Results:");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjResultsLabel;
}
/**
 * Return the SetupLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getSetupLabel()
{
	if (ivjSetupLabel == null)
	{
		try
		{
			ivjSetupLabel = new javax.swing.JLabel();
			ivjSetupLabel.setName("SetupLabel");
			ivjSetupLabel.setText("Setup:");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjSetupLabel;
}
/**
 * Return the SpaceHolderPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getSpaceHolderPanel()
{
	if (ivjSpaceHolderPanel == null)
	{
		try
		{
			ivjSpaceHolderPanel = new javax.swing.JPanel();
			ivjSpaceHolderPanel.setName("SpaceHolderPanel");
			ivjSpaceHolderPanel.setPreferredSize(new Dimension(38, 22));
			// A null layout with no children makes this panel pure blank space of its fixed 38x22
			// size.
			ivjSpaceHolderPanel.setLayout(null);
			ivjSpaceHolderPanel.setMaximumSize(new Dimension(38, 22));
			ivjSpaceHolderPanel.setMinimumSize(new Dimension(38, 22));
			ivjSpaceHolderPanel.setBackground(PhoenixLookAndFeel.PHX_MED_BLUE);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjSpaceHolderPanel;
}
/**
 * Return the UtilityButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getUtilityButton()
{
	if (ivjUtilityButton == null)
	{
		try
		{
			ivjUtilityButton = new TekMenuButton();
			ivjUtilityButton.setName("UtilityButton");
			ivjUtilityButton.setText("Utility");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjUtilityButton;
}
/**
 * Return the VerticalSeparator1 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getVerticalSeparator1()
{
	if (ivjVerticalSeparator1 == null)
	{
		try
		{
			ivjVerticalSeparator1 = new javax.swing.JSeparator();
			ivjVerticalSeparator1.setName("VerticalSeparator1");
			ivjVerticalSeparator1.setPreferredSize(new Dimension(1, 20));
			ivjVerticalSeparator1.setMinimumSize(new Dimension(1, 20));
			// 1 is SwingConstants.VERTICAL; with a 1x20 size this draws a thin divider between the
			// Setup and Results groups.
			ivjVerticalSeparator1.setOrientation(1);
			ivjVerticalSeparator1.setForeground(java.awt.Color.black);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjVerticalSeparator1;
}
/**
 * Return the VerticalSeparator2 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getVerticalSeparator2()
{
	if (ivjVerticalSeparator2 == null)
	{
		try
		{
			ivjVerticalSeparator2 = new javax.swing.JSeparator();
			ivjVerticalSeparator2.setName("VerticalSeparator2");
			ivjVerticalSeparator2.setPreferredSize(new Dimension(1, 20));
			ivjVerticalSeparator2.setMinimumSize(new Dimension(1, 20));
			// No foreground is set here, so this divider keeps the look-and-feel color, unlike the
			// first one, which is black.
			ivjVerticalSeparator2.setOrientation(1);
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjVerticalSeparator2;
}
/**
 * Return the ViewButton property value.
 * @return tek.swing.support.TekMenuButton
 */
public TekMenuButton getViewButton()
{
	if (ivjViewButton == null)
	{
		try
		{
			ivjViewButton = new TekMenuButton();
			ivjViewButton.setName("ViewButton");
			ivjViewButton.setText("View");
		}
		catch (java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjViewButton;
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) 
{	
}
/**
 * Initialize the class.
 */
private void initialize()
{
	try
	{
		setName("MainMenuPanel");
		setPreferredSize(new Dimension(524, 27));
		setLayout(getMainMenuPanelBoxLayout());
		// setSize gives the panel a real 524x27 size before any layout pass, which main relies on
		// when it sizes the frame from getSize.
		setSize(524, 27);
		setMaximumSize(new Dimension(524, 27));
		setMinimumSize(new Dimension(524, 27));
		// Adding the row panel triggers the whole lazy chain: the row getter builds the icon and
		// button panel, which in turn build every label, separator and button.
		add(getJavaIconAndButtonPanel(), getJavaIconAndButtonPanel().getName());
		add(getHorizontalSeparator(), getHorizontalSeparator().getName());
	}
	catch (java.lang.Throwable ivjExc)
	{
		handleException(ivjExc);
	}
	// This runs outside the try, so the grouping happens even if layout setup failed part way; the
	// getters return the same cached buttons that were placed in the button panel.
	getButtonGroup().add(getMeasurementsButton());
	getButtonGroup().add(getInputsButton());
	getButtonGroup().add(getViewButton());
	getButtonGroup().add(getPlotButton());
	getButtonGroup().add(getLogButton());
	getButtonGroup().add(getUtilityButton());
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args)
{
	try
	{
		// The look and feel is installed before the panel is built so its components pick up that
		// look and feel's UI delegates and colors.
		UIManager.setLookAndFeel(new PhoenixLookAndFeel());
		JFrame frame = new JFrame();
		MainMenuPanel aMainMenuPanel;						
		aMainMenuPanel = new MainMenuPanel();
		frame.setContentPane(aMainMenuPanel);
		// The frame takes the panel's 524x27 size, so the frame's own borders and title bar come
		// out of that area rather than being added to it.
		frame.setSize(aMainMenuPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
	catch (java.lang.Throwable exception)
	{
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
}
