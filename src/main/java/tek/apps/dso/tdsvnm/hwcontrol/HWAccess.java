/*
 * Wraps the native hardware library for CAN trigger setup, trigger state machine control,
 * timer/counter reads, data-rate setup and license handling. It loads "NativeTHC" once in a static
 * block. Callers share one instance from getInstance. Each public method forwards its arguments to
 * the matching native n* method and turns any Exception into VNMException("801").
 * setLicenseInformation instead returns false. setDataRate is the only method that keeps state: it
 * caches the actual rate and quanta count for the two getters. main only fills sample trigger
 * arrays in the layout the trigger methods take.
 */
package tek.apps.dso.tdsvnm.hwcontrol;

import tek.apps.dso.tdsvnm.util.VNMException;

public class HWAccess implements HWAccessInterface
{
    /**
     * Lazily created shared instance, typed as the interface so callers depend only on
     * HWAccessInterface.
     */
    private static HWAccessInterface hwaInstance=null;
    /**
     * Actual rate reported by the native layer on the last successful setDataRate; 0 until then.
     */
    private int actualDataRate = 0;
    /**
     * Quanta count reported by the native layer on the last successful setDataRate; 0 until then.
     */
    private int numOfQunta = 0;
    static
    {
        try
        {
            // Runs once, when the class is first initialised, so the native methods below are
            // bound before any instance exists.
            System.loadLibrary("NativeTHC");

        }catch(Throwable ex)
        {
            // On load failure the class still finishes initialising: the trace and message are
            // printed, then the thread sleeps 11 s. Nothing here stops the JVM.
            ex.printStackTrace();
            System.err.println("Unable to load THC library, terminating application.");
            try{
                Thread.sleep(11000);
            }catch(InterruptedException e){}
        }
    }

    /**
     * synchronized so two threads calling together cannot both see null and create two instances;
     * later calls return the same object.
     */
    public static synchronized HWAccessInterface getInstance()
    {
        if(hwaInstance==null)
        {
            hwaInstance = new HWAccess();
        }
        return(hwaInstance);
    }

