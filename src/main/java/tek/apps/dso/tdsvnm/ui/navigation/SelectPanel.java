/*
 * Builds a fixed-layout Swing panel of nine toggle buttons in two titled groups, one for CAN/LIN
 * decoding and one for CAN timing tests, and keeps them in step with the application's
 * MeasurementsController. A click on a button that turns it on passes that button's measurement
 * name to selectMeasurement. The panel also listens for MEAS_CHANGED events, clears every button
 * through measTable and re-selects the one whose key equals the event's new value. The constructor
 * first lays out at VGA coordinates, then sets button texts, registers the listener and fills the
 * table, and last rescales for XGA displays.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekToggleButton;

/**
 * Panel of toggle buttons for selecting a protocol decoding or a
 * timing analysis measurement.
 *
 */
public class SelectPanel 
    extends JPanel 
    implements PropertyChangeListener
{
    /**
     * Outer titled container that holds both group panels, so it is the one child added directly
     * to this panel.
     */
    private TekLabelledPanel selectLabelledPanel = new TekLabelledPanel();
    private TekLabelledPanel protocolPanel = new TekLabelledPanel();
    private TekLabelledPanel timingAnalysisPanel = new TekLabelledPanel();
    private TekToggleButton canButton = new TekToggleButton();
    private TekToggleButton linButton = new TekToggleButton();
	private TekToggleButton eyeDiagramButton = new TekToggleButton();
	private TekToggleButton oscTolButton = new TekToggleButton();
    private TekToggleButton dataRateButton = new TekToggleButton();
	private TekToggleButton busTrafficButton = new TekToggleButton();
    private TekToggleButton wakeupTimeButton = new TekToggleButton();
	/**
	 * Maps each measurement name, as sent in a MEAS_CHANGED event and passed to selectMeasurement,
	 * to its button; processPropertyEvent and clearAllMeas depend on it, and every key must match
	 * those strings exactly.
	 */
	private Hashtable measTable = new Hashtable();
	private TekToggleButton canLinButton = new TekToggleButton();
	private TekToggleButton propDelayButton = new TekToggleButton();

    /**
     * The call order matters: initialize replaces the texts set in jbInit, and checkXGA reads the
     * bounds jbInit assigned. An exception is only printed, which leaves the panel partly built.
     */
    public SelectPanel()
    {
        try
        {
            jbInit();
			initialize();
			checkXGA();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {   		  
		this.setName("BaseSelectPanel");
		// A null layout is used throughout, so every component is placed by these absolute VGA
		// rectangles, and checkXGA may rescale them.
		this.setBounds(new Rectangle(10, 10, 488, 194));
		this.setLayout(null);
		selectLabelledPanel.setTitle("Select");
		selectLabelledPanel.setName("SelectLabelledPanel");
		selectLabelledPanel.setBounds(new Rectangle(0, 0, 488, 194));
		selectLabelledPanel.setLayout(null);
		protocolPanel.setName("ProtocolPanel");
		protocolPanel.setBounds(new Rectangle(8, 19, 220, 167));
		protocolPanel.setTitle("CAN and LIN Protocol Decoding");
		protocolPanel.setLayout(null);
		timingAnalysisPanel.setLayout(null);
		timingAnalysisPanel.setTitle("CAN Timing Analysis Tests");
		timingAnalysisPanel.setName("SelectTimingAnalysisPanel");
		timingAnalysisPanel.setToolTipText("");
		timingAnalysisPanel.setBounds(new Rectangle(232, 19, 246, 167));
        canButton.setName("SelectPanelCANButton");
		// CAN decoding starts selected before any MEAS_CHANGED event has arrived.
		canButton.setSelected(true);
		canButton.setText("CAN");
		canButton.setBounds(new Rectangle(83, 31, 55, 30));
		canButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				canButton_actionPerformed(evt);
			}
		});
    	// The protocol group stacks its three buttons in one column at x=83, with y values 31, 78
    	// and 124.
    	linButton.setBounds(new Rectangle(83, 78, 55, 30));
		linButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				linButton_actionPerformed(evt);
			}
		});
		linButton.setName("SelectPanelLINButton");
		linButton.setText("LIN");
		eyeDiagramButton.setName("SelectPanelEyeDiagramButton");
		eyeDiagramButton.setText("Eye Diagram");
		// The timing group uses a three-by-two grid, with columns at x=19, 95 and 171 and rows at
		// y=31 and 78; these coordinates are relative to timingAnalysisPanel.
		eyeDiagramButton.setBounds(new Rectangle(95, 31, 55, 30));
		eyeDiagramButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				eyeDiagramButton_actionPerformed(evt);
			}
		});
    	oscTolButton.setBounds(new Rectangle(19, 31, 55, 30));
		oscTolButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				oscTolButton_actionPerformed(evt);
			}
		});
		oscTolButton.setName("SelectPanelOscTolButton");
		oscTolButton.setText("Oscillator Tolerance");
		dataRateButton.setName("SelectPanelDataRateButton");
		dataRateButton.setText("Data Rate");
		dataRateButton.setBounds(new Rectangle(19, 78, 55, 30));
		dataRateButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dataRateButton_actionPerformed(evt);
			}
		});
		busTrafficButton.setBounds(new Rectangle(171, 31, 55, 30));
		busTrafficButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				busTrafficButton_actionPerformed(evt);
			}
		});
		busTrafficButton.setName("SelectPanelBusTrafficButton");
		busTrafficButton.setText("Bus Traffic");
		wakeupTimeButton.setBounds(new Rectangle(95, 78, 55, 30));
		wakeupTimeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				wakeupTimeButton_actionPerformed(evt);
			}
		});
		wakeupTimeButton.setName("SelectPanelWakeupTimeButton");
		wakeupTimeButton.setText("Wakeup Time");
		canLinButton.setText("CAN & LIN");
		canLinButton.setName("SelectPanelCANLINButton");
		canLinButton.setBounds(new Rectangle(83, 124, 55, 30));
		canLinButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canLinButton_actionPerformed(e);
			}
		});
		propDelayButton.setText("Prop Delay");
		propDelayButton.setName("SelectPanelPropDelayButton");
		propDelayButton.setBounds(new Rectangle(171, 78, 55, 30));
		propDelayButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				propDelayButton_actionPerformed(e);
			}
		});
		// This builds the containment tree: this panel holds selectLabelledPanel, which holds the
		// two group panels, which hold the buttons.
		this.add(selectLabelledPanel, null);
		selectLabelledPanel.add(protocolPanel, null);
		protocolPanel.add(canButton, null);
		protocolPanel.add(linButton, null);
		protocolPanel.add(canLinButton, null);
		selectLabelledPanel.add(timingAnalysisPanel, null);
		timingAnalysisPanel.add(wakeupTimeButton, null);
		timingAnalysisPanel.add(dataRateButton, null);
		timingAnalysisPanel.add(busTrafficButton, null);
		timingAnalysisPanel.add(oscTolButton, null);
		timingAnalysisPanel.add(eyeDiagramButton, null);
		timingAnalysisPanel.add(propDelayButton, null);
    }
	
	/***************************************************************************
	 *
	 * initialize
	 *
	 **************************************************************************/
	private void initialize()
	{
		// The two-string setText form replaces the single-string labels given in jbInit; the
		// labels there still carry the full names.
		canLinButton.setText("CAN", "& LIN");
		oscTolButton.setText("Oscillator", "Tolerance");
		eyeDiagramButton.setText("Eye", "Diagram");
		dataRateButton.setText("Data", "Rate");
		busTrafficButton.setText("Bus", "Traffic");
		wakeupTimeButton.setText("Wakeup", "Time"); 
		propDelayButton.setText("Propaga-","tion Delay");
		// Registering the listener and filling the table both happen here, before checkXGA runs.
		initializeConnections();
		initializeTable();
	}
	
	/***************************************************************************
	 *
	 * initializeConnections
	 * 
	 **************************************************************************/
	private void initializeConnections()
	{
		// The controller is reached through the application singleton, so the application and its
		// controller must exist before this panel is built.
		MeasurementsController measController =
		VNMApp.getApplication().getMeasurementsController();
		
		// Only MEAS_CHANGED events are subscribed, so propertyChange receives nothing else from
		// this controller.
		measController.addPropertyChangeListener(
			MeasurementsController.MEAS_CHANGED,this);
	}
	
	/***************************************************************************
	 *
	 * initializeTable
	 *
	 **************************************************************************/
	private void initializeTable()
	{
		// Any new value in a MEAS_CHANGED event other than "None" must be one of these nine keys,
		// because processPropertyEvent casts and uses the looked-up button directly.
		measTable.put("CANDecoding",canButton);
		measTable.put("LINDecoding",linButton);
		measTable.put("CANLINDecoding",canLinButton);
		measTable.put("Bus Traffic",busTrafficButton);
		measTable.put("Data Rate",dataRateButton);
		measTable.put("Eye Diagram",eyeDiagramButton);
		measTable.put("Oscillator Tolerance",oscTolButton);
		measTable.put("Wakeup Time",wakeupTimeButton);
		measTable.put("Propagation Delay",propDelayButton);
	}
	
	/***************************************************************************
	 *
     * checkXGA
	 *
	 **************************************************************************/
    private void checkXGA()
    {
		// On a non-XGA display the VGA bounds set in jbInit stay as they are.
		if (ScopeInfo.getScopeInfo().isXVGADisplay())
        {
			DisplaySizeMapper mapper = 
			DisplaySizeMapper.getDisplaySizeMapper();

            // The container panels use the panel-specific mapping, while the buttons below use the
            // variant that takes explicit bounds.
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(selectLabelledPanel);
         	mapper.mapBoundsVGAToRescalledModifiedXGAPanel(protocolPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(timingAnalysisPanel);
			
			// Each button passes its current VGA position and size, which were set in jbInit, so
			// this must run after jbInit.
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				canButton,canButton.getX(),canButton.getY(),canButton.getWidth(),
				canButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				linButton,linButton.getX(),linButton.getY(),linButton.getWidth(),
				linButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				canLinButton,canLinButton.getX(),canLinButton.getY(),
				canLinButton.getWidth(),canLinButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				oscTolButton,oscTolButton.getX(),oscTolButton.getY(),
				oscTolButton.getWidth(),oscTolButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				eyeDiagramButton,eyeDiagramButton.getX(),eyeDiagramButton.getY(),
				eyeDiagramButton.getWidth(),eyeDiagramButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				busTrafficButton,busTrafficButton.getX(),busTrafficButton.getY(),
				busTrafficButton.getWidth(),busTrafficButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				dataRateButton,dataRateButton.getX(),dataRateButton.getY(),
				dataRateButton.getWidth(),dataRateButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(
				wakeupTimeButton,wakeupTimeButton.getX(),wakeupTimeButton.getY(),
				wakeupTimeButton.getWidth(),wakeupTimeButton.getHeight());
			// The propagation-delay button uses the overload that takes only the component.
			mapper.mapBoundsVGAToRescalledModifiedXGA(propDelayButton);
		}
	}
		
	/**************************************************************************
	 *
	 * propertyChange 
	 *
	 **************************************************************************/
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		// Any exception is caught and only the class name is printed, so a failure in the direct
		// call below is not rethrown to the controller.
		try
		{
		    if (pce != null)
		    {
				// The event is copied into a final local so the anonymous Runnable can capture it.
				final PropertyChangeEvent thisEvt = pce;
				
				// Button state may be changed only on the Swing event thread, so events from other
				// threads are queued to it rather than handled here.
				if(SwingUtilities.isEventDispatchThread())
				{
					processPropertyEvent(thisEvt);
				}
				else
				{
					final Runnable invokeThread =
					new Runnable()
					{
						public void run()
						{
							processPropertyEvent(thisEvt);
						}
					};
					
					// invokeLater returns at once, so the buttons change after this method has
					// returned. Thread.yield then gives other threads, such as the event thread, a
					// chance to run.
					SwingUtilities.invokeLater(invokeThread);
					Thread.yield();
				}
		    }
		}
		catch(Exception t)
		{
			System.out.println(getClass().getName()+".propertyChange:");
		}
	}
	
	/***************************************************************************
	 *
	 * processPropertyEvent
	 *
	 **************************************************************************/
	final void processPropertyEvent(PropertyChangeEvent  e)
	{
		// The new value is cast to String, so the controller must send the measurement name as a
		// String.
		String propName = e.getPropertyName();
		String newValue = (String) e.getNewValue();
		
		if(propName.equals( MeasurementsController.MEAS_CHANGED ))
		{
			// Everything is cleared first so that at most one button stays selected. For example,
			// a new value of "Data Rate" clears all nine buttons and then selects only
			// dataRateButton, while "None" leaves all of them off.
			clearAllMeas();
		
			if(!newValue.equals("None"))
			{
				((TekToggleButton) measTable.get(newValue)).setSelected(true);
			}
		}
	}
	
	/***************************************************************************
	 *
	 * clearAllMeas
	 *
	 **************************************************************************/
	private void clearAllMeas()
	{
		// This walks the table's values, which are the same nine buttons added to the panels.
		Enumeration enumeration = measTable.elements();
		
		while(enumeration.hasMoreElements())
		{
			 ((TekToggleButton) 
			 enumeration.nextElement()).setSelected(false);
		}
	}
	
	/***************************************************************************
	 *
	 * canButton_actionPerformed
	 *
	 **************************************************************************/
	void canButton_actionPerformed(ActionEvent e) 
	{
		// A selection made here leads the controller to fire MEAS_CHANGED, and
		// processPropertyEvent then clears the other buttons; this handler itself touches only
		// canButton.
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		// isSelected already reflects the new toggle state, because the toggle flips before action
		// listeners run.
		if (canButton.isSelected())
		{
			measController.selectMeasurement("CANDecoding");
		}
		else if (  ( measController.getSelectedMeasurement().getName()).endsWith("Decoding")
			  && measController.getBusesToDecode().equals("CANDecoding")) 
		{
			canButton.setSelected(true);
		}
	}
	
	/***************************************************************************
	 *
	 * linButton_actionPerformed
	 *
	 **************************************************************************/
	void linButton_actionPerformed(ActionEvent e) 
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (linButton.isSelected())
		{
			// The same pattern as the CAN handler applies, but the key is "LINDecoding".
			measController.selectMeasurement("LINDecoding");
		}
		else if (  ( measController.getSelectedMeasurement().getName()).endsWith("Decoding")
			  && measController.getBusesToDecode().equals("LINDecoding")) 
		{
			linButton.setSelected(true);
		}
	}
		
	/***************************************************************************
	 *
	 * oscTolButton_actionPerformed
	 *
	 **************************************************************************/
	void oscTolButton_actionPerformed(ActionEvent e) 
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (oscTolButton.isSelected())
		{
			// The timing tests compare the full measurement name, because each one is its own
			// measurement rather than a bus choice.
			measController.selectMeasurement("Oscillator Tolerance");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Oscillator Tolerance")) 
		{
			oscTolButton.setSelected(true);
		}
	}
		
		/***************************************************************************
		 *
		 * eyeDiagramButton_actionPerformed
		 *
		 **************************************************************************/
	void eyeDiagramButton_actionPerformed(ActionEvent e)
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (eyeDiagramButton.isSelected())
		{
			// This follows the same select-or-restore pattern for "Eye Diagram", which is also the
			// table key.
			measController.selectMeasurement("Eye Diagram");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Eye Diagram")) 
		{
			eyeDiagramButton.setSelected(true);
		}
	}
		
		/***************************************************************************
		 *
		 * busTrafficButton_actionPerformed
		 *
		 **************************************************************************/
	void busTrafficButton_actionPerformed(ActionEvent e)
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (busTrafficButton.isSelected())
		{
			// This follows the same select-or-restore pattern for "Bus Traffic".
			measController.selectMeasurement("Bus Traffic");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Bus Traffic")) 
		{
			busTrafficButton.setSelected(true);
		}
	}
		
		/***************************************************************************
		 *
		 * dataRateButton_actionPerformed
		 *
		 **************************************************************************/
	void dataRateButton_actionPerformed(ActionEvent e)
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (dataRateButton.isSelected())
		{
			// This follows the same select-or-restore pattern for "Data Rate".
			measController.selectMeasurement("Data Rate");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Data Rate")) 
		{
			dataRateButton.setSelected(true);
		}
	}
		
		/***************************************************************************
		 *
		 * wakeupTimeButton_actionPerformed
		 *
		 **************************************************************************/
	void wakeupTimeButton_actionPerformed(ActionEvent e)
	{
		MeasurementsController measController =
				VNMApp.getApplication().getMeasurementsController();
		
		if (wakeupTimeButton.isSelected())
		{
			// This follows the same select-or-restore pattern for "Wakeup Time".
			measController.selectMeasurement("Wakeup Time");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Wakeup Time"))
		{
			wakeupTimeButton.setSelected(true);
		}
	}
		
		/***************************************************************************
		 *
		 * canLinButton_actionPerformed
		 *
		 **************************************************************************/
	void canLinButton_actionPerformed(ActionEvent e) 
	{
		MeasurementsController measController = 
		VNMApp.getApplication().getMeasurementsController();
		
		if (canLinButton.isSelected())
		{
			// The combined button selects "CANLINDecoding", the key that processPropertyEvent uses
			// to re-light it.
			measController.selectMeasurement("CANLINDecoding");
		}
		else if (  ( measController.getSelectedMeasurement().getName()).endsWith("Decoding")
			  && measController.getBusesToDecode().equals("CANLINDecoding")) 
		{
			canLinButton.setSelected(true);
		}
	}
	
	/***************************************************************************
	 *
	 * propDelayButton_actionPerformed
	 *
	 **************************************************************************/
	void propDelayButton_actionPerformed(ActionEvent e)
	{
		MeasurementsController measController =
				VNMApp.getApplication().getMeasurementsController();
		
		if (propDelayButton.isSelected())
		{
			// The controller name here is "Propagation Delay", not the button's label text, and it
			// matches the table key.
			measController.selectMeasurement("Propagation Delay");
		}
		else if (measController.getSelectedMeasurement().getName().equals("Propagation Delay"))
		{
			propDelayButton.setSelected(true);
		}
	}
}
