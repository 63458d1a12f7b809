/*
 * Acquires waveforms from the oscilloscope, turns configured reference levels into absolute
 * thresholds, and extracts edge positions through a WDM edge-analysis interface.
 * createSensorEdges, createShortWfm() and createShortWfm(bus) each import into a preallocated
 * buffer (wfm1 or wfm2), set absRefLevel and absHysLevel through convertRefToAbsolute, then call
 * findEdges, which fills the matching edge and first-edge-type buffers and returns a count stored
 * in numberOfEdges1 or numberOfEdges2. The thresholds must be set before findEdges runs, because
 * it reads them from fields. findEdges also reads the slope field whenever a sensor source other
 * than "None" is configured, and createSensorEdges sets that field.
 */
package tek.apps.dso.tdsvnm.wfm;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import tek.api.tds.waveform.ScopeWaveformImporter;
import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.api.tds.waveform.Waveform;
import tek.api.tds.waveform.WaveformImportException;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WfmpreSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.DefaultValues;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wdm.WdmAccessor;
import tek.apps.dso.tdsvnm.wdm.WdmException;
import tek.apps.dso.tdsvnm.wdm.WdmInterface;

public class WfmController
{

	/**
	 * A single importer serves every acquisition; importWfm and importFastFrame rebind its target
	 * waveform and source on each call.
	 */
	private ScopeWaveformImporter fieldImporter;
	/**
	 * Sized once at MAX_REC_LENGTH points; isValidRecordLength keeps single-frame imports within
	 * that capacity.
	 */
	private StaticAllocatedShortWaveform wfm1;
	private StaticAllocatedShortWaveform wfm2;
	private WdmInterface wdm = null;
	/**
	 * Filled by the WDM layer during findEdges; saveSensorEdgeData reads edgeBuffer1 up to
	 * numberOfEdges1 entries.
	 */
	private double[] edgeBuffer1;
	private double[] edgeBuffer2;

	/**
	 * saveSensorEdgeData compares entry 0 of firstEdgeTypeBuffer1 against RISE_SLOPE to learn
	 * whether the first edge rose.
	 */
	public static double RISE_SLOPE = 1.0;
	public static double FALL_SLOPE = 0.0;

	private double[] firstEdgeTypeBuffer1;
	private double[] firstEdgeTypeBuffer2;
	private int numberOfEdges1 = 0;
	private int numberOfEdges2 = 0;
	/**
	 * Raw edge count from the last extraction; a positive value makes the next findEdges delete
	 * and terminate the previous WDM analysis first.
	 */
	private int number_Of_Edges = 0;
	/**
	 * Kept at 1 or more by setFrameCount; a value above 1 selects fast-frame import and is passed
	 * to the edge analysis.
	 */
	private int frameCount = 1;
	/**
	 * Written by convertRefToAbsolute and read by findEdges, so each acquisition must convert
	 * levels before extracting edges.
	 */
	private double absRefLevel  = 0.0;
	private double absHysLevel = 0.0;
	private int numOfEdges = 0;
	private int sensorRecLength = 0;
	/**
	 * Preference text; findEdges and saveSensorEdgeData treat "Rise" as rising and any other value
	 * as falling.
	 */
	private String slope=null;

	public WfmController()
	{
		intializeArrays();
	}

	private void intializeArrays()
	{
		// All buffers are allocated once at full capacity and reused by every acquisition; the
		// importer starts on wfm1 and "CH1", but each import resets both.
		wdm = new WdmAccessor();
		wfm1 = new StaticAllocatedShortWaveform(ApplicationInputs.MAX_REC_LENGTH);
		wfm2 = new StaticAllocatedShortWaveform(ApplicationInputs.MAX_REC_LENGTH);
		edgeBuffer1 = new double[ApplicationInputs.MAX_EDGE_LENGTH];
		edgeBuffer2 = new double[ApplicationInputs.MAX_EDGE_LENGTH];
		firstEdgeTypeBuffer1 =  new double[ApplicationInputs.MAX_FASTFRAME_COUNT] ;
		firstEdgeTypeBuffer2 =  new double[ApplicationInputs.MAX_FASTFRAME_COUNT] ;
		fieldImporter = new ScopeWaveformImporter(wfm1, "CH1");
	}

    private void importWfm(String src, Waveform aWfm, double aStart, double aStop) throws WaveformImportException
    {
        // Every caller passes 0 and 100 percent, so the whole record is imported.
        fieldImporter.setWaveform(aWfm);
        fieldImporter.setSourceName(src);
        fieldImporter.setStartPercent(aStart);
        fieldImporter.setStopPercent(aStop);
        fieldImporter.importWaveform();
    }

