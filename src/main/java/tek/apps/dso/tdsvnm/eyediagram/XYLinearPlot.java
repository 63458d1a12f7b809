/*
 * Builds an eye-diagram density map from a captured waveform. For each decoded frame whose id
 * matches the configured trigger id, the samples around each recovered bit slice are overlaid and
 * counted into full-height and half-height hit grids, with separate grids for slices that fall in
 * the acknowledge field. Zooming in saves the current grids to files, pushes the axis ranges and
 * ratios onto a stack, narrows the window and rebuilds the grids through convertPlotData; zoomOut
 * pops that state and reloads the grids. Private helpers scan a horizontal strip of the hit grid
 * to find eye openings and a mask midpoint, and calculateHistogramPkPk measures the horizontal
 * spread of samples inside a voltage band.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import java.util.Vector;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.meas.EyeDiagramMeasurement;

/**
 * Linear-axis form of XYPlot: it fills the parent's hit grids straight from raw samples using the
 * parent's ratios, offsets and axis ranges.
 */
public class XYLinearPlot extends XYPlot
{

    protected int firstCursorIndex = 0;
    /** Stores the index to draw the second Cursor */
    protected int secondCursorIndex = 0;
    /** Starts at the most negative value so any sample exceeds it */
    protected int yMax = -2147483647;
    /** Starts at the largest possible value so any sample is below it */
    protected int yMin = 2147483647;
    
