/*
 * Builds a fixed-layout title strip that shows the application name and version beside a small
 * toolbar with Exit and Hide buttons. The no-argument constructor runs initialize, which creates
 * each child lazily through its getter and adds it with absolute bounds on a 200 by 27 base. It
 * then wires both buttons to one shared listener and rescales everything when the scope reports an
 * XGA display. Button presses go through IvjEventHandler to the connEtoC wrappers, which call the
 * public handlers and send any Throwable to handleException. Exit positions and shows the
 * HideExitControlPanel dialog; Hide either iconifies a window or asks the stored TDSApplication to
 * hide.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Color;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import tek.apps.dso.TDSApplication;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.util.HideExitControlPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekPushButton;
import tek.util.swing.IconifiableWindow;

public class AppTopPanel extends JPanel {
	private JLabel ivjAppLabel = null;
	private TekPushButton ivjExitButton = null;
	private TekPushButton ivjHideButton = null;
	private JPanel ivjToolBarPanel = null;
	private TDSApplication tdsApplication;
	/**
	 * Created once with the panel. exitButton_ActionPerformed places and shows its dialog, and
	 * initialize gives it the same application object that is stored in tdsApplication.
	 */
	private HideExitControlPanel mExitPanel = new HideExitControlPanel();

	/**
	 * One listener instance serves both buttons and tells them apart by comparing the event source
	 * with the cached button objects, so the getters must return the same instances that
	 * initConnections registered.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == AppTopPanel.this.getExitButton())
				connEtoC1(e);
			if (e.getSource() == AppTopPanel.this.getHideButton())
				connEtoC2(e);
		};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JLabel ivjVersionLabel = null;
	/**
	 * Set by initialize from ScopeInfo and used to choose between the XGA and VGA placement
	 * formulas for the exit dialog; it stays false for panels built by the constructors that skip
	 * initialize.
	 */
	boolean bXGADisplay;

	public AppTopPanel() {
		super();
		initialize();
	}
	/**
	     * @param layout java.awt.LayoutManager
	     */
	public AppTopPanel(LayoutManager layout) {
		// Like the other layout and buffering constructors, this one skips initialize, so the
		// panel stays empty, has no listeners or display scaling, and tdsApplication stays null
		// until setTdsApplication is called.
		super(layout);
	}
	/**
	     * @param layout java.awt.LayoutManager
	     * @param isDoubleBuffered boolean
	     */
	public AppTopPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	/**
	     * @param isDoubleBuffered boolean
	     */
	public AppTopPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	/**
	     * connEtoC1:  (ExitButton.action.actionPerformed(java.awt.event.ActionEvent) --> AppTopPanel.exitButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	     * @param arg1 java.awt.event.ActionEvent
	     */
	private void connEtoC1(ActionEvent arg1) {
		// Any Throwable from the handler is printed by handleException instead of propagating into
		// Swing event dispatch.
		try {
			this.exitButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	     * connEtoC2:  (HideButton.action.actionPerformed(java.awt.event.ActionEvent) --> AppTopPanel.hideButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	     * @param arg1 java.awt.event.ActionEvent
	     */
	private void connEtoC2(ActionEvent arg1) {
		try {
			this.hideButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	     * Centers the exit dialog in the lower part of the display and shows it.
	     */
	public void exitButton_ActionPerformed(ActionEvent actionEvent) {
		// The dialog is centred horizontally and centred within a band that starts at an offset;
		// for a 300 by 100 dialog on XGA this gives x = (1024 - 300) / 2 = 362 and y = (309 - 100)
		// / 2 + 459 = 104 + 459 = 563, and on VGA x = 170, y = 70 + 240 = 310.
		if (bXGADisplay) {
			getExitPanel().getExitJDialog().setLocation(
					(1024 - getExitPanel().getExitJDialog().getWidth()) / 2,
					(309 - getExitPanel().getExitJDialog().getHeight()) / 2 + 459);
		} else {
			getExitPanel().getExitJDialog().setLocation(
					(640 - getExitPanel().getExitJDialog().getWidth()) / 2,
					(240 - getExitPanel().getExitJDialog().getHeight()) / 2 + 240);
		}
		getExitPanel().getExitJDialog().show();
	}
	/**
	     * Return the AppLabel property value.
	     * @return javax.swing.JLabel
	     */
	private JLabel getAppLabel() {
		if (ivjAppLabel == null) {
			try {
				ivjAppLabel = new javax.swing.JLabel();
				ivjAppLabel.setName("AppLabel");
				ivjAppLabel.setAutoscrolls(false);
				ivjAppLabel.setText("HDMI :  Prototype");
				ivjAppLabel.setForeground(java.awt.Color.black);
				ivjAppLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				ivjAppLabel.setIcon(null);
				ivjAppLabel.setFont(new java.awt.Font("Arial", 1, 12));
				ivjAppLabel.setBounds(2, 0, 85, 27);
				ivjAppLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				// Replaces the text set above with the application's name; the earlier text
				// remains only if this call throws, because the exception is caught below.
				ivjAppLabel.setText(VNMApp.getApplication().getAppName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAppLabel;
	}
	/**
	     * Return the VersionLabel property value.
	     * @return javax.swing.JLabel
	     */
	private JLabel getVersionLabel() {
		if (ivjVersionLabel == null) {
			try {
				ivjVersionLabel = new javax.swing.JLabel();
				ivjVersionLabel.setName("VersionLabel");
				ivjVersionLabel.setAutoscrolls(false);
				ivjVersionLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
				ivjVersionLabel.setIcon(null);
				ivjVersionLabel.setFont(new java.awt.Font("Arial", 1, 12));
				ivjVersionLabel.setBounds(87, 0, 40, 27);
				ivjVersionLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				ivjVersionLabel.setText("v" + VNMApp.getApplication().getVersion());
				// version text is drawn just slightly darker than the background
				Color bg = this.getBackground();
				// The panel background is already SystemColor.menu when initialize first calls
				// this getter. Each channel drops by three, e.g. 236,233,216 becomes 233,230,213;
				// a channel below 3 makes the Color constructor throw IllegalArgumentException,
				// which is caught below and leaves the label's default foreground.
				int RED = bg.getRed() - 3;
				int GREEN = bg.getGreen() - 3;
				int BLUE = bg.getBlue() - 3;
				ivjVersionLabel.setForeground(new Color(RED, GREEN, BLUE));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVersionLabel;
	}
	/**
	     * Return the ExitButton property value.
	     * @return tek.swing.support.TekPushButton
	     */
	private TekPushButton getExitButton() {
		if (ivjExitButton == null) {
			try {
				ivjExitButton = new tek.swing.support.TekPushButton();
				ivjExitButton.setName("ExitButton");
				ivjExitButton.setIcon(new ImageIcon(getClass().getResource("/Exit.gif")));
				ivjExitButton.setToolTipText("Exit Application");
				ivjExitButton.setText("");
				// Bounds are relative to the toolbar panel, which uses a null layout.
				ivjExitButton.setBounds(43, 4, 28, 17);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitButton;
	}
	/**
	     * Return the HideButton property value.
	     * @return tek.swing.support.TekPushButton
	     */
	private TekPushButton getHideButton() {
		if (ivjHideButton == null) {
			try {
				ivjHideButton = new tek.swing.support.TekPushButton();
				ivjHideButton.setName("HideButton");
				ivjHideButton.setIcon(new ImageIcon(getClass().getResource("/Hide.gif")));
				ivjHideButton.setAutoscrolls(false);
				ivjHideButton.setToolTipText("Hide Application");
				ivjHideButton.setText("");
				ivjHideButton.setBounds(4, 4, 28, 18);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHideButton;
	}
	/**
	     * Gets the tdsApplication property (TDSApplication) value.
	     * @return The tdsApplication property value.
	     * @see #setTdsApplication
	     */
	public TDSApplication getTdsApplication() {
		return tdsApplication;
	}
	/**
	     * Return the ToolBarPanel property value.
	     * @return javax.swing.JPanel
	     */
	private JPanel getToolBarPanel() {
		if (ivjToolBarPanel == null) {
			try {
				ivjToolBarPanel = new javax.swing.JPanel();
				ivjToolBarPanel.setName("ToolBarPanel");
				ivjToolBarPanel.setBorder(new javax.swing.border.EtchedBorder());
				ivjToolBarPanel.setLayout(null);
				ivjToolBarPanel.setBackground(new java.awt.Color(204, 204, 204));
				ivjToolBarPanel.setBounds(125, 0, 76, 27);
				// The field is already assigned, so these nested getToolBarPanel calls return the
				// panel being built rather than building another one.
				getToolBarPanel().add(getExitButton(), getExitButton().getName());
				getToolBarPanel().add(getHideButton(), getHideButton().getName());
				// Overrides the grey set above, so the toolbar ends up matching the panel's menu
				// colour.
				ivjToolBarPanel.setBackground(SystemColor.menu);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjToolBarPanel;
	}
	/**
	     * handleException a private exception handler
	     * @param exception java.lang.Throwable
	     */
	private void handleException(java.lang.Throwable exception) {
		// Only prints to standard output; callers then carry on, so a getter that failed may
		// return null or a partly configured component.
		exception.printStackTrace(System.out);
	}
	/**
	     * Iconifies the owning window when the scope application is minimized,
	     * otherwise hides the application.
	     */
	public void hideButton_ActionPerformed(ActionEvent actionEvent) {
		try {
			// The scope's window state is compared as a string, ignoring case, and only a value
			// equal to MINIMIZED takes the iconify branch.
			if (ScopeProxyRegistry
					.getRegistry()
					.getApplicationBridgeProxy()
					.getScopeAppWindow()
					.equalsIgnoreCase("MINIMIZED")) {
				// If the root pane's parent is not an IconifiableWindow, the cast fails and the
				// ClassCastException is swallowed, so the press has no effect.
				try {
					// if scope is running in Testing mode the VNM frame state
							// needs to be changed
							if (VNMApp.getApplication()
									.isInTestingMode()) {
								// In testing mode the VNM frame itself is iconified; otherwise the
								// owner of the IconifiableWindow that holds this panel's root pane
								// is iconified.
								VNMFrame.getVNMFrame().setState(
										Frame.ICONIFIED);
							}
							else
								((IconifiableWindow)getRootPane().getParent()).getWindowOwner().setState(Frame.ICONIFIED);
				} catch (ClassCastException cce) {
				}
			} else {
				// Relies on tdsApplication, which initialize sets. If it is null, the
				// NullPointerException is caught below and only printed.
				getTdsApplication().hideApplication();
			}
		} catch (Throwable t) {
			// Prints the message first, then handleException prints the full trace.
			System.out.println(getClass().getName() + ".hideButton_ActionPerformed: " + t.getMessage());
			handleException(t);
		}
	}
	/**
	     * Initializes connections
	     * @exception java.lang.Exception The exception description.
	     */
	private void initConnections() throws java.lang.Exception {
		// Must run after the getters have created the buttons, since IvjEventHandler compares
		// sources against these same cached instances.
		getExitButton().addActionListener(ivjEventHandler);
		getHideButton().addActionListener(ivjEventHandler);
	}
	/**
	     * Initialize the class.
	     */
	private void initialize() {
		try {
			setName("AppTopPanel");
			// Must come before the version label is built, because that label derives its text
			// colour from this background.
			this.setBackground(SystemColor.menu);
			
			setName("AppTopPanel");
			setBorder(new javax.swing.border.EtchedBorder());
			// With a null layout every child is placed only by the setBounds call in its getter,
			// measured on a 200 by 27 base.
			setLayout(null);
			setSize(200, 27);
			// These add calls also trigger the lazy creation of each child, in this order.
			add(getAppLabel(), getAppLabel().getName());
			add(getVersionLabel(), getVersionLabel().getName());
			add(getToolBarPanel(), getToolBarPanel().getName());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Runs outside the try, so display detection and XGA remapping still happen if building
		// the children failed.
		bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
		if ( bXGADisplay)
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			// Resizes the panel from its 200 by 27 VGA size and then has VNMTekApplicationPanel
			// remap the contained components, so every setBounds value above is a VGA coordinate.
			mapper.mapSizeVGAToModifiedXGAPanel( this, 200,27 );
			VNMTekApplicationPanel.mapBoundsOfComponentsContained( this );
		}
		// This panel and the exit control panel receive the same application object from VNMApp.
		setTdsApplication( VNMApp.getApplication() );
		getExitPanel().setTdsApplication( VNMApp.getApplication());
		
	}
	/**
	     * Main entrypoint - starts the part when it is run as an application
	     * @param args java.lang.String[]
	     */
	public static void main(java.lang.String[] args) {
		// Shows the panel alone in a 245 by 100 frame using the Phoenix look and feel; closing the
		// frame ends the JVM.
		try {
			javax.swing.UIManager.getLookAndFeel();
			javax.swing.UIManager.setLookAndFeel(new tek.swing.plaf.PhoenixLookAndFeel());
			javax.swing.JFrame frame = new javax.swing.JFrame();
			tek.apps.dso.tdsvnm.ui.master.AppTopPanel aAppTopPanel =
							new tek.apps.dso.tdsvnm.ui.master.AppTopPanel();
			frame.setContentPane(aAppTopPanel);
			frame.setSize(245, 100);
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
	/**
	     * Sets the tdsApplication property (TDSApplication) value.
	     * @param tdsApplication The new value for the property.
	     * @see #getTdsApplication
	     */
	public void setTdsApplication(TDSApplication tdsApplication) {
		this.tdsApplication = tdsApplication;
	}
	
	/**
	 * Gets the exitPanel property (tek.apps.dso.tdsvnm.ui.util.HideExitControlPanel) value.
	 * @return The exitPanel property value.
	 */
	public HideExitControlPanel getExitPanel() {
		return mExitPanel;
	}
	
}