    protected void importFastFrame(String src, StaticAllocatedShortWaveform aWfm, double aStart, double aStop, int frameCount) throws WaveformImportException
    {
    	int startPoint = 0;
    	int stopPoint = 0;
        fieldImporter.setWaveform(aWfm);
        fieldImporter.setSourceName(src);
        fieldImporter.setStartPercent(aStart);
        fieldImporter.setStopPercent(aStop);
        // Frames 1 through frameCount are read back to back into one buffer, so the frames lie
        // contiguously in aWfm.data.
        fieldImporter.importFastFrameWaveform(1,frameCount);
        // length of a single frame
        int length = aWfm.getLength()/frameCount;
    	// For example, 10000 imported points over 4 frames give a length of 2500; integer division
    	// drops any remainder.
    	aWfm.setLength(length);
    }

    public void createSensorEdges() throws  VNMException
    {
		double aStart = 0.0;
        double aStop = 100.0;
		VNMApp app = VNMApp.getApplication();
		PreferencesConfiguration prefs = app.getPreferencesConfiguration();
		CommonConfiguration comm = app.getCommonConfiguration();
        String src;
        src = comm.getCanNodeSensorSource();
        // A source containing "-", such as a channel difference, is read from the configured math
        // destination instead of the named channel.
        if(src.indexOf("-") != -1)
        	src = prefs.getCanNodeSensorMathDestination();
        // Stored in the field because findEdges and saveSensorEdgeData both read it later.
        slope = prefs.getSlope();

		try
		{
			VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
			// Checked before importing so a scope record longer than wfm1 raises code "112"
			// instead of overflowing the buffer.
			if (!isValidRecordLength(src))
			 	throw new VNMException("112");
			importWfm(src, getWfm1(), aStart, aStop);
		}
		catch(WaveformImportException aException)
		{
			// Any import failure is reported to callers as code "111".
			throw new VNMException("111");
		}

		// Captured right after import, before edge analysis, and exposed through
		// getSensorWfmReclength.
		sensorRecLength = getWfm1().getLength();

		//get the absolute threshold...
		convertRefToAbsolute(src,"Stuff");

		VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
		// Uses the thresholds just derived from the sensor ("Stuff") preferences.
		numberOfEdges1 = findEdges(getWfm1(), getEdgeBuffer1(),getFirstEdgeTypeBuffer1());

		saveSensorEdgeData(slope);
    }


    public void createShortWfm() throws VNMException
    {
    	double aStart = 0.0;
        double aStop = 100.0;
        String src = getSource1();
        try
		{
        	VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
        	// The fast-frame path imports without the record-length check used for single
        	// acquisitions.
        	if(getFrameCount()>1)
        	{
        		importFastFrame(src, getWfm1(), aStart, aStop, getFrameCount());
        	}
        	else
        	{
        	  if (!isValidRecordLength(src))
			 	throw new VNMException("112");
			  importWfm(src, getWfm1(), aStart, aStop);
        	}
		}
		catch(WaveformImportException aException)
		{
			throw new VNMException("111");
		}

		//get the absolute threshold...
		convertRefToAbsolute(VNMApp.getApplication().getCommonConfiguration().getBus1Source(),"Bus1");

  		VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
  		// Thresholds for this extraction come from the Bus1 preferences, or from whatever branch
  		// convertRefToAbsolute chose for the selected measurement.
  		numberOfEdges1 = findEdges(getWfm1(), getEdgeBuffer1(), getFirstEdgeTypeBuffer1());
    }


