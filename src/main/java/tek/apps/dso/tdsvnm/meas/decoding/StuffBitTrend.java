/*
 * Draws a stuff-bit trend into a short-sample waveform and exports it to a scope location.
 * exportPlot, or exportPlotNewThread directly, saves the samples to a temp file, flattens them to
 * their midpoint, and paints each stuff bit found by the CAN decoder as a pulse at the maximum
 * level. It then hands the buffer to the scope exporter and reads the saved samples back. The
 * decoder, waveform, source and export location are set through the setters before export.
 * Horizontal divisions come from the reference's scale or the scope's reply, and an 8-division
 * display widens the exported record.
 */
package tek.apps.dso.tdsvnm.meas.decoding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import tek.api.gpib.GpibDevice;
import tek.api.tds.waveform.ScopeWaveformExporter;
import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.api.tds.waveform.WaveformExportException;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.VerticalSystemInterface;
import tek.apps.dso.proxies.WfmpreSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.util.VNMException;

public class StuffBitTrend 
{
    /**
     * Horizontal division count of the source display; 10 until setSource recomputes it, and a
     * value of 8 switches the export to a padded record length.
     */
    private int noOfHorizDivisions = 10;
    /**
     * Export start offset computed for 8-division displays; it keeps its value after each export.
     */
    private int zeroOffsetFor8Divs = 0;
    private int recordLengthFor8Divs = 2500;

    /**
     * Shared sample buffer that is drawn into, exported and restored in place; saveData and
     * retrieveData read and write its array directly.
     */
    private StaticAllocatedShortWaveform shortWfm; 

    private CANDecoder decoder;

    private String exportLocation;
    private String sourceWfm;
    /**
     * Refreshed from the waveform length at the start of every export.
     */
    private int sourceWfmLength = 0;


    public void exportPlot() throws VNMException
    {
            // The wait request stays set for the whole export and is cleared once
            // exportPlotNewThread returns or throws.
            ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().getAWaitMonitor().setWaitRequest(true);
            try
            {
                exportPlotNewThread();
            }
            finally
            {
                ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().getAWaitMonitor().setWaitRequest(false);
            }
    }

    /**
     * exportPlotNewThread
     *
     * Saves the waveform data to a temporary file, draws the stuff-bit
     * plot into the waveform, exports it to the export location and
     * then restores the saved waveform data.
     */
    public void exportPlotNewThread() throws VNMException
    {
        // The temp file holds the samples from before drawing, so both the success path and the
        // exception path can read the original samples back.
        saveData(DefaultValues.DEFAULT_TEMP_DIRECTORY
                                         + File.separator + "data.dat");

        GpibDevice myDevice      = ScopeProxyRegistry.getRegistry().getGpibDevice();
        int oldTimeout      = myDevice.getTimeout();  
        // This local hides the field of the same name and stays 0 unless the display has 8
        // divisions.
        int recordLengthFor8Divs = 0;
        
        sourceWfmLength = shortWfm.getLength();
        int chunkStartIndex = 0;

        // Widens the record so the source fills 8 of 10 divisions: 2000 samples gives
        // (int)(10*2000/8) = 2500.
        if( 8 == noOfHorizDivisions  )
            recordLengthFor8Divs         = (int)( 10.0* sourceWfmLength/8.0 );

        try
        {   
            VerticalSystemInterface verProxy = ScopeProxyRegistry.getRegistry().getVerticalSystemProxy();
            shortWfm.setHorizontalUnits("s");

            long t1 = System.currentTimeMillis();
            // Overwrites the shared buffer with the flat trace and the stuff-bit pulses before
            // anything is exported.
            updateExportWaveform( chunkStartIndex, sourceWfmLength );

            long t2 = System.currentTimeMillis();

            t1 = System.currentTimeMillis();

            // The device timeout is changed only for the export and is set back to the saved value
            // once it returns or fails.
            myDevice.setTimeout(16);

            // For division counts other than 8, the export starts at index 1 and uses the source
            // length.
            if( 8 == noOfHorizDivisions )
            {
                // Centres the source in the wider record: with 2000 and 2500 samples the offset is
                // 0 + (2500-2000)/2 = 250.
                zeroOffsetFor8Divs = chunkStartIndex + (recordLengthFor8Divs - sourceWfmLength)/2;
                exportWaveform(zeroOffsetFor8Divs,recordLengthFor8Divs );
            }
            else
                exportWaveform(chunkStartIndex+1,sourceWfmLength );
            t2 = System.currentTimeMillis();

            // Waits for the scope to finish the export before turning on the display of the export
            // location.
            VNMApp.getApplication().getCommonControl().waitOnbusy();
            verProxy.setSelectedStateForWaveform( exportLocation, "On" );
        }                
        catch(Exception e)
        {
            myDevice.setTimeout(oldTimeout);
            retrieveData( DefaultValues.DEFAULT_TEMP_DIRECTORY
                                         + File.separator + "data.dat" );
            // Clears the GPIB device after a failure; the cause is replaced by a VNMException with
            // an empty message, so callers get no detail.
            ScopeProxyRegistry.getRegistry().getGpibDevice().devClear();
            
            System.err.println("Add error number");

            throw new VNMException("");
        }
        myDevice.setTimeout(oldTimeout);

        // Restores the samples saved at the start. On the exception path the catch block
        // restores them instead.
        retrieveData( DefaultValues.DEFAULT_TEMP_DIRECTORY
                                         + File.separator + "data.dat" );


    }
    /**
     * Export failures reported as WaveformExportException are printed and swallowed here, so the
     * catch block in exportPlotNewThread only sees other exceptions.
     */
    public void exportWaveform(int start, int fulllength)
    {
        ScopeWaveformExporter anExporter =  new ScopeWaveformExporter(shortWfm, 
                                                        exportLocation);
         try 
         {
            ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().exportWaveformFor(anExporter,
                                                start,fulllength);
        }
        catch(WaveformExportException e)
        {
            System.err.println("ResultProfiler>>exportWaveform failed!");
        }
        
    }

