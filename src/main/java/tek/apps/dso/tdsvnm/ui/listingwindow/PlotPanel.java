/*
 * Paints the panel normally, then draws the frame plotter's waveform image at the plot origin
 * constants from ListingFrame. While no buffer exists, only the standard panel painting appears.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class PlotPanel extends JPanel {

    PlotPanel(ListingFrame listingFrame) {
        this.listingFrame = listingFrame;
    }

    public void paint(Graphics g) {
        super.paint(g);

        BufferedImage wfmBuffer = listingFrame.framePlotter.getWfmBuffer();
        if(wfmBuffer != null)
            g.drawImage(wfmBuffer, ListingFrame.PLOT_X_START, ListingFrame.PLOT_Y_START, this);

    }

    private final ListingFrame listingFrame;
}
