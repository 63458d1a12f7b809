/*
 * Mouse listener for the half-screen eye-diagram plot. On each mouse release it places the first
 * cursor of the shared XYPlotModel at the click point, asks the model to regenerate data at that
 * cursor, and repaints the panel it was built with. Any exception is printed, not thrown.
 */
package tek.apps.dso.tdsvnm.eyediagram.halfscreen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import tek.apps.dso.tdsvnm.eyediagram.XYPlotModel;

public class XYHalfScreenEventHandler extends MouseAdapter
{
  private XYPlotModel xyPlotModel = null;
  private JPanel zoomPanel = null;
  private boolean passEvents = true;

  public XYHalfScreenEventHandler(JPanel aPanel, XYPlotModel xyPlotModel)
  {
    this.zoomPanel = aPanel;
    setXyPlotModel(xyPlotModel);
  }

    private void handleException(Throwable exception) {
        exception.printStackTrace();
    }

  public void mouseReleased(MouseEvent e)
  {
    try {
      // Releases are dropped entirely, with no repaint, while the model is zoomed or after
      // setPassEvents(false).
      if (getXYPlotModel().isZoomOn() || !isPassEvents()) return;

      // The click only moves cursor 1 when no second cursor is configured; the panel is repainted
      // either way.
      if (!getXYPlotModel().getXYConfigurations().isSecondCursorReqd()) {
	getXYPlotModel().getXYCursorData().setX1(e.getX());
	getXYPlotModel().getXYCursorData().setY1(e.getY());
	getXYPlotModel().generateDataAtCursor();
      }
      zoomPanel.repaint();
    }catch(Throwable t) {
	System.out.println(getClass().getName() +".mouseReleased:");
        handleException(t);
    }
  }

  public XYPlotModel getXYPlotModel()
  {
    return xyPlotModel;
  }

  public void setXyPlotModel(XYPlotModel xyPlotModel)
  {
    this.xyPlotModel = xyPlotModel;
  }

  public void setPassEvents(boolean passEvents)
  {
    this.passEvents = passEvents;
  }

  public boolean isPassEvents()
  {
    return passEvents;
  }
}
