/*
 * Builds a fixed-position panel for saving worst-case results: a "Saving" label with an Off
 * toggle, a directory chooser, and a one-row table that shows a file name under each of four
 * headings. The layout is null, so every child keeps the bounds its lazy getter sets. The toggle
 * is the only wired control; its clicks pass through the EventHandler and handleWCSaveButtonAction
 * to wCSaveButton_ActionEvents, which subclasses can override. The table model asks getFileName
 * for each cell, tableUpdate repaints the table after those names change, and a static getter
 * hands out one shared instance.
 */
package tek.swing.support;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import tek.swing.plaf.PhoenixLookAndFeel;

public class ResultLogWorstCaseBase extends JPanel implements PropertyChangeListener
{
	private TekLabel fileLabelStr = null;
	private JTable fileTable = null;
	private JScrollPane scrollPane = null;
	private TekFileChooser wcDirectoryChooser = null;
	private TekToggleButton wcSaveButton = null;
	private TekLabel wcSaveLabel = null;
	/**
	 * Holds the instance returned by getResultLogWorstCaseBase; it is created on the first
	 * request.
	 */
	private static ResultLogWorstCaseBase resultLogWorstCase = null;
	static boolean firstTime = true;

	/**This method initializes fileLabelStr	*/
	private TekLabel getFileLabelStr()
	{
		if (fileLabelStr == null)
		{
			try
			{
				fileLabelStr = new TekLabel();
				fileLabelStr.setName("FileLabelStr");
				fileLabelStr.setHorizontalTextPosition(SwingConstants.CENTER);
				fileLabelStr.setBounds(new Rectangle(100, 130, 271, 16));
				fileLabelStr.setBounds(100, 130, 271, 16);
				fileLabelStr.setMinimumSize(new Dimension(263, 16));
				fileLabelStr.setLocation(new Point(100, 130));
				fileLabelStr.setText("File Names For Highlighted Measurement");
				fileLabelStr.setMaximumSize(new Dimension(263, 16));
				fileLabelStr.setForeground(new Color(226, 226, 226));
				fileLabelStr.setFont(new Font("Arial", Font.BOLD, 13));
				fileLabelStr.setAlignmentX((float) 0.5);
				fileLabelStr.setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return fileLabelStr;
	}

	/**
	 * Supplies the text for table column col, from 0 to 3 to match the four headings; public so a
	 * subclass can override it.
	 */
	public String getFileName(int col)
	{
		return null;
			}

	/**This method initializes fileTable	*/
	private JTable getFileTable()
	{
		if (fileTable == null)
		{
			try
			{
				fileTable = new JTable();
				fileTable.setName("FileTable");
				// Calls getScrollPane while fileTable is already assigned; if the scroll pane does
				// not exist yet, its getter calls back into this method and gets the cached table,
				// so the mutual calls end. The header placed here shows the four headings above
				// the single row.
				getScrollPane().setColumnHeaderView(fileTable.getTableHeader());
				getScrollPane().getViewport().setBackingStoreEnabled(true);
				fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				fileTable.setLocation(new Point(0, 2));
				fileTable.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
				fileTable.setBounds(new Rectangle(0, 2, 400, 40));
				fileTable.setRowHeight(20);
				// Disabled, with no row or column selection allowed, so the row is display only.
				fileTable.setEnabled(false);
				fileTable.setRowSelectionAllowed(false);
				fileTable.setMinimumSize(new Dimension(64, 21));
				fileTable.setLocation(0, 0);
				fileTable.setEnabled(false);
				fileTable.setRowSelectionAllowed(false);
				fileTable.setColumnSelectionAllowed(false);
				final String[] heading =
				{
					"Max Main",
						"Min Main",
						"Max 2nd",
						"Min 2nd"
				};
			
				fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				// single row showing the file name behind each column heading
				fileTable.setModel(new AbstractTableModel()
				{
					public int getColumnCount()
					{
						return heading.length;
					}

					public int getRowCount()
					{
						return 1;
					}

					public String getColumnName(int col)
					{
						return heading[col];
					}

					// row is ignored because the model has exactly one row; col runs from 0 to 3
					// as the table asks for each visible cell.
					public Object getValueAt(int row, int col)
					{
						return getFileName(col);
					}
				});
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return fileTable;
	}

	/**This method initializes jScrollPane	*/
	private JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			try
			{
				scrollPane = new JScrollPane();
				scrollPane.setName("JScrollPane1");
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				scrollPane.setLocation(new Point(12, 150));
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setBounds(new Rectangle(12, 150, 395, 43));
				scrollPane.setBounds(12, 150, 395, 43);
				scrollPane.setMinimumSize(new Dimension(7, 26));
				// scrollPane is already assigned here, so this self call returns it instead of
				// recursing, and getFileTable in turn finds the scroll pane ready.
				getScrollPane().setViewportView(getFileTable());
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return scrollPane;
	}

	public static ResultLogWorstCaseBase getResultLogWorstCaseBase()
	{
		// The first call constructs the panel through the no-argument constructor, which runs
		// initialize; later calls return that same object. Calling a constructor directly creates
		// a separate instance.
		if (resultLogWorstCase == null)
		{
			resultLogWorstCase = new ResultLogWorstCaseBase();
		}
		return resultLogWorstCase;
			}

	/**This method initializes wcDirectoryChooser	*/
	private TekFileChooser getWCDirectoryChooser()
	{
		if (wcDirectoryChooser == null)
		{
			try
			{
				wcDirectoryChooser = new TekFileChooser();
				wcDirectoryChooser.setName("Directory Chooser");
				wcDirectoryChooser.setLocation(new Point(106, 53));
				wcDirectoryChooser.setInitialDirPath("c:\\temp");
				wcDirectoryChooser.setBounds(new Rectangle(106, 53, 280, 47));
				wcDirectoryChooser.setType(0);
				// This second setBounds moves the chooser to x 95, overriding the 106 from the
				// calls above; with the null layout this is where it appears.
				wcDirectoryChooser.setBounds(95, 53, 280, 47);
				wcDirectoryChooser.setMinimumSize(new Dimension(280, 47));
				wcDirectoryChooser.setLabelStr("Select Common Directory");
				wcDirectoryChooser.setType(0);
				wcDirectoryChooser.setInitialDirPath("c:\\temp");
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return wcDirectoryChooser;
			}

	/**This method initializes wcSaveButton	*/
	private TekToggleButton getWCSaveButton()
	{
		if (wcSaveButton == null)
		{
			try
			{
				wcSaveButton = new TekToggleButton();
				wcSaveButton.setName("WCSaveButton");
				wcSaveButton.setFocusPainted(false);
				wcSaveButton.setActionCommand("Off");
				wcSaveButton.setHorizontalTextPosition(SwingConstants.LEFT);
				wcSaveButton.setBounds(new Rectangle(32, 76, 47, 23));
				wcSaveButton.setMargin(new Insets(2, 2, 2, 2));
				wcSaveButton.setMinimumSize(new Dimension(47, 30));
				wcSaveButton.setBounds(32, 76, 47, 23);
				wcSaveButton.setLocation(new Point(32, 76));
				wcSaveButton.setText("Off");
				wcSaveButton.setMaximumSize(new Dimension(47, 30));
				wcSaveButton.setAlignmentX((float) 0.5);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return wcSaveButton;
			}

	/**This method initializes wcSaveLabel	*/
	private TekLabel getWCSaveLabel()
	{
		if (wcSaveLabel == null)
		{
			try
			{
				wcSaveLabel = new TekLabel();
				wcSaveLabel.setName("WCSaveLabel");
				wcSaveLabel.setHorizontalTextPosition(SwingConstants.CENTER);
				wcSaveLabel.setBounds(new Rectangle(28, 56, 52, 17));
				wcSaveLabel.setBounds(28, 56, 52, 17);
				wcSaveLabel.setMinimumSize(new Dimension(44, 16));
				wcSaveLabel.setLocation(new Point(28, 56));
				wcSaveLabel.setText("Saving");
				wcSaveLabel.setMaximumSize(new Dimension(44, 16));
				wcSaveLabel.setForeground(new Color(226, 226, 226));
				wcSaveLabel.setFont(new Font("Arial", Font.BOLD, 13));
				wcSaveLabel.setAlignmentX((float) 0.5);
				wcSaveLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}
			
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return wcSaveLabel;
			}

	class EventHandler implements ActionListener  // BEGIN EventHandler
			{
		public void actionPerformed(ActionEvent e)
	{
			// The source is compared by identity with the cached toggle; the getter returns the
			// same instance that initConnections registered.
			if (e.getSource() == ResultLogWorstCaseBase.this.getWCSaveButton())
		handleWCSaveButtonAction();
		}
		} // END EventHandler

	/**
	 * Shared listener; only the save toggle is registered with it.
	 */
	EventHandler eventHandler = new EventHandler();

	private void initConnections() throws Exception
	{  // BEGIN initConnections()
		getWCSaveButton().addActionListener(eventHandler);
	}  // END initConnections()

	/**
	 * Uses a null layout, so each child appears at the bounds set in its getter; for example, the
	 * scroll pane sits at (12,150), 395x43, inside the 426x225 panel. The name strings passed to
	 * add act only as layout constraints, which a null layout does not use. Listener wiring runs
	 * last and is skipped if any earlier step throws, in which case the exception goes to
	 * handleException.
	 */
	private void initialize()
	{
		try
	{
			setName("ResultLogWorstCaseBasePB");
			setBounds(new Rectangle(0, 0, 426, 225));
			setLayout(null);
			setSize(426, 225);
			setMinimumSize(new Dimension(426, 225));
			add(getWCSaveLabel(), getWCSaveLabel().getName());
			add(getWCSaveButton(), getWCSaveButton().getName());
			add(getWCDirectoryChooser(), getWCDirectoryChooser().getName());
			add(getFileLabelStr(), getFileLabelStr().getName());
			add(getScrollPane(), getScrollPane().getName());
			initConnections();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	public static void main(String[] args)
	{
		try
{
			// Installs the look and feel before any Swing component is created.
			UIManager.setLookAndFeel(new PhoenixLookAndFeel());

			JFrame frame = new JFrame();
			ResultLogWorstCaseBase aResultLogWorstCaseBase = new ResultLogWorstCaseBase();
			frame.setContentPane(aResultLogWorstCaseBase);
			// The frame adopts the panel's 426x225 size set in initialize.
			frame.setSize(aResultLogWorstCaseBase.getSize());
			frame.addWindowListener(new WindowAdapter()
	{
				public void windowClosing(WindowEvent e)
	{
					System.exit(0);
			}
			}
			);
			frame.setVisible(true);
		}
		
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Only this constructor runs initialize; the others yield an empty panel, although the getters
	 * can still build components on request.
	 */
	public ResultLogWorstCaseBase()
	{
		super();
		initialize();
	}

	public ResultLogWorstCaseBase(LayoutManager layout)
	{
		super(layout);
	}

	public ResultLogWorstCaseBase(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
	}

	public ResultLogWorstCaseBase(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}
	private void handleException(Throwable exception)
{
	}

	public void propertyChange(PropertyChangeEvent pce)
	{}

	/**
	 * Invalidates and repaints the table so its cells are fetched again through getFileName; call
	 * this after the names change.
	 */
	public void tableUpdate()
{
		getFileTable().invalidate();
		getFileTable().repaint();
	}

	private void handleWCSaveButtonAction()
	{
		try
		{
			wCSaveButton_ActionEvents();
		}
		
		catch (Throwable exception)
		{
			handleException(exception);
		}
	}

	/**
	 * Does nothing here; a subclass override receives toggle clicks, and any Throwable it throws
	 * is routed to handleException.
	 */
	public void wCSaveButton_ActionEvents()
	{
		return;
	}
}
