/*
 * A Swing panel that shows minimum, maximum and average results for the Oscillator Tolerance and
 * Data Rate measurements in two titled groups, "Without Ack" and "With Ack", along with the
 * selected ID. The constructor lays out every component at fixed VGA coordinates. It then
 * subscribes the panel to the results-ready and results-clear properties of both measurements, and
 * rescales all bounds when the scope has an XGA display. Each incoming event is handled on the
 * Swing event dispatch thread. The handler fills the six fields from whichever measurement is
 * currently selected, or blanks them when results are cleared.
 */
package tek.apps.dso.tdsvnm.ui.navigation.results;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.NumberFormatter;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;
import tek.apps.dso.tdsvnm.meas.DataRateMeasurement;
import tek.apps.dso.tdsvnm.meas.OscillatorToleranceMeasurement;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekReadOnlyTextField;
import tek.util.NumberToScientificFormatter;

public class OscTolDataRateCommonResultsPanel extends JPanel
	implements PropertyChangeListener
{
	/**
	 * Fields without a suffix are placed in innerPanel, the "Without Ack" group; the matching
	 * fields ending in 1 are placed in innerPanel1, the "With Ack" group.
	 */
	private TekLabel avgLoadLabel = new TekLabel();
	private TekReadOnlyTextField maxLoadReadOnlyTextField = new TekReadOnlyTextField();
	private TekReadOnlyTextField minLoadReadOnlyTextField = new TekReadOnlyTextField();
	private TekLabel minLoadLabel = new TekLabel();
	private TekLabel maxLoadLabel = new TekLabel();
	private TekReadOnlyTextField avgLoadReadOnlyTextField = new TekReadOnlyTextField();
	private TekLabel avgLoadLabel1 = new TekLabel();
	private TekReadOnlyTextField maxLoadReadOnlyTextField1 = new TekReadOnlyTextField();
	private TekReadOnlyTextField minLoadReadOnlyTextField1 = new TekReadOnlyTextField();
	private TekLabel minLoadLabel1 = new TekLabel();
	private TekLabel maxLoadLabel1 = new TekLabel();
	private TekReadOnlyTextField avgLoadReadOnlyTextField1 = new TekReadOnlyTextField();
	private TekLabelledPanel innerPanel = new TekLabelledPanel();
	private TekLabelledPanel innerPanel1 = new TekLabelledPanel();
	/**
	 * idLabel is the fixed "ID:" caption, and idLabel1 beside it receives the trimmed selected ID
	 * whenever results are filled in.
	 */
	private TekLabel idLabel  = new TekLabel();
	private TekLabel idLabel1  = new TekLabel();


	/**
	 * The order of calls matters: checkXGA reads the bounds that jbInit sets, so it must run after
	 * it. Any exception is only printed, which can leave the panel partly built or not subscribed.
	 */
	public OscTolDataRateCommonResultsPanel()
	{
		super();
		try
		{
			jbInit();
			initialize();
			checkXGA();

		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}

	}


	/**
	 * Every position is an absolute VGA pixel rectangle because the layouts are null; for example,
	 * the "Without Ack" minimum field sits at x 66, y 21, with a size of 92 by 17, inside
	 * innerPanel.
	 */
	void jbInit() throws Exception
	{
		avgLoadReadOnlyTextField.setBounds( new Rectangle( 66, 64, 92, 17 ) );
		maxLoadLabel.setText( "Max:" );
		maxLoadLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		maxLoadLabel.setBounds( new Rectangle( 24, 43, 33, 17 ) );
		minLoadLabel.setBounds( new Rectangle( 24, 21, 33, 17 ) );
		minLoadLabel.setText( "Min:" );
		minLoadLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		minLoadReadOnlyTextField.setBounds( new Rectangle( 66, 21, 92, 17 ) );
		maxLoadReadOnlyTextField.setBounds( new Rectangle( 66, 43, 92, 17 ) );
		avgLoadLabel.setText( "Avg:" );
		avgLoadLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		avgLoadLabel.setBounds( new Rectangle( 24, 64, 33, 17 ) );
		// With no layout manager on this panel, the bounds given to innerPanel, innerPanel1 and
		// the ID labels decide where they appear.
		setLayout( null );
		avgLoadLabel1.setBounds( new Rectangle( 22, 62, 33, 17 ) );
		avgLoadLabel1.setHorizontalAlignment( SwingConstants.RIGHT );
		avgLoadLabel1.setText( "Avg:" );
		maxLoadReadOnlyTextField1.setBounds( new Rectangle( 65, 41, 92, 17 ) );
		minLoadReadOnlyTextField1.setBounds( new Rectangle( 65, 19, 92, 17 ) );
		minLoadLabel1.setHorizontalAlignment( SwingConstants.RIGHT );
		minLoadLabel1.setText( "Min:" );
		minLoadLabel1.setBounds( new Rectangle( 22, 19, 33, 17 ) );
		maxLoadLabel1.setBounds( new Rectangle( 22, 41, 33, 17 ) );
		maxLoadLabel1.setHorizontalAlignment( SwingConstants.RIGHT );
		maxLoadLabel1.setText( "Max:" );
		avgLoadReadOnlyTextField1.setBounds( new Rectangle( 65, 62, 92, 17 ) );
		innerPanel.setTitle( "Without Ack" );
		innerPanel.setBounds( new Rectangle( 34, 38, 189, 90 ) );
		innerPanel.setLayout( null );
		innerPanel1.setLayout( null );
		innerPanel1.setBounds( new Rectangle( 243, 37, 189, 90 ) );
		innerPanel1.setTitle( "With Ack" );
		idLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		idLabel.setText( "ID:" );
		idLabel.setBounds( new Rectangle( 192, 4, 33, 17 ) );
		idLabel1.setBounds( new Rectangle( 227, 4, 89, 17 ) );
		idLabel1.setHorizontalAlignment( SwingConstants.LEFT );

		innerPanel.add( maxLoadReadOnlyTextField, null );
		innerPanel.add( minLoadReadOnlyTextField, null );
		innerPanel.add( minLoadLabel, null );
		innerPanel.add( maxLoadLabel, null );
		innerPanel.add( avgLoadLabel, null );
		innerPanel.add( avgLoadReadOnlyTextField, null );
		add(idLabel1, null);
		add( idLabel, null );
		add( innerPanel1, null );
		innerPanel1.add( maxLoadReadOnlyTextField1, null );
		innerPanel1.add( minLoadReadOnlyTextField1, null );
		innerPanel1.add( minLoadLabel1, null );
		innerPanel1.add( maxLoadLabel1, null );
		innerPanel1.add( avgLoadLabel1, null );
		innerPanel1.add( avgLoadReadOnlyTextField1, null );
		add( innerPanel, null );


	}


	private void initialize()
	{
		initializeConnections();
	}

	/**
	 * Each measurement is looked up by its display name, and a null result skips registration for
	 * that measurement. A lookup that returns an object which is not a VNMPropertyChangeSupport
	 * throws, and the constructor catches it.
	 */
	private void initializeConnections()
	{
		VNMPropertyChangeSupport meas =
			(VNMPropertyChangeSupport) VNMApp.getApplication().getMeasurementsController().getMeasurement( "Oscillator Tolerance" );
		if ( meas != null )
		{
			// Only these two property names are subscribed, so processPropertyEvent sees no other
			// names from these sources.
			meas.addPropertyChangeListener( "PropResultsReady", this );
			meas.addPropertyChangeListener( "PropResultsClear", this );
		}
		meas = (VNMPropertyChangeSupport) VNMApp.getApplication().getMeasurementsController().getMeasurement( "Data Rate" );
		if ( meas != null )
		{
			meas.addPropertyChangeListener( "PropResultsReady", this );
			meas.addPropertyChangeListener( "PropResultsClear", this );
		}

	}

	/**
	 * This runs only on an XVGA display. The two group panels are rescaled through the panel
	 * variant of the mapper. Each child is rescaled from the x, y, width and height it currently
	 * has, so the result depends on the values jbInit set.
	 */
	private void checkXGA()
	{
		if ( ScopeInfo.getScopeInfo().isXVGADisplay() )
		{
			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();

			mapper.mapBoundsVGAToRescalledModifiedXGAPanel( innerPanel );
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel( innerPanel1 );

			mapper.mapBoundsVGAToRescalledModifiedXGA( minLoadLabel,
				minLoadLabel.getX(), minLoadLabel.getY(),
				minLoadLabel.getWidth(), minLoadLabel.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( maxLoadLabel,
				maxLoadLabel.getX(), maxLoadLabel.getY(),
				maxLoadLabel.getWidth(), maxLoadLabel.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( avgLoadLabel,
				avgLoadLabel.getX(), avgLoadLabel.getY(),
				avgLoadLabel.getWidth(), avgLoadLabel.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( idLabel,
				idLabel.getX(), idLabel.getY(),
				idLabel.getWidth(), idLabel.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( idLabel1,
				idLabel1.getX(), idLabel1.getY(),
				idLabel1.getWidth(), idLabel1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( minLoadReadOnlyTextField,
				minLoadReadOnlyTextField.getX(), minLoadReadOnlyTextField.getY(),
				minLoadReadOnlyTextField.getWidth(), minLoadReadOnlyTextField.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( maxLoadReadOnlyTextField,
				maxLoadReadOnlyTextField.getX(), maxLoadReadOnlyTextField.getY(),
				maxLoadReadOnlyTextField.getWidth(), maxLoadReadOnlyTextField.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( avgLoadReadOnlyTextField,
				avgLoadReadOnlyTextField.getX(), avgLoadReadOnlyTextField.getY(),
				avgLoadReadOnlyTextField.getWidth(), avgLoadReadOnlyTextField.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( minLoadLabel1,
				minLoadLabel1.getX(), minLoadLabel1.getY(),
				minLoadLabel1.getWidth(), minLoadLabel1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( maxLoadLabel1,
				maxLoadLabel1.getX(), maxLoadLabel1.getY(),
				maxLoadLabel1.getWidth(), maxLoadLabel1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( avgLoadLabel1,
				avgLoadLabel1.getX(), avgLoadLabel1.getY(),
				avgLoadLabel1.getWidth(), avgLoadLabel1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( minLoadReadOnlyTextField1,
				minLoadReadOnlyTextField1.getX(), minLoadReadOnlyTextField1.getY(),
				minLoadReadOnlyTextField1.getWidth(), minLoadReadOnlyTextField1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( maxLoadReadOnlyTextField1,
				maxLoadReadOnlyTextField1.getX(), maxLoadReadOnlyTextField1.getY(),
				maxLoadReadOnlyTextField1.getWidth(), maxLoadReadOnlyTextField1.getHeight() );

			mapper.mapBoundsVGAToRescalledModifiedXGA( avgLoadReadOnlyTextField1,
				avgLoadReadOnlyTextField1.getX(), avgLoadReadOnlyTextField1.getY(),
				avgLoadReadOnlyTextField1.getWidth(), avgLoadReadOnlyTextField1.getHeight() );


		}
	}


	/**
	 * A null event is ignored. On the dispatch thread the event is processed at once; any other
	 * thread queues it with invokeLater, so the fields are always updated on the Swing thread. The
	 * method is synchronized, but queued work runs later, outside the lock.
	 */
	public synchronized void propertyChange( PropertyChangeEvent pce )
	{
		try
		{
			if ( pce != null )
			{
				// The anonymous Runnable can capture only a final local, so the event is copied
				// into one here.
				final PropertyChangeEvent thisEvt = pce;
				if ( SwingUtilities.isEventDispatchThread() )
				{
					processPropertyEvent( thisEvt );
				}
				else
				{
					// Update the result fields on the event dispatch thread
					Runnable invokeThread = new Runnable()
					{
						public void run()
						{
							processPropertyEvent( thisEvt );
						}
					};
					SwingUtilities.invokeLater( invokeThread );
					// The yield is only a scheduling hint; the queued update may still not have
					// run when propertyChange returns.
					Thread.yield();
				}

			}
		}
		catch( Exception t )
		{
			// Only the class name is printed, so the exception's own message and stack trace are
			// lost.
			System.out.println( getClass().getName() + ( ".propertyChange:" ) );
		}
	}


	/**
	 * The event only chooses between filling and clearing the fields. The values themselves are
	 * read back from the measurement objects held by the controller.
	 */
	final void processPropertyEvent( PropertyChangeEvent e )
	{
		String propName = e.getPropertyName();
		String newValue = ( String ) e.getNewValue();

		NumberToScientificFormatter nf =  VNMApp.getApplication().getNumberToScientificFormatterFormatter();
		NumberFormatter nf1 = VNMApp.getApplication().getNumberFormatter();
		// This formatter comes from the application and is reset to "#.#####" on every call. That
		// gives at most five decimals, with no trailing zeros and no forced leading zero: 0.025 ×
		// 100 formats as "2.5", and 0.005 × 100 formats as ".5".
		nf1.setFormat(new DecimalFormat("#.#####"));

		// The default ID comes from getId. When the trigger selection is exactly "DPO-CAN",
		// getIdForFFIT replaces it.
		String selectedID = VNMApp.getApplication().getTriggerSetupConfiguration().getId();
		if( VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals( "DPO-CAN" ) )
		{
		    selectedID = VNMApp.getApplication().getTriggerSetupConfiguration().getIdForFFIT();
		}

		if ( propName.equals( "PropResultsReady" ) )
		{

			// The measurement shown is the one currently selected, not the one that fired the
			// event. A Data Rate event that arrives while Oscillator Tolerance is selected
			// therefore fills in tolerance values. If neither name matches, nothing changes.
			String selectedMeas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
			if ( selectedMeas.equals( "Oscillator Tolerance" ) )
			{

				OscillatorToleranceMeasurement meas = (
					OscillatorToleranceMeasurement ) VNMApp.getApplication().getMeasurementsController().getMeasurement( "Oscillator Tolerance" );
				try
				{
					// Tolerances are multiplied by 100 and suffixed with "%", so a minimum of
					// 0.0125 is shown as "1.25%".
					minLoadReadOnlyTextField.setText( nf1.valueToString( new Double( meas.getMinTolerance() * 100 ) ) + "%" );
					maxLoadReadOnlyTextField.setText( nf1.valueToString( new Double( meas.getMaxTolerance() * 100 ) ) + "%" );
					avgLoadReadOnlyTextField.setText( nf1.valueToString( new Double( meas.getAvgTolerance() * 100 ) ) + "%" );
					minLoadReadOnlyTextField1.setText( nf1.valueToString( new Double( meas.getMinToleranceWithAck() * 100 ) ) + "%" );
					maxLoadReadOnlyTextField1.setText( nf1.valueToString( new Double( meas.getMaxToleranceWithAck() * 100 ) ) + "%" );
					avgLoadReadOnlyTextField1.setText( nf1.valueToString( new Double( meas.getAvgToleranceWithAck() * 100 ) ) + "%" );
					// The ID is trimmed before display so that surrounding spaces do not shift the
					// left-aligned label.
					idLabel1.setText(selectedID.trim());
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
			else if ( selectedMeas.equals( "Data Rate" ) )
			{
				DataRateMeasurement meas = (
					DataRateMeasurement ) VNMApp.getApplication().getMeasurementsController().getMeasurement( "Data Rate" );
				try
				{

				     // Data rates use six digits on the application's scientific formatter. The
				     // count is put back to 4 at the end of this block, after all six fields and
				     // the ID are set.
				     nf.setNumberOfDigits(6);

					// The formatter's text is followed directly by "bps", with no separator added
					// here.
					minLoadReadOnlyTextField.setText( nf.stringForValue( meas.getMinDataRate() ) + "bps" );
					maxLoadReadOnlyTextField.setText( nf.stringForValue( meas.getMaxDataRate() ) + "bps" );
					avgLoadReadOnlyTextField.setText( nf.stringForValue( meas.getAvgDataRate() ) + "bps" );
					minLoadReadOnlyTextField1.setText( nf.stringForValue( meas.getMinDataRateWithAck() ) + "bps" );
					maxLoadReadOnlyTextField1.setText( nf.stringForValue( meas.getMaxDataRateWithAck() ) + "bps" );
					avgLoadReadOnlyTextField1.setText( nf.stringForValue( meas.getAvgDataRateWithAck() ) + "bps" );
					idLabel1.setText(selectedID.trim());
					nf.setNumberOfDigits(4);

				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}

			}

		}
		else if (propName.equals( "PropResultsClear" ) )
		{
			minLoadReadOnlyTextField.setText("");
			maxLoadReadOnlyTextField.setText("");
			avgLoadReadOnlyTextField.setText("");
			minLoadReadOnlyTextField1.setText("");
			maxLoadReadOnlyTextField1.setText("");
			avgLoadReadOnlyTextField1.setText("");

		}

	}


	/**
	 * The body is empty, so any action delivered here has no effect.
	 */
	void defineButton_actionPerformed( ActionEvent e )
	{

	}
}
