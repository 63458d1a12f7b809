package tek.apps.dso.tdsvnm.meas;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Measures CAN bit time per matching frame by fitting falling-edge positions against bit counts;
 * the results are kept both with and without the ack field.
 */
public class DataRateMeasurement extends VNMMeasurement{

    /**
     * Scratch buffers for the fit, reused across frames; a frame with more than 200 falling edges
     * inside its window overruns them.
     */
    private double[] tempEdges = new double[200];
    private double[] tempIndices = new double[200];
        
    /**
     * Constructor
     * <p>
     */    
    public DataRateMeasurement(){
        
    }
    
    /**
     * Fire Results Ready
     * <p>
     */
    public void resultsReady() throws VNMException {       
        propertyChange.firePropertyChange("PropResultsReady", null, "Data Rate");
    }
    
    /**
     * Initialize Sequencing
     * <p>
     */
    public void initializeSequencing(){
        resetForFreeRun();
    }
    
    /**
     * Initialize scope for acquisition
     * <p>
     */
    public void preExecute() throws VNMException {
        super.preExecute();

        VNMApp.getApplication().getSequencer().communicateStateToUI("Initializing");

        
        // The ATM license is checked only on the first run, with ATM-1 triggering, while acquiring
        // from a live source.
        if (isFirstTime &&
                VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1") && 
                (!VNMApp.getApplication().getSequencer().isNoAcqState()) && 
                VNMApp.getApplication().getScopeSetup().isLiveSrc()){
            VNMApp.getApplication().getHWController().validateATMLicense();
        }

        if (isFirstTime){

            // Scope and trigger hardware are configured once per sequence, because
            // initializeSequencing resets for free run.
            VNMApp.getApplication().getScopeSetup().scopeSetupForFastFrame();

            if ((!VNMApp.getApplication().getSequencer().isNoAcqState()) && 
                    VNMApp.getApplication().getScopeSetup().isLiveSrc()){
                if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1")){
                    VNMApp.getApplication().getHWController().triggerConfigurtionForMeas();
                }else if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("DPO-CAN")){
                    VNMApp.getApplication().getHWController().dpoCANtriggerForMeas();
                }
            }
        }

        // Stop is checked before and after trigger setup so that a stop request skips the rest of
        // the acquisition work.
        if (isStopRequested()){
            return;
        }
        VNMApp.getApplication().getScopeSetup().triggerSetup();

        if (isStopRequested()) {
            return;
        }
        /** set the frame count **/
            VNMApp.getApplication().getScopeSetup().setFastFrameCount();
            // The waveform controller needs the fast frame count before createShortWfm allocates
            // and fills the waveform for all frames.
            VNMApp.getApplication().getWfmController().setFrameCount(VNMApp.getApplication().getScopeSetup().getFastFrameCount());
            VNMApp.getApplication().getWfmController().createShortWfm();

        isFirstTime = false;
    }

    /**
     * Calculate the parameter
     * <p>
     */
    public void execute() throws VNMException{
        //do the math
        VNMApp app = VNMApp.getApplication();
        WfmController wfmController = app.getWfmController();
        // Only the edge type of the first frame is read.
        boolean firstEdgeSlopeRise = wfmController.getFirstEdgeTypeBuffer("Bus1")[0] == WfmController.RISE_SLOPE;
        // The nominal bit period, the reciprocal of the configured rate,
        // for example 1/500000 = 2e-6 s.
        double bitPeriod = (1 / app.getCommonConfiguration().getBus1DataRate());
        final StaticAllocatedShortWaveform shortWfm = wfmController.getWfm1();

        double edges[] = wfmController.getEdgeBuffer1();
        int numEdges = wfmController.getNumberOfEdges1();
        // Seconds per sample; times below are in samples until multiplied by this value.
        double sampleInterval = shortWfm.getHorizontalScale();
        
        //The following variables are required to store decoded data (CAN) and to calculate source data rate with ack and without ack considerations
        
        /**Following variables will enable storing and fetching data rates calculated with and without ack bit included**/
        int index;
        boolean isAckReqd;

        // The "CANDecoding" key and the decoding measurement share one instance, so this reuses
        // the Bus1 decoder and its buffers.
        CANDecoder decoder = ((DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().getMeasurement("CANDecoding")).getCanDecoder("Bus1");
        
        decoder.executeFastFrame();
        DecodingDataStructure decodingData = decoder.getDecodedData();
        double[] sofEdgeIndices = decoder.getFastFrameSOFEdges();
        double[] eofEdgeIndices = decoder.getFastFrameEOFEdges();
        double[] ackEdgeIndices = decoder.getFastFrameACKEdges();
        int[] sofIndices = decoder.getSofIndices();
        int[] eofIndices = decoder.getEofIndices();
        int frameCount = decodingData.getNumFrames();

        // Nominal samples per bit, for example 2e-6 s / 1e-8 s = 200 samples.
        double samplesPerBit =  bitPeriod / sampleInterval;
        double timeInRL = 0;
        double numberOfBits = 0;
        int fitArrayIndex = 0;
        int edgeIndex = 0;
        
        // These bus types have inverted polarity, so the sense of a falling edge flips for them.
        boolean polarityHL = app.getCommonConfiguration().getBus1Type().equals("CAN-DW-HL") || 
                             app.getCommonConfiguration().getBus1Type().equals("CAN-Fault-T-HL") || 
                             app.getCommonConfiguration().getBus1Type().equals("CAN-SW");
        
        // The same adjustment is applied again when edgeIndex is reset at the start of each pass
        // below.
        if ((polarityHL && !firstEdgeSlopeRise) || (!polarityHL && firstEdgeSlopeRise)){
            edgeIndex++;
        }

        double firstEdgeTime;
        double secondEdgeTime;
        double prevEdgeTime;
        int numMatchingFrames =0;
        
        /* put the code to determine if ack is required or no*/
        /* initially we should be checking without ack */
        isAckReqd = true;
        String trigId = app.getTriggerSetupConfiguration().getId();
        
        //with DPO-CAN triggering the fast frame id is used
        if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("DPO-CAN")){
            trigId = app.getTriggerSetupConfiguration().getIdForFFIT();
        }
        
        // Two passes over all frames: the results without ack go to one set of stats and the
        // results with ack to the other.
        for(int counter =0; counter<2; counter++){
            if(isAckReqd){
                isAckReqd = false;
            }else{
                isAckReqd = true;
            }
            
            numMatchingFrames =0;
            // The edge search restarts from the start of the buffer on each pass because frames
            // are scanned in time order.
            edgeIndex = ((polarityHL && !firstEdgeSlopeRise) || (!polarityHL && firstEdgeSlopeRise)) ? 1 : 0;
            
            for(index = 0; index<frameCount ; index++){
                
                // Only frames whose decoded id equals the trigger id are measured; the hex id is
                // converted again for each frame.
                if(decodingData.getId(index) == convertHexToDecimal(trigId)){
                    numMatchingFrames++;
                    timeInRL = 0.0;
                    numberOfBits = 0.0;
                    fitArrayIndex = 0;
                    
                    // With fast frame the decoder gives absolute edge positions; with a single
                    // frame the positions are estimated from bit indices times samplesPerBit.
                    if (wfmController.getFrameCount() > 1){
                        firstEdgeTime = sofEdgeIndices[index];
                        if(isAckReqd){
                            secondEdgeTime = eofEdgeIndices[index];
                        }else{
                            secondEdgeTime = ackEdgeIndices[index];
                        }
                    } else{
                        firstEdgeTime = edges[0] + sofIndices[index] * samplesPerBit ;
                        secondEdgeTime = edges[0] +  eofIndices[index] * samplesPerBit;
                    }
                    
                    //skip rising edges
                    //data rate is computed using on only falling edges that
                    // occur while the CAN frame is valid, this means that the
                    //calculation starts from first falling edge that follows the
                    //first rising edge that occurs just before start of the SOF bit
                    // and ends on the last falling edge that occurs just before the
                    //end of the current CAN frame.
                    
                    while(edges[edgeIndex] < firstEdgeTime){
                        // Edges alternate falling and rising, so a step of 2 stays on falling
                        // edges.
                        edgeIndex += 2;
                    }
                    
                    firstEdgeTime = edges[edgeIndex];
                    prevEdgeTime = firstEdgeTime;
                    
                    // A FastFrame segment's edges end with a separator <= 0: the walk stops there.
                    while(((edgeIndex+2) < numEdges) && (edges[edgeIndex+2] > 0) &&
                            (edges[edgeIndex+2] < secondEdgeTime)){
                        edgeIndex+=2; // need to increment by two because we are also keeping track of hi spikes
                            
                        // Each point pairs elapsed time from the first falling edge with the
                        // rounded count of bits so far, for example a gap of 410 samples at 200
                        // samples per bit gives 2 bits.
                        timeInRL = (edges[edgeIndex] - firstEdgeTime);
                        numberOfBits += ( Math.round( (edges[edgeIndex] - prevEdgeTime) / samplesPerBit));
                        prevEdgeTime = edges[edgeIndex];    

                        tempEdges[fitArrayIndex] = timeInRL * sampleInterval;
                        tempIndices[fitArrayIndex] = numberOfBits;

                        fitArrayIndex++;                        
                    }
                    
                    // The fitted slope is the bit period in seconds, with the nominal period
                    // passed in as well.
                    double calculatedDataRate = fit(tempIndices,tempEdges, fitArrayIndex,bitPeriod);
                    calculateResults(calculatedDataRate,index,isAckReqd);
                }
            }
            
            // A pass that finds no frame with the trigger id fails with error 510.
            if(numMatchingFrames == 0){          
                throw new VNMException("510");
            }
        }
    }
    
    protected void calculateResults(double rate, int frameNum , boolean isAckRequired){
        // The stats store a rate in Hz, so the fitted bit period is inverted here.
        updateStats(1/rate,isAckRequired);
    }
    
    /**
     * Return Data Rate's name
     * <p>
     */
    public String getName(){
        return "Data Rate";
    }

    /**
     * Get the min data rate
     * <p>
     * @return double min data rate in Hz
     */
    public double getMinDataRate(){
        return min;
    }

    /**
     * Get the max data rate
     * <p>
     * @return double max data rate in Hz
     */
    public double getMaxDataRate(){
        return max;
    }

    /**
     * Get the avg data rate
     * <p>
     * @return double avg data rate in Hz
     */
    public double getAvgDataRate(){
        return avg;
    }
    
    /**
     * Get the min data rate with ack
     * <p>
     * @return double min data rate in Hz
     */
    public double getMinDataRateWithAck(){
        return minWithAck;
    }

    /**
     * Get the max data rate with ack
     * <p>
     * @return double max data rate in Hz
     */
    public double getMaxDataRateWithAck(){
        return maxWithAck;
    }

    /**
     * Get the avg data rate with ack
     * <p>
     * @return double avg data rate in Hz
     */
    public double getAvgDataRateWithAck(){
        return avgWithAck;
    }
    
}