	public XYLinearPlot (XYPlotModel aModel) {
		super (aModel);
	}
	/**
	 * Adds to the counts already in the grids rather than replacing them. Any throwable is caught
	 * and printed, so the method does not throw even if conversion stops partway.
	 */
	public void convertPlotData() {
            try	{
                XYData anXYData = this.getXYPlotModel().getXYData(); 
                short[] wfmData      = anXYData.getWaveformData();
                incrementRanges (anXYData);
                                                               
                                                               
                short xPlotValue = 0;
                short yPlotValue= 0;

                // Trigger position as a fraction, so 50 becomes 0.5 and each slice centre sits
                // half a bit period after its bit boundary.
                double triggerPercent = anXYData.getTriggerPercent()/100.0;
	
                int start = 0;
                int stop = 0;
                double curHalfWidth = 0;
                double curOffset = 0;
                int [][] startPtrs = getPlotPointers();
                int [][] halfScreenPtrs = getHalfScreenPlotPointers();
                int [][] ackPtrs = getAckPointers();
                int [][] halfScreenAckPtrs = halfScreenAckPointers;
                // The ack setting is read from the measurement registered as "Eye Diagram", and
                // the cast requires that measurement to be an EyeDiagramMeasurement.
                boolean isAckReqd = ((EyeDiagramMeasurement)VNMApp.getApplication()
                    .getMeasurementsController()
                    .getMeasurement("Eye Diagram")).getIsAckRequired();
                double [] sofEdges = anXYData.getSofEdges();
                double [] eofEdges = anXYData.getEofEdges();
                double [] ackEdges = anXYData.getAckEdges();                
                // Without ack, the end-of-frame limit becomes the ack edge, so the sample loop
                // below skips every sample past the ack edge.
                if(isAckReqd == false)
                    eofEdges = ackEdges;
                
                DecodingDataStructure decodedData = anXYData.getDecodedData();
                double leftWidth = anXYData.getLeftWidth();
                double rightWidth = anXYData.getRightWidth();
                int updateCtr =1;
                int recLen = anXYData.getRecordLength();
                
                int sliceCounter = 0;
                int ackStart = -1, ackStop = -1;
                boolean isAckBit = false;
                // Frame i indexes the parallel edge arrays and the per-frame clock array in step.
                for(int i=0; i<decodedData.getNumFrames(); i++)
                {   // only frames whose id matches the configured trigger id are plotted
                    // The "ATM-1" selection compares against getId and every other selection
                    // compares against getIdForFFIT; both are converted from hex to decimal before
                    // the comparison.
                    if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection()
                    .equals("ATM-1"))
                    {   if(decodedData.getId(i) != VNMApp.
                        getApplication().getMeasurementsController()
                        .getMeasurement("Eye Diagram").convertHexToDecimal
                        (VNMApp.getApplication().getTriggerSetupConfiguration().getId()))
                            continue;
                    }
                    else
                    {   if(decodedData.getId(i) != VNMApp.
                        getApplication().getMeasurementsController()
                        .getMeasurement("Eye Diagram").convertHexToDecimal
                        (VNMApp.getApplication().getTriggerSetupConfiguration().getIdForFFIT()))
                            continue;
                    }
                    // Used as the length of one bit in samples: edge differences are divided by it
                    // and slice offsets are multiplied by it.
                    double tempDouble = anXYData.getRecClockDataRate()[i];
                    // Whole bit periods from start of frame to the ack edge. For example, edges at
                    // 100 and 1100 with a period of 50 give 20, and the two decrements below leave
                    // 18.
                    sliceCounter = (int)Math.round((ackEdges[i] - sofEdges[i])/ tempDouble);
                    sliceCounter = sliceCounter - 1;
                    sliceCounter--;
                    // Frames with fewer than two rounded periods before the ack edge are skipped.
                    if(sliceCounter < 0)
                        continue;
                    // tempValue1 marks the first slice index past the data bits. The ack test
                    // below compares j against it and the three indices after it.
                    int tempValue1 = sliceCounter;
                    // Ack window bounds are rounded to the nearest sample. When ack is not
                    // required, eofEdges already holds the ack edges, so both bounds come from the
                    // same edge.
                    ackStart = (int)(ackEdges[i]+0.5);
                    ackStop  = (int)(eofEdges[i]+0.5);
                    // With ack required, four extra slices are added so that indices tempValue1
                    // through tempValue1+3 are visited; for example, 18 becomes 22.
                    if(isAckReqd)
                    {   sliceCounter++;
                        sliceCounter++;
                        sliceCounter++;
                        sliceCounter++;
                    }
                    for(int j=0;j<sliceCounter;j++)
                    {
                        // Centre of slice j. For example, sofEdges 100, period 50, triggerPercent
                        // 0.5 and j 2 give 225.
                        curHalfWidth = sofEdges[i] + (j+triggerPercent)*tempDouble;
                        // The sample window covers leftWidth before and rightWidth after the
                        // centre, trimmed by the zoom offsets. Adding 1 to the truncated end makes
                        // stop exclusive while still covering the last partial sample.
                        start = (int)(curHalfWidth - leftWidth + leftWindowOffset);
                        stop = (int)(curHalfWidth + rightWidth - rightWindowOffset)+1;
                        // the four slices following the data bits may belong to the ack field
                        isAckBit = false;
                        // A slice counts as an ack bit only when its index is one of the four
                        // after the data bits and its centre lies inside the ack window.
                        if(j == tempValue1)
                        {   if(curHalfWidth >= ackStart && curHalfWidth <= ackStop)
                                isAckBit = true;
                        }
                        else if(j == tempValue1+1)
                        {   if(curHalfWidth >= ackStart && curHalfWidth <= ackStop)
                                isAckBit = true;
                        }
                        else if(j == tempValue1+2)
                        {   if(curHalfWidth >= ackStart && curHalfWidth < ackStop)
                                isAckBit = true;
                        }
                        else if(j == tempValue1+3)
                        {   if(curHalfWidth >= ackStart && curHalfWidth <= ackStop)
                                isAckBit = true;
                        }
                        // Fraction lost when start was truncated. Subtracting it keeps columns
                        // aligned to the exact slice centre; for example, a left edge of 172.6
                        // gives start 172 and an adjustment of 0.6.
                        double index_adjustment = curHalfWidth - leftWidth + leftWindowOffset - start;
                        // An inverted window returns from the whole method at once, so later
                        // frames and slices are not plotted.
                        if(start > stop)
                            return;
                        for(int k=start; k<stop; k++ )
                        {   if(k > eofEdges[i] && isAckReqd == false)
                                continue;
                            // Indices before the record or past its end are skipped, which handles
                            // windows that run off either end.
                            if(k<0 || k>=wfmData.length)
                                continue;
                            // Screen column is the offset from the window start, minus the
                            // fraction, divided by samples per pixel and rounded. For example,
                            // k-start 10, adjustment 0.6 and xRatio 0.5 give 19.
                            xPlotValue = (short)((((k-start)-index_adjustment)/xRatio) + 0.5);
                            // Screen row is the sample level above the y minimum, divided by
                            // levels per pixel and rounded. For example, sample 300, minimum 100
                            // and yRatio 4 give 50.
                            yPlotValue = (short)(((wfmData[k]-incr_yAxis_MinValue)/yRatio)+0.5);
                            // Points outside the WIDTH by HEIGHT grid are dropped, so samples
                            // beyond the zoomed view leave no hits.
                            if(xPlotValue>=0 && xPlotValue < XYPlotConstants.WIDTH &&
                               yPlotValue>=0 && yPlotValue < XYPlotConstants.HEIGHT)
                            {
                                // Ack slices are counted in the ack grids in addition to the main
                                // grids, not instead of them.
                                if(isAckBit && isAckReqd)
                                {
                                    ackPtrs[xPlotValue][yPlotValue]++;
                                    halfScreenAckPtrs[xPlotValue][yPlotValue/2]++;
				}
                                startPtrs[xPlotValue][yPlotValue]++;
				// The half-screen grid merges each pair of rows, so rows 50 and 51 both land in
				// row 25.
				halfScreenPtrs[xPlotValue][yPlotValue/2]++;
			}
                    } // for (int k=start; .......
                } // for (int j=0 ; j<sliceCounter ; j++)
            } // for (int i=0 ; i< numFrames ; i++)
    	} //try
        catch (Throwable t)
	{
            System.out.println(getClass().getName() + ".convertPlotData:");
            t.printStackTrace();
	}
	
