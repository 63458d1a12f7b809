/*
 * Modal dialog for defining a search or filter over a listing model, then stepping through the
 * matches or applying and clearing the filter. The constructor places every control at fixed VGA
 * coordinates and rescales them on XVGA displays. setListingModel must be called before the dialog
 * is shown, because it registers the property listeners and setVisible passes visibility on to the
 * model. Model and panel property events are moved onto the Swing event thread and only switch
 * buttons on and off. updateSpecifics switches between the Search/Previous/Next set and the
 * Apply/Clear set, which share screen positions.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.ListingConstants;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekPushButton;

public class SearchDialog extends JDialog implements PropertyChangeListener, ListingConstants
{
	private SearchOrFilterPanel searchOrFilterPanel = new SearchOrFilterPanel();
	private TekBlueWindowControlPushButton closeButton = new TekBlueWindowControlPushButton();
    private TekPushButton prevButton = new TekPushButton();
    private TekPushButton nextButton = new TekPushButton();	
    private String toolOperation = "Search";
    /**
     * Null until setListingModel runs; every model access in this class goes through
     * getListingModel.
     */
    private ListingModel listingModel;

    /**The Search Button is used to set the search/filter definition from 
    within search/filter mode. It is not visible in filter mode; the Apply
    button is instead*/
	private TekPushButton searchButton = new TekPushButton();
    /**Set and apply the filter*/
	private TekPushButton applyButton = new TekPushButton();
	/**Clear the filter*/
	private TekPushButton clearButton = new TekPushButton();

	/**
	 * Exceptions from any setup step are printed and swallowed, so a failure leaves the dialog
	 * partly built. jbInit must run before checkXGA, because checkXGA rescales the bounds that
	 * jbInit sets.
	 */
	public SearchDialog()
	{
		super();
		try
		{
			jbInit();
			initialize();
            checkXGA();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
		// With a null layout, each component is placed only by its setBounds call.
		getContentPane().setLayout(null);
		setModal(true);
		setName("SearchDialog");
		setResizable(false);
		setTitle("Select and Define Search");
		searchOrFilterPanel.setBounds(new Rectangle(16, 0, 313, 127));
		closeButton.setText("Close");
		closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeButton_actionPerformed(e);
			}
		});
		closeButton.setBounds(new Rectangle(264, 132, 55, 30));
		prevButton.setText("Previous");
		prevButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				prevButton_actionPerformed(e);
			}
		});
		prevButton.setBounds(new Rectangle(130, 132, 55, 30));
		prevButton.setName("LWSearchPrevButton");
		nextButton.setBounds(new Rectangle(197, 132, 55, 30));
		nextButton.setName("LWSearchNextButton");
		nextButton.setText("Next");
		nextButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				nextButton_actionPerformed(e);
			}
		});
		searchButton.setName("LWSearchPrevButton");
		searchButton.setBounds(new Rectangle(63, 132, 55, 30));
		searchButton.setText("Search");
		searchButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				searchButton_actionPerformed(e);
			}
		});
		applyButton.setName("LWSearchPrevButton");
		// Apply and Clear use the same bounds as Previous and Next. updateSpecifics shows only one
		// pair at a time.
		applyButton.setVisible(false);
		applyButton.setBounds(new Rectangle(130, 132, 55, 30));
		applyButton.setText("Apply");
		applyButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyButton_actionPerformed(e);
			}
		});
		clearButton.setText("Clear");
		clearButton.setName("LWSearchNextButton");
		clearButton.setVisible(false);
		clearButton.setBounds(new Rectangle(197, 132, 55, 30));
		clearButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearButton_actionPerformed(e);
			}
		});

		getContentPane().add(searchOrFilterPanel, null);
		getContentPane().add(closeButton, null);
		getContentPane().add(prevButton, null);
		getContentPane().add(nextButton, null);
		getContentPane().add(searchButton, null);
		getContentPane().add(applyButton, null);
		getContentPane().add(clearButton, null);
	}
	
    private void checkXGA()
    {
		// On other displays the VGA coordinates from jbInit stay unchanged.
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(searchOrFilterPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(prevButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(nextButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(closeButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(searchButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(applyButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(clearButton);
		}
    }
     
	private void initialize()
	{
		// Clear starts disabled. Apply and Clear only follow the model once an enable-filter or
		// active-bus event arrives.
		clearButton.setEnabled(false);

		// Closing from the title bar repeats the Close button's steps: hide, restore help context,
		// reselect the row.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
				aContextSensitiveHelpLauncher.setCshType("Show LW CSH");
				updateSelectedRow();
			}
		});
	}

	private void initConnections()
	{
		// Each name must match the string the source fires exactly, spelling included. The
		// define-search event comes from the panel and the others come from the model.
		getListingModel().addPropertyChangeListener(
			"Prop Reasults Ready",			this);
				
		searchOrFilterPanel.addPropertyChangeListener(
			"Prop Define Search Filter",	this);				
				
		getListingModel().addPropertyChangeListener(
			"Prop Search Filter Defn Changed",		this);
			
		getListingModel().addPropertyChangeListener(
			"Prop Enable Filter",			this);				

		getListingModel().addPropertyChangeListener(
			"Prop Active Bus",				this);				
	}

	/**
	 * On the event thread the event is handled at once. From any other thread it is queued with
	 * invokeLater and handled later. Null events are ignored, and an exception only prints the
	 * class name.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			if (pce != null)
			{
				// The final copy lets the anonymous Runnable capture the event.
				final PropertyChangeEvent thisEvt = pce;

				if (SwingUtilities.isEventDispatchThread())
				{
					processPropertyEvent(thisEvt);
				}
				else
				{
					Runnable invokeThread = new Runnable()
					{
						public void run()
						{
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					Thread.yield();
				}
			}
		} catch (Exception t)
		{
			System.out.println(getClass().getName()+".propertyChange:");
		}
	}

	final void processPropertyEvent(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();

		// New results or a changed definition turn navigation off until validateDefineButtons runs
		// again.
		if (propName.equals("Prop Reasults Ready"))
		{
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
		else if (propName.equals("Prop Define Search Filter"))
		{
			validateDefineButtons();
		}			
		else if (propName.equals("Prop Search Filter Defn Changed"))
		{
			// only valid while searching
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}			
		else if (	(propName.equals("Prop Enable Filter")) || 
					(propName.equals("Prop Active Bus")))
		{
			// only valid while filtering
			boolean newValue = getListingModel().isFilterEnabled();
			applyButton.setEnabled(!newValue);
			clearButton.setEnabled(newValue);
		}			
	}

 /* Prev/Next button management:
  -- after define search complete, enable buttons appropriately.
  -- while browsing through located results, enable buttons by position.
  */

	private void validatePrevNextButtons()
	{
		// max is the last zero-based match index. For example, 5 matches give max 4, and a single
		// match gives max 0, which turns both buttons off. With max 4, counter 0 turns off only
		// Previous, counter 4 turns off only Next, and counter 2 turns both on.
		int currentCounter = getListingModel().getSearchFilterControl().getCurrentCounterValue();
		int max = getListingModel().getSearchFilterControl().getMaxSatisfiedValue()-1;

// Activate only if > one row of results...
		if ((max==0))
		{ 
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
		else if (currentCounter <=0)
		{
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
			
		} // end if
		else if (currentCounter == max)
		{
			nextButton.setEnabled(false);
			prevButton.setEnabled(true);
				
		} // end if
		else
		{
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		} // end else
	} // end method

	private void validateDefineButtons()
	{
		int maxCorPoint = 0;
		// currentCounter is read but not used here, because browsing always restarts at the first
		// match.
		int currentCounter = getListingModel().getSearchFilterControl().getCurrentCounterValue();
		int max = getListingModel().getSearchFilterControl().getMaxSatisfiedValue()-1;
// Prev button always off
		prevButton.setEnabled(false);
				
	// A match count of zero gives max -1, so Next is disabled and error 701 is reported. With one
	// or more matches, the row in the first element of getIndexArray1() is selected. Next is
	// enabled only when there is more than one match.
	if (max < 0) // negative == none!
		{ 
			nextButton.setEnabled(false);	
			ErrorNotifier.getNotifier().reportError(701);			
		}
		else if (max == 0)
		{
			nextButton.setEnabled(false);
		// Initialize browser to 1st row.		
			maxCorPoint = getListingModel().getSearchFilterControl().getIndexArray1()[0];
// MLV selects & updates
			getListingModel().setSelectedRow(maxCorPoint);
		} // end if
		else
		{
			nextButton.setEnabled(true);
		// Initialize browser to 1st row.		
			maxCorPoint = getListingModel().getSearchFilterControl().getIndexArray1()[0];
// MLV selects & updates
			getListingModel().setSelectedRow(maxCorPoint);
		} // end else
	} // end method	
// end Prev/Next button management	
	
	/**
	 * Sets the listingModel and registers for its property changes.
	 */
	public void setListingModel(ListingModel listingModel) 
	{
		// The model is stored first, because initConnections and the panel setup read it back
		// through getListingModel.
		this.listingModel = listingModel;
		initConnections();
		searchOrFilterPanel.setListingModel(getListingModel());
	}
	/**
	 * @return the listingModel
	 */
	public ListingModel getListingModel() 
	{
		return listingModel;
	}
	/**
	 * Only the exact title "Filter" selects filter mode; any other string selects search mode. For
	 * example, "Search" gives the title "Define Search for " followed by the active bus.
	 */
	public void updateSpecifics(String title)
	{
	  searchOrFilterPanel.updateSpecifics(title);
	  String title1 = " for " + getListingModel().getActiveBus();
	  setTitle("Define " + title + title1);
	  boolean isFilter = title.equals("Filter");
	  applyButton.setVisible(isFilter);
	  clearButton.setVisible(isFilter);
	  prevButton.setVisible(!isFilter);
	  nextButton.setVisible(!isFilter);
	  searchButton.setVisible(!isFilter);
	 
		
	}
	
	void prevButton_actionPerformed(ActionEvent e)
	{
		// movePrev returns the row to select. The buttons are then recomputed from the updated
		// counter.
		getListingModel().setSelectedRow(getListingModel().getSearchFilterControl().movePrev());
		validatePrevNextButtons();

	}

	void nextButton_actionPerformed(ActionEvent e) 
	{
		// Mirrors the Previous handler in the forward direction, with moveNext supplying the row.
		getListingModel().setSelectedRow(getListingModel().getSearchFilterControl().moveNext());
		validatePrevNextButtons();
	}

	void closeButton_actionPerformed(ActionEvent e) 
	{
		setVisible(false);
		ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
		aContextSensitiveHelpLauncher.setCshType("Show LW CSH");
		updateSelectedRow();
	}
	
	/**
	 * Reads the model through the application's listing controller, not this dialog's field. A
	 * negative selected row is clamped to 0, and the row is always written back, so the selection
	 * is re-applied even when it is unchanged.
	 */
	final void updateSelectedRow ()
	{
		int selectedRow = 
		VNMApp.getApplication().getListingController().getListingModel().getSelectedRow();
		if (selectedRow <0)
			selectedRow = 0;
		VNMApp.getApplication().getListingController().getListingModel().setSelectedRow(selectedRow);
	}

	public void updateSearchFilterCombo()
	{
		searchOrFilterPanel.updateSearchFilterCombo();
	}


	/**
	 * Keeps the model's search flag in step with visibility. This covers both close paths, which
	 * hide the dialog through this override.
	 */
	public void setVisible(boolean isVisible)
	{
		getListingModel().setSearchOn(isVisible);
		super.setVisible(isVisible);
	}


	void searchButton_actionPerformed(ActionEvent e)
	{
		// The definition is stored first, so validateDefineButtons sees the fresh match count.
		searchOrFilterPanel.setSearchFilterDefinition();
		validateDefineButtons();
	}

	void applyButton_actionPerformed(ActionEvent e)
	{
		searchOrFilterPanel.setSearchFilterDefinition();
	    // Row 0 is selected before the match count is checked. On zero matches the method returns
	    // after reporting error 701, and the filter state is left as it was.
	    VNMApp.getApplication().getListingController().getListingModel().setSelectedRow(0);

		int max = getListingModel().getSearchFilterControl().getMaxSatisfiedValue()-1;
		if (max < 0) // negative == none!
		{ 
			ErrorNotifier.getNotifier().reportError(701);
			return;
		}
		
	    
	    // Enabling the filter is what the enable-filter listener in processPropertyEvent reacts to
	    // when it toggles Apply and Clear.
	    getListingModel().setFilterEnabled(true);
	}

	void clearButton_actionPerformed(ActionEvent e) 
	{
	    // The buttons are not changed here. Their states follow the model's enable-filter property
	    // event.
	    getListingModel().setFilterEnabled(false);
	}
	
private void validateFilterButtons()
{
int max = getListingModel().getSearchFilterControl().getMaxSatisfiedValue() -1;
if (max < 0) // no passes, none to display!
	ErrorNotifier.getNotifier().reportError(701);
	
}

	
}