    private int getSourceNoOfHorizDivisions()
    {
        return noOfHorizDivisions;
    }



    /**
     * Uses the same flattening as updateExportWaveform, but takes the bus 1 data rate and asks the
     * decoder for the start position of each stuff bit. Bits whose position is 0 or negative are
     * skipped.
     */
    private void updateExportWaveformOld(int startIndex, int recLen ) throws VNMException
    {
        try 
        {
            short []data   = shortWfm.getData();
            short max = -32767;
            short min = 32767;

            int dataLength = shortWfm.getLength();
            for(int i = 0; i < dataLength; i++)
            {
                if(data[i] < min) min = data[i];
                if(data[i] > max) max = data[i];
            }

            // Midpoint of the full record: min -100 and max 300 give 100. Only the first recLen
            // samples are overwritten with it.
            short mid = (short) ((max + min)/2);
            for( int i = 0; i < recLen; i++)
                data[i] = mid;
    
            // Create the Stuff-Bit plot
            VNMApp app = VNMApp.getApplication();
            double bitPeriod = (1/(app.getCommonConfiguration().getBus1DataRate()));
            double sampleInterval = shortWfm.getHorizontalScale();
            // Bit period in samples: 500 kbit/s gives 2e-6 s, and at 1e-7 s per sample that is 20
            // samples.
            int samplesPerBit = (int)Math.round(bitPeriod/sampleInterval);
            boolean []stuffBits = decoder.getStuffBitStream();
            int length = decoder.getWfmBitCount();
            short value = max;
            int currentBitIndex = -1;
            int bitCnt = 0;
    
            for( ; bitCnt < length; bitCnt++ )
            {
                currentBitIndex = -1;
                if( stuffBits[bitCnt] == true )
                    currentBitIndex = (int)decoder.findNearestEdge(0,bitCnt,false);
    
                if( currentBitIndex > 0 )
                {
                    int endIndex = currentBitIndex + samplesPerBit;
                    // Pulses are clipped at recLen, so a start index at or beyond recLen draws
                    // nothing.
                    if( endIndex > recLen )
                        endIndex = recLen;
    
                    for( int idx = currentBitIndex; idx < endIndex; idx++ )
                        data[idx] = value;
                }
            }
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            // An index outside the buffer, from a decoder position or from the bit stream, becomes
            // a VNMException with an empty message.
            System.err.println("Add error number");

            throw new VNMException("");
        }

    }

