/*
 * Shows a modal dialog with a picture and one knob-driven numeric input for the first SJW value,
 * and keeps that input and the shared trigger setup configuration in step in both directions. The
 * constructor builds the fixed-position layout, then attaches the model and listeners, then
 * rescales the bounds for an XGA display. A change on the input's model reaches propertyChange,
 * which moves it onto the Swing event thread and hands it to processPropertyEvent to write into
 * the configuration; configuration events come back the same way to update the input.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabelledNumericInput;

/**
 *	Modal Dialog to display and set the SJW limit
 */
public class SJWLimitsDialog extends JDialog implements TriggerSetupConstants, PropertyChangeListener
{
   
   private JLabel 								imgLabel 								= new JLabel();
	private TekLabelledNumericInput 	sjw1NumericInput 						= new TekLabelledNumericInput();
   private TekBlueWindowControlPushButton closeButton 				= new TekBlueWindowControlPushButton();
	/**
	 * Chosen once per instance from the display type; field initializers run before the
	 * constructor body, so the icon exists by the time initialize puts it on the label.
	 */
	ImageIcon TBIT_ICON = new ImageIcon(
   ScopeInfo.getScopeInfo().isXVGADisplay() ?  
   this.getClass().getResource("/SJW_Tbit_xga.gif"):                              
   this.getClass().getResource("/SJW_Tbit.gif"));                              
	
	
	/**
	 * Order matters because checkXGA rescales the VGA bounds that jbInit sets; an exception stops
	 * the remaining steps and is only printed.
	 */
	public SJWLimitsDialog()
	{
		try
		{
			jbInit();
			initialize();
			checkXGA();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The content pane has no layout manager, so every component is placed by absolute bounds.
	 * Where a property is set twice, the later call stays: the input ends up titled Sample Point
	 * at (121, 204), and the button reads Close at (136, 269).
	 */
	private void jbInit() throws Exception 
	{
		imgLabel.setBounds(new Rectangle(16, 12, 292, 172));
		getContentPane().setLayout(null);
		
		sjw1NumericInput.setTitle("Location");
		sjw1NumericInput.setName("TriggerFromTekNumericInput");
		sjw1NumericInput.setBounds(new Rectangle(10, 27, 99, 49));
		sjw1NumericInput.setTitle("Sample Point");
		sjw1NumericInput.setName("SJW1Input");
		
		sjw1NumericInput.setBounds(new Rectangle(121, 204, 128, 49));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeButton_actionPerformed(e);
			}
		});
		closeButton.setText("Advanced");
		closeButton.setBounds(new Rectangle(35, 87, 55, 30));
		closeButton.setName("sjwcloseButton");
		
      closeButton.setBounds(new Rectangle(136, 269, 55, 30));
      closeButton.setText("Close");
		
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Advanced");
		this.getContentPane().add(imgLabel, null);
		this.getContentPane().add(closeButton, null);
		this.getContentPane().add(sjw1NumericInput, null);
   }
   
   
   private void initialize()
   {
		imgLabel.setIcon(TBIT_ICON);	
	   initNumericInputs();
	   initConnections();
		
   }
	
	/**
	 * Subscribes to the application-wide configuration, so changes made elsewhere show up in the
	 * input.
	 */
	private void initConnections()
	{
		TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
		aTriggerSetupConfiguration.addPropertyChangeListener("Prop SJW1", this);
		aTriggerSetupConfiguration.addPropertyChangeListener("Prop SJW2", this);
   }
	
	/**
	 * The model's value events come back to this dialog. The model is limited to 1 through 4 with
	 * a step of 1 and starts at 1, so the knob offers only 1, 2, 3 and 4 Tq.
	 */
	private void initNumericInputs()
	{
		KnobControllerModel model = null;

		model = new KnobControllerModel();
		model.setUnits("Tq");
		model.addPropertyChangeListener("value", this);
		sjw1NumericInput.setModel(model);
		sjw1NumericInput.setDesiredMPKnob(1);
		updateNumericInputValues(sjw1NumericInput.getModel(), 1.0, 4.0,  1.000000, 1.000000);
		
				
		model = new KnobControllerModel();
		model.setUnits("Tq");
		model.addPropertyChangeListener("value", this);
	}
	
	private void updateNumericInputValues(KnobControllerModel model, double min, double max, double value, double res)
	{
		model.setMinimumValue(min);
		model.setMaximumValue(max);
		model.setValue(value);
		model.setResolution(res);
	}

   void closeButton_actionPerformed(ActionEvent e)
	{
      this.setVisible(false);
   }
   private void checkXGA()
	{
		if(ScopeInfo.getScopeInfo().isXVGADisplay())
		{   
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(sjw1NumericInput);
			mapper.mapBoundsVGAToRescalledModifiedXGA(closeButton);
			mapper.mapBoundsVGAToRescalledModifiedXGA(imgLabel);
			
		}
	}

   /**
    * Runs on the event thread. A value event from the input's own model is written to the
    * configuration with setSjw1, and a Prop SJW1 event copies the configuration's new Double into
    * the model. Any other property name does nothing, and a null pointer along the way is printed
    * and the event dropped.
    */
   final void processPropertyEvent(final PropertyChangeEvent e)
	{
      try
		{
			String propName = e.getPropertyName();
	
			if(propName.equals("value"))
			{
				KnobControllerModel source = (KnobControllerModel)e.getSource();
				TriggerSetupConfiguration triggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
				if (source == sjw1NumericInput.getModel()) 
				{
					triggerSetupConfiguration.setSjw1(sjw1NumericInput.getModel().getValue());
				}
			}
			else if (propName.equals("Prop SJW1"))
			{
				sjw1NumericInput.getModel().setValue(((Double)e.getNewValue()).doubleValue());
			}
		}
		catch(NullPointerException ex)
		{
			ex.printStackTrace();	
		}
	}

   /**
    * Events already on the Swing event thread are handled at once. Others are queued with
    * invokeLater so that Swing components are touched only on that thread, and the caller does not
    * wait. A null event is ignored, and any exception prints only the class name.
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
	
}
