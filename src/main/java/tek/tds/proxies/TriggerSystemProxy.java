/*
 * Reads and writes trigger settings on the instrument by sending command strings through the GPIB
 * device given to the constructor. Setters append their argument to a command header by string
 * concatenation and send it without reading a reply or checking errors. Getters send a query and
 * either return the reply text or parse it as an int or double. Apart from the device the class
 * holds no state, so calls can come in any order. One group of methods uses the main and delay
 * trigger headers, and another uses the A-trigger CAN headers.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.TriggerSystemInterface;

/** 
 * A realization of TriggerSubsystem.  For use by the Programmatic User Interface.
 *
 * @see      TriggerSystemInterface
 */
public class TriggerSystemProxy extends AbstractGpibProxy
                                       implements TriggerSystemInterface {
 
    /**
     * The constuctor for this class.
     */
    public TriggerSystemProxy(GpibDevice aDevice) {
      super();
      setDevice(aDevice);
    }
    public java.lang.String getDelayBy(){

        String resp = null;
        resp = getDevice().getReplyForQuery("TRIGGER:DELAY:BY?");      
        return resp;
    }
    
    public int getDelayCount() {
    
        String resp = null;
        resp = getDevice().getReplyForQuery("TRIGGER:DELAY:EVENTS:COUNT?");
        // The reply goes through Integer parsing, which does not trim. A reply of 200 gives 200,
        // while one with surrounding whitespace, a header or a decimal point throws
        // NumberFormatException.
        Integer delayCount = new Integer(resp);
        return delayCount.intValue();
         
    }
    
    public double getDelayLevel() {
    	String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:DELAY:LEVEL?");
        // Double parsing accepts exponent notation, so a reply of 1.5E-3 becomes 0.0015. A
        // non-numeric reply throws NumberFormatException.
        Double trigLevel = new Double(resp);
        return trigLevel.doubleValue();
    }
    
    public double getDelayTime() {
    	String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:DELAY:TIME?");
        Double delayTime = new Double(resp);
        return delayTime.doubleValue();
    }
    
    public double getMainHoldoff() {
    	String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:MAIN:HOLDOFF?");
        Double aNumber = new Double(resp);
        return aNumber.doubleValue();
    }
    
    public double getMainLevel() {
        String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:MAIN:LEVEL?");
        Double trigLevel = new Double(resp);
        return trigLevel.doubleValue();
    }
    
    public java.lang.String getMainTriggerMode() {
        String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:MAIN:MODE?");
        return resp;
        
    }
    public java.lang.String getMainTriggerType() {
        String resp;
        resp = getDevice().getReplyForQuery("TRIGGER:MAIN:TYPE?");
        return resp;

    }
    public void setDelayBy (java.lang.String aMode){
        getDevice().send("TRIGGER:DELAY:BY "+ aMode);
    }
    /**
     * Takes a long, but getDelayCount parses the reply as an int, so a count above
     * Integer.MAX_VALUE cannot be read back.
     */
    public void setDelayCount(long aCount) {
        getDevice().send("TRIGGER:DELAY:EVENTS:COUNT "+ aCount);
    }
    public void setDelayLevel(double aVoltage) {
        // The double is formatted by Java string conversion, so 0.001 is sent as 0.001 and 0.0001
        // as 1.0E-4.
        getDevice().send("TRIGGER:DELAY:LEVEL "+ aVoltage );
    }
    public void setDelayLevelTo50Percent() {
        // Sends the header with no value attached.
        getDevice().send("TRIGGER:DELAY SETLEVEL" );
    }
    public void setDelayTime(double aDurationInSeconds) {
        getDevice().send("TRIGGER:DELAY:TIME " +aDurationInSeconds);
    }
    public void setMainHoldoff (double aTimeInSeconds){
        String aCommand = "TRIGGER:MAIN:HOLDOFF " + aTimeInSeconds;
        getDevice().send(aCommand);
    }
    public void setMainLevel(double aVoltage) {
        getDevice().send("TRIGGER:MAIN:LEVEL " +aVoltage );
    }
    public void setMainLevelTo50Percent() {
        getDevice().send("TRIGGER:MAIN SETLEVEL" );
    }
    /**
     * The argument is sent verbatim, unlike setMainLevel, which formats a double.
     */
    public void setMainLevelToStandard(java.lang.String aStandardVoltage){
        getDevice().send("TRIGGER:MAIN:LEVEL " + aStandardVoltage );
    }
    public void setMainTriggerMode(java.lang.String aString) {
        getDevice().send("TRIGGER:MAIN:MODE "+ aString );
    }
    public void setMainTriggerType(java.lang.String aString) {
        getDevice().send("TRIGGER:MAIN:TYPE "+ aString );
    }
    /**
     * Verbose output on the scope system proxy is turned off before the checks. Two round trips
     * are compared: delay-by, set with EVENTSTIME and expected back as EVENTST, and a delay count
     * of 200. The two 50-percent calls are sent but never read back.
     */
    public void verifyProxyCommands(){
        System.out.println("Begin TriggerSystemProxy verification");
        ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
        registry.getScopeSystemProxy().setVerbose(false);
        
        setDelayBy ("EVENTSTIME");
        String aReply = getDelayBy();
        printStringComparisonResultFor("Delay By", "EVENTST", aReply);
        long aCount = 200;
        setDelayCount(aCount);
        int anInteger = getDelayCount();
        printIntComparisonResultFor("DelayCount", 200, anInteger );
        setMainLevelTo50Percent ( );
        setDelayLevelTo50Percent();
        
        System.out.println("TriggerSystemProxy verification complete\n");
    }

    public void setCANDataRate(double dataRate)
    {
        // For example, 500000.0 is sent as TRIGGER:A:CAN:SPEed 500000.0.
        getDevice().send("TRIGGER:A:CAN:SPEed " + dataRate);
    }

    public void setCANSource(String aSource)
    {
        getDevice().send("TRIGGER:A:CAN:DATA:SOUrce " + aSource);
    }

    public void setCANProbe(String aProbe)
    {
        getDevice().send("TRIGGER:A:CAN:PROBE " + aProbe);
    }

    public void setCANIdentifier(String aIdentifier)
    {
        // The identifier is wrapped in double quotes. Any quote inside aIdentifier is passed
        // through unescaped.
        getDevice().send("TRIGGER:A:CAN:IDENTifier:Value " + "\"" + aIdentifier + "\"");
    }

    public void setCANData(String aData)
    {
        // The data value is quoted the same way as the identifier.
        getDevice().send("TRIGGER:A:CAN:DATA:VALUE " + "\"" + aData + "\"");
    }

    public void setCANFormat(String aFormat)
    {
        getDevice().send("TRIGGER:A:CAN:FORMat " +aFormat);
    }

    public void setCANLevel(double aLevel)
    {
        getDevice().send("TRIGGER:A:CAN:DATA:LEVel " + aLevel);
    }

    public void setCANCondition(String aCondition)
    {
        getDevice().send("TRIGGER:A:CAN:CONDition " + aCondition);
    }

    public void setCANFrame(String aFrame)
    {
        getDevice().send("TRIGGER:A:CAN:FRAME " +aFrame);
    }

    public void setCANIdMode(String aMode)
    {
        getDevice().send("TRIGGER:A:CAN:IDentifier:Mode " +aMode);
    }
    
    public void setCANDataDirection(String aDataDirection)
    {
        getDevice().send("TRIGGER:A:CAN:DATA:DIRECTION " +aDataDirection);
    }

    public void setATriggerType (java.lang.String triggerType) {
        // Unlike setMainTriggerType, this uses the TRIGGER:A header.
        getDevice().send("TRIGGER:A:Type " + triggerType);
    }
    
    public double getCANDataRate() {
        String resp = null;
        resp = getDevice().getReplyForQuery("TRIGGER:A:CAN:SPEed?");
        // Parsed the same way as the other double getters, so a non-numeric reply throws
        // NumberFormatException.
        Double dataRate = new Double(resp);
        return dataRate.doubleValue();
    }
}
