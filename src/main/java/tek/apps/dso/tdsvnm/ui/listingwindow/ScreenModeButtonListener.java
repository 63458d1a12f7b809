/*
 * Relays every ActionEvent it receives to ListingFrame.screenModeButton_actionPerformed on the
 * frame passed in at construction, and holds no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScreenModeButtonListener implements ActionListener {

    ScreenModeButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.screenModeButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
