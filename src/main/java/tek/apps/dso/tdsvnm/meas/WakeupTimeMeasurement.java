package tek.apps.dso.tdsvnm.meas;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.DecodingDataStructure;
import tek.apps.dso.tdsvnm.meas.decoding.CANDecoder;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Class representing the Wakeup time Measurement.
 *
 *
 */
public class WakeupTimeMeasurement extends VNMMeasurement {
   /**
    * Storage for wakeup time and the length of the frame.
    */
    private double wakeupTime = 0.0, activeFrameTime = 0.0;

   /**
    * Constructor.
    *
    */
   public WakeupTimeMeasurement() {
      try {
         jbInit();
      }
      catch(Exception ex) {
         // A failure here is only printed; construction still completes.
         ex.printStackTrace();
      }
   }

    
   /**
    * Informs the UI that the results are ready.
    *
    */
   public void resultsReady() throws VNMException {
         propertyChange.
            firePropertyChange("PropResultsReady", null, "Wakeup Time");

   }


   /**
    * Does initialization for the sequencing loop.
    */
   public void initializeSequencing() {
      // The base min, max and average statistics are not reset here.
      wakeupTime = 0.0;
      activeFrameTime = 0.0;
   }

   /**
    * This method performs the necessary setup to do a wakeup time measurement.
    *
    *
    * @exception VNMException when configuration is invalid
    */
   public void preExecute() throws VNMException {
      super.preExecute();

      if(isStopRequested()) {
         return;
      }

      // send message to UI
      VNMApp.getApplication().getSequencer().communicateStateToUI("Initializing");

      // Full scope setup runs on every pass, unlike propagation delay, which does it only on the
      // first pass.
      VNMApp.getApplication().getScopeSetup().scopeSetupForWakeupTime();

      if(isStopRequested()) {
         return;
      }
      VNMApp.getApplication().getWfmController().setFrameCount(1);

      //create edge records
      VNMApp.getApplication().getWfmController().createShortWfm();
   }


   /**
    * Gets the wakeup time and the active frame time of the waveform.
    *
    *
    * @exception VNMException "520" if the first frame has an error, "521" if
    * an incomplete frame is found, "522" if a resulting time is negative
    */
      public void execute() throws VNMException {
      WfmController wfmController;
      CANDecoder decoder;
      VNMApp app = VNMApp.getApplication();
      double [] edges;
      DecodingDataStructure decodingData;
      int errorFrameCount = 0;
      double temp;


      //fetch the decoder
      decoder = ((DecodingAlgorithm)VNMApp.getApplication().getMeasurementsController().
         getMeasurement("CANDecoding")).getCanDecoder("Bus1");
      wfmController = app.getWfmController();
      // Decodes Bus1 with the decoder held by the "CANDecoding" measurement, so that measurement
      // must be registered.
      decoder.execute();
      decodingData = decoder.getDecodedData();
      
      edges = wfmController.getEdgeBuffer1();
      decoder.getSofIndices();
      decoder.getEofIndices();

      int frameCount = decoder.getFrameCount();
      double hOffset = VNMApp.getApplication().getScopeSetup().getHOffset();

      //if error frame
      if(decodingData.getErrorType(0) == 13) {
         temp = edges[decodingData.getTimeStamp(0)]*wfmController.getWfm1().getHorizontalScale();

         // For reference sources or the no-acquisition state the waveform's own horizontal offset
         // is added; for live sources the scope delay time is added and the setup offset is
         // subtracted.
         if(app.getCommonConfiguration().getBus1Source().startsWith("Ref") ||
            VNMApp.getApplication().getSequencer().isNoAcqState()) {

            hOffset = wfmController.getWfm1().getHorizontalOffset();
            wakeupTime = temp + hOffset;
         }
         else {
            wakeupTime = VNMApp.getApplication().getScopeSetup().getDelayTime() + temp - hOffset;
         }

         //find the first non error frame and measure up to its start
         for(int i=0; i<(frameCount); i++) {
            if(decodingData.getErrorType(i) == CANDecoder.ACK_ERROR_ACTIVE) {
               continue;
            }
            else if(decodingData.getErrorType(i) == CANDecoder.ACK_ERROR_PASSIVE){
               // A passive ACK error stops the search with "521" before any active frame time is set.
               throw new VNMException("521");
            }
            else {
               temp = edges[decodingData.getTimeStamp(0)]*wfmController.getWfm1().getHorizontalScale();
               double temp1 = edges[decodingData.getTimeStamp(i)]*wfmController.getWfm1().getHorizontalScale();
               // Active frame time is the span from the first frame to this frame, added to the
               // wakeup time. If every frame has type 13 it keeps its old value.
               activeFrameTime = temp1 - temp + wakeupTime;
               break;
            }
         }
      }
      else if(decodingData.getError(0)) {
         throw new VNMException("520");
      }
      else {
         temp = edges[decodingData.getTimeStamp(0)]*wfmController.getWfm1().getHorizontalScale();
         // As in the error-frame branch, the no-acquisition state uses the waveform's own offset.
         if(app.getCommonConfiguration().getBus1Source().startsWith("Ref") ||
            VNMApp.getApplication().getSequencer().isNoAcqState()) {
            hOffset = wfmController.getWfm1().getHorizontalOffset();
            wakeupTime = temp + hOffset;
         }
         else {
            wakeupTime = VNMApp.getApplication().getScopeSetup().getDelayTime() + temp - hOffset;
         }
         // With a clean first frame the active frame starts at the wakeup point, so both times are
         // equal.
         activeFrameTime = wakeupTime;
      }

      // Non-short-circuit OR; both values are plain doubles, so the result is the same as with ||.
      if(wakeupTime < 0 | activeFrameTime < 0) {
         throw new VNMException("522");
      }
    }


   /**
    * Gets the name of this measurement.
    *
    *
    * @return the name of this measurement
    */
   public String getName() {
      return "Wakeup Time";
   }


   /**
    * Component initialization.
    */
   private void jbInit() throws Exception {
   }

   /**
    * Gets the active frame time of the waveform.
    *
    *
    * @return the active frame time of the waveform.
    */
   public double getActiveFrameTime() {
      return activeFrameTime;
   }

   /**
    * Gets the wakeup time.
    *
    *
    * @return the wakeup time
    */
   public double getWakeupTime() {
      return wakeupTime;
   }

   

}
