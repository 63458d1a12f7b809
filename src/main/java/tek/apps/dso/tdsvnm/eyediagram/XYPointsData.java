package tek.apps.dso.tdsvnm.eyediagram;

/**
 * Two points of the plot area in pixels, (x1, y1) and (x2, y2): the corners of the zoom box, the
 * two cursors or the mouse position.
 */
public class XYPointsData {

	/**
	 * All four start at 0, so a new instance spans an empty box at the origin until set.
	 */
	private int x1 = 0;

	private int y1 = 0;

	private int x2 = 0;

	private int y2 = 0;

	public XYPointsData() {
		super();
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public int getX2() {
		return x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}

	/**
	 * Orders the points so that (x1, y1) is the top left corner of the box they span and (x2, y2)
	 * the bottom right one, whichever way the box was dragged.
	 */
	public void validatePoints() {
		// Each axis is swapped on its own, so any drag direction ends with x1 <= x2 and y1 <= y2.
		if (x1 > x2) {
			int temp = x1;
			x1 = x2;
			x2 = temp;
		}
		if (y1 > y2) {
			int temp = y1;
			y1 = y2;
			y2 = temp;
		}
	}
}
