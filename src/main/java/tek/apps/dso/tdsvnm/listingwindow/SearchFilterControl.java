package tek.apps.dso.tdsvnm.listingwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.DecodingAlgorithm;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;

/**
 * The SearchFilterControl performs the search and filter operation on the decoded data 
 * depending on the search and filter values provided by the user.
 */
public class SearchFilterControl
{
    //indices of the matching frames are stored in these arrays
    public int[] indexValues1 = null;
    public int[] indexValues2 = null;
    
    /**
     * Number of valid entries at the front of indexValues1/indexValues2. The arrays are sized to
     * the frame count, so entries past this count are unused.
     */
    int indexMaxCount1 = 0;
    int indexMaxCount2 = 0;
    
    DecodingAlgorithm canDecoder = null;
    DecodingDataStructure decodingData = null;
    private String busType = "CAN-DW-HL";
    MeasurementsController measController = null;
    private ListingModel listingModel;
    /**
     * counter1/counter2 are navigation cursors into the result arrays. count1/count2 are how many
     * data-byte tokens take part in a Data comparison.
     */
    int counter1 = 0;
    int counter2 = 0;
    int count1 = 0;
    int count2 = 0;
    
    /**
     * Eight slots, one per data byte token, filled by convertHex/convertBin. Data comparisons look
     * at no more than eight bytes per frame.
     */
    String[] dataHexFromArray = null;
    String[] dataBinFromArray = null;
    
    String[] dataHexToArray = null;
    String[] dataBinToArray = null;
    
    /**
     * The four byte-token arrays are created once here and reused by every search.
     */
    public SearchFilterControl() 
    {
        measController = VNMApp.getApplication().getMeasurementsController();
        searchTable = new Hashtable();
        filterTable = new Hashtable();
        dataHexFromArray = new String[8];
        dataHexToArray = new String[8];
        dataBinFromArray = new String[8];
        dataBinToArray = new String[8];
    }
    
