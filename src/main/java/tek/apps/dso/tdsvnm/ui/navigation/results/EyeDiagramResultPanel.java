/*
 * Shows the eye diagram result: an "ID:" label with the selected ID and a button that opens the
 * eye diagram plot. The panel subscribes to the "Eye Diagram" measurement's results events and to
 * the sequencer, and moves each event onto the Swing event dispatch thread. Ready results show the
 * ID and enable the button. Cleared results, or the sequencer entering "Sequencing", hide the plot
 * through the measurement's plot controller and disable the button.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.EyeDiagramMeasurement;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class EyeDiagramResultPanel extends JPanel implements PropertyChangeListener
{
	private TekLabelledPanel viewPanel = new TekLabelledPanel();
	/**
	 * Package-private so it can be reached from outside the class; it is enabled only between a
	 * results-ready event and the next clear or sequencing start.
	 */
	TekBlueWindowControlPushButton eyeDiagramButton = new TekBlueWindowControlPushButton();
	/**
	 * idLabel1 holds the ID text set on results ready; idLabel is the fixed "ID:" caption beside
	 * it.
	 */
	private TekLabel idLabel1 = new TekLabel();
	private TekLabel idLabel = new TekLabel();

	public EyeDiagramResultPanel()
	{
		try
		{
			// Same order as DecodingResultsPanel: set the bounds, replace the button text and
			// register the listeners, then rescale the bounds for XGA.
			jbInit();
			initialize();
			checkXGA();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		this.setLayout(null);
		viewPanel.setBounds(new Rectangle(172, 48, 135, 81));
		viewPanel.setTitle("View Plot");
		eyeDiagramButton.setBounds(new Rectangle(40, 29, 55, 30));
		eyeDiagramButton.setName("ViewPlotEyeDiagramButton");
		eyeDiagramButton.setText("tekBlueWindowControlPushButton1");
		eyeDiagramButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				eyeDiagramButton_actionPerformed(e);
			}
		});
		idLabel1.setBounds(new Rectangle(218, 12, 89, 17));
		idLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		idLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		idLabel.setText("ID:");
		idLabel.setBounds(new Rectangle(186, 12, 33, 17));
		add(viewPanel, null);
		viewPanel.add(eyeDiagramButton, null);
		add(idLabel1, null);
		add(idLabel, null);
	}

	private void initialize()
	{
		this.eyeDiagramButton.setText("Eye", "Diagram");

		initializeConnections();
	}

	private void initializeConnections()
	{
		// When no measurement of this name exists, only sequencer events arrive.
		VNMPropertyChangeSupport meas = VNMApp.getApplication().getMeasurementsController().getMeasurement("Eye Diagram");
		if (meas != null)
		{
			meas.addPropertyChangeListener("PropResultsReady",this);
			meas.addPropertyChangeListener("PropResultsClear",this);
		}
		VNMApp.getApplication().getSequencer().addPropertyChangeListener(this);
	}

	/** Check to see if the GUI is to be re-mapped for an XGA display.*/

	private void checkXGA()
	{
		// Only XVGA displays are remapped; otherwise the VGA bounds from jbInit stay.
		if (ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(viewPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(eyeDiagramButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel,
														idLabel.getX(),
														idLabel.getY(),
														idLabel.getWidth(),
														idLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel1,
														idLabel1.getX(),
														idLabel1.getY(),
														idLabel1.getWidth(),
														idLabel1.getHeight());
		}
	}

	public synchronized void propertyChange(final PropertyChangeEvent pce)
	{
		try
		{
			if (pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;
				if ( SwingUtilities.isEventDispatchThread() )
					processPropertyEvent(thisEvt);
				else
				{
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
		}
		catch (Exception t)
		{
			System.out.println(this.getClass().getName() + ".propertyChange:");
		}
	}
	/** Actually process the events.
        @see EyeDiagramResultPanel#propertyChange*/
	final void processPropertyEvent(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();
		// The ID is read on every event; when the trigger selection is "DPO-CAN", the FFIT ID
		// replaces the trigger setup ID.
		String selectedID=VNMApp.getApplication().getTriggerSetupConfiguration().getId();
		if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("DPO-CAN"))
			selectedID=VNMApp.getApplication().getTriggerSetupConfiguration().getIdForFFIT();
		if (propName.equals("PropResultsReady"))
		{
			// The trimmed ID is shown only for ready results; clearing leaves the last ID in
			// place.
			idLabel1.setText(selectedID.trim());
			eyeDiagramButton.setEnabled(true);
		}
		else if (propName.equals("PropResultsClear"))
		{
			((EyeDiagramMeasurement)VNMApp.getApplication().getMeasurementsController().getMeasurement("Eye Diagram")).getPlotController().hidePlot();
			// Clearing hides the plot through the measurement's plot controller, cast to
			// EyeDiagramMeasurement, and then disables the button.
			eyeDiagramButton.setEnabled(false);
		}
		else if (propName.equals("sequencerState"))
		{
			final String newValue = (String)e.getNewValue();
			if (SwingUtilities.isEventDispatchThread())
			{
				// Only "Sequencing" hides the plot and disables the button; other states are
				// ignored.
				if (!newValue.equals("Ready")&& newValue.equals("Sequencing"))
				{
					((EyeDiagramMeasurement)VNMApp.getApplication().getMeasurementsController().getMeasurement("Eye Diagram")).getPlotController().hidePlot();
					eyeDiagramButton.setEnabled(false);
				}
			}
			else
			{
				// Off the dispatch thread, the same check is queued with invokeLater.
				Runnable invokeThread = new Runnable()
				{
					public void run()
					{
						if (!newValue.equals("Ready") && newValue.equals("Sequencing"))
						{
							((EyeDiagramMeasurement)VNMApp.getApplication().getMeasurementsController().getMeasurement("Eye Diagram")).getPlotController().hidePlot();
							eyeDiagramButton.setEnabled(false);
						}
					}
				};
				SwingUtilities.invokeLater(invokeThread);
				Thread.yield();
			}
		}
	}
	/**
	 * Looks up the measurement by name on each press and asks its plot controller to show the
	 * plot.
	 */
	void eyeDiagramButton_actionPerformed(ActionEvent e)
	{
		((EyeDiagramMeasurement)VNMApp.getApplication().getMeasurementsController().getMeasurement("Eye Diagram")).getPlotController().showPlot();
	}
}
