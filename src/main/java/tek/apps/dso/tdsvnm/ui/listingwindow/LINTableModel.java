/*
 * Backs a read-only seven-column Swing table with a fixed-size Object array. setRowCount only
 * records the reported size, and updateTableModel or resetData then allocates data to that size
 * and rewinds the insertRow cursor to zero. insertRow fills rows in order from that cursor.
 * getValueAt, setValueAt and the array swap all lock on the model, so a reader never sees data
 * mid-replacement.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import javax.swing.table.AbstractTableModel;

public class LINTableModel extends AbstractTableModel {
    private static final int INIT_ROW_COUNT = 1;
    private int rowCount = INIT_ROW_COUNT;
    public static final int NUM_COLS = 7;
    Object [][]data = null;
    /**
     * Next row insertRow writes to; distinct from rowCount, which is the count the table reports.
     */
    int numRows = 0;
	
	 private final String[] columnNames = {"ID", "ID-FIELD",
											   "FRAMETYPE", "DATA", "CHECKSUM",
											   "TIMESTAMP", "ERROR"};
    
	static Class stringClass;
    
	public LINTableModel() {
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
	
	public void updateTableModel() {
		initDataArrays();
		numRows = 0;
		fireTableRowsUpdated(0, getRowCount()-1);
	}
	
	/**
	 * Writes to row numRows, so inserting more rows than rowCount, or passing more than NUM_COLS
	 * values, throws ArrayIndexOutOfBoundsException.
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
	
	// Every column is shown as text; the class is looked up once and cached.
	public Class getColumnClass(int c) {
	    return stringClass == null
	    ? stringClass = classForName("java.lang.String")
		    : stringClass;
	}

	public void resetData () {
		rowCount = 1;
		numRows = 0;
		
		initDataArrays();
		// Only columns 0 to 4 of the single row get placeholder text; TIMESTAMP and ERROR stay
		// null.
		setValueAt("000",  0, 0);
		setValueAt( "0",  0, 1);
		setValueAt("XXXXXXXXXXXXXXXX",  0, 2);
		setValueAt("XXXX",  0, 3);
		setValueAt("5.0ns",  0, 4);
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
