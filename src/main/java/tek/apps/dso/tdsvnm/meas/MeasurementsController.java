package tek.apps.dso.tdsvnm.meas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Properties;

import tek.apps.dso.tdsvnm.SaveRecallObjectInterface;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * Holds one instance of each measurement, tracks the current selection, and saves and restores it
 * as a setup property.
 */
public class MeasurementsController implements VNMPropertyChangeSupport, SaveRecallObjectInterface{
    
    private Hashtable measTable = new Hashtable();
    private VNMMeasurement selectedMeasurement = null;
    private String busesToDecode;
    
    protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);
    
    public static String MEAS_CHANGED = "measurementChanged";
    public static String BUSES_TO_DECODE = "busesToDecode";
    
    /**
     * Constructor - create measurements
     * <p>
     */
    public MeasurementsController(){
        initializeMeasurements();
    }
    
    /**
     * Add a property change listener for a prop type
     * <p>
     * @param String prop type
     * @param PropertyChangeListener listener that wants to be notified
     */
    public void addPropertyChangeListener(String prop, PropertyChangeListener listener){
        propertyChange.addPropertyChangeListener(prop, listener);
    }
    
    /**
     * Remove a property change listener for a prop type
     * <p>
     * @param String prop type
     * @param listener that no longer wants to be notified
     */
    public void removePropertyChangeListener(String prop, PropertyChangeListener listener){
        propertyChange.removePropertyChangeListener(prop, listener);
    }
    
    /**
     * Build the hastable of all the measuremnts that are available
     * <p>
     */
    private void initializeMeasurements(){
        measTable.put("Bus Traffic", new BusTrafficMeasurement());
        measTable.put("Data Rate", new DataRateMeasurement());
        
        //for CANDecoder and LINDecoder
        DecodingAlgorithm decodingAlgo = new DecodingAlgorithm();        
        measTable.put("CANLINDecoding", decodingAlgo);
        measTable.put("CANDecoding", decodingAlgo);
        measTable.put("LINDecoding", decodingAlgo);
        
        measTable.put("Eye Diagram", new EyeDiagramMeasurement());
        measTable.put("Oscillator Tolerance", new OscillatorToleranceMeasurement());        
        measTable.put("Wakeup Time", new WakeupTimeMeasurement());
        measTable.put("Propagation Delay", new PropagationDelayMeasurement());

        //Default selections
        busesToDecode = "CANDecoding";
        selectedMeasurement = decodingAlgo;
    }
    
    /**
     * Select the measurement indicated by key
     * <p>
     * @param String that specifies which measurement to select
     */
    public void selectMeasurement(String key){
        
        if (measTable.containsKey(key)){
            selectedMeasurement = (VNMMeasurement)measTable.get(key);
            
            // Every decoding key maps to the same instance, so the key itself records which buses
            // to decode.
            if (key.endsWith("Decoding")){
                    busesToDecode = key;
            }else{
                    busesToDecode = "None";
            }

            propertyChange.firePropertyChange(MEAS_CHANGED, null, key);

        }else{                                           
            // An unknown key leaves the selection unchanged but still tells listeners "None".
            propertyChange.firePropertyChange(MEAS_CHANGED, null, "None");                        
        }
    }
    
    /**
     * Get the currently selected measurement
     * <p>
     * @return measurement selected
     */
    public VNMMeasurement getSelectedMeasurement(){
        return selectedMeasurement;
    }

    /**
     * Get the buses to be decoded based on what is selected
     * in the Application GUI
     * <p>
     * @return buses selected for decoding
     */ 
    public String getBusesToDecode(){
        return busesToDecode;
    }

     /**
     * returns false if nothing is selected or if meas not active
     * Need this if someone presses AutoSetup but no tests are selected
     * in that case, we just want to go from ready to acquire data
     * <p>
     * @return true if a test has been selected
     */
    public boolean areTestsSelected(){
        return(this.getSelectedMeasurement() != null);
    }
    
    /**
     * return a measurement based on the key
     * <p>
     * @param key specifying measurement to get
     */     
    public VNMMeasurement getMeasurement(String key){
        return ((VNMMeasurement)measTable.get(key));  
    }
    
    /**
     * set all persistent variables default values into Property Object
     * <p>
     * @param defaultProperties property object to store values into
     */
    public synchronized void setDefaultProperties(Properties defaultProperties){        
        try{            
            defaultProperties.setProperty("SelectedMeasurement", "CANDecoding");
        }catch(Exception ex){
            ex.printStackTrace();
        } 
    }    
    
    /**
     * set all persistent variables into Property Object
     * <p>
     * @param setupProperties property object to store values into
     */
    public synchronized void setProperties(Properties setupProperties){
        
        try{

            // Decoding is saved under its bus key rather than "Decoding", which is not in the
            // table, so recall selects it again.
            if (getSelectedMeasurement().getName().endsWith("Decoding")){
                setupProperties.setProperty("SelectedMeasurement", busesToDecode);
            }else{
                setupProperties.setProperty("SelectedMeasurement", getSelectedMeasurement().getName());   
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * retrieve all persistent variables from Property Object
     * <p>
     * @param setupProperties based on what was saved previously
     */
    public synchronized void loadProperties(Properties setupProperties){
        try{            
            // A missing property falls back to "CANDecoding".
            selectMeasurement(setupProperties.getProperty("SelectedMeasurement", "CANDecoding"));
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }   
    
}
