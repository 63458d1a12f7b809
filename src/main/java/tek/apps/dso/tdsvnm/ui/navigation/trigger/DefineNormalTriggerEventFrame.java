/*
 * Builds and drives a fixed-layout window for editing one CAN trigger event whose settings sit in
 * slots 0 to 10 of the normal-events vector held by the application's TriggerSetupConfiguration.
 * Construction lays out the components, fills the lists, loads the vector into the controls
 * through updateFrameUI, and listens for the configuration's PropertyNormalOption change, which
 * reloads the controls on the Swing event thread. Each combo box handler writes its own slot at
 * once and, for most of them, re-runs validateFrameUI, which enables only the controls that the
 * chosen trigger type, error type and operators use. Keypad text fields reach the vector only
 * through setDataToModelVector, called on OK, Cancel or window close, which then report 0, 2 or -1
 * as the normal option.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

/**
 * This class defines the trigger setup window.
 */
public class DefineNormalTriggerEventFrame extends JFrame
	implements PropertyChangeListener
{
	private TekLabel triggerOnLabel = new TekLabel();

	/**
	 * Kind of event to trigger on; its value is slot 0 of the vector and is the main input to
	 * validateFrameUI.
	 */
	private JComboBox triggerOnComboBox = new JComboBox();

	/**
	 * Titled panel with null layout holding the ID row, the DLC row and the Data row at y 20, 56
	 * and 91 inside it.
	 */
	private TekLabelledPanel normalTriggerEventPanel = new TekLabelledPanel();



	private TekBlueWindowControlPushButton cancelButton = new TekBlueWindowControlPushButton();

	private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();

	private TekLabel errorTypeLabel = new TekLabel();

	/**
	 * Error type, slot 2; validateFrameUI leaves it enabled only when triggering on "Error Frame".
	 */
	private JComboBox errorTypeComboBox = new JComboBox();

	private TekLabel canTypeLabel = new TekLabel();

	/**
	 * CAN type, slot 1; its handler also switches the data type of both ID keypad models to the
	 * selected string.
	 */
	private JComboBox canTypeComboBox = new JComboBox();

	private TekLabel idLabel = new TekLabel();

	private TekLabel dataLabel = new TekLabel();

	private TekLabel toLabel = new TekLabel();

	/**
	 * Operator for the ID value, slot 3; only "Is In" and "Is Not In" enable the second (To) ID
	 * field.
	 */
	private JComboBox idOperatorComboBox = new JComboBox();

	/**
	 * Operator for the data value, slot 6, with the same range rule for the second data field.
	 */
	private JComboBox dataOperatorComboBox = new JComboBox();

	/**
	 * Both value labels are added to the panel hidden, and nothing in this class makes them
	 * visible.
	 */
	private TekLabel value2Label = new TekLabel();

	private TekLabel value1Label = new TekLabel();

	private TekLabel to2Label = new TekLabel();

	/**
	 * ID single or lower value, slot 4; like the other four keypad fields, its text is copied to
	 * the vector only by setDataToModelVector.
	 */
	private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	/**
	 * Data single or lower value, slot 7.
	 */
	private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	/**
	 * ID upper value, slot 5, used only with a range operator.
	 */
	private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	/**
	 * Data upper value, slot 8, used only with a range operator.
	 */
	private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	/**
	 * One keypad controller shared by all five keypad fields; it stays null until
	 * initializeDataFormatComponents runs.
	 */
	private DataFormatKeypadController controller = null;

	private TekLabel formatLabel = new TekLabel();

	/**
	 * Number format for all five keypad fields, slot 9.
	 */
	private JComboBox formatTypeComboBox = new JComboBox();

	private TekLabel dlcLabel = new TekLabel();

	/**
	 * DLC value, slot 10; setEnabledComponents enables it only in the "EnableDLC" mode.
	 */
	private DataFormatTextFieldWithKeypadButton dlcDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	//Construct the frame
	public DefineNormalTriggerEventFrame()
	{
		// The order matters: jbInit creates bounds and listeners, initialize fills and loads the
		// controls, and checkXGA rescales the bounds set by jbInit. An exception is only printed,
		// leaving a partly built frame.
		try
		{
			jbInit();
			initialize();
			checkXGA();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		// Every component gets absolute bounds in a 640-pixel-wide layout; checkXGA later reads
		// these same bounds to rescale them.
		triggerOnLabel.setText("Trigger On");
		triggerOnLabel.setBounds(new Rectangle(55, 8, 73, 22));
		this.setResizable(false);
      // With a null layout, setBounds is the only thing that places and sizes each component.
      this.getContentPane().setLayout(null);
		triggerOnComboBox.setName("NormalEventTriggerOnComboBox");
		triggerOnComboBox.setBounds(new Rectangle(30, 32, 127, 21));
		// Each listener only forwards to a named handler. They are attached before initialize
		// fills and selects the combo boxes, so adding the first item or selecting one there
		// already runs the handlers, which write into the vector.
		triggerOnComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				triggerOnComboBox_actionPerformed(e);
			}
		});
		normalTriggerEventPanel.setTitle("Trigger Events");
		normalTriggerEventPanel.setBounds(new Rectangle(16, 55, 609, 121));
		normalTriggerEventPanel.setLayout(null);
		// The buttons sit just below the panel, whose bottom edge is at y 176 (55 + 121).
		cancelButton.setBounds(new Rectangle(502, 181, 55, 30));
		cancelButton.setName("NormalTriggerEventCancelButton");
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_actionPerformed(e);
			}
		});
		oKButton.setText("OK");
		oKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
            oKButton_actionPerformed(e);
			}
		});

		oKButton.setBounds(new Rectangle(570, 181, 55, 30));
		oKButton.setName("NormalTriggerEventOKButton");
		errorTypeLabel.setBounds(new Rectangle(298, 8, 73, 22));
		errorTypeLabel.setText("Error Type");
		errorTypeComboBox.setBounds(new Rectangle(21, 20, 77, 21));
		errorTypeComboBox.setName("NormalEventErrorTypeComboBox");
		errorTypeComboBox.setBounds(new Rectangle(297, 32, 77, 21));
		errorTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				errorTypeComboBox_actionPerformed(e);
			}
		});
		canTypeLabel.setToolTipText("");
		canTypeLabel.setText("CAN Type");
		canTypeLabel.setBounds(new Rectangle(187, 8, 68, 22));
		canTypeComboBox.setBounds(new Rectangle(470, 31, 77, 21));
		canTypeComboBox.setName("NormalEventCanTypeComboBox");
		canTypeComboBox.setBounds(new Rectangle(185, 32, 77, 21));
		canTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				canTypeComboBox_actionPerformed(e);
			}
		});
		idLabel.setBounds(new Rectangle(14, 18, 51, 22));
		idLabel.setText("ID");
		dataLabel.setText("Data");
		dataLabel.setBounds(new Rectangle(14, 90, 51, 22));
		toLabel.setText("to");
		toLabel.setBounds(new Rectangle(336, 18, 19, 22));
		idOperatorComboBox.setBounds(new Rectangle(300, 29, 77, 21));
		idOperatorComboBox.setName("NormalEventIDFromComboBox");
		idOperatorComboBox.setBounds(new Rectangle(69, 20, 77, 21));
		idOperatorComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				idOperatorComboBox_actionPerformed(e);
			}
		});
		dataOperatorComboBox.setBounds(new Rectangle(300, 29, 77, 21));
		dataOperatorComboBox.setName("NormalEventDataFromComboBox");
		dataOperatorComboBox.setBounds(new Rectangle(69, 91, 77, 21));
		dataOperatorComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dataOperatorComboBox_actionPerformed(e);
			}
		});
		value2Label.setBounds(new Rectangle(214, 28, 73, 22));
		value2Label.setVisible(false);
		value2Label.setText("Value");
		value1Label.setVisible(false);
		value1Label.setText("Value");
		value1Label.setBounds(new Rectangle(406, 28, 73, 22));
		to2Label.setBounds(new Rectangle(337, 90, 19, 22));
		to2Label.setText("to");
        idFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        idFromDataFormatTextFieldWithKeypadButton.setName("NormalidFromDataFormatTextFieldWithKeypadButton");
        idFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(154, 20, 180, 21));
        dataFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(154, 91, 180, 21));
        dataFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        dataFromDataFormatTextFieldWithKeypadButton.setName("NormaldataFromDataFormatTextFieldWithKeypadButton");
        idToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(361, 20, 180, 21));
        idToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        idToDataFormatTextFieldWithKeypadButton.setName("NormalidToDataFormatTextFieldWithKeypadButton");
        dataToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(361, 91, 180, 21));
        dataToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        dataToDataFormatTextFieldWithKeypadButton.setName("NormaldatatoDataFormatTextFieldWithKeypadButton");
        formatLabel.setBounds(new Rectangle(403, 8, 80, 22));
        formatLabel.setText("Format");
        formatTypeComboBox.setName("NormalTriggerPanelFormatComboBox");
        formatTypeComboBox.setBounds(new Rectangle(405, 32, 77, 21));
        formatTypeComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                formatTypeComboBox_actionPerformed(e);
            }
        });
        dlcLabel.setText("DLC");
        dlcLabel.setBounds(new Rectangle(14, 54, 51, 22));
        dlcDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(154, 56, 180, 21));
        dlcDataFormatTextFieldWithKeypadButton1.setName("NormalDlcFromDataFormatTextFieldWithKeypadButton");
        dlcDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        this.getContentPane().add(normalTriggerEventPanel, null);
		this.getContentPane().add(triggerOnLabel, null);
		this.getContentPane().add(triggerOnComboBox, null);

		this.getContentPane().add(canTypeComboBox, null);

		this.getContentPane().add(errorTypeLabel, null);
		this.getContentPane().add(errorTypeComboBox, null);
        this.getContentPane().add(formatLabel, null);
        this.getContentPane().add(formatTypeComboBox, null);
		this.getContentPane().add(canTypeLabel, null);

		this.getContentPane().add(oKButton, null);
		this.getContentPane().add(cancelButton, null);
		normalTriggerEventPanel.add(value1Label, null);
		normalTriggerEventPanel.add(value2Label, null);
        normalTriggerEventPanel.add(idFromDataFormatTextFieldWithKeypadButton, null);
        normalTriggerEventPanel.add(idToDataFormatTextFieldWithKeypadButton, null);
        normalTriggerEventPanel.add(idLabel, null);
		normalTriggerEventPanel.add(idOperatorComboBox, null);
		normalTriggerEventPanel.add(toLabel, null);
        normalTriggerEventPanel.add(dlcDataFormatTextFieldWithKeypadButton1, null);
        normalTriggerEventPanel.add(dataLabel, null);
        normalTriggerEventPanel.add(dlcLabel, null);
		normalTriggerEventPanel.add(dataOperatorComboBox, null);
        normalTriggerEventPanel.add(dataFromDataFormatTextFieldWithKeypadButton, null);
		normalTriggerEventPanel.add(to2Label, null);
        normalTriggerEventPanel.add(dataToDataFormatTextFieldWithKeypadButton, null);
    }

	/**
	 *
	 *	Initialize the ui
	 *
	 */
	private void initialize()
	{
		// List contents are loaded before updateFrameUI because a non-editable JComboBox selects
		// only an item present in its list; a stored string missing from the list leaves the
		// selection as it was.
		setTitle("Elementary Trigger Settings");

		// Get the present selections
		TriggerSetupConfiguration config =
			VNMApp.getApplication().getTriggerSetupConfiguration();
		config.getNormalEventsVector();

		// Trigger on drop down setup
		VNMApp.getApplication().addItemsTo(triggerOnComboBox, TriggerSetupConstants.NORMAL_TRIGGER_ON_ELEMENTS);
        // Selecting this runs triggerOnComboBox_actionPerformed, which writes "Data Frame" into
        // slot 0 and runs validateFrameUI.
        triggerOnComboBox.setSelectedItem("Data Frame");

		// CAN Type combo box setup
		canTypeComboBox.addItem("Standard");
		// Adding "Standard" to the empty list selects it and runs canTypeComboBox_actionPerformed
		// before initializeDataFormatComponents has attached the keypad models, which is the case
		// the handler's null checks cover.
		canTypeComboBox.addItem("Extended");

		// Error Type combo box setup
		VNMApp.getApplication().addItemsTo(errorTypeComboBox, TriggerSetupConstants.ERROR_TYPE_ELEMENTS);

		// Both operator lists share the same item set, so the range check in validateToValue
		// applies to either.
		VNMApp.getApplication().addItemsTo(idOperatorComboBox, TriggerSetupConstants.OPERATORS);
		idOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(dataOperatorComboBox, TriggerSetupConstants.OPERATORS);
		dataOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        // format type combo box setup
        formatTypeComboBox.addItem("Hex");
        // As with the CAN type, adding the first item here runs the format handler before the
        // keypad models are attached.
        formatTypeComboBox.addItem("Binary");
        // Must run before updateFrameUI, which calls getModel().setData on every keypad field
        // without a null check.
        initializeDataFormatComponents();

        // Update UI based on defaults
		updateFrameUI();

		// Connections
		initializeConnections();
	}

	/**
	 *
	 *	If the scope info is XGA resolution, rescale the component bounds.
	 */
	private void checkXGA()
	{
		// Only the XVGA display rescales; otherwise the bounds from jbInit stay as they are.
		if (ScopeInfo.getScopeInfo().isXVGADisplay())
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

			// The panel and the five keypad fields go through the Panel form of the mapping and
			// every other component through the plain form; a component added to jbInit must also
			// be added here in the matching form or it keeps its 640-wide bounds.
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.normalTriggerEventPanel,
				normalTriggerEventPanel.getX(),normalTriggerEventPanel.getY(),
				normalTriggerEventPanel.getWidth(),normalTriggerEventPanel.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.idFromDataFormatTextFieldWithKeypadButton,
                idFromDataFormatTextFieldWithKeypadButton.getX(), idFromDataFormatTextFieldWithKeypadButton.getY(),
                idFromDataFormatTextFieldWithKeypadButton.getWidth(), idFromDataFormatTextFieldWithKeypadButton.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.dataFromDataFormatTextFieldWithKeypadButton,
                dataFromDataFormatTextFieldWithKeypadButton.getX(), dataFromDataFormatTextFieldWithKeypadButton.getY(),
                dataFromDataFormatTextFieldWithKeypadButton.getWidth(), dataFromDataFormatTextFieldWithKeypadButton.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.idToDataFormatTextFieldWithKeypadButton,
                idToDataFormatTextFieldWithKeypadButton.getX(), idToDataFormatTextFieldWithKeypadButton.getY(),
                idToDataFormatTextFieldWithKeypadButton.getWidth(), idToDataFormatTextFieldWithKeypadButton.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.dataToDataFormatTextFieldWithKeypadButton,
                dataToDataFormatTextFieldWithKeypadButton.getX(), dataToDataFormatTextFieldWithKeypadButton.getY(),
                dataToDataFormatTextFieldWithKeypadButton.getWidth(), dataToDataFormatTextFieldWithKeypadButton.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(this.dlcDataFormatTextFieldWithKeypadButton1,
                dlcDataFormatTextFieldWithKeypadButton1.getX(), dlcDataFormatTextFieldWithKeypadButton1.getY(),
                dlcDataFormatTextFieldWithKeypadButton1.getWidth(), dlcDataFormatTextFieldWithKeypadButton1.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.triggerOnLabel,
				triggerOnLabel.getX(),triggerOnLabel.getY(),
				triggerOnLabel.getWidth(),triggerOnLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.triggerOnComboBox,
				triggerOnComboBox.getX(),triggerOnComboBox.getY(),
				triggerOnComboBox.getWidth(),triggerOnComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.canTypeLabel,
				canTypeLabel.getX(),canTypeLabel.getY(),
				canTypeLabel.getWidth(),canTypeLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.canTypeComboBox,
				canTypeComboBox.getX(),canTypeComboBox.getY(),
				canTypeComboBox.getWidth(),canTypeComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.errorTypeLabel,
				errorTypeLabel.getX(),errorTypeLabel.getY(),
				errorTypeLabel.getWidth(),errorTypeLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.errorTypeComboBox,
				errorTypeComboBox.getX(),errorTypeComboBox.getY(),
				errorTypeComboBox.getWidth(),errorTypeComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.value1Label,
				value1Label.getX(),value1Label.getY(),
				value1Label.getWidth(),value1Label.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.value2Label,
				value2Label.getX(),value2Label.getY(),
				value2Label.getWidth(),value2Label.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.idLabel,
				idLabel.getX(),idLabel.getY(),
				idLabel.getWidth(),idLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataLabel,
				dataLabel.getX(),dataLabel.getY(),
				dataLabel.getWidth(),dataLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.toLabel,
				toLabel.getX(),toLabel.getY(),
				toLabel.getWidth(),toLabel.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.to2Label,
				to2Label.getX(),to2Label.getY(),
				to2Label.getWidth(),to2Label.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(this.dlcLabel,
                dlcLabel.getX(), dlcLabel.getY(),
                dlcLabel.getWidth(), dlcLabel.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(this.formatLabel,
                formatLabel.getX(), formatLabel.getY(),
                formatLabel.getWidth(), formatLabel.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(this.formatTypeComboBox,
                formatTypeComboBox.getX(), formatTypeComboBox.getY(),
                formatTypeComboBox.getWidth(), formatTypeComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.idOperatorComboBox,
				idOperatorComboBox.getX(),idOperatorComboBox.getY(),
				idOperatorComboBox.getWidth(),idOperatorComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataOperatorComboBox,
				dataOperatorComboBox.getX(),dataOperatorComboBox.getY(),
				dataOperatorComboBox.getWidth(),dataOperatorComboBox.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.oKButton,
				oKButton.getX(),oKButton.getY(),
				oKButton.getWidth(),oKButton.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(this.cancelButton,
				cancelButton.getX(),cancelButton.getY(),
				cancelButton.getWidth(),cancelButton.getHeight());
		}
	}

	/**
	 *
	 *	Initialize connections
	 *
	 */
	private void initializeConnections()
	{
		// Captured by the anonymous close listener, so it is declared final.
		final TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();

		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// Closing the window first saves the keypad text, as OK and Cancel do, then
					// reports -1 as the option.
					setDataToModelVector();
					aTriggerSetupConfiguration.setNormalOption(-1);

				}
			});

		// The frame listens only for this property; its own setNormalOption calls with 0, 2 or -1
		// can arrive back here and reload the controls if the configuration fires the change.
		aTriggerSetupConfiguration.addPropertyChangeListener("PropertyNormalOption", this);
	}

	private void initializeDataFormatComponents()
	{
		// Each keypad field gets its icon before its model and controller are attached.
		idFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		dataFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		idToDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		dataToDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		dlcDataFormatTextFieldWithKeypadButton1.setKeypadIcon();

		// One controller for all fields, but a new model for each field, so each field keeps its
		// own data, data type and title.
		controller = new DataFormatKeypadController();
        DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();

		idFromDataFormatTextFieldWithKeypadButton.setModel(model);
		idFromDataFormatTextFieldWithKeypadButton.setController(controller);
		// Both ID fields start with the data type "Standard", the same string as the first CAN
		// type item; canTypeComboBox_actionPerformed later replaces it with whichever CAN type is
		// selected.
		idFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Standard");
        // The title is set on the model object after setModel; it is the same object the field now
        // holds, so the title still applies.
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();

		dataFromDataFormatTextFieldWithKeypadButton.setModel(model);
		dataFromDataFormatTextFieldWithKeypadButton.setController(controller);
		// The two data fields use the "Data" type, which the CAN type handler never changes.
		dataFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();

        idToDataFormatTextFieldWithKeypadButton.setModel(model);
        idToDataFormatTextFieldWithKeypadButton.setController(controller);
        idToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Standard");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();

		dataToDataFormatTextFieldWithKeypadButton.setModel(model);
		dataToDataFormatTextFieldWithKeypadButton.setController(controller);
		dataToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();

        dlcDataFormatTextFieldWithKeypadButton1.setModel(model);
        dlcDataFormatTextFieldWithKeypadButton1.setController(controller);
        // The DLC field uses its own "Dlc" type; the format handler updates its format, but the
        // CAN type handler does not touch it.
        dlcDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Dlc");
        model.setTitle("DLC");

	}

	/**
	 *
	 * In response to a property change,
	 * run this task on the swing event dispatch thread
	 *
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce)
	{
		try
		{
			// A null event is ignored.
			if(pce != null)
			{
				final PropertyChangeEvent thisEvt = pce;
				// On the event thread the update runs at once; from any other thread it is queued
				// with invokeLater, so Swing components are touched only on the event thread.
				if(SwingUtilities.isEventDispatchThread() == true)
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

					// Yielding gives other threads, including the event thread, a chance to run;
					// it does not wait for the queued update.
					Thread.yield();
				}
			}
		}
		catch(Exception t)
		{
			// Prints only the class and method name, not the exception itself.
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	/**
	 *
	 * Process a property event and update this frame accordingly
	 *
	 * @param e The event
	 *
	 */
	final void processPropertyEvent(PropertyChangeEvent e)
	{
		try
		{
			String propName = e.getPropertyName();

			// A null property name makes equals throw, which the NullPointerException handler
			// below catches and prints.
			if(propName.equals("PropertyNormalOption"))
			{
				updateFrameUI();
			}
		}
		catch(NullPointerException ex)
		{
			ex.printStackTrace();
		}
	}

	public void updateFrameUI()
	{
		// Slots read here: 0 trigger on, 1 CAN type, 2 error type, 3 ID operator, 4 and 5 ID
		// values, 6 data operator, 7 and 8 data values, 9 format, 10 DLC. Each setSelectedItem
		// call also runs that combo box's handler, which writes the same value back into its slot.
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();

        // Format is set first so its handler pushes the format type into all five models before
        // their data is set below.
        formatTypeComboBox.setSelectedItem((String) normalEventsVector.get(9));

		// CAN type comes before the ID data so the ID models already carry the matching data type
		// when their values are set.
		canTypeComboBox.setSelectedItem((String) normalEventsVector.get(1));
		errorTypeComboBox.setSelectedItem((String) normalEventsVector.get(2));

		idOperatorComboBox.setSelectedItem((String) normalEventsVector.get(3));
		idFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) normalEventsVector.get(4));
		idToDataFormatTextFieldWithKeypadButton.getModel().setData((String) normalEventsVector.get(5));
		dataOperatorComboBox.setSelectedItem((String) normalEventsVector.get(6));
		dataFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) normalEventsVector.get(7));
		dataToDataFormatTextFieldWithKeypadButton.getModel().setData((String) normalEventsVector.get(8));
		dlcDataFormatTextFieldWithKeypadButton1.getModel().setData((String) normalEventsVector.get(10));
		// Set last because its handler runs validateFrameUI, which reads the error type and both
		// operators chosen above; for example slot 0 "ID" with slot 3 "Is In" ends in "EnableID"
		// with the upper ID field enabled.
		triggerOnComboBox.setSelectedItem((String) normalEventsVector.get(0));
	}

	/**
	 *
	 *	Show the frame based on the scope info.
	 *
	 */
	public void showFrame()
	{
		// Create the default location and size.
		boolean bXGADisplay = tek.swing.support.ScopeInfo.getScopeInfo().isXVGADisplay();

		// XVGA places the window at x 0 with its bottom at y 768 (459 + 309) and width 1024;
		// otherwise its bottom is at y 482 (244 + 238) and width 640.
		if (bXGADisplay)
		{
			setLocation(0,459);
			setSize(1024,309);
		}
		else
		{
			setLocation(0,244);
			setSize(640,238);
		}

		// Restore the frame if it is iconified.
		if (getState() != Frame.NORMAL)
		{
			// An iconified frame is restored before setVisible so the window actually appears.
			setState(Frame.NORMAL);
		}
		this.setVisible(true);
	}

	void canTypeComboBox_actionPerformed(ActionEvent e)
	{
		// Selected item is the new CAN type and is stored in slot 1.
		String canType = (String)canTypeComboBox.getSelectedItem();

		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		normalEventsVector.setElementAt(canType, 1);
        // Only the two ID fields follow the CAN type; the data and DLC fields keep their own data
        // types.
        DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setDataType(canType);
        }
        model = idToDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setDataType(canType);
        }
	}

	void errorTypeComboBox_actionPerformed(ActionEvent e)
	{
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		// Stores the selected error type, then re-runs validateFrameUI because under "Error Frame"
		// the error type decides whether the ID controls are enabled.
		normalEventsVector.setElementAt(errorTypeComboBox.getSelectedItem(), 2);
        validateFrameUI();
	}

	void idOperatorComboBox_actionPerformed(ActionEvent e)
	{
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		// Stores the ID operator, then re-validates so the upper ID field follows the new
		// operator.
		normalEventsVector.setElementAt(idOperatorComboBox.getSelectedItem(), 3);
        validateFrameUI();
	}

	void dataOperatorComboBox_actionPerformed(ActionEvent e)
	{
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		// Stores the data operator, then re-validates so the upper data field follows the new
		// operator.
		normalEventsVector.setElementAt(dataOperatorComboBox.getSelectedItem(), 6);
        validateFrameUI();
	}

	void cancelButton_actionPerformed(ActionEvent e)
	{
		// Cancel copies the keypad text into the vector just as OK does; only the reported option
		// differs, 2 here and 0 for OK.
		setDataToModelVector();

		// Report the cancel option
		VNMApp.getApplication().getTriggerSetupConfiguration().setNormalOption(2);

	}

	final void setDataToModelVector()
	{
		// Copy the entered values into the normal events vector
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		// Only the keypad-field slots 4, 5, 7, 8 and 10 are written here; the combo box slots were
		// already written by their handlers when the selection changed.
		normalEventsVector.setElementAt(idFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 4);
		normalEventsVector.setElementAt(idToDataFormatTextFieldWithKeypadButton.getModel().getData(), 5);
		normalEventsVector.setElementAt(dataFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 7);
		normalEventsVector.setElementAt(dataToDataFormatTextFieldWithKeypadButton.getModel().getData(), 8);
		normalEventsVector.setElementAt(dlcDataFormatTextFieldWithKeypadButton1.getModel().getData(), 10);
	}

	void oKButton_actionPerformed(ActionEvent e)
	{
		setDataToModelVector();

		// Report the OK option
		VNMApp.getApplication().getTriggerSetupConfiguration().setNormalOption(0);

	}

	private void validateFrameUI()
	{
		// Maps the trigger type to an enable mode and then applies the range rule to each
		// upper-value field in use. A trigger type matching no branch leaves every enabled state
		// as it was.
		String triggerOn = (String)triggerOnComboBox.getSelectedItem();

		if (triggerOn.equals("CAN Message"))
		{
			// "CAN Message" disables every editable control, including the format list.
			setEnabledComponents("DisableBoth");
		}
		else if (triggerOn.equals("ID"))
		{
			setEnabledComponents("EnableID");
			validateToValue((String)idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);

		}
		else if (triggerOn.equals("Data"))
		{
			setEnabledComponents("EnableData");
			validateToValue((String)dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
		}
		else if (triggerOn.equals("ID and Data"))
		{
			setEnabledComponents("EnableBoth");
			validateToValue((String)idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
			validateToValue((String)dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
		}
        else if (triggerOn.equals("Data Frame"))
        {
            // "Data Frame" enables ID, data and DLC; validateToValue then disables either upper
            // field whose operator is not a range.
            setEnabledComponents("EnableDLC");
            validateToValue((String)idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
            validateToValue((String)dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
        }
        else if (triggerOn.equals("Remote Frame"))
		{
			// "Remote Frame" uses the same ID-only mode as "ID".
			setEnabledComponents("EnableID");
			validateToValue((String)idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);

		}
		else if (triggerOn.equals("Error Frame"))
		{
			String errorType = (String)errorTypeComboBox.getSelectedItem();
			// For "Error Frame", only the "CRC", "Form" and "ACK" error types keep the ID controls
			// enabled; any other error type disables them all.
			if ((errorType.equals("CRC")) ||
				(errorType.equals("Form")) ||
				(errorType.equals("ACK")))
			{
				setEnabledComponents("EnableID");
				validateToValue((String)idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);

			}
			else
			{
				setEnabledComponents("DisableBoth");
			}
			// Re-enabled after either mode, because both "EnableID" and "DisableBoth" disable the
			// error type list.
			errorTypeComboBox.setEnabled(true);
		}
		else if (triggerOn.equals("Overload Frame"))
		{
			// "Overload Frame" disables everything, like "CAN Message".
			setEnabledComponents("DisableBoth");
		}

	}

	private void setEnabledComponents(String type)
	{
        // Format is enabled first and only the "DisableBoth" mode turns it off again.
        formatTypeComboBox.setEnabled(true);

		// The mode is compared with ==, which matches because every caller passes a string literal
		// and equal literals are the same interned object; a string built at runtime would match
		// no branch.
		if (type == "DisableBoth")
		{
            formatTypeComboBox.setEnabled(false);
			canTypeComboBox.setEnabled(false);
			errorTypeComboBox.setEnabled(false);
			idOperatorComboBox.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataOperatorComboBox.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);

		}
		else if (type == "EnableBoth")
		{
			// Both ID and data are enabled, but DLC and the error type are not.
			canTypeComboBox.setEnabled(true);
			errorTypeComboBox.setEnabled(false);
			idOperatorComboBox.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataOperatorComboBox.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
        }
		else if (type == "EnableID")
		{
			// ID only: CAN type and ID controls on, data and DLC off.
			canTypeComboBox.setEnabled(true);
			errorTypeComboBox.setEnabled(false);
			idOperatorComboBox.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataOperatorComboBox.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
        }
		else if (type == "EnableData")
		{
			// Data only: the CAN type list is disabled too, since it affects only the ID fields.
			canTypeComboBox.setEnabled(false);
			errorTypeComboBox.setEnabled(false);
			idOperatorComboBox.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataOperatorComboBox.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
        }
        else if (type == "EnableDLC")
        {
            // Every control except the error type list is enabled, DLC included.
            canTypeComboBox.setEnabled(true);
            errorTypeComboBox.setEnabled(false);
            idOperatorComboBox.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataOperatorComboBox.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(true);
        }
	}

    void formatTypeComboBox_actionPerformed(ActionEvent e)
    {
        // Stores the selected format in slot 9 and pushes it into each keypad model that exists;
        // the null checks cover the first item added in initialize, before models are attached.
        String type = (String)formatTypeComboBox.getSelectedItem();

        TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
        Vector normalEventsVector = config.getNormalEventsVector();
        normalEventsVector.setElementAt(type, 9);
        DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setFormatType(type);
        }
        model = dataFromDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setFormatType(type);
        }
        model = idToDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setFormatType(type);
        }
        model = dataToDataFormatTextFieldWithKeypadButton.getModel();
        if(model != null)
        {
            model.setFormatType(type);
        }
        model = dlcDataFormatTextFieldWithKeypadButton1.getModel();
        if(model != null)
        {
            model.setFormatType(type);
        }
    }

	private void validateToValue(String operator, DataFormatTextFieldWithKeypadButton button)
	{
		// A null operator, as when the operator list has no items yet, leaves the field's enabled
		// state as it was.
		if (operator != null)
		{
			// For example "Is In" enables the upper field for a range, while any other operator
			// disables it so only the single value is used.
			if (operator.equals("Is In") || operator.equals("Is Not In"))
			{
				button.setEnabled(true);
			}
			else
			{
				button.setEnabled(false);
			}
		}
	}

	void triggerOnComboBox_actionPerformed(ActionEvent e)
	{
		TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
		Vector normalEventsVector = config.getNormalEventsVector();
		// Stores the new trigger type in slot 0, then re-runs validateFrameUI to change which
		// controls are enabled.
		normalEventsVector.setElementAt(triggerOnComboBox.getSelectedItem(), 0);
        validateFrameUI();
	}


}
