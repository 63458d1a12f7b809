/*
 * Keeps a column of four toggle buttons (Select, Configure, Trigger Setup, Connect) and the arrow
 * labels between them in step with a FlowControlSelection model, in both directions. The
 * constructor lays out fixed VGA bounds, rescales them on XGA displays and picks matching arrow
 * icons, then applies the icons. Once setFlowControlSelection registers the panel for five named
 * properties, model changes arrive through propertyChange, move to the event dispatch thread and
 * turn one button on while clearing the others. Clicks go the other way: each button handler
 * checks the model and pushes the button state to it, but Configure, Connect and Trigger Setup are
 * refused until tests are selected.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.util.ErrorNotifier;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekToggleButton;

public class LeftNavigationControlPanel extends JPanel implements PropertyChangeListener
{
	private TekToggleButton selectButton = new TekToggleButton();
	private TekToggleButton configureButton = new TekToggleButton();
	private TekToggleButton triggerSetupButton = new TekToggleButton();
	private TekToggleButton connectButton = new TekToggleButton();

	/**
	 * Null until setFlowControlSelection is called, yet every button handler dereferences it, so
	 * the model must be set before the user can click.
	 */
	private FlowControlSelection aFlowControlSelection = null;
	private JLabel flowLabel = new JLabel();
	private JLabel flowLabel1 = new JLabel();
	private JLabel flowLabel2 = new JLabel();
	/**
	 * Both icons stay null until checkXGA loads the VGA or XGA variant.
	 */
	private ImageIcon flowArrowIcon = null;
	private ImageIcon flowArrowDottedIcon = null;

	/**
	 * Constructor
	 */
	public LeftNavigationControlPanel()
	{
		super();

		try
		{
			// The order matters: checkXGA rescales the bounds that jbInit set and loads the icons,
			// and initialize only then applies them, so swapping calls would leave the labels with
			// null icons.
			jbInit();
			checkXGA();
			initialize();
		}
		catch (Exception e)
		{
			// A failure here is only printed, so the panel can end up partly built.
			e.printStackTrace();
		}
	}
 

	private void jbInit() throws Exception
	{
		this.setName("FlowControlPanel");
		this.setBackground(new Color(125, 162, 197));
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		// Bounds are VGA pixel coordinates, and the null layout means every child is placed solely
		// by its setBounds call.
		this.setBounds(new Rectangle(10, 10, 75, 185));
		this.setLayout(null);
		selectButton.setName("FlowPanelSelectButton");
		// Selected before its item listener is added, so this initial state does not reach the
		// handler.
		selectButton.setSelected(true);
		selectButton.setText("Select");
		selectButton.setBounds(new Rectangle(10, 11, 55, 30));
		selectButton.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				selectButton_itemStateChanged(e);
			}
		});
		configureButton.setBounds(new Rectangle(10, 55, 55, 30));
		configureButton.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				configureButton_itemStateChanged(e);
			}
		});
		configureButton.setName("FlowPanelConfigureButton");
		configureButton.setText("Configure");
		triggerSetupButton.setText("Trigger Setup");
		triggerSetupButton.setText("Trigger", "Setup");
		triggerSetupButton.setName("FlowPanelTriggerButton");
		triggerSetupButton.setBounds(new Rectangle(10, 100, 55, 30));
		triggerSetupButton.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				triggerSetupButton_itemStateChanged(e);
			}
		});
		connectButton.setBounds(new Rectangle(10, 144, 55, 30));
		connectButton.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				connectButton_itemStateChanged(e);
			}
		});
		connectButton.setName("FlowPanelConnectButton");
		connectButton.setText("Connect");
		// Each arrow fills the gap below a button: Select spans y 11 to 41, the arrow starts at 40
		// and Configure at 55, and x 32 plus half the 11-pixel width centres it in the 75-pixel
		// panel.
		flowLabel.setBounds(new Rectangle(32, 40, 11, 14));
		flowLabel1.setBounds(new Rectangle(32, 84, 11, 14));
		flowLabel2.setBounds(new Rectangle(32, 128, 11, 14));
		this.add(connectButton, null);
		this.add(triggerSetupButton, null);
		this.add(selectButton, null);
		this.add(configureButton, null);
		this.add(flowLabel, null);
		this.add(flowLabel1, null);
		this.add(flowLabel2, null);
	}

	private void initialize()
	{
		flowLabel.setIcon(flowArrowIcon);
		flowLabel1.setIcon(flowArrowIcon);
		// The last arrow, between Trigger Setup and Connect, uses the dotted icon.
		flowLabel2.setIcon(flowArrowDottedIcon);
	}

	private void checkXGA()
	{
		// Mapping reads each component's current bounds, so it depends on jbInit having run first.
		if (ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGA(selectButton, selectButton.getX(), selectButton.getY(), selectButton.getWidth(), selectButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(configureButton, configureButton.getX(), configureButton.getY(), configureButton.getWidth(), configureButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(connectButton, connectButton.getX(), connectButton.getY(), connectButton.getWidth(), connectButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSetupButton, triggerSetupButton.getX(), triggerSetupButton.getY(), triggerSetupButton.getWidth(), triggerSetupButton.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(flowLabel, flowLabel.getX(), flowLabel.getY(), flowLabel.getWidth(), flowLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(flowLabel1, flowLabel1.getX(), flowLabel1.getY(), flowLabel1.getWidth(), flowLabel1.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(flowLabel2, flowLabel2.getX(), flowLabel2.getY(), flowLabel2.getWidth(), flowLabel2.getHeight());
			// After mapping, the three arrows are shifted 8 pixels left.
			flowLabel.setLocation(flowLabel.getX() - 8, flowLabel.getY());
			flowLabel1.setLocation(flowLabel1.getX() - 8, flowLabel1.getY());
			flowLabel2.setLocation(flowLabel2.getX() - 8, flowLabel2.getY());
			flowArrowIcon = new ImageIcon(getClass().getResource("/Flow_Arrow_xga.gif"));
			flowArrowDottedIcon = new ImageIcon(getClass().getResource("/Flow_Arrow_Dotted_xga.gif"));
		}
		else
		{
			flowArrowIcon = new ImageIcon(getClass().getResource("/Flow_Arrow.gif"));
			flowArrowDottedIcon = new ImageIcon(getClass().getResource("/Flow_Arrow_Dotted.gif"));
		}
	}

	/**
	 * Setter
	 *
	 * @param aFlowControlSelection
	 */
	public void setFlowControlSelection(FlowControlSelection aFlowControlSelection)
	{
		// The argument must be non-null, because initConnections registers listeners on it at
		// once.
		this.aFlowControlSelection = aFlowControlSelection;
		initConnections();
	}

	private void initConnections()
	{
		// These five property names are the only ones processPropertyEvent acts on.
		aFlowControlSelection.addPropertyChangeListener("Select", this);
		aFlowControlSelection.addPropertyChangeListener("Configure", this);
		aFlowControlSelection.addPropertyChangeListener("Connect", this);
		aFlowControlSelection.addPropertyChangeListener("TriggerSetup", this);
		aFlowControlSelection.addPropertyChangeListener("Result", this);
	}

	/**
	 * Updates the buttons on the event dispatch thread.
	 *
	 * @param pce
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			// Null events are ignored.
			if (pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;
				// On the event dispatch thread the event is handled at once; from other threads it
				// is queued with invokeLater, so button updates always run on that thread in
				// arrival order.
				if (SwingUtilities.isEventDispatchThread())
				{ processPropertyEvent(thisEvt); }
				else
				{
					Runnable invokeThread = new Runnable()
					{

						public void run()
						{ processPropertyEvent(thisEvt); }
					};
					SwingUtilities.invokeLater(invokeThread);
					Thread.yield();
				}
			}
		}
		catch (Exception t)
		{ System.out.println(getClass().getName() + ".propertyChange:"); }
	}

	/**
	 * For a step property the matching button takes the new value, and only a true value clears
	 * the other three; a false value just deselects that button. A true Result clears all four
	 * buttons. The new value must be a Boolean, because a null or other type throws here, and when
	 * queued that happens outside propertyChange's try block.
	 */
	final void processPropertyEvent(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();
		if ("Select".equals(propName))
		{
			boolean isNewValue = ((Boolean) e.getNewValue()).booleanValue();
			selectButton.setSelected(isNewValue);
			if (isNewValue)
			{
				configureButton.setSelected(!isNewValue);
				connectButton.setSelected(!isNewValue);
				triggerSetupButton.setSelected(!isNewValue);
			} // if
		}
		else if ("Configure".equals(propName))
		{
			boolean isNewValue = ((Boolean) e.getNewValue()).booleanValue();
			configureButton.setSelected(isNewValue);
			if (isNewValue)
			{
				selectButton.setSelected(!isNewValue);
				connectButton.setSelected(!isNewValue);
				triggerSetupButton.setSelected(!isNewValue);
			} // if
		}
		else if ("Connect".equals(propName))
		{
			boolean isNewValue = ((Boolean) e.getNewValue()).booleanValue();
			connectButton.setSelected(isNewValue);
			if (isNewValue)
			{
				selectButton.setSelected(!isNewValue);
				configureButton.setSelected(!isNewValue);
				triggerSetupButton.setSelected(!isNewValue);
			} // if
		}
		else if ("TriggerSetup".equals(propName))
		{
			boolean isNewValue = ((Boolean) e.getNewValue()).booleanValue();
			triggerSetupButton.setSelected(isNewValue);
			if (isNewValue)
			{
				selectButton.setSelected(!isNewValue);
				configureButton.setSelected(!isNewValue);
				connectButton.setSelected(!isNewValue);
			} // if
		}
		else if ("Result".equals(propName))
		{
			boolean isNewValue = ((Boolean) e.getNewValue()).booleanValue();
			if (isNewValue)
			{
				selectButton.setSelected(!isNewValue);
				configureButton.setSelected(!isNewValue);
				connectButton.setSelected(!isNewValue);
				triggerSetupButton.setSelected(!isNewValue);
			} // if
		} // else if
	}

	/**
	 * While the model already reports a selection, the button is forced back on, so clicking
	 * cannot undo it; otherwise the model takes the button state.
	 */
	void selectButton_itemStateChanged(ItemEvent e)
	{
		if (aFlowControlSelection.isSelected())
		{
			selectButton.setSelected(true);
			return;
		}
		else
		{ aFlowControlSelection.setSelected(selectButton.isSelected()); }
	}
	
	void configureButton_itemStateChanged(ItemEvent e)
	{
		// An already configured model keeps the button on, the same way the Select handler does.
		if (aFlowControlSelection.isConfigured())
		{
			configureButton.setSelected(true);
			return;
		} // if
		// The state is forwarded only when tests are selected. Otherwise an attempt to turn the
		// button on is reverted and error 1 is reported, while turning it off changes nothing in
		// the model.
		if (aFlowControlSelection.areTestsSelected())
		{ aFlowControlSelection.setConfigured(configureButton.isSelected()); }
		else
		{
			if (configureButton.isSelected())
			{
				configureButton.setSelected(false);
				ErrorNotifier.getNotifier().reportError(1);
				return;
			} // if
		} // else
	}

	/**
	 * Follows the Configure handler's rules, applied to the model's connected state.
	 */
	void connectButton_itemStateChanged(ItemEvent e)
	{
		if (aFlowControlSelection.isConnected())
		{
			connectButton.setSelected(true);
			return;
		} // if
		if (aFlowControlSelection.areTestsSelected())
		{ aFlowControlSelection.setConnected(connectButton.isSelected()); }
		else
		{
			if (connectButton.isSelected())
			{
				connectButton.setSelected(false);
				ErrorNotifier.getNotifier().reportError(1);
				return;
			} // if
		} // else
	}

	/**
	 * Follows the Configure handler's rules, applied to the model's trigger-setup state.
	 */
	void triggerSetupButton_itemStateChanged(ItemEvent e)
	{
		if (aFlowControlSelection.isTriggerSetupEnabled())
		{
			triggerSetupButton.setSelected(true);
			return;
		} // if
		if (aFlowControlSelection.areTestsSelected())
		{ aFlowControlSelection.setTriggerSetupEnabled(triggerSetupButton.isSelected()); }
		else
		{
			if (triggerSetupButton.isSelected())
			{
				triggerSetupButton.setSelected(false);
				ErrorNotifier.getNotifier().reportError(1);
				return;
			} // if
		}
	}

}
