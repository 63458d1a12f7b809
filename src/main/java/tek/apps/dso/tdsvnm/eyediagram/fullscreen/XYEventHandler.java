/*
 * Turns mouse input on the XY plot's glass pane into model actions: drawing a histogram box,
 * zooming in to a rectangle, zooming out, or placing cursors. A press records the rectangle's
 * first corner, a drag moves the second corner, and a release clamps the corners to the plot area
 * and asks the model to build the histogram or zoom. The corners are kept both in this handler's
 * fields and in the model's zoom point data. Histogram mode is tested before zoom mode and zoom
 * mode before cursor mode, so each event triggers at most one of them. Errors are caught and
 * printed, not rethrown.
 */
package tek.apps.dso.tdsvnm.eyediagram.fullscreen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import tek.apps.dso.tdsvnm.eyediagram.XYData;
import tek.apps.dso.tdsvnm.eyediagram.XYPlot;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.XYPointsData;

/**
 *  This class handles the mouse events for the XYPlot. It deals with both
 *  mouse motion listener and mouse clicks. The actual work is done by the model.
 *
 */

public class XYEventHandler extends MouseAdapter implements MouseMotionListener
{

    /**
     * The model's zoom point record, fetched once in the constructor; press, drag and release
     * write the rectangle corners here, and a finished zoom-in sets all four to 0.
     */
    private XYPointsData xyZoomData     = null;
    private XYPlotModel  xyPlotModel    = null;
    private XYGlassPane  zoomPanel      = null;
    /**
     * zoomX1/zoomY1 hold the corner set on press and zoomX2/zoomY2 the corner set on drag or
     * release, in panel pixels; sX, sY, eX and eY are the bounds used by xLimits and yLimits.
     */
    private int          zoomX1, zoomY1, zoomX2, zoomY2, sX, sY, eX, eY;


    public XYEventHandler(XYGlassPane aPanel, XYPlotModel xyPlotModel)
    {
        zoomPanel = aPanel;
        this.setXyPlotModel(xyPlotModel);
        // The zoom data is taken from the model given here, so a later setXyPlotModel call does
        // not change which record this handler writes to.
        this.xyZoomData = xyPlotModel.getXYZoomData();
    }

    public boolean isZoomIn()
    {
        return getXyPlotModel().isZoomIn();
    }

    private void handleException(Throwable exception)
    {
        exception.printStackTrace(System.out);
    }

    /**
     * When zooming in, a rectangle under 5 pixels in both width and height counts as a click and
     * becomes a 174-pixel square centred on the first corner: press (100,100) and release
     * (102,101) give corners (13,13) and (187,187). Corners must already be in ascending order,
     * otherwise a negative width also passes the test.
     */
    public void isClick(boolean INorOUT)
    {
        try {
            if (INorOUT) // Zoom in
            {
                // Both sizes must be small, so a thin but long rectangle is still zoomed as drawn.
                if ((zoomX2 - zoomX1 < 5) && (zoomY2 - zoomY1 < 5)) // -- IS CLICK
                {
                    int tmpZx   = zoomX1;
                    int tmpZy   = zoomY1;

                    zoomX1      = zoomX1 - 87;
                    zoomY1      = zoomY1 - 87;
                    zoomX2      = tmpZx + 87;
                    zoomY2      = tmpZy + 87;
                }
            }
        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
            handleException(t);
        }
    }




