/*
 * Displays an XY eye-diagram plot in a fixed 640x480 window with cursor readouts, an Include Ack
 * checkbox and buttons, and keeps that view in step with an XYPlotModel. setXYModel must be called
 * before any events can arrive: it hands the model to the linear plot panel, glass pane and tools
 * panel, then registers this frame for named properties on the model and on its linear plot. Those
 * events all come into propertyChange, which dispatches on the property name to repaint the plot
 * or overlay, show or hide the window, refresh the readouts, switch scale, or save data and a JPEG
 * image. Button and checkbox handlers write user choices back to the model, and the view changes
 * when the model fires its events. On an XGA display the constructor rescales the absolute VGA
 * bounds set during layout.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.apps.dso.tdsvnm.eyediagram.util.XYGridWorker;
import tek.apps.dso.tdsvnm.eyediagram.util.XYPlotXGAMapper;
import tek.apps.dso.tdsvnm.meas.EyeDiagramMeasurement;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekPushButton;
import tek.util.NumberToScientificFormatter;

/**
 * This class provides a full screen plot view.
 *
 * XYFullScreenFrame listens to the XYPlotModel for property changes and
 * updates the plot, the cursor readouts and its own visibility accordingly.
 * User actions are passed on to the model.
 */
public class XYFullScreenFrame extends JFrame implements PropertyChangeListener {
    private JPanel contentPane;
    /**
     * Tools strip across the top of the window; it gets the same model in setXYModel, and
     * validateUI here calls its own validateUI.
     */
    private XYPlotToolsPanel xYPlotToolsPanel = new XYPlotToolsPanel();
    /**
     * The scale toggle keeps its state in its text: the handler compares the text with
     * LOG_BUTTON_TEXT and LINEAR_BUTTON_TEXT, and changeScale rewrites it.
     */
    private TekPushButton logLinearButton = new TekPushButton();
    private TekPushButton halfScreenButton = new TekPushButton();
    /**
     * The panel that propertyChange repaints and that savePlotAsJpeg prints into the image; in
     * this class it is only ever set to the linear panel.
     */
    private XYFullScreenPanel xyPlotPanel;
    /**
     * Model shared with the child panels; it is null until setXYModel runs, and most handlers
     * dereference it.
     */
    private XYPlotModel xYModel;

    // plot panels
    private XYLinearFullScreenPanel xYLinearFullScreenPanel1 = new XYLinearFullScreenPanel();

    // Strings for button text
    protected final String LOG_BUTTON_TEXT = "Log Plot";
    /**
     * Must match the texts that changeScale writes to the button, because the handler decides by
     * string equality.
     */
    protected final String LINEAR_BUTTON_TEXT = "Linear Plot";
    /**
     * Overlay placed over the plot area that draws the cursor crosshairs; it is added to the
     * content pane before the plot panel, so it paints on top of it.
     */
    private XYGlassPane xYGlassPane1 = new XYGlassPane();
    /**
     * Held only so that getXYGridWorker can return it; setXYGridWorker also passes it to the
     * linear panel.
     */
    private XYGridWorker xYGridWorker;
    private TekLabelledPanel tekLabelledPanel1 = new TekLabelledPanel();
    /**
     * Name labels sit at x 4 and value labels at x 74 in the readouts panel, at 28-pixel row
     * steps; the value labels start as "--" and updateCursorReadouts fills them.
     */
    private TekLabel cursX1Label = new TekLabel();
    private TekLabel cursY2Label = new TekLabel();
    private TekLabel cursX2Label = new TekLabel();
    private TekLabel cursDeltaXLabel = new TekLabel();
    private TekLabel cursY1Label = new TekLabel();
    private TekLabel cursDeltaYLabel = new TekLabel();
    private TekLabel cursX1Value = new TekLabel();
    private TekLabel cursY2Value = new TekLabel();
    private TekLabel cursX2Value = new TekLabel();
    private TekLabel cursDeltaXValue = new TekLabel();
    private TekLabel cursY1Value = new TekLabel();
    private TekLabel cursDeltaYValue = new TekLabel();
    private TekLabelledPanel tekLabelledPanel2 = new TekLabelledPanel();
    /**
     * Its selection goes to the model's ack flag; the redraw happens later, when the frame
     * receives the ACK_REQUIRED event.
     */
    private JCheckBox includeAckCheckBox = new JCheckBox();

