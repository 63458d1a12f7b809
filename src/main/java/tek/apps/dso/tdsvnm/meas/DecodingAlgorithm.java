/*
 * Decodes one or two vehicle buses as a sequenced measurement. preExecute prepares the scope, the
 * trigger and the acquired short waveforms, and execute then runs the CAN or LIN decoder picked
 * for each bus by its configured type. A second bus counts as present only when both its type and
 * its source are something other than "None"; preExecute and execute each work this out
 * separately, in the same way. Both decoders of a bus are built over the same index arrays,
 * decoded-data object and waveform from the shared decoding data store. Whichever decoder runs
 * therefore fills the buffers that other measurements, such as the data rate and eye diagram, read
 * back through getCanDecoder.
 */
package tek.apps.dso.tdsvnm.meas;

import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WfmpreSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.meas.decoding.DecodingDataStore;
import tek.apps.dso.tdsvnm.meas.decoding.LINDecoder;
import tek.apps.dso.tdsvnm.util.VNMException;

/**
 * Communicates with WfmController to acquire & return a waveform,
 * builds CAN & LIN decoders.  Executes CAN & LIN decoders
 */
public class DecodingAlgorithm extends VNMMeasurement{
    
    /**
     * The four decoders are created once in the constructor and reused on every run. getCanDecoder
     * and getLinDecoder hand out these same instances.
     */
    private LINDecoder linDecoder1;
    private CANDecoder canDecoder1;
    private CANDecoder canDecoder2;
    private LINDecoder linDecoder2;
    
    /** minimum number of edges a bus needs before it is decoded */
    public static int MIN_CAN_DECODING_EDGES = 5;
    
    /**
     * Constructor - decode data
     * <p>
     */
    public DecodingAlgorithm(){
        // The CAN and LIN decoders for a bus receive the same SOF and EOF index arrays,
        // decoded-data object and waveform, so a bus holds only one protocol's results at a time.
        // The application's decoding data store and waveform controller must already exist when
        // this measurement is constructed.
        DecodingDataStore dataStore = VNMApp.getApplication().getDecodingDataStore();   
        canDecoder1 = new CANDecoder("Bus1",dataStore.getSofIndices1(),
                                            dataStore.getEofIndices1(),
                                            dataStore.getDecodedData1(), 
                                            VNMApp.getApplication().getWfmController().getWfm1());
        canDecoder2 = new CANDecoder("Bus2",dataStore.getSofIndices2(),
                                            dataStore.getEofIndices2(),
                                            dataStore.getDecodedData2(),
                                            VNMApp.getApplication().getWfmController().getWfm2());
        
        linDecoder1 = new LINDecoder("Bus1",dataStore.getSofIndices1(),
                                            dataStore.getEofIndices1(),
                                            dataStore.getDecodedData1(),
                                            VNMApp.getApplication().getWfmController().getWfm1());
        linDecoder2 = new LINDecoder("Bus2",dataStore.getSofIndices2(),
                                            dataStore.getEofIndices2(),
                                            dataStore.getDecodedData2(),
                                            VNMApp.getApplication().getWfmController().getWfm2());
    }
    
    /**
     * Fire Results Ready to listeners
     * <p>
     */    
    public void resultsReady() throws VNMException {
        propertyChange.firePropertyChange("PropResultsReady", null, "CANDecoding");
    }

    /**
     * Initialize sequencing
     * <p>
     */    
    public void initializeSequencing(){       
        // Re-arms the one-time scope and trigger configuration in preExecute for the next
        // sequencing run.
        isFirstTime = true;
    }
    
