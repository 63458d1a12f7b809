/*
 * Prints a heap usage line to standard out each time an ActionEvent arrives. Used memory is total
 * minus free from the shared Runtime, and maxMemUsed is raised whenever a sample exceeds it. The
 * line holds the time and the peak, free and total figures in kilobytes.
 */
package tek.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * A periodic memory report to standard out
 */
public class MemoryReportTask implements ActionListener {
    public static final Runtime RUNTIME = Runtime.getRuntime();
    private long maxMemUsed = 0;

    /**
     * Prints the current memory usage to standard out.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            long freeMem = RUNTIME.freeMemory();
            long totalMem = RUNTIME.totalMemory();
            long usedMem = totalMem - freeMem;

            // The peak starts at 0, so the first sample sets it.
            if (usedMem > getMaxMemUsed()) setMaxMemUsed(usedMem);

            System.out.print((new Date()).toString());

            System.out.print(", max memory used = " + (getMaxMemUsed() / 1024) + "KB");
            System.out.print(", free memory = " + (freeMem / 1024) + "KB");
            System.out.println(", total memory = " + (totalMem / 1024) + "KB");
            System.out.println();
        } catch (Throwable t) {
            // A failure is printed here rather than thrown back to the event source.
            System.out.println("Memory Timer exception");
            t.printStackTrace();
        }
    }

    private long getMaxMemUsed() {
    
        return maxMemUsed;
    }

    private void setMaxMemUsed(long newMaxMemUsed) {
        maxMemUsed = newMaxMemUsed;
    }

}
