/*
 * Passes every ActionEvent it receives straight to ListingFrame.sensorLinkButton_actionPerformed
 * on the frame supplied at construction, and adds no state of its own.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SensorLinkButtonListener implements ActionListener {

    SensorLinkButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.sensorLinkButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
