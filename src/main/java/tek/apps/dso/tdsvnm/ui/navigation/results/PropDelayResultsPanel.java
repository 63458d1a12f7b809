/*
 * Shows the propagation delay measurement's results in read-only fields, choosing the layout from
 * the sequencer's mode each time results arrive. The panel listens to that measurement for
 * "PropResultsReady" and "PropResultsClear", and propertyChange hands each non-null event to
 * processPropertyEvent on the Swing event thread. Outside Free Run mode a single delay value is
 * shown. In Free Run mode that field and its label are hidden, and a sub-panel with the minimum,
 * maximum and average delays is shown instead. Values are formatted by the application's
 * scientific formatter with an "s" suffix.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.PropagationDelayMeasurement;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekReadOnlyTextField;
import tek.util.NumberToScientificFormatter;

public class PropDelayResultsPanel extends JPanel implements PropertyChangeListener
{
	private TekReadOnlyTextField propDelayReadOnlyTextField = new TekReadOnlyTextField();
	private TekLabel propDelayLabel = new TekLabel();
	private TekLabel avgLoadLabel = new TekLabel();
	private TekReadOnlyTextField maxLoadReadOnlyTextField = new TekReadOnlyTextField();
	private TekReadOnlyTextField minLoadReadOnlyTextField = new TekReadOnlyTextField();
	private TekLabel minLoadLabel = new TekLabel();
	private TekLabel maxLoadLabel = new TekLabel();
	private TekReadOnlyTextField avgLoadReadOnlyTextField = new TekReadOnlyTextField();
	/**
	 * Holds the min, max and average rows; it stays hidden until a result arrives in Free Run
	 * mode.
	 */
	private JPanel freeRunPanel = new JPanel();

	/**
	 * Constructs and initializes a PropDelayResultsPanel.
	 */
	public PropDelayResultsPanel()
	{
		// jbInit must run before checkXGA, which rescales the bounds jbInit sets. An exception in
		// any step skips the remaining steps and is only printed.
		try
		{
			jbInit();
			initialize();
			checkXGA();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 */
	void jbInit() throws Exception
	{
		propDelayLabel.setBounds(new Rectangle(85, 80, 156, 16));
		propDelayLabel.setText("Propagation Delay:");
		propDelayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		propDelayReadOnlyTextField.setBounds(new Rectangle(249, 80, 92, 17));
		// With a null layout, each child keeps the absolute VGA bounds set here.
		setLayout(null);
		avgLoadLabel.setBounds(new Rectangle(23, 48, 33, 17));
		avgLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		avgLoadLabel.setText("Avg:");
		maxLoadReadOnlyTextField.setBounds(new Rectangle(65, 27, 92, 17));
		minLoadReadOnlyTextField.setBounds(new Rectangle(65, 5, 92, 17));
		minLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minLoadLabel.setText("Min:");
		minLoadLabel.setBounds(new Rectangle(23, 5, 33, 17));
		maxLoadLabel.setBounds(new Rectangle(23, 27, 33, 17));
		maxLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxLoadLabel.setText("Max:");
		avgLoadReadOnlyTextField.setBounds(new Rectangle(65, 48, 92, 17));
		freeRunPanel.setVisible(false);
		// The min, max and avg children are positioned relative to this sub-panel, which is why
		// their coordinates start near its top-left corner.
		freeRunPanel.setBounds(new Rectangle(144, 52, 190, 72));
		freeRunPanel.setLayout(null);
		add(propDelayLabel, null);
		add(propDelayReadOnlyTextField, null);
		add(freeRunPanel, null);
		freeRunPanel.add(minLoadLabel, null);
		freeRunPanel.add(minLoadReadOnlyTextField, null);
		freeRunPanel.add(maxLoadLabel, null);
		freeRunPanel.add(maxLoadReadOnlyTextField, null);
		freeRunPanel.add(avgLoadLabel, null);
		freeRunPanel.add(avgLoadReadOnlyTextField, null);
	}

	/**
	 * Initializes the PropDelayResultsPanel.
	 */
	private void initialize()
	{
		initializeConnections();
	}

	/**
	 * Makes the listener connections to the Prop Delay Measurement class.
	 */
	private void initializeConnections()
	{
		VNMPropertyChangeSupport meas = (VNMPropertyChangeSupport)VNMApp.getApplication().
										getMeasurementsController().getMeasurement("Propagation Delay");
		// Without a registered "Propagation Delay" measurement no listener is added, and the
		// fields stay empty.
		if (meas != null)
		{
			meas.addPropertyChangeListener("PropResultsReady", this);
			meas.addPropertyChangeListener("PropResultsClear", this);
		}
	}

	/**
	 * Checks if we are using XVGA display, if yes, rescale components.
	 */
	private void checkXGA()
	{
		if (((ScopeInfo.getScopeInfo()).isXVGADisplay()))
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

			// The Free Run sub-panel is rescaled as a whole by its own method; the labels inside
			// it are then rescaled one by one.
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(freeRunPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(propDelayLabel,
													  propDelayLabel.getX(), propDelayLabel.getY(),
													  propDelayLabel.getWidth(),
													  propDelayLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(propDelayReadOnlyTextField,
													  propDelayReadOnlyTextField.getX(),
													  propDelayReadOnlyTextField.getY(),
													  propDelayReadOnlyTextField.getWidth(),
													  propDelayReadOnlyTextField.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(minLoadLabel,
													  minLoadLabel.getX(), minLoadLabel.getY(),
													  minLoadLabel.getWidth(),
													  minLoadLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(maxLoadLabel,
													  maxLoadLabel.getX(), maxLoadLabel.getY(),
													  maxLoadLabel.getWidth(),
													  maxLoadLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(avgLoadLabel,
													  avgLoadLabel.getX(), avgLoadLabel.getY(),
													  avgLoadLabel.getWidth(),
													  avgLoadLabel.getHeight());
		}
	}

	/**
	 * Handles property change events, processing them on the event dispatch thread.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			if (null != pce)
			{
				final PropertyChangeEvent thisEvt = pce;
				// Handling happens at once on the event thread; otherwise the event is queued with
				// invokeLater, so components are only changed on the event thread. The final copy
				// above lets the Runnable capture the event.
				if (SwingUtilities.isEventDispatchThread())
				{
					processPropertyEvent(thisEvt);
				}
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
					// yield only lets other threads run sooner; it does not wait for the queued
					// handler to finish.
					Thread.yield();
				}
			}
		}
		catch (Exception t)
		{
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	final void processPropertyEvent(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();
		// The cast runs before the property name is checked, so both events must carry a String or
		// null as their new value.
		String newValue = (String)e.getNewValue();

		if (propName.equals("PropResultsReady"))
		{
			NumberToScientificFormatter nf =
											 VNMApp.getApplication().getNumberToScientificFormatterFormatter();

			PropagationDelayMeasurement meas =
				(PropagationDelayMeasurement)VNMApp.getApplication().
				getMeasurementsController().getMeasurement("Propagation Delay");
			// The mode is read when the results arrive rather than stored, so the visible layout
			// follows the sequencer's current mode.
			String mode = VNMApp.getApplication().getSequencer().getSequencingMode();

			// Any mode string other than exactly "Free Run" selects the single-value layout;
			// getSequencingMode must not return null here.
			if (!(mode.equals("Free Run")))
			{
				freeRunPanel.setVisible(false);
				propDelayLabel.setVisible(true);
				propDelayReadOnlyTextField.setVisible(true);
				propDelayReadOnlyTextField.setText(nf.stringForValue(meas.
																	 getPropDelay()) + "s");
			}
			else      // if freerun mode
			{
				propDelayLabel.setVisible(false);
				propDelayReadOnlyTextField.setVisible(false);
				freeRunPanel.setVisible(true);

				minLoadReadOnlyTextField.setText(nf.stringForValue(meas.
																   getMinPropDelay()) + "s");
				maxLoadReadOnlyTextField.setText(nf.stringForValue(meas.
																   getMaxPropDelay()) + "s");
				avgLoadReadOnlyTextField.setText(nf.stringForValue(meas.
																   getAvgPropDelay()) + "s");
			}
		}
		else if (propName.equals("PropResultsClear"))
		{
			// Clearing empties every field but leaves the current layout visible, so the next
			// ready event decides which fields show.
			propDelayReadOnlyTextField.setText("");
			minLoadReadOnlyTextField.setText("");
			maxLoadReadOnlyTextField.setText("");
			avgLoadReadOnlyTextField.setText("");
		}
	}
}
