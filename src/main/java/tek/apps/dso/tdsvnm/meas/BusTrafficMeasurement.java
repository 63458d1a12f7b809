/*
 * Measures how busy Bus1 is, using the frames decoded by the Bus1 CANDecoder of the shared
 * CANDecoding measurement, and publishes the result as frame counts, a load percentage and pie
 * wedges. preExecute does the scope and hardware trigger setup only on the first pass, guarded by
 * isFirstTime, and on every run sets up the trigger and a one-frame short waveform. execute then
 * reruns the decoder, counts each frame type, computes the load and builds a two-wedge pie. A
 * later setIdValue splits the utilized share into the selected ID and all other IDs, using the
 * same load formula and the busLoadPercentage left by the last execute.
 */
package tek.apps.dso.tdsvnm.meas;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.meas.util.PieItem;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

public class BusTrafficMeasurement extends VNMMeasurement{ 
    
    /**
     * Null until execute or updatePie runs; execute stores two items (Utilized, Idle) and
     * updatePie stores three.
     */
    private PieItem wedges[];

    private double busLoadPercentage = 0;
    
    private int dataFrameCount = 0;
    private int remoteFrameCount = 0;
    private int errorFrameCount = 0;
    private int overloadFrameCount = 0;
   private int totalFrameCount = 0;
    
    public static final String DEFAULT_ID_VALUE = "XX XX XX XX";
    public static final String PROP_ID_VALUE = "Prop ID Value";
    
    private String idValue = DEFAULT_ID_VALUE;
    
	
	 /**
	  * The old value is null, so PropertyChangeSupport delivers this event on every call, with the
	  * measurement name as the new value.
	  */
	 public void resultsReady() throws VNMException {
	     propertyChange.firePropertyChange("PropResultsReady", null, "Bus Traffic");
	 }
	    
	 public void initializeSequencing(){
	     busLoadPercentage = 0;
	     resetForFreeRun();
	 }
	    