    private int findEdges(StaticAllocatedShortWaveform aWfm, double[] aEdgeBuffer, double[] aFirstEdgeTypeBuffer) throws VNMException
    {
    	try
    	{

			// Frees the previous analysis results and ends that WDM session before new data is
			// loaded.
			if(number_Of_Edges > 0)
				deleteAllEdges();

			int wfmLength = aWfm.getLength();

			int slopeSet = 2;
			if(!VNMApp.getApplication().getCommonConfiguration().getCanNodeSensorSource().equals("None"))
			{
				if(slope.equals("Rise"))
					slopeSet = 0;
				else
					slopeSet = 1;
			}

		 	// Raw short samples go in together with their scales and offsets, so the WDM layer
		 	// converts to time and volts itself; the frame count lets it split fast-frame data.
		 	wdm.setWfmForEdgeAnalysis(aWfm.data,
		                                wfmLength,
		                                aWfm.getHorizontalScale(),  //  horzScale,
		                                aWfm.getHorizontalOffset(),  //  horzDelay,
		                                aWfm.getVerticalScale(),  //   vertScale ,
		                                aWfm.getVerticalOffset(),  //  vertoffset,
		                                0.0,  //	extentSign,
		                                getFrameCount());

			// Edges are detected around absRefLevel with absHysLevel hysteresis under the level
			// name "MidEdge", and results are written straight into the two caller-supplied
			// buffers.
			wdm.setRefLevel(absRefLevel,
							absHysLevel,
							2,
							"MidEdge", //level,
							aFirstEdgeTypeBuffer,
			                0, //edgeDir,
			                aEdgeBuffer,
		                    0); //firstEdgeDir

			wdm.extractEdges();

			// The count is read back by the same "MidEdge" name used when the level was set.
			numOfEdges = wdm.getNumberOfFE("MidEdge");
			number_Of_Edges = numOfEdges;
			// For single-frame data the returned count is one less than the WDM count, while
			// number_Of_Edges keeps the raw value.
			if(getFrameCount() == 1)
			  numOfEdges--;
		}
		catch(WdmException ex)
		{
			throw new VNMException("401");
		}

		return numOfEdges;
	}


	/**
	 * Applies a three-point moving average in place to each frame, treating getLength() as the
	 * frame length with frames stored back to back.
	 */
	protected void movingAverageFilter(StaticAllocatedShortWaveform aWfm)
	{
		int index = 0;
		int frameIndex = 0;
		int startIndex = 0;
		int stopIndex = 0;
		short firstPoint = 0;
		short secondPoint = 0;
		for (frameIndex = 0 ; frameIndex < frameCount ; frameIndex++)
		{
			startIndex = frameIndex*aWfm.getLength();
			stopIndex = startIndex + aWfm.getLength();
			firstPoint = aWfm.data[startIndex];
			secondPoint = aWfm.data[startIndex + 1];
			for(index = startIndex; index < stopIndex - 2; index++)
			{
				// firstPoint and secondPoint carry the unfiltered values, since data[index] is
				// overwritten; samples 3,6,9,12 become 6,9,10,12 (two averages of three, one
				// average of two, last sample untouched).
				aWfm.data[index] = (short) ((firstPoint + secondPoint + aWfm.data[index + 2])/3);
				firstPoint = secondPoint;
				secondPoint = aWfm.data[index + 2];
			}
			aWfm.data[index] = (short) ((firstPoint + secondPoint)/2);
		}
	}

    public int getNumberOfEdges1()
    {
    	return numberOfEdges1;
    }

    public int getNumberOfEdges2()
    {
    	return numberOfEdges2;
    }

    /**
     * Also terminates the WDM session, so findEdges can start a fresh one.
     */
    public void deleteAllEdges() throws WdmException
    {
        wdm.deleteAllEdges();
        wdm.terminate();
    }

    public double[] getEdgeBuffer1()
    {
    	return edgeBuffer1;
    }

    public double[] getFirstEdgeTypeBuffer1()
    {
    	return firstEdgeTypeBuffer1;
    }

    public double[] getFirstEdgeTypeBuffer(String bus)
    {
    	// Any name other than "Bus1", compared case-insensitively, selects the second buffer.
    	if(bus.equalsIgnoreCase("Bus1"))
    		return firstEdgeTypeBuffer1;
		else
		 	return firstEdgeTypeBuffer2;
    }

    public StaticAllocatedShortWaveform getWfm1()
    {
    	return wfm1;
    }

    public int getSensorWfmReclength()
    {
    	return sensorRecLength;
    }

    public double[] getEdges(String bus)
    {
    	if(bus.equalsIgnoreCase("Bus1"))
    		return edgeBuffer1;
		else
		 	return edgeBuffer2;
    }

    public void setFrameCount(int frameCnt)
    {
    	// Values below 1, such as 0 or -3, become 1, so single-frame behaviour is the default.
    	if(frameCnt < 1)
    		frameCnt = 1;
    	frameCount = frameCnt;
    }

	public int getFrameCount()
	{
		return frameCount;
	}