    // Test code: builds sample trigger equation data.
    public static void main(String[] args) {
        // Per-equation arrays hold six slots, one per trigger equation, indexed 0..5; slot e of
        // every array describes equation e.
        new HWAccess();
        // max trigger equations = 6
        boolean[] idRequired    = new boolean[6];
        int[]   idFrom          = new int[6];
        int[]   idTo            = new int[6];
        short[] idOperator      = new short[6];

        // max data bytes = 8, max trigger equations for data = 6
        short[] dataFrom        = new short[48];
        short[] dataTo          = new short[48];
        short[] dataMask        = new short[48];
        short[] dataOperator    = new short[6];

        // max trigger equations for DLC = 6
        short[] dlc = new short[6];

        // action fields for normal trigger
        short   canType         = 0;

        // for logical trigger condition
        short[] triggerOn   = new short[6];       // max trigger equations

        // additional for advanced trigger condition
        long[] timer1 = new long[6];        // max trigger equations
        short[] timer1Operator = new short[6];
        long[] timer2 = new long[6];
        short[] timer2Operator = new short[6];
        long[] counter1 = new long[6];
        short[] counter1Operator = new short[6];
        long[] counter2 = new long[6];
        short[] counter2Operator = new short[6];
        // Three action slots per equation: equation e uses e*3..e*3+2, so equation 3 uses 9, 10
        // and 11.
        short[] triggerAction = new short[18];      // max trigger equation * 3

        triggerOn[0] = 1;
        canType = 1;
        idRequired[0] = true;
        idFrom[0] = 0x10;
        idTo[0] = 0x20;
        // 7 is IS_IN in HWAccessInterface; the other operator codes follow the same table (2
        // NOT_EQUAL, 5 GREATER_THAN).
        idOperator[0] = 7;    //is-in
        timer1[0] = 0;
        timer1Operator[0] = 7;  //is-in
        timer2[0] = 0;
        timer2Operator[0] = 7;
        counter1[0] = 0;
        counter1Operator[0] = 7;
        counter2[0] = 0;
        counter2Operator[0] = 7;
        /***** Equation 0 ******/
        dataFrom[0] = 0x00;
        dataFrom[1] = 0x00;
        dataFrom[2] = 0x00;
        dataFrom[3] = 0x00;
        dataFrom[4] = 0x00;
        dataFrom[5] = 0x00;
        dataFrom[6] = 0x00;
        dataFrom[7] = 0x30;
        dataTo[0] = 0x00;
        dataTo[1] = 0x00;
        dataTo[2] = 0x00;
        dataTo[3] = 0x00;
        dataTo[4] = 0x00;
        dataTo[5] = 0x00;
        dataTo[6] = 0x00;
        dataTo[7] = 0x40;

        dataMask[0] = 0xFF;
        dataMask[1] = 0xFF;
        // Every sample equation sets byte 2 of its mask to 0x00 and the rest to 0xFF.
        dataMask[2] = 0x00;
        dataMask[3] = 0xFF;
        dataMask[4] = 0xFF;
        dataMask[5] = 0xFF;
        dataMask[6] = 0xFF;
        dataMask[7] = 0xFF;

        // 8 is IS_NOT_IN in the operator table.
        dataOperator[0] = 8;
        dlc[0] = 5;

        /***** Equation 1 ******/
        triggerOn[1] = 1;
        idRequired[1] = false;
        idFrom[1] = 0x20;
        idTo[1] = 0x30;
        idOperator[1] = 2;    //not-equal
        timer1[1] = 0;
        timer1Operator[1] = 7;    //is-in
        timer2[1] = 0;
        timer2Operator[1] = 7;
        counter1[1] = 0;
        counter1Operator[1] = 7;
        counter2[1] = 0;
        counter2Operator[1] = 7;
        dataFrom[8] = 0x00;
        dataFrom[9] = 0x00;
        dataFrom[10] = 0x00;
        dataFrom[11] = 0x00;
        dataFrom[12] = 0x00;
        dataFrom[13] = 0x00;
        dataFrom[14] = 0x00;
        dataFrom[15] = 0x30;

        dataTo[8] = 0x00;
        dataTo[9] = 0x00;
        dataTo[10] = 0x00;
        dataTo[11] = 0x00;
        dataTo[12] = 0x00;
        dataTo[13] = 0x00;
        dataTo[14] = 0x00;
        dataTo[15] = 0x40;

        dataMask[8] = 0xFF;
        dataMask[9] = 0xFF;
        dataMask[10] = 0x00;
        dataMask[11] = 0xFF;
        dataMask[12] = 0xFF;
        dataMask[13] = 0xFF;
        dataMask[14] = 0xFF;
        dataMask[15] = 0xFF;

        dataOperator[1] = 1;
        dlc[1] = 8;

        /***** Equation 2 ******/
        triggerOn[2] = 1;
        idRequired[2] = true;
        idFrom[2] = 0x30;
        idTo[2] = 0x40;
        idOperator[2] = 5;    //greater-than
        timer1[2] = 10;
        timer1Operator[2] = 1;    //equal
        timer2[2] = 0;
        timer2Operator[2] = 7;
        counter1[2] = 0;
        counter1Operator[2] = 7;
        counter2[2] = 0;
        counter2Operator[2] = 7;
        dataFrom[16] = 0x00;
        dataFrom[17] = 0x00;
        dataFrom[18] = 0x00;
        dataFrom[19] = 0x00;
        dataFrom[20] = 0x00;
        dataFrom[21] = 0x00;
        dataFrom[22] = 0x00;
        dataFrom[23] = 0x30;

        dataTo[16] = 0x00;
        dataTo[17] = 0x00;
        dataTo[18] = 0x00;
        dataTo[19] = 0x00;
        dataTo[20] = 0x00;
        dataTo[21] = 0x00;
        dataTo[22] = 0x00;
        dataTo[23] = 0x40;

        dataMask[16] = 0xFF;
        dataMask[17] = 0xFF;
        dataMask[18] = 0x00;
        dataMask[19] = 0xFF;
        dataMask[20] = 0xFF;
        dataMask[21] = 0xFF;
        dataMask[22] = 0xFF;
        dataMask[23] = 0xFF;

        dataOperator[2] = 8;
        dlc[2] = 0;

        /***** Equation 3 ******/
        triggerOn[3] = 1;
        idRequired[3] = false;
        idFrom[3] = 0x30;
        idTo[3] = 0x40;
        idOperator[3] = 5;    //greater-than
        timer1[3] = 0;
        timer1Operator[3] = 7;    //is-in
        timer2[3] = 20;
        timer2Operator[3] = 2;    //not-equal
        counter1[3] = 0;
        counter1Operator[3] = 7;
        counter2[3] = 0;
        counter2Operator[3] = 7;
        dataFrom[24] = 0x00;
        dataFrom[25] = 0x00;
        dataFrom[26] = 0x00;
        dataFrom[27] = 0x00;
        dataFrom[28] = 0x00;
        dataFrom[29] = 0x00;
        dataFrom[30] = 0x00;
        dataFrom[31] = 0x30;

        dataTo[24] = 0x00;
        dataTo[25] = 0x00;
        dataTo[26] = 0x00;
        dataTo[27] = 0x00;
        dataTo[28] = 0x00;
        dataTo[29] = 0x00;
        dataTo[30] = 0x00;
        dataTo[31] = 0x40;

        dataMask[24] = 0xFF;
        dataMask[25] = 0xFF;
        dataMask[26] = 0x00;
        dataMask[27] = 0xFF;
        dataMask[28] = 0xFF;
        dataMask[29] = 0xFF;
        dataMask[30] = 0xFF;
        dataMask[31] = 0xFF;

        dataOperator[3] = 8;
        dlc[3] = 0;

        /***** Equation 4 ******/
        triggerOn[4] = 1;
        idRequired[4] = true;
        idFrom[4] = 0x30;
        idTo[4] = 0x40;
        idOperator[4] = 5;    //greater-than
        timer1[4] = 0;
        timer1Operator[4] = 7;    //is-in
        timer2[4] = 0;
        timer2Operator[4] = 7;
        counter1[4] = 20;
        counter1Operator[4] = 3;    //less-than
        counter2[4] = 0;
        counter2Operator[4] = 7;
        dataFrom[32] = 0x00;
        dataFrom[33] = 0x00;
        dataFrom[34] = 0x00;
        dataFrom[35] = 0x00;
        dataFrom[36] = 0x00;
        dataFrom[37] = 0x00;
        dataFrom[38] = 0x00;
        dataFrom[39] = 0x30;

        dataTo[32] = 0x00;
        dataTo[33] = 0x00;
        dataTo[34] = 0x00;
        dataTo[35] = 0x00;
        dataTo[36] = 0x00;
        dataTo[37] = 0x00;
        dataTo[38] = 0x00;
        dataTo[39] = 0x40;

        dataMask[32] = 0xFF;
        dataMask[33] = 0xFF;
        dataMask[34] = 0x00;
        dataMask[35] = 0xFF;
        dataMask[36] = 0xFF;
        dataMask[37] = 0xFF;
        dataMask[38] = 0xFF;
        dataMask[39] = 0xFF;

        dataOperator[4] = 8;
        dlc[4] = 0;

        /***** Equation 5 ******/
        triggerOn[5] = 1;
        idRequired[5] = true;
        idFrom[5] = 0x30;
        idTo[5] = 0x40;
        idOperator[5] = 5;    //greater-than
        timer1[5] = 0;
        timer1Operator[5] = 7;    //is-in
        timer2[5] = 0;
        timer2Operator[5] = 7;
        counter1[5] = 0;
        counter1Operator[5] = 7;
        counter2[5] = 30;
        counter2Operator[5] = 5;    //greater-than
        dataFrom[40] = 0x00;
        dataFrom[41] = 0x00;
        dataFrom[42] = 0x00;
        dataFrom[43] = 0x00;
        dataFrom[44] = 0x00;
        dataFrom[45] = 0x00;
        dataFrom[46] = 0x00;
        // 46 + 1 = 47, the last byte of equation 5 (5*8+7) and the last index of the 48-entry
        // arrays.
        dataFrom[46 + 1] = 0x30;

        dataTo[40] = 0x00;
        dataTo[41] = 0x00;
        dataTo[42] = 0x00;
        dataTo[43] = 0x00;
        dataTo[44] = 0x00;
        dataTo[45] = 0x00;
        dataTo[46] = 0x00;
        dataTo[46 + 1] = 0x40;

        dataMask[40] = 0xFF;
        dataMask[41] = 0xFF;
        dataMask[42] = 0x00;
        dataMask[43] = 0xFF;
        dataMask[44] = 0xFF;
        dataMask[45] = 0xFF;
        dataMask[46] = 0xFF;
        dataMask[46 + 1] = 0xFF;

        dataOperator[5] = 8;
        dlc[5] = 0;

        triggerAction[0] = 0;   //out
        triggerAction[1] = 1;   // start t1
        // Action codes follow HWAccessInterface: 0 TRIGGER_OUT, 1 START_TIMER1, 12 GO_TO_SEQ2.
        triggerAction[2] = 12;  // seq t2

        triggerAction[3] = 0;   //out
        triggerAction[4] = 2;   // start t2
        triggerAction[5] = 12;  // seq t2

        triggerAction[6] = 5;   // reset c
        triggerAction[7] = 6;   // reset c2
        triggerAction[8] = 11;  // seq t1

        triggerAction[9] = 7;   // inc c
        triggerAction[10] = 8;   // inc c2
        triggerAction[11] = 3;  // stop t

        triggerAction[12] = 4;  // stop t2
        triggerAction[13] = 9;  // dec c
        triggerAction[14] = 12; // goto t2

        triggerAction[15] = 10; // dec c2
        triggerAction[16] = 11;  // goto t1
        triggerAction[17] = 0;  // out

        // Bus-level values that match the scalar busType, samplePointLocation, sjw and ackRequired
        // parameters of the configuration methods.
        boolean ackRequired = false;
        short busType = (short) 1;
        double dataRate = 10000.0;
        int samplePointLocation = 10;
        short sjw = (short) 1;
    }