    /**
     * This method compares a boolean flag of a frame with the given value; the operator is not used.
     * @param oper The operator.
     * @param fromVal The value with which the decoded value has to be compared.
     * @param toVal Not used.
     * @param value The decoded value.
     * @param index The index of the decoded value in the data structure.
     */
    private void doSearchFilterOperation1(String oper, boolean fromVal, boolean toVal, boolean value, int index) 
    {
            if (fromVal == value)
            {
            	// IDE and RTR conditions are plain equality on the flag, whatever operator was
            	// chosen.
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        
    }
    
    private void doSearchFilterOperation2(String oper, boolean fromVal, boolean toVal, boolean value, int index) 
    {
            if (fromVal == value)
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        
    }
    
    /**
     * This method performs the given search operation.
     * @param oper The operator.
     * @param fromVal The from value or the value with which the decoded value has to be compared.
     * @param toVal The to value in case of operators Is In and Is Not In.
     * @param value The decoded value.
     * @param index The index of the decoded value in the data structure.
     */
    private void doSearchFilterOperation1(String oper, int fromVal, int toVal, int value, int index) 
    {
        if (oper.equals("=")) {
            if (fromVal == value)
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equals(ListingConstants.NOT_EQUAL)) {
            if (fromVal != value)
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equals("<")) {
            // The operator reads as "decoded value OP entered value", so "<" is written with the
            // operands swapped. For example, "<" with 0x10 entered matches a decoded 0x0F.
            if (fromVal > value) 
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equals("<=")) {
            if (fromVal >= value) 
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equals(">")) {
            if (fromVal < value) 
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equals(">=")) {
            if (fromVal <= value) 
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equalsIgnoreCase("Is In")) {
            // Is In is inclusive at both ends. With from 5 and to 9, values 5 through 9 match.
            if (fromVal <= value && value <= toVal)
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        } else if (oper.equalsIgnoreCase("Is Not In")) {
            // Is Not In is the exact complement of Is In. With from 5 and to 9, only values below
            // 5 or above 9 match.
            if (fromVal > value || value > toVal)
            {
            	indexValues1[indexMaxCount1] = index;
            	indexMaxCount1++;
            }
        }
    }
    
    /**
     * This method performs the given search operation.
     * @param oper The operator.
     * @param fromVal The from value or the value with which the decoded value has to be compared.
     * @param toVal The to value in case of operators Is In and Is Not In.
     * @param value The decoded value.
     * @param index The index of the decoded value in the data structure.
     */
    private void doSearchFilterOperation2(String oper, int fromVal, int toVal, int value, int index) 
    {
        if (oper.equals("=")) {
            if (fromVal == value)
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equals(ListingConstants.NOT_EQUAL)) {
            if (fromVal != value)
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equals("<")) {
            if (fromVal > value) 
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equals("<=")) {
            if (fromVal >= value) 
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equals(">")) {
            if (fromVal < value) 
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equals(">=")) {
            if (fromVal <= value) 
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equalsIgnoreCase("Is In")) {
            if (fromVal <= value && value <= toVal)
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        } else if (oper.equalsIgnoreCase("Is Not In")) {
            if (fromVal > value || value > toVal)
            {
            	indexValues2[indexMaxCount2] = index;
            	indexMaxCount2++;
            }
        }
    }
    
    /**
     * This method performs the search operation on Data value.
     * @param oper The operator.
     * @param fromDataArray The from value which is tokenized as bytes.
     * @param toDataArray The to value which is tokenized as bytes.
     * @param base Whether binary or hex.
     */
    private void doSearchFilterData1(String oper, String[] fromDataArray, String[] toDataArray, int base) {
    	
    	int k = 0;
    	 boolean found1 = false;
    	if (oper.equals("=")) 
    	{
    		for(int i=0; i < numFrames;i++)
    		{
    			found1 = true;
    			decodingData.getDlc(i);
    			k = 0;
    			// Only the first count1 bytes are compared, with token k lined up against data
    			// byte j. Entering "12 34" checks bytes 0 and 1 only and ignores the rest of the
    			// frame.
    			for(int j=0;j<8 && k < count1; j++,k++)
    			{
    				// Any single byte mismatch rejects the frame, so "=" means every compared byte
    				// is equal.
    				if( Integer.parseInt(fromDataArray[k],base) != decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals(ListingConstants.NOT_EQUAL)) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found1 = true;
    			decodingData.getDlc(i);
    			k = 0;
    			for(int j=0;j<8 && k < count1;j++,k++)
    			{
    				// For the not-equal operator a frame matches only if none of the compared
    				// bytes equals its token. One equal byte rejects the frame.
    				if(Integer.parseInt(fromDataArray[k],base) == decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals("<")) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j=0;j<8 && k < count1;j++,k++)
    			{
    				// Every compared byte must be strictly below its token. The first byte that is
    				// not below rejects the frame.
    				if(Integer.parseInt(fromDataArray[k],base) <= decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals("<="))
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j=0;j<8 && k < count1; j++, k++)
    			{
    				if(Integer.parseInt(fromDataArray[k],base) < decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals(">")) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j=0; j<8 && k < count1; j++, k++)
    			{
    				if((Integer.parseInt(fromDataArray[k],base))>= decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals(">="))
    	{
    		for(int i=0; i<numFrames;i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j=0;j<8 && k < count1;j++,k++)
    			{
    				if((Integer.parseInt(fromDataArray[k],base)) > decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	}
    	else if (oper.equals("Is In")) 
    	{
    		
    		for(int i =0; i<numFrames; i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j =0; j < 8 && k <count1; j++, k++)
    			{
    				// Each compared byte is checked against its own from/to pair, inclusive. Both
    				// arrays must hold at least count1 tokens; convertHex trims count1 to the
    				// shorter input.
    				if((Integer.parseInt(fromDataArray[k],base)) > decodingData.getData(i,j)
    						|| (Integer.parseInt(toDataArray[k],base)) < decodingData.getData(i,j))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	} 
    	else if (oper.equals("Is Not In")) 
    	{
    		for(int i=0; i<numFrames;i++)
    		{
    			found1 = true;
    			k = 0;
    			for(int j=0;j<8 && k < count1; j++, k++)
    			{
    				// A frame is rejected as soon as any one compared byte falls inside its range.
    				// It matches only if every compared byte lies outside.
    				if( ((Integer.parseInt(fromDataArray[k],base)) <= decodingData.getData(i,j))
    						&& ((Integer.parseInt(toDataArray[k],base)) >= decodingData.getData(i,j)))
    				{
    					found1 = false;
    					break;
    				}
    			}
    			if(found1)
    			{
    				indexValues1[indexMaxCount1] = i;
    				indexMaxCount1++;
    			}
    		}
    	}
    }
    
    private void doSearchFilterData2(String oper, String[] fromDataArray, String[] toDataArray, int base) {
    	
    	int k = 0;
    	 boolean found = false;
    	if (oper.equals("=")) 
    	{
    		for(int i=0; i < numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2; j++,k++)
    			{
    				if( Integer.parseInt(fromDataArray[k],base) != decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals(ListingConstants.NOT_EQUAL)) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2;j++,k++)
    			{
    				if(Integer.parseInt(fromDataArray[k],base) == decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals("<")) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2;j++,k++)
    			{
    				if(Integer.parseInt(fromDataArray[k],base) <= decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals("<="))
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2; j++, k++)
    			{
    				if(Integer.parseInt(fromDataArray[k],base) < decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals(">")) 
    	{
    		for(int i=0;i< numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0; j<8 && k < count2; j++, k++)
    			{
    				if((Integer.parseInt(fromDataArray[k],base))>= decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals(">="))
    	{
    		for(int i=0; i<numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2;j++,k++)
    			{
    				if((Integer.parseInt(fromDataArray[k],base)) > decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	}
    	else if (oper.equals("Is In")) 
    	{
    		
    		for(int i =0; i<numFrames; i++)
    		{
    			found = true;
    			k = 0;
    			for(int j =0; j < 8 && k <count2; j++, k++)
    			{
    				if((Integer.parseInt(fromDataArray[k],base)) > decodingData.getData(i,j)
    						|| (Integer.parseInt(toDataArray[k],base)) < decodingData.getData(i,j))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	} 
    	else if (oper.equals("Is Not In")) 
    	{
    		for(int i=0; i<numFrames;i++)
    		{
    			found = true;
    			k = 0;
    			for(int j=0;j<8 && k < count2; j++, k++)
    			{
    				if( ((Integer.parseInt(fromDataArray[k],base)) <= decodingData.getData(i,j))
    						&& ((Integer.parseInt(toDataArray[k],base)) >= decodingData.getData(i,j)))
    				{
    					found = false;
    					break;
    				}
    			}
    			if(found)
    			{
    				indexValues2[indexMaxCount2] = i;
    				indexMaxCount2++;
    			}
    		}
    	}
    }
    
    
    int numFrames = 0;
    
    /**
     * This method searches for the required input parameters in the decoded data.
     * @param searchOn The search on property like identifier.
     * @param oper The operator to perform the search on.
     * @param fromValue The from value with which the decoded value is to be compared.
     * @param toValue The to value in oper is * Is In* or *Is Not In*.
     * @param isCan If true the CAN identifier is compared, otherwise the LIN frame identifier.
     */
    private void searchFilterInput1(String searchOn, String oper, String fromValue, String toValue, boolean isCan) {
        int fromVal, toVal;
        boolean bfromVal = false, btoVal = false;
        // The frame count is cached in numFrames because doSearchFilterData1 loops over it.
        numFrames = decodingData.getNumFrames();
        // Sized to the frame count because each frame index is appended at most once per search,
        // so the match count can never exceed the array length.
        indexValues1 = new int[numFrames];
        
        fromVal = 0; toVal = 0;
        String formatType = VNMApp.getApplication().getListingController().getListingModel().getFormatType();
        VNMApp.getApplication().getListingController().getListingModel().getSelectedRow();
        
        // ID text is parsed in the base the listing currently displays: base 2 for Binary, base 16
        // otherwise. Text that does not parse throws NumberFormatException out of
        // doSearch/doFilter.
        if (searchOn.equals("ID")) {
            if (formatType.equals("Binary"))
            {
                fromVal = Integer.parseInt(fromValue.trim(), 2);
                if(oper.equals("Is In") || oper.equals("Is Not In"))
                    toVal = Integer.parseInt(toValue.trim(), 2);
            }
            else
            {
                fromVal = Integer.parseInt(fromValue.trim(), 16);
                if(oper.equals("Is In") || oper.equals("Is Not In"))
                    toVal = Integer.parseInt(toValue.trim(), 16);
            }
            // CAN buses compare the frame identifier and LIN buses the LIN frame ID. isCan comes
            // from busType, which the caller sets up beforehand.
            for (int i = 0; i < numFrames; i++)
                doSearchFilterOperation1(oper, fromVal, toVal, (isCan) ? decodingData.getId(i) : decodingData.getLinFrameID(i), i);
        } else if (searchOn.equals("IDE(1)") || searchOn.equals("RTR(1)"))
        {
            // These branches only choose the target flag value. The scan itself runs after the
            // if-chain, where IDE and RTR are told apart.
            bfromVal = true;
        } else if (searchOn.equals("IDE(0)") || searchOn.equals("RTR(0)"))
        {
            bfromVal = false;
        } else if (searchOn.equals("Data")) 
        {

            if (formatType.equals("Binary"))
            {

                String frValu = fromValue.trim();
                convertBin(frValu,"from");
                if(oper.equals("Is In") || oper.equals("Is Not In")) 
                {
                    String toValu = toValue.trim();
                    convertBin(toValu,"to");
                }
                doSearchFilterData1(oper,dataBinFromArray,dataBinToArray, 2);   
            } 
            
            else
            {
                String frValu = fromValue.trim();
                convertHex(frValu,"from");
                if(oper.equals("Is In") || oper.equals("Is Not In")) 
                {
                    String toValu = toValue.trim();
                    convertHex(toValu,"to");               
                }
                doSearchFilterData1(oper,dataHexFromArray,dataHexToArray, 16);
            }
        } 
        
        if (searchOn.equals("IDE(0)") || searchOn.equals("IDE(1)")) {
            for (int i = 0; i < numFrames; i++)
                doSearchFilterOperation1(oper, bfromVal, btoVal, decodingData.getIde(i), i);
        } else if (searchOn.equals("RTR(0)") || searchOn.equals("RTR(1)"))
        {
          for (int i = 0; i < numFrames; i++)
            doSearchFilterOperation1(oper, bfromVal, btoVal, decodingData.getRtr(i), i);
        }
    }
    
    /**
     * This method searches for the required input parameters in the decoded data.
     * @param searchOn The search on property like identifier.
     * @param oper The operator to perform the search on.
     * @param fromValue The from value with which the decoded value is to be compared.
     * @param toValue The to value in oper is * Is In* or *Is Not In*.
     * @param isCan If true the CAN identifier is compared, otherwise the LIN frame identifier.
     */
    private void searchFilterInput2(String searchOn, String oper, String fromValue, String toValue, boolean isCan) {
        int fromVal, toVal;
        boolean bfromVal = false, btoVal = false;
        numFrames = decodingData.getNumFrames();
        indexValues2 = new int[numFrames];
        // Unlike the Bus1 path, this method also zeroes the match count itself.
        indexMaxCount2 = 0;
        
        fromVal = 0; toVal = 0;
        String formatType = VNMApp.getApplication().getListingController().getListingModel().getFormatType();
        VNMApp.getApplication().getListingController().getListingModel().getSelectedRow();
        
        if (searchOn.equals("ID")) {
            if (formatType.equals("Binary"))
            {
                fromVal = Integer.parseInt(fromValue.trim(), 2);
                if(oper.equals("Is In") || oper.equals("Is Not In"))
                    toVal = Integer.parseInt(toValue.trim(), 2);
            }
            else
            {
                fromVal = Integer.parseInt(fromValue.trim(), 16);
                if(oper.equals("Is In") || oper.equals("Is Not In"))
                    toVal = Integer.parseInt(toValue.trim(), 16);
            }
            for (int i = 0; i < numFrames; i++)
                doSearchFilterOperation2(oper, fromVal, toVal, (isCan) ? decodingData.getId(i) : decodingData.getLinFrameID(i), i);
        } else if (searchOn.equals("IDE(1)") || searchOn.equals("RTR(1)"))
        {
            bfromVal = true;
        } else if (searchOn.equals("IDE(0)") || searchOn.equals("RTR(0)"))
        {
            bfromVal = false;
        } else if (searchOn.equals("Data"))
        {

            if (formatType.equals("Binary"))
            {
                String frValu = fromValue.trim();
                convertBin(frValu,"from");
                if(oper.equals("Is In") || oper.equals("Is Not In")) 
                {
                    String toValu = toValue.trim();
                    convertBin(toValu,"to");
                }
                doSearchFilterData2(oper,dataBinFromArray,dataBinToArray, 2);                   
            } 
            else
            {
                String frValu = fromValue.trim();
                convertHex(frValu,"from");
                if(oper.equals("Is In") || oper.equals("Is Not In")) 
                {
                    String toValu = toValue.trim();
                    convertHex(toValu,"to");               
                }
                doSearchFilterData2(oper,dataHexFromArray,dataHexToArray, 16);
                }
        }
        
        if (searchOn.equals("IDE(0)") || searchOn.equals("IDE(1)")) {
            for (int i = 0; i < numFrames; i++)
                doSearchFilterOperation2(oper, bfromVal, btoVal, decodingData.getIde(i), i);
        } else if (searchOn.equals("RTR(0)") || searchOn.equals("RTR(1)"))
        {
          for (int i = 0; i < numFrames; i++)
            doSearchFilterOperation2(oper, bfromVal, btoVal, decodingData.getRtr(i), i);
        }
        
    }
    
    /**
     * The doSearch method is used to perform the search operation. The input parameters are first validated.
     * @param searchOn The search on property like identifier.
     * @param oper The operator to perform the search on.
     * @param fromValue The from value with which the decoded value is to be compared.
     * @param toValue The to value in oper is * Is In* or *Is Not In*.
     */
    public void doSearch(String searchOn, String oper, String fromValue, String toValue)
    {
    	// Counters are reset before any early return, so rejected input leaves the active bus with
    	// zero matches and the cursor at 0.
    	resetCounter();
        // This must run before busType is read below. It selects the decoded data for the active
        // bus and records that bus's type.
        getProperDecodingDataStructure();
        // Both strings must be non-empty, even for single-value operators, so callers pass some
        // placeholder "to" text.
        if (fromValue.equals("") || toValue.equals("")) return;
        fromValue = removeSpaces(fromValue,searchOn);
        toValue = removeSpaces(toValue,searchOn);
        // An 'x' or 'X' anywhere in the value aborts the search. The "to" value is checked only
        // for the range operators.
        if (fromValue.toLowerCase().indexOf("x") != -1) return;
        if ((oper.equalsIgnoreCase("Is In") || oper.equalsIgnoreCase("Is Not In")) && 
            (toValue.toLowerCase().indexOf("x") != -1))
            return;
       
        boolean isCan = (busType.toLowerCase().startsWith("can")) ? true : false;
        if(getListingModel().getActiveBus().equals("Bus1"))
        {
        	searchFilterInput1(searchOn, oper, fromValue, toValue,isCan);
        }
        else
        {
        	searchFilterInput2(searchOn, oper, fromValue, toValue,isCan);
        }

    } 
    
    /**
     * The doFilter method is used by the filter operation in the listing window.
     * @param filterOn The filter on property like identifier.
     * @param oper The operator.
     * @param fromVal The from value.
     * @param toVal The to value in case Is In and Is Not In operators.
     */
    public void doFilter(String filterOn, String oper, String fromVal, String toVal)
    {
    	resetCounter();
        getProperDecodingDataStructure();
        // busType is read only after getProperDecodingDataStructure has updated it for the active
        // bus.
        boolean isCan = (busType.toLowerCase().startsWith("can")) ? true : false;
        if (fromVal.equals("") || toVal.equals("")) return;
        fromVal = removeSpaces(fromVal,filterOn);
        toVal = removeSpaces(toVal,filterOn);
        if (fromVal.toLowerCase().indexOf("x") != -1) return;
        if ((oper.equalsIgnoreCase("Is In") || oper.equalsIgnoreCase("Is Not In")) && 
            (toVal.toLowerCase().indexOf("x") != -1))
            return;
        
        if(getListingModel().getActiveBus().equals("Bus1"))
        {
        	searchFilterInput1(filterOn, oper, fromVal, toVal,isCan);
        }
        else
        {
        	searchFilterInput2(filterOn, oper, fromVal, toVal,isCan);
        }
    } 
        
    // SearchTable used to store the search defn and the key is *Name of the controls*
    Hashtable searchTable = null;
    // FilterTable used to store the Filter defn and the key is *Name of the controls*
    Hashtable filterTable = null;
    String ctrName = null;
    String searOn = null;
    String operator = null;
    String fromValu = null;
    String toValu = null;
    
    //Search Defn which is stored in hashtable based on the controlName and
    //an object is created in HashTable as ****Name of the controls****
    public void doDefineSearch(String contrName,String searchOn,String oper,String from,String to)
    {
        String ele = null;
        // The four fields are stored joined with commas. StringTokenizer skips empty tokens, so
        // getSearchDefn/getFilterDefn get the four fields back only if each one is non-empty and
        // contains no comma.
        ele = searchOn + "," + oper + "," + from + "," + to;
        searchTable.put(contrName,ele);
    }
    
    //Delete the Search Defn stored for the control.
    public void doDeleteSearchDefn(String contrName)
    {
    	searchTable.remove(contrName);
    }
    
    //Store the values available in a hashtable into these variables 
    public void getSearchDefn(String contrName)
    {
        // An unknown name yields null from the table, and StringTokenizer then throws
        // NullPointerException. The results go into the shared
        // ctrName/searOn/operator/fromValu/toValu fields, which search and filter definitions
        // share.
        String ele = (String)searchTable.get(contrName);
        StringTokenizer st = new StringTokenizer(ele,",");
        
        ctrName = contrName;
        searOn  = st.nextToken();
        operator = st.nextToken();
        fromValu = st.nextToken();
        toValu = st.nextToken();

    }
    
    //Filter Defn which is stored in hashtable based on the controlName and
    //an object is created in HashTable as *Name of the controls*
    public void doDefineFilter(String contrName,String FilterOn,String oper,String from,String to)
    {
        String ele = null;
        ele = FilterOn + "," + oper + "," + from + "," + to;
        filterTable.put(contrName,ele);
    }
    
    //Delete the filter Defn stored for the control.
    public void doDeleteFilterDefn(String contrName)
    {
    	filterTable.remove(contrName);
    }
    
    //Store the values available in a hashtable into these variables 
    public void getFilterDefn(String contrName)
    {
        String ele = (String)filterTable.get(contrName);
        StringTokenizer st = new StringTokenizer(ele,",");
        
        ctrName = contrName;
        searOn  = st.nextToken();
        operator = st.nextToken();
        fromValu = st.nextToken();
        toValu = st.nextToken();

    }
    
    public String[] getSearchKeys()
    {
        // Returns null, not an empty array, when no definitions exist. Hashtable enumeration order
        // is unspecified, so the reversed result has no defined ordering.
        int size = searchTable.size();
        String[] keys = null;
        String[] tempkeys = null;
        int count = 0;
        
        if(size>0)
        {
            keys = new String[size];
            tempkeys = new String[size];
            Enumeration e = searchTable.keys();
            int k = 0;
            while (e.hasMoreElements()) {
                tempkeys[k++] = (String) e.nextElement();
            }
            
            for(int i = tempkeys.length - 1; i >= 0; i--)
                keys[count++] = tempkeys[i];
        }
        return keys;        
    }
    
    public String[] getFilterKeys()
    {
        int size = filterTable.size();
        String[] keys = null;
        String[] tempkeys = null;
        int count = 0;
        
        if(size>0)
        {
            keys = new String[size];
            tempkeys = new String[size];
            Enumeration e = filterTable.keys();
            int k = 0;
            while (e.hasMoreElements()) {
                tempkeys[k++] = (String) e.nextElement();
            }
            
            for(int i = tempkeys.length - 1; i >= 0; i--)
                keys[count++] = tempkeys[i];
        }
        return keys;        
    }
    
    public void setListingModel(ListingModel listingModel)
    {
    	this.listingModel = listingModel;
    }
    
    public ListingModel getListingModel()
    {
    	return listingModel;
    }
    
    /**
     * Returns the result array of whichever bus is currently active in the listing model.
     */
    public int[] getIndexArray1()
    {
    	if(getListingModel().getActiveBus().equals("Bus1"))
    		return indexValues1;
    	else
    		return indexValues2;
    }
    
    /**
     * Any bus name other than "Bus1" returns the Bus2 results.
     */
    public int[] getIndexArray(String bus)
    {
    	if(bus.equals("Bus1"))
    		return indexValues1;
    	else
    		return indexValues2;
    }
    
    public int moveNext()
    {
    	if(getListingModel().getActiveBus().equals("Bus1"))
        {
    		// Pre-increment: the cursor starts at 0, on the first match, so the first call returns
    		// the second match. Callers must compare against getMaxSatisfiedValue first, because
    		// stepping past the array throws ArrayIndexOutOfBoundsException.
    		return indexValues1[++counter1];
    	}
        else
        {
        	return indexValues2[++counter2];
        }
    }
    
    public int movePrev()
    {
    	// Called with the cursor at 0, this reaches index -1 and throws. Callers must check
    	// getCurrentCounterValue first.
    	if(getListingModel().getActiveBus().equals("Bus1"))    	
    		return indexValues1[--counter1];
    	else
    		return indexValues2[--counter2];
    }
    
    /**
     * The getProperDecodingDataStructure gets the decoded data based on the active bus and the configuration of the bus.
     * Once the decoded data is received the searches are performed on that data.
     */
    public void getProperDecodingDataStructure()
    {
    	// If the bus type starts with neither "can" nor "lin", decodingData keeps whatever was
    	// selected before. busType is still updated.
    	if(getListingModel().getActiveBus().equals("Bus1"))
        {
    		String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
    		busType = bus1Type;
    		if(bus1Type.toLowerCase().startsWith("can"))
        	{
            	DecodingAlgorithm dec = (DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("CANDecoding");
            	decodingData = dec.getCanDecoder("Bus1").getDecodedData();
      		}
    		else if(bus1Type.toLowerCase().startsWith("lin"))
        	{
            	DecodingAlgorithm dec = (DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("LINDecoding");
            	decodingData = dec.getLinDecoder("Bus1").getDecodedData();
      		}
    	}
        else if(getListingModel().getActiveBus().equals("Bus2"))
        {
        	String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
    		busType = bus2Type;
    		if(bus2Type.toLowerCase().startsWith("can"))
        	{
            	DecodingAlgorithm dec = (DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("CANDecoding");
            	decodingData = dec.getCanDecoder("Bus2").getDecodedData();
      		}
    		else if(bus2Type.toLowerCase().startsWith("lin"))
        	{
            	DecodingAlgorithm dec = (DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("LINDecoding");
            	decodingData = dec.getLinDecoder("Bus2").getDecodedData();
      		}
        }
    }
    
    /**
     * resets the counters used for the integrity of the search/filter data of the active bus. 
     */
    public void resetCounter()
    {
    	// Only the active bus is reset. The other bus's results and cursor stay as they were.
    	if(getListingModel().getActiveBus().equals("Bus1"))
    	{
    		counter1 = 0;
    		indexMaxCount1 = 0;
    		count1 = 0;
    	}
    	else
    	{
    		count2 = 0;
    		counter2 = 0;
    		indexMaxCount2 = 0;
    	}
    }
        
    /**
     * Number of valid entries in the active bus's result array.
     */
    public int getMaxSatisfiedValue()
    {
    	if(getListingModel().getActiveBus().equals("Bus1"))
        {
    		return indexMaxCount1;
    	}
        else
        {
        	return indexMaxCount2;
        }
    }
    
    /**
     * Any bus name other than "Bus1" returns the Bus2 count.
     */
    public int getMaxSatisfiedValue(String bus)
    {
    	if(bus.equals("Bus1"))
        {
    		return indexMaxCount1;
    	}
        else
        {
        	return indexMaxCount2;
        }
    }
    
    public int getCurrentCounterValue()
    {
    	if(getListingModel().getActiveBus().equals("Bus1"))
        {
    		return counter1;
    	}
        else
        {
        	return counter2;
        }
    }
    
    /**
     * splits the given hexadecimal value into byte tokens.
     * @param dataHex the value in hex.
     * @param check from or to value.
     */
    public void convertHex(String dataHex,String check) {
        int index = 0;
        String strVal = "";
        
        int countIndex1 = 0;
        
        // A "from" call clears both hex arrays, so it must come before the matching "to" call.
        // Otherwise the "to" tokens would be wiped.
        if(check.equals("from"))
        {
            for(int j = 0; j < 8;j++)
            {
                dataHexFromArray[j] = "";
                dataHexToArray[j] = "";
            }
        }
        
        // Two hex digits per byte token, with an odd-length value giving a one-digit first token.
        // For example, "12345" becomes "1","23","45" and sets the count to 3. More than 16 digits
        // would exceed the eight slots and throw.
        for (int i = 0; i < (int)Math.ceil(dataHex.length()/2.0); i++) {

            
            if(i == 0 && dataHex.length()%2 != 0)
            {
                strVal = dataHex.substring(index, index + 1);
                index = 1;
                if(check.equals("from"))
                    dataHexFromArray[countIndex1++] = strVal;
                else
                    dataHexToArray[countIndex1++] = strVal;
            }
            else
            {
                strVal = dataHex.substring(index, index + 2);
                index += 2;
                if(check.equals("from"))
                    dataHexFromArray[countIndex1++] = strVal;
                else
                    dataHexToArray[countIndex1++] = strVal;    
            }
        }
        if(getListingModel().getActiveBus().equals("Bus1"))
        {
            if(check.equals("from"))
                count1 = countIndex1;
            else
            {
                // The "to" pass lowers the compared byte count to the shorter of the two values.
                // From "1234" and to "56" leaves count 1.
                if(countIndex1 < count1)
                    count1 = countIndex1;
            }
        }
        else
        {
            if(check.equals("from"))
                count2 = countIndex1;
            else
            {
                if(countIndex1 < count2)
                    count2 = countIndex1;
            }
        }         
    }
    
    /**
     * tokenizes the inputparameter wherein removes the spaces and pads a single character last data byte with a zero.
     * @param value the value to be formatted.
     * @param filter the search on property.
     * @return the formatted value.
     */
    private String removeSpaces(String value,String filter)
    {
    	String newValue = "";
    	String temp = "";
    	// For Data, the tokens are joined and a one-character last token is padded on the left.
    	// For example, "12 3" becomes "1203", so the last byte reads as 0x03. For other fields,
    	// whitespace is simply removed.
    	if(filter.equals("Data"))
    	{
    		StringTokenizer st = new StringTokenizer(value);
    		int tok = st.countTokens();
    		int count = 1;
    		while(st.hasMoreTokens())
    		{
    			
    			if(tok == count)
    			{
    				temp = st.nextToken();
    				if(temp.length() == 1)
    					temp = "0" + temp;
    				newValue = newValue + temp;
    			}
    			else
    			{
    				newValue = newValue + st.nextToken();
    				count++;
    			}
    		}
    		value = newValue;
    	}
    	else
    	{
    		StringTokenizer st = new StringTokenizer(value);
    		while(st.hasMoreTokens())
    		{
    			newValue = newValue + st.nextToken();
    		}

    		value = newValue;
    	}
    	return value;
    }
    
    //splits the binary value into byte tokens and stores them into an array
    public void convertBin(String dataBin,String check) {
        int index = 0;
        String strVal = "";
        
        int count = 0;
        
        // A "from" call clears both binary arrays, so it must come before the matching "to" call.
        if(check.equals("from"))
        {
            for(int j = 0; j < 8;j++)
            {
                dataBinFromArray[j] = "";
                dataBinToArray[j] = "";
            }
        }
        // Eight bits per byte token. For example, "1010101011110000" gives two tokens, "10101010"
        // and "11110000".
        for (int i = 0; i < (int)Math.ceil(dataBin.length()/8.0); i++) {
            
            if(i == 0 && dataBin.length()%8 != 0)
            {
                strVal = dataBin.substring(index, index + dataBin.length()%8);
                index = dataBin.length()%8;
                if(check.equals("from"))
                {
                    // The token position starts at 0 for each value. The compared count is set
                    // after the loop.
                    dataBinFromArray[count++] = strVal;
                }
                else
                {
                    dataBinToArray[count++] = strVal;
                }
            }
            else
            {
                strVal = dataBin.substring(index, index + 8);
                index += 8;
                if(check.equals("from"))
                {
                    dataBinFromArray[count++] = strVal;
                }
                else
                {
                    dataBinToArray[count++] = strVal;
                }
            }
        }        
        if(getListingModel().getActiveBus().equals("Bus1"))
        {
            if(check.equals("from"))
                count1 = count;
            else if(count < count1)
                count1 = count;
        }
        else
        {
            if(check.equals("from"))
                count2 = count;
            else if(count < count2)
                count2 = count;
        }
       
    }
    
    /**
     * Last-entered search and filter settings for each bus. Field and operator default to "ID" and
     * "=", and the from/to values start out null.
     */
    private String bus1Search_SearchOn = "ID";
    
    private String bus1Search_Operator = "=";
    
    private String bus1Search_From;
    
    private String bus1Search_To;
    
    private String bus2Search_SearchOn = "ID";
    
    private String bus2Search_Operator = "=";
    
    private String bus2Search_From;
    
    private String bus2Search_To;
    
    private String bus1Filter_FilterOn = "ID";
    
    private String bus1Filter_Operator = "=";
    
    private String bus1Filter_From;
    
    private String bus1Filter_To;
    
    private String bus2Filter_FilterOn = "ID";
    
    private String bus2Filter_Operator = "=";
    
    private String bus2Filter_From;
    
    private String bus2Filter_To;

	public void setBus1Search_SearchOn(String bus1Search_SearchOn) 
	{
		this.bus1Search_SearchOn = bus1Search_SearchOn;
	}

	public String getBus1Search_SearchOn() 
	{
		return bus1Search_SearchOn;
	}

	public void setBus1Search_Operator(String bus1Search_Operator) 
	{
		this.bus1Search_Operator = bus1Search_Operator;
	}

	public String getBus1Search_Operator() 
	{
		return bus1Search_Operator;
	}

	public void setBus1Search_From(String bus1Search_From) 
	{
		this.bus1Search_From = bus1Search_From;
	}

	public String getBus1Search_From() 
	{
		return bus1Search_From;
	}

	public void setBus1Search_To(String bus1Search_To) 
	{
		this.bus1Search_To = bus1Search_To;
	}

	public String getBus1Search_To() 
	{
		return bus1Search_To;
	}

	public void setBus2Search_SearchOn(String bus2Search_SearchOn) 
	{
		this.bus2Search_SearchOn = bus2Search_SearchOn;
	}

	public String getBus2Search_SearchOn() 
	{
		return bus2Search_SearchOn;
	}

	public void setBus2Search_Operator(String bus2Search_Operator) 
	{
		this.bus2Search_Operator = bus2Search_Operator;
	}

	public String getBus2Search_Operator() 
	{
		return bus2Search_Operator;
	}

	public void setBus2Search_From(String bus2Search_From) 
	{
		this.bus2Search_From = bus2Search_From;
	}

	public String getBus2Search_From() 
	{
		return bus2Search_From;
	}

	public void setBus2Search_To(String bus2Search_To) 
	{
		this.bus2Search_To = bus2Search_To;
	}

	public String getBus2Search_To() 
	{
		return bus2Search_To;
	}

	public void setBus1Filter_FilterOn(String bus1Filter_FilterOn)
	{
		this.bus1Filter_FilterOn = bus1Filter_FilterOn;
	}

	public String getBus1Filter_FilterOn() 
	{
		return bus1Filter_FilterOn;
	}

	public void setBus1Filter_Operator(String bus1Filter_Operator) 
	{
		this.bus1Filter_Operator = bus1Filter_Operator;
	}

	public String getBus1Filter_Operator() 
	{
		return bus1Filter_Operator;
	}

	public void setBus1Filter_From(String bus1Filter_From) 
	{
		this.bus1Filter_From = bus1Filter_From;
	}

	public String getBus1Filter_From() 
	{
		return bus1Filter_From;
	}

	public void setBus1Filter_To(String bus1Filter_To) 
	{
		this.bus1Filter_To = bus1Filter_To;
	}

	public String getBus1Filter_To() 
	{
		return bus1Filter_To;
	}

	public void setBus2Filter_FilterOn(String bus2Filter_FilterOn) 
	{
		this.bus2Filter_FilterOn = bus2Filter_FilterOn;
	}

	public String getBus2Filter_FilterOn() 
	{
		return bus2Filter_FilterOn;
	}

	public void setBus2Filter_Operator(String bus2Filter_Operator) 
	{
		this.bus2Filter_Operator = bus2Filter_Operator;
	}

	public String getBus2Filter_Operator() 
	{
		return bus2Filter_Operator;
	}

	public void setBus2Filter_From(String bus2Filter_From) 
	{
		this.bus2Filter_From = bus2Filter_From;
	}

	public String getBus2Filter_From() 
	{
		return bus2Filter_From;
	}

	public void setBus2Filter_To(String bus2Filter_To) 
	{
		this.bus2Filter_To = bus2Filter_To;
	}

	public String getBus2Filter_To() 
	{
		return bus2Filter_To;
	}
    
}
