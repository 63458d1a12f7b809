/*
 * Passes every ActionEvent it receives, unchanged, to ListingFrame.m2Button_actionPerformed on the
 * frame given at construction, and holds no other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M2ButtonListener implements ActionListener {

    M2ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m2Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
