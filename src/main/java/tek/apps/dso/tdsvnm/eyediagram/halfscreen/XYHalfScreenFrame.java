/*
 * Builds a fixed-size, absolutely positioned half-screen window that shows the linear eye-diagram
 * panel with a glass pane over it, a Full Screen button, and run/stop and data-jitter widgets that
 * start hidden. setXYModel must be called before the frame reacts to anything: it hands the model
 * to the panel and glass pane, then registers the frame for model and linear-plot property
 * changes. From then on propertyChange drives the frame, repainting the plot, showing or hiding
 * the window by screen mode, setting the glass pane cursor, updating the jitter readout and saving
 * the plot as JPEG. The window's vertical offset depends on whether the scope reports an XGA
 * display.
 */
package tek.apps.dso.tdsvnm.eyediagram.halfscreen;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.XYPointsData;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.apps.dso.tdsvnm.eyediagram.util.XYGridWorker;
import tek.apps.dso.tdsvnm.eyediagram.util.XYPlotXGAMapper;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekPushButton;

public class XYHalfScreenFrame extends JFrame implements PropertyChangeListener
{
  private TekPushButton fullScreenButton = new TekPushButton();
  private XYLinearHalfScreenPanel xYLinearHalfScreenPanel1 = new
      XYLinearHalfScreenPanel();
  /**
   * The panel that propertyChange refreshes and savePlotAsJpeg prints; jbInit and changeScale
   * point it at the linear panel.
   */
  private XYHalfScreenPanel xyPlotPanel; // reference
  private XYPlotModel xYModel;
  private XYHalfScreenGlassPane xYGlassPane1 = new XYHalfScreenGlassPane();
  private XYGridWorker xYGridWorker;
  private TekPushButton runStopButton = new TekPushButton();
  private Point p = new Point();
  private ImageIcon CURSOR1_SELECTED_ICON;
  private ImageIcon CURSOR1_DESELECTED_ICON;
  private ImageIcon CURSOR2_SELECTED_ICON;
  private ImageIcon CURSOR2_DESELECTED_ICON;
  /**
   * Read once in the constructor; setPlotLocation uses it to choose the frame's y offset.
   */
  private boolean bXGADisplay = false;
  private JLabel animationLabel = new JLabel();
  private ImageIcon SEQ_ICON;
  private ImageIcon READY_ICON;
  private ImageIcon RUN_ICON;
  private ImageIcon STOP_ICON;
  private TekLabel runStopLabel = new TekLabel();
  private TekLabel dataJitterLabel = new TekLabel();
  private TekLabel dataJitterValue = new TekLabel();
  /**
   * Reused for every SAVE_IMAGE_HALF request, so each save overwrites the previous drawing.
   */
  protected BufferedImage saveImageBuffer;