    /*****************************************************************
     * updateExportWaveform
     *****************************************************************/
    private void updateExportWaveform(int startIndex, int recLen ) throws VNMException
    {
        // Fills the first recLen samples with the record's midpoint, then places each stuff bit by
        // walking the bus edge list. Edges are taken in pairs, each interval is converted to a bit
        // count, and the running total shows which interval holds the bit.
        try 
        {
            short []data   = shortWfm.getData();
            short max = -32767;
            short min = 32767;

            int dataLength = shortWfm.getLength();
            for(int i = 0; i < dataLength; i++)
            {
                if(data[i] < min) min = data[i];
                if(data[i] > max) max = data[i];
            }

            short mid = (short) ((max + min)/2);
            for( int i = 0; i < recLen; i++)
                data[i] = mid;
    
            // Create the Stuff-Bit plot
            VNMApp app = VNMApp.getApplication();
            // Uses the bit period of the decoder's own bus, so each bus can run at its own rate.
            double bitPeriod = (1/(app.getCommonConfiguration().getBusDataRate(decoder.getBusNum())));
            double []edges = app.getWfmController().getEdges(decoder.getBusNum());
            int numEdges = app.getWfmController().getNumberOfEdges(decoder.getBusNum());

            double sampleInterval = shortWfm.getHorizontalScale();
            int samplesPerBit = (int)Math.round(bitPeriod/sampleInterval);
            boolean []stuffBits = decoder.getStuffBitStream();
            int length = decoder.getWfmBitCount();
            short value = max;
            int bitCnt = 0;
            int currentBitIndex = -1;
            int idx = 0;
            int endIndex;
            // Edge times are used as sample positions: differences between them are divided by
            // samplesPerBit, and endTime is the last sample index. An empty edge array makes
            // edges[0] throw, which becomes a VNMException.
            double firstEdgeTime = edges[0];
            double secondEdgeTime = edges[0];
            int endTime = shortWfm.getLength() - 1;
            int edgeNum;
            // edgeNum and curBitCount persist across stuff bits, so each search resumes after the
            // interval used by the previous one and the walk only moves forward.
            edgeNum = 1;
            int curBitCount = 0;
    
            for( ; bitCnt < length; bitCnt++ )
            {
                currentBitIndex = -1;
                if( stuffBits[bitCnt] == true )
                {
                    while(edgeNum < numEdges ) 
                    {
                        firstEdgeTime = secondEdgeTime;
                        // in the case that we are at the last
                        // edge, the secondEdgteTime equals
                        // the ending buss, typically the last
                        // point on the waveform
                        if(edgeNum == numEdges)
                            secondEdgeTime = endTime;
                        else 
                            secondEdgeTime = edges[edgeNum];
                        edgeNum++;
                        // Start at the 1st edge in the stuffbit group
                        double numberOfSamples = secondEdgeTime - firstEdgeTime;
                        // Rounds the interval to whole bits: 200 samples at 20 samples per bit
                        // gives 10 bits.
                        double numberOfBits = 
                            (int)Math.round(numberOfSamples/samplesPerBit);
                        curBitCount += numberOfBits;
 
                        // loop until we have catch up with the bitCount
                        // to get the next edge above the bitCount
                        if( curBitCount >= bitCnt ) 
                        {
                            currentBitIndex = (int)(firstEdgeTime + 
                                    ((bitCnt*1.0)/curBitCount) * 
                                    numberOfSamples);
                            break; 
                        }
                        
                    }
                }
    
                // When the edges run out before the bit is reached, the index stays -1 and nothing
                // is drawn; an index of 0 is skipped as well.
                if( currentBitIndex > 0 )
                {
                    endIndex = currentBitIndex + samplesPerBit;
                    if( endIndex > recLen )
                        endIndex = recLen;
    
                    for( idx = currentBitIndex; idx < endIndex; idx++ )
                        data[idx] = value;
                }
               
            }
        }

        catch(ArrayIndexOutOfBoundsException e)
        {
            System.err.println("Add error number");

            throw new VNMException("");
        }

    }
    /*****************************************************************
     * setSourceNoOfHorizDivisions
     *****************************************************************/
    public void setSourceNoOfHorizDivisions(int newSourceHorizDivisions)
    {
        noOfHorizDivisions =  newSourceHorizDivisions;
    }

