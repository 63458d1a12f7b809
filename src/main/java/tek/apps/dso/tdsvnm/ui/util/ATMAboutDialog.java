/*
 * Shows a modal dialog with a serial number, hardware version and firmware version, each as a
 * right-aligned caption beside a left-aligned value label inside one titled panel with an OK
 * button. Callers fill the three value labels through the public setters. Pressing OK, or closing
 * the window when the no-argument constructor was used, only hides the dialog, so the same
 * instance can be shown again. The layout uses absolute VGA-sized bounds, which are rescaled for
 * an XGA display only when the no-argument constructor is used.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

/**
 *	Modal Dialog to display version and serial number information
 */

public class ATMAboutDialog extends JDialog  
{
	private TekLabelledPanel aboutPanel = new TekLabelledPanel();
	private TekLabel hwLabel = new TekLabel();
	private TekLabel swLabel = new TekLabel();
	private TekLabel srLabel = new TekLabel();
	private TekLabel hwValueLabel = new TekLabel();
	private TekLabel swValueLabel = new TekLabel();
	private TekLabel srValueLabel = new TekLabel();
	private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();
 
	/** Class Constructor */
	public ATMAboutDialog()
	{
		this(null, "",  false);
		initialize();
		checkXGA();
	} 
	
	/** Class Constructor */
	public ATMAboutDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The content pane's layout is set to null, so every component relies on fixed bounds. Each
	 * value label shares its caption's row (y 42, 70 or 101) and starts at x 134, just past the
	 * 120-wide captions that span x 13 to 132. The fixed size set here is replaced when the
	 * constructor calls pack afterwards.
	 */
	private void jbInit() throws Exception
	{
		swValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		swValueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		swValueLabel.setBounds(new Rectangle(134, 101, 110, 16));
		srValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		srValueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		srValueLabel.setBounds(new Rectangle(134, 42, 110, 16));
		oKButton.setText("OK");
		oKButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				oKButton_actionPerformed(e);
			}
		});
		oKButton.setBounds(new Rectangle(106, 130, 55, 30));
		oKButton.setName("ATMLicenseOKButton");
		
		hwValueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		this.setSize(new Dimension(389, 266));
		
		aboutPanel.add(srLabel, null);
		aboutPanel.add(oKButton, null);
		aboutPanel.add(srValueLabel, null);
		aboutPanel.add(hwLabel, null);
		aboutPanel.add(hwValueLabel, null);
		aboutPanel.add(swLabel, null);
		aboutPanel.add(swValueLabel, null);
		this.getContentPane().add(aboutPanel, null);

		
		this.setModal(true);
		this.setName("About ATM-1");
		this.setTitle("About ATM-1");
		this.setResizable(false);
		this.getContentPane().setLayout(null);
		aboutPanel.setBounds(new Rectangle(0, 0, 250, 168));
		aboutPanel.setTitle("About ATM-1");
		hwLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hwLabel.setText("Hardware Version :");
		hwLabel.setBounds(new Rectangle(13, 70, 120, 16));
		swLabel.setBounds(new Rectangle(13, 101, 120, 16));
		swLabel.setText("Firmware Version :");
		swLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		srLabel.setBounds(new Rectangle(13, 42, 120, 16));
		srLabel.setText("Serial Number :");
		srLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hwValueLabel.setBounds(new Rectangle(134, 70, 110, 16));
		hwValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
	}
   /**
    * Each child's current bounds are passed to the mapper explicitly, while the panel goes through
    * the panel variant of the mapping.
    */
   private void checkXGA()
	{
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{   
		    DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(aboutPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGA(hwLabel, hwLabel.getX(), hwLabel.getY(), hwLabel.getWidth(), hwLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(swLabel, swLabel.getX(), swLabel.getY(), swLabel.getWidth(), swLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(srLabel, srLabel.getX(), srLabel.getY(), srLabel.getWidth(), srLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(hwValueLabel, hwValueLabel.getX(), hwValueLabel.getY(), hwValueLabel.getWidth(), hwValueLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(swValueLabel, swValueLabel.getX(), swValueLabel.getY(), swValueLabel.getWidth(), swValueLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(srValueLabel, srValueLabel.getX(), srValueLabel.getY(), srValueLabel.getWidth(), srValueLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(oKButton, oKButton.getX(), oKButton.getY(), oKButton.getWidth(), oKButton.getHeight()); 
		}
	}
	
	private void initialize()
	{
		this.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				setVisible(false);
			}
		});
		initConnections();
	}
	
	private void initConnections()
	{
	}
	
	void oKButton_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
	}
	
	final void processPropertyEvent(final PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();
	
	}
	
	/**
	 * Uses the same event-thread hand-off as the rest of the UI: a direct call on the Swing event
	 * thread and invokeLater otherwise. Null events are skipped, and any exception prints only the
	 * class name.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			if (pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;
				if (SwingUtilities.isEventDispatchThread() == true)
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
		}
		catch(Exception t)
		{
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	/**
	 * Each setter replaces only its value label's text; the caption beside it and the label's
	 * bounds stay as jbInit and checkXGA left them.
	 */
	public void setHardwareVersion(String hardwareVersion)
	{
		hwValueLabel.setText(hardwareVersion);
	}
	
	public void setSoftwareVersion(String softwareVersion)
	{
		swValueLabel.setText(softwareVersion);
	}
	
	public void setHardwareSerialNo(String serialNumber)
	{
		srValueLabel.setText(serialNumber);
	}
}
