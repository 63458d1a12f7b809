/*
 * Renders the text and guide lines of a full-screen linear XY plot: axis minimum and maximum
 * values, units-per-division labels, a roughly centred title, a rotated y-axis label, the grid,
 * and the zero axes with an origin label. Positions are fixed pixel values, with one set used when
 * ScopeInfo reports an XVGA display and another otherwise, checked afresh on each call. Values
 * come from the model's plot ranges, scales and configuration. updatePlot runs the base update and
 * then, when highlighting is required, redraws the grid and zero axes into the waveform buffer.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.swing.plaf.PhoenixLookAndFeel;
import tek.swing.support.ScopeInfo;

/**
 * Full screen panel for a linear XY plot: draws annotations, grid and zero cursor.
 */
public class XYLinearFullScreenPanel extends XYFullScreenPanel {



  public XYLinearFullScreenPanel() {

      try {
        jbInit();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  private void jbInit() throws Exception {
      setPreferredSize(new Dimension(480, 440));
      setSize(new Dimension(480, 440));
      setBackground(PhoenixLookAndFeel.PHX_DARK_BLUE);
    }


  /**
   * Incharge of drawing annotations like labels, scales, titles etc.
   * @param g Graphics2D
   */
  protected void drawAnnotations(Graphics2D g)
  {
      // Any error while drawing is caught and printed below, so this method never throws.
      try
      {
          // The x-axis ends are the plot's increment range multiplied by the horizontal scale,
          // formatted by the inherited aFormatter.
          XYPlotModel xyPlotModel = getXYModel();
          XYPlot xyPlot = xyPlotModel.getXYPlot();
          XYData xyData = xyPlotModel.getXYData();
          XYConfigurations xyConfigurations = 
              xyPlotModel.getXYConfigurations();

          // Calculation of x-axis minimum value
                  String xMin =
                            aFormatter.stringForValue(
                        (xyPlot.getIncr_xAxis_MinValue() *
                          xyData.getHorizScale()));
          // Formatter output for zero in this exact form is shown as 0.0 instead; only the minimum
          // gets this replacement.
          if(xMin.equals("  0."))
              xMin = "0.0";
          // Calculation of x-axis maximum value
                  String xMax =
                          aFormatter.stringForValue(
                      (xyPlot.getIncr_xAxis_MaxValue() *
                        xyData.getHorizScale()));
          // Ten divisions span the axis: a range of -5 to 5 with horizontal scale 0.001 gives (10
          // × 0.001) / 10 = 0.001 units per division.
          double xUnitPerDiv = (xyPlot.getIncr_xAxis_MaxValue() -
                                   xyPlot.getIncr_xAxis_MinValue()) *
                                  xyPlotModel.getXYData().getHorizScale() / 10;

                                // The display type picks between two sets of fonts and hard-coded
                                // pixel positions used throughout this method.
                                boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();
                                int x_cord  = (int)(-xyPlot.getIncr_xAxis_MinValue()/xUnitPerDiv* 35 ) ;
                  String xUnitDiv = aFormatter.stringForValue(xUnitPerDiv);
          g.setColor(XYPlotConstants.ANNOTATION_COLOR);
          if(isXGA)
              g.setFont(XYPlotConstants.ARIAL_16_POINT_FONT);
          else
              g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

         drawArrows(g);

          //Paint  x-axis labels
          if(isXGA)
              g.drawString(    String.valueOf(
                           (new StringBuffer(String.valueOf(String.
                      valueOf(xyConfigurations.getXlabel()))).append(
                      "    [ ").append(xUnitDiv).append(xyConfigurations.
                      getXunits()).append(" / div ]"))),
                           280, 621);
          else
          g.drawString(String.valueOf(
                           (new StringBuffer(String.valueOf(String.
                      valueOf(xyConfigurations.getXlabel()))).append(
                      "    [ ").append(xUnitDiv).append(xyConfigurations.
                      getXunits()).append(" / div ]"))),
                           175, 388);
          //Paint x-axis minimum value
          if(isXGA)
              g.drawString(xMin, 112,621);
          else
         g.drawString(xMin,70,388);

          //Paint x-axis maximum value
          if(isXGA)
              g.drawString(xMax, 627,621);
          else
            g.drawString(xMax,392,388);

          //Paint the title

	  g.setColor(XYPlotConstants.TITLE_COLOR);
          // The title uses its own colour and a bold font sized to the display.
          if(isXGA)
              g.setFont(XYPlotConstants.ARIAL_18_POINT_FONT_BOLD);
          else
              g.setFont(XYPlotConstants.ARIAL_14_POINT_FONT_BOLD);

	  String title = xyConfigurations.getPlotTitle();
          // Width is estimated, not measured: a 20-character title on the standard display counts
          // as 140 pixels.
          int titleWidth = title.length() * (isXGA?12:7); // approximate pixel width per character

          int availableWidth = XYPlotConstants.WIDTH;

          // now reach center
          int offset = (availableWidth - titleWidth) / 2;
          // The offset is half the spare width, so if the plot were 400 pixels wide, that
          // 140-pixel title would start 130 pixels in. A title wider than the plot is left-aligned
          // at X_START.
          if (offset < 0)
            offset = 0; // for case when length of title is > plot width
          if(isXGA)
              g.drawString (title, XYPlotConstants.X_START + offset, 25);
          else
              g.drawString (title, XYPlotConstants.X_START + offset, 16);

          //Calculation of y-axis minimum and maximum values
          double yMinDouble = xyData.getYZero() + xyData.getVerticalScale()*xyPlot.getIncr_yAxis_MinValue() - xyData.getVerticalOffset();
          // The y ends map through the vertical scale from the zero level, and then the vertical
          // offset is subtracted: yZero 0, scale 2, increment 5 and offset 1 give 9.
          double yMaxDouble = xyData.getYZero() + xyData.getVerticalScale()*xyPlot.getIncr_yAxis_MaxValue() - xyData.getVerticalOffset();
                  String yMin =
                           aFormatter.stringForValue(yMinDouble);
                  String yMax =
                           aFormatter.stringForValue(yMaxDouble);

          // Units per division use the already scaled y ends, whereas the x value scales the
          // increment difference; both split the range into ten.
          double yUnitPerDiv = (yMaxDouble -
                                  yMinDouble)/ 10;

                               int y_cord = (int)(-yMinDouble/yUnitPerDiv * 35) ;

                  String yUnitDiv = aFormatter.stringForValue(yUnitPerDiv);
          // Colour and font are set again because the title step changed them.
          g.setColor(XYPlotConstants.ANNOTATION_COLOR);
          if(isXGA)
              g.setFont(XYPlotConstants.ARIAL_16_POINT_FONT);
          else
              g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
          //Paint y-axis minimum and maximum values
          if(isXGA){
              g.drawString(yMin,45,592);
              g.drawString(yMax, 45,54);
          }
          else{
              g.drawString(yMin,28,370);
              g.drawString(yMax, 28,34);
          }
          //Paint y-axis label
          AffineTransform at = g.getTransform();

          // A rotation of 270 degrees about (40, 220) makes the label read bottom to top; the
          // coordinates passed to drawString below are in this rotated space.
          AffineTransform aft = AffineTransform.getRotateInstance(
                                      Math.toRadians(270),
              40, 220);
          g.transform(aft);
          if(isXGA){
          g.drawString(String.valueOf(
                           (new StringBuffer(String.valueOf(String.
                      valueOf(xyConfigurations.getYlabel()))).append(
                      "    [ ").append(yUnitDiv).append(xyConfigurations.
                      getYunits()).append(" / div ]"))),-160,255);

          }
          else{

          g.drawString(String.valueOf(
                           (new StringBuffer(String.valueOf(String.
                      valueOf(xyConfigurations.getYlabel()))).append(
                      "    [ ").append(yUnitDiv).append(xyConfigurations.
                      getYunits()).append(" / div ]"))),
              0, 230 );
          }

          // Restoring the saved transform keeps later drawing on this graphics unrotated.
          g.setTransform(at);
      }catch(Throwable t)
      {
          // On failure, the stack trace is printed, followed by the class and method name.
          t.printStackTrace();
          System.out.println(String.valueOf(getClass().getName()).concat(".drawAnnotations:"));

      }
  }


  /**
   * Drawing the grid using the gridworker
   * @param g Graphics2D
   */
  protected void drawGrid(Graphics2D g)
  {
      try
      {
        // Grid drawing is delegated to the inherited grid worker; a missing worker is reported
        // rather than thrown.
        getXYGridWorker().drawLinearGrid(g);
      }
      catch(NullPointerException ex)
      {
         System.out.println(" Null Pointer Exception while accessing gridworker");
         ex.printStackTrace();

      }
  }


    /**
     * Draws the zero axes and the origin label.
     * @param g Graphics2D
     */
    protected void drawZeroCursor(Graphics2D g)
    {
      boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();

      try
      {
          XYPlotModel xyPlotModel = getXYModel();
          XYPlot xyPlot = xyPlotModel.getXYPlot();
          g.setColor(XYPlotConstants.ZERO_CURSOR_COLOR);
          if(isXGA)
              g.setFont(XYPlotConstants.ARIAL_16_POINT_FONT);
          else
              g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
          //find the zero x-cursor and y-cursor coordinates
          double xUnitPerDiv = (xyPlot.getIncr_xAxis_MaxValue() -
                                xyPlot.getIncr_xAxis_MinValue()) / 10;

           // Zero axes sit 35 pixels per division from the low end: an x range of -4 to 6 gives 1
           // unit per division and x_cord = 4 × 35 = 140. Unlike the annotations, these use the
           // unscaled increments.
           int x_cord  = (int)(-xyPlot.getIncr_xAxis_MinValue()/(xUnitPerDiv )* 35) ;

          double yUnitPerDiv = (xyPlot.getIncr_yAxis_MaxValue() -
                                  xyPlot.getIncr_yAxis_MinValue()) / 10;

           int y_cord = (int)(-xyPlot.getIncr_yAxis_MinValue()/yUnitPerDiv * 35) ;
          // On an XVGA display, both offsets are multiplied by XGA_FACTOR.
          if(isXGA)
          {
              x_cord      = (int) (x_cord * XYPlotConstants.XGA_FACTOR);
              y_cord      = (int) (y_cord * XYPlotConstants.XGA_FACTOR);
          }

              int fx1 = 0 ;
              int fx2 =  0 + XYPlotConstants.WIDTH ;
              // Screen y grows downward, so the horizontal axis is placed y_cord pixels up from
              // the bottom edge at HEIGHT.
              int fy1 = 0+ XYPlotConstants.HEIGHT - y_cord ;
              int fy2 = 0 +XYPlotConstants.HEIGHT  - y_cord;

              // The vertical axis spans the full height at x_cord. Each line is drawn only when
              // zero lies inside its axis range, but the origin label is always drawn.
              int sy1 = 0 ;
              int sy2 = 0 + XYPlotConstants.HEIGHT ;
              int sx1 = x_cord ;
          int sx2 = x_cord ;

          //check whether x cursor is in range
          if(xyPlot.getIncr_xAxis_MinValue()<=0 && xyPlot.getIncr_xAxis_MaxValue()>=0)
          g.drawLine(sx1,sy1,sx2,sy2);
          //check whether y cursor is in range
          if(xyPlot.getIncr_yAxis_MinValue()<=0 && xyPlot.getIncr_yAxis_MaxValue()>=0)
          g.drawLine(fx1,fy1,fx2,fy2);
          //print the text near the intersection
          g.drawString("( 0, 0 )",x_cord +3,XYPlotConstants.HEIGHT - y_cord-3);
      }catch(Throwable t)
      {
          // Only the class and method name is printed; the exception itself is not shown.
          System.out.println(String.valueOf(getClass().getName()).concat(".drawZeroCursor:"));
      }

    }

    /**
     * Updating plot; redraws grid and zero cursor when highlighting is required.
     */
    public void updatePlot()
    {
        try
        {
            // The base update runs first, so the grid and zero axes drawn afterwards land on top
            // of whatever it wrote into wfmBuffer.
            super.updatePlot();
            if(getXYModel().getXYConfigurations().isHighlightReqd())
            {
                // Drawing goes to the inherited off-screen buffer, not to the screen.
                Graphics2D wfm2dBuffer = (Graphics2D) wfmBuffer.getGraphics();

				//draw Grid
                drawGrid(wfm2dBuffer);
                //Draw the ZeroCursor
                drawZeroCursor(wfm2dBuffer);
            }
        }catch(NullPointerException ex)
        {
            // A missing model, configuration or buffer is reported, and the highlight step is
            // skipped.
            System.out.println(" Null Pointer Exception while accessing XYModel or Wfm2DBuffer");
            ex.printStackTrace();

        }
    }
}
