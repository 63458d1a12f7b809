/*
 * Forwards every ActionEvent it receives, unchanged, to ListingFrame.m1Button_actionPerformed on
 * the frame given at construction, and keeps no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M1ButtonListener implements ActionListener {

    M1ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m1Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
