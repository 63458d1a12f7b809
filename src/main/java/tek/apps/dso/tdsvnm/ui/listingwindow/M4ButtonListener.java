/*
 * Forwards every ActionEvent it receives, unchanged, to ListingFrame.m4Button_actionPerformed on
 * the frame given at construction, and holds no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M4ButtonListener implements ActionListener {

    M4ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m4Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
