/*
 * Shows the wakeup time measurement's wakeup time and active frame time in two read-only fields,
 * each formatted with an "s" suffix. The panel listens to that measurement for "PropResultsReady"
 * and "PropResultsClear", and propertyChange passes each non-null event to processPropertyEvent on
 * the Swing event thread. Ready results are written only while "Wakeup Time" is the selected
 * measurement, and a clear event empties both fields.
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
import tek.apps.dso.tdsvnm.meas.WakeupTimeMeasurement;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekReadOnlyTextField;
import tek.util.NumberToScientificFormatter;

public class WakeupTimeResultPanel extends JPanel  implements PropertyChangeListener {
    private TekReadOnlyTextField ActiveFrameReadOnlyTextField = new TekReadOnlyTextField();
    private TekReadOnlyTextField WakeupTimeReadOnlyTextField = new TekReadOnlyTextField();
    private TekLabel wakeupTimeLabel = new TekLabel();
    private TekLabel activeFrameTimeLabel = new TekLabel();

    public WakeupTimeResultPanel() {
	// jbInit must run before checkXGA, which rescales the bounds jbInit sets. An exception in any
	// step skips the rest and is only printed.
	try {
            jbInit();
	    initialize();
	    checkXGA();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Component initialization.
     */
    void jbInit() throws Exception {
	activeFrameTimeLabel.setText("Active Frame Time:");
	activeFrameTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	activeFrameTimeLabel.setBounds(new Rectangle(116, 88, 133, 17));
	wakeupTimeLabel.setBounds(new Rectangle(152, 66, 97, 16));
	wakeupTimeLabel.setText("Wakeup Time:");
	wakeupTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	WakeupTimeReadOnlyTextField.setBounds(new Rectangle(257, 66, 92, 17));
	ActiveFrameReadOnlyTextField.setBounds(new Rectangle(257, 88, 92, 17));

	// With a null layout, the four components keep the absolute VGA bounds set above.
	setLayout(null);
	add(activeFrameTimeLabel, null);
	add(WakeupTimeReadOnlyTextField, null);
	add(ActiveFrameReadOnlyTextField, null);
	add(wakeupTimeLabel, null);
    }

    /**
     * Initializes the WakeupTimeResultPanel.
     */
    private void initialize() {
	initializeConnections();
    }

    /**
     * Makes the listener connections to the measurement class.
     */
    private void initializeConnections()
    {
	VNMPropertyChangeSupport meas = (VNMPropertyChangeSupport) VNMApp.getApplication().
	    getMeasurementsController().getMeasurement("Wakeup Time");

	// Without a registered "Wakeup Time" measurement no listener is added, and the fields stay
	// empty.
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

	    // All four components are rescaled by the same method from the VGA bounds set in jbInit.
	    mapper.mapBoundsVGAToRescalledModifiedXGA(wakeupTimeLabel, wakeupTimeLabel.getX(), wakeupTimeLabel.getY(), wakeupTimeLabel.getWidth(), wakeupTimeLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(activeFrameTimeLabel, activeFrameTimeLabel.getX(), activeFrameTimeLabel.getY(), activeFrameTimeLabel.getWidth(), activeFrameTimeLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(WakeupTimeReadOnlyTextField, WakeupTimeReadOnlyTextField.getX(), WakeupTimeReadOnlyTextField.getY(), WakeupTimeReadOnlyTextField.getWidth(), WakeupTimeReadOnlyTextField.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(ActiveFrameReadOnlyTextField, ActiveFrameReadOnlyTextField.getX(), ActiveFrameReadOnlyTextField.getY(), ActiveFrameReadOnlyTextField.getWidth(), ActiveFrameReadOnlyTextField.getHeight());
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
		// invokeLater, so the fields are only changed on the event thread. An exception in the
		// queued handler is not caught by this try block.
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
		    // yield only lets other threads run sooner; it does not wait for the queued handler.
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
	// The cast runs before the property name is checked, so every event must carry a String or
	// null as its new value.
	String newValue = (String) e.getNewValue();

	NumberToScientificFormatter nf =
	    VNMApp.getApplication().getNumberToScientificFormatterFormatter();

	if (propName.equals("PropResultsReady"))
	{
	    // Ready results are ignored unless "Wakeup Time" is the selected measurement, so the
	    // fields keep their last values while another measurement is selected.
	    String selectedMeas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
	    if (selectedMeas.equals("Wakeup Time")) {
		WakeupTimeMeasurement meas =
		    (WakeupTimeMeasurement) VNMApp.getApplication().getMeasurementsController().
		    getMeasurement("Wakeup Time");

		// A failure is printed and leaves the fields as far as they got: if the first setText
		// succeeded, the wakeup time shows the new value while the active frame time keeps its old
		// text.
		try {
		    WakeupTimeReadOnlyTextField.setText(nf.stringForValue(meas.getWakeupTime()) + "s");
		    ActiveFrameReadOnlyTextField.setText(nf.stringForValue(meas.getActiveFrameTime()) + "s");
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
	}
	else if (propName.equals("PropResultsClear"))
	{
	    // Clearing empties both fields regardless of which measurement is selected.
	    WakeupTimeReadOnlyTextField.setText("");
	    ActiveFrameReadOnlyTextField.setText("");
	}
    }
}
