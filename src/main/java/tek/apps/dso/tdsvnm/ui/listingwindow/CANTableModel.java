package tek.apps.dso.tdsvnm.ui.listingwindow;

import javax.swing.table.AbstractTableModel;

public class CANTableModel extends AbstractTableModel {
    private static final int INIT_ROW_COUNT = 1;

    private int rowCount = INIT_ROW_COUNT; // to estimate # rows.
    public static final int NUM_COLS = 11;
    Object[][] data = null; // 2D array of data
    int numRows = 0; // number of rows in the table
    private final String columnNames[] = {"ID", "IDE", "RTR", "DLC", "DATA", "CRC", "CRC DEL", "ACK", "ACK DEL", "TIMESTAMP", "FRAME INFO" };

    public CANTableModel() {
        super();

        // allocates the data array and fills in the default first row
        resetData();
    }

    public String getColumnName(int col) { 
        return columnNames[col];
    }

    public int getColumnCount() {
        return NUM_COLS;
    }

    public int getRowCount() {
        return rowCount;
    }

    public Object getValueAt(int row, int col) {
        // Locks on the model, the same lock initDataArrays holds while it swaps in a new array.
        synchronized(this) {
            return data[row][col];
        }
    }

    /**
    *** return true if the column/row is 
    *** editable, else return false.
    ***/
    public boolean isCellEditable( int row, int col ) {
        return false;
    }

    public void updateTableModel() {
        // reallocates data as an empty array
        initDataArrays();
        numRows = 0;
        // With rowCount 0 this fires rows 0 to -1, an empty range.
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

    /**
     * Appends at numRows, which only resetData and updateTableModel reset to zero; inserting more
     * rows than the array was sized for throws ArrayIndexOutOfBoundsException.
     */
    public void insertRow(Object[] newRow) {
        for(int i=0; i<newRow.length; i++) {
            setValueAt(newRow[i], numRows, i);
        }
        numRows++;
    }

    public void setValueAt(Object value, int row, int col) {

        synchronized(this) {
            data[row][col] = value;
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Every column reports String, loaded once and cached in stringClass.
     */
    public Class getColumnClass(int c) {
        return (stringClass == null) 
            ? (stringClass = loadClass("java.lang.String")) 
            : stringClass;
    }

    public void resetData() {
        // set # rows to init row count
        rowCount = INIT_ROW_COUNT;
        numRows = 0;

        // reallocates data as an empty array
        initDataArrays();
        
        // Column 10, FRAME INFO, is left null in the default row.
        setValueAt("000", 0, 0);
        setValueAt("0", 0, 1);
        setValueAt("0", 0, 2);
        setValueAt("0", 0, 3);
        setValueAt("XXXXXXXXXXXXXXXX", 0, 4);
        setValueAt("XXXX", 0, 5);
        setValueAt("0", 0, 6);
        setValueAt("0", 0, 7);
        setValueAt("0", 0, 8);
        setValueAt("5.0ns", 0, 9);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    private synchronized void initDataArrays() {
        data = null;	
        System.gc();
        // Sized from getRowCount, so callers must call setRowCount before updateTableModel or the
        // array keeps the old size and setValueAt past it throws ArrayIndexOutOfBoundsException.
        data = new Object[getRowCount()][NUM_COLS]; 
        fireTableDataChanged();
    }

    private static Class stringClass; 

    static Class loadClass(String className) {
        try {
            return Class.forName(className); 
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
