package tek.tds.proxies;

import java.util.StringTokenizer;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.MaskSystemInterface;

public class MaskSystemProxy extends AbstractGpibProxy implements MaskSystemInterface{

  /**
   * The position in this array is the int code passed to setUserMaskSerialTrigger, e.g. 0 sends
   * EDGE and 7 sends NRZ.
   */
  private String[] MaskSerialTrig = {"EDGE","AMI","HDB3","B3ZS","B6ZS","B8ZS","CMI","NRZ","MLT3"};

  public MaskSystemProxy(GpibDevice aDevice) {
      setDevice(aDevice);
  }

    /**
     * Creates a new user defined mask segment.
     * @param segment Index of the segment to create
     * @param points Double array of segment points. Format is xpoint1,ypoint1,xpoint2,ypoint2, etc..
     * @param arrayLength The number of values of the "points" array to send
     */
    public void createUserMaskSegment(int segment, double[] points,  int arrayLength)
    {
        // points[0] is read unconditionally, so an empty points array throws even when arrayLength
        // is 0. Only the first max(arrayLength, 1) values are sent, and arrayLength must not
        // exceed points.length.
        String mask = "MASK:USER:SEG" + Integer.toString(segment) + ":POINTS " + Double.toString(points[0]) ;
        for (int index = 1;index < arrayLength;index ++)
        mask = mask + "," + Double.toString(points[index]) ;
        getDevice().send(mask);
    }

    /**
     * Deletes the given user defined mask segment.
     * @param segment Index of the segment to delete.
     */
    public void deleteUserMaskSegment(int segment)
    {
        getDevice().send("MASK:USER:SEG"+segment + " DELETE");
    }
    /**
     * Returns autoset mode.
     */
	public String getAutosetMode() {
	    String resp = getDevice().getReplyForQuery("MASK:AUTOSET:MODE?");
	    return resp;
	}
	
    /**
     * Returns standard used by autoset.
     */
	 public String getAutosetStandard() {
	    String resp = getDevice().getReplyForQuery("MASK:AUTOSET:STANDARD?");
	    return resp;
	}
    /**
     * Returns total count of mask.
     */
	 public int getCountTotal() {
	    String resp = getDevice().getReplyForQuery("MASK:COUNt:TOTal?");
	    
	    // The reply is parsed as a double and truncated toward zero with intValue, so a reply such
	    // as "1.2E3" becomes 1200. A non-numeric reply throws NumberFormatException; a null reply
	    // throws NullPointerException.
	    Double value = new Double(resp);
	    return value.intValue();
	}
    
    /**
     * Returns count of waveforms in current mask.
     */
    public int getCountWaveforms() {
	    String resp = getDevice().getReplyForQuery("MASK:COUNt:WAVEFORMS?");
	    
	    Double value = new Double(resp);
	    return value.intValue();

     }

    
    /**
    * Returns margin set.
    */
    public double getMarginPercent() {
	    String resp = getDevice().getReplyForQuery("MASK:MARGIN:PERCENT?");
	    
	    Double value = new Double(resp);
	    return value.doubleValue();
    }

    /**
    * Returns the count of the given mask.
    */
    public int getMaskCount(int maskIndex) {
	    String resp = getDevice().getReplyForQuery("MASK:MASK"+maskIndex+":COUNT?" );
	    
	    Double value = new Double(resp);
	    return value.intValue();
    }

    
    /**
    * Returns a string representing a mask
    */
    public String getMaskPoints(int maskIndex) {
	    String resp = getDevice().getReplyForQuery("MASK:MASK"+maskIndex+":POINTS?" );
	    return resp;
    }

    /**
    * Returns a string representing a mask percent.
    */
    public String getMaskPointsPcnt(int maskIndex) {
	    String resp = getDevice().getReplyForQuery("MASK:MASK"+maskIndex+":POINTSPCNT?" );
	    return resp;
    }

    /**
    * Returns the mask standard.
    */
    public String getMaskStandard() {
	    String resp = getDevice().getReplyForQuery("MASK:STANDARD?");
	    return resp;
    }

