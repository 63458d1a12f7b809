package tek.apps.dso.tdsvnm.hwcontrol;

/**
 * Constant values here must stay equal to those in HWControllerConstants, since both sets are
 * passed to the same native calls.
 */
public interface HWAccessInterface
{
    /**
     * Declared as int here but as short in HWControllerConstants; the numeric values are the same.
     */
    public static final int   CAN_STD_FRAME = 1;
    public static final int   CAN_EXT_FRAME = 2;

    /**
     * Comparison codes used in the operator arrays for ID, data, timer and counter conditions.
     */
    public static final short EQUAL         = 1;
    public static final short NOT_EQUAL     = 2;
    public static final short LESS_THAN     = 3;    
    public static final short LESS_THAN_OR_EQUAL   = 4;
    public static final short GREATER_THAN  = 5;
    public static final short GREATER_THAN_OR_EQUAL = 6;
    public static final short IS_IN         = 7;
    public static final short IS_NOT_IN     = 8;
    
    /**
     * Action codes used in the triggerAction array, three per equation.
     */
    public static final short TRIGGER_OUT  = 0;
    public static final short START_TIMER1 = 1;
    public static final short START_TIMER2 = 2;
    public static final short STOP_TIMER1  = 3;
    public static final short STOP_TIMER2  = 4;
    public static final short RESET_COUNTER1 = 5;
    public static final short RESET_COUNTER2 = 6;
    public static final short INC_COUNTER1 = 7;
    public static final short INC_COUNTER2 = 8;
    public static final short DEC_COUNTER1 = 9;
    public static final short DEC_COUNTER2 = 10;
    public static final short GO_TO_SEQ1 = 11;
    public static final short GO_TO_SEQ2 = 12;
    public static final short GO_TO_SEQ3 = 13;
    
    /**
     * Implemented natively by HWAccess; callers normally go through its wrapper methods, which map
     * failures to VNMException.
     */
    public boolean nNormalTriggerCondition(short triggerOn,short canType,boolean idRequired,int idFrom,int idTo,short idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short dataOperator,short dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired);
    public boolean nLogicalTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired);
    public boolean nAdvancedTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,long[] timer1,long[] timer2,long[] counter1,long[] counter2,short[] timerCounterOperator,short busType,int samplePointLocation,short sjw,short[] triggerAction,boolean ackRequired);
    public boolean nStartFSM();
    public boolean nStopFSM();
    /**
     * Expects an array of at least three ints, with the request in slot 0 and the two results
     * written to slots 1 and 2.
     */
    public boolean nGetNumberOfQuanta(int[] value);
    public boolean nConnectToHW();
    public long  nReadTimerCounterValue(int value);
    
    public int nReadHardwareInfo(int value);
    
    public int nSetATMLicenseKey(long []licenseKey);

    /**
    * sets the license count, Serial no. and the Key against the Serial No
    * @param licenseCount the number of licenses
    * @param licenseSrNo the list of the Serial Numbers
    * @param licenseValues List of the License key against the serial No
    * @return true if storing the license information
    * to the HW is succesfull, or else false
    */
    public boolean nSetLicenseInformation(int licenseCount, int licenseSrNo[], long licenseValues[]);

    /**
    * check the license validity
    * @return license key validation status
    */
    public int nIsValidLicenseKey();

}