    /**
     * In zoom-out mode the second corner is left alone, but the cursor readout is still
     * regenerated and the pane redrawn.
     */
    public void mouseDragged(MouseEvent e)
    {
        getXyPlotModel().setDragging(true);

        try {
            if (getXyPlotModel().isHistogramOn())
            {
                zoomX2 = e.getX();
                zoomY2 = e.getY();
                xyZoomData.setX2(zoomX2);
                xyZoomData.setY2(zoomY2);
            } else if (getXyPlotModel().isZoomOn())
            {
                if (isZoomIn())
                {
                    zoomX2 = e.getX();
                    zoomY2 = e.getY();
                    xyZoomData.setX2(zoomX2);
                    xyZoomData.setY2(zoomY2);
                }
            }

            getXyPlotModel().generateDataAtCursor();
            // Hiding the pane and showing it again makes Swing redraw it with the updated
            // rectangle.
            zoomPanel.setVisible(false);
            zoomPanel.setVisible(true);

        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".mouseDragged:");
            handleException(t);
        }
    }

    /**
     * Runs in every mode, so readouts follow the pointer without a button held; only a
     * NullPointerException from the repaint is caught.
     */
    public void mouseMoved(MouseEvent e)
    {
        getXyPlotModel().getXYMouseMoveData().setX1(e.getX());
        getXyPlotModel().getXYMouseMoveData().setY1(e.getY());

        getXyPlotModel().generateDataAtCursor();

        try {
            zoomPanel.repaint();
        } catch (NullPointerException ex) {
            System.out.println(" Null Pointer Exception while accessing zoomPanel");
            ex.printStackTrace();
        }
    }


    /**
     * Histogram mode clears the old histogram before the new box starts. Zoom-out mode records
     * nothing, because the release alone triggers the zoom out.
     */
    public void mousePressed(MouseEvent e)
    {
        try {
            if (getXyPlotModel().isHistogramOn())
            {
                getXyPlotModel().clearHistogram();
                zoomX1 = e.getX();
                zoomY1 = e.getY();
                xyZoomData.setX1(zoomX1);
                xyZoomData.setY1(zoomY1);
            } else if (getXyPlotModel().isZoomOn())
            {
                if (isZoomIn())
                {
                    zoomX1 = e.getX();
                    zoomY1 = e.getY();
                    xyZoomData.setX1(zoomX1);
                    xyZoomData.setY1(zoomY1);
                }
            }

        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".mousePressed:");
            handleException(t);
        }
    }

    /**
     *
     *  This method processes a mouse release on the plot.
     * @param e MouseEvent - contains the details of the co-ords, etc.
     *
     */

    public void mouseReleased(MouseEvent e)
    {
        // Dragging is cleared before the try block, so the model leaves the dragging state even if
        // the later steps throw.
        getXyPlotModel().setDragging(false);

        try {
            // First check if Histogram has been enabled
            if (getXyPlotModel().isHistogramOn())
            {
                // Compute the histogram data

                // zoomX1, zoomY1 -- start point of the rect
                // zoomX2, zoomY2 -- end point of the rect
                validateAndSetRectangleVertices(e, false);


                // draw the histogram
                getXyPlotModel().drawHistogram();

                XYData xyData = this.getXyPlotModel().getXYData();
                XYPlot xyPlot = this.getXyPlotModel().getXYPlot();

                XYPointsData pointsData = this.getXyPlotModel().getXYZoomData();

                // value at the top of the plot
                double plotMax = xyData.getYZero()
                        + xyData.getVerticalScale()
                          * (xyPlot.getIncr_yAxis_MaxValue() - xyData.getVerticalOffset());

                // Volts per pixel row: the plot's per-pixel ratio times the vertical scale. Each
                // edge level is plotMax minus its row times this, so plotMax 1.0, yRatio 0.01 and
                // rows Y1 = 50 and Y2 = 150 give highLevel 0.5 and lowLevel -0.5.
                double yRatio = xyPlot.getYRatio() * xyData.getVerticalScale();

                // highLevel of histogram
                double highLevel = plotMax - pointsData.getY1()*yRatio;

                // low Level of histogram
                double lowLevel = plotMax - pointsData.getY2()*yRatio;

                // The cast avoids integer division, which would give 0 for every x inside the
                // plot; x = 100 on a 500-pixel-wide plot gives 20.0.
                double leftPercent  = ((double)pointsData.getX1() / XYPlotConstants.WIDTH) * 100.0;
                double rightPercent = ((double)pointsData.getX2() / XYPlotConstants.WIDTH) * 100.0;

                // generate histogram
                getXyPlotModel().createHistogram(lowLevel, highLevel, leftPercent, rightPercent);
                // The box limits get the same four values as the histogram.
                getXyPlotModel().updateBoxLimits(lowLevel, highLevel, leftPercent, rightPercent);

            } else if (getXyPlotModel().isZoomOn())
            {
                if (isZoomIn())// Zoom in enabled
                {
                    // The rectangle is widened and clamped before zoomInPlot uses it.
                    validateAndSetRectangleVertices(e, true);

                    zoomPanel.setCursor(XYPlotConstants.WAIT_CURSOR);
                    getXyPlotModel().zoomInPlot();
                    /* reset the histogram values also  - if any */
                    getXyPlotModel().updateBoxLimits(0, 0, 0, 0);
                    zoomPanel.setCursor(XYPlotConstants.DEFAULT_CURSOR);
                    // Corners are zeroed after the zoom so the next press starts from an empty
                    // rectangle.
                    xyZoomData.setX1(0);
                    xyZoomData.setY1(0);
                    xyZoomData.setX2(0);
                    xyZoomData.setY2(0);

                } else
                {
                    // Zooming out does not use the released position.
                    getXyPlotModel().zoomOutPlot();
                    /* reset the histogram values also  - if any */
                    getXyPlotModel().updateBoxLimits(0, 0, 0, 0);
                }

                // Runs after both zoom directions.
                getXyPlotModel().resetCursorData();
                getXyPlotModel().updateCursorReadouts();

            } else if (getXyPlotModel().isCursorOn())
            {
                // Boolean indicating if one or two cursors are on the screen
                if (!getXyPlotModel().getXYConfigurations().isSecondCursorReqd())
                {
                    // mouse released locations are stored here
                    getXyPlotModel().getXYCursorData().setX1(e.getX());
                    getXyPlotModel().getXYCursorData().setY1(e.getY());
                    getXyPlotModel().generateDataAtCursor();
                } else {
                    // With two cursors, cursor number 1 moves X1/Y1 and any other number moves
                    // X2/Y2.
                    if (getXyPlotModel().getCursorNumber() == 1)
                    {
                        // mouse released locations are stored here
                        getXyPlotModel().getXYCursorData().setX1(e.getX());
                        getXyPlotModel().getXYCursorData().setY1(e.getY());
                    } else
                    {
                        getXyPlotModel().getXYCursorData().setX2(e.getX());
                        getXyPlotModel().getXYCursorData().setY2(e.getY());
                    }

                    getXyPlotModel().updateCursorReadouts();
                }
            }

            // Redraws after every mode, including when no mode is on.
            zoomPanel.setVisible(false);
            zoomPanel.setVisible(true);
        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
            handleException(t);

        }
    }

    /**
     * The release becomes the second corner. For zoom, a rectangle with no width or no height
     * becomes a half-width by half-height box in the quadrant holding the first corner. With WIDTH
     * 400, HEIGHT 300 and a press at (250,100) with the same x on release, x becomes 200..400 and
     * y 0..150, then X2 is clamped to 399. Every corner ends within 0..WIDTH-1 and 0..HEIGHT-1.
     */
    private void validateAndSetRectangleVertices(MouseEvent e, boolean adjustementNeeded)
    {
        zoomX2 = e.getX();
        zoomY2 = e.getY();

        if (adjustementNeeded)
        {
            // Adjust it, if x1 = x2 or y1 = y2
            if ((zoomX1 == zoomX2) || (zoomY1 == zoomY2))
            {
                final int HALF_WIDTH  = XYPlotConstants.WIDTH / 2;
                final int QTR_WIDTH   = XYPlotConstants.WIDTH / 4;
                final int HALF_HEIGHT = XYPlotConstants.HEIGHT / 2;
                final int QTR_HEIGHT  = XYPlotConstants.HEIGHT / 4;

                zoomX1 = (zoomX1/HALF_WIDTH)*HALF_WIDTH + QTR_WIDTH;
                zoomY1 = (zoomY1/HALF_HEIGHT)*HALF_HEIGHT + QTR_HEIGHT;
                zoomX2 = zoomX1 + QTR_WIDTH;
                zoomY2 = zoomY1 + QTR_HEIGHT;
                zoomX1 -= QTR_WIDTH;
                zoomY1 -= QTR_HEIGHT;

                xyZoomData.setX1(zoomX1);
                xyZoomData.setY1(zoomY1);
            }
        }

        // Negative corners are written to the zoom data at once; the upper clamps below are stored
        // only by the writes that follow them.
        if (zoomX1 < 0)
        {
            zoomX1 = 0;
            xyZoomData.setX1(zoomX1);
        }
        if (zoomX2 < 0)
        {
            zoomX2 = 0;
            xyZoomData.setX2(zoomX2);
        }
        if (zoomY1 < 0)
        {
            zoomY1 = 0;
            xyZoomData.setY1(zoomY1);
        }
        if (zoomY2 < 0)
        {
            zoomY2 = 0;
            xyZoomData.setY2(zoomY2);
        }

        if (zoomX1 >= XYPlotConstants.WIDTH)
            zoomX1 = XYPlotConstants.WIDTH - 1;
        if (zoomY1 >= XYPlotConstants.HEIGHT)
            zoomY1 = XYPlotConstants.HEIGHT - 1;
        if (zoomX2 >= XYPlotConstants.WIDTH)
            zoomX2 = XYPlotConstants.WIDTH - 1;
        if (zoomY2 >= XYPlotConstants.HEIGHT)
            zoomY2 = XYPlotConstants.HEIGHT - 1;

        // All four corners are written again so the upper clamps are stored before validatePoints
        // runs.
        xyZoomData.setX1(zoomX1);
        xyZoomData.setY1(zoomY1);
        xyZoomData.setX2(zoomX2);
        xyZoomData.setY2(zoomY2);

        xyZoomData.validatePoints();
    }


    /**
     *  Method orders the zoom x,y co-ordinates, widens them if the zoom was a click
     *  and repaints the parent of the zoom panel.
     *
     */

    public void sendZoomCoordinatesToModel()
    {
        // Changes only this handler's corner fields; xyZoomData is not written here.
        try {

            // x1, x2, y1, y2 must be in ascending order

            if (zoomX1 > zoomX2) // x1 > x2 => switch them
            {
                int temp = zoomX1;

                zoomX1 = zoomX2;
                zoomX2 = temp;
            }

            if (zoomY1 > zoomY2) // y1 > y2 => switch them
            {
                int temp = zoomY1;

                zoomY1 = zoomY2;
                zoomY2 = temp;
            }

            // Ordering must come first because isClick treats the corners as ascending.
            isClick(isZoomIn());

            if (isZoomIn())
            {
            } else
            {
            }

            zoomPanel.getParent().repaint();
        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
            handleException(t);

        }
    }

    /**
     * Clamps into sX..eX; the lower bound is tested first, so if sX exceeds eX a value below sX
     * returns sX. yLimits does the same with sY and eY.
     */
    private int xLimits(int apoint)
    {
        try {
            if (apoint < sX)
                apoint = sX;
            else if (apoint > eX)
                apoint = eX;
        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
            handleException(t);

        }

        return apoint;
    }

    private int yLimits(int apoint)
    {
        try {
            if (apoint < sY)
                apoint = sY;
            else if (apoint > eY)
                apoint = eY;
        } catch (Throwable t)
        {
            System.out.println(getClass().getName() + ".propertyChange:");
            handleException(t);

        }

        return apoint;
    }

    public XYPlotModel getXyPlotModel()
    {
        return xyPlotModel;
    }

    public void setXyPlotModel(XYPlotModel xyPlotModel)
    {
        this.xyPlotModel = xyPlotModel;
    }
}