    /**
    * Returns the number of points of the given mask.
    */
    public int getNr_pt(int maskIndex) {
	    String resp = getDevice().getReplyForQuery("MASK:MASK" + maskIndex + ":NR_PT?" );
	    
	    Double value = new Double(resp);
	    return value.intValue();
    }

    /**
    * Returns pass fail state.
    */
    public boolean getPassFailState() {
	    String resp = getDevice().getReplyForQuery("MASK:PASSFAIL:STATE?");
	    
	    // The reply is compared exactly and case-sensitively; only "ENA", "ON" or "1" count as
	    // true, and any other text, such as "0", "OFF" or a lowercase form, yields false.
	    if ((resp.equals("ENA")) || (resp.equals("ON")) || (resp.equals("1")))

            return true;
        else
            return false;
    }

    /**
    *Returns pass fail status.
    */
    public String getPassFailStatus() {
	    String resp = getDevice().getReplyForQuery("MASK:PASSFAIL:STATUS?");
	    return resp;
    }

    /**
    * Returns pass fail threshold.
    */
    public int getPassFailThreshold() {
	    String resp = getDevice().getReplyForQuery("MASK:PASSFAIL:THRESHOLD?");
	    
	    Double value = new Double(resp);
	    return value.intValue();
    }

    /**
    * Returns pass fail waveform
    */
    public int getPassFailWaveform() {
	    String resp = getDevice().getReplyForQuery("MASK:PASSFAIL:WAVEFORM?");
	    
	    Double value = new Double(resp);
	    return value.intValue();
    }


    /** gets the mask source. See setSource(String)
     */
    public String getSource() {
	    String resp = getDevice().getReplyForQuery("MASK:SOURCE?");
	    return resp;
    }


    /**
     * Searches through the mask query for the value following the mask source
     */
     public double getTBPosition() 
     {
		// The source is queried first because its reply text is the key searched for in the full
		// MASK? reply; both queries must see the same source setting.
		String sourceString = getSource();
		String aReply = getDevice().getReplyForQuery("MASK?");
		
		// The value is taken to start one character past the end of the source name in the full
		// MASK? reply, skipping the single separator after it. If the source name is absent,
		// indexOf gives -1 and the start lands at sourceString.length(), so the parse reads from
		// an unrelated place.
		int startIndex = aReply.indexOf(sourceString) + sourceString.length() + 1 ;
		String cutString = aReply.substring(startIndex);
		// The value is assumed to end at the next semicolon; if none follows, endIndex is -1 and
		// substring throws StringIndexOutOfBoundsException.
		int endIndex = cutString.indexOf(";");
		
		cutString = cutString.substring(0,endIndex);
		// For a reply holding "...CH1 1.5E-9;..." with source "CH1", the cut text is "1.5E-9" and
		// the result is 1.5E-9.
		double returnValue = Double.valueOf(cutString).doubleValue();
     
		return returnValue;
     } 

     

     
    /**
    * This method returns the amplitude of a user defined mask
    * @return double amplitude
    */
     	public double getUserMaskAmplitude() {
        String resp = getDevice().getReplyForQuery("MASK:USER:AMPLITUDE?");   
        Double value = new Double(resp);
	  
        return value.doubleValue();
    }