    /*****************************************************************
     * nearestVerticalScaleFor
     *****************************************************************/
    protected double nearestVerticalScaleFor(double aValue)
    {
        // Non-positive input returns 1.0 without searching the table.
        if( 0 >= aValue )
            return 1.0;

        final double[] vertScales = { 1e-15,     2e-15,    5e-15,
                                      1e-14,     2e-14,    5e-14, 
                                      1e-13,     2e-13,    5e-13,
                                      1e-12,     2e-12,    5e-12, 
                                      1e-11,     2e-11,    5e-11,
                                      1e-10,     2e-10,    5e-10, 
                                      1e-09,     2e-09,    5e-09,
                                      1e-08,     2e-08,    5e-08, 
                                      1e-07,     2e-07,    5e-07,
                                      0.000001,  0.000002, 0.000005,
                                      1e-05,     2e-05,    5e-05, 
                                      0.0001,    0.0002,   0.0005,
                                      0.001,     0.002,    0.005, 
                                      0.01,      0.02,     0.05,
                                      0.1,       0.2,      0.5, 
                                      1.0,       2.0,      5.0,
                                       10.0,      20.0,     50.0, 
                                       100.0,     200.0,    500.0,
                                       1000.0,    2000.0,   5000.0,
                                       10000.0,   20000.0,  50000.0,
                                       100000.0,  200000.0, 500000.0,
                                       1000000.0, 2e+06,    5e+06, 
                                       1e+07,     2e+07,    5e+07,
                                       1e+08,     2e+08,    5e+08,
                                       1e+09,     2e+09,    5e+09 };

        int indexValue = 0;
        // Picks the smallest 1-2-5 step that is at least a quarter of the input: 3.0 gives 0.75
        // and returns 1.0, while 0.3 gives 0.075 and returns 0.1. Inputs above four times the last
        // entry return the last entry.
        double comparisonValue = aValue / 4;

        for(; (indexValue < vertScales.length - 1) &&
                      !(vertScales[indexValue] >= comparisonValue); indexValue++)
        {
            //just loops through looking for item
        }

        return(vertScales[indexValue]);
    }

    public void setDecoder(CANDecoder canDecoder )
    {
        decoder = canDecoder;
    }

    public void setWaveform(StaticAllocatedShortWaveform wfm )
    {
        shortWfm = wfm;
    }

    /**
     * Set the waveform first when src is Ref1 to Ref4, because the division count is then derived
     * from its length and sample interval.
     */
    public void setSource(String src )
    {
        sourceWfm = src;
        setSourceNoOfHorizDivisions(calculateNumberOfDivisions(src));
    }

    public void setExportLocation(String outRefSrc )
    {
        exportLocation = outRefSrc;
    }

    /**
     * Reads a big-endian int count followed by that many shorts, as written by saveData, into the
     * waveform array. Any error, including a count larger than the array, is printed and
     * swallowed, and the samples read so far stay in place.
     */
    public void retrieveData(String filename)
    {
        try
        {
            FileInputStream istream = new
                                FileInputStream(filename);

            DataInputStream dis = new DataInputStream(
                            new BufferedInputStream(istream,500*1024));

            short []data  = shortWfm.getData();

            int size = dis.readInt();

            for(int i = 0; i < size; i++)
            {
                data[i] = dis.readShort();
            }
            dis.close();
            istream.close();    
        }
        catch(Throwable t)
        {
            System.out.println(getClass().getName()+".retreiveData:");
        }
    }

    /**
     * Writes the sample count as an int, then each sample as a short, both big-endian through
     * DataOutputStream. Any error is printed and swallowed, so exportPlotNewThread does not see a
     * failed save.
     */
    public void saveData(String filename)
    {
        try
        {
            FileOutputStream ostream = new
                                FileOutputStream(filename);

            DataOutputStream dos = new DataOutputStream(
                            new BufferedOutputStream(ostream,500*1024));

            short []data  = shortWfm.getData();

            int size = shortWfm.getLength();

            dos.writeInt(size);    

            for(int i = 0; i < size; i++)
            {
                dos.writeShort(data[i]);
            }
            // The buffered stream is flushed before the underlying file stream is closed so its
            // buffer reaches the file.
            dos.flush();
            ostream.close();    
        }
        catch(Throwable t)
        {
            System.out.println(getClass().getName()+".saveData:");
        }
    }

