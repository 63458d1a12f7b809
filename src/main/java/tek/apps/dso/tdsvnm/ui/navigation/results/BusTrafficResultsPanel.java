/*
 * Swing panel that shows the results of the "Bus Traffic" measurement. Frame counts by type appear
 * on one tab, bus load percentages on another, and a pie chart panel sits to the right. Every
 * component is placed with absolute pixel bounds given in VGA coordinates, and those bounds are
 * remapped afterwards when the scope reports an XVGA display. Once built, the panel listens to the
 * measurement for two property names and moves each event onto the Swing event thread. There,
 * processPropertyEvent reads every value straight from the measurement, not from the event, and
 * fills the read-only fields.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.NumberFormatter;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.BusTrafficMeasurement;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekReadOnlyTextField;

public class BusTrafficResultsPanel extends JPanel
        implements PropertyChangeListener {
    /**
     * Frame-count labels; each sits beside the read-only field with the same row position on the
     * Frame Count tab.
     */
    private TekLabel dataLabel = new TekLabel();
    private TekLabel remoteLabel = new TekLabel();
    private TekLabel errorLabel = new TekLabel();
    private TekLabel overLoadLabel = new TekLabel();
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel loadPanel = new JPanel();
    private JPanel frameCountPanel = new JPanel();
    private TekLabel totalLabel = new TekLabel();
    /**
     * Holds the Min/Max/Avg rows. Only this panel or the single Load label and field is visible at
     * a time; processPropertyEvent switches between them by sequencing mode.
     */
    private JPanel freeRunPanel = new JPanel();
    private TekLabel avgLoadLabel = new TekLabel();
    private TekLabel maxLoadLabel = new TekLabel();
    private TekLabel minLoadLabel = new TekLabel();
    private TekLabel loadLabel = new TekLabel();
    private PieChartPanel pieChartPanel = new PieChartPanel();
    private TekReadOnlyTextField loadReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField minLoadReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField maxLoadReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField avgLoadReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField dataReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField remoteReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField errorReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField overloadReadOnlyTextField =
            new TekReadOnlyTextField();
    private TekReadOnlyTextField totalReadOnlyTextField =
            new TekReadOnlyTextField();
    private JSeparator separator = new JSeparator();

    /**
     * The order matters: checkXGA reads the bounds that jbInit sets, so it must run last. Any
     * exception is printed and swallowed, which can leave the panel partly built or without a
     * listener.
     */
    public BusTrafficResultsPanel() {
        try {
            jbInit();
            initialize();
            checkXGA();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every container here uses a null layout, so each child shows only at the bounds given below.
     * All coordinates are VGA pixels relative to the child's own parent; checkXGA may remap them
     * later.
     */
    void jbInit() throws Exception {
        // Starts hidden, so before the first free-run result the Load tab shows only the single
        // Load label and field.
        freeRunPanel.setVisible(false);
        dataReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        remoteReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        errorReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        overloadReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalReadOnlyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        separator.setBackground(new Color(125, 162, 197));
        separator.setForeground(new Color(125, 162, 197));
        // Sits at y=94 in the Frame Count tab, between the Overload row (field at y=76, height 17)
        // and the Total row (y=97), so it marks Total off from the per-type counts.
        separator.setBounds(new Rectangle(83, 94, 92, 17));
        freeRunPanel.add(minLoadLabel, null);
        freeRunPanel.add(minLoadReadOnlyTextField, null);
        freeRunPanel.add(maxLoadLabel, null);
        freeRunPanel.add(maxLoadReadOnlyTextField, null);
        freeRunPanel.add(avgLoadLabel, null);
        freeRunPanel.add(avgLoadReadOnlyTextField, null);
        loadPanel.add(loadReadOnlyTextField, null);
        loadPanel.add(loadLabel, null);
        loadPanel.add(freeRunPanel, null);
        // Absolute layout for this panel: the tabbed pane covers x 7..224 and the pie chart starts
        // at x=227, so they sit side by side without overlap.
        setLayout(null);
        dataLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dataLabel.setText("Data:");
        dataLabel.setBounds(new Rectangle(13, 12, 62, 18));
        remoteLabel.setBounds(new Rectangle(13, 35, 62, 17));
        remoteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        remoteLabel.setText("Remote:");
        errorLabel.setBounds(new Rectangle(13, 55, 62, 18));
        errorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        errorLabel.setText("Error:");
        overLoadLabel.setBounds(new Rectangle(13, 77, 62, 18));
        overLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        overLoadLabel.setText("Overload:");
        tabbedPane.setBounds(new Rectangle(7, 3, 217, 169));
        loadPanel.setLayout(null);
        frameCountPanel.setLayout(null);
        totalLabel.setDoubleBuffered(true);
        totalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalLabel.setText("Total:");
        totalLabel.setBounds(new Rectangle(13, 98, 62, 18));
        // Placed inside loadPanel below the Load row; its Min/Max/Avg children use coordinates
        // relative to this panel, not to loadPanel.
        freeRunPanel.setBounds(new Rectangle(18, 28, 190, 72));
        freeRunPanel.setLayout(null);
        avgLoadLabel.setBounds(new Rectangle(23, 48, 33, 17));
        avgLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        avgLoadLabel.setText("Avg:");
        maxLoadLabel.setBounds(new Rectangle(23, 27, 33, 17));
        maxLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        maxLoadLabel.setText("Max:");
        minLoadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        minLoadLabel.setText("Min:");
        minLoadLabel.setBounds(new Rectangle(23, 5, 33, 17));
        // Same bounds as dataLabel, which is fine because the two live on different tabs.
        loadLabel.setBounds(new Rectangle(13, 12, 62, 18));
        loadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        loadLabel.setText("Load:");
        pieChartPanel.setTitle("Bus Occupancy Pie Chart");
        pieChartPanel.setBounds(new Rectangle(227, 0, 251, 175));
        pieChartPanel.setLayout(null);
        loadReadOnlyTextField.setBounds(new Rectangle(83, 11, 92, 17));
        minLoadReadOnlyTextField.setBounds(new Rectangle(65, 5, 92, 17));
        maxLoadReadOnlyTextField.setBounds(new Rectangle(65, 27, 92, 17));
        avgLoadReadOnlyTextField.setBounds(new Rectangle(65, 48, 92, 17));
        dataReadOnlyTextField.setBounds(new Rectangle(83, 11, 92, 17));
        remoteReadOnlyTextField.setBounds(new Rectangle(83, 33, 92, 17));
        errorReadOnlyTextField.setBounds(new Rectangle(83, 55, 92, 17));
        overloadReadOnlyTextField.setBounds(new Rectangle(83, 76, 92, 17));
        totalReadOnlyTextField.setBounds(new Rectangle(83, 97, 92, 17));
        add(pieChartPanel, null);
        add(tabbedPane, null);
        // Tabs are added in this order, so index 0 is Load and index 1 is Frame Count;
        // dispatchEventToResultPanel relies on these indices.
        tabbedPane.add(loadPanel, "   Load (%)   ");
        tabbedPane.add(frameCountPanel, "   Frame Count   ");
        frameCountPanel.add(remoteLabel, null);
        frameCountPanel.add(remoteReadOnlyTextField, null);
        frameCountPanel.add(errorLabel, null);
        frameCountPanel.add(errorReadOnlyTextField, null);
        frameCountPanel.add(overLoadLabel, null);
        frameCountPanel.add(overloadReadOnlyTextField, null);
        frameCountPanel.add(totalLabel, null);
        frameCountPanel.add(totalReadOnlyTextField, null);
        frameCountPanel.add(dataReadOnlyTextField, null);
        frameCountPanel.add(dataLabel, null);
        frameCountPanel.add(separator, null);
    }

    private void initialize() {
        initializeConnections();
    }

    /**
     * Finds the measurement by the name "Bus Traffic" and subscribes only to the two property
     * names that processPropertyEvent handles.
     */
    private void initializeConnections() {
        VNMPropertyChangeSupport busTraffic =
                VNMApp.getApplication().getMeasurementsController().
                getMeasurement("Bus Traffic");
        // If no measurement has that name, no listener is registered and the fields keep whatever
        // text they started with.
        if (busTraffic != null) {
            busTraffic.addPropertyChangeListener("PropResultsReady", this);
            busTraffic.addPropertyChangeListener("PropResultsClear", this);
        }
    }

    /**
     * Runs only on an XVGA display; on other displays the VGA bounds from jbInit stay as they are.
     * Containers and the separator go through the panel variant of the mapper. Labels and fields
     * go through the variant that takes their current x, y, width and height, so jbInit must
     * already have set those bounds.
     */
    private void checkXGA() {
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            DisplaySizeMapper mapper =
                    DisplaySizeMapper.getDisplaySizeMapper();
            /* JTabbedPane */
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(tabbedPane);
            /* Panels and separator */
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(loadPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(frameCountPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(freeRunPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(pieChartPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(separator);
            /* TekLabels */
            mapper.mapBoundsVGAToRescalledModifiedXGA(loadLabel,
                                                      loadLabel.getX(),
                                                      loadLabel.getY(),
                                                      loadLabel.getWidth(),
                                                      loadLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(minLoadLabel,
                                                      minLoadLabel.getX(),
                                                      minLoadLabel.getY(),
                                                      minLoadLabel.getWidth(),
                                                      minLoadLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(maxLoadLabel,
                                                      maxLoadLabel.getX(),
                                                      maxLoadLabel.getY(),
                                                      maxLoadLabel.getWidth(),
                                                      maxLoadLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(avgLoadLabel,
                                                      avgLoadLabel.getX(),
                                                      avgLoadLabel.getY(),
                                                      avgLoadLabel.getWidth(),
                                                      avgLoadLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataLabel,
                                                      dataLabel.getX(),
                                                      dataLabel.getY(),
                                                      dataLabel.getWidth(),
                                                      dataLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(remoteLabel,
                                                      remoteLabel.getX(),
                                                      remoteLabel.getY(),
                                                      remoteLabel.getWidth(),
                                                      remoteLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(errorLabel,
                                                      errorLabel.getX(),
                                                      errorLabel.getY(),
                                                      errorLabel.getWidth(),
                                                      errorLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(overLoadLabel,
                                                      overLoadLabel.getX(),
                                                      overLoadLabel.getY(),
                                                      overLoadLabel.getWidth(),
                                                      overLoadLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(totalLabel,
                                                      totalLabel.getX(),
                                                      totalLabel.getY(),
                                                      totalLabel.getWidth(),
                                                      totalLabel.getHeight());
            /* TekReadOnlyTextFields */
            mapper.mapBoundsVGAToRescalledModifiedXGA(loadReadOnlyTextField,
                                                      loadReadOnlyTextField.getX(),
                                                      loadReadOnlyTextField.getY(),
                                                      loadReadOnlyTextField.getWidth(),
                                                      loadReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(minLoadReadOnlyTextField,
                                                      minLoadReadOnlyTextField.getX(),
                                                      minLoadReadOnlyTextField.getY(),
                                                      minLoadReadOnlyTextField.getWidth(),
                                                      minLoadReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(maxLoadReadOnlyTextField,
                                                      maxLoadReadOnlyTextField.getX(),
                                                      maxLoadReadOnlyTextField.getY(),
                                                      maxLoadReadOnlyTextField.getWidth(),
                                                      maxLoadReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(avgLoadReadOnlyTextField,
                                                      avgLoadReadOnlyTextField.getX(),
                                                      avgLoadReadOnlyTextField.getY(),
                                                      avgLoadReadOnlyTextField.getWidth(),
                                                      avgLoadReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataReadOnlyTextField,
                                                      dataReadOnlyTextField.getX(),
                                                      dataReadOnlyTextField.getY(),
                                                      dataReadOnlyTextField.getWidth(),
                                                      dataReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(remoteReadOnlyTextField,
                                                      remoteReadOnlyTextField.getX(),
                                                      remoteReadOnlyTextField.getY(),
                                                      remoteReadOnlyTextField.getWidth(),
                                                      remoteReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(errorReadOnlyTextField,
                                                      errorReadOnlyTextField.getX(),
                                                      errorReadOnlyTextField.getY(),
                                                      errorReadOnlyTextField.getWidth(),
                                                      errorReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(overloadReadOnlyTextField,
                                                      overloadReadOnlyTextField.getX(),
                                                      overloadReadOnlyTextField.getY(),
                                                      overloadReadOnlyTextField.getWidth(),
                                                      overloadReadOnlyTextField.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(totalReadOnlyTextField,
                                                      totalReadOnlyTextField.getX(),
                                                      totalReadOnlyTextField.getY(),
                                                      totalReadOnlyTextField.getWidth(),
                                                      totalReadOnlyTextField.getHeight());
        }
    }

    /**
     * Results can arrive on any thread, but Swing components must be changed only on the event
     * dispatch thread. An event already on that thread is handled at once; any other is wrapped in
     * a Runnable and queued with invokeLater. A null event is ignored. Synchronizing keeps
     * concurrent notifications from interleaving in this dispatch step.
     */
    public synchronized void propertyChange(final PropertyChangeEvent pce) {
        try {
            if (pce != null) {
                // A final copy is needed so the anonymous Runnable below can capture the event.
                final PropertyChangeEvent thisEvt =
                        pce;
                if (SwingUtilities.isEventDispatchThread())
                    processPropertyEvent(thisEvt);
                else {
                    Runnable invokeThread = new Runnable() {
                        public void run() {
                            processPropertyEvent(thisEvt);
                        }
                    };
                    SwingUtilities.invokeLater(invokeThread);

                    // Only a scheduling hint that lets other threads, such as the event thread,
                    // run sooner; the queued update happens later either way.
                    Thread.yield();
                }
            }
        } catch (Exception t) {
            // Only the class and method name are printed, not the exception. Exceptions thrown
            // later inside the queued Runnable happen on the event thread and never reach this
            // catch.
            System.out.println(getClass().getName() + ".propertyChange:");
        }
    }

    /**
     * Must run on the event dispatch thread, since it writes Swing fields directly. It handles
     * only "PropResultsReady" and "PropResultsClear"; any other name falls through and changes
     * nothing. Count fields always come from the measurement's current getters. Load fields depend
     * on the branch and, for ready results, on the sequencing mode.
     */
    final void processPropertyEvent(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        String newValue = (String) e.getNewValue();
        // The application's formatter is set to the pattern "###.##" before each use: at most two
        // fraction digits and no padding zeros. For example, 37.456 is shown as "37.46%" and 12.5
        // as "12.5%".
        NumberFormatter nf = VNMApp.getApplication().getNumberFormatter();
        nf.setFormat(new DecimalFormat("###.##"));
        // The name compared here is one of the two names registered in initializeConnections.
        if (propName.equals("PropResultsReady")) {
            // The measurement is looked up again by name, and the cast assumes the object
            // registered as "Bus Traffic" is a BusTrafficMeasurement.
            BusTrafficMeasurement btm =
                    (BusTrafficMeasurement) VNMApp.getApplication().
                    getMeasurementsController().getMeasurement("Bus Traffic");
            // The two trailing spaces keep right-aligned numbers off the field's edge; a count of
            // 42 is shown as "42  ".
            dataReadOnlyTextField.setText(Integer.toString(btm.
                                          getDataFrameCount()) + "  "); // right justify
            remoteReadOnlyTextField.setText(Integer.toString(btm.
                    getRemoteFrameCount()) + "  "); // right justify
            errorReadOnlyTextField.setText(Integer.toString(btm.
                    getErrorFrameCount()) + "  "); // right justify
            overloadReadOnlyTextField.setText(Integer.toString(btm.
                    getOverloadFrameCount()) + "  "); // right justify
            totalReadOnlyTextField.setText(Integer.toString(btm.
                    getTotalFrameCount()) + "  "); // right justify

            // The mode is read each time a result arrives, so the Load tab follows mode changes
            // between acquisitions.
            String mode = VNMApp.getApplication().getSequencer().
                          getSequencingMode();
            // Any mode other than exactly "Free Run" shows the single load percentage and hides
            // the Min/Max/Avg rows.
            if (!mode.equals("Free Run")) {
                freeRunPanel.setVisible(false);
                loadLabel.setVisible(true);
                loadReadOnlyTextField.setVisible(true);
                // If formatting fails, the stack trace is printed and the Load field keeps its
                // previous text.
                try {
                    loadReadOnlyTextField.setText(nf.valueToString(new Double(
                            btm.
                            getBusLoadPercentage())) + "%");
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            else
            { // Free Run Mode
                // In free-run mode the single Load row is hidden and the Min/Max/Avg panel is
                // shown in its place, filled from the measurement's running statistics.
                loadLabel.setVisible(false);
                loadReadOnlyTextField.setVisible(false);
                freeRunPanel.setVisible(true);
                // The three fields share one try, so a failure on Min leaves Max and Avg unchanged
                // from their previous text.
                try {
                    minLoadReadOnlyTextField.
                            setText(nf.valueToString(new Double(btm.
                            getMinBusLoadPercentage())) + "%");
                    maxLoadReadOnlyTextField.
                            setText(nf.valueToString(new Double(btm.
                            getMaxBusLoadPercentage())) + "%");
                    avgLoadReadOnlyTextField.
                            setText(nf.valueToString(new Double(btm.
                            getAvgBusLoadPercentage())) + "%");

                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (propName.equals("PropResultsClear")) {
            // On clear, counts are reread from the measurement and not set to zero here, so the
            // fields show whatever values the measurement reports after its clear.
            BusTrafficMeasurement btm =
                    (BusTrafficMeasurement) VNMApp.getApplication().
                    getMeasurementsController().getMeasurement("Bus Traffic");

            dataReadOnlyTextField.setText(Integer.toString(btm.
                                          getDataFrameCount()) + "  "); // right justify
            remoteReadOnlyTextField.setText(Integer.toString(btm.
                    getRemoteFrameCount()) + "  "); // right justify
            errorReadOnlyTextField.setText(Integer.toString(btm.
                    getErrorFrameCount()) + "  "); // right justify
            overloadReadOnlyTextField.setText(Integer.toString(btm.
                    getOverloadFrameCount()) + "  "); // right justify
            totalReadOnlyTextField.setText(Integer.toString(btm.
                    getTotalFrameCount()) + "  "); // right justify
            // All four load fields are written whatever the mode, and visibility is not changed.
            // This keeps both the single and the free-run layouts current if the mode changes
            // before the next result. A failure on one field skips the fields after it.
            try {
                loadReadOnlyTextField.setText(nf.valueToString(new Double(btm.
                        getBusLoadPercentage())) + "%");
                minLoadReadOnlyTextField.
                        setText(nf.valueToString(new Double(btm.
                        getMinBusLoadPercentage())) + "%");
                maxLoadReadOnlyTextField.
                        setText(nf.valueToString(new Double(btm.
                        getMaxBusLoadPercentage())) + "%");
                avgLoadReadOnlyTextField.
                        setText(nf.valueToString(new Double(btm.
                        getAvgBusLoadPercentage())) + "%");

            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Selects a tab by index: 0 is Load and 1 is Frame Count, following the add order in jbInit.
     * -1 clears the selection, and any other out-of-range value makes JTabbedPane throw
     * IndexOutOfBoundsException.
     */
    public void dispatchEventToResultPanel(int i) {
        tabbedPane.setSelectedIndex(i);
    }
}
