/*
 * Serves as the base panel for half-screen XY plots and draws in two stages. updatePlot renders
 * the plotted points and the grid into the off-screen wfmBuffer. paint then fills a white
 * background, adds the optional legend and the axis annotations, and finally copies wfmBuffer onto
 * the panel at the half-screen start offset. Subclasses supply drawGrid and drawZeroCursor, which
 * do nothing here. setXYModel must come before any painting or update, and drawAnnotations also
 * needs setXYGridWorker; when either is missing, the exception is caught and printed, and the
 * drawing step stops partway.
 */
package tek.apps.dso.tdsvnm.eyediagram.halfscreen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.apps.dso.tdsvnm.eyediagram.util.XYGridWorker;
import tek.swing.support.ScopeInfo;
import tek.util.NumberToScientificFormatter;

/**
 * Common base panel for the half screen XY plots.<p>
 */
public class XYHalfScreenPanel extends  JPanel
{
    private XYPlotModel xYModel;
    private BufferedImage tempBuffer = new BufferedImage( XYPlotConstants.HALF_SCREEN_WIDTH,
                                        XYPlotConstants.HALF_SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
    /**
     * This is the off-screen image of the plot area; it is refilled by updatePlot and only copied
     * by paint, so changes in the model show only after updatePlot runs. It is protected so that
     * subclasses can draw into it.
     */
    protected BufferedImage wfmBuffer = new BufferedImage( XYPlotConstants.HALF_SCREEN_WIDTH,
                                        XYPlotConstants.HALF_SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);

    protected NumberToScientificFormatter aFormatter;
    protected BasicStroke dashedStroke;
    private XYGridWorker xYGridWorker;


    public XYHalfScreenPanel()
    {
        try
        {
            jbInit();
            // The constructor calls initialize, so any subclass override runs before that
            // subclass's own fields are set up. drawAnnotations uses the formatter and the
            // subclass grid drawing uses the dashed stroke, so an override has to keep creating
            // both.
            initialize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setSize(new Dimension(175, 175));
    }

    /**This function initialises the variables to be used in the panel.*/

    protected void initialize()
    {
        aFormatter = new NumberToScientificFormatter(4);
        // This pattern gives 2 pixels of dash followed by a 2-pixel gap with a 1-pixel width,
        // which the subclass grid lines use.
        float dash[] = {2.0f, 2.0f};
        dashedStroke = new BasicStroke(1.0f,
                                    BasicStroke.CAP_BUTT,
                                    BasicStroke.JOIN_BEVEL,
                                    0.0f, dash, 0.0f);
    }

    /**
     * Sets the XYModel to this panel
     */
    public void setXYModel(XYPlotModel model)
    {
        this.xYModel = model;
    }

    /** Returns the XYModel*/
    public XYPlotModel getXYModel()
    {
        return this.xYModel;
    }


    /**
     * This method draws the Waveform in the DOTDISCONNCET mode
     *
     */
    protected void drawDotDisconnectWaveform(Graphics2D g)
    {
        try
        {
            this.getXYModel().getXYData();
            XYPlot aPlot = this.getXYModel().getXYPlot();
			int colReverse = 0;

            // Both pointer arrays are indexed [x][y], with y counted upward from the bottom of the
            // plot. Each must be at least HALF_SCREEN_WIDTH by HALF_SCREEN_HEIGHT, or the
            // Throwable handler below stops the drawing partway.
            int firstQuadPtrs[][] = aPlot.getHalfScreenPlotPointers();

            int ackPtrs[][] = aPlot.getHalfScreenAckPointers();
            Color PASS_COLOR = XYPlotConstants.PASS_COLOR;
            Color FAIL_COLOR = XYPlotConstants.FAIL_COLOR;


            // Draw all plotted points in pass_color
            g.setColor(XYPlotConstants.PASS_COLOR);
            for (int row = 0; row < XYPlotConstants.HALF_SCREEN_WIDTH; row++)
			{
				for (int col = 0; col < XYPlotConstants.HALF_SCREEN_HEIGHT; col++)
				{
                    // The first pass draws every non-zero cell in the pass colour. The fail pass
                    // runs second so that fail points overwrite pass points on the same pixel.
                    if ( firstQuadPtrs[row][col] != 0)
					{
						// This flips the row into screen coordinates: col 0 becomes the bottom
						// row, HALF_SCREEN_HEIGHT - 1, and the top col becomes row 0.
						colReverse = XYPlotConstants.HALF_SCREEN_HEIGHT - col - 1;
                        g.setColor(PASS_COLOR);
						// A 1 by 1 drawRect outlines pixels x..x+1 and y..y+1, so each point shows
						// as a 2 by 2 dot.
						g.drawRect(row, colReverse, 1, 1);
					}
				}
            }
            // Now draw in fail_color

            g.setColor(XYPlotConstants.FAIL_COLOR);
            for (int row = 0; row < XYPlotConstants.HALF_SCREEN_WIDTH; row++)
			{
				for (int col = 0; col < XYPlotConstants.HALF_SCREEN_HEIGHT; col++)
				{
					// Only positive counts are drawn as failures; zero and negative entries are
					// left in whatever colour the first pass gave them.
					if ( ackPtrs[row][col] > 0)
					{
						colReverse = XYPlotConstants.HALF_SCREEN_HEIGHT - col - 1;
						g.drawRect(row, colReverse, 1, 1);
					}
				}
            }

        }

        catch (Throwable t)
        {
            System.out.println(this.getClass().getName()+".drawDotDisconnectWaveform:");
            this.handleException(t);
        }
    }


    public void paint(Graphics g)
    {
        try
        {
            // The drawing order matters: the white background is drawn first, then the legend and
            // annotations, and the waveform image is drawn last so it covers anything that
            // overlaps the plot area.
            super.paint(g);
            drawBoundingRectangle((Graphics2D)g); // For white background.

            if(this.getXYModel().getXYConfigurations().isLegendReqd())
                drawLegend((Graphics2D)g); // Draws the Legend Information.
			drawAnnotations((Graphics2D)g); // Draws the axis annotations.

            g.drawImage(wfmBuffer, XYPlotConstants.HALF_SCREEN_X_START ,
                                    XYPlotConstants.HALF_SCREEN_Y_START,this);
        }
        catch (NullPointerException ex)
        {
            System.out.println(" Null Pointer Exception while accessing XYModel");
            ex.printStackTrace();
        }

    }


    /**
     * Redraws the waveform and the grid into the waveform buffer.
	 */

    public void updatePlot()
    {

        try
        {
        	// In this order the buffer is cleared, then the points are drawn, then the grid goes
        	// on top of them, so grid lines stay visible across dense point areas.
        	Graphics2D wfm2dBuffer = (Graphics2D)wfmBuffer.getGraphics();
			fillBackgroundColors( wfm2dBuffer);
        	fillBackgroundColors( (Graphics2D)tempBuffer.getGraphics());
            drawDotDisconnectWaveform(wfm2dBuffer);
			drawGrid(wfm2dBuffer);
            if(getXYModel().isMarkerOn()) {
            }
        }
        catch (NullPointerException ex)
        {
            System.out.println(" Null Pointer Exception while accessing wfmBuffer or XYModel");
            ex.printStackTrace();
        }
    }

    /**
     * This method draws the White backGround
     */

    protected void drawBoundingRectangle(Graphics2D g)
    {
         g.setColor(Color.white);
         // The white area is sized for the display mode, 712 by 328 on an XVGA display and 445 by
         // 205 otherwise, and it also covers the annotation and legend margins.
         if(ScopeInfo.getScopeInfo().isXVGADisplay())
         {
             g.fillRect(0,0, 712, 328);
         }
         else
             g.fillRect(0, 0, 445,205);
    }
    /**
	 * Fills background colors
	 */
    protected void fillBackgroundColors(Graphics2D g)
    {
		// clearRect resets only the half-screen area to the Graphics object's background colour,
		// which removes the points drawn by the previous update.
		g.clearRect(0, 0, XYPlotConstants.HALF_SCREEN_WIDTH, XYPlotConstants.HALF_SCREEN_HEIGHT);
    }

    /**
     * Handle exceptions
     */
    protected void handleException(Throwable exception)
    {
        exception.printStackTrace(System.out);
    }

    /**
     *This Prints the Annotations for the Graph
     * like Title, X-Axis and Y-Axis Labels. It also prints the
     * values at the ends of the X-Axis and the Y-Axis.
     */
    protected void drawAnnotations(Graphics2D g)
    {

        try
        {
            String xMin = null;
            String xMax = null;
            boolean isXGA = ScopeInfo.getScopeInfo().isXVGADisplay();

            XYPlot aPlot = this.getXYModel().getXYPlot();
            XYConfigurations xyConfigurations = this.getXYModel().getXYConfigurations();
            XYData xyData = xYModel.getXYData();
  
            // The X end values are the plot's axis limits multiplied by the data's horizontal
            // scale, formatted by the shared formatter.
            xMin = this.aFormatter.stringForValue(aPlot.getIncr_xAxis_MinValue()* xyData.getHorizScale());

            // Shows a zero X-Axis minimum as "0.0".
            if (xMin.equals("  0."))
                xMin = "0.0";

            xMax = this.aFormatter.stringForValue(aPlot.getIncr_xAxis_MaxValue() * xyData.getHorizScale());

            //Sets the Annotation Color.
            g.setColor(XYPlotConstants.ANNOTATION_COLOR);

            // The arrow positions are fixed pixel coordinates for each display mode. A missing
            // grid worker throws here, which skips every annotation after this point.
            if(isXGA)
				getXYGridWorker().drawArrows(g, 40 , 256, 128 + XYPlotConstants.WIDTH/4, 312);
            else
				getXYGridWorker().drawArrows(g, 25 , 160, 80 + XYPlotConstants.WIDTH/4, 195);

			double xUnitPerDiv = (aPlot.getIncr_xAxis_MaxValue() - aPlot.getIncr_xAxis_MinValue())/10 ;
			double yUnitPerDiv = (aPlot.getIncr_yAxis_MaxValue() - aPlot.getIncr_yAxis_MinValue())/10;
			int x_cord = (int)((- aPlot.getIncr_xAxis_MinValue()/xUnitPerDiv)*35) ;
			x_cord /= 2;
			int y_cord = (int)((- aPlot.getIncr_yAxis_MinValue()/yUnitPerDiv)*35) ;
			y_cord /= 2;

			if(isXGA)
			{
				g.setFont(XYPlotConstants.ARIAL_16_POINT_FONT);
				// The X label is built as "label(units)" from the configuration; the min value is
				// drawn at the left edge and the max value at the right edge, on one baseline.
				g.drawString(xyConfigurations.getXlabel()+"(" + xyConfigurations.getXunits() + ")", 160 +
						XYPlotConstants.WIDTH/4,321);
				//Draw the Minimum Value of X-Axis.
				g.drawString(xMin, 67, 321);
				g.drawString(xMax, 312 + XYPlotConstants.WIDTH/2, 321);
			}
			else
			{
				g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
				g.drawString(xyConfigurations.getXlabel()+"(" + xyConfigurations.getXunits() +")", 100 +
						XYPlotConstants.WIDTH/4,202);
				//Draw the Minimum Value of X-Axis.
				g.drawString(xMin, 42, 202);
				g.drawString(xMax, 195 + XYPlotConstants.WIDTH/2, 202);
			}

			//Sets the Annotation Color.
            g.setColor(XYPlotConstants.ANNOTATION_COLOR);

            // The Y end values are yZero + verticalScale * axisLimit - verticalOffset. For
            // example, yZero 0, scale 0.5, limit 4 and offset 1 give 1.0.
            double yMinDouble = xyData.getYZero() + xyData.getVerticalScale() * aPlot.getIncr_yAxis_MinValue() - xyData.getVerticalOffset();
            double yMaxDouble = xyData.getYZero() + xyData.getVerticalScale() * aPlot.getIncr_yAxis_MaxValue() - xyData.getVerticalOffset();

            String yMin = this.aFormatter.stringForValue(yMinDouble);
            String yMax = this.aFormatter.stringForValue(yMaxDouble);


            String title = xyConfigurations.getPlotTitle();

            // Center the title over the plot area.
            int titleWidth = title.length() * (isXGA ? 10 : 6);
            int availableWidth = XYPlotConstants.HALF_SCREEN_WIDTH;
            int offset = (availableWidth - titleWidth) / 2;
            if (offset < 0)
                offset = 0;
            g.drawString(title, (isXGA ? 72 : 45) + offset, isXGA ?17 : 11);

            g.setColor(XYPlotConstants.ANNOTATION_COLOR);

            if(isXGA)
			{
				g.setFont(XYPlotConstants.ARIAL_16_POINT_FONT);
				g.drawString(yMin, 6, 304);
				g.drawString(yMax, 6, 40);
			}
			else
			{
				// draw Y min/max
				g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
				g.drawString(yMin, 4, 190);
				g.drawString(yMax, 4, 25);

			}

			// Draw the Y-Axis label rotated by 270 degrees.
			AffineTransform at = g.getTransform();
			// Rotating 270 degrees about (-20, 200) makes the Y label read from bottom to top. The
			// saved transform is put back afterwards so that later drawing is not rotated.
			AffineTransform aft =
				AffineTransform.getRotateInstance(Math.toRadians(270),-20,200);
			g.transform(aft);
			if((isXGA))
				g.drawString(xyConfigurations.getYlabel() + "("+xyConfigurations.getYunits()+")", -60,265);
			else
				g.drawString(xyConfigurations.getYlabel() + "("+xyConfigurations.getYunits()+")", 25,250);
			g.setTransform(at);

        }

        catch (Throwable t)
        {
            System.out.println(this.getClass().getName()+".drawAnnotation:");
            this.handleException(t);
        }
    }



    /** Draws the grid. This is overridden by the subclasses.*/
    protected void drawGrid(Graphics2D g){};


    /** Draws the Zero Cursors. This is overridden by the subclasses.*/
    protected void drawZeroCursor(Graphics2D g){};


     /**
     * Method to convert the given value to its corresponding color.
     */

    protected Color getColor(int value)
    {
        // Values 1 through 15 map to PALETTE_COLOR_0 through PALETTE_COLOR_14 in order, and any
        // other value, including 0, returns null, so callers must handle a null colour.
        if(value == 1)
             return XYPlotConstants.PALETTE_COLOR_0;
        else if(value == 2)
             return XYPlotConstants.PALETTE_COLOR_1;
        else if(value ==3)
             return XYPlotConstants.PALETTE_COLOR_2;
        else if(value == 4)
             return XYPlotConstants.PALETTE_COLOR_3;
        else if(value == 5)
             return XYPlotConstants.PALETTE_COLOR_4;
        else if(value == 6)
          return XYPlotConstants.PALETTE_COLOR_5;
        else if(value ==7)
          return XYPlotConstants.PALETTE_COLOR_6;
        else if(value == 8)
          return XYPlotConstants.PALETTE_COLOR_7;
        else if(value == 9)
          return XYPlotConstants.PALETTE_COLOR_8;
        else if(value == 10)
          return XYPlotConstants.PALETTE_COLOR_9;
        else if(value == 11)
          return XYPlotConstants.PALETTE_COLOR_10;
        else if(value ==12)
          return XYPlotConstants.PALETTE_COLOR_11;
        else if(value == 13)
          return XYPlotConstants.PALETTE_COLOR_12;
        else if(value == 14)
          return XYPlotConstants.PALETTE_COLOR_13;
        else if(value == 15)
          return XYPlotConstants.PALETTE_COLOR_14;

        return null;

    }

    protected XYGridWorker getXYGridWorker()
    {
        // The worker is set from outside this class; drawAnnotations depends on it for the axis
        // arrows.
        return xYGridWorker;
    }

    public void setXYGridWorker(XYGridWorker xYGridWorker)
    {
        this.xYGridWorker = xYGridWorker;
    }

      /**
     * Draws the legend.
     */
    protected void drawLegend(Graphics2D g)
	{
		int x_Start_Value = 0;
		int y_Start_Value = 0;
		int panel_Width = 0;

		// The legend's position and swatch size depend on the display mode: at (635, 265) with
		// 10-pixel swatches on XVGA, and at (396, 150) with 8-pixel swatches otherwise.
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			 x_Start_Value = 635;
			 y_Start_Value = 265;
			 panel_Width = 10;
			 drawPanelsAndStrings(g, x_Start_Value, y_Start_Value, panel_Width);
		}
		else
		{
			g.setColor(Color.black);
			g.setColor(Color.black);
			x_Start_Value = 396;
			y_Start_Value = 150;
			panel_Width = 8;
			drawPanelsAndStrings(g, x_Start_Value, y_Start_Value, panel_Width);
		}


	}
	/**
	 * This draws two swatches 20 pixels apart, the mask zone colour labelled "Mask" above the fail
	 * colour labelled "Fail". Each label starts 15 pixels to the right with its baseline at the
	 * swatch bottom. The black outlines are drawn first and then filled over; because drawRect
	 * spans width + 1 pixels, only the right and bottom border lines stay visible.
	 */
	private void drawPanelsAndStrings(Graphics2D g, int x_Start_Value, int y_StartValue, int width)
	{
		 g.setColor(Color.black);
		 g.drawRect(x_Start_Value, y_StartValue, width, width );
		 g.drawRect(x_Start_Value, y_StartValue + 20, width, width);
		 g.setColor(XYPlotConstants.FAIL_ZONE_COLOR);
		 g.fillRect(x_Start_Value, y_StartValue, width, width );
		 g.setColor(XYPlotConstants.FAIL_COLOR);
		 g.fillRect(x_Start_Value, y_StartValue + 20, width, width);
		 g.setColor(Color.black);
		 g.setFont(XYPlotConstants.ARIAL_10_POINT_FONT);

		 g.drawString("Mask", x_Start_Value + 15, y_StartValue + width);
		 g.drawString("Fail", x_Start_Value + 15, y_StartValue + width + 20);
	}

}
