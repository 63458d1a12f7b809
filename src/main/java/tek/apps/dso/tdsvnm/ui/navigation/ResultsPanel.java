/*
 * Hosts a titled result area that shows either a "Click Run" prompt or the result panel for a
 * measurement. The constructor builds the prompt and sizes the six result panels. It also maps
 * each measurement name to its panel in measTable. Then it subscribes to measurement changes, to
 * the sequencer state, and to each measurement's results-ready and results-clear events. Finally
 * it rescales for the larger display and records the prompt's position. Every event is moved onto
 * the Swing event thread and routed to setResultPanel. That method empties the area and then adds
 * the prompt, the mapped result panel, or nothing.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.ui.navigation.results.BusTrafficResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.DecodingResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.EyeDiagramResultPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.OscTolDataRateCommonResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.PropDelayResultsPanel;
import tek.apps.dso.tdsvnm.ui.navigation.results.WakeupTimeResultPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class ResultsPanel extends JPanel implements PropertyChangeListener {

	private TekLabelledPanel resultLabelledPanel = new TekLabelledPanel();

	/**
	 * Keys are measurement names and values are the panels shown for them. Several keys share one
	 * panel: the three decoding keys use decodingResultsPanel, and "Data Rate" and "Oscillator
	 * Tolerance" both use oscTolDataRateCommonResultsPanel. Values are cast to JPanel when looked
	 * up.
	 */
	private Hashtable measTable = new Hashtable();

	private BusTrafficResultsPanel busTrafficResultsPanel = new BusTrafficResultsPanel();

	private DecodingResultsPanel decodingResultsPanel = new DecodingResultsPanel();

	private OscTolDataRateCommonResultsPanel oscTolDataRateCommonResultsPanel = new OscTolDataRateCommonResultsPanel();

	private WakeupTimeResultPanel wakeupTimeResultPanel = new WakeupTimeResultPanel();

	private EyeDiagramResultPanel eyeDiagramResultPanel = new EyeDiagramResultPanel();

	private PropDelayResultsPanel propDelayResultsPanel = new PropDelayResultsPanel();

	private TekLabel clickRunLabel = new TekLabel();

	/**
	 * These hold the prompt position captured in checkXGA after any rescaling. setResultPanel puts
	 * the prompt back there each time it is shown again.
	 */
	private int x1ClickRunLabel = 0;

	private int y1ClickRunLabel = 0;

	/**
	 * This marker tells setResultPanel to leave the area empty, with neither the prompt nor a
	 * result panel. It only has to differ from "None" and from every measTable key.
	 */
	private final String NO_RUN_LABEL_REQ = "No run lable reqd";

	public ResultsPanel() {
		try {
			jbInit();
			initialize();
			checkXGA();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setName("BaseSelectPanel");
		this.setBounds(new Rectangle(10, 10, 488, 194));
		this.setLayout(null);
		resultLabelledPanel.setTitle("Results");
		resultLabelledPanel.setName("ResultLabelledPanel");
		resultLabelledPanel.setBounds(new Rectangle(0, 0, 488, 194));
		resultLabelledPanel.setLayout(null);

		clickRunLabel.setText("Click Run button to get Results.");
		clickRunLabel.setBounds(new Rectangle(145, 89, 198, 24));

		this.add(resultLabelledPanel, null);
		resultLabelledPanel.add(clickRunLabel, null);
	}

	/**
	 * All six result panels get the same bounds, 5,17 with size 479x176, just inside the 488x194
	 * titled panel and below its title. They are created here but are only added to the area when
	 * results are shown.
	 */
	private void initialize() {
		busTrafficResultsPanel.setLayout(null);
		busTrafficResultsPanel.setBounds(new Rectangle(5, 17, 479, 176));

		decodingResultsPanel.setLayout(null);
		decodingResultsPanel.setBounds(new Rectangle(5, 17, 479, 176));

		oscTolDataRateCommonResultsPanel.setLayout(null);
		oscTolDataRateCommonResultsPanel.setBounds(new Rectangle(5, 17, 479,
				176));

		wakeupTimeResultPanel.setLayout(null);
		wakeupTimeResultPanel.setBounds(new Rectangle(5, 17, 479, 176));

		eyeDiagramResultPanel.setLayout(null);
		eyeDiagramResultPanel.setBounds(new Rectangle(5, 17, 479, 176));

		propDelayResultsPanel.setLayout(null);
		propDelayResultsPanel.setBounds(new Rectangle(5, 17, 479, 176));

		measTable.put("CANDecoding", decodingResultsPanel);
		measTable.put("LINDecoding", decodingResultsPanel);
		measTable.put("CANLINDecoding",
				decodingResultsPanel);
		measTable.put("Bus Traffic",
				busTrafficResultsPanel);
		measTable.put("Data Rate",
				oscTolDataRateCommonResultsPanel);
		measTable.put("Eye Diagram",
				eyeDiagramResultPanel);
		measTable.put("Oscillator Tolerance",
				oscTolDataRateCommonResultsPanel);
		measTable.put("Wakeup Time",
				wakeupTimeResultPanel);
		measTable.put("Propagation Delay",
				propDelayResultsPanel);
		initializeConnections();
	}

	/**
	 * Each of the nine measurements is subscribed twice, once for "PropResultsReady" and once for
	 * "PropResultsClear". If getMeasurement returned null for a name, the next call would throw.
	 * The constructor would then only print the exception, and the later subscriptions would not
	 * be made.
	 */
	private void initializeConnections() {
		MeasurementsController measController = 
			VNMApp.getApplication().getMeasurementsController();

		measController.addPropertyChangeListener(measController.MEAS_CHANGED,
				this);
		VNMApp.getApplication().getSequencer().addPropertyChangeListener(
                "sequencerState", this);

		VNMPropertyChangeSupport meas = VNMApp.getApplication()
				.getMeasurementsController().getMeasurement(
						"Bus Traffic");
		meas.addPropertyChangeListener("PropResultsReady", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Oscillator Tolerance");
		meas.addPropertyChangeListener("PropResultsReady", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Data Rate");
		meas.addPropertyChangeListener("PropResultsReady", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Eye Diagram");
		meas.addPropertyChangeListener("PropResultsReady", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Wakeup Time");
		meas.addPropertyChangeListener("PropResultsReady", this);

		 meas = VNMApp.getApplication().getMeasurementsController()
		 .getMeasurement("CANDecoding");
		 meas.addPropertyChangeListener("PropResultsReady", this);
		
		 meas = VNMApp.getApplication().getMeasurementsController()
		 .getMeasurement("LINDecoding");
		 meas.addPropertyChangeListener("PropResultsReady", this);
		
		 meas = VNMApp.getApplication().getMeasurementsController()
		 .getMeasurement("CANLINDecoding");
		 meas.addPropertyChangeListener("PropResultsReady", this);

        meas = VNMApp.getApplication().getMeasurementsController()
                .getMeasurement("Propagation Delay");
        meas.addPropertyChangeListener("PropResultsReady", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Bus Traffic");
		meas.addPropertyChangeListener("PropResultsClear", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Oscillator Tolerance");
		meas.addPropertyChangeListener("PropResultsClear",	this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Data Rate");
		meas.addPropertyChangeListener("PropResultsClear", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Eye Diagram");
		meas.addPropertyChangeListener("PropResultsClear", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("Wakeup Time");
		meas.addPropertyChangeListener("PropResultsClear", this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("CANDecoding");
		meas.addPropertyChangeListener("PropResultsClear",	this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("LINDecoding");
		meas.addPropertyChangeListener("PropResultsClear",	this);

		meas = VNMApp.getApplication().getMeasurementsController()
				.getMeasurement("CANLINDecoding");
		meas.addPropertyChangeListener("PropResultsClear",	this);

        meas = VNMApp.getApplication().getMeasurementsController()
                .getMeasurement("Propagation Delay");
        meas.addPropertyChangeListener("PropResultsClear", this);

	}

	/**
	 * The titled area, all six result panels and the prompt are mapped only on the larger display.
	 * The prompt position is recorded in both cases.
	 */
	private void checkXGA() {
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.resultLabelledPanel);

			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.busTrafficResultsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.decodingResultsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.oscTolDataRateCommonResultsPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.eyeDiagramResultPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.wakeupTimeResultPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.propDelayResultsPanel);

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.clickRunLabel, this.clickRunLabel.getX(),
					this.clickRunLabel.getY(),
					this.clickRunLabel.getWidth(),
					this.clickRunLabel.getHeight());
		}
		x1ClickRunLabel = clickRunLabel.getX();
		y1ClickRunLabel = clickRunLabel.getY();
	}

	/**
	 * Null events are ignored. Calls from other threads are queued with invokeLater, so Swing
	 * components are only changed on the event thread. A caught failure prints only the class and
	 * method name.
	 */
	public synchronized void propertyChange(final PropertyChangeEvent pce) {
		try {
			if (pce != null) {
				final PropertyChangeEvent thisEvt = pce;
				if (SwingUtilities.isEventDispatchThread()) {
					processPropertyEvent(thisEvt);
				} else {
					Runnable invokeThread = new Runnable() {
						public void run() {
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					Thread.yield();
				}
			}
		} catch (Exception t) {
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	final void processPropertyEvent(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		
		// The new value is cast to String for every event, including sequencerState, whose value
		// is compared below.
		String newValue = (String) e.getNewValue();
				
		// Routing works like this. "Ready" events use the new value as the measTable key; for
		// example, a value of "Eye Diagram" shows eyeDiagramResultPanel. "Clear" events show the
		// prompt. A sequencer state of "Sequencing" empties the area. Any other state, including
		// "Ready", leaves the area unchanged.
		if (propName.equals("PropResultsReady"))
			setResultPanel(newValue);
		else if (propName.equals("PropResultsClear"))
			setResultPanel("None");
		else if (propName.equals("sequencerState")) 
		{            
            if(!newValue.equals("Ready"))
                if (newValue.equals("Sequencing"))
                    setResultPanel(NO_RUN_LABEL_REQ);                                                       
            
        }        
	}

	/**
	 * removeAll runs first so that only one child is shown at a time. The title is reset to
	 * "Result" and is replaced only when a result panel is added.
	 */
	private void setResultPanel(String meas) {
         JPanel basePanel; 
         basePanel = resultLabelledPanel;
         basePanel.removeAll();		
         basePanel.setLayout(null);
         resultLabelledPanel.setTitle("Result");

		// With the marker value, nothing is added, so the area stays empty while the sequencer
		// runs.
		if(!meas.equals(NO_RUN_LABEL_REQ))
		{
			if (meas.equals("None")) 
			{
				clickRunLabel.setVisible(true);
				clickRunLabel.setLocation(x1ClickRunLabel,y1ClickRunLabel);
				
				basePanel.add(clickRunLabel);
			} 
			else 
			{
				// The title comes from the currently selected measurement, not from the event's
				// key. "Decoding" becomes "Protocol Decoding", and for example "Wakeup Time"
				// becomes "Wakeup Time Measurement".
				String measName =  VNMApp.getApplication().getMeasurementsController()
					.getSelectedMeasurement().getName();
				if(measName.equals("Decoding"))
				{
					measName = "Protocol ".concat(String.valueOf(measName));
				}
				else
				{
					measName = String.valueOf(measName).concat(" Measurement");
				}
				resultLabelledPanel.setTitle(measName);
				clickRunLabel.setVisible(false);
				// A value that is not a measTable key returns null here, and adding null to the
				// container throws.
				JPanel aPanel = (JPanel) measTable.get(meas);
				basePanel.add(aPanel);
			}
		}
		// Children were added or removed after the panel may already be showing, so the area must
		// be validated and repainted to display the change.
		basePanel.validate();
		basePanel.repaint();
	}

	/*
	 * forwards the event to the bus traffic results panel
	 */
	public void dispatchEventToResultPanel(int i) {
		// This always goes to the bus traffic results panel, whichever result panel is currently
		// shown.
		busTrafficResultsPanel.dispatchEventToResultPanel(i);
	}

	/**
	 * Returns the area to the "Click Run" prompt with the title "Result".
	 */
	public void defaultSettings() {
		setResultPanel("None");
	}
}
