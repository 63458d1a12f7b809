/*
 * Abstract base for an eye-diagram plotter that keeps per-pixel grids of hit data (start, ack,
 * previous and half-height copies) plus a linked index array, pointers, whose entries chain
 * samples together. Subclasses fill the grids through convertPlotData and handle zooming. This
 * class sets the unzoomed axis ranges, writes and reads grids as raw ints, and picks the live
 * grids or their snapshots according to zoomInCount. It also turns a mouse position into a cursor
 * chain and reports plot, cursor and error events to PropertyChangeListeners.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Stack;

public abstract class XYPlot
{
	
	private PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	public static final String UPDATE_UI_PLOT = "updateUIPlot";
	public static final String UPDATE_UI_CURSOR = "updateUICursor";
	public static final String ZOOM_ERROR = "zoomError";
	public static final String CURSOR_ERROR = "cursorError";
	protected double y_Axis_Scale;
	protected double y_Axis_Offset;
	protected double x_Axis_Scale;
	protected double x_Axis_Offset;
	protected double incr_xAxis_MaxValue;
	protected double incr_xAxis_MinValue;
	protected double incr_yAxis_MaxValue;
	protected double incr_yAxis_MinValue;
	/**
	 * Linked index array: pointers[idx] holds the next sample index in a chain and 0 ends it.
	 * Nothing here allocates it, so a subclass must assign it before resetPointers,
	 * updateCursorArraySize or updateWfmIndexArray run.
	 */
	protected int[] pointers;
	/**
	 * Screen grid indexed [x][y]; a non-zero cell is used as the start index of a chain in
	 * pointers (see updateCursorArrayStartIndex), and 0 means the pixel is empty.
	 */
	protected int[][] startPointers;
	protected int[][] ackPointers;
	protected int[][] prevAckPointers;
	/**
	 * Snapshot of startPointers made by copyStartToPrevious; the getters serve it instead of the
	 * live grid while zoomInCount is above zero.
	 */
	protected int[][] previousPointers;
    /**
     * Half-height grids: each cell [i][k] sums source rows 2k and 2k+1.
     */
    protected int[][] halfScreenStartPointers;
    protected int[][] halfScreenAckPointers;
    protected int[][] previousHalfScreenPointers;
	protected int x_left = XYPlotConstants.X_START;
	protected int y_left = XYPlotConstants.Y_START;
	protected int x_right = XYPlotConstants.X_END;
	protected int y_right = XYPlotConstants.Y_END;
	/**
	 * Number of zoom steps taken; any value above zero makes the getters return the previous*
	 * snapshots and makes incrementRanges keep the current ranges.
	 */
	protected int zoomInCount;
	/**
	 * Zoom history used by subclasses; resetZoom and resetAll only clear it.
	 */
	protected Stack stack = new Stack();
	protected int prevXPlotValue = 0;
	protected int prevYPlotValue = 0;
	protected double xRatio;
	protected double yRatio;
	/**
	 * Fixed paths of zoom data files; clearZoomFiles deletes the ones that exist.
	 */
	protected static String[] ZOOM_FILENAMES = 
	{"c:\\file1.txt", "c:\\file2.txt", "c:\\file3.txt", "c:\\file4.txt", "c:\\file5.txt"};
    protected static String[] ZOOM_ACK_FILENAMES = 
    {"c:\\fileAck1.txt", "c:\\fileAck2.txt", "c:\\fileAck3.txt", "c:\\fileAck4.txt", "c:\\fileAck5.txt"};
	protected double wfm_short_xAxis_MaxValue;
	protected double wfm_short_xAxis_MinValue;
	protected double wfm_short_yAxis_MaxValue;
	protected double wfm_short_yAxis_MinValue;
	protected int zoomDataLength;
	protected double leftWindowOffset = 0;
	protected double rightWindowOffset =0;
	private XYPlotModel xYPlotModel;
	private int cursorStartIndex = 0;                   
	private int cursorArraySize;
	private int[] wfmIndexArray;
	private boolean dotConnectConversionDone;
	private boolean plottingDone;
	private short midPointOfUI;
	private double dataJitter = 0.0;

	
	/**
	 * Sets the axis ranges and ratios from the data when not zoomed in.
	 */
	protected void incrementRanges(XYData anXYData)
	{

		// Returns early while zoomed so a reset does not overwrite the zoomed ranges; resetZoom
		// therefore sets zoomInCount to 0 before calling this.
		if (zoomInCount != 0)
		{
			return;
		}

		double incrXData = 0;

		 // The x axis spans two widths of the data, starting at zero, and the window offsets are
		 // cleared.
		 incr_xAxis_MaxValue = 2*(anXYData.getXWidth());
		incr_xAxis_MinValue = 0.0;
		leftWindowOffset = 0;
		rightWindowOffset = 0;

		// Pads the y range by a quarter of the swing on each side; e.g. min -0.5, max 0.5, swing
		// 1.0 gives -0.75 to 0.75, so yRatio = 1.5 / HEIGHT data units per pixel.
		incr_yAxis_MaxValue = anXYData.getYdataMax() + 0.25*(anXYData.getVSwing());
		incr_yAxis_MinValue = anXYData.getYdataMin() - 0.25*(anXYData.getVSwing());
		// xRatio is data units per pixel across the full plot width; e.g. x width 10 gives 20 /
		// WIDTH.
		xRatio = 2*(anXYData.getXWidth()) / XYPlotConstants.WIDTH;
		yRatio = (incr_yAxis_MaxValue - incr_yAxis_MinValue) / XYPlotConstants.HEIGHT;
	}

	/**
	 * Notify the property change listeners with UPDATE_UI_PLOT
	 */
	public void notifyUI()
	{
		firePropertyChange(UPDATE_UI_PLOT, null, null);
	}

	/** initialize the XYPlot object.
	 */
	private void initialize()
	{
		// Needs the model to be set, which is why the constructor calls setXYPlotModel before
		// initialize.
		getXYPlotModel().getXYData().getRecordLength();

		// All full-size grids are WIDTH by HEIGHT and start zeroed; the half-screen grids use the
		// HALF_SCREEN dimensions.
		startPointers = new int[XYPlotConstants.WIDTH][XYPlotConstants.HEIGHT];
		previousPointers = new int[XYPlotConstants.WIDTH][XYPlotConstants.HEIGHT];
		ackPointers = new int[XYPlotConstants.WIDTH][XYPlotConstants.HEIGHT];
        prevAckPointers = new int [XYPlotConstants.WIDTH][XYPlotConstants.HEIGHT];
        halfScreenStartPointers = new 
              int[XYPlotConstants.HALF_SCREEN_WIDTH][XYPlotConstants.HALF_SCREEN_HEIGHT];
        halfScreenAckPointers = new 
              int[XYPlotConstants.HALF_SCREEN_WIDTH][XYPlotConstants.HALF_SCREEN_HEIGHT];
        previousHalfScreenPointers = new 
              int[XYPlotConstants.HALF_SCREEN_WIDTH][XYPlotConstants.HALF_SCREEN_HEIGHT];

	}
	
	public XYPlot(XYPlotModel aModel)
	{
		setXYPlotModel(aModel);	
		initialize();
	}
	
	public abstract void convertPlotData();
	public abstract void setZoomInWindow(int x, int y, int width, int height);
	public abstract void zoomOut();
	protected abstract void convertToDotConnectWaveform();
	protected abstract void initializeShortRangesAndRatios();
	
	
	public void setXYPlotModel(XYPlotModel xYPlotModel)
	{
		this.xYPlotModel = xYPlotModel;
	}
	
	public XYPlotModel getXYPlotModel()
	{
		return xYPlotModel;
	}

	/**
	 * Access method to instance variable.
	 */
	public double getIncr_xAxis_MaxValue()
	{
		return incr_xAxis_MaxValue;
	}
	/**
	 * Set up x-axis max value.
	 */
	public void setIncr_xAxis_MaxValue(double incr_xAxis_MaxValue)
	{
		this.incr_xAxis_MaxValue = incr_xAxis_MaxValue;
	}
	/**
	 *  Access method to instance variable.
	 */
	public double getIncr_xAxis_MinValue()
	{
		return incr_xAxis_MinValue;
	}
	/**
	 * set up x-axis min. value.
	 */
	public void setIncr_xAxis_MinValue(double incr_xAxis_MinValue)
	{
		this.incr_xAxis_MinValue = incr_xAxis_MinValue;
	}
	/**
	 * set y-axis max value.
	 */
	public void setIncr_yAxis_MaxValue(double incr_yAxis_MaxValue)
	{
		this.incr_yAxis_MaxValue = incr_yAxis_MaxValue;
	}
	/**
	 * Access method to instance variable.
	 */
	public double getIncr_yAxis_MaxValue()
	{
		return incr_yAxis_MaxValue;
	}
	/**
	 * Access method to instance variable.
	 */
	public double getIncr_yAxis_MinValue()
	{
		return incr_yAxis_MinValue;
	}
	/**
	 * set y-axis min value..
	 */
	public void setIncr_yAxis_MinValue(double incr_yAxis_MinValue)
	{
		this.incr_yAxis_MinValue = incr_yAxis_MinValue;
	}
	/**
	 * This method stores the current plot points as the previous plot points.
	 */
	public void copyStartToPrevious()
	{
		for (int i=0; i<XYPlotConstants.WIDTH; i++)
		{
			for (int j=0; j<XYPlotConstants.HEIGHT; j++)
			{
				previousPointers[i][j] = startPointers[i][j];		
			}
		}
	}

	/**
	 * This method reads a hit count array from a file into ptrs and
	 * accumulates it into the half screen array halfscrPtrs.
	 */
	public void retrieveFromFile(String fileName, int[][] ptrs, int [][] halfscrPtrs)
	{
		try
		{	
			// The file must hold WIDTH*HEIGHT ints in the column-major order saveToFile writes; a
			// short file throws EOFException, which is printed and leaves ptrs partly filled.
			FileInputStream istream = new FileInputStream(fileName);
			DataInputStream  dis = 
				new DataInputStream(new BufferedInputStream(istream, 512000));
			
			// Clears the half-screen target first because the loop below accumulates into it.
			for (int i = 0; i < XYPlotConstants.HALF_SCREEN_WIDTH; i++)
			{
				for (int j = 0; j < XYPlotConstants.HALF_SCREEN_HEIGHT; j++)
				{
					halfscrPtrs[i][j] = 0;
				}
			}
			int size = 0;
			for (int i=0; i<XYPlotConstants.WIDTH; i++)
			{
				for (int j=0; j<XYPlotConstants.HEIGHT; j++)
				{
					ptrs[i][j] = dis.readInt();
					// Folds two rows into one: rows 4 and 5 of column i both add into
					// halfscrPtrs[i][2].
					halfscrPtrs[i][j/2] = halfscrPtrs[i][j/2] + ptrs[i][j];
				}
			}
			dis.close();
			istream.close();
		}

		catch(Throwable t)
		{
			t.printStackTrace();
			System.out.println(getClass().getName() + ".retrieveFromFile:");
		}
	}
	
	/**
	 * This method saves the hit count array into a file.
	 */
	public void saveToFile(int[][] ptrs, String filename)
	{
		try
		{
			int size = 0;						
			FileOutputStream  ostream  = new FileOutputStream (filename);
			DataOutputStream  dos = new DataOutputStream(new BufferedOutputStream(ostream, 
					512000));
			// Writes column by column, x outer and y inner, the order retrieveFromFile reads back.
			for (int i=0; i<XYPlotConstants.WIDTH; i++)
			{
				for (int j=0; j<XYPlotConstants.HEIGHT; j++)
				{
					dos.writeInt(ptrs[i][j]);
				}
			}
			dos.flush();
			ostream.close();
		}
		
		catch(Throwable t)
		{
			t.printStackTrace();
			System.out.println(getClass().getName() + ".saveToFile:");
		}
	}

	/**
	 * Access method to the variable.
	 */
	public int[][] getStartPointers()
	{
		return startPointers;
	}

	/**
	 * Access method to the variable.
	 */
	public int[][] getAckPointers()
	{
	      // While zoomed, the ack snapshot is served so the display keeps the data from before the
	      // zoom.
	      if (zoomInCount > 0)
	      {
              return prevAckPointers;
	      }
	      else
	      {
	          return ackPointers;
	      }
	}

    /**
     * Grid used for display and cursor search: the previousPointers snapshot when zoomed,
     * otherwise the live start grid.
     */
    public int[][] getPlotPointers()
    {
          if (zoomInCount > 0)
          {
              return previousPointers;
          }
          else
          {
              return getStartPointers();
          }
    }

	public void addPropertyChangeListener(String pname, PropertyChangeListener listener)
	{
		propertySupport.addPropertyChangeListener(pname, listener);
	}

	public void removePropertyChangeListener(String pName, PropertyChangeListener listener)
	{
		propertySupport.removePropertyChangeListener(pName, listener);
	}

	public void firePropertyChange(String pName, Object oldValue, Object newValue)
	{
		propertySupport.firePropertyChange(pName, oldValue, newValue);
	}
	
	public void resetStartPointers()
	{
        for (int i=0; i<XYPlotConstants.WIDTH; i++)
        {
            for (int j=0; j<XYPlotConstants.HEIGHT; j++)
            {
                startPointers[i][j] = 0;
            }
        }
        for (int i=0; i<XYPlotConstants.HALF_SCREEN_WIDTH; i++)
        {
            for (int j=0; j<XYPlotConstants.HALF_SCREEN_HEIGHT; j++)
            {
                halfScreenStartPointers[i][j] = 0;
            }
        }
        // Also resets the last plotted coordinates so the next conversion does not start from
        // stale positions.
        prevXPlotValue = 0;
        prevYPlotValue = 0;
 	}
	
	public void resetAckPointers()
	{
        for (int i=0; i<XYPlotConstants.WIDTH; i++)
        {
            for (int j=0; j<XYPlotConstants.HEIGHT; j++)
            {
                ackPointers[i][j] = 0;
            }
        }
        for (int i=0; i<XYPlotConstants.HALF_SCREEN_WIDTH; i++)
        {
            for (int j=0; j<XYPlotConstants.HALF_SCREEN_HEIGHT; j++)
            {
                halfScreenAckPointers[i][j] = 0;
            }
        }
	}
	
    /**
     * Access method to the variable.
     */
    public int[][] getHalfScreenPlotPointers()
    {
          if (zoomInCount > 0)
          {
              return previousHalfScreenPointers;
          }
          else
          {
              return halfScreenStartPointers;
          }
    }

	/**
	 * Unlike the other getters, this always returns the live half-screen ack grid, whatever the
	 * zoom state.
	 */
	public int[][] getHalfScreenAckPointers()
	{
		return halfScreenAckPointers;
	}
	
	/**
	 * Order matters: offsets, files, stack and count are reset before incrementRanges, because it
	 * skips its work while zoomInCount is non-zero. The plot is then reconverted at full range,
	 * the model's zoom data is reset and listeners are told to repaint.
	 */
	public void resetZoom()
	{
		leftWindowOffset = 0;
		rightWindowOffset = 0;
		clearZoomFiles();
		stack.clear();
		zoomInCount = 0;
		resetAckPointers();
		incrementRanges(getXYPlotModel().getXYData());
		convertPlotData();
		getXYPlotModel().resetZoomData();
		notifyUI();		
	}
	
	/**
	 * This method resets the ranges, zoom state and the ack, start and previous pointers.
	 */
	public void resetAll()
	{
		clearRanges();
		clearZoomFiles();
		stack.clear();
		zoomInCount = 0;
		resetStartPointers();
		resetPreviousPointers();
		resetAckPointers();
		stack.clear();
		zoomInCount = 0;
		cursorArraySize = 0;
		cursorStartIndex = 0;
	}
	
	private void clearRanges()
	{
		// set Ranges to zero
	
		incr_xAxis_MaxValue = 0;
		incr_xAxis_MinValue = 0;
		incr_yAxis_MaxValue = 0;
		incr_yAxis_MinValue = 0;
	}
	
	private void clearZoomFiles()
	{
		int size = ZOOM_FILENAMES.length;
		for (int i=0; i<size; i++)
		{
			File file = new File(ZOOM_FILENAMES[i]);
			if(file.exists())
			{
				file.delete();						
			}
		}
	}
	
	/**
	 * Notifies the listeners with the current cursor array size.
	 */
	public void updateResults(int x, int y, int width, int height)
	{
		// The position arguments are not used; the event carries the current cursorArraySize as
		// its new value.
		try
		{
			updateUICursor(cursorArraySize);
		}
		catch(Throwable t)
		{
			System.out.println(getClass().getName() + ".updateResults:");
			t.printStackTrace();
		}
	}
	
	public void updateUICursor(int size)
	{
		// The old value is null, so PropertyChangeSupport fires this even when the size has not
		// changed.
		propertySupport.firePropertyChange(UPDATE_UI_CURSOR, null, new Integer(size));
	}

	/**
	 * Sets the cursor to the first plotted point near the given position.
	 */
	public void updateNearestResults(int x, int y, int width, int height)
	{
		int extra = 5; // used to locate a 10 pixels wide area around the mouse point.				
		try
		{
			// Builds a search box 5 pixels around the point and clamps it to the grid; e.g. x=100
			// scans columns 95 to 104, since the stop bound is exclusive.
			int xStart = x - extra;
			int yStart = y - extra;
			int xStop = x + extra;
			int yStop = y + extra;

			if(xStart > xStop)
			{
				int temp = xStart;
				xStart = xStop;
				xStop = temp;
			}

			if(yStart > yStop)
			{
				int temp = yStart;
				yStart = yStop;
				yStop = temp;
			}
			if(xStart < 0)
				xStart = 0;
			if(yStart < 0)
				yStart = 0;
			if(xStop >= width)
				xStop = width-1;
			if(yStop >= height)
				yStop = height-1;
			
			int[] wfmPointers = pointers;
			int[][] cursorStartPointers = getPlotPointers();
			
			// Find out the first non-zero count from the cursorStartPointers array.
			int x1 = x;
			int y1 = y;
			int index = 0;
			// Scans column by column, then down each column, and stops at the first non-zero cell,
			// so the leftmost hit with the smallest y wins.
			search:
			for (int i = xStart; i < xStop; i++)
			{
			    for (int j = yStart; j < yStop; j++)
			    {
				    index = cursorStartPointers[i][j];
				    if (index != 0)
				    {
					    x1 = i;
					    y1 = j;
					    break search;
				    }
			    }
			}

			// The cursor is stored even when no hit was found; in that case x1,y1 remain the
			// clicked point.
			xYPlotModel.getXYCursorData().setX1(x1);
			// This is inverted as of numerical y value from top of the coordinate system.
			xYPlotModel.getXYCursorData().setY1(height - y1); 
			
    
			// No hit in the box leaves the cell at zero, so listeners get CURSOR_ERROR with a
			// message. An exception, e.g. from a point outside the grid, is printed instead.
			if (getPlotPointers()[x1][y1] == 0)
			{
				firePropertyChange(CURSOR_ERROR, null, "Data point(s) are not properly selected.");
				return;
			}
		}
		catch(Throwable t)
		{
			System.out.println(getClass().getName() + ".updateNearestResults:");
			t.printStackTrace();
		}
	}

	/**
	 * Updates cursor array start index. 
	 */
	public void updateCursorArrayStartIndex(int x, int y)
	{
		// The grid cell value becomes the head of the chain in pointers; an empty cell gives 0,
		// and updateCursorArraySize then returns 0.
		setCursorStartIndex(getPlotPointers()[x][y]);
	}

	public void setCursorStartIndex(int cursorStartIndex)
	{
		this.cursorStartIndex = cursorStartIndex;
	}

	public int getCursorStartIndex()
	{
		return cursorStartIndex;
	}
	/**
	 * This method calculates the index array for the waveform pointers.
	 */
	public void updateWfmIndexArray()
	{
		// Call updateCursorArraySize first: this walks exactly that many links. E.g. start 7 with
		// pointers[7]=12 and pointers[12]=0 gives [7, 12].
		int[] wfmPointers = pointers;
		wfmIndexArray = new int[getCursorArraySize()];
		int idx = getCursorStartIndex();
		for (int i =0; i<getCursorArraySize(); i++)
		{
			wfmIndexArray[i] = idx;
			idx = wfmPointers[idx];
		}	
	}

	/**
	 * This method calculates cursor array size from the cursor array start index.
	 */
	public void updateCursorArraySize()
	{
		// Counts links from the start index until a 0 entry; e.g. 7 -> 12 -> 0 gives size 2. A
		// chain that never reaches 0 would loop forever.
		int[] wfmPointers = pointers;
		int size =0;
		int idx = getCursorStartIndex();
		while(idx!=0)
		{
			size++;
			idx = wfmPointers[idx];
		}
		setCursorArraySize(size);
	}
	/**
	 * This sets the cursor array size.
	 */
	public void setCursorArraySize(int cursorArraySize)
	{
		this.cursorArraySize = cursorArraySize;
	}

	public int getCursorArraySize()
	{
		return cursorArraySize;
	}
	/**
	 * This method returns the number of zoomIn steps.
	 */
	public int getZoomInCount()
	{
		return zoomInCount;
	}
	/**
	 * This method returns the waveform index array.
	 */ 

	public int[] getWfmIndexArray()
	{
		return wfmIndexArray;
	}
	/**
	 * This method sets the dot connect conversion done flag.
	 */

	public void setDotConnectConversionDone(boolean dotConnectConversionDone)
	{
		this.dotConnectConversionDone = dotConnectConversionDone;
	}
	/**
	 * This method gets the dot connect conversion done flag setting.
	 */
	public boolean isDotConnectConversionDone()
	{
		return dotConnectConversionDone;
	}
	/**
	 * This method sets the plotting done flag.
	 */
	public void setPlottingDone(boolean plottingDone)
	{
		this.plottingDone = plottingDone;
	}
	/**
	 * This method gets the plotting done flag setting.
	 */
	public boolean isPlottingDone()
	{
		return plottingDone;
	}
	
	/**
	 *  Method to reset the dot connect pointers.
	 */
	public void resetPointers()
	{
		// Zeroes every link, which ends every chain at once.
		for(int i = 0; i < pointers.length; i++)
		{
			pointers[i] = 0;
		}
	
	}

	public void resetPreviousPointers()
	{
          // Clears all three snapshot grids (plot, ack and half-screen) that the getters serve
          // while zoomed.
          for (int i=0; i<XYPlotConstants.WIDTH; i++)
          {
              for (int j=0; j<XYPlotConstants.HEIGHT; j++)
              {
                  previousPointers[i][j] = 0;
              }
          }

          for (int i=0; i<XYPlotConstants.WIDTH; i++)
          {
              for (int j=0; j<XYPlotConstants.HEIGHT; j++)
              {
                  prevAckPointers[i][j] = 0;
              }
          }
          for (int i=0; i<XYPlotConstants.HALF_SCREEN_WIDTH; i++)
          {
              for (int j=0; j<XYPlotConstants.HALF_SCREEN_HEIGHT; j++)
              {
                  previousHalfScreenPointers[i][j] = 0;
              }
          }
	}
	
   public double getWfm_short_xAxis_MaxValue()
   {
	   return wfm_short_xAxis_MaxValue;
   }
   
  
   public double getWfm_short_xAxis_MinValue()
   {
	   return wfm_short_xAxis_MinValue;
   }
   public double getWfm_short_yAxis_MaxValue()
   {
	   return wfm_short_yAxis_MaxValue;
   }

   public double getWfm_short_yAxis_MinValue()
   {
	   return wfm_short_yAxis_MinValue;
   }
   
   /**
    * Access method of xRatio.
    */
   public double getXRatio()
   {
   	return xRatio;
   }
   
   /**
    * Access method of yRatio
    */
   
   public double getYRatio()
   {
   	return yRatio;	
   }
   
   /**
   * Access method of leftWindowOffset.
   */   
   public double getLeftWindowOffset()
   {
   	return leftWindowOffset;
   }
   


   public short getMidPointOfUI()
   {
       return midPointOfUI;
   }

   public void setMidPointOfUI(short midPointOfUI)
   {
       this.midPointOfUI = midPointOfUI;
   }	
   /**
    * Method to get the jitter in the data.
    */
   public double getDataJitter()
   {
   	return this.dataJitter;
   }
   
   public void setDataJitter(double dataJitter)
   {
   	this.dataJitter = dataJitter;
   }


}
