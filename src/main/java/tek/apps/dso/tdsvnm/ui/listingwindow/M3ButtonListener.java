/*
 * Relays every ActionEvent it receives, unchanged, to ListingFrame.m3Button_actionPerformed on the
 * frame given at construction, and keeps no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M3ButtonListener implements ActionListener {

    M3ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m3Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