        // Reached after normal completion or after a caught failure, but not after the early
        // return inside the slice loop.
        setPlottingDone(true);
    }

    
    /**
     * Sums hits in a narrow strip around the vertical centre of the grid, then finds the widest
     * run of columns with no hits and records its first column, last column and length.
     */
    private void calculateHOPenAndVOPen(int midPointOfUI)
    {
        int[][] startPtrs = getPlotPointers();
        int y = XYPlotConstants.HEIGHT/2;
        int[] midRows = new int[XYPlotConstants.WIDTH];
        
        // sum the hits in a strip 1% of the height above and below the middle
        int start = y - (int)(XYPlotConstants.HEIGHT*.01);
        // The strip extends HEIGHT*0.01 rows each side, truncated; a height of 350 gives 3 rows
        // each side, or 7 rows with both ends inclusive.
        int stop = y + (int)(XYPlotConstants.HEIGHT*.01);
        
        for(int i=0; i<XYPlotConstants.WIDTH; i++)
        {
            for(int j=start; j <=stop ; j++)
            {
                midRows[i] += startPtrs[i][j];
                
            }
        }
        
        // find the longest run of empty columns in the strip
        int consecutiveZerosStart = 0,consecutiveZerosStop = 0, numConsecutiveZeros = 0;
        int tempConsecutiveZerosStart = 0,tempConsecutiveZerosStop = 0, tempNumConsecutiveZeros = 0;
        // The inner loop moves x past the run. The outer increment then skips the non-zero column
        // that ended it, which cannot start a run anyway.
        for (int x = 0; x < XYPlotConstants.WIDTH; x++) 
             {
                 if(midRows[x] == 0)
                 {
                    tempConsecutiveZerosStart = x;
                    tempConsecutiveZerosStop = x;
                    tempNumConsecutiveZeros = 1;
                    for(x++; x<XYPlotConstants.WIDTH; x++)
                    {
                        if(midRows[x] == 0)
                        {
                            tempNumConsecutiveZeros++;
                            tempConsecutiveZerosStop = x;
                         }
                        else
                             break;
                     }
                    // A strict comparison keeps the first of several equally long runs.
                    if(tempNumConsecutiveZeros > numConsecutiveZeros)
                    {
                        numConsecutiveZeros = tempNumConsecutiveZeros;
                        consecutiveZerosStart = tempConsecutiveZerosStart;
                        consecutiveZerosStop = tempConsecutiveZerosStop;
                     }
                 }
             } // end for
        
    } // calculateHOPenAndVOPen
    
    /**
     * Builds a column histogram from a wider strip, smooths it, finds its peaks separated by empty
     * gaps, and stores the midpoint chosen from them through setMidPointOfUI.
     */
    private void identifyEyeOnWhichToPlaceMask()
    {
        int[][] startPtrs = getPlotPointers();
        int y = XYPlotConstants.HEIGHT/2;
        int[] midRows = new int[XYPlotConstants.WIDTH];
        
        // sum the hits in a strip 5% of the height above and below the middle
        int start = (int)(y - XYPlotConstants.HEIGHT*.05);
        // A height of 350 gives y 175 and a half-width of 17.5, so start truncates to 157 and stop
        // to 192, both inclusive.
        int stop = (int)(y + XYPlotConstants.HEIGHT*.05);
        
        for(int i=0; i<XYPlotConstants.WIDTH; i++)
        {
            for(int j=start; j <=stop ; j++)
            {
                midRows[i] += startPtrs[i][j];
            }
        }
                
        // smooth the column sums with a 3-point moving average
         double[] midRowsDouble = new double[XYPlotConstants.WIDTH];
         int lastPoint = midRowsDouble.length-1;
        // End columns repeat themselves in place of the missing neighbour. The sum is an int, so
        // division by 3 truncates before the result is stored as a double; for example, 1, 1 and 2
        // average to 1.
        midRowsDouble[0] = (midRows[0]+midRows[0]+ midRows[1])/3;
        midRowsDouble[lastPoint] = (midRows[lastPoint-1]+midRows[lastPoint]+ midRows[lastPoint])/3;
        
        for (int i=1; i<midRowsDouble.length-1;i++)
        {
           midRowsDouble[i] = (midRows[i-1]+midRows[i]+ midRows[i+1])/3;
        }
        
        // Room for up to 20 peaks. A value of -1 marks an unused slot, and findMidPoint counts
        // peaks by that mark.
        int [] peakIndicesArray = new int[20];
        double [] peakvaluesArray = new double[20];
        for(int i=0 ;i<peakIndicesArray.length ; i++)
        {
            peakIndicesArray[i] = -1;
            peakvaluesArray[i] = -1;
        }
        
        // locate the histogram limbs and place the mask between them
        findHistogramLimbs(midRowsDouble,2, peakIndicesArray, peakvaluesArray);
        short mp = findMidPoint(peakIndicesArray, peakvaluesArray);
        setMidPointOfUI(mp);
    }
    
    /**
     * Returns the column halfway between two adjacent peaks. With two peaks it returns the point
     * between them; with three it uses the first pair when the first peak is at least as high as
     * the third, and the second pair otherwise. Any other count prints a message and returns 0.
     */
    private short findMidPoint(int [] peakIndicesArray , double [] peakValuesArray )
    {
        // Peak Indices array containes indices of the Peaks in the histogram and hence the eye lid
        int midPoint = 0;
        int count =0;
        for(int i=0; i<peakIndicesArray.length; i++)
        {
            if(peakIndicesArray[i] != -1)
                count++;
        }
        short temp = 0;
        double middlePoint = 0.0;
        if (count == 1)
        {
            System.out.println(" The Eye Disgram has only one Limb");
            System.out.println("Class - XYLinearPlot, method - find MidPoint");
        }
        else if (count == 2)
        {
            middlePoint = peakIndicesArray[0] + 
                     (peakIndicesArray[1] - peakIndicesArray[0])/2;
            
            
            // Integer halving truncates; for example, peaks at 40 and 125 give 40 + 42 = 82.
            temp = (short)(peakIndicesArray[0] + 
                     (short)((peakIndicesArray[1] - peakIndicesArray[0])/2));
        }
        else if (count == 3)
        {
            // For example, peaks at columns 20, 120 and 220 with heights 50, 30 and 40 pick the
            // first pair and return 70.
            if (peakValuesArray[0] >= peakValuesArray[2])
            {
                middlePoint = peakIndicesArray[0] + 
                     (peakIndicesArray[1] - peakIndicesArray[0])/2;
                
                
                temp = (short)(peakIndicesArray[0] + 
                     (short)((peakIndicesArray[1] - peakIndicesArray[0])/2));
            }
            else
            {
                middlePoint = peakIndicesArray[1] + 
                     (peakIndicesArray[2] - peakIndicesArray[1])/2;
                
                temp = (short)(peakIndicesArray[1] +
                     (short)((peakIndicesArray[2] - peakIndicesArray[1])/2));
            }
        }
        else
        {
            System.out.println(" The Eye Disgram has only 3 Limbs");
            System.out.println("Class - XYLinearPlot, method - find MidPoint");
        }
        middlePoint = middlePoint * this.getXYPlotModel().getXYPlot().getXRatio() + 
            this.getXYPlotModel().getXYPlot().incr_xAxis_MinValue;
        return temp;
        
    } // find midPoint
    
    /**
     * Walks the smoothed histogram and tracks the highest column since the last gap. Once more
     * than minGap consecutive zero columns follow non-zero data, that column's index and value are
     * stored as a peak. A final peak that has no long enough gap after it is stored when the walk
     * ends.
     */
    private void findHistogramLimbs(double[] midRowsDouble , 
            int noOfEyes, int [] peakIndicesArray,double [] peakValuesArray)
    {
        // For example, a width of 350 with two eyes gives 35, so a gap needs 36 zero columns.
        int minGap = (int)(.20*midRowsDouble.length/noOfEyes);
        boolean newXover = false;
        int zeroCount = 0 , maxIndex = 0;
        double maxVal = 0.0d;
        int counter = 0;
        for(int i=0; i<midRowsDouble.length; i++)
        {
            if (midRowsDouble[i] == 0)
            {
                zeroCount++;
                // newXover ensures that each gap records at most one peak, however long the gap
                // runs.
                if(zeroCount > minGap && newXover == true)
                {
                    peakIndicesArray[counter] = maxIndex;
                    peakValuesArray[counter] = maxVal;
                    counter++;
                    newXover = false;
                    // maxVal is reset but maxIndex is not. Counts are never negative, so the next
                    // non-zero column exceeds 0 and overwrites maxIndex.
                    maxVal = 0.0d;
                }
            }
            else
            {
                if(midRowsDouble[i] > maxVal)
                {
                    maxIndex = i;
                    maxVal = midRowsDouble[i];
                }
                zeroCount = 0;
                newXover = true;
            }
        }
        // Stores the peak of a trailing non-zero stretch that reached the last column.
        if(newXover == true)
        {
            peakIndicesArray[counter] = maxIndex;
            peakValuesArray[counter] = maxVal;
        }
    }

	/**
	 * Converts the incremental axis ranges to waveform units by adding the offset and dividing by
	 * the scale, then divides each span by the grid size. For example, y from 0 to 700 with scale
	 * 1 and offset 0 over a height of 350 gives yRatio 2.
	 */
	protected void initializeShortRangesAndRatios()
	{
			wfm_short_xAxis_MaxValue = ( incr_xAxis_MaxValue + x_Axis_Offset)/x_Axis_Scale;
			wfm_short_xAxis_MinValue = ( incr_xAxis_MinValue + x_Axis_Offset)/x_Axis_Scale;
			wfm_short_yAxis_MaxValue = ( incr_yAxis_MaxValue + y_Axis_Offset)/y_Axis_Scale;
			wfm_short_yAxis_MinValue = ( incr_yAxis_MinValue + y_Axis_Offset)/y_Axis_Scale;
    xRatio = (wfm_short_xAxis_MaxValue - wfm_short_xAxis_MinValue)/XYPlotConstants.WIDTH;
	yRatio = (wfm_short_yAxis_MaxValue - wfm_short_yAxis_MinValue)/XYPlotConstants.HEIGHT;
	}

	/**
	 * Zooms to a rectangle given in screen coordinates. It saves the current grids and view state
	 * for zoomOut, moves the window offsets and axis ranges to the rectangle, and rebuilds the
	 * grids at the new resolution. At most five levels are kept.
	 */
	public void setZoomInWindow (int x1, int y1, int x2, int y2) {
            try{
                
	    // The limit is checked before anything is saved, so a sixth request leaves the view, files
	    // and stack unchanged.
	    if ((zoomInCount+1) > 5)
            {
		        zoomInCount = 5;
                firePropertyChange("zoomError",null,"Maximum Zoom In limit reached.");
                return;
		    }
	    //save to file
            saveToFile(getPlotPointers(), ZOOM_FILENAMES[zoomInCount]);
            saveToFile(getAckPointers(),ZOOM_ACK_FILENAMES[zoomInCount]);
            zoomInCount++;
            //clear pointers
            resetPreviousPointers();
            resetAckPointers();
	    XYData anXYData = this.getXYPlotModel().getXYData(); 
	    
	    // zoomOut reads these elements back by index, so their order must stay: y min, y max, x
	    // ratio, y ratio, left offset, right offset, plot file, ack file.
	    Vector vector = new Vector();
	    
	    vector.add(new Double(incr_yAxis_MinValue));
	    vector.add(new Double(incr_yAxis_MaxValue));
	    vector.add(new Double(xRatio));
	    vector.add(new Double(yRatio));
	    vector.add(new Double(leftWindowOffset));
	    vector.add(new Double(rightWindowOffset));
	    
            String filename = ZOOM_FILENAMES[zoomInCount-1];
            vector.add(filename);
            filename = ZOOM_ACK_FILENAMES[zoomInCount-1];
            vector.add(filename);
	    stack.push(vector);
		x_left = x1;
		y_left = y1;
		x_right = x2;
		y_right = y2;
		int xStart = x_left;
		int xStop = x_right;
		int yStart = y_left;
		int yStop = y_right;
		// Corners may arrive in any order, so each axis is sorted before use.
		if (xStart > xStop) {
			int temp = xStart;
			xStart = xStop;
			xStop = temp; }
		if (yStart > yStop) {
			int temp = yStart;
			yStart = yStop;
			yStop = temp; }
	    // Offsets are in samples, given by pixels times samples per pixel; for example, xStart 70
	    // with xRatio 2 adds 140 samples on the left.
	    leftWindowOffset += xStart*xRatio;
	    rightWindowOffset += (XYPlotConstants.WIDTH - xStop)*xRatio;
            // If the remaining window would be narrower than one sample, both offsets are floored
            // to widen it.
            if((2 * anXYData.getXWidth()) - rightWindowOffset
                - leftWindowOffset < 1)
            {
                leftWindowOffset = Math.floor(leftWindowOffset);
                rightWindowOffset = Math.floor(rightWindowOffset);
            }
	    incr_xAxis_MinValue = leftWindowOffset;
            // The x range spans the full window of 2*XWidth minus both offsets, starting at the
            // left offset.
            incr_xAxis_MaxValue = (2 * anXYData.getXWidth()) - rightWindowOffset 
                - leftWindowOffset + incr_xAxis_MinValue;
	    // Both new y bounds are computed from the old minimum, so the maximum must be set before
	    // the minimum is overwritten.
	    incr_yAxis_MaxValue = yStop*yRatio + incr_yAxis_MinValue;
	    incr_yAxis_MinValue = yStart*yRatio + incr_yAxis_MinValue;
            // A y range narrower than one level is widened out to whole levels.
            if((incr_yAxis_MaxValue - incr_yAxis_MinValue)<1)
            {
                 incr_yAxis_MaxValue = Math.ceil(incr_yAxis_MaxValue);
                 incr_yAxis_MinValue = Math.floor(incr_yAxis_MinValue);
            }
	    xRatio = (incr_xAxis_MaxValue - incr_xAxis_MinValue)/XYPlotConstants.WIDTH;
	    yRatio = (incr_yAxis_MaxValue - incr_yAxis_MinValue)/XYPlotConstants.HEIGHT;
		
            int [][] prev_350_350_reference = previousPointers;
            convertPlotData();
            }catch(Throwable t)
            {
                System.out.println(getClass().getName()+".setZoomInWindow:");
                t.printStackTrace();
            }
		// Runs after a zoom or a caught failure, but not after the limit return above.
		notifyUI();
	}

	/**
	 * Restores the previous level from the stack and reloads its saved grids. At level zero it
	 * only fires a zoomError property change.
	 */
	public void zoomOut () {
            try{
		XYData anXYData = this.getXYPlotModel().getXYData(); 
		if (zoomInCount == 0)  {
                    firePropertyChange( "zoomError" , null , "Maximum Zoom Out limit reached." );
                    return;
		}		
		zoomInCount--;
		Vector zoomData = (Vector)stack.pop ();
		incr_yAxis_MinValue = ((Double) zoomData.elementAt (0)).doubleValue ();
		    incr_yAxis_MaxValue = ((Double) zoomData.elementAt (1)).doubleValue ();
		    xRatio = ((Double) zoomData.elementAt (2)).doubleValue ();
		    yRatio = ((Double) zoomData.elementAt (3)).doubleValue ();
		    leftWindowOffset = ((Double) zoomData.elementAt (4)).doubleValue ();
		    rightWindowOffset = ((Double) zoomData.elementAt (5)).doubleValue ();
		    // The x range is not stored on the stack, so it is rebuilt from the restored offsets
		    // with the same formula setZoomInWindow uses.
		    incr_xAxis_MinValue = leftWindowOffset;
                    incr_xAxis_MaxValue = 2*anXYData.getXWidth() - rightWindowOffset 
                        - leftWindowOffset + incr_xAxis_MinValue;
                    // Ack grids are cleared before their saved counts are read back.
                    resetAckPointers();
                    retrieveFromFile((String)zoomData.elementAt(6),getPlotPointers(),
                        getHalfScreenPlotPointers());
                    retrieveFromFile((String)zoomData.elementAt(7),getAckPointers(),
                        halfScreenAckPointers);
                    notifyUI();
                
                }catch(Throwable t)
                {
                    t.printStackTrace();
                    System.out.println(getClass().getName()+".zoomOut:");
                }
                notifyUI();
	}

	protected void convertToDotConnectWaveform () {	}
        
        public int getZoomInCount()
		{
			return zoomInCount;
		}
        
        /**
         * Converts the voltage band to digitizer levels, then for each recovered clock edge scans
         * the sample window from both ends. Each scan takes the first sample inside both the band
         * and the horizontal percentage limits, keeping the smallest left and largest right
         * positions. Returns their difference times the horizontal scale, 0.0 if a window is
         * inverted, or -1 when right does not exceed left.
         */
        public double calculateHistogramPkPk(double yMin , double yMax,double xStartPercent,double xStopPercent)      
	{
    		XYData anXYData = this.getXYPlotModel().getXYData();
                double left = Double.MAX_VALUE, right = -Double.MAX_VALUE;
    		try{
                    // For example, yMax 0.5 with yZero 0, vertical scale 0.01 and offset 10 gives
                    // 60 levels.
                    double yMaxInDLs = (yMax - anXYData.getYZero())/anXYData.getVerticalScale();
                    yMaxInDLs += anXYData.getVerticalOffset();
                    double yMinInDLs = (yMin - anXYData.getYZero())/anXYData.getVerticalScale();
                    yMinInDLs += anXYData.getVerticalOffset();
                    short [] wfmData = anXYData.getWaveformData();
                    int start = 0;
		    int stop = 0;
		    double curHalfWidth = 0;
		    double curOffset = 0;
		    int [][] startPtrs = getPlotPointers();
                    double leftWidth = anXYData.getLeftWidth();
		    double rightWidth = anXYData.getRightWidth();
                    // Width of the zoomed window in samples. The percentage limits are measured
                    // from its left edge; for example, a width of 200 with 20% and 80% gives 40
                    // and 160.
                    double totalWidth = rightWidth + leftWidth - leftWindowOffset - rightWindowOffset;
                    double leftLimit = totalWidth*xStartPercent/100;
                    double rightLimit = totalWidth*xStopPercent/100;
                    int recEdges = anXYData.getNumberOfRecoveredClockEdges()-1;
		    int recLen = anXYData.getRecordLength();
                    double relativeJ = 0;
                    double triggerPercent = anXYData.getTriggerPercent()/100.0;
                    for(int i=0 ; i< recEdges ;i++)
                    {
                            start = (int)(curHalfWidth - leftWidth + leftWindowOffset);
                            stop = (int)(curHalfWidth + rightWidth - rightWindowOffset)+1;
                            double index_adjustment = curHalfWidth - leftWidth + leftWindowOffset - start;
                            if(start > stop)
                                return 0.0;
                            // first in-range sample from the left
                            for(int k=start; k<stop; k++ )
                            {
				if(k<0 || k>=recLen)
					continue;
                                if(wfmData[k] > yMaxInDLs || wfmData[k] < yMinInDLs)
                                    continue;
                                relativeJ = k - start - index_adjustment;
                                // Both percentage limits are exclusive, so a sample exactly on a
                                // limit is ignored.
                                if(relativeJ <= leftLimit || relativeJ >= rightLimit)
                                    continue;
                                if(relativeJ < left)
                                    left = relativeJ;
                                // Only the first qualifying sample from this end counts for this
                                // edge.
                                break;
                            }
                            // first in-range sample from the right
                            for(int k=stop; k>start; k-- )
                            {
				if(k<0 || k>=recLen)
					continue;
                                if(wfmData[k] > yMaxInDLs || wfmData[k] < yMinInDLs)
                                    continue;
                                relativeJ = k - start - index_adjustment;
                                if(relativeJ <= leftLimit || relativeJ >= rightLimit)
                                    continue;
                                if(relativeJ > right)
                                    right = relativeJ;
                                break;
                            }
		    } // for (int i=0 ; i< recEdges ; i++)
        } //try
        catch (Throwable t)
	{
            System.out.println(getClass().getName() + ".convertPlotData:");
            t.printStackTrace();
	}
        double retVal = -1;
        // A strict comparison returns -1 both when no sample qualified and when both ends met at
        // the same position.
        if(right > left)
            retVal = (right - left)*anXYData.getHorizScale();
        return retVal;
	}

}
