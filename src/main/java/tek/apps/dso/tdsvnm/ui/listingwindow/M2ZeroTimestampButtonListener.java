/*
 * Forwards each ActionEvent it receives to ListingFrame.m2ZeroTimestampButton_actionPerformed on
 * the frame passed in at construction, adding no logic of its own.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class M2ZeroTimestampButtonListener implements ActionListener {

    M2ZeroTimestampButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.m2ZeroTimestampButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
