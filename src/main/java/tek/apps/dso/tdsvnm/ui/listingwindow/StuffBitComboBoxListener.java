/*
 * Forwards every ActionEvent from the combo box it listens to on to
 * ListingFrame.stuffBitComboBox_actionPerformed on the frame given at construction.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StuffBitComboBoxListener implements ActionListener {

    StuffBitComboBoxListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.stuffBitComboBox_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