    /**
     * Initialize scope for acquisition
     * <p>
     */
    public void preExecute() throws VNMException {

        super.preExecute();

        VNMApp.getApplication().getSequencer().communicateStateToUI("Initializing");

        VNMApp.getApplication().getCommonConfiguration().getBus1Type();
        String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
        String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();

        // The ATM license check runs only on the first pass, only for ATM-1 triggering on a Bus1
        // type other than LIN, and only when acquiring live. With reference sources or in the
        // no-acquisition state it is skipped.
        if (isFirstTime && 
                VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1") && 
                !(VNMApp.getApplication().getCommonConfiguration().getBus1Type().equalsIgnoreCase("LIN")) &&
                (!VNMApp.getApplication().getSequencer().isNoAcqState()) &&
                VNMApp.getApplication().getScopeSetup().isLiveSrc()){
            VNMApp.getApplication().getHWController().validateATMLicense();
        }

        int numBuses = 1;
        if (bus2Type.equals("None")||(bus2Src.equals("None"))){
            numBuses = 1;
        }else{
            numBuses = 2;
        }

        // One-time setup has three parts: decoding scope setup, the reference parameter check when
        // two buses are decoded, and hardware trigger setup for live buses whose Bus1 type does
        // not start with LIN. The trigger selection picks ATM-1 or DPO-CAN configuration, and any
        // other selection configures no hardware trigger.
        if (isFirstTime){
            VNMApp.getApplication().getScopeSetup().scopeSetupForDecoding();
            if (numBuses == 2){
                checkIfSourceParamsEqual();
            }

            if( ((!VNMApp.getApplication().getSequencer().isNoAcqState()) &&
                            VNMApp.getApplication().getScopeSetup().isLiveSrc()) &&
                                (!VNMApp.getApplication().getCommonConfiguration().getBus1Type().startsWith("LIN")) ){
                if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1")){
                    VNMApp.getApplication().getHWController().triggerConfiguration();
                }else if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("DPO-CAN")){
                    VNMApp.getApplication().getHWController().dpoCANtriggerForDecoding();
                }
            }
        }

        //prevent the triggers from being set up if the stop has been requested
        if (isStopRequested()){
            return;
        }
        VNMApp.getApplication().getScopeSetup().triggerSetup();

        //prevent the rest of the acquire code from running if the stop has been requested
        if (isStopRequested()) {
            return;
        }

        // Decoding works on a single frame, unlike the FastFrame count used by the data rate
        // measurement. Sensor edges are built first when a CAN node sensor source is configured,
        // then the Bus1 waveform, and the Bus2 waveform only when two buses are decoded.
        VNMApp.getApplication().getWfmController().setFrameCount(1);
        if(!(VNMApp.getApplication().getCommonConfiguration().getCanNodeSensorSource().equals("None"))){
            VNMApp.getApplication().getWfmController().createSensorEdges();
        }
        VNMApp.getApplication().getWfmController().createShortWfm();
        if(numBuses == 2){
    
            VNMApp.getApplication().getWfmController().createShortWfm("Bus2");
        }

        // This flag is cleared before the edge-count checks, so a run that fails with too few
        // edges does not repeat the first-time setup on its next pass.
        isFirstTime = false;

        // check edgecount
        if (VNMApp.getApplication().getWfmController().getNumberOfEdges1() < MIN_CAN_DECODING_EDGES){
            throw new VNMException("401");
        }
        // With MIN_CAN_DECODING_EDGES at 5, a bus with 4 or fewer edges fails with code 401. Bus2
        // is checked only when two buses are decoded.
        if (VNMApp.getApplication().getWfmController().getNumberOfEdges2() < MIN_CAN_DECODING_EDGES && numBuses == 2){
            throw new VNMException("401");
        }
        
    }
    
    /**
     * Execute code associated with this class
     * <p>
     */
    public void execute() throws VNMException{
        String bus1Type = VNMApp.getApplication().getCommonConfiguration().getBus1Type();
        String bus2Type = VNMApp.getApplication().getCommonConfiguration().getBus2Type();
        String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();
        int numBuses = 1;

        //Determine number of buses to decode
        if (bus2Type.equals("None")||(bus2Src.equals("None"))){
            numBuses = 1;
        }else{
            numBuses = 2;
        }
        
        // Bus type prefixes are compared case-insensitively, so "CAN-SW" and "can" both select the
        // CAN decoder. A type starting with neither prefix leaves that bus undecoded without an
        // error.
        if(numBuses == 1){
            if(bus1Type.toLowerCase().startsWith("can")){
                canDecoder1.execute();
            }else if (bus1Type.toLowerCase().startsWith("lin")){
                linDecoder1.execute();
            }
            
        }else if(numBuses == 2){
            
            if(bus1Type.toLowerCase().startsWith("can")){
                canDecoder1.execute();
            }else if (bus1Type.toLowerCase().startsWith("lin")){
                linDecoder1.execute();
            }
            
            if(bus2Type.toLowerCase().startsWith("can")){
                canDecoder2.execute();
            }
            else if (bus2Type.toLowerCase().startsWith("lin")){
                linDecoder2.execute();
            }
            
        }
    }
    
    /**
     * Get the name of Decoding Algorithm
     * <p>
     */
    public String getName(){
        return "Decoding";
    }
    
    /**
     * Get the CANDecoder
     * <p>
     * @return CANDecoder
     */    
    public CANDecoder getCanDecoder(String bus){
        // Matching is exact and case-sensitive, so any string other than "Bus1" returns the Bus2
        // decoder.
        if (bus.equals("Bus1")){
            return canDecoder1;
        }else{
            return canDecoder2;
        }
        
    }
    
    /**
     * Get the LINDecoder
     * <p>
     * @return LINDecoder
     */    
    public LINDecoder getLinDecoder(String bus){
        if (bus.equals("Bus1")){
            return linDecoder1;
        }else{
            return linDecoder2;
        }
    }
    
    /**
     * If the sources are references then
     * verify that record length and sample interval are equal
     * <p>
     */
    protected void checkIfSourceParamsEqual() throws VNMException{
        // Runs only when the Bus1 source starts with "Ref". Both references must then be loaded,
        // and if either is not loaded, or their parameters cannot be read, the check fails with
        // code 111.
        try{
            String bus1Src = VNMApp.getApplication().getCommonConfiguration().getBus1Source();
            String bus2Src = VNMApp.getApplication().getCommonConfiguration().getBus2Source();

            ScopeProxyRegistry proxyRegistry = ScopeProxyRegistry.getRegistry();
            WfmpreSystemInterface wfmMgr = proxyRegistry.getWfmpreSystemProxy();

            if (bus1Src.startsWith("Ref")){
                if ((VNMApp.getApplication().getScopeSetup().isRefLoaded(bus1Src)) && 
                        (VNMApp.getApplication().getScopeSetup().isRefLoaded(bus2Src))){
                    int bus1RecordLength = 0;
                    double bus1SampleInterval = 0.0d;
                    int bus2RecordLength = 0;
                    double bus2SampleInterval = 0.0d;
                    try{
                        bus1RecordLength = wfmMgr.getRecordLength(bus1Src);
                        bus1SampleInterval = wfmMgr.getXincr(bus1Src);
                        bus2RecordLength = wfmMgr.getRecordLength(bus2Src);
                        bus2SampleInterval = wfmMgr.getXincr(bus2Src);
                    }catch (Exception ex){
                        throw new VNMException("111");
                    }
                    if (bus1RecordLength != bus2RecordLength){
                        throw new VNMException("209");
                    }
                    // Sample intervals are compared with exact floating-point inequality, so
                    // values that differ only by rounding count as unequal.
                    if(bus1SampleInterval != bus2SampleInterval){
                        throw new VNMException("208");
                    }
                }else{
                    throw new VNMException("111");
                }
            }
        }catch(VNMException ex){
            throw new VNMException("111");
        }
    }
}
