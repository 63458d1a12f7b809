/*
 * Backs a read-only single-column Swing table whose cells are typed as icons, storing its values
 * in a fixed-size Object array sized from rowCount. setRowCount only records the size, and
 * updateTableModel or resetData then allocates the array and rewinds the insertRow cursor numRows
 * to zero. Cell reads, cell writes and the array swap all lock on the model.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import javax.swing.table.AbstractTableModel;

public class MarkerTableModel extends AbstractTableModel {
    private static final int INIT_ROW_COUNT = 1;
    private int rowCount = INIT_ROW_COUNT;
    public static final int NUM_COLS = 1;
    Object [][]data = null;
    int numRows = 0;
	
	 private final String[] columnNames = {" "};
   
	static Class stringClass;
    static Class imageIconClass;
	public MarkerTableModel() {
        resetData();
    }
	
	public String getColumnName (int col) {
	    return columnNames[col];
	}
	
	public int getColumnCount() {
	    return NUM_COLS;
	}
	
	public int getRowCount() {
	    return rowCount;
	}
	
	public Object getValueAt (int row, int col) {
	    // Locks on the model, the same lock initDataArrays holds while it swaps in a new array.
	    synchronized (this) {
	        return data[row][col];
	    }
	}
	
	/**
	 * Call this after setRowCount, so that data matches the count getRowCount reports; otherwise
	 * getValueAt can index past the end of the array.
	 */
	public void updateTableModel() {
		initDataArrays();
		numRows = 0;
		fireTableRowsUpdated(0, getRowCount()-1);
	}
	
	/**
	 * Fills row numRows and then advances it, so inserting more rows than rowCount throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void insertRow(Object []newRow) {
		int col;
		for (col = 0; col < newRow.length; col++) {
			setValueAt(newRow[col], numRows, col);
		}
		numRows++;
	}
	
	public void setValueAt(Object value, int row, int col) {
	    synchronized (this) {
            data[row][col] = value;
	        fireTableRowsUpdated(row, row);
	    }
		
	}
	
	// Column 0 holds marker icons; the classes are looked up once and cached.
	public Class getColumnClass(int c) {
        
        if(c == 0)
        	return imageIconClass == null
	    ? imageIconClass = classForName("javax.swing.ImageIcon")
		    : imageIconClass; 

        return stringClass == null
	    ? stringClass = classForName("java.lang.String")
		    : stringClass;
	}

	/**
	 * Leaves a single row whose cell stays null, because unlike the listing model no placeholder
	 * value is written.
	 */
	public void resetData () {
		rowCount = 1;
		numRows = 0;
		initDataArrays();
	}
	
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	
	private synchronized void initDataArrays() {
		data = null;
		System.gc();
		data = new Object[getRowCount()][NUM_COLS];
		fireTableDataChanged();
	}
	
	
	public boolean isCellEditable (int row, int col) {
	    return false;
	}
	
	static Class classForName (String className) {
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
