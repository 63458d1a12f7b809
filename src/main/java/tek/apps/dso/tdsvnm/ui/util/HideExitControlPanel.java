/*
 * Provides Exit and Close buttons side by side, plus a modal Exit dialog that asks whether to
 * restore the oscilloscope settings before the application terminates. Each getter builds its
 * component on the first call and caches it in an ivj field, so every caller works on the same
 * instance. One IvjEventHandler, registered on all five buttons by initConnections, routes events
 * by source to the connEto methods. Those methods call the matching handler and pass any Throwable
 * to handleException. setTdsApplication must be called before Close, Yes or No is pressed, because
 * those handlers reach the application only through that field.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.apps.dso.TDSApplication;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekPushButton;
import tek.util.swing.IconifiableWindow;

/**
 * Exit - asks whether to restore the oscilloscope settings and terminates the
 * application, Close - hides the application
 */

public class HideExitControlPanel extends JPanel {
	private TekPushButton ivjExitPushButton = null;
	private TekPushButton ivjHidePushButton = null;
	/**
	 * Single listener shared by every button; it exists as soon as the instance is constructed,
	 * before initConnections registers it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Application that the Close, Yes and No handlers hide or terminate; it is null until
	 * setTdsApplication is called.
	 */
	private TDSApplication tdsApplication;
	private JPanel ivjBottomJPanel = null;
	private TekPushButton ivjCancelButton = null;
	private JDialog ivjExitJDialog = null;
	private JPanel ivjJDialogContentPane = null;
	private TekPushButton ivjOkButton = null;
	private TekPushButton ivjExitWithoutReStoreButton = null;
	private TekLabel ivjLabel1 = null;
	private TekLabel ivjLabel11 = null;