	    //restores the default ID value for free run
	 protected void resetForFreeRun(){
	     // The old value is null, so listeners are told about the default ID even when it is
	     // unchanged.
	     super.resetForFreeRun();
	     idValue = DEFAULT_ID_VALUE;
         propertyChange.firePropertyChange(PROP_ID_VALUE, null, idValue);
	 }
	 public void preExecute() throws VNMException {
         super.preExecute();
         
         // Validate ATM license only if ATM-1 is selected in the Setup Panel
         if(isFirstTime && 
            VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals(
                    "ATM-1") &&
            !VNMApp.getApplication().getSequencer().isNoAcqState() &&
            VNMApp.getApplication().getScopeSetup().isLiveSrc()
            ){
          // Validate ATM here
          VNMApp.getApplication().getHWController().validateATMLicense();
         }

         
         VNMApp.getApplication().getSequencer().communicateStateToUI("Initializing");
         if(isFirstTime){
             VNMApp.getApplication().getScopeSetup().scopeSetupForBusTraffic();
             if(!VNMApp.getApplication().getSequencer().isNoAcqState() &&
                     VNMApp.getApplication().getScopeSetup().isLiveSrc()){
             // Configure External Trigger
            if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals(
                        "ATM-1")){ 
               VNMApp.getApplication().getHWController().triggerConfiguration();
            }
            // Configure DPO CAN Trigger
            else if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals(
                        "DPO-CAN")){ 
               VNMApp.getApplication().getHWController().dpoCANtriggerForDecoding();
            }
             }
         }
                   
         VNMApp.getApplication().getScopeSetup().triggerSetup();
         // Returning here leaves isFirstTime true, so the one-time scope setup runs again on the
         // next preExecute, and no waveform is created for this run.
         if(isStopRequested()) return;
         
         VNMApp.getApplication().getWfmController().setFrameCount(1);
         VNMApp.getApplication().getWfmController().createShortWfm();
         isFirstTime = false; 
       }
	 public void execute() throws VNMException {
    
     CANDecoder canDecoder = ((DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().
               getMeasurement("CANDecoding")).getCanDecoder("Bus1");
       
       
       canDecoder.execute();
       
       DecodingDataStructure decodedData = canDecoder.getDecodedData();
       
       int[] sofIndices = canDecoder.getSofIndices();
       int[] eofIndices = canDecoder.getEofIndices();
       int frameCount = canDecoder.getFrameCount();
       int index,streamIndex;
      
       int totalOccupancyTime = 0;
       // The counters are zeroed on each run, so they describe only the current acquisition;
       // totalFrameCount starts at the decoder's count and is reduced below.
       dataFrameCount = 0;
       remoteFrameCount = 0;
       errorFrameCount = 0;
       overloadFrameCount = 0;
       totalFrameCount = frameCount;
       
      
       for(index = 0; index < frameCount; ++index){
           
           // Error frames of type 0 are left out of both the total and the occupancy. Every other
           // frame adds eof minus sof to the occupancy, or nothing if eof is not above sof; for
           // example, sof 120 and eof 228 adds 108.
           if (decodedData.getError(index) && decodedData.getErrorType(index) == 0){
               --totalFrameCount ; // error frames of type 0 are not counted
           }
           else{
               for(streamIndex =  sofIndices[index]; streamIndex < eofIndices[index]; ++streamIndex){
                   ++totalOccupancyTime;
               }
               if(decodedData.getError(index)){
                   // Error frames are split into overload and other errors, and error-free frames
                   // are split by their RTR flag.
                   if(decodedData.getErrorType(index) == CANDecoder.OVERLOAD){
                       ++overloadFrameCount;
                   }else{
                       ++errorFrameCount;
                   }
               }else {
                   if(decodedData.getRtr(index)){
                       ++remoteFrameCount;
                   }else{
                       ++dataFrameCount;
                   }
               }
           }
       }
       
       busLoadPercentage = calculateLoad(sofIndices, totalOccupancyTime);
       // A load of 100% or more raises an exception instead of being plotted, so the Idle wedge
       // below never gets a negative size.
       if(busLoadPercentage >= 100) throw new VNMException("501");  
       updateStats(busLoadPercentage);
       wedges = new PieItem[2];
       wedges[0] = new PieItem(busLoadPercentage, "Utilized", Color.YELLOW);
       wedges[1] = new PieItem(100 - busLoadPercentage, "Idle", Color.LIGHT_GRAY); 
      
    }

 /**
  * The horizontal scale cancels out, so the result is total*spb / (length - sof[0]*spb) * 100,
  * where spb is samples per bit. Example: a 500 kbit/s rate with a 1e-7 s scale gives spb 20; with
  * length 100000, sof[0] 10 and an occupancy of 1000, the load is 20000 / 99800, about 20.04%.
  */
 private double calculateLoad(int[] sofIndices, int totalOccupancyTime){
     WfmController wfmController = VNMApp.getApplication().getWfmController();
     boolean edgeSlopeRise = wfmController.getFirstEdgeTypeBuffer("Bus1")[0] == WfmController.RISE_SLOPE;
     
     //  Calculation for the percentage load on the bus:
     VNMApp app = VNMApp.getApplication();
     
     StaticAllocatedShortWaveform wfm = wfmController.getWfm1();
     app.getPreferencesConfiguration();
     //Get the bus1DataRate from Common Configuration
     double bitPeriod = 1 / app.getCommonConfiguration().getBus1DataRate();

     double numSamplesPerBit = bitPeriod / wfm.getHorizontalScale(); 
     // The acquisition is measured from the first frame's start, so idle time before it is not
     // counted; sofIndices must hold at least one entry.
     double acqDuration = (wfm.getLength() - sofIndices[0] * numSamplesPerBit) * wfm.getHorizontalScale(); 
     double occupancyTime = totalOccupancyTime * wfm.getHorizontalScale() * numSamplesPerBit;
     return (occupancyTime / acqDuration) * 100;
 }  
	     public String getName(){
	         return "Bus Traffic"; 
	     }    
	     
	    public PieItem[] getWedges(){	
     return wedges;
    }

    public double getBusLoadPercentage() {
        return busLoadPercentage;
    }
    
    public int getDataFrameCount() {
        return dataFrameCount;
    }

    public int getRemoteFrameCount() {
        return remoteFrameCount;
    }

    public int getErrorFrameCount() {
        return errorFrameCount;
    }
  
    public int getOverloadFrameCount() {
        return overloadFrameCount;
    }
    
   public int getTotalFrameCount(){
       return totalFrameCount;
   }
    
  
  
    /**
     * The min, max and avg values come from fields of the superclass.
     */
    public double getMinBusLoadPercentage() {
        return min;
    }
    
    public double getMaxBusLoadPercentage() {
        return max;
    }
    
    public double getAvgBusLoadPercentage() {
        return avg;
    }
    
    public void setIdValue(String idValue){
        String oldValue = this.idValue;
        this.idValue = idValue;
        // The pie is recomputed only when the text changes. When the old and new values are equal,
        // PropertyChangeSupport sends no event. idValue must be non-null.
        if(!idValue.equals(oldValue)) updatePie();
        propertyChange.firePropertyChange(PROP_ID_VALUE, oldValue, idValue);
    }
    private void updatePie(){
        int id = convertHexToDecimal(idValue);
        // Any 'x' in the text, in either case, turns the match into a threshold that counts frames
        // whose ID is at least the converted value; without one, only exact matches count. The
        // default value contains x, so it uses the threshold.
        int indexId = idValue.toLowerCase().indexOf("x");

        CANDecoder canDecoder = ((DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().
                getMeasurement("CANDecoding")).getCanDecoder("Bus1");
        
        DecodingDataStructure decodedData = canDecoder.getDecodedData();
       int[] sofIndices = canDecoder.getSofIndices();
       int[] eofIndices = canDecoder.getEofIndices();
       int frameCount = canDecoder.getFrameCount();
       
       int totalOccupancyTime = 0;
       for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex){
           if((indexId >= 0 && decodedData.getId(frameIndex) >= id) ||
              (indexId < 0 && decodedData.getId(frameIndex) == id)){
               for(int streamIndex =  sofIndices[frameIndex]; streamIndex < eofIndices[frameIndex]; ++streamIndex){
                   ++totalOccupancyTime;
               }
           }
       }
        // This uses the same formula as execute, so idLoad is on the same scale as
        // busLoadPercentage from the last execute.
        double idLoad = calculateLoad(sofIndices, totalOccupancyTime);
        NumberFormatter nf= VNMApp.getApplication().getNumberFormatter();
        // The format is replaced on the formatter shared across the application, so other code
        // using it sees at most two decimals afterwards; for example, 12.3456 is shown as "12.35".
        nf.setFormat(new DecimalFormat("###.##"));        
        try{
            wedges = new PieItem[3];
            // Other IDs is the total load minus the selected ID's load, so the three wedges add up
            // to 100.
            wedges[0] = new PieItem(busLoadPercentage - idLoad, "Other IDs", Color.YELLOW);
            wedges[1] = new PieItem(idLoad, "Selected ID [" +
                         nf.valueToString(new Double(idLoad)) + "%]"
                         , Color.ORANGE);
            wedges[2] = new PieItem(100 - busLoadPercentage, "Idle", Color.LIGHT_GRAY);
        }catch(ParseException e){
            e.printStackTrace();
        }
         
    }
    public String getIdValue(){
        return idValue;
    }
    
}
