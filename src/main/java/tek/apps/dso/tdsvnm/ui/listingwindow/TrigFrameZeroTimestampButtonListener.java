/*
 * Passes each ActionEvent it receives straight to
 * ListingFrame.trigFrameZeroTimestampButton_actionPerformed on the frame supplied at construction,
 * leaving all of the handling to that frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrigFrameZeroTimestampButtonListener implements ActionListener {

    TrigFrameZeroTimestampButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.trigFrameZeroTimestampButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
