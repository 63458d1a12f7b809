/*
 * Forwards each ActionEvent it receives, unchanged, to ListingFrame.searchButton_actionPerformed
 * on the frame given at construction, keeping the handling in the frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchButtonListener implements ActionListener {

    SearchButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.searchButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
