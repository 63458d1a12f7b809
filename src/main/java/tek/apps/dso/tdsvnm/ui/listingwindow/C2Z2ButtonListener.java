/*
 * Passes each ActionEvent it receives straight to ListingFrame.c2Z2Button_actionPerformed on the
 * frame supplied at construction, so all handling stays in that frame.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class C2Z2ButtonListener implements ActionListener {

    C2Z2ButtonListener(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void actionPerformed(ActionEvent e) {
        listingFrame.c2Z2Button_actionPerformed(e);
    }

    private final ListingFrame listingFrame;
}
