/*
 * Forwards each ActionEvent it receives to ListingFrame.wfmCloseButton_actionPerformed on the
 * frame passed in at construction, and adds no logic of its own.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WfmCloseButtonListener implements ActionListener {

    WfmCloseButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.wfmCloseButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
