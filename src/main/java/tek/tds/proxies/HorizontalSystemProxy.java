package tek.tds.proxies;

import java.util.StringTokenizer;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.HorizontalSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * <P>Description:
 *  System Proxy Interface Wrapper for SCPI commands.
 * </P>
 */
public class  HorizontalSystemProxy
    extends AbstractGpibProxy
    implements HorizontalSystemInterface
{  
   /**
    * Constructor
    * @param aDevice GpibDevice
    */
   public HorizontalSystemProxy(GpibDevice aDevice)
   {
      setDevice(aDevice);
   }
   
   /**
    * This command returns the duration for the waveform acquisition.
    * @return double -- the acquisition duration
    */
   public double getAcqDuration()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:ACQDURATION?");    
      // Double.valueOf throws NumberFormatException on a non-numeric or empty reply, and
      // NullPointerException if the reply is null. The same applies to every numeric getter in
      // this class except getTriggerPos.
      double  duration = Double.valueOf(resp).doubleValue();   
      return duration;
   }
   
   /**
    * This command returns the record length for the waveform acquisition.
    * @return int -- the record length
    */
   public int getAcqLength()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:ACQLENGTH?");    
      // new Integer accepts only an optional sign and decimal digits. A reply such as "500.0" or
      // "5.0E2" throws NumberFormatException.
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * This queries the Horizontal Delay Mode. 
    * @return String - "TRIGAFTER" or "RUNSAFTER"
    */
   public String getDelayMode()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:DELAY:MODE?");
      
      return resp;
   }
   
   /**
    * returns the scale impacting the new delay.
    * @return double
    */
   public double getDelayScale()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:DELAY:SCALE?");
      Double reclength = new Double(resp);
      return reclength.doubleValue();
   }
   
   /**
     * Returns the horizontal delay in seconds ("Delay Runs After Trigger" mode).
     * @return double
     */
   public double getDelayTime()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:DELAY:TIME?");
      Double reclength = new Double(resp);
      return reclength.doubleValue();
   }
   
   /**
    * Returns the horizontal delay in seconds for "Delay Runs After" (Delay
    * by Events) mode.
    * @return double
    */
   public double getDelayTimeRunsAfter()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:DELAY:TIME:RUNSAFTER?");
      Double reclength = new Double(resp);
      return reclength.doubleValue();
   }
   
   /**
    * Returns the horizontal delay in seconds for "Delay Events after Trigger"
    * (Delay by Time) mode.
    * @return double
    */
   public double getDelayTimeTrigAfter()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:DELAY:TIME:TRIGAFTER?");
      Double reclength = new Double(resp);
      return reclength.doubleValue();
   }

   /**
    * Returns a val between 1 and VERT:FASTF:COUNT if state is on. The Record
    * selected as a source for the acq buffer. Same as the REF knob on the
    * front panel or GPIB's Horiz:FASTF:REF.
    * @WARNING: "" is not a valid argument.
    * @param aSource String that names the Fastframe source (ex. "REF")
    * @return int
    */
   public int getFastframeSelected(String aSource)
   {
      // aSource is concatenated directly into the mnemonic. An empty string produces
      // "HORIZ:FASTFRAME:SELECTED:?", which is why "" is not a valid argument.
      String  resp = getDevice().getReplyForQuery(
        "HORIZ:FASTFRAME:SELECTED:" + aSource + "?");    
      Integer frameIndex = new Integer(resp);
      return frameIndex.intValue();
   }
   
   /**
    * This command will query the extd acq state of the instrument.
    * @return String - On or Off
    */
   public String getExtdAcqState()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:EXTDACQ?");
      
      return resp;
   }
   
   /**
    * Returns the Number of Records (frames) to be requested
    * the next time the FastFrames are captured.
    * @return int
    */
   public int getFastframeCount()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:FASTFRAME:COUNT?");    
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * Returns the state of the fast frame lock.
    * @return String
    */
   public String getFastframeFramelockState()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:FASTFRAME:FRAMELOCK?");
      
      return resp;
   }
   
   /**
    * Queries the FastFrame length, the length of an individual fast frame
    * record.
    * @return int
    */
   public int getFastframeLength()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:FASTFRAME:LENGTH?");    
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * Horizontal position is the percentage of the record to be displayed left
    * of center screen indicated by the trigger point.
    * @return int -- (0,100)
    */
   public int getFastframePosition()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:FASTFRAME:POSITION?");    
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * Returns a value between 0 and count-1 if state is on and FramesLock is
    * on. FrameRef specifies the FastFrame record selected by the user as the
    * source the for the acq buffer.
    * Same as REF knob on the front panel or Select?FastFrame in the
    * Horizontal horizontal menu.
    * @return int
    */
   public int getFastframeRef()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:FASTFRAME:REF?");
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * Returns the state of the fast frame mode. 
    */
   public String getFastframeState()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:FASTFRAME:STATE?");
      return resp;
   }
   
   /***
    * Returns times in seconds between pairs of frames (# and #+1).
    * <BR>Syntax: HORIZontal:FASTframe:TIMEStamp:BETWeen [0-indexedFrameNumber]
    * <BR>Related Commands: HORIZontal:FASTframe:TIMEStamp:FRAMe
    * @param frame1 0-indexed number for the first frame
    * @param frame2 0-indexed number for the second frame
    * @return String
    */
   public String getFastframeTimestampBetween(int frame1, int frame2)
   {
      // Both frame numbers are sent as a comma-separated argument list after the query mnemonic.
      // For example, frames 0 and 1 give "HORIZONTAL:FASTFRAME:TIMESTAMP:BETWEEN? 0,1". The reply
      // is returned unparsed.
      StringBuffer buff = new StringBuffer(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:BETWEEN? " + frame1 + "," + frame2);
      String resp = getDevice().getReplyForQuery(buff.toString());
      return resp;
   }
   
   /**
    * Returns the time interval in seconds from the current frame's
    * timestamp position to the that of the succeeding frame position.
    * <BR>Syntax: HORIZontal:FASTframe:TIMEStamp:DELTa?
    * <BR>Related Commands: HORIZontal:FASTframe:TIMEStamp:POSition
    * @return String
    */
   public String getFastframeTimestampDelta()
   {
      String resp = getDevice().getReplyForQuery(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:DELTA?");
      return resp;
   }
   
   /**
    * Returns time in seconds between the first sample in the record to the
    * trigger point.
    * <BR>Syntax: HORIZontal:FASTframe:TIMEStamp:FRAMe [0-indexedFrameNumber]
    * <BR>Related Commands: HORIZontal:FASTframe:TIMEStamp:BETWeen
    */
   public String getFastframeTimestampFrame(int frame)
   {
      String resp = getDevice().getReplyForQuery(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:FRAME? " + frame);
      return resp;
   }
   
   /**
    * Indicates at which point along the timestamp record that the main window
    *(zoom and overview) should be fixed. This can be at the beginning, center,
    * or at the end of the timestamp record.
    * <BR>Syntax: HORIZontal:FASTframe:TIMEStamp:POSition [Begin Center End]
    * <BR>Related Commands: HORIZontal:FASTframe:TIMEStamp:DELTa
    * @return String
    */
   public String getFastframeTimestampPosition()
   {
      String resp = getDevice().getReplyForQuery(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:POSITION?");
      return resp;
   }
   
   /**
    * Returns a value between 1 and vertical:fastframe:count if state is on;
    * the Record selected as a source for the acquisition buffer is the same
    * as REF knob on the front panel or Select:FastFrame in the Timestamp menu.
    * This is a query-only command.
    * @return String
    */
   public String getFastframeTimestampRef()
   {
      String resp = getDevice().getReplyForQuery(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:REF?");
      return resp;
   }
   
   /**
    * Indicates the state of timestamp (HORIZ:POSITION).
    * <BR>Syntax: HORIZontal:FASTframe:TIMEStamp:STATE
    * <BR>Related Commands: ENABLE
    * @return String
    */
   public String getFastframeTimestampState()
   {
      String resp = getDevice().getReplyForQuery(
        "HORIZONTAL:FASTFRAME:TIMESTAMP:STATE?");
      return resp;
   }
   
   /**
    * Returns "on" if length is less than or equal to defaultlength; returns
    * "off" if more.
    * @return String
    */
   public String getFitToScreen()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:FITTOSCREEN?");
      
      return resp;
   }
   
   /**
    * This queries the Horizontal Operating Mode. This returns "DELAYED", "XY",
    * or "MAIN".  
    * @return String
    */
   public String getHorizontalMode()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:MODE?");
      
      return resp;
   }
   
   /**
    * returns the main horizontal scale.
    * 
    */
   public double getMainScale()
   {
      // This sends the same query as getScale, so both return the same value.
      String resp = getDevice().getReplyForQuery("HORIZ:MAIN:SCALE?");
      Double reclength = new Double(resp);
      return reclength.doubleValue();
   }

   /**
    * position of the trace on the screen CENTER = 50.00%, LEFT = 0.00%
    */
   public double getPosition()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:POSITION?");
      Double posit = new Double(resp);
      return posit.doubleValue();
   }
      
   /**
    * This command returns the minimum logical record length for the
    * horizontal scales.
    * @return int -- the minimumrecord length
    */
   public int getRecordLength()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:RECORD?");    
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }
   
   /**
    * analogous to the position field as represented in time instead of
    * percentage. The position of 50% is the same as the recordstart of 0.0 seconds. 
    */
   public double getRecordstart()
   {
      String resp = getDevice().getReplyForQuery("HORIZONTAL:RECORDSTART?");
      Double posit = new Double(resp);
      return posit.doubleValue();
   }

   /**
    * returns the resolution of the scope in terms , Fine or Coarse, ready to be
    * understood by the GUI.
    * @return int - returns a value of 0 = Fine, or 1 = Coarse.
    */
   public int getResolution()
   {
      // The mnemonic is written with a lowercase 'l'. It is sent exactly as shown, and
      // setResolution uses the same spelling.
      String resp = getDevice().getReplyForQuery("HORIZONTAL:RESOlUTION?");
      
      // Integer.parseInt throws NumberFormatException if the reply is not a plain integer, for
      // example a keyword such as FINE instead of 0 or 1.
      int reclength = Integer.parseInt(resp);
      return reclength;
   }

   /**
    * Returns the sample rate in hertz for the acquired waveforms.
    * @return double
    */
   public double getSampleRate()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:MAIN:SAMPLERATE?");
      
      double sampleRate = Double.valueOf(resp).doubleValue();
      
      return sampleRate;
   }
   
   /**
    * Returns the horizontal scale in seconds/division for the main window.
    * @return double
    */
   public double getScale()
   {
      // HORIZ:MAIN:SCALE? is also used by getMainScale. Keep the two in step if the mnemonic
      // changes.
      String resp = getDevice().getReplyForQuery("HORIZ:MAIN:SCALE?");
      
      double scale = Double.valueOf(resp).doubleValue();
      
      return scale;
   }
   

   /**
    * Returns the horizontal position percentage of the trigger point.
    * Returns 50 if the scope's reply cannot be parsed.
    * @return double
    */
   public double getTriggerPos()
   {
      String resp = getDevice().getReplyForQuery("HORIZ:TRIGGER:POSIT?");

      try {
         // HORIZ:TRIGGER:POSIT? is also read by getTriggerPosition as an int. Here it is parsed as
         // a double, so a reply such as "23.5" succeeds here but throws in getTriggerPosition.
         Double reclength = new Double(resp);
         return reclength.doubleValue();
      } catch ( NumberFormatException nfe){
          System.out.println(getClass().getName()+ 
                             ": bad value received from scope := " + resp);
          nfe.printStackTrace();
      }
      // This fallback is reached only when the reply cannot be parsed as a double. It reports 50,
      // the centre-of-screen percentage, rather than propagating the NumberFormatException.
      // Callers cannot tell a real 50 from a parse failure.
      return 50;
   }
   
   /**
    * This command gets the horizontal position of the trigger point in
    * number of samples.
    * @return int -- the position in number of samples
    * 
    * @see #getTriggerPos
    */
   public int getTriggerPosition()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:TRIGGER:POSIT?");    
      // new Integer(resp) throws NumberFormatException for any reply with a decimal point or
      // exponent. No fallback is provided, unlike getTriggerPos.
      Integer reclength = new Integer(resp);
      return reclength.intValue();
   }

   /**
    * This sets the Horizontal Delay Mode.
    * @param mode == "TRIGAFTER" or "RUNSAFTER".
    */
   public void setDelayMode(String mode)
   { 
      getDevice().
         send("HORIZONTAL:DELAY:MODE " + mode);
   }
   
   /**
    * This sets the scale impacting the new delay.
    * @param scale double
    */
   public void setDelayScale(double scale)
   {
      getDevice().
       send("HORIZONTAL:DELAY:SCALE " + scale);
   }
   
   /**
    * This sets the horizontal delay in seconds (Delay By Time Mode).
    * @param time double
    */
   public void setDelayTime(double time)
   {
      getDevice().
       send("HORIZONTAL:DELAY:TIME " + time);
   }
   
   /**
    * This sets the horizontal delay in seconds for "Delay Runs After" (Delay
    * by Events) mode.
    * @param time double
    */
   public void setDelayTimeRunsAfter(double time)
   {
      getDevice().
      send("HORIZONTAL:DELAY:TIME:RUNSAFTER " + time);
   }
   
   /**
    * This sets the horizontal delay in seconds for "Delay Events after Trigger"
    * (Delay by Time) mode.
    * @param time double
    */
   public void setDelayTimeTrigAfter(double time)
   {
      getDevice().
        send("HORIZONTAL:DELAY:TIME:TRIGAFTER " + time);
   }

   /**
    * This command will set the extended acquisition state of the instrument.
    * @param state String -- the extended acquisition state, ON or OFF
    */
   public void setExtdAcqState(String state)
   {
      getDevice().
        send("HORIZONTAL:EXTDACQ " + state);
   }

   /**
    * <BR>Syntax: HORIZontal:FASTFRame:COUNt [1->vertical:fastframe:count]
    * <BR>Related Commands: HORIZontal:FASTFRame:FRAMEIndex
    */
   public void setFastframeCount(int count) 
   {
      getDevice().
         send("HORIZONTAL:FASTFRAME:COUNT " + count);
   }
   
   /**
    * Turns fastframe lock ON or OFF. When lock is ON, the Acq Buffer must
    * show all fastframes shown during an acquisition. Off and it should show
    * only one.
    * @param state
    */
   public void setFastframeFramelockState(String state)
   {
      getDevice().
        send("HORIZONTAL:FASTFRAME:FRAMELOCK " + state);
   }
   
   /**
    * Sets the FastFrame length. This LENGTH parameter specifies the actual
    * horizontal length requested of an individual fast frame record.
    * <BR>Syntax: HORIZontal:FASTFRame:LENGth [argument] <BR>
    * <B>Fact</B> The max args = horizontal:record.
    * @param length int
    */
   public void setFastframeLength(int length)
   {
      getDevice().
         send("HORIZONTAL:FASTFRAME:LENGTH " + length);
   }

   /**
    * Horizontal position is the percentage of the record to left of center
    * screen indicated by the trigger point.
    * @param position - percentage of the record
    */
   public void setFastframePosition(int position)
   {
      getDevice().send("HORIZONTAL:FASTFRAME:POSITION " + position);
   }
   
   /**
    * Selects the source for the acquisition buffer (which the display is
    * based). This method is the same as the REF knob on the front panel or
    * Select>FastFrame in the Horizontion horizontal menu.
    * @RULE framelock must be on for this to take effect.
    * @param ref -- the frame to select
    */
   public void setFastframeRef(int ref) 
   {
      getDevice().
         send("HORIZONTAL:FASTFRAME:REF " + ref);
   }
   
   /**
    * Selects a source for the acquisition buffer (which the display is based).
    * Same as REF knob on the front panel or Select:FASTFRAME.
    * <P>Rule: FrameLock must be on for this command to take effect.
    */
   public void setFastframeSelected(String aSource, int frameIndex)
   {
      // aSource is embedded in the header path and frameIndex follows after a space. An empty
      // aSource leaves a trailing ':' in the header.
      getDevice().send("HORIZONTAL:FASTFRAME:SELECTED:"+ aSource + " " + frameIndex);
   }
   
   /**
    * Turns on or off the fast frame mode. 
    */
   public void setFastframeState(String state) 
   {
      getDevice().send("HORIZONTAL:FASTFRAME:STATE " + state);
   }
   
   /**
    * Sets the Timestamp snapshot mode.
    * <P>Syntax: HORIZontal:FASTframe:TIMEStamp:SNApshot
    * <BR>Arguments: BOTH MAIn ZOOM
    * @param aMode String
    */
   public void setFastframeTimestampSnapshot(String aMode)
   {
      getDevice().send("HORIZONTAL:FASTFRAME:TIMESTAMP:SNAPSHOT " + aMode);
   }
   
   /**
    * <P>Indicates whether timestamp information is displayed
    * for the main window. (HORIZ:POSITION) Arguments: 1 or 0.
    * @param state
    */
   public void setFastframeTimestampState(String state)
   {
      getDevice().send("HORIZONTAL:FASTFRAME:TIMESTAMP:STATE " + state);
   }
   
   /**
    * Turns on or off horizontal fit to screen.
    * @param aMode
    */
   public void setFitToScreen(String aMode)
   {
      getDevice().
         send(("HORIZONTAL:FITTOSCREEN " + aMode));
   }

   /**
    * This sets the Horizontal Operating Mode. There are 4 modes that can be set:
    * @param mode == "DELAYED", "MAIN", "XY", "ZOOM". XY and ZOOM may not have
    * been implemented.
    */
   public void setHorizontalMode(String mode)
   {
      getDevice().
        send("HORIZONTAL:MODE " + mode);
   }

   /**
    * Main scale is the seconds per division setting for waveform acquisition.
    * @param scale double
    */
   public void setMainScale(double scale)
   {
      getDevice().
        send("HORIZONTAL:MAIN:SCALE " + scale);
   }

   /**
    * position of the trace on the screen CENTER = 50.00%, LEFT = 0.00%
    * @param position double
    */
   public void setPosition(double position)
   {
      getDevice().
        send("HORIZONTAL:POSITION " + position);
   }

   /**
    * This command sets the minimum logical record length for the horizontal scales.
    * @param recordlength int -- the minimum horizontal record length
    */
   public void setRecordLength(int recordlength)
   {
         getDevice().
           send("HORIZ:RECORD " + recordlength);
   }
   
   /**
    * analogous to the position field as represented in time instead of
    * percentage. The position of 50% is the same as the recordstart of 0.0 seconds. 
    * @param start double
    */
   public void setRecordstart(double start)
   {
      getDevice().
        send("HORIZONTAL:RECORDSTART " + start);
   }

   /**
    * sets whether the waveform resolution is Coarse or Fine.
    * @param recordlength int -- 0 == Fine, 1 == Coarse.
    */
   public void setResolution(int recordlength)
   {      
         // The int is sent as-is. Per the Javadoc 0 means Fine and 1 means Coarse, but no range
         // check is made here.
         getDevice().
            send("HORIZONTAL:RESOlUTION " + recordlength);
   }

   /**
    * Sets the sample rate in hertz for the acquired waveforms.
    * @param sampleRate double
    */
   public void setSampleRate(double sampleRate)
   {
      getDevice().
        send("HORIZONTAL:MAIN:SAMPLERATE " + sampleRate);
   }

   /**
    * Sets the horizontal scale in seconds/division for the main window.
    * @param scale double
    */
   public void setScale(double scale)
   {
      getDevice().
        send("HORIZONTAL:MAIN:SCALE " + scale);
   }
   
   /**
    * Sets the horizontal position percentage (reference point) of the trigger.
    * as represented in terms of a percentageo of the total acquisition.
    * -0 is left of screen.
    * -50 is center of screen
    * -100 is right of the screen
    * @param aValue double - 0-100
    */
   public void setTriggerPos(double aValue)
   {
      // String concatenation of a double always yields a decimal form, so 50 is sent as "50.0" and
      // very small values use exponent notation such as "5.0E-4".
      getDevice().
        send("HORIZ:TRIGGER:POSITION " + aValue);
   }


   
   /** 
    * The Delay by Event and Delay by Time share the same reference point 
    * for the main screen.
    * The reference point (not graticule divison) is analogous to the position
    * field as represented in time instead of  percentage 
    * 
    *  @param aValue double
    */   
   public void setDelayRefPoint(double aValue)
   {
     // This uses the mixed-case "Delay" mnemonic, the same spelling as getDelayRefPoint.
     getDevice().
        send("HORIZ:Delay:POSITION " + aValue);
   }
   
   /** 
    * The Delay by Event and Delay by Time share the same reference point 
    * for the main screen.
    * The reference point (not graticule divison) is analogous to the position
    * field as represented in time instead of  percentage 
    * 
    * @return double
    */   
   public double getDelayRefPoint()
   {
      String  resp = getDevice().getReplyForQuery("HORIZ:Delay:POSITION?");    
      double  duration = Double.valueOf(resp).doubleValue();
      return duration;
   }
   
   /**
    * Sets the horizontal pos in samples of the trigger.
    * position of the trig in absolute terms (i.e. 0-64k if rec len is 64K.)
    * @param aValue int
    */
   public void setTriggerPos(int aValue)
   {
      // This has the same command as setTriggerPos(double). Overload resolution picks this version
      // for int arguments, so the value is sent without a decimal point.
      getDevice().
        send("HORIZ:TRIGGER:POSITION " + aValue);
   }

   /**
    * This command sets the horizontal position of the trigger point in
    * number of samples.
    * @param aValue int -- the position in number of samples
    * @see #setTriggerPos 
    */
   public void setTriggerPosition(int aValue)
   {
      // This duplicates setTriggerPos(int) and sends an identical command string.
      getDevice().
        send("HORIZ:TRIGGER:POSITION " + aValue);
   }

   /**
     * Exercises the horizontal commands against the scope and prints the
     * comparison results.
     */
   public void verifyProxyCommands()
   {
      System.out.println( "Begin HorizontalSystemProxy verification" );
      
      ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
      // Verbose output from the scope system proxy is switched off before the checks run.
      registry.getScopeSystemProxy().setVerbose(false);

      // AcqDuration
      double aDouble = getAcqDuration();
      // The last argument is passed as the comparison tolerance to the print helper. Every double
      // check here uses 1.01.
      printDoubleComparisonResultFor("AcqDuration", 0.005, aDouble, 1.01);
      
      // AcqLength
      int anInteger = getAcqLength();
      printIntComparisonResultFor("AcqLength", 500, anInteger );
      
      // DelayMode
      setDelayMode("RUNSAFTER");
      String aReply = getDelayMode();
      // Expected replies are the abbreviated keyword forms, such as "RUNSA" for RUNSAFTER and
      // "TRIGA" for TRIGAFTER. A full-length reply would be reported as a mismatch.
      printStringComparisonResultFor("DelayMode", "RUNSA", aReply);
      
      setDelayMode("TRIGAFTER");
      aReply = getDelayMode();
      printStringComparisonResultFor("DelayMode", "TRIGA", aReply );

      // Delay Scale
      setDelayScale(1.234);
      aDouble = getDelayScale();
      printDoubleComparisonResultFor("DelayScale", 1.234, aDouble, 1.01);

      // Delay Time
      setDelayTime(1.234);
      aDouble = getDelayTime();
      printDoubleComparisonResultFor("DelayTime", 1.234, aDouble, 1.01);

      // DelayTimeRunsAfter
      setDelayTimeRunsAfter(1.234);
      aDouble = getDelayTimeRunsAfter();
      printDoubleComparisonResultFor("DelayTimeRunsAfter", 1.234,
                                          aDouble, 1.01);
      
      // DelayTimeTrigAfter
      setDelayTimeTrigAfter(1.234);
      aDouble = getDelayTimeTrigAfter();
      printDoubleComparisonResultFor("DelayTimeTrigAfter", 
                                          1.234, aDouble, 1.01);
      
      // Extd.AcqState
      setExtdAcqState("ON");
      aReply = getExtdAcqState();
      // ON and OFF are expected to read back as "1" and "0", not as the words sent.
      printStringComparisonResultFor("ExtdAcqState", "1", aReply);
      
      setExtdAcqState("OFF");
      aReply = getExtdAcqState();
      printStringComparisonResultFor("ExtdAcqState", "0", aReply);
      
      // Fastframe.Count
      setFastframeCount(12);
      anInteger = getFastframeCount();
      printIntComparisonResultFor("FastframeCount", 12, anInteger );

      // Fastframe.Length
      setFastframeLength(250);
      anInteger = getFastframeLength();
      printIntComparisonResultFor("FastframeLength", 250, anInteger );

      // Fastframe.State
      setFastframeState("ON");
      aReply = getFastframeState();
      printStringComparisonResultFor("FastframeState", "1", aReply);
      
      // Fastframe.Position
      setFastframePosition(2);
      anInteger = getFastframePosition();
      printIntComparisonResultFor("FastframePosition", 2, anInteger );      
      
      setFastframeState("OFF");
      aReply = getFastframeState();
      printStringComparisonResultFor("FastframeState",  "0", aReply);
      
      // FitToScreen
      setFitToScreen("ON");
      aReply = getFitToScreen();
      printStringComparisonResultFor("FitToScreen", "1", aReply );
      
      setFitToScreen("OFF");
      aReply = getFitToScreen();
      printStringComparisonResultFor("FitToScreen", "0", aReply );
      
      setHorizontalMode("DELAYED");
      aReply = getHorizontalMode();
      // "DELAYE" and "MAI" are the expected short-form replies for DELAYED and MAIN.
      printStringComparisonResultFor("HorizontalMode", "DELAYE", aReply );
      
      setHorizontalMode("MAIN");
      aReply = getHorizontalMode();
      printStringComparisonResultFor("HorizontalMode", "MAI", aReply);
      
      // MainScale
      setMainScale(0.005);
      aDouble = getMainScale();
      printDoubleComparisonResultFor("MainScale", 0.005, aDouble, 1.01);
      
      // Position
      setPosition(23.0);
      aDouble = getPosition();
      printDoubleComparisonResultFor("Position", 23.0, aDouble, 1.01);

      // Record Length
      setRecordLength(2500);
      anInteger = getRecordLength();
      printIntComparisonResultFor("RecordLength", 2500, anInteger);

      // Recordstart
      setRecordstart(23.0);
      // The same value, 23.0, is set as the record start in seconds here and as the position
      // percentage above.
      aDouble = getRecordstart();
      printDoubleComparisonResultFor("Recordstart", 23.0, aDouble, 1.01);
      
      // TriggerPosition
      setTriggerPosition(23);
      anInteger = getTriggerPosition();
      printIntComparisonResultFor("TriggerPosition", 23, anInteger );
      
      System.out.println("HorizontalSystemProxy verification complete\n");
   }

  /**
   * Treats FastFrame as available when the HORIZONTAL? reply has more
   * than 11 ';'-separated fields.
   */
public boolean isFastFrameAvilable()
  {
    boolean fastFrameAvilable = false;
    String resp = null;
    StringTokenizer st = null;
    resp = getDevice().getReplyForQuery("HORIZONTAL?");
    // StringTokenizer collapses adjacent ';' delimiters, so empty fields are not counted toward
    // the threshold.
    st = new StringTokenizer(resp,";");
    int numResp = st.countTokens();
    // Availability is inferred only from the field count of the HORIZONTAL? reply, split on ';'. A
    // reply with 11 or fewer fields, including an empty reply that yields 0 tokens, reports false.
    // Any change to the number of fields the instrument returns shifts this threshold.
    if(numResp>11)
     fastFrameAvilable = true;
    return fastFrameAvilable;
  }
}
