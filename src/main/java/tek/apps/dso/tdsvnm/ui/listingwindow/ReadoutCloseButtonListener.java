/*
 * Relays each ActionEvent it receives, unchanged, to
 * ListingFrame.readoutCloseButton_actionPerformed on the frame given at construction, and keeps no
 * other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadoutCloseButtonListener implements ActionListener {

    ReadoutCloseButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.readoutCloseButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
