/*
 * Provides a transparent layer over the half-screen plot that takes mouse input and draws the
 * histogram overlay. Nothing works until setXYPlotModel supplies a model: that call caches the
 * model's zoom and cursor data and registers a new XYHalfScreenEventHandler as the mouse listener.
 * After that, paint draws the histogram outline from the zoom rectangle whenever the model has the
 * histogram on, and draws the bars too when the model asks for them. setPassEvents reaches the
 * handler, so calling it before a model is set only prints a stack trace.
 */
package tek.apps.dso.tdsvnm.eyediagram.halfscreen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;
import tek.apps.dso.tdsvnm.eyediagram.XYPointsData;

/**
 * Transparent pane over the half screen plot. It receives the mouse events
 * and draws the histogram and its rectangle.<p>
 */
public class XYHalfScreenGlassPane extends JPanel
{
    private XYPlotModel xYPlotModel;
    private XYHalfScreenEventHandler anEventHandler;
    private XYPointsData xyZoomData;
    private XYPointsData xYCursorData;

    public XYHalfScreenGlassPane()
    {
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

	private void jbInit() throws Exception {
        // A null layout means any child must be placed by hand, and turning off opacity lets the
        // plot underneath show through everywhere this pane does not draw.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 175, 175));
        this.setOpaque(false);
        
	}

    public void paint(Graphics g)
    {
		Graphics2D g2d = (Graphics2D)g;
		// The null check lets the pane be painted before a model is attached without throwing; in
		// that state it simply draws nothing.
		if ((xYPlotModel != null) && (xYPlotModel.isHistogramOn()))
        {
			drawHistogramRectangle(g2d);
			if (xYPlotModel.isDrawHistogram())
			{
				drawHistogram(g2d);
			}
        }
    }


    private void drawCrossHair(Graphics2D g2d, int x, int y)
    {
        // A zero on either axis is treated as "no point", so nothing is drawn for points on the
        // top or left edge; otherwise this draws a white cross 7 pixels wide and tall, centred on
        // (x, y).
        if((x == 0) || (y == 0))
            return;
        g2d.setColor(Color.white);
        g2d.drawLine(x - 3, y , x + 3, y);
        g2d.drawLine(x, y - 3, x, y + 3);
    }


    /**
     * Runs on every setXYPlotModel call and reads the zoom and cursor data from the newly set
     * model, so those cached references always belong to the current model.
     */
    private void initialize()
    {
        xyZoomData = xYPlotModel.getXYZoomData();
        anEventHandler = new XYHalfScreenEventHandler(this, xYPlotModel);
        xYCursorData = this.getXYPlotModel().getXYCursorData();
        this.addMouseListener(anEventHandler);
    }

    // Cursor implementation

    public XYPointsData getXYCursorData()
    {
        return xYCursorData;
    }

    public void setXYCursorData(XYPointsData xYCursorData)
    {
        this.xYCursorData = xYCursorData;
    }


    public XYPlotModel getXYPlotModel() {
		return xYPlotModel;
	}


	public void setXYPlotModel(XYPlotModel xYPlotModel)
    {
		this.xYPlotModel = xYPlotModel;
        initialize();
	}


	public void drawCrossHairNumber(Graphics2D g, int x, int y, int number)
    {
        // This uses the same zero-means-absent rule as drawCrossHair; the label sits 3 pixels
        // right of and 2 pixels above the point, clear of the cross arms.
        if((x == 0) || (y == 0))
            return;
        g.setColor(Color.white);
        g.setFont(XYPlotConstants.ARIAL_8_POINT_FONT);
        g.drawString(Integer.toString(number), x + 3, y - 2);
    }


    public void setPassEvents(boolean passEvents)
    {
        try
        {
            // The handler exists only after setXYPlotModel has run initialize, so a
            // NullPointerException here means no model was set yet.
            anEventHandler.setPassEvents(passEvents);
        }
        catch (NullPointerException ex)
        {
            System.out.println(" Null Pointer Exception while accessing EventHandler");
            ex.printStackTrace();
        }
    }


    /**
     * Draws the Histogram Rectangle.<br>
     * The Height of the histogram rectangle is always half of the zoom rectangle.
     */
    private void drawHistogramRectangle(Graphics2D g)
    {
        try
        {
            g.setStroke(XYPlotConstants.NORMAL_STROKE);
            g.setColor(XYPlotConstants.HISTOGRAM_COLOR);
            // This normalises the zoom corners so the smaller x and y form the top-left, then
            // halves the y values. For example, zoom corners (10,40) and (60,20) give x=10,
            // y=20/2=10, width=50 and height=20/2=10.
            int x = xyZoomData.getX1();
            int y = xyZoomData.getY1()/2;
            if(xyZoomData.getX1() > xyZoomData.getX2())
                x = xyZoomData.getX2();
            if(xyZoomData.getY1() > xyZoomData.getY2())
                y = xyZoomData.getY2()/2;
            int width = Math.abs(xyZoomData.getX2() - xyZoomData.getX1());
            int height = Math.abs(xyZoomData.getY2() - xyZoomData.getY1())/2;
            g.drawRect(x, y, width, height);

        }
        catch (NullPointerException ex)
        {
            System.out.println("Null Pointer Exception while accessing XYZoomData");
            ex.printStackTrace();
        }
    }

    /**
     * Draws the histogram on the Visible Part of the XYHalfScreenPanel.
     */
    public void drawHistogram(Graphics2D g)
    {
        Graphics2D g2d = g;
        int x1 = xYPlotModel.getHistStart();
        int x2 = xYPlotModel.getHistStop();
        // Bars are scaled against half of the model's maximum histogram height, which keeps them
        // within the halved rectangle height.
        float maxHistHeightInPixels = xYPlotModel.getMaxHistHeightInPixels()/2;
        int[] histogramArray = xYPlotModel.getHistogramArray();
        int maxHits = xYPlotModel.getMaxHistogramHit();

        if(histogramArray == null)
            return;

        int height = 0;
        g2d.setColor(XYPlotConstants.HISTOGRAM_COLOR);
        // The loop runs from start to stop inclusive and indexes the array by x - x1, so the array
        // needs at least x2 - x1 + 1 entries. Each bar is one pixel wide and hangs down from y=0.
        // For example, with a half height of 50, 10 hits and a maximum of 20, the bar is 25 pixels
        // tall.
        for(int x = x1; x <= x2; x++)
        {
            height = (int)(maxHistHeightInPixels * histogramArray[x - x1]/maxHits);
            g2d.fillRect(x, 0, 1, height);
        }


    }
	
	

}
