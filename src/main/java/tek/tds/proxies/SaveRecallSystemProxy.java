/*
 * Turns save, recall and delete requests into command strings sent to the instrument through the
 * GPIB device given to the constructor, and reads a few settings back by query. File-based
 * operations send their command and then drain the error queue kept by the registry's event
 * dispatcher proxy, turning codes 250 through 259 into exceptions. Numbered setup save and recall,
 * factory recall and the file-format setter send without any error check. The check must follow
 * the send, since it only sees errors already queued. Waveform allocation never reaches the
 * instrument: those calls are empty and their getters return fixed numbers.
 */
package tek.tds.proxies;

import java.io.FileNotFoundException;
import java.io.IOException;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.SaveRecallSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * A realization of SaveRecallSubsystem.  For use by the Programmatic User Interface.
 *
 * @see      SaveRecallSystemInterface
 */
public class SaveRecallSystemProxy extends AbstractGpibProxy
                                          implements SaveRecallSystemInterface {

 
    /**
     * The constuctor for this class.
     */
    public SaveRecallSystemProxy(GpibDevice aDevice) {
      super();
      // The device has to be set here because every method below reaches the instrument only
      // through getDevice().
      setDevice(aDevice);
   }

   /**
    *  Reads the error queue until it is empty, printing each error code.
    *  Throws an IOException on the first file system error (250-259).
    */  
    public void checkErrors() throws java.io.IOException, java.io.FileNotFoundException {
        // The loop stops either when the queue is empty or at the first file-system code, and it
        // prints every code it reads up to that point. For a queue holding 100, 257 and 300, it
        // prints 100, prints 257 and throws; 300 stays queued for the next reader.
        int errorCode = 0;
        // examine error queue for errors
        while( ScopeProxyRegistry.getRegistry()
                                             .getEventDispatcherProxy()
                                             .isError()){
            errorCode = ScopeProxyRegistry.getRegistry()
                                               .getEventDispatcherProxy()
                                               .readError();
            System.err.println( getClass().getName() + ".checkErrors: errorCode = " +  errorCode );
            // The range is 250 inclusive to 260 exclusive, so 259 throws and 260 does not.
            if ((errorCode >= 250)&& (errorCode < 260)) {  // Does this error code belong to the group File System
                throw new IOException();
            }
        }
    }
    /**
     *  Reads the error queue until it is empty.  Throws a FileNotFoundException
     *  for error code 256 and an IOException for any other file system error (250-259).
     */
     public void checkFileErrors() throws java.io.IOException, java.io.FileNotFoundException{
         int errorCode = 0;
         // examine error queue for errors
         while( ScopeProxyRegistry.getRegistry().
                                                getEventDispatcherProxy().isError()){
             // Unlike checkErrors, this variant prints nothing, so codes outside the file-system
             // range are read off the queue and discarded silently.
             errorCode = ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().readError();
             // 256 is tested before the range test because it also lies within 250 to 259.
             // Swapping the two tests would turn it into a plain IOException.
             if (256 ==errorCode) {
                 throw  new FileNotFoundException();
             }
             if ((errorCode >= 250)&& (errorCode < 260)) {  // Does this error code belong to the group
                    throw new IOException();                 // File System
            }
        }
    }

    public void deleteSetup(int setupNumber) throws java.io.IOException{
        getDevice().send(":DELETE:SETUP: "+ setupNumber );
        checkErrors();
    }
    
    public void deleteSetupAll() throws java.io.IOException{
        // Slots 1 through 10 are deleted in order. An IOException from one slot stops the loop, so
        // the later slots are left untouched.
        for (int i = 1; i <= 10; i++) {
        	deleteSetup(i);
        }
    }
    public void deleteWaveform(String aWfmName) throws java.io.IOException{
        getDevice().send(":DELETE:WAVEFORM "+ aWfmName );
        checkErrors();
    }
    /**
     * Accepts any arguments and sends nothing, so it can never throw despite its declared
     * IOException.
     */
    public void allocateWaveform(String target, int length) throws java.io.IOException {
    	//does nothing
    }
    public void allocateWaveformRef(int target, int length) throws java.io.IOException {
    	//does nothing
    }
    /**
     * A fixed value that is not read from the instrument.
     */
    public int getAllocateWaveformFree(){
        //Max length of waveform storage area
        //not available, arbitrary number
        return 32000000  ;
    }
    /**
     * Returns 1 whatever reference number is passed.
     */
    public int getAllocateWaveformRef (int referenceNumber){
    	return 1;
    }
    public java.lang.String getSaveWaveformFileFormat(){
        String resp = "";
        // The reply string is returned exactly as the device gives it, with no trimming or
        // parsing.
        resp = getDevice().getReplyForQuery("SAVE:WAVEFORM:FILEFORMAT?");        
        return resp;
    }
    public void recallAcqData(java.lang.String aFileName, java.lang.String aTarget)throws java.io.IOException, java.io.FileNotFoundException{

        // The file name is quoted and the target is not. For example, ("a.acq", "REF1") sends
        // RECALL:ACQDATA "a.acq",REF1.
        getDevice().send("RECALL:ACQDATA \""+ aFileName +"\"," + aTarget);
        checkFileErrors();

    }
    /**
     * No error check follows, so a rejected recall leaves its code in the queue for whichever
     * check runs next.
     */
    public void recallFactorySetup(){
        getDevice().send("RECALL:SETUP FACTORY");
    }
    public void recallImageHistogram(java.lang.String aFileName)throws java.io.IOException, java.io.FileNotFoundException{
        getDevice().send("RECALL:IMAGEHISTOGRAM \""+ aFileName +"\"");
        checkFileErrors();

    }
    /**
     * The numbered form is sent unquoted and unchecked. The String overload quotes the path and
     * checks for file errors.
     */
    public void recallSetup(int setupNumber) {
        getDevice().send("RECALL:SETUP " + setupNumber);

    }
    public void recallSetup(java.lang.String aFilePath)throws java.io.IOException, java.io.FileNotFoundException{
        getDevice().send("RECALL:SETUP \""+ aFilePath +"\"");
        checkFileErrors();
    }
    public void recallWaveform(java.lang.String sourceFilePath, int destinationReference) throws java.io.IOException, java.io.FileNotFoundException{

        // For example, ("x.wfm", 2) sends RECALL:WAVEFORM "x.wfm", REF2, with a space after the
        // comma.
        getDevice().send("RECALL:WAVEFORM \""+ sourceFilePath +"\", REF" + destinationReference);
        checkFileErrors();
    }
    public void saveAcqData(java.lang.String aSource, java.lang.String aDestination)throws java.io.IOException, java.io.FileNotFoundException{
        // Argument order is source first and quoted file second, the reverse of recallAcqData.
        getDevice().send("SAVE:ACQDATA "+ aSource +"," +"\""+aDestination+"\"");

        checkFileErrors();
    }

    public void saveImageHistogram(java.lang.String filePath)throws java.io.IOException, java.io.FileNotFoundException{
        getDevice().send("SAVE:IMAGEHISTOGRAM \""+ filePath +"\"");

        checkFileErrors();
    }
    public void saveSetup(int aNumber)  {
        getDevice().send("SAVE:SETUP " + aNumber);

    }
    public void saveSetup(java.lang.String aNewFilePath)throws java.io.IOException, java.io.FileNotFoundException{
        getDevice().send("SAVE:SETUP \""+ aNewFilePath + "\"");

        checkFileErrors();
    }
    public void saveWaveform(java.lang.String aSource, java.lang.String aDestinationFilePath) throws java.io.IOException{
    	int timeout;
    	GpibDevice device = getDevice();
        // The current timeout is saved so it can be put back once the longer save and its error
        // check are done.
        timeout = device.getTimeout();
        device.setTimeout(15);

        device.send("SAVE:WAVEFORM "+ aSource +"," +"\""+aDestinationFilePath+"\"");


        checkFileErrors();
        // The saved timeout is restored only after checkFileErrors returns normally.
        device.setTimeout(timeout );
    }
    public void saveWaveformToRef(java.lang.String aSource, int aReferenceNumber)throws java.io.IOException{
        // Reference number 3 gives SAVE:WAVEFORM CH1,REF3 when the source is CH1. The String
        // overload below quotes a reference name instead.
        getDevice().send("SAVE:WAVEFORM "+ aSource +"," +"REF"+aReferenceNumber);
        checkFileErrors();
    }
    public void saveWaveformToRef(java.lang.String aSource, java.lang.String aReferenceName)throws java.io.IOException{
        getDevice().send("SAVE:WAVEFORM "+ aSource +"," +"\""+aReferenceName+"\"");
        checkFileErrors();
    }
    public void setSaveWaveformFileFormat(java.lang.String formatname){
        getDevice().send("SAVE:WAVEFORM:FILEFORMAT " +formatname);
    }
    /**
     * Runs save and recall round trips on one test file, each in its own try block so a failure is
     * printed and the sequence goes on. It then compares the allocation getters against expected
     * values with printDoubleComparisonResultFor.
     */
    public void verifyProxyCommands(){
        String testFileName = "valid987.wfm";

        System.out.println("Begin SaveWaveform verification");
        System.out.println("SaveWaveform " + testFileName);
        try{
           saveWaveform("CH1",testFileName );

        }catch(Exception e){
             System.out.println("***Failed, throws exception " + e);

        }
        System.out.println("Begin RecallWaveform verification");
        System.out.println("RecallWaveform " + testFileName);
        try{
           recallWaveform(testFileName , 1);

        }catch(Exception e){
             System.out.println("***Failed, throws exception " + e);

        }
        System.out.println("save:setup " + testFileName);
        try{
           saveSetup(testFileName);

        }catch(Exception e){
             System.out.println("***Failed, throws exception " + e);
        }
        System.out.println("recall:setup " + testFileName);
        try{
           recallSetup(testFileName);

        }catch(Exception e){
             System.out.println("***Failed, throws exception " + e);

        }
        System.out.println("allocateWaveform REF1, 15000 ");
        try{
           allocateWaveform("REF1", 15000);
           allocateWaveform("REF2", 15000);
           allocateWaveform("REF3", 15000);
           allocateWaveform("REF4", 15000);

        }catch(Exception e){
             System.out.println("***Failed, throws exception " + e);

        }
        // The int result is widened to double so it can use the shared double-comparison helper
        // with a 0.01 tolerance.
        double aDouble = getAllocateWaveformRef(1);
        printDoubleComparisonResultFor("getAllocateWaveformRef1", (double)  15000 ,aDouble, 0.01);
        aDouble = getAllocateWaveformFree();
        printDoubleComparisonResultFor("getAllocateWaveformFree", 199972.0 ,aDouble, 0.01);
        System.out.println("SaveRecallSystemProxy verification complete\n");
    }
}
