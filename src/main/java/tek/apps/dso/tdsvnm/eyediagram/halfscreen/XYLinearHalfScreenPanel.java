/*
 * Implements the linear half-screen plot on top of the base panel, fixing its size at 175 by 175.
 * Its drawGrid, which the base updatePlot calls into the waveform buffer, draws a dashed 10 by 10
 * grid and a solid border. drawZeroCursor locates the origin from the plot's axis limits, draws
 * the axis lines that fall inside the visible range, and labels the origin point.
 */
package tek.apps.dso.tdsvnm.eyediagram.halfscreen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.swing.support.ScopeInfo;

/**
 * This class stands for the Linear Panel.<p>
 */
public class XYLinearHalfScreenPanel extends  XYHalfScreenPanel
{
   /**
    * This constructor sets the panel size.
    */
    public XYLinearHalfScreenPanel()
    {
        super();
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {

        this.setPreferredSize(new Dimension(175, 175));
        this.setSize(new Dimension(175, 175));
    }

    /**
     * draw the mode independent grid
     */
    protected void drawGrid(Graphics2D g)
    {
        g.setColor(new Color(38, 79, 117));
        int xStart = 0;
        int yStart = 0;
        // Integer division truncates the spacing, so the ten lines sit at 0, d, up to 9d, and any
        // remainder is left as a wider last cell bounded by the border.
        int xDifference = XYPlotConstants.HALF_SCREEN_WIDTH/10;
        int yDifference = XYPlotConstants.HALF_SCREEN_HEIGHT/10;
        g.setStroke(dashedStroke);
        g.setColor(XYPlotConstants.GRID_COLOR);

        for(int i = 0; i< 10; i++)
        {
            g.drawLine(xStart, yStart, xStart, yStart + XYPlotConstants.HALF_SCREEN_HEIGHT);
            xStart +=xDifference;

        }
        xStart = 0; yStart = 0;
         for(int i = 0; i< 10; i++)
        {
            g.drawLine(xStart, yStart, xStart +XYPlotConstants.HALF_SCREEN_WIDTH, yStart);
            yStart += yDifference;
        }


		// A default BasicStroke is solid and 1 pixel wide. The border uses WIDTH - 1 and HEIGHT -
		// 1 so that its right and bottom edges fall inside the image.
		BasicStroke removedash = new BasicStroke();
        g.setStroke(removedash);
        g.setColor(XYPlotConstants.RECT_COLOR);
        g.drawRect(0, 0, XYPlotConstants.HALF_SCREEN_WIDTH - 1, XYPlotConstants.HALF_SCREEN_HEIGHT - 1);


    }

      /**
	   * draw the 0 cursor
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
               g.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
            else
               g.setFont(XYPlotConstants.ARIAL_8_POINT_FONT);

            // The origin's offset is (-min / unitsPerDivision) * 35, halved. For example, an X
            // range of -5 to 5 gives 1 unit per division, so 5 * 35 = 175 and 175 / 2 = 87 pixels
            // from the left. On XVGA the result is then multiplied by XGA_FACTOR.
            double xUnitPerDiv = (xyPlot.getIncr_xAxis_MaxValue() - xyPlot.getIncr_xAxis_MinValue())/10 ;
            
            int x_cord = (int)((- xyPlot.getIncr_xAxis_MinValue()/xUnitPerDiv)*35) ;
			x_cord /= 2;

            double yUnitPerDiv = (xyPlot.getIncr_yAxis_MaxValue() - xyPlot.getIncr_yAxis_MinValue())/10;
            int y_cord = (int)((- xyPlot.getIncr_yAxis_MinValue()/yUnitPerDiv)*35) ;
			y_cord /= 2;

			if(isXGA)
			{
				x_cord *= XYPlotConstants.XGA_FACTOR;
				y_cord *= XYPlotConstants.XGA_FACTOR;
			}

            int fx1 = 0;
            int fx2 = XYPlotConstants.HALF_SCREEN_WIDTH;
            // The horizontal axis is measured up from the bottom, so its screen row is the height
            // minus y_cord.
            int fy1 = XYPlotConstants.HALF_SCREEN_HEIGHT - y_cord;
            int fy2 = XYPlotConstants.HALF_SCREEN_HEIGHT - y_cord;

            int sy1 = 0;
            int sy2 = XYPlotConstants.HALF_SCREEN_HEIGHT;
            int sx1 = x_cord;
            int sx2 = x_cord;

            // Each axis line is drawn only when its range includes zero, but the "( 0, 0 )" label
            // is drawn regardless, placed 3 pixels right of and above the computed origin.
            if(xyPlot.getIncr_xAxis_MinValue() <= 0 && xyPlot.getIncr_xAxis_MaxValue() >= 0)
            	g.drawLine(sx1, sy1, sx2, sy2);

            if(xyPlot.getIncr_yAxis_MinValue() <= 0 && xyPlot.getIncr_yAxis_MaxValue() >= 0)
            	g.drawLine(fx1, fy1, fx2, fy2);

			g.drawString("( 0, 0 )", x_cord + 3, XYPlotConstants.HALF_SCREEN_HEIGHT - y_cord - 3);


		}
       catch (Throwable t)
        {
            // An exception here is reduced to a printed class name with no stack trace, and the
            // rest of the cursor drawing is skipped.
            System.out.println(this.getClass().getName()+".drawZeroCursor:");
        }


    }
}