	/**
	 * Matches the event source by identity against each cached button. This works because every
	 * getter returns the same instance on each call, and since the five buttons are distinct
	 * objects, at most one branch runs per event.
	 */
	class IvjEventHandler implements ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == HideExitControlPanel.this.getHidePushButton())
				connEtoC2(e);
			if (e.getSource() == HideExitControlPanel.this.getExitPushButton())
				connEtoM1(e);
			if (e.getSource() == HideExitControlPanel.this.getOkButton())
				connEtoC1(e);
			if (e.getSource() == HideExitControlPanel.this.getCancelButton())
				connEtoC4(e);
			if (e.getSource() == HideExitControlPanel.this.getExitWithoutReStoreButton())
				connEtoC3(e);
		}
	};

	public HideExitControlPanel() {
		super();
		initialize();
	}

	/**
	 * @param layout
	 *            java.awt.LayoutManager
	 */
	public HideExitControlPanel(LayoutManager layout) {
		// This constructor and the two below skip initialize, so the panel gets no Exit or Close
		// buttons, no listeners, no background colour and no XGA mapping.
		super(layout);
	}

	/**
	 * @param isDoubleBuffered
	 *            boolean
	 */
	public HideExitControlPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * @param layout
	 *            java.awt.LayoutManager
	 * @param isDoubleBuffered
	 *            boolean
	 */
	public HideExitControlPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

  /**
   * Answering Cancel closes the dialog without exiting and re-enables Exit, which connEtoM1
   * disabled. The dialog stays cached after dispose, so the next Exit press shows the same dialog
   * again.
   */
  public void cancelButton_ActionPerformed(ActionEvent actionEvent) {
  	getExitJDialog().dispose();
    getExitPushButton().setEnabled(true);
  }

	/**
	 * connEtoC1: (OkButton.actionPerformed(java.awt.event.ActionEvent) -->
	 * HideExitControlPanel.okButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC1(ActionEvent arg1) {
		// Any Throwable from the handler, including one from terminating the application, is
		// printed and swallowed here, so the event dispatch thread carries on.
		try {
			this.okButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC2: (HidePushButton.actionPerformed(java.awt.event.ActionEvent) -->
	 * HideExitControlPanel.hidePushButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC2(ActionEvent arg1) {
		try {
			this.hidePushButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC3: (ExitWithoutReStoreButton.actionPerformed(java.awt.event.ActionEvent) -->
	 * HideExitControlPanel.exitWithoutReStoreButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC3(ActionEvent arg1) {
		try {
			this.exitWithoutReStoreButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoC4: (CancelButton.actionPerformed(java.awt.event.ActionEvent) -->
	 * HideExitControlPanel.cancelButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC4(ActionEvent arg1) {
		try {
			this.cancelButton_ActionPerformed(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * connEtoM1: (ExitPushButton.action.actionPerformed(java.awt.event.ActionEvent) -->
	 * ExitJDialog.show()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM1(ActionEvent arg1) {
		// Exit is disabled before show because the dialog is modal and show blocks until the
		// dialog closes. Only Cancel or the dialog's window-closing listener re-enables Exit; Yes
		// and No terminate instead.
		try {
			getExitPushButton().setEnabled(false);
			getExitJDialog().show();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

  /**
   * Answering No closes the dialog and terminates without the setup recall that
   * okButton_ActionPerformed sends.
   */
  public void exitWithoutReStoreButton_ActionPerformed(ActionEvent actionEvent) {
  	getExitJDialog().dispose();
  	getTdsApplication().terminateApplication();
  }

	/**
	 * Return the BottomJPanel property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getBottomJPanel() {
		// With a null layout, each child is placed by the fixed setBounds values in its own
		// getter, and mapToXGA rescales those values on XVGA displays.
		if (ivjBottomJPanel == null) {
			try {
				ivjBottomJPanel = new JPanel();
				ivjBottomJPanel.setName("BottomJPanel");
				ivjBottomJPanel.setLayout(null);
				ivjBottomJPanel.setBounds(6, 6, 336, 99);
				// The getBottomJPanel calls inside this block return the field just assigned
				// rather than recursing, because it is already non-null.
				getBottomJPanel().add(getOkButton(), getOkButton().getName());
				getBottomJPanel().add(getCancelButton(),
						getCancelButton().getName());
				getBottomJPanel().add(getExitWithoutReStoreButton(),
						getExitWithoutReStoreButton().getName());
				getBottomJPanel().add(getLabel1(), getLabel1().getName());
				getBottomJPanel().add(getLabel11(), getLabel11().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBottomJPanel;
	}

	/**
	 * Return the CancelButton property value.
	 * 
	 * @return TekPushButton
	 */
	private TekPushButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new TekPushButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setText("Cancel");
				ivjCancelButton.setBounds(230, 55, 65, 30);
				ivjCancelButton.setForeground(PhoenixLookAndFeel.PHX_BLACK);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	/**
	 * Return the ExitJDialog property value.
	 * 
	 * @return JDialog
	 */
	public JDialog getExitJDialog() {
		if (ivjExitJDialog == null) {
			try {
				ivjExitJDialog = new JDialog();
				ivjExitJDialog.setName("ExitJDialog");
				// DISPOSE_ON_CLOSE alone would not re-enable Exit, which is why a window listener
				// is added below.
				ivjExitJDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				ivjExitJDialog.setTitle("Exit");
				// Being modal makes show in connEtoM1 block until the user answers or closes the
				// dialog.
				ivjExitJDialog.setModal(true);
				ivjExitJDialog.setBounds(31, 109, 350, 132);
				ivjExitJDialog.setEnabled(true);
				ivjExitJDialog.setResizable(false);
				getExitJDialog().setContentPane(getJDialogContentPane());
				// Closing the dialog from its title bar behaves like Cancel: the dialog is
				// disposed and Exit is enabled again.
				ivjExitJDialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
					  getExitJDialog().dispose();
				    getExitPushButton().setEnabled(true);
					};
				});
				
				// This replaces the x and y from setBounds with a position relative to this panel
				// but keeps the 350 by 132 size. On XVGA displays, mapToXGA then sets the bounds
				// again.
				ivjExitJDialog.setLocationRelativeTo(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitJDialog;
	}

	/**
	 * Return the ExitPushButton property value.
	 * 
	 * @return TekPushButton
	 */
	final TekPushButton getExitPushButton() {
		if (ivjExitPushButton == null) {
			try {
				ivjExitPushButton = new TekPushButton();
				ivjExitPushButton.setName("ExitPushButton");
				ivjExitPushButton.setAlignmentY(0.5f);
				ivjExitPushButton.setText("Exit");
				ivjExitPushButton.setMinimumSize(new Dimension(30, 30));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitPushButton;
	}

	/**
	 * Return the ExitWithoutReStoreButton property value.
	 * 
	 * @return TekPushButton
	 */
	private TekPushButton getExitWithoutReStoreButton() {
		if (ivjExitWithoutReStoreButton == null) {
			try {
				ivjExitWithoutReStoreButton = new TekPushButton();
				ivjExitWithoutReStoreButton.setName("ExitWithoutReStoreButton");
				ivjExitWithoutReStoreButton.setText("No");
				// The Yes, No and Cancel buttons form one row at y 55, with x at 40, 135 and 230.
				// Each is 65 by 30, so the row ends at 295, inside the 336-wide bottom panel.
				ivjExitWithoutReStoreButton.setBounds(135, 55, 65, 30);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitWithoutReStoreButton;
	}

	/**
	 * Return the HidePushButton property value.
	 * 
	 * @return TekPushButton
	 */
	private TekPushButton getHidePushButton() {
		if (ivjHidePushButton == null) {
			try {
				ivjHidePushButton = new TekPushButton();
				ivjHidePushButton.setName("HidePushButton");
				ivjHidePushButton.setAlignmentY(0.5f);
				// Although labelled Close, its handler hides the panel and then hides or iconifies
				// windows; it never terminates.
				ivjHidePushButton.setText("Close");
				ivjHidePushButton.setMinimumSize(new Dimension(30, 30));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHidePushButton;
	}

	/**
	 * Return the JDialogContentPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getJDialogContentPane() {
		if (ivjJDialogContentPane == null) {
			try {
				ivjJDialogContentPane = new JPanel();
				ivjJDialogContentPane.setName("JDialogContentPane");
				ivjJDialogContentPane.setLayout(null);
				getJDialogContentPane().add(getBottomJPanel(),
						getBottomJPanel().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJDialogContentPane;
	}

	/**
	 * Return the Label1 property value.
	 * 
	 * @return TekLabel
	 */
	private TekLabel getLabel1() {
		if (ivjLabel1 == null) {
			try {
				ivjLabel1 = new TekLabel();
				ivjLabel1.setName("Label1");
				ivjLabel1.setText("Do you want to restore the ocsilloscope settings to");
				ivjLabel1.setBounds(20, 10, 314, 17);
				ivjLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				ivjLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
				ivjLabel1.setText("Do you want to restore the oscilloscope settings to");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel1;
	}

	/**
	 * Return the Label11 property value.
	 * 
	 * @return TekLabel
	 */
	private TekLabel getLabel11() {
		if (ivjLabel11 == null) {
			try {
				ivjLabel11 = new TekLabel();
				ivjLabel11.setName("Label11");
				ivjLabel11.setText("their state prior to starting this application?");
				// Second line of the question started by Label1; at y 25 it sits 15 pixels below
				// Label1's line at y 10.
				ivjLabel11.setBounds(20, 25, 314, 17);
				ivjLabel11.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				ivjLabel11.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLabel11;
	}

	/**
	 * Return the OkButton property value.
	 * 
	 * @return TekPushButton
	 */
	private TekPushButton getOkButton() {
		if (ivjOkButton == null) {
			try {
				ivjOkButton = new TekPushButton();
				ivjOkButton.setName("OkButton");
				ivjOkButton.setText("Yes");
				ivjOkButton.setBounds(40, 55, 65, 30);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOkButton;
	}

	/**
	 * @return TDSApplication
	 */
	public TDSApplication getTdsApplication() {
		return tdsApplication;
	}

	/**
	 * handleException
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {
		// All component-building and handler errors end up here. They are only printed to standard
		// output and never rethrown.
		exception.printStackTrace(System.out);
	}

  public void hidePushButton_ActionPerformed(ActionEvent actionEvent) {
    try {
      // The panel itself is hidden first, whichever branch follows.
      setVisible(false);
      // When the scope application window is minimized, iconify our own
      // window owner instead of hiding the application.
      if (ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().getScopeAppWindow().equalsIgnoreCase("MINIMIZED"))
      {
        // The cast needs the root pane's parent to be an IconifiableWindow. Otherwise the
        // ClassCastException is swallowed, nothing is minimized and the panel simply stays hidden.
        try {
        //issue minimize command
          ((IconifiableWindow)getRootPane().getParent()).getWindowOwner().setState(java.awt.Frame.ICONIFIED);
        } catch (ClassCastException ex) { 
               // was not able to minimize
        }
      } else {
        // For any other scope window state, including any text that differs from MINIMIZED in more
        // than letter case, the whole application is hidden through the stored TDSApplication.
        getTdsApplication().hideApplication();
      }
    } catch (java.lang.Throwable t) {
      // Errors are reported twice: first a one-line message naming this method, then the stack
      // trace through handleException.
      System.out.println(this.getClass().getName() + ".hidePushButton_ActionPerformed: " + t.getMessage());
      handleException(t);
    }
	}

	/**
	 * initConnections
	 */
	private void initConnections() throws java.lang.Exception {

		// Each getter creates its button on the first call, so this also creates the dialog's Yes,
		// No and Cancel buttons, though not the dialog itself.
		getHidePushButton().addActionListener(ivjEventHandler);
		getExitPushButton().addActionListener(ivjEventHandler);
		getOkButton().addActionListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
		getExitWithoutReStoreButton().addActionListener(ivjEventHandler);

	}

	/**
	 * initialize
	 */
	private void initialize() {
		try {
			setName("HideExitControlPanel");
			setName("HideExitControlPanel");
			setAlignmentY(0.5f);
			// Exit goes in column 0 and Close in column 1. Both have weightx 1 and fill BOTH, so
			// they split extra width equally and stretch to the row height, with 4-pixel insets.
			setLayout(new GridBagLayout());

			// These sizes are in VGA units; mapToXGA maps the same numbers when the display is
			// XVGA.
			setMaximumSize(new java.awt.Dimension(112, 106));
			setPreferredSize(new java.awt.Dimension(112, 49));
			setAlignmentX(0.5f);
			setSize(112, 49);
			setMinimumSize(new java.awt.Dimension(80, 49));

			GridBagConstraints constraintsExitPushButton = new GridBagConstraints();
			constraintsExitPushButton.gridx = 0;
			constraintsExitPushButton.gridy = 0;
			constraintsExitPushButton.fill = GridBagConstraints.BOTH;
			constraintsExitPushButton.weightx = 1.0;
			constraintsExitPushButton.insets = new Insets(4, 4, 4, 4);
			add(getExitPushButton(), constraintsExitPushButton);

			GridBagConstraints constraintsHidePushButton = new GridBagConstraints();
			constraintsHidePushButton.gridx = 1;
			constraintsHidePushButton.gridy = 0;
			constraintsHidePushButton.fill = GridBagConstraints.BOTH;
			constraintsHidePushButton.weightx = 1.0;
			constraintsHidePushButton.insets = new Insets(4, 4, 4, 4);
			add(getHidePushButton(), constraintsHidePushButton);
			// Listeners are attached only after both buttons exist and have been added to the
			// panel.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

		// This runs outside the try, so the background colour and XGA mapping still apply even if
		// building the buttons failed.
		this.setBackground(PhoenixLookAndFeel.PHX_MED_BLUE);
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			mapToXGA();
		}

	}

	/**
	 * Shows the panel in a frame for testing.
	 * 
	 * @param args
	 *            java.lang.String[]
	 */
	
	public static void main(String[] args) {
		// Test harness that shows the panel in a frame of the panel's own size (112 by 49 in VGA
		// units, or its mapped size) and exits the VM when the frame closes.
		try {
			UIManager.getLookAndFeel();
			UIManager.setLookAndFeel(new tek.swing.plaf.PhoenixLookAndFeel());
			JFrame frame = new JFrame();
			HideExitControlPanel aHideExitControlPanel;
			aHideExitControlPanel = new HideExitControlPanel();
			frame.setContentPane(aHideExitControlPanel);
			frame.setSize(aHideExitControlPanel.getSize());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

  public void okButton_ActionPerformed(ActionEvent actionEvent) {
  	//exit the app with the scope restored
    try {
			ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(false);
      ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().getAWaitMonitor().setWaitRequest(true);
	    // The recall is sent only when the file separator is a backslash. Otherwise nothing is
	    // recalled and the dialog is not disposed here, though the application is still terminated
	    // below.
	    if (System.getProperty("file.separator").equals("\\")) {
				// Gives C:\scopeOriginal.set, which the command quotes as RECALL:SETUP
				// "C:\scopeOriginal.set".
				String filepath = "C:" + System.getProperty("file.separator") + "scopeOriginal.set";
				ScopeProxyRegistry.getRegistry().getGpibDevice().send("RECALL:SETUP " + "\"" + filepath + "\"");
        getExitJDialog().dispose();
			}
		} catch (Exception e) {
			// A failure in any of the proxy calls above, not only the recall, reaches this
			// message.
			System.err.println("failed to Recall TDS setup file: scopeOriginal.set");
		}
    // Termination is outside the try, so it runs whether or not the recall succeeded.
    getTdsApplication().terminateApplication();
	}

	/**
	 * setEnabled
	 * 
	 * @param flag
	 *            boolean
	 */
	public void setEnabled(boolean flag) {
		// The flag reaches only direct children, which are the Exit and Close buttons when
		// initialize has run. The dialog's buttons belong to the dialog, so they are unaffected.
		super.setEnabled(flag);
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(flag);
		}
	}

	/**
	 * @param newTdsApplication
	 *            TDSApplication
	 */
	public void setTdsApplication(TDSApplication newTdsApplication) {
		tdsApplication = newTdsApplication;
	}

	/**
   * Does a mapping on the objects in this class
   */
  private void mapToXGA() {
    // Each call passes the same VGA numbers its setter used, so the mapper can derive XGA values.
    // The panel and dialog use the plain mappings, while the dialog's buttons and labels use the
    // rescaled-modified variant. The dialog is mapped from 150, 250 rather than the 31, 109 in
    // getExitJDialog. Because this calls the getters, the dialog and all its contents are created
    // during construction on XVGA displays instead of on the first Exit press.
    DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
	  mapper.mapMaximumSizeVGAToXGA(this, 112, 106);
	  mapper.mapPreferredSizeVGAToXGA(this, 112, 49);
	  mapper.mapSizeVGAToXGA(this, 112, 49);
	  mapper.mapMinimumSizeVGAToXGA(this, 80, 49);
	  mapper.mapBoundsVGAToXGA(getBottomJPanel(), 6, 6, 336, 99);
	  mapper.mapBoundsVGAToRescalledModifiedXGA(getCancelButton(), 230, 55, 65, 30);
	  mapper.mapBoundsVGAToXGA(getExitJDialog(), 150, 250, 350, 132);
	  mapper.mapBoundsVGAToRescalledModifiedXGA(getExitWithoutReStoreButton(), 135, 55, 65, 30);
	  mapper.mapBoundsVGAToRescalledModifiedXGA(getLabel1(), 20, 10, 314, 17);
	  mapper.mapBoundsVGAToRescalledModifiedXGA(getLabel11(), 20, 25, 314, 17);
	  mapper.mapBoundsVGAToRescalledModifiedXGA(getOkButton(), 40, 55, 65, 30);
  }
}
