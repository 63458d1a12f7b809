/*
 * Relays every ActionEvent it receives, unchanged, to
 * ListingFrame.viewConfigButton_actionPerformed on the frame given at construction, and holds no
 * other state.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewConfigButtonListener implements ActionListener {

    ViewConfigButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.viewConfigButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
