/*
 * Passes each ActionEvent it receives, unchanged, to
 * ListingFrame.screenModeButton1_actionPerformed on the frame given at construction, and adds no
 * logic.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScreenModeButton1Listener implements ActionListener {

    ScreenModeButton1Listener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.screenModeButton1_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
