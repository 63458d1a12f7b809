/*
 * Relays every ActionEvent it receives, unchanged, to ListingFrame.c1Z1Button_actionPerformed on
 * the frame given at construction, and holds no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class C1Z1ButtonListener implements ActionListener {

    C1Z1ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.c1Z1Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
