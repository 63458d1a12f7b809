/*
 * Paints the plot background: a dashed grid of ten vertical and ten horizontal lines sized from
 * XYPlotConstants, then two filled seven-point arrows. Each polygon builder returns a new
 * coordinate array offset from one starting coordinate, and drawArrows pairs the matching x and y
 * builders for each arrow. Both drawing methods leave the Graphics2D colour changed.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.Graphics2D;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;

public class XYGridWorker 
{
    
    public XYGridWorker ()
    {
        super();
    }
    
    public void drawLinearGrid(Graphics2D g)
    {
        try
        {
                int wx = 0;
                int wy = 0;
                // Both line sets use this spacing, taken from the width; for a width of 500 it is
                // 50, so lines fall at 0, 50, ... 450 and none at the far edge.
                int difference = XYPlotConstants.WIDTH / 10;
            
            g.setColor(XYPlotConstants.GRID_COLOR);
    
                g.setStroke(XYPlotConstants.DASHED_STROKE);
                for (int i = 0; i < 10; i++)
                {
                    g.drawLine (wx, 0, wx, XYPlotConstants.HEIGHT);
                    wx += difference;
                }
                wx = 0;
                for (int i = 0; i < 10; i++)
                {
                    g.drawLine (wx, wy, XYPlotConstants.WIDTH, wy);
                    wy +=  difference;
                }
                
                // This reset of the stroke is skipped if a drawing call throws, because the catch
                // only prints the class and method name.
                g.setStroke(XYPlotConstants.NORMAL_STROKE);
        }
        catch (Throwable t)
        {
            System.out.println (getClass().getName() + ".drawLinearGrid:");
        }
    }
    
    
    public int[] getUpArrowXPolygon(int start)
    {
        // With the y offsets of getUpArrowYPolygon these points form a tip at the start, a head
        // widening down to y+5 and a shaft ending at y+12.
        int[] xLocs = new int[] {start, start + 5, start + 2, 
            start + 2, start - 2, start - 2, start - 6};
        return xLocs;
    }
    
    
    public int[] getUpArrowYPolygon(int start)
    {
        int[] yLocs = new int[] {start, start + 5, start + 5, 
            start + 12, start + 12, start + 5, start + 5};
        return yLocs;
    }
    
    public int[] getRightArrowXPolygon(int start)
    {
        // With getRightArrowYPolygon this gives a shaft from x to x+7 and a head reaching its tip
        // at x+13, y+2.
        int[] xLocs = new int[] {start, start + 7, start + 7, 
            start + 13, start + 7, start + 7, start};
        return xLocs;
    }
    
    
    public int[] getRightArrowYPolygon(int start)
    {
        int[] yLocs = new int[] {start, start, start - 3, 
            start + 2, start + 7, start + 4, start + 4};
        return yLocs;        
    }
    
    
    public void drawArrows(Graphics2D g, int xStartUpArrow,
        int yStartUpArrow, int xStartRightArrow, int yStartRightArrow)
    {
        g.setColor(XYPlotConstants.ARROW_COLOR);
        int xlocs[] = getUpArrowXPolygon (xStartUpArrow);
        int ylocs[] = getUpArrowYPolygon (yStartUpArrow);
        g.fillPolygon (xlocs, ylocs, xlocs.length);
        xlocs = getRightArrowXPolygon (xStartRightArrow);
        ylocs = getRightArrowYPolygon (yStartRightArrow);
        g.fillPolygon (xlocs, ylocs, xlocs.length);
    }
}
