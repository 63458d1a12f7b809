package tek.swing.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
  * This class is responsible for starting up the help viewer associated with this application.
  **/
public class HelpLauncher
{

  /** Holds the help process, if it has been launched. */
  private static Process helpProcess = null;


  /**
    * Starts the Help application associated with this application. Requires that there be
    * a help launch batch file called "starthelp.bat" in this application's working directory.
    * An error dialog is shown if the help could not be started.
    **/
    public static void displayHelpWindow(){
        displayHelpWindow("starthelp.bat");
    }

  /**
    * Starts the Help application associated with this application, using the given
    * launch file in this application's working directory. An error dialog is shown
    * if the help could not be started.
    *
    * @param fileName Name of the help launch file.
    **/
  public static void displayHelpWindow (
                                        String fileName
                                        ){

     try{

       // Final copy so the anonymous Runnable can capture the file name.
       final String thisFilename = fileName;

       // Runs on its own thread because draining the output and waiting for the process block
       // until it ends.
       Runnable helpTask = new Runnable(){

         public void run(){
           try {
             // Figure out where batch file resides.
             File f = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + thisFilename);

             // Write out the canonical command first.
             String[] cmdArray = new String[1];
             // Quoted so that a path with spaces is passed as a single command.
             cmdArray[0] = "\"" + f.getCanonicalPath() + "\"";

             java.lang.Process p = java.lang.Runtime.getRuntime().exec(cmdArray);

             // Sleep briefly before reading the process output.
             try {
               Thread.sleep(100);
             } catch (InterruptedException e) {
                         /* continue onward */
             }

             // Drain the process output and error streams
             BufferedReader br1 = new BufferedReader(new InputStreamReader(p.getInputStream()));
             // Both streams are read to the end so a full output buffer cannot stall the child
             // process.
             BufferedReader br2 = new BufferedReader(new InputStreamReader(p.getErrorStream()));

             String sb = null;
             try {
               while ((sb = br1.readLine()) != null)
                 ;
               sb = null;
               while ((sb = br2.readLine()) != null)
                 ;
             } catch (Throwable t) {
                         /* ignore read failures */
             }

             try {
               // Waited for only after its output is drained; the thread ends when the launched
               // process exits.
               p.waitFor();
             } catch (InterruptedException e) {
             }

             br1.close();
             br2.close();
           }
           catch (IOException excp) {

             // Dialog is shown from the worker thread, not the event dispatch thread.
             JOptionPane.showMessageDialog(
             null,
             "Help Topics could not be started",
             "Help Topics",
             JOptionPane.ERROR_MESSAGE  );

           }
         }
       };

       Thread helpThread = new Thread(helpTask);
       helpThread.start();
     }
     catch (Exception excp) {

      JOptionPane.showMessageDialog(
      null,
      "Help Topics could not be started",
      "Help Topics",
      JOptionPane.ERROR_MESSAGE  );

     }

   }

  /**
    * Launches a specific Help file.  If the Help file is already launched, then
    * the new help file request will close the current help window and display the newly
    * requested file.
    *
    * @param helpFilePath - Full path filename of the help file needed.
    **/
  public static void launchHelpFile(String helpFilePath) {

    // Uses the platform help viewer with the path as a single argument.
    final String[] COMMAND = {"hh.exe", helpFilePath};

    try {

      // Lets try to launch the requested Help file.
      if (helpProcess != null) {

        // Only one help process is kept; the earlier one is ended before starting the new one.
        helpProcess.destroy();

      }

      helpProcess = Runtime.getRuntime().exec(COMMAND);

    }
    catch (Exception e) {

      // Cleared so the next call does not try to end a process that failed to start.
      helpProcess = null;
      JOptionPane.showMessageDialog(
      null,
      "Help Topics could not be started",
      "Help Topics",
      JOptionPane.ERROR_MESSAGE  );

    }

  }

}