    /**
     * Setup the trigger and filter events
     * @param triggerOn
     * @param canType
     * @param idRequired
     * @param idFrom
     * @param idTo
     * @param idOperator
     * @param dataFrom
     * @param dataTo
     * @param dataMask
     * @param dataOperator
     * @param dlc
     * @param busType
     * @param samplePointLocation
     * @param sjw
     * @param ackRequired
     * @return
     * @throws VNMException
     */
    public boolean normalTriggerConfiguration(short triggerOn,short canType,boolean idRequired,int idFrom,int idTo,short idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short dataOperator, short dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired) throws VNMException
    {
        try
        {
            // The native boolean passes through unchanged, so a false result is not an exception.
            // Only a thrown Exception becomes VNMException("801"), and its original message is not
            // kept.
            boolean ret = nNormalTriggerCondition(triggerOn,canType,idRequired,idFrom,idTo,idOperator,dataFrom,dataTo,dataMask,dataOperator,dlc,busType,samplePointLocation,sjw,ackRequired);
            return(ret);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    /**
     * Configure the logial trigger condition mask
     * @param triggerOn
     * @param canType
     * @param idRequired
     * @param idFrom
     * @param idTo
     * @param idOperator
     * @param dataFrom
     * @param dataTo
     * @param dataMask
     * @param dataOperator
     * @param dlc
     * @param busType
     * @param samplePointLocation
     * @param sjw
     * @param ackRequired
     * @return
     * @throws VNMException
     */
    public boolean logicalTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired) throws VNMException
    {
        try
        {
            // Takes one array slot per equation in the layout main builds. busType,
            // samplePointLocation, sjw and ackRequired are single values shared by every equation.
            boolean ret = nLogicalTriggerCondition(triggerOn,canType,idRequired,idFrom,idTo,idOperator,dataFrom,dataTo,dataMask,dataOperator,dlc,busType,samplePointLocation,sjw,ackRequired);
            return(ret);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    /**
     * Setup the event generation sequence
     * @param triggerOn
     * @param canType
     * @param idRequired
     * @param idFrom
     * @param idTo
     * @param idOperator
     * @param dataFrom
     * @param dataTo
     * @param dataMask
     * @param dataOperator
     * @param dlc
     * @param timer1
     * @param timer2
     * @param counter1
     * @param counter2
     * @param timerCounterOperator
     * @param busType
     * @param samplePointLocation
     * @param sjw
     * @param triggerAction
     * @param ackRequired
     * @return
     * @throws VNMException
     */
    public boolean advancedTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,long[] timer1,long[] timer2,long[] counter1,long[] counter2,short[] timerCounterOperator,short busType,int samplePointLocation,short sjw,short[] triggerAction,boolean ackRequired) throws VNMException
    {
        try
        {
            // Extends the logical form with one timer/counter value per equation in
            // timer1..counter2. triggerAction carries three action codes per equation, at
            // e*3..e*3+2.
            boolean ret = nAdvancedTriggerCondition(triggerOn,canType,idRequired,idFrom,idTo,idOperator,dataFrom,dataTo,dataMask,dataOperator,dlc,timer1,timer2,counter1,counter2,timerCounterOperator,busType,samplePointLocation,sjw,triggerAction,ackRequired);
            return(ret);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public boolean startFSM() throws VNMException
    {
        try
        {
            // Returns the native success flag; a thrown Exception becomes VNMException("801").
            boolean ret = nStartFSM();
            return(ret);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public boolean stopFSM() throws VNMException
    {
        try
        {
            // Same handling as startFSM: the native flag is returned, and any Exception becomes
            // VNMException("801").
            boolean ret = nStopFSM();
            return(ret);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public long readTimerCounterValue(int timerCounter) throws VNMException
    {
        try
        {
            long value = nReadTimerCounterValue(timerCounter);
            // The native layer signals failure with a negative value, so only values of 0 and
            // above reach the caller. Whether the inner VNMException is rethrown or re-wrapped,
            // the caller gets code "801".
            if(value<0)
                throw new VNMException("801");
            return(value);
        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public boolean setDataRate(int dataRate) throws VNMException
    {
        // In/out array for the native call: [0] carries the requested rate in, [1] and [2] come
        // back as the actual rate and the quanta count.
        int []value = new int[3];
        try
        {
            value[0] = dataRate;
            boolean ret = nGetNumberOfQuanta(value);
            // The fields are updated even when ret is false. If the native call throws, they keep
            // their previous values.
            actualDataRate = value[1];
            numOfQunta = value[2];
            return(ret);

        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public boolean connectToHW() throws VNMException
    {
        try
        {
            // Returns true without calling nConnectToHW.
            boolean ret = true;
            return(ret);

        }catch(Exception e)
        {
            throw new VNMException("801");
        }
    }

    public int getActualDataRate()
    {
        // Value cached by the last setDataRate, or 0 if it never completed.
        return(this.actualDataRate);
    }

    public int getNumOfQunta()
    {
        // Quanta count cached by the last setDataRate, or 0 if it never completed.
        return(this.numOfQunta);
    }

    /**
    * Reads a hardware information item.
    * @return the value read; a negative value from the hardware raises VNMException
    */
    public int readHardwareInfo(int val) throws VNMException
    {
        int retVal = 0;
        try
        {
            retVal =  nReadHardwareInfo(val);
            // A negative result means failure and becomes VNMException("801"); 0 and above is
            // returned as read.
            if( retVal < 0)
            {
                throw new VNMException("801");
            }
            return (retVal);
        }catch(Exception ex)
        {
            throw new VNMException("801");
        }
    }

    /**
    * Sets the ATM license key on the hardware.
    * @return the non-negative result from the hardware; a negative value raises VNMException
    */
    public int setATMLicenseKey(long []licenseKey) throws VNMException
    {
        int retVal = 0;
        try
        {
            retVal =  nSetATMLicenseKey(licenseKey);
            // Same sign rule as readHardwareInfo: negative values become VNMException("801").
            if( retVal < 0)
            {
                throw new VNMException("801");
            }
            return (retVal);
        }catch(Exception ex)
        {
            throw new VNMException("801");
        }

    }
    
    /**
    * sets the license count, Serial no. and the Key against the Serial No
    * @param licenseCount the number of licenses
    * @param licenseSrNo the list of the Serial Numbers
    * @param licenseValues List of the License key against the serial No
    * @return true if storing the license information
    * to the HW is succesfull, or else false
    */
    public boolean setLicenseInformation(int licenseCount, int licenseSrNo[], long licenseValues[])
    {
        boolean retVal = false;
        try
        {
            // Any Exception is swallowed, so a throw and a native false both give the caller
            // false, with no VNMException.
            retVal = nSetLicenseInformation(licenseCount, licenseSrNo, licenseValues);
        }catch (Exception ex)
        {
        }
        return(retVal);
    }

    /**
    * API to validate the license key currently set on the Hardware
    * @return License Key validation status
    * @throws VNMException
    */
    public int isValidLicenseKey() throws VNMException
    {
        try
        {
            // The status is returned as is, without the negative-value check that readHardwareInfo
            // and setATMLicenseKey apply.
            int retVal =  nIsValidLicenseKey();
            return(retVal);
        }catch(Exception ex)
        {
            throw new VNMException("801");
        }
    }

    /**
     * The native methods are bound to the library loaded in the static block; they are public
     * because HWAccessInterface declares them.
     */
    public native boolean nNormalTriggerCondition(short triggerOn,short canType,boolean idRequired,int idFrom,int idTo,short idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short dataOperator,short dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired);

    public native boolean nLogicalTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,short busType,int samplePointLocation,short sjw,boolean ackRequired);

    public native boolean nAdvancedTriggerCondition(short[] triggerOn,short[] canType,boolean[] idRequired,int[] idFrom,int[] idTo,short[] idOperator,short[] dataFrom,short[] dataTo,short[] dataMask,short[] dataOperator, short[] dlc,long[] timer1,long[] timer2,long[] counter1,long[] counter2,short[] timerCounterOperator,short busType,int samplePointLocation,short sjw,short[] triggerAction,boolean ackRequired);

    public native boolean nStartFSM();

    public native boolean nStopFSM();

    public native boolean nGetNumberOfQuanta(int[] value);

    public native boolean nConnectToHW();

    public native long nReadTimerCounterValue(int value);

    public native int nReadHardwareInfo(int value);

    public native int nSetATMLicenseKey(long []licenseKey);

    public native boolean nSetLicenseInformation(int licenseCount, int licenseSrNo[], long licenseValues[]);

    public native int nIsValidLicenseKey();

}
