/*
 * On a window-closing event, asks the application's listing controller to set the listing frame
 * invisible, rather than acting on the window itself.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import tek.apps.dso.tdsvnm.VNMApp;

class ListingWindowCloseListener extends WindowAdapter {

    public void windowClosing(WindowEvent e)
    {
        //Hides window.
        VNMApp.getApplication().getListingController().setListingFrameVisible(false);
    }
}
