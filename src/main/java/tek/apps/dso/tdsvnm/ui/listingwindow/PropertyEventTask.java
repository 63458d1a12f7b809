/*
 * Holds one property change event so that ListingFrame.processPropertyEvent can handle it later,
 * unchanged, on whichever thread runs this task.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.beans.PropertyChangeEvent;

class PropertyEventTask implements Runnable {

    PropertyEventTask(ListingFrame listingFrame,
                      PropertyChangeEvent thisEvt) {
        this.listingFrame = listingFrame;
        this.thisEvt = thisEvt;
    }

    public void run() {
        listingFrame.processPropertyEvent(thisEvt);
    }

    private final ListingFrame listingFrame;
    private final PropertyChangeEvent thisEvt;
}