 	private void convertRefToAbsolute(String src, String busType)
	{
      ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
      MeasurementSystemInterface measInterface = theRegistry.getMeasurementSystemProxy();
      VNMApp app =   VNMApp.getApplication();
      PreferencesConfiguration prefs = app.getPreferencesConfiguration();
      boolean isPercentage=false;
		// For the Propagation Delay measurement the Bus1 preferences are used whatever bus was
		// requested.
		if(VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName().equals("Propagation Delay"))
		{
			busType = "Bus1";
		}
		
		if(busType.equalsIgnoreCase("Bus1"))
		{
				// Units starting with "A" are absolute levels copied as-is; any other unit is
				// treated as a percentage of the signal's amplitude.
				if(prefs.getBus1RefLevelUnits().startsWith("A"))
				{
	     			absRefLevel = prefs.getBus1MidRefLevelAbs();
					absHysLevel = prefs.getBus1HysRefLevelAbs();
				}
				else
					isPercentage = true;
		}
		else if(busType.equalsIgnoreCase("Bus2"))
		{
				if(prefs.getBus2RefLevelUnits().startsWith("A"))
				{
	     			absRefLevel = prefs.getBus2MidRefLevelAbs();
					absHysLevel = prefs.getBus2HysRefLevelAbs();
				}
				else
					isPercentage = true;
		}
		else if(busType.equalsIgnoreCase("Stuff"))
		{
				if(prefs.getCanNodeSensorRefLevelUnits().startsWith("A"))
				{
	     			absRefLevel = prefs.getCanNodeSensorMidRefLevelAbs();
					absHysLevel = prefs.getCanNodeSensorHysRefLevelAbs();
				}
				else
					isPercentage = true;
		}

		// If busType matches none of the three names, nothing is assigned and the previous
		// thresholds stay in force.
		if(isPercentage)
		{
			String minString="MINIMUM";
			String maxString="MAXIMUM";
			// Propagation Delay thresholds are based on the LOW and HIGH levels instead of MINIMUM
			// and MAXIMUM.
			if(VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName().equals("Propagation Delay"))
			{
				minString="LOW";
				maxString="HIGH";
			}
     		measInterface.setImmediateSource1(src);
        	// The type is set before each getImmediateValue, because the read returns the value
        	// for the current type.
        	measInterface.setImmediateType(minString);
        	double min = measInterface.getImmediateValue();
        	measInterface.setImmediateType(maxString);
        	double max = measInterface.getImmediateValue();
        	double pk2pk = 0.0;
        	pk2pk = Math.abs(max - min);
        	if(busType.equalsIgnoreCase("Bus1"))
			{

				// Example: min 0.5, max 2.5 gives pk2pk 2.0; a 50% mid level yields 1.5 and a 10%
				// hysteresis yields 0.2.
				absRefLevel = pk2pk*prefs.getBus1MidRefLevelPerc()/100 + min;
				absHysLevel = pk2pk*prefs.getBus1HysRefLevelPerc()/100;
    		}
    		else if(busType.equalsIgnoreCase("Bus2"))
			{

				absRefLevel = pk2pk*prefs.getBus2MidRefLevelPerc()/100 + min;
				absHysLevel = pk2pk*prefs.getBus2HysRefLevelPerc()/100;
    		}
			else if(busType.equalsIgnoreCase("Stuff"))
			{
				
				absRefLevel = pk2pk*prefs.getCanNodeSensorMidRefLevelPerc()/100 + min;
				absHysLevel = pk2pk*prefs.getCanNodeSensorHysRefLevelPerc()/100;
			}

		}
    }

    public String getSource(String bus)
    {
 	   String busSrc;
 	   // The bus name is compared case-sensitively here, so "bus1" falls through to the Bus2
 	   // branch.
 	   if(bus.equals("Bus1"))
 	   {
 		   String busSrc1 = VNMApp.getApplication().getCommonConfiguration().getBus1Source();

 		   // These four channel differences map to the bus's math destination; any other source
 		   // name is returned unchanged.
 		   if( busSrc1.equalsIgnoreCase("Ch1-Ch2") ||
 		       busSrc1.equalsIgnoreCase("Ch3-Ch4")||
 			   busSrc1.equalsIgnoreCase("Ch1-Ch3")||
 			   busSrc1.equalsIgnoreCase("Ch2-Ch4"))
 			   {
 				  busSrc = VNMApp.getApplication().getPreferencesConfiguration().getBus1MathDestination();
 		   	   }
 		   	 else
 			   busSrc = 	busSrc1;

 	   }
 	   else
 	   {
 		   String busSrc2 = VNMApp.getApplication().getCommonConfiguration().getBus2Source();

 		   if(busSrc2.equalsIgnoreCase("Ch1-Ch2") ||
 			  busSrc2.equalsIgnoreCase("Ch3-Ch4")||
 			  busSrc2.equalsIgnoreCase("Ch1-Ch3")||
 			  busSrc2.equalsIgnoreCase("Ch2-Ch4"))
 			   {
 				  busSrc = VNMApp.getApplication().getPreferencesConfiguration().getBus2MathDestination();
 			   }
 		   	else
 			   busSrc = 	busSrc2;
 	   }

 	   return busSrc;
    }

