/*
 * Forwards every ActionEvent it receives, unchanged, to ListingFrame.filterButton_actionPerformed
 * on the frame given at construction, keeping the actual handling in the frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterButtonListener implements ActionListener {

    FilterButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.filterButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
