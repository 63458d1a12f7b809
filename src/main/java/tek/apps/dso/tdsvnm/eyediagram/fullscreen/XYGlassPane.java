/*
 * Paints overlays on a transparent panel: a box marking the histogram region and the histogram
 * bars, a dashed zoom box, or two numbered crosshair cursors plus a numbered marker that tracks
 * the mouse. Nothing is painted until setXYPlotModel has supplied a model. That call also pulls
 * the zoom, cursor and mouse-move point holders from the model and attaches a mouse handler built
 * on this panel and that model. Each paint reads the model's mode flags and those shared point
 * holders, so whatever updates them decides what appears on the next repaint.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.XYPointsData;
import tek.util.NumberToScientificFormatter;

/**
 * Transparent panel drawn over the plot for zoom rectangles, histograms and cursors.
 */
public class XYGlassPane extends JPanel {

  /**
   * Source of the mode flags (histogram, zoom, cursor) and of the histogram data; it is null until
   * setXYPlotModel is called, and paint draws nothing while it is null.
   */
  private XYPlotModel xYPlotModel;
  /**
   * These three point holders are fetched from the model in initialize and read on every paint:
   * zoom data gives the two corners of the histogram or zoom box, cursor data the two fixed
   * cursors, and mouse-move data the live pointer position.
   */
  private XYPointsData xyZoomData;
  private XYPointsData xyCursorData;
  private XYPointsData xyMouseMoveData;
  private XYEventHandler zoomEventHandler;
  /**
   * Graphics of the latest paint call, kept so that drawHistogram draws with it.
   */
  private Graphics2D g2d;

    protected NumberToScientificFormatter aFormatter = new NumberToScientificFormatter(4);

  public XYGlassPane() {
    try {
      jbInit();

    } catch (Exception ex) {
      ex.printStackTrace();

    }

  }

  private void jbInit() throws Exception {
    setLayout(null);
    // Layout is off, so these bounds stand until a caller resizes the pane.
    setBounds(new Rectangle(0, 0, 350, 350));
    // Not opaque, so the plot underneath shows through wherever nothing is drawn.
    setOpaque(false);

 }

  public void paint(Graphics g) {
      g2d = (Graphics2D)g;
    // Modes are tested in the order histogram, zoom, cursor, so only the first one that is on gets
    // drawn.
    if (xYPlotModel != null) {
      if (xYPlotModel.isHistogramOn()) {
        drawHistogramRectangle(g2d);
        if(xYPlotModel.isDrawHistogram()) 
            drawHistogram(g2d);
      }
      else if (xYPlotModel.isZoomOn()) {
        drawRectangle(g2d);
      }
      else if (xYPlotModel.isCursorOn()) {
          // Number of the cursor following the mouse
          drawCrossHairNumber(g2d,xyMouseMoveData.getX1(),xyMouseMoveData.getY1(), xYPlotModel.getCursorNumber());
          // Fixed cursors are labelled 1 and 2, while the live marker above uses the model's
          // current cursor number and gets only its number, no crosshair.
          drawCrossHair(g2d, xyCursorData.getX1(), xyCursorData.getY1());
          drawCrossHairNumber(g2d, xyCursorData.getX1(), xyCursorData.getY1(), 1);
          drawCrossHair(g2d, xyCursorData.getX2(), xyCursorData.getY2());
          drawCrossHairNumber(g2d, xyCursorData.getX2(), xyCursorData.getY2(), 2);
      }
    }
  }

  private void drawHistogramRectangle(Graphics2D g) {
      g.setStroke(XYPlotConstants.NORMAL_STROKE);
      g.setColor(XYPlotConstants.HISTOGRAM_COLOR);
      int x = xyZoomData.getX1();
      int y = xyZoomData.getY1();
      // Corners are normalised so the box works for drags in any direction: x1=100 and x2=40 give
      // x=40 and width 60.
      if (xyZoomData.getX1() > xyZoomData.getX2()) {
          x = xyZoomData.getX2();
      }
      if (xyZoomData.getY1() > xyZoomData.getY2()) {
          y = xyZoomData.getY2();
      }
      int width = Math.abs(xyZoomData.getX2() - xyZoomData.getX1());
      int height = Math.abs(xyZoomData.getY2() - xyZoomData.getY1());
      g.drawRect(x, y, width, height);
  }
  
