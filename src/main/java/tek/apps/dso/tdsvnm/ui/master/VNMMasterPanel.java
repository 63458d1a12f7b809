package tek.apps.dso.tdsvnm.ui.master;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.TDSApplication;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.util.HideExitControlPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.util.swing.TekAboutDialog;
import tek.util.swing.TekApplicationPanel;

/**
 * Master panel of the VNM application.
 */
public class VNMMasterPanel extends tek.apps.dso.tdsvnm.ui.master.VNMTekApplicationPanel
		implements java.beans.PropertyChangeListener
{
	/** Provided for access to application panel container.
	 */
	private TekApplicationPanel applicationPanel = null;

	/** Reference to the TDS Application
	 */
	private TDSApplication tdsApplication;
	/**
	 * The exit control panel.
	 */
	private HideExitControlPanel mExitPanel = new HideExitControlPanel();
	private TekAboutDialog aboutDialog = null;
	/** Singleton instance */
	public static VNMMasterPanel hdmiMasterPanel = null;
	/** Reference to the select panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.SelectPanel aSelectPanel = new tek.apps.dso.tdsvnm.ui.navigation.SelectPanel();
	/** Reference to the config panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.ConfigPanel aConfigPanel = new tek.apps.dso.tdsvnm.ui.navigation.ConfigPanel();
	/** Reference to the trigger setup panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.TriggerSetupPanel aTriggerSetupPanel = new tek.apps.dso.tdsvnm.ui.navigation.TriggerSetupPanel();
	/** Reference to the connect panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.ConnectPanel aConnectPanel = new tek.apps.dso.tdsvnm.ui.navigation.ConnectPanel();
	/** The results panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.ResultsPanel aResultsPanel = new tek.apps.dso.tdsvnm.ui.navigation.ResultsPanel();
	/** Reference to the Trigger Upgrade Panel. */
	private tek.apps.dso.tdsvnm.ui.navigation.TriggerHardwareUpgradePanel aTriggerHardwareUpgradePanel = new tek.apps.dso.tdsvnm.ui.navigation.TriggerHardwareUpgradePanel();

	/**
	 * Creates the VNM master panel.
	 * 
	 */
	private VNMMasterPanel()
	{
		setName("VNMMasterPanel");

		// A failure during initialize is printed and swallowed, so the singleton may exist partly
		// initialized.
		try
		{
			initialize();
		} catch (Throwable exception)
		{
			System.out.println(getClass().getName());
			handleException(exception);
		}
	}
	
	/** 
	 * Sets visibility of the glass panes.
	 * @param isEnable 
	 */
	private void setGlasspaneVisible(boolean isEnable)
	{
		// All three glass panes are switched together so that input is blocked or allowed across
		// the whole panel.
		super.getAppGlassPanel().setGlasspaneVisible(isEnable);
		super.getHideExitGlassPanel().setGlasspaneVisible(isEnable);
		super.getSeqGlassPanel().setGlasspaneVisible(isEnable);
	}


	/**
	 * Returns the about dialog, creating it on first use.
	 * 
	 * @return tek.util.swing.TekAboutDialog
	 */
	public TekAboutDialog getAboutDialog()
	{
		// The dialog is built once and then reused, so later changes to the application name or
		// version are not picked up.
		if (aboutDialog == null)
		{
			aboutDialog = new TekAboutDialog();
			aboutDialog.setAppName(VNMApp.getApplication().getAppName());
			aboutDialog.setNomeclature("VNM Test Solution");
			aboutDialog.setVersion("Version : " + VNMApp.getApplication().getVersion());
			aboutDialog.setCopyright("Copyright (C) 2003, Example Scope Works");
			aboutDialog.setTitle("About " + VNMApp.getApplication().getAppName());
		}
		return aboutDialog;
	}


	/**
	 * Returns the singleton master panel, creating it on first use.
	 * 
	 * @return tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel
	 */
	public synchronized static VNMMasterPanel getVNMMasterPanel()
	{
		// The synchronized static accessor keeps the panel to one instance; the constructor is
		// private.
		if (hdmiMasterPanel == null)
		{
			hdmiMasterPanel = new VNMMasterPanel();
		}
		return hdmiMasterPanel;
	}
	/**
	 * Getter for the exit panel.
	 * @return mExitPanel
	 */
	public HideExitControlPanel getExitPanel()
	{
		return mExitPanel;
	}
	/**
	 * Returns the TDSApplication reference
	 * @return TDSApplication that is associated with this panel
	 */
	public TDSApplication getTdsApplication()
	{
		return tdsApplication;
	}

	/**
	 * Prints the stack trace of the exception.
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(Throwable exception)
	{
		exception.printStackTrace(System.out);
	}

	/**
	 * Method to initialize the VNM panel.
	 * 
	 */
	private void initialize()
	{

		// Testing mode reserves a larger panel than normal mode on both display types, e.g.
		// 647x265 against 640x240 on VGA.
		boolean isXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
		try
		{
			// Set the overall size of this panel.
			if (VNMApp.getApplication().isInTestingMode())
			{
				if (isXGADisplay)
				{
					setSize(1040, 335);
				}
				else
				{
					setSize(647, 265);
				}
			}
			else
			{
				if (isXGADisplay)
				{
					setSize(1024, 309);
				}
				else
				{
					setSize(640, 240);
				}
			}

		} catch (Throwable exc)
		{
			handleException(exc);
		} // end of try-catch

		// Put any inital GUI references here
		getAboutDialog();
		// Make the Select panel the initial panel.

		setNavigationPanel(aSelectPanel);
		// The same application instance goes to this panel and to the exit panel.
		setTdsApplication(VNMApp.getApplication());
		// Give the tekExitPanel an instance of the application.
		getExitPanel().setTdsApplication(VNMApp.getApplication());

		// disable cup feature
		getMenuBar().setCupVisible(false);
		// Bounds must be set before initConnections, since any event after that may show one of
		// these panels.
		setAppPanelBounds();
		initConnections();
	}

	/**
	 * Method used to connect panels.
	 */
	private void initConnections()
	{

		// Each property name registered here must match a branch in processPropertyEvent, or its
		// events only trigger validate and repaint.
		aFlowControlSelection.addPropertyChangeListener("Select", this);
		aFlowControlSelection.addPropertyChangeListener("Configure", this);
		aFlowControlSelection.addPropertyChangeListener("Connect", this);
		aFlowControlSelection.addPropertyChangeListener("TriggerSetup", this);
		aFlowControlSelection.addPropertyChangeListener("Result", this);
		aFlowControlSelection.addPropertyChangeListener("Utilities Type", this);
		VNMApp.getApplication().getSequencer().addPropertyChangeListener("sequencerState", this);
	}

	/**
	 * Method to set the instances of panels to their size.
	 * 
	 */
	private void setAppPanelBounds()
	{
		// All navigation panels share one 488x194 VGA rectangle; checkXGA rescales it on XGA
		// displays.
		aSelectPanel.setBounds(0, 0, 488, 194);
		aConfigPanel.setBounds(0, 0, 488, 194);
		aConnectPanel.setBounds(0, 0, 488, 194);
		aTriggerSetupPanel.setBounds(0, 0, 488, 194);
		aResultsPanel.setBounds(0, 0, 488, 194);
		aTriggerHardwareUpgradePanel.setBounds(0, 0, 488, 194);
		// checkXGA must run after the VGA bounds are set, because it maps those existing bounds.
		checkXGA();
	}

	/**
	 * Handles property changes, processing them on the event dispatch thread.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		// filter for null events
		try
		{
			if (pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;
				if (SwingUtilities.isEventDispatchThread())
				{
					processPropertyEvent(thisEvt);
				}
				else
				{
					// Off the event dispatch thread the event is queued with invokeLater, so the
					// panel swap happens later and this method returns before it is done.
					Runnable invokeThread = new Runnable()
					{
						public void run()
						{
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					Thread.yield();
				}
			}
		} catch (Exception t)
		{
			// Only the class name is printed; the caught exception itself is dropped.
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}
	/**
	 * This method is used to handle the event.
	 * 
	 * @param pce
	 *            the event object
	 */
	final void processPropertyEvent(PropertyChangeEvent pce)
	{
		// Navigation properties switch panels only when the new value is Boolean true; a false
		// value still falls through to validate and repaint. A non-Boolean value throws
		// ClassCastException.
		String propertyName = pce.getPropertyName();
		if (propertyName.equals("Select"))
		{
			if (((Boolean) pce.getNewValue()).booleanValue())
			{
				setNavigationPanel(aSelectPanel);
			}
		} else if (propertyName.equals("Configure"))
		{
			if (((Boolean) pce.getNewValue()).booleanValue())
			{
				setNavigationPanel(aConfigPanel);
			}
		} else if (propertyName.equals("Connect"))
		{
			if (((Boolean) pce.getNewValue()).booleanValue())
			{
				setNavigationPanel(aConnectPanel);
			}
		} else if (propertyName.equals("TriggerSetup"))
		{
			if (((Boolean) pce.getNewValue()).booleanValue())
			{
				setNavigationPanel(aTriggerSetupPanel);
			}
		} else if (propertyName.equals("Result"))
		{
			if (((Boolean) pce.getNewValue()).booleanValue())
			{
				setNavigationPanel(aResultsPanel);
			}
		}
		else if (propertyName.equals("sequencerState"))
		{
			// The sequencer state must be a String; states other than "Ready" and "Sequencing"
			// leave the glass panes unchanged.
			String newValue = (String)pce.getNewValue();
			if (newValue.equals("Ready"))
			{
				setGlasspaneVisible(false);
				// The listing frame is raised only once the sequencer is Ready, after the glass
				// panes are hidden.
				if (VNMApp.getApplication().getListingController().getListingFrame().isVisible())
				    VNMApp.getApplication().getListingController().getListingFrame().toFront();
			}
			else if (newValue.equals("Sequencing"))
			{
				// The glass panes are shown while the sequencer is running and hidden again on
				// Ready.
				setGlasspaneVisible(true);
			}
		}
		else if (propertyName.equals("Utilities Type"))
		{
			String newValue = (String)pce.getNewValue();
			if (newValue.equals("Trigger HW Upgrade"))
			{
				setNavigationPanel(aTriggerHardwareUpgradePanel);
			}
		}
		validate();
		repaint();
	}
	/**
	 * Method to set the navigation panel.
	 * 
	 */
	private void setNavigationPanel(JPanel aPanel)
	{
		JPanel appPanel = getApplicationSpecificJPanel();
		// Every panel is placed at the same bounds, so the old one is removed before the new one
		// is added.
		appPanel.removeAll();
		// A null layout keeps the bounds set in setAppPanelBounds and checkXGA instead of letting
		// a layout manager resize the panel.
		appPanel.setLayout(null);
		appPanel.add(aPanel);
		setActiveAppComponent(aPanel);
		appPanel.validate();
		appPanel.repaint();
	}

	/**
	 * Sets the TDSApplication reference for this instance.
	 * @param newTdsApplication 
	 */
	public void setTdsApplication(TDSApplication newTdsApplication)
	{
		tdsApplication = newTdsApplication;
	}

	/** 
	 * Rescales the navigation panel bounds on XGA displays.
	 */
	private void checkXGA()
	{
		if (ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aSelectPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aConfigPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aConnectPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aTriggerSetupPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aResultsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aTriggerHardwareUpgradePanel);
		}
	}

	/** 
	 * Dispatches an event to the result panel.
	 * @param number The value passed on to the result panel.
	 */
	public void dispatchEventToResultPanel(int number)
	{
		aResultsPanel.dispatchEventToResultPanel(number);
		
	}
/** 
	 * Defaults the settings of the results panel.
	 */
	public void defaultSettings()
	{
		aResultsPanel.defaultSettings();
	}

}
