/*
 * Forwards every ActionEvent it receives straight to ListingFrame.saveCSVButton_actionPerformed on
 * the frame supplied at construction, leaving all handling to that frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCsvButtonListener implements ActionListener {

    SaveCsvButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.saveCSVButton_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