    //Construct the frame
    public XYFullScreenFrame() {
        // Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // The VGA layout is built first because the XGA mapping below scales the bounds that
            // jbInit sets, so this order matters.
            jbInit();

            boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

            if (bXGADisplay) {
                mapper.mapBoundsVGAToXGA(this);
                XYPlotXGAMapper.getXYPlotXGAMapper();
                XYPlotXGAMapper.mapBoundsCompInFullOrHalfScreen((JPanel)
                                                                getContentPane());
            }
            // Overrides the "Delta X"/"Delta Y" texts set in jbInit with the Greek capital delta;
            // it must come after jbInit to win.
            cursDeltaXLabel.setText("\u0394X");
            cursDeltaYLabel.setText("\u0394Y");
        } catch (Exception e) {
            // A failure in layout or mapping is only printed, so construction still returns a
            // frame that may be partly built.
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        // With a null layout every child is placed by the absolute bounds below, given in 640x480
        // VGA coordinates, which are what the XGA mappers scale.
        contentPane.setLayout(null);
        // Fixed size so the absolute layout and the image capture geometry stay valid.
        this.setResizable(false);
        this.setSize(new Dimension(640,480));
        this.setTitle("");
        xYPlotToolsPanel.setBounds(new Rectangle(25, 0, 450, 40));
        contentPane.setBounds(new Rectangle(0, 0, 640, 480));
        logLinearButton.setBounds(new Rectangle(528, 375, 70, 30));

        logLinearButton.setPreferredSize(new Dimension(67, 30));
        logLinearButton.setText("Log Plot");
        halfScreenButton.setText("Half Screen");
        halfScreenButton.setPreferredSize(new Dimension(67, 30));
        halfScreenButton.setBounds(new Rectangle(528, 418, 70, 30));
        // The plot panel takes the left 480x440 area below the 40-pixel tools strip; the glass
        // pane bounds that follow lie inside it.
        xYLinearFullScreenPanel1.setBounds(new Rectangle(0, 40, 480, 440));
        xYGlassPane1.setLayout(null);
        xYGlassPane1.setBounds(new Rectangle(67, 64, 350, 350));
        tekLabelledPanel1.setBounds(new Rectangle(490, 35, 140, 190));
        tekLabelledPanel1.setTitle("Cursor Readouts");
        cursX1Label.setHorizontalTextPosition(SwingConstants.LEFT);
        cursX1Label.setText("X1");
        cursX1Label.setBounds(new Rectangle(4, 20, 60, 20));
        cursX2Label.setText("X2");
        cursX2Label.setBounds(new Rectangle(4, 48, 60, 20));
        cursDeltaXLabel.setText("Delta X");
        cursDeltaXLabel.setBounds(new Rectangle(4, 76, 60, 20));
        cursY1Label.setText("Y1");
        cursY1Label.setBounds(new Rectangle(4, 104, 60, 20));
        cursY2Label.setText("Y2");
        cursY2Label.setBounds(new Rectangle(4, 132, 60, 20));
        cursDeltaYLabel.setText("Delta Y");
        cursDeltaYLabel.setBounds(new Rectangle(4, 160, 60, 20));
        cursX1Value.setHorizontalTextPosition(SwingConstants.LEFT);
        cursX1Value.setText("--");
        cursX1Value.setBounds(new Rectangle(74, 20, 60, 20));
        cursX2Value.setText("--");
        cursX2Value.setBounds(new Rectangle(74, 48, 60, 20));
        cursDeltaXValue.setText("--");
        cursDeltaXValue.setBounds(new Rectangle(74, 76, 60, 20));
        cursY1Value.setText("--");
        cursY1Value.setBounds(new Rectangle(74, 104, 60, 20));
        cursY2Value.setText("--");
        cursY2Value.setBounds(new Rectangle(74, 132, 60, 20));
        cursDeltaYValue.setText("--");
        cursDeltaYValue.setBounds(new Rectangle(74, 160, 60, 20));
        // The Clock Recovery panel sits under the cursor readouts; the checkbox bounds are
        // relative to it.
        tekLabelledPanel2.setBounds(new Rectangle(491, 244, 140, 75));
        tekLabelledPanel2.setTitle("Clock Recovery");
        includeAckCheckBox.setBackground(new Color(39, 78, 117));
        includeAckCheckBox.setForeground(Color.white);
        includeAckCheckBox.setText("Include Ack");
        includeAckCheckBox.setBounds(new Rectangle(10, 34, 117, 22));

        // The checkbox handler is wired here so that every click reaches the model.
        includeAckCheckBox.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        includeAckCheckBox_actionPerformed(e);
                    }
                });
        // The glass pane is added before the plot panel, so it takes z-order index 0 and is
        // painted last, over the plot.
        contentPane.add(xYGlassPane1, null);
        contentPane.add(xYLinearFullScreenPanel1, null);

        contentPane.add(xYPlotToolsPanel, null);
        contentPane.add(halfScreenButton, null);
        contentPane.add(tekLabelledPanel1);
        tekLabelledPanel1.add(cursX2Label);
        tekLabelledPanel1.add(cursY2Label);
        tekLabelledPanel1.add(cursX1Label);
        tekLabelledPanel1.add(cursDeltaXLabel);
        tekLabelledPanel1.add(cursY1Label);
        tekLabelledPanel1.add(cursDeltaYLabel);
        tekLabelledPanel1.add(cursX2Value);
        tekLabelledPanel1.add(cursY2Value);
        tekLabelledPanel1.add(cursX1Value);
        tekLabelledPanel1.add(cursDeltaXValue);
        tekLabelledPanel1.add(cursY1Value);
        tekLabelledPanel1.add(cursDeltaYValue);
        contentPane.add(tekLabelledPanel2, null);
        tekLabelledPanel2.add(includeAckCheckBox, null);
        // propertyChange and savePlotAsJpeg act through this field rather than through the linear
        // panel directly.
        xyPlotPanel = xYLinearFullScreenPanel1;

        logLinearButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        logLinearButton_actionPerformed(e);
                    }
                });
        halfScreenButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        halfScreenButton_actionPerformed(e);
                    }
                });
    }

    //Listen for the Window close event
    //Hide the plot instead of closing it.
    protected void processWindowEvent(WindowEvent e) {
        // super runs first so registered window listeners still see the event; on closing the
        // frame is only hidden, so its model registrations stay in place for the next time it is
        // shown.
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            setVisible(false);
        }
    }

    //Info box hooks; nothing is shown here.
    protected void showInfoBox(String text) {
    }

    protected void hideInfoBox() {
    }

    //Action handler for the half screen button which leaves
    //full screen mode
    protected void halfScreenButton_actionPerformed(ActionEvent e) {
        // Only the model is changed; the SCREEN_MODE_CHANGED branch of propertyChange is what
        // hides this frame once it sees fullScreen is false.
        getXYModel().setFullScreen(false);
    }

    //Action handler for the log plot button which toggles the
    //model between log and linear scale
    protected void logLinearButton_actionPerformed(ActionEvent e) {
        // The wait cursor covers the model calls below and is reset after them on the same thread.
        this.setCursor(XYPlotConstants.WAIT_CURSOR);
        // "Log Plot" means the linear view is showing, so log scale is requested; changeScale
        // later flips the text when PLOT_SCALE_CHANGED arrives. Any other text changes no scale.
        if (logLinearButton.getText().equals(LOG_BUTTON_TEXT)) {
            getXYModel().setLogScale(true);
        } else if (logLinearButton.getText().equals(LINEAR_BUTTON_TEXT)) {
            getXYModel().setLogScale(false);
        }
        // Conversion is marked done on the model whichever branch ran.
        xYModel.setConversionDone(true);
        this.setCursor(XYPlotConstants.DEFAULT_CURSOR);
    }

    //Property change listener method from the XYPlotModel.
    //Updates the status of the various state components of the plot
    //and sets the plot to show the latest changes in settings and values.
    public void propertyChange(PropertyChangeEvent e) {
        // One listener handles every name registered in initializeConnections; names with no
        // matching branch do nothing.
        String propertyName = e.getPropertyName();

        // "updateUIPlot" comes from the linear plot, not from the model: it rebuilds and repaints
        // the panel and makes it visible again, which undoes the hiding done in changeScale.
        if (propertyName.equals("updateUIPlot")) {
            xyPlotPanel.updatePlot();
            xyPlotPanel.repaint();

            if (getXYModel().getXYConfigurations().isMaskReqd()) {
            }

            xyPlotPanel.setVisible(true);

            // The window is raised only when it is in full-screen mode and display is enabled;
            // setState(NORMAL) restores it if it was iconified.
            if (getXYModel().isFullScreen()) {
                if (getXYModel().isDisplayEnabled()) {
                    this.setVisible(true);
                    this.setState(Frame.NORMAL);
                }
            }

            if (getXYModel().getXYConfigurations().isSecondCursorReqd()) {
                xYGlassPane1.repaint();
                xYGlassPane1.setVisible(false);
                xYGlassPane1.setVisible(true);
            }
            // Turning visibility off and on re-shows the overlay over the freshly painted plot.
            xYGlassPane1.repaint();
            xYGlassPane1.setVisible(false);
            xYGlassPane1.setVisible(true);
        } else if (propertyName.equals(XYPlotModel.SCREEN_MODE_CHANGED)) {
            // Entering full screen shows the window only once plotting is done; leaving it always
            // hides the window.
            if (getXYModel().isFullScreen()) {
                if (getXYModel().getXYPlot().isPlottingDone()) {
                    this.setVisible(true);
                    this.setState(Frame.NORMAL);
                }
            } else {
                this.setVisible(false);
            }
        } else if (propertyName.equals(XYPlotModel.CURSOR_ON)) {
            // show the cross hair cursor on the full screen
            if (getXYModel().isCursorOn()) {
                // The crosshair cursor is set only when the cursor is switched on; switching it
                // off leaves the pane cursor as it is.
                xYGlassPane1.setCursor(XYPlotConstants.CROSS_HAIR_CURSOR);
            }

            if (getXYModel().getXYConfigurations().isSecondCursorReqd()) {
                xYGlassPane1.repaint();
            }
        } else if (propertyName.equals(XYPlotModel.ZOOM_ON)) {
            // Zoom mode returns the overlay to the default pointer and repaints it.
            if (getXYModel().isZoomOn()) {
                xYGlassPane1.setCursor(XYPlotConstants.DEFAULT_CURSOR);
                xYGlassPane1.repaint();
            }
        } else if (propertyName.equals(XYPlotModel.DOT_CONNECT_MODE_CHANGED)) {
            xYGlassPane1.repaint();
        } else if (propertyName.equals(XYPlotModel.SAVE_DATA)
                   ) {
            // The event's new value is the destination file path.
            xyPlotPanel.savePlotData((String) e.getNewValue());
        } else if (propertyName.equals("zoomError") ||
                   propertyName.equals("cursorError")) {
            // Zoom and cursor errors appear as a modal dialog only while in full-screen mode;
            // otherwise this frame ignores them.
            if (getXYModel().isFullScreen()) {
                JOptionPane.showMessageDialog(this,
                                              (String) e.getNewValue());
            }
        } else if (propertyName.equals(XYPlotModel.SAVE_IMAGE)) {
            // The model supplies the image buffer to draw into, and the event value is the target
            // path.
            savePlotAsJpeg(getXYModel().getSaveImageBuffer(),
                           (String) e.getNewValue());
        } else if (propertyName.equals(XYPlotModel.HIDE_PLOT)) {
            // The window is hidden on HIDE_PLOT whatever the screen mode.
            this.setVisible(false);
        } else if (propertyName.equals(XYPlotModel.SHOW_PLOT)) {
            if (getXYModel().isFullScreen()) {
                this.setVisible(true);
                this.setState(Frame.NORMAL);
            }
        } else if (propertyName.equals(XYPlotModel.PLOT_SCALE_CHANGED)) {
            // operation of changing the scale is handled in the
            // changescale method
            changeScale();
        } else if (propertyName.equals(XYPlotModel.LIGHT_COLOR_MODE_CHANGED)) {
            xyPlotPanel.updatePlot();
            xyPlotPanel.repaint();
        } else if (propertyName.equals("updateUICursor")) {
            // Repaints only the band from y 0 to Y_START across the panel width, not the whole
            // plot.
            xyPlotPanel.repaint(0, 0, xyPlotPanel.getWidth(),
                                XYPlotConstants.Y_START);
        } else if (propertyName.equals(XYPlotModel.DRAW_MARKERS)) {
            // The new value must be a Boolean, or the cast and unboxing throw. Turning markers off
            // rebuilds the plot before repainting; turning them on only repaints it.
            boolean markerOn = ((Boolean) e.getNewValue()).booleanValue();

            if (!markerOn) {
                xyPlotPanel.updatePlot();
            }
            xyPlotPanel.repaint();
        } else if (propertyName.equals(XYPlotModel.HIST_STATE_CHANGED)) {
            getXYModel().isHistogramOn();
        } else if (propertyName.equals(XYPlotModel.HIST_VALUE_CHANGED)) {
        } else if (propertyName.equals(XYPlotModel.UPDATE_RESULTS)) {
            String[] resVals = (String[]) e.getNewValue();
            // A results update turns the model's mask margins off.
            xYModel.setMaskMarginsOn(false);

            if (xYModel.getXYConfigurations().isMaskReqd()) {
            }
        } else if (propertyName.equals(XYPlotModel.UPDATE_HISTOGRAM_RESULTS)) {
            // Histogram results only re-show the overlay; see updateHistogram.
            updateHistogram();
        } else if (propertyName.equals(XYPlotModel.MASK_MOVED)) {
            Integer newValue = (Integer) (e.getNewValue());
        } else if (propertyName.equals(XYPlotModel.MARGINS_DISPLAY)) {
            // The overlay is repainted for a change in margin display; the value must be a
            // Boolean.
            xYGlassPane1.repaint();
            Boolean b = (Boolean) e.getNewValue();
            if (b) {
            }
        } else if (propertyName.equals(XYPlotModel.MASK_MOVEMENT_DISPLAY)) {
            Boolean b = (Boolean) e.getNewValue();
            if (b) {
            }
        } else if (propertyName.equals(XYPlotModel.UPDATE_CURSOR_READOUTS)) {
            // Cursor readouts are recomputed from the model's cursor pixels and the plot scaling.
            updateCursorReadouts();
        } else if (propertyName.equals(XYPlotModel.ACK_REQUIRED)) {
            // The ack flag changed, so the eye diagram measurement redraws.
            reDrawPlotWithAndWithoutPlot();
        }
    }

    /**
     * called when ack is selected and deselected...
     */
    public void reDrawPlotWithAndWithoutPlot() {
        EyeDiagramMeasurement meas = (EyeDiagramMeasurement) (VNMApp.
                getApplication().
                getMeasurementsController().
                getMeasurement("MeasurementToSequencerInterface.EYE"));
        // The flag set through the checkbox goes to the measurement registered as "Eye Diagram",
        // which redraws; a measurement of another type under that name makes the cast throw.
        boolean isAckRequired = xYModel.getIsAckRequired();
        EyeDiagramMeasurement eyeDiagramMeasurement = (EyeDiagramMeasurement)
                VNMApp.getApplication().getMeasurementsController().
                getMeasurement("Eye Diagram");
        eyeDiagramMeasurement.updatePlot(isAckRequired);
    }

    private void changeScale() {
        // The button always names the scale you would switch to. In log scale the linear panel is
        // hidden; in linear scale xyPlotPanel points back to it, and the next "updateUIPlot" makes
        // it visible.
        if (getXYModel().isLogScale()) {
            logLinearButton.setText(LINEAR_BUTTON_TEXT);
            xYLinearFullScreenPanel1.setVisible(false);
        } else {
            logLinearButton.setText(LOG_BUTTON_TEXT);
            xyPlotPanel = xYLinearFullScreenPanel1;
        }
    }

    //This method makes the connections with the plotmodel via property
    //change listeners and setting up the plotting interfaces.
    public void setXYModel(XYPlotModel anXYModel) {
        // Must be called before the frame can receive model events; the children get the model
        // before the listeners are registered.
        xYModel = anXYModel;
        xYLinearFullScreenPanel1.setXYModel(anXYModel);

        xYGlassPane1.setXYPlotModel(anXYModel);
        xYPlotToolsPanel.setXYPlotModel(anXYModel);
        initializeConnections();

    }

    /**
     * Registers on two sources: the linear plot for the string names ("updateUIPlot", "zoomError",
     * "cursorError", "updateUICursor") and the model for its constants. A name has an effect only
     * if propertyChange has a branch for it.
     */
    private void initializeConnections() {
        // Listen for UI changes from the model and display the new values
        // as appropriate on the plotting window.
        xYModel.getXYLinearPlot().addPropertyChangeListener("updateUIPlot", this);
        xYModel.addPropertyChangeListener(XYPlotModel.SCREEN_MODE_CHANGED, this);
        xYModel.addPropertyChangeListener(XYPlotModel.SAVE_DATA, this);
        xYModel.addPropertyChangeListener(XYPlotModel.PLOT_SCALE_CHANGED, this);
        xYModel.addPropertyChangeListener(XYPlotModel.CURSOR_ON, this);
        xYModel.addPropertyChangeListener(XYPlotModel.ZOOM_ON, this);
        xYModel.addPropertyChangeListener(XYPlotModel.HIDE_PLOT, this);
        xYModel.addPropertyChangeListener(XYPlotModel.SHOW_PLOT, this);
        xYModel.getXYLinearPlot().addPropertyChangeListener("zoomError", this);
        xYModel.getXYLinearPlot().addPropertyChangeListener("cursorError", this);
        xYModel.addPropertyChangeListener(XYPlotModel.SAVE_IMAGE, this);
        xYModel.addPropertyChangeListener(XYPlotModel.DOT_CONNECT_MODE_CHANGED, this);
        xYModel.addPropertyChangeListener(XYPlotModel.LIGHT_COLOR_MODE_CHANGED, this);
        xYModel.getXYLinearPlot().addPropertyChangeListener("updateUICursor", this);
        xYModel.addPropertyChangeListener(XYPlotModel.DRAW_MARKERS, this);
        xYModel.addPropertyChangeListener(XYPlotModel.HIST_STATE_CHANGED, this);
        xYModel.addPropertyChangeListener(XYPlotModel.UPDATE_MASK_HITS, this);
        xYModel.addPropertyChangeListener(XYPlotModel.UPDATE_RESULTS, this);
        xYModel.addPropertyChangeListener(XYPlotModel.HIST_VALUE_CHANGED,
                                          this);
        xYModel.addPropertyChangeListener(XYPlotModel.
                                          UPDATE_HISTOGRAM_RESULTS, this);
        xYModel.addPropertyChangeListener(XYPlotModel.MASK_MOVED,
                                          this);
        xYModel.addPropertyChangeListener(XYPlotModel.MARGINS_DISPLAY, this);
        xYModel.addPropertyChangeListener(XYPlotModel.MASK_MOVEMENT_DISPLAY,
                                          this);
        xYModel.addPropertyChangeListener(XYPlotModel.UPDATE_CURSOR_READOUTS,
                                          this);

        xYModel.addPropertyChangeListener(XYPlotModel.ACK_REQUIRED, this);
    }

    public XYPlotModel getXYModel() {
        return xYModel;
    }


    /**
     * Standalone harness: sets the Phoenix look and feel, wires a model built with argument 0 and
     * default configurations, and sizes the window to 1024x768 or 640x480 depending on the
     * display.
     */
    public static void main(String[] args) {
        try {
            UIManager.getLookAndFeel();
            UIManager.setLookAndFeel(new tek.swing.plaf.PhoenixLookAndFeel());
            boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
            XYFullScreenFrame xyfsf = new XYFullScreenFrame();
            // The model has to be set before its configurations can be reached through getXYModel.
            xyfsf.setXYModel(new XYPlotModel(0));
            xyfsf.getXYModel().setXYConfigurations(new XYConfigurations());
            if (isXGA) {
                xyfsf.setBounds(new java.awt.Rectangle(10, 10, 1024, 768));
            } else {
                xyfsf.setBounds(new java.awt.Rectangle(10, 10, 640, 480));
            }
            xyfsf.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  Sets the grid worker and passes it on to the linear plot panel.
     **/
    public void setXYGridWorker(XYGridWorker xYGridWorker) {
        // Kept for the getter and passed on, so the linear panel uses the same worker.
        this.xYGridWorker = xYGridWorker;
        xYLinearFullScreenPanel1.setXYGridWorker(xYGridWorker);
    }

    public XYGridWorker getXYGridWorker() {
        return xYGridWorker;
    }

    /**
     * Configures the plot components based on the configuration parameters:
     * selects cursor 1, sets the title and validates the tools panel.
     **/
    public void validateUI() {
        XYConfigurations xyConfigurations = xYModel.getXYConfigurations();

        // Each validation resets the active cursor to cursor 1.
        getXYModel().setCursorNumber(1);

        if (xyConfigurations.isMaskReqd()) {
        }
        // The title comes from the configuration, and the tools panel then revalidates itself from
        // the same model.
        setTitle(xyConfigurations.getPlotTitle());
        xYPlotToolsPanel.validateUI();
    }

    /**
     * On an XGA display, sets the window to 1024x768 and maps VGA bounds to XGA. The plot panels
     * are mapped only when their own layout is null; the buttons are always mapped; the checkbox
     * and the Clock Recovery panel use the rescaled-modified mappings.
     */
    private void initializeForXGA() {
        boolean bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();
        if (bXGADisplay) {
            setSize(1024, 768);
            DisplaySizeMapper aMapper = DisplaySizeMapper.getDisplaySizeMapper();

            if (xYPlotToolsPanel.getLayout() == null) {
                aMapper.mapBoundsVGAToXGA(xYPlotToolsPanel, xYPlotToolsPanel.getX(), xYPlotToolsPanel.getY(),
                               xYPlotToolsPanel.getWidth(),
                               xYPlotToolsPanel.getHeight());
            }

            if (xYGlassPane1.getLayout() == null) {
                aMapper.mapBoundsVGAToXGA(xYGlassPane1, xYGlassPane1.getX(), xYGlassPane1.getY(),
                               xYGlassPane1.getWidth(),
                               xYGlassPane1.getHeight());
            }

            if (xYLinearFullScreenPanel1.getLayout() == null) {
                aMapper.mapBoundsVGAToXGA(xYLinearFullScreenPanel1, xYLinearFullScreenPanel1.getX(),
                               xYLinearFullScreenPanel1.getY(),
                               xYLinearFullScreenPanel1.getWidth(),
                               xYLinearFullScreenPanel1.getHeight());
            }

            aMapper.mapBoundsVGAToXGA(logLinearButton, logLinearButton.getX(), logLinearButton.getY(),
                           logLinearButton.getWidth(),
                           logLinearButton.getHeight());
            aMapper.mapBoundsVGAToXGA(halfScreenButton, halfScreenButton.getX(), halfScreenButton.getY(),
                           halfScreenButton.getWidth(),
                           halfScreenButton.getHeight());

            aMapper.mapBoundsVGAToRescalledModifiedXGA(includeAckCheckBox);
            aMapper.mapBoundsVGAToRescalledModifiedXGAPanel(tekLabelledPanel2);
        }
    }

    private void markerButton_actionPerformed(ActionEvent e) {

    }

    /**
     * Builds the image in the supplied buffer: fills it dark blue, prints the plot panel at the
     * origin, overlays the readouts panel and both numbered crosshairs, then encodes it as JPEG
     * into the file at path. Errors are printed, not thrown.
     */
    private void savePlotAsJpeg(BufferedImage bi, String path) {
        File file = new File(path);
        FileOutputStream ostream = null;
        try {
            // Opening the stream creates or truncates the file before any drawing starts.
            ostream = new FileOutputStream(path);
            Dimension d = xyPlotPanel.getSize();


            Graphics2D graphics = (Graphics2D) bi.getGraphics();
            graphics.setColor(PhoenixLookAndFeel.PHX_DARK_BLUE);
            // The fill sets the background, because printed components may leave areas unpainted.
            graphics.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            graphics.setColor(Color.white);
            // The plot panel is printed at buffer origin, so buffer coordinates match the panel's
            // own coordinates.
            xyPlotPanel.print(graphics);
            // The readouts panel is drawn at its content-pane position, which lines up with the
            // plot only because the plot panel also sits at x 0.
            drawWidget(graphics, tekLabelledPanel1, tekLabelledPanel1.getX(), tekLabelledPanel1.getY());
            // Cursor data is in plot-area pixels; adding X_START and Y_START moves it into panel
            // coordinates, so a cursor at (x1, y1) is drawn at (X_START + x1, Y_START + y1), with
            // label 1.
            xYGlassPane1.drawCrossHair(graphics, (XYPlotConstants.X_START +
                    getXYModel().getXYCursorData().getX1()),
                                       (XYPlotConstants.Y_START +
                    getXYModel().getXYCursorData().getY1()));
                    xYGlassPane1.drawCrossHairNumber(graphics,(XYPlotConstants.X_START +
                    getXYModel().getXYCursorData().getX1()),
                    (XYPlotConstants.Y_START +
                    getXYModel().getXYCursorData().getY1()),1);
            // Cursor 2 is drawn the same way, with label 2.
            xYGlassPane1.drawCrossHair(graphics, (XYPlotConstants.X_START +
                                          getXYModel().getXYCursorData().getX2()), (XYPlotConstants.Y_START + getXYModel().getXYCursorData().getY2()));
                                          xYGlassPane1.drawCrossHairNumber(graphics, (XYPlotConstants.X_START + getXYModel().getXYCursorData().getX2()), (XYPlotConstants.Y_START +
                    getXYModel().getXYCursorData().getY2()),2);
                                          JPEGImageEncoder jpegEncoder =
                    JPEGCodec.createJPEGEncoder(ostream);
            JPEGEncodeParam encodeParam = JPEGCodec.getDefaultJPEGEncodeParam(bi);
            // Quality 0.9 on a 0-to-1 scale; the true argument forces baseline quantization
            // tables.
            encodeParam.setQuality(0.9f, true);
            jpegEncoder.encode(bi, encodeParam);
            // Graphics and stream are released only after encoding succeeds.
            graphics.dispose();
            bi.flush();
            ostream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the component at its own x and y, and skips hidden components.
     */
    private void drawWidget(Graphics2D graphics, java.awt.Component cmp) {
        if (cmp.isVisible()) {
            BufferedImage resBI = printContent(cmp);
            graphics.drawImage(resBI, cmp.getX(), cmp.getY(), this);
        }
    }

    private BufferedImage printContent(Component cmp) {
        // TYPE_INT_RGB has no alpha, so the dark blue fill shows where the component paints
        // nothing. A component with zero width or height makes this constructor throw
        // IllegalArgumentException.
        BufferedImage resBI = new BufferedImage(cmp.getWidth(),
                                                cmp.getHeight(),
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D resG2D = resBI.createGraphics();
        resG2D.setColor(PhoenixLookAndFeel.PHX_DARK_BLUE);
        resG2D.fillRect(0, 0, cmp.getWidth(), cmp.getHeight());
        // print renders the component and its children into the off-screen graphics at the image
        // origin.
        cmp.print(resG2D);
        return resBI;
    }

    /**
     * Overload that draws at explicit coordinates, used for the readouts panel.
     */
    private void drawWidget(Graphics2D graphics, java.awt.Component cmp,
                            int x, int y) {
        if (cmp.isVisible()) {
            BufferedImage resBI = printContent(cmp);
            graphics.drawImage(resBI, x, y, this);
        }
    }

    public void updateHistogram() {
        // Turning visibility off and on re-shows the overlay so it redraws over the updated plot.
        xYGlassPane1.setVisible(false);
        xYGlassPane1.setVisible(true);
    }

    public XYPlotToolsPanel getXYPlotToolsPanel() {
        return xYPlotToolsPanel;
    }

    /** Formats the x and y values of the cursors ....
     * Sets the same in the cursor readouts panel of the UI.
     * Also calculates the delta values for the x and y values
     * of the cursor and sets them properly.
     * uses the NumberToScientificFormatter format the values for the
     * cursor readouts.
     *
     **/
    private void updateCursorReadouts() {
        String xValue1, yValue1, xValue2, yValue2;
        // Values stay 0.0 when a cursor is off the plot; the delta step below then shows "--"
        // instead of using them.
        double x1 = 0.0, y1 = 0.0, x2 = 0.0, y2 = 0.0;

        // The application-wide formatter turns doubles into scientific-notation strings for the
        // readouts.
        NumberToScientificFormatter aFormatter = VNMApp.getApplication().getNumberToScientificFormatterFormatter();

        // Cursor positions are in plot-area pixels, with y counted down from the top.
        int currentX = xYModel.getXYCursorData().getX1();
        int currentY = xYModel.getXYCursorData().getY1();
        xValue1 = "--";
        yValue1 = "--";

        XYPlot aPlot = xYModel.getXYPlot();
        XYData xyData = xYModel.getXYData();

        // A coordinate of 0 or WIDTH - 1 counts as off the plot, and the readout stays "--".
        if ((currentX != 0) && (currentY != 0) &&
            (currentX != XYPlotConstants.WIDTH - 1) &&
            (currentY != XYPlotConstants.WIDTH - 1)) {

            double xRatio = aPlot.getXRatio();
            double xOffSet = aPlot.getIncr_xAxis_MinValue();

            // Linear map from pixel to data: x = px * (max - min) / WIDTH + min. With min 0, max
            // 1000, WIDTH 500 and px 125, x is 250.
            x1 = currentX * (xyData.getXdataMax() -
                                 xyData.getXdataMin()) / XYPlotConstants.WIDTH +
                    xyData.getXdataMin();

            double yScale = aPlot.getYRatio();
            double yZero = xyData.getYZero();

            double yOffSet = aPlot.getIncr_yAxis_MinValue();

            double gVertScl = xyData.getVerticalScale();
            double verticalOffset = xyData.getVerticalOffset();

            // HEIGHT - currentY turns the top-down pixel into height above the bottom; that is
            // scaled by the Y ratio, shifted by the axis minimum, multiplied by the vertical
            // scale, added to yZero and reduced by the vertical offset. For height 100, ratio
            // 0.01, axis min -0.5, scale 2, yZero 0 and offset 0.2, y is 0.8.
            y1 = (yZero +
                  gVertScl *
                  ((XYPlotConstants.HEIGHT - currentY) * (yScale) + yOffSet)) -
                    verticalOffset;

            // Units are appended before validateUIString, so its exact-match check sees the value
            // with units.
            xValue1 =
                    validateUIString(aFormatter.stringForValue(x1) +
                                     xYModel.getXYConfigurations().
                                     getXunits());
            yValue1 =
                    validateUIString(aFormatter.stringForValue(y1) +
                                     xYModel.getXYConfigurations().
                                     getYunits());
        }

        cursX1Value.setText(xValue1);
        cursY1Value.setText(yValue1);

        //Formatting for Cursor 2
        currentX = xYModel.getXYCursorData().getX2();
        currentY = xYModel.getXYCursorData().getY2();
        xValue2 = "--";
        yValue2 = "--";

        if ((currentX != 0) && (currentY != 0) &&
            (currentX != XYPlotConstants.WIDTH - 1) &&
            (currentY != XYPlotConstants.WIDTH - 1)) {

            double xRatio = aPlot.getXRatio();
            double xOffSet = aPlot.getIncr_xAxis_MinValue();

            x2 = currentX * (xyData.getXdataMax() -
                                 xyData.getXdataMin()) / XYPlotConstants.WIDTH +
                    xyData.getXdataMin();

            double yScale = aPlot.getYRatio();
            double yZero = xyData.getYZero();

            double yOffSet = aPlot.getIncr_yAxis_MinValue();

            double gVertScl = xyData.getVerticalScale();
            double verticalOffset = xyData.getVerticalOffset();

            y2 = (yZero +
                  gVertScl *
                  ((XYPlotConstants.HEIGHT - currentY) * (yScale) + yOffSet)) -
                    verticalOffset;

            xValue2 =
                    validateUIString(aFormatter.stringForValue(x2) +
                                     xYModel.getXYConfigurations().
                                     getXunits());
            yValue2 =
                    validateUIString(aFormatter.stringForValue(y2) +
                                     xYModel.getXYConfigurations().
                                     getYunits());
        }

        cursY2Value.setText(yValue2);
        cursX2Value.setText(xValue2);

        // Deltas are shown only when all four readouts are real values; any "--" blanks both.
        if (xValue1.indexOf("--") >= 0 || yValue1.indexOf("--") >= 0 ||
            xValue2.indexOf("--") >= 0 || yValue2.indexOf("--") >= 0) {
            cursDeltaXValue.setText("--");
            cursDeltaYValue.setText("--");
        } else {
            // Delta is cursor 2 minus cursor 1, so x1 2.0 and x2 5.0 give 3.0, and a cursor 2 to
            // the left gives a negative delta.
            cursDeltaXValue.setText(validateUIString(aFormatter.stringForValue(x2 - x1) +
                                                 xYModel.getXYConfigurations().
                                                 getXunits()));
            cursDeltaYValue.setText(validateUIString(aFormatter.stringForValue(y2 - y1) +
                                                 xYModel.getXYConfigurations().
                                                 getYunits()));
        }
    }

    /** Replaces the bare zero "  0." from the formatter with "0.0"
     * before it is shown in the UI.
     *
     **/
    private String validateUIString(String displayString) {
        // Only an exact match is replaced; any other string, including one with text added, is
        // returned unchanged.
        if (displayString.equals("  0.")) {
            displayString = "0.0";
        }
        return displayString;
    }

    void includeAckCheckBox_actionPerformed(ActionEvent e) {
        // Only the model flag is set here; the ACK_REQUIRED event, which this frame listens for,
        // triggers the redraw.
        xYModel.setIsAckRequired(includeAckCheckBox.isSelected());
    }

}
