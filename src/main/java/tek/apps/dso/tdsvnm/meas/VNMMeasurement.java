package tek.apps.dso.tdsvnm.meas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.interfaces.MeasurementToSequencerInterface;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.util.ConflictAnalyzer;

/**
 * Base for measurements run by the sequencer: checks the sources before each run and keeps running
 * min, max and average statistics for the results.
 */
public abstract class VNMMeasurement
   implements MeasurementToSequencerInterface {
   /** property change support */
    protected transient PropertyChangeSupport propertyChange =
      new PropertyChangeSupport(this);
   
   /**
    * Indicates if this is the first time that this measurement is going to be run
    * since configuration changes.
    */
   protected boolean isFirstTime = false;

   /**
    * Storage for min value tracked during free run.
    */
   protected double min = Double.MAX_VALUE;

   /**
    * Storage for max value tracked during free run.
    */
   protected double max = 0.0;

   /**
    * Storage for average measured value.
    */
   protected double avg = 0.0;

   /**
    * Keeps track of how many data points were used to arrive at the avg.
    */
   protected int numRuns = 0;

   /**
    * Storage for min value tracked during free run with ack required.
    */
   protected double minWithAck = Double.MAX_VALUE;

   /**
    * Storage for max value tracked during free run with ack required.
    */
   protected double maxWithAck = 0.0;

   /**
    * Storage for average measured value with ack required.
    */
   protected double avgWithAck = 0.0;

   /**
    * Keeps track of how many data points were used to arrive at the avg with ack
    * required.
    */
   protected int numRunsWithAck = 0;

   /**
    * Stored internally for use with ack: stores min value tracked during with
    * default ack.
    */
   protected double minWithoutAck = Double.MAX_VALUE;

   /**
    * Stored internally for use with ack: stores max value tracked during with
    * default ack.
    */
   protected double maxWithoutAck = 0.0;

   /**
    * Stored internally for use with ack: stores average measured value with
    * default ack.
    */
   protected double avgWithoutAck = 0.0;

   /**
    * Constructor.
    */
   public VNMMeasurement() {
      // Fills the table before any call to convertHexToDecimal.
      this.initializeConversionTable();
   }

   /**
    * Adds a PropertyChangeListener listener to this object.
    *
    * @param propertyName Name of the property to attach the listener to.
    * @param listener Listener to be added.
    */
   public void addPropertyChangeListener(String propertyName,
      PropertyChangeListener listener) {
      propertyChange.addPropertyChangeListener(propertyName, listener);
   }

   /**
    * Removes a PropertyChangeListener from this object.
    *
    * @param propertyName Name of property being listened to.
    * @param listener Listener to be removed.
    */
   public void removePropertyChangeListener(String propertyName,
      PropertyChangeListener listener) {
      propertyChange.removePropertyChangeListener(propertyName, listener);
   }

   /**
    * Clears the results by reinitializing the sequencing state and notifies
    * listeners that the results were cleared.
    */
   public void clearResults() {
      initializeSequencing();
      // Fired with both values null; listeners must not rely on old or new values here.
      propertyChange.firePropertyChange("PropResultsClear", null, null);
   }

   /**
    * Lookup table for converting hexadecimal digits to decimal values.
    */
   private Hashtable hexToDec = new Hashtable();

   /**
    * Populates the hexToDec table.
    */
   private void initializeConversionTable() {
      hexToDec.put("0", new Integer(0));
      hexToDec.put("1", new Integer(1));
      hexToDec.put("2", new Integer(2));
      hexToDec.put("3", new Integer(3));
      hexToDec.put("4", new Integer(4));
      hexToDec.put("5", new Integer(5));
      hexToDec.put("6", new Integer(6));
      hexToDec.put("7", new Integer(7));
      hexToDec.put("8", new Integer(8));
      hexToDec.put("9", new Integer(9));
      hexToDec.put("A", new Integer(10));
      hexToDec.put("B", new Integer(11));
      hexToDec.put("C", new Integer(12));
      hexToDec.put("D", new Integer(13));
      hexToDec.put("E", new Integer(14));
      hexToDec.put("F", new Integer(15));
      //"X" (don't care) digits count as 0
      hexToDec.put("X", new Integer(0));
   }

   /**
    * Converts string of hexadecimal numbers to a decimal number.
    *
    *
    * @param hex number in hexadecimal.
    *
    * @return number converted to decimal.
    * @exception NumberFormatException - in case of invalid hex number
    */
   public int convertHexToDecimal(String hex) throws NumberFormatException{
      int value = 0;

      try {
         hex = VNMApp.getApplication().ensureNoSpacesIn(hex);
         char [] chars = hex.toCharArray();
         Integer temp;
         for(int i=0; i < chars.length; i++) {
            // Keys are single upper-case characters, so lower-case digits are accepted; a
            // character not in the table gives null and fails on intValue.
            temp = (Integer)hexToDec.get((String.valueOf(chars[i]) + "").toUpperCase());
            // Positional weight 16^(n-1-i); "1A" gives 1*16 + 10 = 26. Long strings overflow int
            // with no error.
            value += temp.intValue() * (int)Math.pow(16, chars.length - i - 1);
         }
      }
      catch(Exception ex) {
      // Any failure, including a null argument or an unknown digit, is reported only as
      // NumberFormatException; the cause is dropped.
      throw new NumberFormatException();
      }
      return value;
   }

   /**
    * Checks for the correctness of the sources. In case of an error in sources,
    * throws a VNMException to signal a configuration error.
    */
   private   void validateSources() throws VNMException{
      CommonConfiguration config = VNMApp.getApplication().getCommonConfiguration();
      String bus1Type = config.getBus1Type();
      String bus2Type = config.getBus2Type();

      config.getProbeType();
      String bus1Source = config.getBus1Source();
      String bus2Source = config.getBus2Source();
      String canNodeSensorSource = config.getCanNodeSensorSource();

      //get math destinations
      PreferencesConfiguration preferences = VNMApp.getApplication().getPreferencesConfiguration();
      String math1 = preferences.getBus1MathDestination();
      String math2 = preferences.getBus2MathDestination();
      String math3 = preferences.getCanNodeSensorMathDestination();
     
     //get measurement type
     String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
     boolean isBus2Required = true,isCanNodeSensorRequired = true, 
        isBus1MathRequired = false, isBus2MathRequired = false, 
        isCanSensorMathRequired = false;
     boolean isLiveSource1, isLiveSource2, isLiveCanSource;

     // Resolves to "Ref"; a source counts as live unless it starts with this prefix.
     final String REF = "Ref1".substring(0,3);
     isLiveSource1 = !bus1Source.startsWith(REF);
     isLiveSource2 = !bus2Source.startsWith(REF);
     isLiveCanSource = !canNodeSensorSource.startsWith(REF);
     int busNo = 1;

     ConflictAnalyzer conflictAnalyzer = ConflictAnalyzer.getConflictAnalyzer();
     
     // Decoding checks bus1, bus2 and the CAN node sensor; the only other checked case is
     // propagation delay below, and any other measurement passes without checks.
     if (meas.endsWith("Decoding")) {
         if (bus2Type.equals("None") || bus2Source.equals("None")) {
            isBus2Required = false;

         }

         if (bus1Type.startsWith("LIN")) {
            isCanNodeSensorRequired = false;
         }

          if (canNodeSensorSource.equals("None")) {
              isCanNodeSensorRequired = false;
           }

           isBus1MathRequired = isMathSourceRequired(bus1Source);
           isBus2MathRequired = isMathSourceRequired(bus2Source);
           isCanSensorMathRequired = isMathSourceRequired(canNodeSensorSource);


            //check for live-ref conflict
            if(isBus2Required && isCanNodeSensorRequired) {  // both required, all live or all ref
                // The third comparison follows from the first two; all three sources must be all
                // live or all reference.
                if(!((isLiveSource1 == isLiveSource2) && (isLiveSource1 == isLiveCanSource ) && (isLiveSource2 == isLiveCanSource))) {
                    throw new VNMException("207");
                }
            } else if(isBus2Required) {   // only bus2 required, it should have same live/ref-ness as bus1
                   if(!(isLiveSource1 == isLiveSource2)) {
                         throw new VNMException("207");
                   }
             } else if(isCanNodeSensorRequired) {  // only can required, it should have same live/ref-ness as bus1
                  if(!(isLiveSource1 == isLiveCanSource)) {
                         throw new VNMException("207");
                  }
             }

          // Clears the analyzer before each check, so resources registered by an earlier run are
          // not counted as conflicts.
          conflictAnalyzer.clearAllResourceTypes();
          conflictAnalyzer.registerResourceType("Differential");

          //make a list of items used by bus1
          if (isBus1MathRequired) {
              // Math sources have the form "ChX-ChY"; characters 0-3 and 4-7 are the two channels,
              // and both are registered along with the math destination.
              conflictAnalyzer.addResourceItem("Differential",bus1Source.substring(0,3), "Bus1");
              conflictAnalyzer.addResourceItem("Differential",bus1Source.substring(4,7), "Bus1");
              conflictAnalyzer.addResourceItem("Differential",math1, "Bus1");
          } else {
              // Bus1 is registered without a conflict check because it is the first user of the
              // fresh analyzer.
              conflictAnalyzer.addResourceItem("Differential", bus1Source, "Bus1");
          }
          if (isBus2Required) {
              if (isBus2MathRequired) {
                  // Each item is checked before it is added, so a conflict is reported against
                  // resources held by earlier buses only.
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source.substring(0, 3), "Bus2")) {
                     throw new VNMException("200"); //ch# in the bus
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source.substring(0, 3), "Bus2");
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source.substring(4, 7), "Bus2")) {
                     throw new VNMException("200"); //ch# in the bus
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source.substring(4, 7), "Bus2");
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential",math2,"Bus2")) {
                      throw new VNMException("203"); //Bus2 math used by bus1
                  }
                  conflictAnalyzer.addResourceItem("Differential", math2, "Bus2");
               }
              else {
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source,"Bus2")) {
                      throw new VNMException("200"); //ch#
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source, "Bus2");
              }
          }
      if (isCanNodeSensorRequired) {
          if (isCanSensorMathRequired) {
              if (conflictAnalyzer.isConflictDetectedUsing("Differential", canNodeSensorSource.substring(0,3), "CAN_NODE")) {
                  // A channel conflict is reported as "201" when the channel belongs to bus1 and
                  // "202" when it belongs to bus2.
                  busNo = findConflict(bus1Source, isBus2Required, bus2Source, canNodeSensorSource.substring(0,3));
                    if(busNo == 1) {
                  throw new VNMException("201");
                    }
            else {
                  throw new VNMException("202");
            }
              }
                conflictAnalyzer.addResourceItem("Differential", canNodeSensorSource.substring(0,3), "CAN_NODE");
              if (conflictAnalyzer.isConflictDetectedUsing("Differential", canNodeSensorSource.substring(4,7), "CAN_NODE")) {
                  busNo = findConflict(bus1Source, isBus2Required, bus2Source, canNodeSensorSource.substring(4,7));
                    if(busNo == 1) {
                  throw new VNMException("201");
                    }
            else {
                  throw new VNMException("202");
            }
              }
                conflictAnalyzer.addResourceItem("Differential", canNodeSensorSource.substring(4,7), "CAN_NODE");
              if (conflictAnalyzer.isConflictDetectedUsing("Differential", math3, "CAN_NODE")) {
                  // "204" when bus1 uses a math function with the same destination; any other math
                  // conflict, including one with bus2, gives "205".
                  if (isBus1MathRequired && math1.equalsIgnoreCase(math3)) {
                        throw new VNMException("204"); //Math used by both
                  }
            else {
                  throw new VNMException("205"); //math conflict with others
            }
              }
                conflictAnalyzer.addResourceItem("Differential", math3, "CAN_NODE");
          }
          else {
              if (conflictAnalyzer.isConflictDetectedUsing("Differential", canNodeSensorSource, "CAN_NODE")) {
                  busNo = findConflict(bus1Source, isBus2Required, bus2Source, canNodeSensorSource);
                    if(busNo == 1) {
                  throw new VNMException("201");
                    }
                    else {
                  throw new VNMException("202");
            }
              }
                conflictAnalyzer.addResourceItem("Differential", canNodeSensorSource, "CAN_NODE");
          }
      }
    }
    else if (meas.endsWith("Propagation Delay")) {
        // Bus2 is always required here and the CAN node sensor is never checked, so only the
        // bus1/bus2 branch of the live-ref check can apply.
        isCanNodeSensorRequired = false;
        isBus1MathRequired = isMathSourceRequired(bus1Source);
        isBus2MathRequired = isMathSourceRequired(bus2Source);
        isCanSensorMathRequired = false;

            //check for live-ref conflict
            if(isBus2Required && isCanNodeSensorRequired) {  // both required, all live or all ref
                if(!((isLiveSource1 == isLiveSource2) && (isLiveSource1 == isLiveCanSource ) && (isLiveSource2 == isLiveCanSource))) {
                    throw new VNMException("207");
                }
            } else if(isBus2Required) {   // only bus2 required, it should have same live/ref-ness as bus1
                   if(!(isLiveSource1 == isLiveSource2)) {
                         throw new VNMException("207");
                   }
             } else if(isCanNodeSensorRequired) {  // only can required, it should have same live/ref-ness as bus1
                  if(!(isLiveSource1 == isLiveCanSource)) {
                         throw new VNMException("207");
                  }
             }

          conflictAnalyzer.clearAllResourceTypes();
          conflictAnalyzer.registerResourceType("Differential");

          //make a list of items used by bus1
          if (isBus1MathRequired) {
              conflictAnalyzer.addResourceItem("Differential",bus1Source.substring(0,3), "Bus1");
              conflictAnalyzer.addResourceItem("Differential",bus1Source.substring(4,7), "Bus1");
              conflictAnalyzer.addResourceItem("Differential",math1, "Bus1");
          } else {
              conflictAnalyzer.addResourceItem("Differential", bus1Source, "Bus1");
          }
          if (isBus2Required) {
              if (isBus2MathRequired) {
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source.substring(0, 3), "Bus2")) {
                     throw new VNMException("200"); //ch# in the bus
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source.substring(0, 3), "Bus2");
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source.substring(4, 7), "Bus2")) {
                     throw new VNMException("200"); //ch# in the bus
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source.substring(4, 7), "Bus2");
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential",math2,"Bus2")) {
                      throw new VNMException("203"); //Bus2 math used by bus1
                  }
                  conflictAnalyzer.addResourceItem("Differential", math2, "Bus2");
               }
              else {
                  if (conflictAnalyzer.isConflictDetectedUsing("Differential", bus2Source,"Bus2")) {
                      throw new VNMException("200"); //ch#
                  }
                  conflictAnalyzer.addResourceItem("Differential", bus2Source, "Bus2");
              }
          }

    }

   }

   /**
     * Helper method to find which bus conflicts with the given source.
     * @param bus1Source source of bus1
     * @param isBus2Required whether bus2 is in use
     * @param bus2Source source of bus2
     * @param canNodeSensorSource the source to check against the buses
     * @return An int value that identifies the bus that is causing a conflict
    */

    private int findConflict(String bus1Source, boolean isBus2Required, String bus2Source, String canNodeSensorSource) {
        // Returns 1 for bus1 and 2 for bus2; when neither bus holds the source it still returns 1,
        // so callers report a bus1 conflict.
        if(isBus2Required) {   // bus2 is required
            if(isMathSourceRequired(bus1Source)) {  // math function is used on bus1
                if( bus1Source.substring(0,3).equalsIgnoreCase(canNodeSensorSource) ||
                        bus1Source.substring(4,7).equalsIgnoreCase(canNodeSensorSource)
                  ) {
                      return 1;   //conflict with bus1
                    }
            } else {   // no math function on bus1
                if (bus1Source.equalsIgnoreCase(canNodeSensorSource)) {
                      return 1;   //conflict with bus1
                    }
            }
            if(isMathSourceRequired(bus2Source)) {  // math function is used on bus2
                if( bus2Source.substring(0,3).equalsIgnoreCase(canNodeSensorSource) ||
                        bus2Source.substring(4,7).equalsIgnoreCase(canNodeSensorSource)
                  ) {
                      return 2;   //conflict with bus2
                    }
            } else {   // no math function on bus2
                if (bus2Source.equalsIgnoreCase(canNodeSensorSource)) {
                      return 2;   //conflict with bus2
                    }
            }
            return 1;
        }
        return 1;  // only bus1 can conflict
    }

    /** Helper method to determine if a given source has a math function or not
     * @param busSrc One of the bus sources used to determine if a math function is required
     * @return boolean value true if math function is used false o/w
     */

    private boolean isMathSourceRequired(String busSrc) {
        // Only these four differential pairs count as math sources; the match ignores case and any
        // other string is treated as a single channel.
        if(    busSrc.equalsIgnoreCase("Ch1-Ch2") ||
                busSrc.equalsIgnoreCase("Ch1-Ch3") ||
                busSrc.equalsIgnoreCase("Ch3-Ch4") ||
                busSrc.equalsIgnoreCase("Ch2-Ch4")
              ) {
            return true;
            }
        return false;
    }
   
   /**
    * Called before the measurement is run.
    *
    *
    * @exception VNMException when configuration is invalid
    */
   public void preExecute() throws VNMException {
      // check the configured sources for conflicts
      validateSources();
   }

   /**
    * Checks if the user has requested a stop.
    *
    *
    * @return true if stop requested
    */
   protected boolean isStopRequested() {
      return VNMApp.getApplication().getSequencer().isStopRequested();
   }

   /**
    * Fits the values to a straight line.  The initSlopeEstimate
    * serves as the initial slope estimation.
    *
    * @param x Horizontal axis values
    * @param y Vertical axis values
    * @param numPoints Number of data points supplied
    * @param initSlopeEstimate Initial guess of slope
    *
    * @return refined estimate of the fitted slope
    */
   protected double fit(double x[], double y[], int numPoints,
      double initSlopeEstimate) {
      double initialSlope = initSlopeEstimate;
      // Offset is (y0 - x0) times the slope, not y0 - slope*x0, so residues carry a constant term;
      // least squares on centred x leaves the slope correction unaffected by it.
      double initialOffset = (y[0] - x[0])*initialSlope;
      double residue[] = new double[numPoints];
      double sy, sx, stt, cSlope, currentSlope;
      double s, temp;
      int    i;

      // Residues are calculated with the initial slope and offset, then the
      // slope correction is found by least squares on the residues.
      sy = sx = 0;
      // Used as the count to form the mean of x.
      s = numPoints;
      for(i=0; i < numPoints; i++) {
         residue[i] = y[i] - (initialSlope*x[i] + initialOffset);
         sy += residue[i];
         sx += x[i];
      }
   
      // partial parameters for the second pass, where we do a least squares
      for(stt=0, cSlope=0, i=0; i < numPoints; i++) {
          temp = x[i] - sx/s;
          // stt is the sum of squared deviations of x; if all x values are equal it is 0 and the
          // correction becomes NaN.
          stt += temp*temp;
      }

      for(i=0; i < numPoints; i++) {
         temp = x[i] - sx/s;
         // Least-squares slope of the residues: sum((x - mean) * r) / stt, added to the initial
         // slope.
         cSlope += temp*residue[i]/stt;
      }

      currentSlope = initialSlope + cSlope;
      return currentSlope;
   }

   /**
    * Updates min, max, and average statistics based on the current reading.
    *
    *
    * @param value current reading to be factored in
    */
   protected void updateStats(double value) {
      // Starts at Double.MAX_VALUE, so the first value always becomes the minimum.
      if(min > value) {
         min = value;
         minWithoutAck = value;
      }

      // Starts at 0.0, not a negative bound, so negative values never raise max.
      if(max < value) {
         max = value;
         maxWithoutAck = value;
      }

      // Running mean without storing samples: mean 2.0 over 3 runs with value 6.0 gives (3*2 +
      // 6)/4 = 3.0.
      avg = (numRuns*avg + value)/(numRuns + 1);
      avgWithoutAck = avg;
      numRuns++;
   }

   /**
    * Updates min, max, and average statistics based on the current reading.
    *
    *
    * @param value Value from latest set of measurements

    * @param isAckRequired Indicates if this value was obtained with ack required.
    */
   protected void updateStats(double value, boolean isAckRequired) {
      // Values with ack required go only into the WithAck statistics; all others go into the plain
      // statistics.
      if(isAckRequired) {
         if(minWithAck > value) {
            minWithAck = value;
         }

         if(maxWithAck < value) {
            maxWithAck = value;
         }

         avgWithAck = (numRunsWithAck*avgWithAck + value)/(numRunsWithAck + 1);
         numRunsWithAck++;
      }
      else {
         updateStats(value);
      }
   }

   /**
    * Resets statistics applicable to free run mode.
    */
   protected void resetForFreeRun() {
      min = Double.MAX_VALUE;
      max = 0.0;
      avg = 0.0;
      numRuns = 0;
      // The WithoutAck fields are not reset here; they change only when updateStats records a new
      // value.
      minWithAck = Double.MAX_VALUE;
      maxWithAck = 0.0;
      avgWithAck = 0.0;
      numRunsWithAck = 0;
      // Makes the next preExecute do the full scope setup.
      isFirstTime = true;
   }
   
   /**
    * Gets the name of this measurement.
    */
   public abstract String getName();

   /**
    * Informs the UI that the results are ready.
    */
   public abstract void resultsReady() throws VNMException;

   /**
    * Executes the measurement.
    */
   public abstract void execute()  throws VNMException;

   /**
    * Does initialization for the sequencing loop.
    */
   public abstract void initializeSequencing();

   

}
