/*
 * Relays each ActionEvent it receives straight to
 * ListingFrame.m1ZeroTimestampButton_actionPerformed on the frame supplied at construction,
 * leaving all handling to that frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M1ZeroTimestampButtonListener implements ActionListener {

    M1ZeroTimestampButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m1ZeroTimestampButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