    /**
     * This method returns a user mask's bitrate
     * @return bitrate an integer representing the bitrate
     */ 
    public int getUserMaskBitRate() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:BITRATE?");   
        Double value = new Double(resp);
        return value.intValue();
    }

    /**
     * This method returns a user mask's bit width
     * @return double a double representing the width of a bit in the user mask
     */ 
    public double getUserMaskBitWidth() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:WIDTH?");   
        Double value = new Double(resp);
        return value.doubleValue();
    }
    
    /**
     * This method returns a user mask's delay between the trigger point and the first sample point
     * @return delay a double representing the delay between the trigger point and the 1st sample
     */
    public double getUserMaskHorizontalDelay()
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:TRIGTOSAMP?");   
        Double value = new Double(resp);
        return value.doubleValue();
    }
    
   /**
    * This method gets the user Mask horizontal scale.
    * @return double the horizontal scale
    */
   public double getUserMaskHorizontalScale() 
   {
        String resp = getDevice().getReplyForQuery("MASK:USER:HSCALE?");   
        Double value = new Double(resp);
        return value.doubleValue();
    }

   /**
    * This method gets the user horizontal trigger position in percent
    * @return double horizontal trigger position in %
    */
    public double getUserMaskHorizTriggerPos() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:HTRIGPOS?") ;  
        Double value = new Double(resp);
        return value.doubleValue();
    }

   /**
    * This method gets the number of user-defined mask pattern bits
    * @return user-defined mask pattern bits
    */
    public int getUserMaskPatternBits() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:PATTERNBITS?");
        Double value = new Double(resp);
        return value.intValue();
    }

   /**
    * This method gets the number of user mask pre-sample bits
    * @return user-defined mask presample bits
    */
   public int getUserMaskPresampleBits() 
   {
        String resp = getDevice().getReplyForQuery("MASK:USER:PRESAMPBITS?");
        Double value = new Double(resp);
        return value.intValue();
    }

   /**
    * This method gets the record length of the user mask
    * @return user record length
    */
    public int getUserMaskRecordLength() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:RECORDLENGTH?");
        Double value = new Double(resp);
        return value.intValue();
    }

   /**
    * This method queries the user mask defined by the segment
    * @return an integer representing the number of points
    */
    public int getUserMaskSegmentNumPoints(int segment) 
    {
	    // The 1 is added to the segment number before concatenation, so segment 2 yields "SEG3".
	    String resp = getDevice().getReplyForQuery("MASK:USER:SEG" + (segment + 1) + ":NR_PT?");
        Double value = new Double(resp);
        return value.intValue();
	}
	
	
   /**
    * This method queries the user mask defined by the segment
    * @return an array of doubles representing the vertex points of the Mask. If the segment has no points,
    *returns an array of size 2. It is formatted as [x1, y1, x2, y2, ...]
    */
	public double[] getUserMaskSegmentPoints(int segment) 
    {
	    String value;	
	    int reqAryLen;
	    int segPoints = getUserMaskSegmentNumPoints(segment);
	    
	    // A segment with zero points returns a two-element array of zeros instead of an empty
	    // array, so callers always get at least one x,y pair.
	    if (segPoints == 0)
	        {
	    	    reqAryLen = 2;
	    	}else{
	    		reqAryLen = segPoints * 2;
	    	}
	  	double[] points;
	  	
	    if (reqAryLen == 2) 
        {
              points = new double[2];
              points[0] = 0;
              points[1] = 0;
        }
        else 
        {

              // Uses the same index as getUserMaskSegmentNumPoints, so the count and
              // the points come from the same segment header (segment 2 gives "SEG3").
              value = getDevice().getReplyForQuery("MASK:USER:SEG" + (segment + 1) + ":POINTS?");

              StringTokenizer stringTok = new StringTokenizer(value,",");
              // The array is sized from the tokens actually returned, not from segPoints * 2, so a
              // reply whose length differs from the reported point count still parses without
              // index errors.
              points = new double[stringTok.countTokens()];
              int count = 0;
              while (stringTok.hasMoreElements()) 
              {
                 // Each comma-separated token must parse as a double; a non-numeric token throws
                 // NumberFormatException and no partial array is returned.
                 points[count++] = Double.parseDouble(stringTok.nextToken());
              }
             
        }
        return points;
     }

    
 	/**
 	*This method returns the serial trigger mask type for user defined masks
 	*/     
    public String getUserMaskSerialTrigger() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:SERIALTRIG?");   
        return resp;
    }

 
   /**
    * This method gets the user mask vertical offset
    * @return double representing the vertical offset
    */
    public double getUserMaskVerticalOffset() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:VOFFSET?");   
        Double value = new Double(resp);
	  
        return value.doubleValue();
    }
    
   /**
    * This method gets the user mask vertical position
    * @return vertical position
    */
    public double getUserMaskVerticalPosition() 
    {
        String resp = getDevice().getReplyForQuery("MASK:USER:VPOS?");   
        Double value = new Double(resp);
	  
        return value.doubleValue();
    }
    
    /**
     * This method gets the user mask vertical scale
     * @return User-defined mask vertical scale
     */
    public double getUserMaskVerticalScale() {
        String resp = getDevice().getReplyForQuery("MASK:USER:VSCALE?");   
        Double value = new Double(resp);
	  
        return value.doubleValue();
    }
 
   /**
    * This method gets the autoset offset adjust state
    * @return autoset offset adjust state
    */
    public boolean isAutosetOffsetadj() 
    {
			String resp = getDevice().getReplyForQuery("MASK:AUTOSET:OFFSETADJ?");
			// Unlike the pass/fail and margin checks, "ENA" is not accepted here; only "ON" or "1"
			// give true.
			if ((resp.equals("ON")) || (resp.equals("1")))
			  return true;
			else 
			  return false;
    }

    
 /**
     * This method gets whether the end of count bell ringer is on or off.
     * @return boolean whether the end of count bell ringer is turned on or off
     */
    public boolean isBellOn() 
    {
        String resp = getDevice().getReplyForQuery("MASK:PASSFAIL:BELL?");
            // Only "ON" or "1" give true; a reply with trailing whitespace would compare unequal
            // and read as false.
            if ((resp.equals("ON")) || (resp.equals("1")))
                return true;
            else
                return false;
    }

    /**
     * This method gets whether the X number of waveform mask test is turned on or off.
     * @return boolean whether the X number of waveform mask test is turned on or off
     */
    public boolean isCountStateActive() {
        String resp = getDevice().getReplyForQuery("MASK:COUNT:STATE?");
            if ((resp.equals("ON")) || (resp.equals("1")))
                return true;
            else
                return false;
    }	


	 /**
     * This method gets whether the mask margining is enabled or disabled.
     * @return boolean whether the mask margining is enabled or disabled
     */              
    
    public boolean isMarginEnabled() 
    {
	    String resp = getDevice().getReplyForQuery("MASK:MARGIN:STATE?");
	    if ((resp.equals("ENA")) || (resp.equals("ON")) || (resp.equals("1")))
	        return true;
	    else
	        return false;
    }


    /**
     * This method returns whether the mask is displayed
     * @return boolean mask is displayed
     */     
    public boolean isMaskDisplayed() 
    {	
        String resp = getDevice().getReplyForQuery("MASK:DISPLAY?");

        if ((resp.equals("ON")) || (resp.equals("1")))

            return true;
        else
            return false;
	}


    /**
    * Returns the state of mask filter. 
    */
    public boolean isMaskFilterEnabled() 
    {
        String resp = getDevice().getReplyForQuery("MASK:FILTER?");
                                     
            // "ENA" is accepted as well as "ON" and "1", matching the ENABLE/DISABLE words that
            // setMaskFilterEnable sends.
            if ((resp.equals("ENA")) || (resp.equals("ON")) || (resp.equals("1")))
                        return true;
            else
                        return false;
    }

    /**
    * This method queries the mask invert function. 
    * @return True/False
    */
      public boolean isMaskInverted() {
	     String resp = getDevice().getReplyForQuery("MASK:INVERT?");
            if ((resp.equals("ENA")) || (resp.equals("ON")) || (resp.equals("1")))
                        return true;
            else
                        return false;
     }

       
     /**
     *This method sets the autoset mode.
     */                           
  
    public void setAutosetMode(String mode) 
    {
        getDevice().send("MASK:AUTOSET:MODE " + mode);
    }


    /**
     * Sends the autoset offset adjust state as 1 or 0, matching the "1" that isAutosetOffsetadj
     * reads back as true.
     */
    public void setAutosetOffsetadj(boolean value) 
    {
    	if (value)
    		getDevice().send("MASK:AUTOSET:OFFSETADJ 1");
        else
        	getDevice().send("MASK:AUTOSET:OFFSETADJ 0");        
    }


   /**
    * This method sets the autoset standard.
    */                           
    public void setAutosetStandard(String mode) 
    {
        getDevice().send("MASK:AUTOSET:STANDARD " + mode);
    }



    /**
    * This method turns the bell ringer on or off.
    */                                 
    public void setBell(String mode) 
    {
        // The mode text is sent as given; isBellOn treats only "ON" or "1" read back as on.
        getDevice().send("MASK:PASSFAIL:BELL " + mode);
    }



    /**
     * This method sets the X number of waveform mask test count to reset.
     */
    public void setCountReset() 
    {
        getDevice().send("MASK:COUNT RESET");
    }	


     /**			
     * This method gives the option to set the X number of waveform mask test count
     * on or off.
     */
    public void setCountState(boolean value) 
    {
        if (value) 
            getDevice().send("MASK:COUNT:STATE 1");
        else
        	getDevice().send("MASK:COUNT:STATE 0");
    
    }


    /** 
    * This method deletes a mask.
    */     
    public void setDeleteMask(int maskIndex) 
    {
        getDevice().send("MASK:MASK" + maskIndex + " DELETE");
    }


	 /** 
     	* This method sets the mask margining to a percentage.
     	*/                    
     	public void setMarginPercent(double newvalue) 
    	{
        	// Java's double-to-string conversion may produce exponent form, such as 1.0E-4, for
        	// small or large values, and that text goes onto the command line unchanged.
        	getDevice().send("MASK:MARGIN:PERCENT " + newvalue);
    	}


    /** 
     * This method enables or disables mask margining. 
     */                   

    public void setMarginState(boolean value) 
    {
        if (value) 
        	getDevice().send("MASK:MARGIN:STATE 1");
        else
        	getDevice().send("MASK:MARGIN:STATE 0");
    }


    /**
    * This method turns the mask display on or off. 
    */
    public void setMaskDisplay(boolean value) 
    {
	    if (value) 
        	getDevice().send ("MASK:DISplay 1");
	    else
	        getDevice().send ("MASK:DISplay 0");  
    }    
	 

    /** 
    * This method enables or disables filtering. 
    */
    public void setMaskFilterEnable(boolean value) 
    {
	    // Filter state is written as the words ENABLE and DISABLE, while the other boolean setters
	    // send 1 and 0.
	    if (value) 
            	getDevice().send ("MASK:FILTER ENABLE");
	    else	
                getDevice().send ("MASK:FILTER DISABLE");
    }
    

    /**
    * This method enables or disables the mask invert function. 
    */
    public void setMaskInvert(boolean value) 
    {
	    if (value) 
            	getDevice().send ("MASK:INVERT 1");
	    else
	            getDevice().send ("MASK:INVERT 0");     
    }

    /** 
    * This method sets the points defining a mask.
    */
    public void setMaskPoints(int maskIndex, String maskdefinition)
    {
        getDevice().send("MASK:MASK" + maskIndex + ":POINTS " + maskdefinition);
    }
    

    /** 
    * This method sets the points, in percent, defining a mask.
    */
    public void setMaskPointsPcnt(int maskIndex, String maskdefinition)
    {
        getDevice().send("MASK:MASK" + maskIndex + ":POINTSPCNT " + maskdefinition);
    }
    

    /** 
    * This definition defines a mask standard to be used.
    */                           
    public void setMaskStandard(String maskStandard) 
    {
        getDevice().send("MASK:STANDARD "+maskStandard);
    }

    
    /**
    * This method turns the pass/fail testing on or off.  
    */                          
    public void setPassFailState(boolean value) 
    {
        if (value) 
            	getDevice().send("MASK:PASSFAIL:STATE 1");
        else
            	getDevice().send("MASK:PASSFAIL:STATE 0");
     }


    /** 
    * This method sets the pass/fail threshold.
    */
    public void setPassFailThreshold(int count) 
    {
        getDevice().send("MASK:PASSFAIL:THRESHOLD " + count); 
    }


    /** 
    * This method sets the number of waveforms for pass/fail testing.
    */
    public void setPassFailWaveform(int count) 
    {
        // The setter sends the WAVEFORMS header while getPassFailWaveform queries WAVEFORM, so the
        // two use different header spellings.
        getDevice().send("MASK:PASSFAIL:WAVEFORMS " + count);
    }


    /** 
    * This method sets the mask source.
    */                    
    public void setSource(String aChannel)
    {
         getDevice().send("MASK:SOURCE "+aChannel);
    }


     /**
     * This method sets the mask time base position.
     */                           
    public void setTBPosition(double tbPosition) 
    {
    	getDevice().send("MASK:TBPOSITION " + tbPosition);
	}
       
    
    /**
     * This method sets amplitude of the user defined mask.
     */
	public void setUserMaskAmplitude(double amp) {

        getDevice().send("MASK:USER:AMPLITUDE " + Double.toString(amp));
    }	
   
    /**
     * This method defines the bitrate of the user Mask.
    */
    public void setUserMaskBitRate(int maskBitrate) 
    {
        getDevice().send("MASK:USER:BITRATE " + Integer.toString(maskBitrate));
    }

    /**
     * This method sets the bit width of the Mask.
    */
    public void setUserMaskBitWidth(double maskBitWidth) 
    {
        getDevice().send("MASK:USER:WIDTH " + Double.toString(maskBitWidth));
    }	
    
    
    /**
     * This method sets the delay from the Trigger point of the user Mask.
    */
    public void setUserMaskHorizontalDelay(double horDelay) 
    {
        getDevice().send("MASK:USER:TRIGTOSAMP " + Double.toString(horDelay));
    }	
    
    
    /**
    * This method is used to set the user-defined horizontal scale.
    * @param horizontalScale the new value for the user-defined horizontal scale
    */
    public void setUserMaskHorizontalScale(double horizontalScale) 
    {
        getDevice().send("MASK:USER:HSCALE " + Double.toString(horizontalScale));
    }

    
    /**
    * This method is used to set the user-defined horizontal trigger position
    * @param horTriggPos the new value for the user-defined trigger position in percent (%)
    */
    public void setUserMaskHorizTriggerPos(double horTriggPos) 
    {
        getDevice().send("MASK:USER:HTRIGPOS " + Double.toString(horTriggPos));
    }
    
    
    /**
     * This method  sets the number of user-defined mask pattern bits
     *
     */
    public void setUserMaskPatternBits(int patternBits) 
    {
        getDevice().send("MASK:USER:PATTERNBITS " + Integer.toString(patternBits));
    }	

    
    /**
     * This method  sets the number of user mask pre-sample bits
     *
     */
    public void setUserMaskPresampleBits(int sampleBits) 
    {
        getDevice().send("MASK:USER:PRESAMPBITS " + Integer.toString(sampleBits));
    }	
    
    
    /**
     * This method  sets a user Masks record length 
     *
     */
	public void setUserMaskRecordLength(int recLength) 
    {
        getDevice().send("MASK:USER:RECORDLENGTH " + Integer.toString(recLength));
    }	
    
    
    /**
     * This method sets the serial trigger mask type
     */
    public void setUserMaskSerialTrigger(int triggerState) 
    {
        // triggerState must lie in 0..8; any other value throws ArrayIndexOutOfBoundsException
        // before anything is sent.
        getDevice().send("MASK:USER:SERIALTRIG " + MaskSerialTrig[triggerState]);
    }

	
    
    /**
     * This method sets the vertical offset of the mask.
     */
     public void setUserMaskVerticalOffset(double verOffset) 
    {
        getDevice().send("MASK:USER:VOFFSET " + Double.toString(verOffset));
    }
    
     
     /**
      * This method sets the vertical position of the mask.
      */
     public void setUserMaskVerticalPosition(double verPos) 
     {
        	getDevice().send("MASK:USER:VPOS " + Double.toString(verPos));
    }

    
     /**
      * This method sets the vertical scale of the Mask.
      */
     public void setUserMaskVerticalScale(double verScale) 
     {
        getDevice().send("MASK:USER:VSCALE " + Double.toString(verScale));
    }	


   
    /**
     * This method only prints the start message of the proxy verification.
     */
    public void verifyProxyCommands() 
    {
        // Only a message is printed here; no device command is sent.
        System.out.println("Begin HorizontalSystemProxy verification");
    }
}