   public void drawHistogram(Graphics2D g) {
       try{
      int x1 = xYPlotModel.getHistStart();
      int x2 = xYPlotModel.getHistStop();
      
      float maxHistHeightInPixels = xYPlotModel.getMaxHistHeightInPixels();
      
      int[] histogramArray = xYPlotModel.getHistogramArray();
      int maxHits = xYPlotModel.getMaxHistogramHit();
      if(histogramArray == null)return;
      int height = 0;
      g2d.setColor(XYPlotConstants.HISTOGRAM_COLOR);
      // One 1-pixel column is drawn for each x from histStart to histStop inclusive, so the array
      // needs at least histStop-histStart+1 entries; bars hang down from the top edge at y=0.
      for(int x=x1; x<=x2; x++)
      {
          // Scaled so the busiest bin reaches the maximum height: with a 100-pixel maximum, 5 hits
          // against a maximum of 20 give 25 pixels.
          height = (int) (maxHistHeightInPixels * histogramArray[x-x1]/maxHits);
          g2d.fillRect(x,0,1,height);
      }
      
       }catch(NullPointerException ex)
       {
           // A missing model value is reported, and the histogram is skipped for this paint.
           System.out.println(" Null Pointer Exception while drawing histogram");
           ex.printStackTrace();
           
       }
      
      
    }


  private void drawRectangle(Graphics2D g) {
      // Dash pattern of 2 pixels on and 2 off, in white, sets the zoom box apart from the solid
      // histogram box.
      BasicStroke dash = new BasicStroke(1.0f,
                                         BasicStroke.CAP_BUTT,
                                         BasicStroke.JOIN_BEVEL, 0,
                                         new float[] {2, 2}, 0);

      g.setStroke(dash);
      g.setColor(Color.white);
      int x = xyZoomData.getX1();
      int y = xyZoomData.getY1();
      if (xyZoomData.getX1() > xyZoomData.getX2()) {
          x = xyZoomData.getX2();
      }
      if (xyZoomData.getY1() > xyZoomData.getY2()) {
          y = xyZoomData.getY2();
      }
      int width = Math.abs(xyZoomData.getX2() - xyZoomData.getX1());
      int height = Math.abs(xyZoomData.getY2() - xyZoomData.getY1());
      g.drawRect(x, y, width, height);
  }

  public void setXYPlotModel(XYPlotModel xYPlotModel) {
    this.xYPlotModel = xYPlotModel;
    initialize();
  }

  private void initialize() {
    xyZoomData = xYPlotModel.getXYZoomData();
    xyCursorData = xYPlotModel.getXYCursorData();
    xyMouseMoveData = xYPlotModel.getXYMouseMoveData();
    // Each call builds and registers a new handler with this pane as its target.
    zoomEventHandler = new XYEventHandler(this, xYPlotModel);
    addMouseListener(zoomEventHandler);
    addMouseMotionListener(zoomEventHandler);
  }

  public void drawCrossHair(Graphics2D g, int x, int y) {
      // A zero on either axis is read as no position, so nothing is drawn.
      if (x == 0 || y == 0) return;
      g.setColor(Color.white);
      g.setStroke(XYPlotConstants.NORMAL_STROKE);
      g.drawLine(x - 6, y, x + 6, y);
      g.drawLine(x, y - 6, x, y + 6);
  }


  public void drawCrossHairNumber(Graphics2D g, int x, int y, int number) {
      if (x == 0 || y == 0) return;
      g.setColor(Color.white);
      g.setFont(XYPlotConstants.ARIAL_8_POINT_FONT);
      // The number sits 6 pixels right of the point and 3 above it, beside the crosshair arm.
      g.drawString(Integer.toString(number), x+6,y-3);
  }

}
