/*
 * Relays each ActionEvent it receives to ListingFrame.hideControlsButton_actionPerformed on the
 * frame passed in at construction, adding no logic or state of its own.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideControlsButtonListener implements ActionListener {

    HideControlsButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.hideControlsButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