    /**
     *calculateNumberOfDivisions()
     */
    public int calculateNumberOfDivisions (String source)
    {
        int count = 0;
        int div = 10;
        // Ref1 to Ref4 are matched ignoring case; any other source asks the scope for its division
        // count.
        if(source.equalsIgnoreCase("Ref1") || 
                source.equalsIgnoreCase("Ref2") 
                    || source.equalsIgnoreCase("Ref3") ||
                        source.equalsIgnoreCase("Ref4"))
        {
            double sampleInterval = shortWfm.getHorizontalScale();
            double recordlength  = shortWfm.getLength();
            double acqduration = recordlength * sampleInterval;  
            double scalevalue  = getRefHorScale(source);
            // Uses fewer than 10 divisions only when the record is shorter than 10 divisions at
            // the reference's scale. For example, 5000 samples at 1e-6 s last 5e-3 s, and a 1e-3 s
            // scale gives round(5e-3/1e-3) = 5. A zero scale keeps 10.
            if( acqduration < (10*scalevalue) && scalevalue != 0)
                div =(int)Math.round((sampleInterval*recordlength)/scalevalue);
            else
                div = 10;
             return  div;
        }
        else
        {
             String resp = ScopeProxyRegistry.getRegistry().getGpibDevice().getReplyForQuery("HORizontal:DIVisions?");
             // A reply that is not a number throws NumberFormatException out of this method;
             // fractional replies are truncated.
             Double value = new Double(resp); 
             return value.intValue();
        }


    }


    /**
     *getRefHorScale()
     */
    public double getRefHorScale(String source) 
    {
        int count = 0;
        String scale = null;
        String units = null;

        double Scalevalue = 1.0;
        ScopeProxyRegistry  theRegistry=ScopeProxyRegistry.getRegistry();
        WfmpreSystemInterface wfmpre= theRegistry.getWfmpreSystemProxy();
        // Turns the reference's display on before its waveform ID is queried.
        ScopeProxyRegistry.getRegistry().getVerticalSystemProxy().setSelectedStateForWaveform(source,"On");
        String str = wfmpre.getWfmId(source);
        StringTokenizer t = new StringTokenizer(str,",");
        // Keeps the fourth comma-separated field of the ID, or the last field when there are fewer
        // than four.
        while(t.hasMoreElements())
        {
            scale = t.nextToken();
            count = count+1;
            if(count == 4)
                break;
        }
        // The first of m, u, n, p, f found in the field, checked in that order, sets the prefix,
        // so a field holding both m and u yields m. With none of them the value is taken as plain
        // seconds.
        if(scale.indexOf("m") != -1)
            units = "m";
        else if(scale.indexOf("u") != -1)
            units = "u";
        else if(scale.indexOf("n") != -1)
            units = "n";
        else if(scale.indexOf("p") != -1)
            units = "p";
        else if(scale.indexOf("f") != -1)
            units = "f";
        else
            units = "s";        
        // Only the text before the first period is passed on for parsing.
        StringTokenizer t1 = new StringTokenizer(scale,".");
        scale = t1.nextToken();
        return valueForString(scale,units);
    }

    /**
     * valueForString()
     */
    public double valueForString(String aValue, String units )
    {
        String scunits="e-3",finalValue=aValue;
        double scale=1.0;

        // Prefix letters map to exponent suffixes, ignoring case: "5" with "u" becomes "5e-6",
        // parsed as 5.0E-6. Any other unit parses the text as it stands, and non-numeric text
        // throws NumberFormatException.
        if(units.equalsIgnoreCase("m"))
            scunits = "e-3";
        else if(units.equalsIgnoreCase("u"))
            scunits = "e-6";
        else if(units.equalsIgnoreCase("n"))
            scunits = "e-9";
        else if(units.equalsIgnoreCase("p"))
            scunits = "e-12";
        else if(units.equalsIgnoreCase("f"))
            scunits = "e-15";
        else
        {
            finalValue = aValue;
            scale = Double.parseDouble(finalValue);
            return scale;
        }

        finalValue = aValue + scunits;
        scale = Double.parseDouble(finalValue);
        return scale;
  }

}
