/*
 * A Runnable that makes the frame's aConfigureViewDialog visible when run, so the caller chooses
 * the thread that shows it.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

class ShowConfigureViewDialogTask implements Runnable {

    ShowConfigureViewDialogTask(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void run() {
        listingFrame.aConfigureViewDialog.setVisible(true);
    }

    private final ListingFrame listingFrame;
}