    private String getSource1()
    {
    	return getSource("Bus1");
    }

    private String getSource2()
    {
    	return getSource("Bus2");
    }

    public double[] getFirstEdgeTypeBuffer2()
    {
    	return firstEdgeTypeBuffer2;
    }

    public StaticAllocatedShortWaveform getWfm2()
    {
    	return wfm2;
    }

    public double[] getEdgeBuffer2()
    {
    	return edgeBuffer2;
    }

    public void createShortWfm(String bus) throws VNMException
    {
    	double aStart = 0.0;
        double aStop = 100.0;
        String src = getSource2();
        // The Bus2 source is checked before the bus argument, so a "None" Bus2 source raises "111"
        // even when Bus1 is requested.
        if(src.equals("None"))
        	throw new VNMException("111");
        if(bus.equalsIgnoreCase("Bus1"))
        {
        	createShortWfm();
        	return ;
        }
        try
		{
			VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
			if(getFrameCount()>1)
			{
				importFastFrame(src, getWfm2(), aStart, aStop, getFrameCount());
			}
			else
			{
				if (!isValidRecordLength(src))
					throw new VNMException("112");
				importWfm(src, getWfm2(), aStart, aStop);
			}
		}
		catch(WaveformImportException aException)
		{
			throw new VNMException("111");
		}

   	  	// Here bus is anything other than "Bus1"; convertRefToAbsolute only sets thresholds for
   	  	// "Bus2" or "Stuff" (or for Bus1 under Propagation Delay).
   	  	convertRefToAbsolute(VNMApp.getApplication().getCommonConfiguration().getBus2Source(),bus);

  		VNMApp.getApplication().getSequencer().communicateStateToUI("Acquiring Data");
  		numberOfEdges2 = findEdges(getWfm2(), getEdgeBuffer2(),getFirstEdgeTypeBuffer2());
   }

    public int getNumberOfEdges(String bus)
    {
    	if(bus.equalsIgnoreCase("Bus1"))
    		return numberOfEdges1;
   		else
    		return numberOfEdges2;
    }

    public void saveSensorEdgeData(String slope)
    {
		try
		{
			// The file holds an int count followed by that many doubles, written big-endian by
			// DataOutputStream.
			FileOutputStream ostream = new FileOutputStream(DefaultValues.DEFAULT_TEMP_DIRECTORY + File.separator +
															"stuff.dat");
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(
                                                            ostream,
                                                            512000));
            double data[] = getEdgeBuffer1();
            // In single-frame mode this count is already one less than the edges the WDM layer
            // reported.
            int size = numberOfEdges1;
            boolean firstEdgeSlopeRise = false;
            boolean requiredSlope = false;
            firstEdgeSlopeRise = (getFirstEdgeTypeBuffer1()[0] == RISE_SLOPE);
            requiredSlope = (slope.equals("Rise"));
            int startPos = 0;
             // Writing starts at index 0 when the first edge already has the requested slope.
             // Otherwise it starts at index 1, assuming edges alternate in
             // slope.
             if( firstEdgeSlopeRise == requiredSlope)
            	startPos = 0;
            else
            	startPos = 1;
            // The count is the number of values the loop writes: 7 edges give 4 from index 0
            // and 3 from index 1.
            dos.writeInt((size - startPos + 1) / 2);
            for(int i=startPos; i<size; i+=2)
                    dos.writeDouble(data[i]);
            dos.flush();
            // Closing the file stream after the flush releases the file; the data and buffered
            // streams need no separate close.
            ostream.close();
        } catch( Throwable t )
        {
            // Any failure is only printed and never reaches the caller, so a missing or partial
            // file goes unreported.
            System.out.println(getClass().getName() + ".saveData:");
        }
    }

    private boolean isValidRecordLength(String src) throws VNMException
    {
    	try
		{
		boolean retVal = false;
        WfmpreSystemInterface wfmMgr = ScopeProxyRegistry.getRegistry().getWfmpreSystemProxy();
        // Valid only when the scope's available record length fits within MAX_REC_LENGTH; equal
        // lengths pass.
        if (wfmMgr.getAvailableRecLength(src) > ApplicationInputs.MAX_REC_LENGTH)
        {
           retVal = false;
        }
        else
        {
          retVal = true;
        }
        return retVal;
      }
      catch(Exception ex)
      {
      	// Any proxy failure while querying the length is reported as code "111".
      	throw new VNMException("111");
      }
    }
}
