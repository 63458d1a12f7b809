package tek.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import tek.apps.dso.proxies.ApplicationBridgeInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * This class passes changes of programmable objects on to the application bridge.
 */
public class RemoteVariableDispatcher implements PropertyChangeListener {
private static RemoteVariableDispatcher fieldDispatcher;
private ApplicationBridgeInterface fieldApplicationBridge;
/**
 * Holds every object ever added. removeProgrammable does not take objects out of this list, so
 * activateProgrammables can register them again.
 */
private Vector programmables;
public RemoteVariableDispatcher() {
    initialize();
}
/**
 * Tell the event dispatcher about the tracked programmables.
 */
public void activateProgrammables()
{
    // Registers every tracked object again, so calling this twice may add duplicates, depending on
    // the event dispatcher proxy.
    Enumeration anEnum = getProgrammables().elements();
    while(anEnum.hasMoreElements()){
        Programmable anObj = (Programmable)anEnum.nextElement();
        ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().addProgrammable(anObj);
    }
}
/**
 * Start tracking the Programmable object.
 * @param anObj tek.util.Programmable
 */
public void addProgrammable(Programmable anObj) {
    anObj.addPropertyChangeListener(this);
    getProgrammables().addElement(anObj);
}
/**
 * @return tek.apps.dso.proxies.ApplicationBridgeInterface
 */
protected ApplicationBridgeInterface getApplicationBridge() {
    return fieldApplicationBridge;
}
/**
 * Returns the shared dispatcher, creating it if needed.
 */
public static RemoteVariableDispatcher getDispatcher() {
    if(fieldDispatcher == null) {
        fieldDispatcher = new RemoteVariableDispatcher();
    }
    return fieldDispatcher;
}
protected Vector getProgrammables() {
    return programmables;
}
/**
 * Called by constructor.
 */
protected void initialize() {
    // If the registry fails, the error is only printed. The bridge and list then stay null, and
    // later calls throw NullPointerException.
    try {
        ApplicationBridgeInterface bridgeProxy = ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy();
        setApplicationBridge(bridgeProxy);
        setProgrammables(new Vector());
    }
    catch (Throwable t) {
        t.printStackTrace();
    }
}
/**
 * True if the Remote Service hasn't heard about the change.
 * @return boolean
 * @param aName java.lang.String
 * @param aValue java.lang.String
 */
protected boolean isPropertyValueChanged(String aName, String aValue) {
    // Treated as unchanged unless both name and value are present.
    boolean areEqual = true;

    // The event currently being processed, possibly one that came from the remote side. Comparing
    // with it suppresses echoing that change back.
    PropertyChangeEvent commandEvent = ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().getCurrentPropertyChangeEvent();
    
    if((aName != null) && (aValue != null)){
        // The cast throws ClassCastException if the current event's new value is not a String.
        areEqual = aName.equals(commandEvent.getPropertyName()) && aValue.equals((String)commandEvent.getNewValue());
    }
    return !areEqual;


}
/**
 * Answer whether the passed string is a legal filename:
 * one to eight letters or digits.
 */
public boolean isValidFileName(String aString) {
    boolean returnValue = true;
    
    int length = aString.length();
    // Accepts 1 to 8 characters. Character.isLetterOrDigit also accepts non-ASCII letters and
    // digits.
    if ((length > 0) && (length < 9)){
        char[] stringContents = aString.toCharArray();
        for (int index=0; index<length; index++){
            if (!Character.isLetterOrDigit(stringContents[index])){
                returnValue = false;
                break;
            }
        }
    } else {
        returnValue = false;
    }
    return returnValue;
}
/**
 * Returns the new value of the PropertyChangeEvent as a String, or "" if it has none.
 * @param anEvt java.beans.PropertyChangeEvent
 * @return java.lang.String
 */
protected String processEvent(PropertyChangeEvent anEvt) {
    String returnValue = null;
    if (anEvt.getNewValue() != null) {
        returnValue = anEvt.getNewValue().toString();
    } else {
        returnValue = "";
    }
    return returnValue;
}
/**
 * This gets called when listening Programmables have data newer than the rest of the system. 
 * @param evt java.beans.PropertyChangeEvent
 */
public void propertyChange(PropertyChangeEvent evt) {
    String titleString = evt.getPropertyName();
    String valueAsString = null;
    
    // Events without a name, which PropertyChangeSupport uses for "many properties changed", are
    // not forwarded.
    if (titleString != null){
        
        valueAsString = processEvent(evt);
        
        if (isPropertyValueChanged(titleString, valueAsString)) {
            getApplicationBridge().setVariableToValue(titleString, valueAsString);  
        }
    }
}
/**
 * Stop tracking the Programmable object.
 * @param anObj tek.util.Programmable
 */
public void removeProgrammable(Programmable anObj) {
    anObj.removePropertyChangeListener(this);
    ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().removeProgrammable(anObj);
}
/**
 * @param applicationBridge tek.apps.dso.proxies.ApplicationBridgeInterface
 */
protected void setApplicationBridge(ApplicationBridgeInterface applicationBridge) {
    fieldApplicationBridge = applicationBridge;
}
/**
 * @param anObj tek.util.RemoteVariableDispatcher
 */
public static void setDispatcher(RemoteVariableDispatcher anObj) {
    fieldDispatcher = anObj;
}
protected void setProgrammables(Vector newValue) {
    this.programmables = newValue;
}
/**
 * Returns null for anything not recognized. Matching ignores case, and the result uses the fixed
 * mixed-case form.
 */
public String toChannelString(String aString){
    String asCaps  = aString.toUpperCase();
    String returnValue = null;
    
    if (asCaps.equals("CH1")){
        returnValue = "Ch1";
    } else if (asCaps.equals("CH2")){
        returnValue = "Ch2";
    } else if (asCaps.equals("CH3")){
        returnValue = "Ch3";
    } else if (asCaps.equals("CH4")){
        returnValue = "Ch4";
    }
    return returnValue;
}
public String toMathString(String aString){
    String asCaps  = aString.toUpperCase();
    String returnValue = null;
    
    if (asCaps.equals("MATH1")){
        returnValue = "Math1";
    } else if (asCaps.equals("MATH2")){
        returnValue = "Math2";
    } else if (asCaps.equals("MATH3")){
        returnValue = "Math3";
    } 
    return returnValue;
}
public String toOnOffString(String aString){
    String asCaps  = aString.toUpperCase();
    String returnValue = null;
    
    if (asCaps.equals("ON")){
        returnValue = "On";
    } else if (asCaps.equals("OFF")){
        returnValue = "Off";
    }
    return returnValue;
}
public String toRefString(String aString){
    String asCaps  = aString.toUpperCase();
    String returnValue = null;
    
    if (asCaps.equals("REF1")){
        returnValue = "Ref1";
    } else if (asCaps.equals("REF2")){
        returnValue = "Ref2";
    } else if (asCaps.equals("REF3")){
        returnValue = "Ref3";
    } else if (asCaps.equals("REF4")){
        returnValue = "Ref4";
    }
    return returnValue;
}
/**
 * Given an explicit name like "CH1","REF3","MATH2", returns a source name like "Ch1", "Ref3", "Math2".
 * Or null if no channel, reference or math waveform was specified.
 * @return java.lang.String
 */
public String toWaveformSource(String aString) {
    String returnValue = null;
    
    // Tries channels first, then references, then math waveforms. The names do not overlap, so the
    // order does not change the result.
    returnValue = toChannelString(aString);
    if (returnValue == null){
        returnValue = toRefString(aString);
        if (returnValue == null){
            returnValue = toMathString(aString);   
        }
    }
    return returnValue;
}
}