  public XYHalfScreenFrame()
  {
    // Same width as the full-screen save image, but half its height plus 3 rows.
    saveImageBuffer = new BufferedImage(XYPlotConstants.SAVE_IMAGE_WIDTH,
        XYPlotConstants.SAVE_IMAGE_HEIGHT/2 + 3,
        BufferedImage.TYPE_INT_RGB);
    try {
      bXGADisplay = ScopeInfo.getScopeInfo().isXVGADisplay();

      jbInit();

      //if XGA, resize the Frame & components in display
      DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
      // jbInit lays everything out in VGA pixel units; on XGA the frame and then every component
      // in the content pane are rescaled afterwards, so bounds set in jbInit must stay in VGA
      // units.
      if(bXGADisplay){
        mapper.mapBoundsVGAToXGA(this);
        XYPlotXGAMapper.getXYPlotXGAMapper();
        XYPlotXGAMapper
            .mapBoundsCompInFullOrHalfScreen((JPanel)getContentPane());
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    // With a null layout, every child is placed only by its setBounds call.
    getContentPane().setLayout(null);
    setResizable(false);
    // A 640x240 frame at y=240 fills the lower half of a 640x480 VGA screen.
    this.setLocation(new Point(0, 240));
    this.setSize(new Dimension(640,240));
    this.setTitle("");
    fullScreenButton.setBounds(new Rectangle(528, 179, 70, 30));
    fullScreenButton.setText("Full Screen");
    xYLinearHalfScreenPanel1.setBounds(new Rectangle(5,5,450, 220));
    runStopButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runStopButton_actionPerformed(e);
      }
    });
    runStopButton.setText("");
    runStopButton.setBounds(new Rectangle(560, 64, 54, 30));
    // The jitter label and value are made visible only by an UPDATE_RESULTS event when a mask is
    // required.
    runStopButton.setVisible(false);
    runStopButton.setIcon(STOP_ICON);
    animationLabel.setVisible(false);
    animationLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    animationLabel.setIcon(SEQ_ICON);
    animationLabel.setBounds(new Rectangle(257, 191, 117, 21));
    runStopLabel.setVisible(false);
    runStopLabel.setText("Stop");
    runStopLabel.setBounds(new Rectangle(563, 47, 49, 16));
    dataJitterLabel.setVisible(false);
    dataJitterLabel.setBounds(new Rectangle(491, 145, 59, 16));
    dataJitterLabel.setText("Data Jitter");
    dataJitterValue.setVisible(false);
    dataJitterValue.setBounds(new Rectangle(546, 145, 59, 16));
    dataJitterValue.setText("--");
    getContentPane().add(fullScreenButton, null);
    ButtonGroup buttonGroup = new ButtonGroup();
    xYGlassPane1.setLayout(null);
    xYGlassPane1.setBounds(new Rectangle(50, 21, 350, 175));
    // The glass pane is added before the linear panel, so it gets the lower child index and Swing
    // draws it on top; it also receives mouse events inside its bounds.
    getContentPane().add(xYGlassPane1, null);
    getContentPane().add(xYLinearHalfScreenPanel1, null);
    getContentPane().add(runStopButton, null);
    getContentPane().add(animationLabel, null);
    getContentPane().add(runStopLabel, null);
    getContentPane().add(dataJitterLabel, null);
    getContentPane().add(dataJitterValue, null);
    xyPlotPanel = xYLinearHalfScreenPanel1;
    // hook the action event to fullScreenButton
    fullScreenButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fullScreenButton_actionPerformed(e);
      }
    });
    // The frame stays hidden until an updateUIPlot, SHOW_PLOT or SCREEN_MODE_CHANGED event shows
    // it.
    setVisible(false);
  }

  protected void fullScreenButton_actionPerformed(ActionEvent e)
  {
    try
    {
      // Only the model changes here. The window is hidden later, when propertyChange handles
      // SCREEN_MODE_CHANGED with full screen on. If no model has been set, the
      // NullPointerException is printed.
      getXYModel().setFullScreen(true);
    } catch (NullPointerException ex)
    {
      System.out.println
          (" Null Pointer Exception while accessing XYModel");
      ex.printStackTrace();
    }

  }

  public static void main(String[] args)
  {
    try {
      // When started on its own, no model is set, so no listeners are registered and the frame
      // stays hidden.
      XYHalfScreenFrame xyfsf = new XYHalfScreenFrame();
      xyfsf.show();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

 /**
  * This is to associate the XYPlotModel object with the eye diagram half screen.
  */
 public void setXYModel(XYPlotModel xYModel)
 {
   // The field is set first because initializeConnections reads it. Each call registers the
   // listeners again, so calling this twice makes the frame handle every event twice.
   this.xYModel = xYModel;
   xYLinearHalfScreenPanel1.setXYModel(xYModel);
   xYGlassPane1.setXYPlotModel(xYModel);
   initializeConnections();
 }

 public XYPlotModel getXYModel()
 {
   return xYModel;
 }

 /**
  * This is to switch between half screen panels when changing between linear
  * and log display modes.
  */
 public void changeScale() {
   try {
     // In log mode the linear panel is only hidden. In linear mode the reference is restored, and
     // the panel becomes visible again at the next updateUIPlot.
     if (getXYModel().isLogScale()) {
       xYLinearHalfScreenPanel1.setVisible(false);
     }
     else {
       xyPlotPanel = xYLinearHalfScreenPanel1;
     }
   }
   catch (NullPointerException ex)
   {
     System.out.println
         (" Null Pointer Exception while accessing XYModel");
     ex.printStackTrace();
   }
 }

 public void propertyChange(PropertyChangeEvent e)
 {
   try {
   String propertyName = e.getPropertyName();

  // Fired by the linear plot. The panel is always refreshed and shown, but the frame appears only
  // when not in full screen and the display is enabled. setPlotLocation runs before setVisible,
  // and setState(NORMAL) restores the window if it was iconified.
  if(propertyName.equals("updateUIPlot"))
  {
    xyPlotPanel.updatePlot();
    xyPlotPanel.repaint();
    xyPlotPanel.setVisible(true);
    if (!this.getXYModel().isFullScreen() && this.getXYModel().isDisplayEnabled()) {
       setPlotLocation();
       this.setVisible(true);
       this.setState(this.NORMAL);
    }

    xYGlassPane1.repaint();
    xYGlassPane1.setVisible(false); //repaint only glass panes contained
    xYGlassPane1.setVisible(true);  //within the panels instead of panel itself
  }
  else if(propertyName.equals(XYPlotModel.SCREEN_MODE_CHANGED))
  {

    // Full screen hides this window. In half screen it is repositioned but shown only once the
    // model's plot reports plotting done.
    if (getXYModel().isFullScreen())
    {
      this.setVisible(false);
    }
    else
    {
      setPlotLocation();
      if(getXYModel().getXYPlot().isPlottingDone()) {
        this.setVisible(true);
        this.setState(this.NORMAL);
      }
    }
  }
  else if(propertyName.equals(XYPlotModel.PLOT_SCALE_CHANGED))
  {
    changeScale();
  }
  else if (propertyName.equals(XYPlotModel.CURSOR_ON))
    {
      // Only turning cursors or zoom on changes the glass pane cursor; turning them off leaves the
      // current cursor in place.
      if (getXYModel().isCursorOn())
      {
        xYGlassPane1.setCursor(XYPlotConstants.CROSS_HAIR_CURSOR);
      }
    }
    else if (propertyName.equals(XYPlotModel.ZOOM_ON))
    {
      if (getXYModel().isZoomOn())
      {
      xYGlassPane1.setCursor(XYPlotConstants.DEFAULT_CURSOR);

      }
    }
    else if (propertyName.equals("cursorError"))
    {
      // The event's new value must be a String. The dialog is suppressed while in full screen.
      if (!this.getXYModel().isFullScreen())
        JOptionPane.showMessageDialog
                (this, (String)e.getNewValue());
    }
  else if(propertyName.equals(XYPlotModel.HIDE_PLOT))
  {
   this.setVisible(false);
  }
  else if (propertyName.equals(XYPlotModel.MASK_MOVED)) {
    Integer newValue = (Integer) e.getNewValue();
  }
  else if(propertyName.equals(XYPlotModel.SHOW_PLOT))
  {
    if (!this.getXYModel().isFullScreen())
    {
      this.setVisible(true);
      this.setState(this.NORMAL);
    }
  }
  else if (propertyName.equals(XYPlotModel.CURRENT_CURSOR_INDEX)) {
        int newValue = ((Integer) e.getNewValue()).intValue();
  }
  else if (propertyName.equals(XYPlotModel.LIGHT_COLOR_MODE_CHANGED)) {
    xyPlotPanel.updatePlot();
    xyPlotPanel.repaint();
  }
  else if (propertyName.equals(XYPlotModel.CURSOR_NUMBER_CHANGED)) {

  }

  else if (propertyName.equals(XYPlotModel.UPDATE_RESULTS)) {
    // The new value is a String array whose entry 6 holds the jitter text, so it needs at least
    // seven entries when a mask is required.
    String[] resVals = (String[])e.getNewValue();
    if(xYModel.getXYConfigurations().isMaskReqd()){
      dataJitterLabel.setVisible(true);
      dataJitterValue.setVisible(true);
      dataJitterValue.setText(resVals[6]);
    }
    else {
      dataJitterLabel.setVisible(false);
      dataJitterValue.setVisible(false);
    }
  }

  // saves the half screen plot as a JPEG file at the given path
  else if (propertyName.equals(XYPlotModel.SAVE_IMAGE_HALF)) {
    // The new value is taken as the output file path.
    savePlotAsJpeg(saveImageBuffer,(String)e.getNewValue());
  }

  else if (propertyName.equals(XYPlotModel.DRAW_MARKERS)) {
    boolean markerOn = ((Boolean)e.getNewValue()).booleanValue();
    // Turning markers off rebuilds the plot first so the old markers disappear; turning them on
    // only needs a repaint.
    if (!markerOn) {
      xyPlotPanel.updatePlot();
    }
    xyPlotPanel.repaint();
  }

  } catch(NullPointerException ex)
  {
    System.out.println(" Null Pointer Exception while accessing  ?????");
    ex.printStackTrace();
  }
 }

 public void setPlotLocation() {
   // 384 is half of a 768-pixel XGA screen height, just as 240 is half of 480 for VGA.
   if(bXGADisplay)
     setLocation(new Point(0, 384));
      else
        setLocation(new Point(0, 240));
 }

 /**
  * Registers this frame for the property changes of the plot model and the
  * linear plot.
  */
 private void initializeConnections()
 {
   // updateUIPlot and cursorError come from the linear plot and the rest from the model, so both
   // must be non-null here.
   xYModel.getXYLinearPlot().addPropertyChangeListener("updateUIPlot", this);
   xYModel.addPropertyChangeListener(XYPlotModel.SCREEN_MODE_CHANGED, this);
   xYModel.addPropertyChangeListener(XYPlotModel.PLOT_SCALE_CHANGED, this);
   xYModel.addPropertyChangeListener(XYPlotModel.CURSOR_ON, this);
   xYModel.addPropertyChangeListener(XYPlotModel.ZOOM_ON, this);
   xYModel.addPropertyChangeListener(XYPlotModel.HIDE_PLOT, this);
   xYModel.addPropertyChangeListener(XYPlotModel.SHOW_PLOT, this);
   xYModel.addPropertyChangeListener(XYPlotModel.CURRENT_CURSOR_INDEX, this);
   xYModel.getXYLinearPlot().addPropertyChangeListener(
       "cursorError", this);
   xYModel.addPropertyChangeListener(XYPlotModel.LIGHT_COLOR_MODE_CHANGED, this);
   xYModel.addPropertyChangeListener(XYPlotModel.CURSOR_NUMBER_CHANGED, this);
   xYModel.addPropertyChangeListener(XYPlotModel.UPDATE_MASK_HITS, this);
   xYModel.addPropertyChangeListener(XYPlotModel.UPDATE_RESULTS, this);
   xYModel.addPropertyChangeListener(XYPlotModel.SAVE_IMAGE_HALF, this);
   xYModel.addPropertyChangeListener(XYPlotModel.MASK_MOVED, this);
   xYModel.addPropertyChangeListener(XYPlotModel.DRAW_MARKERS, this);
 }

 public void setXYGridWorker(XYGridWorker xYGridWorker)
 {
   this.xYGridWorker = xYGridWorker;
   // The grid worker is passed straight to the linear panel, which does the drawing.
   xYLinearHalfScreenPanel1.setXYGridWorker(xYGridWorker);
 }

  public void validateUI()
 {
    try {
      XYConfigurations xyConfigurations = xYModel.getXYConfigurations();
      // The title comes from the plot configuration each time validateUI is called.
      setTitle(xyConfigurations.getPlotTitle());
    }
    catch (NullPointerException ex)
    {
      System.out.println
          (" Null Pointer Exception while accessing XYModel");
      ex.printStackTrace();
    }
 }
 protected void runStopButton_actionPerformed(ActionEvent e)
 {
   try
   {
  // With the stop icon showing, the only effect is a wait cursor. Otherwise the UI is disabled and
  // the button and label switch to Stop.
  if (runStopButton.getIcon().equals(STOP_ICON))
  {
                this.setCursor(XYPlotConstants.WAIT_CURSOR);
  }
  else
  {
      enableUIElements(false);
    runStopLabel.setText("Stop");
    runStopButton.setIcon(STOP_ICON);
      animationLabel.setIcon(SEQ_ICON);
    }
    }catch (NullPointerException ex)
   {
    System.out.println
       (" Null Pointer Exception while accessing UIElements");
    ex.printStackTrace();
   }
 }


 protected void zoomCheckBox_actionPerformed(ActionEvent e)
 {
   this.setCursor(XYPlotConstants.WAIT_CURSOR);

   this.setCursor(XYPlotConstants.DEFAULT_CURSOR);

 }
 public void readyToStop(boolean state)
 {
   // Enables or disables only the run/stop button; its icon and label are left unchanged.
   runStopButton.setEnabled(state);

 }

 private void enableUIElements(boolean state)
 {
  XYConfigurations xyConfigurations = xYModel.getXYConfigurations();
   // When enabling, the glass pane is hidden if neither zoom nor cursors are configured. Otherwise
   // it is shown, and with a second cursor it gets a crosshair and passes events.
   if (state) {
     if(!xyConfigurations.isZoomReqd() && !xyConfigurations.isCursorReqd()) {
       xYGlassPane1.setVisible(false);
     }

     else {
       if(xyConfigurations.isSecondCursorReqd())   {
         xYGlassPane1.setCursor(XYPlotConstants.CROSS_HAIR_CURSOR);
         xYGlassPane1.setPassEvents(true);
       }

       xYGlassPane1.setVisible(true);

     }
   }
   else {
     // When disabling, the glass pane is hidden unless a second cursor is configured. In that case
     // it stays visible but shows the default cursor and stops passing events.
     if(!xyConfigurations.isSecondCursorReqd()) {
       xYGlassPane1.setVisible(false);
     }

     else   {
         xYGlassPane1.setCursor(XYPlotConstants.DEFAULT_CURSOR);
         xYGlassPane1.setPassEvents(false);
     }

   }
  fullScreenButton.setEnabled(state);
 }

 protected void cursor1ToggleButton_actionPerformed(ActionEvent e)
 {
   // Cursor selection goes to the model as a number, 1 here and 2 below.
   xYModel.setCursorNumber(1);

 }

 protected void cursor2ToggleButton_actionPerformed(ActionEvent e)
 {
   xYModel.setCursorNumber(2);
 }

    /**
     * Draws in layers onto bi: dark-blue background, the plot panel, the visible result widgets,
     * histogram bars, the mask rectangle and a border. The result is encoded as JPEG at path. Any
     * failure is printed and not rethrown.
     */
    public void savePlotAsJpeg(BufferedImage bi, String path) {
        File filePath = new File(path);
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(path);
            Dimension custDim = xyPlotPanel.getSize();

            Graphics2D graphics = (Graphics2D)bi.getGraphics();
            graphics.setColor(PhoenixLookAndFeel.PHX_DARK_BLUE);
            graphics.fillRect(0,0,bi.getWidth(),bi.getHeight());

            graphics.setColor(Color.white);

            // print renders the panel at the buffer origin, so panel coordinates map directly onto
            // the image.
            xyPlotPanel.print(graphics);

            //draw the result widgets
            drawWidget(graphics,dataJitterLabel);
            drawWidget(graphics,dataJitterValue);

            //draw histogram reflecting the correct height
            int x1,x2,y1,y2;
            XYPointsData xyZoomData = xYModel.getXYZoomData();
            x1 = xyZoomData.getX1();
            x2 = xyZoomData.getX2();
            y1 = xyZoomData.getY1();
            y2 = xyZoomData.getY2();

            graphics.setColor(XYPlotConstants.HISTOGRAM_COLOR);
            int[] histogramArray = xYModel.getHistogramArray();
            int height = 0;
            int width = 0;
            int maxHits = xYModel.getMaxHistogramHit();
            int x = 0, y = 0;

            // The maxHits check avoids division by zero. Column x uses histogramArray[x - x1], so
            // the array must hold x2-x1+1 entries, and the loop does nothing if x1 > x2. For
            // example, 5 hits with maxHits 10 gives half of HIST_HEIGHT_IN_PIXELS, then drawn at
            // half that again for the half-height image.
            if(maxHits > 0) {
            for (x = x1; x <= x2; x++) {

            height = XYPlotConstants.HIST_HEIGHT_IN_PIXELS * histogramArray[x - x1] / maxHits;
           graphics.fillRect(XYPlotConstants.HALF_SCREEN_X_START + x, XYPlotConstants.HALF_SCREEN_Y_START, 1, height / 2);
            }
          }

          //draw mask
          graphics.setStroke(XYPlotConstants.THICK_STROKE);
          x = x1;
          y = y1; //picking up y1 which is start of mask

          // The corner is taken from the smaller coordinates and y is halved for the half-height
          // image. For example, x1=300, x2=100, y1=120, y2=40 gives x=100, width 200, y=20, height
          // 40.
          if (x1 > x2) x = x2; // if it's dragged reverse way
          if (y1 > y2) y = y2;
          y /= 2; // scaled y

         width = Math.abs(x2 - x1);
         height = Math.abs((y2 - y1) / 2);

            //draw the rect
            graphics.drawRect(XYPlotConstants.HALF_SCREEN_X_START + x,
                            y + XYPlotConstants.HALF_SCREEN_Y_START,
                            width, height);


           //draw border
            graphics.setColor(PhoenixLookAndFeel.PHX_DARK_BLUE);
            // The border uses the background colour, framing the image edge.
            graphics.drawRect(0,0,bi.getWidth(),bi.getHeight());
            graphics.setStroke(XYPlotConstants.NORMAL_STROKE);


            JPEGImageEncoder jpegEncoder = JPEGCodec.createJPEGEncoder(ostream);
            JPEGEncodeParam encodeParam = JPEGCodec.getDefaultJPEGEncodeParam(bi);
            // Quality 0.90 with baseline forced through the com.sun JPEG codec.
            encodeParam.setQuality(0.90f, true);
            jpegEncoder.encode(bi, encodeParam);

            graphics.dispose();
            bi.flush();
            ostream.close();
        }
        catch (Exception ex) {
            // File, drawing and encoding errors all end here, and the caller is not told.
            ex.printStackTrace();
        }
    }

    /**
     * Renders the component offscreen and copies it to its own frame coordinates; hidden
     * components are skipped.
     */
    private void drawWidget(Graphics2D graphics, Component cmp) {
      if(cmp.isVisible()){
        BufferedImage resBI = printContent(cmp);
        graphics.drawImage(resBI,cmp.getX(),cmp.getY(),this);
      }
    }

    private BufferedImage printContent(Component cmp){
      // The image matches the component's size, so a zero width or height makes BufferedImage
      // throw. The dark-blue fill matches the saved image background.
      BufferedImage resBI = new BufferedImage(cmp.getWidth(),cmp.getHeight(),
                                            BufferedImage.TYPE_INT_RGB);
      Graphics2D resG2D = resBI.createGraphics();
      resG2D.setColor(PhoenixLookAndFeel.PHX_DARK_BLUE);
      resG2D.fillRect(0,0,cmp.getWidth(),cmp.getHeight());
      cmp.print(resG2D);
      return resBI;
    }

    /**
     * Same as the two-argument form, but places the widget at the given x and y instead of its own
     * position.
     */
    private void drawWidget(Graphics2D graphics, Component cmp, int x, int y) {
    if(cmp.isVisible()){
      BufferedImage resBI = printContent(cmp);
      graphics.drawImage(resBI,x,y,this);
    }
  }
}
