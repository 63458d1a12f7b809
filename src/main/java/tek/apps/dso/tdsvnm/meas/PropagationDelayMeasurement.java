package tek.apps.dso.tdsvnm.meas;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.apps.dso.tdsvnm.wfm.WfmController;

/**
 * Class representing the Propagation Delay Measurement.
 *
 *
 */
public class PropagationDelayMeasurement extends VNMMeasurement {
   /**
    * Storage for the propagation delay.
    */
   private double propDelay = 0.0;


   /**
    * Constructor.
    *
    */
   public PropagationDelayMeasurement() {
   }

/**
 * this method sets up the instrument for doing a propagation delay measurement,
 * based on the current configuration data from controllers.
 *
 *
 */
public void preExecute() throws VNMException {
   // Runs the source-conflict checks first; a configuration error throws here, before any scope
   // setup is sent.
   super.preExecute();

   if(isStopRequested()) {
      return;
   }

   // send message to UI
   VNMApp.getApplication().getSequencer().communicateStateToUI("Initializing");

   // The full scope setup runs only on the first pass after resetForFreeRun; later passes redo
   // only the trigger setup.
   if(isFirstTime) {
      VNMApp.getApplication().getScopeSetup().scopeSetupForPropagationDelayMeas();
   }
   else {
      VNMApp.getApplication().getScopeSetup().triggerSetup();
   }

   VNMApp.getApplication().getWfmController().setFrameCount(1);

   if(isStopRequested()) {
      return;
   }

   // Cleared only after setup has completed, so a stop requested during setup leaves the full
   // setup to be redone on the next pass.
   isFirstTime = false;
   //create edge records for both buses
   VNMApp.getApplication().getWfmController().createShortWfm();
   // Edge records are needed for both buses because execute reads edges from "Bus1" and "Bus2".
   VNMApp.getApplication().getWfmController().createShortWfm("Bus2");
}


   /**
    * This method gets the edges and slopes of both buses, checks that the
    * first edges have the same polarity, and computes the delay between them.
    * The VNMExceptions thrown by this method are "401" and "530".
    *
    *
    */
   public void execute() throws VNMException {
      VNMApp app = VNMApp.getApplication();
      double [] edges1, edges2;
      int numberOfEdges1,numberOfEdges2;
      double horizontalScale, acqDuration;
      boolean polarityBus1, polarityBus2;

      WfmController wfmController = app.getWfmController();

      edges1 = wfmController.getEdges("Bus1");
      edges2 = wfmController.getEdges("Bus2");
      numberOfEdges1 = wfmController.getNumberOfEdges1();
      numberOfEdges2 = wfmController.getNumberOfEdges2();


      //Calculate horizontal scale
      horizontalScale = wfmController.getWfm1().getHorizontalScale();
      double hOffset = Math.abs(wfmController.getWfm1().getHorizontalOffset());
      acqDuration = wfmController.getWfm1().getLength()*horizontalScale;

      //find polarity
      double [] CLU2UniqueEdge1 = wfmController.getFirstEdgeTypeBuffer("Bus1");
      // Polarity is read from element 0 of each buffer before the edge-count check, so the buffers
      // must have an element even when no edge was found.
      polarityBus1 = (CLU2UniqueEdge1[0] == WfmController.RISE_SLOPE);
      double [] CLU2UniqueEdge2 = wfmController.getFirstEdgeTypeBuffer("Bus2");
      polarityBus2 = (CLU2UniqueEdge2[0] == WfmController.RISE_SLOPE);

      //check that each bus has at least one edge
      if(numberOfEdges1 < 1 || numberOfEdges2 < 1) {
         throw new VNMException("401"); //No edge found
      }

    // Delays are compared only between edges of the same direction; a rising edge on one bus
    // against a falling edge on the other throws "530".
    if(polarityBus1 != polarityBus2) {
        throw new VNMException("530");
    }

      //calculate the delay
      propDelay = (edges2[0] - edges1[0])*horizontalScale;
      // The sign is kept, so a negative delay (Bus2 leading) can become the minimum; max starts at
      // 0.0, so it stays 0.0 while every delay is negative.
      updateStats(propDelay);
   }

   /**
    * Gets the name of this measurement.
    *
    *
    * @return the name of this measurement
    */
   public String getName() {
      return "Propagation Delay";
   }


   /**
    * Informs the UI that the results are ready.
    *
    */
   public void resultsReady() throws VNMException {
      propertyChange.
         firePropertyChange("PropResultsReady", null, "Propagation Delay");
   }


   /**
    * Does initialization for the sequencing loop.
    */
   public void initializeSequencing() {
      // Also resets min, max and average through resetForFreeRun, which makes the next preExecute
      // do the full scope setup.
      propDelay = 0.0;

      resetForFreeRun();
   }

   /**
    * Gets the propagation delay.
    *
    *
    * @return the propagation delay
    */
   public double getPropDelay() {
      return propDelay;
   }


   public double getMinPropDelay() {
      // Double.MAX_VALUE until the first updateStats after a reset.
      return min;
   }

   public double getMaxPropDelay() {
      return max;
   }

   public double getAvgPropDelay() {
      return avg;
   }

   


}
