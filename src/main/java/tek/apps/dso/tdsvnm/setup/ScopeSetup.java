/*
 * Configures the oscilloscope for the Decoding, Bus Traffic, FastFrame, Wakeup Time and
 * Propagation Delay measurements, using proxies from ScopeProxyRegistry plus raw GPIB commands for
 * the pulse-width trigger. Each public scopeSetupFor method follows the same order: set the bus 2,
 * sensor-node and autoset flags on the common setup configuration, run checkAutoSetRequired and
 * performSetup, size the horizontal record, place the trigger from getLatencyValue, and finally
 * arm or wait. Between steps the sequencer's stop request is polled, and a stop ends the setup
 * early. In the no-acquisition state the scope is left alone apart from math definitions, and
 * reference sources skip horizontal and trigger changes. Some state persists between calls: the
 * remembered bus configuration that drives autoset, the Decoding trigger position, and the Wakeup
 * Time delay and horizontal offset.
 */
package tek.apps.dso.tdsvnm.setup;

import javax.swing.JOptionPane;

import tek.api.gpib.GpibDevice;
import tek.api.tds.waveform.ScopeWaveformImporter;
import tek.apps.dso.proxies.AcquisitionSystemInterface;
import tek.apps.dso.proxies.DisplaySystemInterface;
import tek.apps.dso.proxies.EdgeTriggerInterface;
import tek.apps.dso.proxies.HorizontalSystemInterface;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.TriggerSystemInterface;
import tek.apps.dso.proxies.VerticalSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.interfaces.Constants;
import tek.apps.dso.tdsvnm.interfaces.ScopeSetup_Interface;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.apps.dso.tdsvnm.ui.util.WakeupTimeIgnitionDialog;
import tek.apps.dso.tdsvnm.util.CommonControl;
import tek.apps.dso.tdsvnm.util.VNMException;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;

/**
 * This class contains the code for setting up the scope
 */
public class ScopeSetup implements ScopeSetup_Interface {
    /**
     * The proxies below are looked up once in initialize and reused by every setup method. They
     * stay null until the constructor has run.
     */
    private ScopeProxyRegistry registry = null;
    private EdgeTriggerInterface edgeTrigger = null;
    private VerticalSystemInterface verInterface = null;
    private HorizontalSystemInterface horInterface = null;
    private AcquisitionSystemInterface acqInterface = null;
    private TriggerSystemInterface trigInterface = null;
    private DisplaySystemInterface disInterface = null;
    private MeasurementSystemInterface measInterface = null;
    private ScopeWaveformImporter fieldImporter = null;
    private CommonSetupConfiguration commConfig = null;
    private CommonControl commonControl = null;
    private GpibDevice gpibDevice = null;
    /**
     * Frame count chosen for FastFrame. setFastFrameCount() writes it, and it is 1 when FastFrame
     * is not available.
     */
    private int fastFrameCount = 0;
    /**
     * Delay time read back from the scope after the Wakeup Time setup requests half the settling
     * latency. scopeSetupForWakeupTime has a local of the same name that shadows this field, so
     * only setDelayTime updates it.
     */
    private double delayTime = 0;
    /**
     * Horizontal offset set at the end of scopeSetupForWakeupTime to 10 percent of the scope's
     * acquisition duration.
     */
    private double hOffset = 0;
    private double latencyTimeOfATM1 = 0;
    /**
     * Bus configuration from the last checkAutoSetRequired call that got past its early returns. A
     * type or source that differs from these values triggers a new autoset.
     */
    private String probeType_Old = "";
    private String canType1_Old = "";
    private String canType2_Old = "";
    private String bus1Src_Old = "";
    private String bus2Src_Old = "";
    /**
     * Trigger position in percent, re-applied when Decoding follows another measurement. It starts
     * at 50 and is refreshed from the scope at the end of each Decoding setup that acquires.
     */
    private double trigPosForDecoding = 50.0;
    /**
     * Set true by a Decoding setup and cleared by every other setup, so back-to-back Decoding runs
     * keep the position already on the scope.
     */
    private boolean isLastMeasDecoding = false;
    /**
     * Selected state of Ch1 to Ch4 at indexes 0 to 3. saveChannelState captures it before autoset
     * and recallChannelState turns those channels back on afterwards.
     */
    private boolean[] liveChannelState;
    /**
     * Record length, horizontal scale, trigger type and edge source saved together with the
     * channel states and restored once autoset has finished.
     */
    private int recordLengthOld = 500;
    private double horizontalScaleOld = 0.0;
    private String triggerChannelOld = "";
    private String triggerType;
    /**
     * Dialog box for wake up time
     */
    private WakeupTimeIgnitionDialog ignitionDialog =
        new WakeupTimeIgnitionDialog();

    /**
     * This method will intialize all the proxies and variables
     */
    private void initialize() {
        // Runs once from the constructor, so every setup method relies on these lookups having
        // completed.
        VNMApp app = VNMApp.getApplication();
        registry = ScopeProxyRegistry.getRegistry();
        edgeTrigger = registry.getEdgeTriggerProxy();
        verInterface = registry.getVerticalSystemProxy();
        horInterface = registry.getHorizontalSystemProxy();
        acqInterface = registry.getAcquisitionSystemProxy();
        trigInterface = registry.getTriggerSystemProxy();
        disInterface = registry.getDisplaySystemProxy();
        measInterface = registry.getMeasurementSystemProxy();
        commConfig = app.getCommonSetupConfiguration();
        commonControl = app.getCommonControl();
        gpibDevice = registry.getGpibDevice();
        // The size is set before checkXGA, so on an XGA display the mapping rescales these bounds.
        ignitionDialog.setSize(295, 63);
        checkXGA();
        // Four slots, one per channel. On a two-channel scope, saveChannelState leaves Ch3 and Ch4
        // false.
        liveChannelState = new boolean[4];
    }

    /**
     * Constructor for ScopeSetup. This class contains the code for setting up the scope
     */
    public ScopeSetup() {
        initialize();
    }

    /**
     * This method returns the latency to be included in the acquisition for
     * the given data rate, using the measured value when the data rate is
     * tabulated and a polynomial approximation otherwise.
     * @param dataRate - double value of the data rate
     * @return double
     */
    private double getLatencyValue(double dataRate) {
        double latency = 0;
        boolean polRequired = true;
        // The default segment is the last polynomial row, which is used when no tabulated rate
        // exceeds dataRate.
        int val = Constants.LATENCY_POLYNOMIAL.length - 1;

        // Scanning in index order, an exact match takes the measured latency. The first entry
        // larger than dataRate selects the segment just below it and ends the scan.
        for (int index = 0; index < Constants.DATA_RATE_FOR_LATENCY.length;
                index++) {
            if (Constants.DATA_RATE_FOR_LATENCY[index] == dataRate) { //data rate match found
                latency = Constants.MEASURED_LATENCY[index];
                polRequired = false;
            } else if (Constants.DATA_RATE_FOR_LATENCY[index] > dataRate) { //first tabulated data rate above the given one
                // This is the segment that starts at the previous tabulated rate. A rate below the
                // first entry gives -1, which is clamped to 0 below.
                val = index - 1;

                break;
            }
        }

        if (polRequired == true) {
            //will use polinomial approximation
            if (val < 0) {
                val = 0;
            }

            // Horner evaluation of a cubic in r = dataRate - DATA_RATE_FOR_LATENCY[val]: ((c0*r +
            // c1)*r + c2)*r + c3. With r = 0 the result is simply c3.
            latency = Constants.LATENCY_POLYNOMIAL[val][0];
            double rateOffset = dataRate - Constants.DATA_RATE_FOR_LATENCY[val];

            for (int index = 1; index < 4; index++) {
                latency = (rateOffset * latency) +
                    Constants.LATENCY_POLYNOMIAL[val][index];
            }
        }

        // Stored before the message-top term is added, so getLatencyTimeOfATM1 returns the table
        // or polynomial value alone.
        latencyTimeOfATM1 = latency;

        //add the top of the message as latency will include the ATM1 initial latency
        latency += (199 / dataRate);

        // Example: a latency of 0.001 with dataRate 100000 returns 0.001 + 199 / 100000 = 0.00299.
        return latency;
    }

    /**
     * This method optimizes the hScale and record length based on user
     * requirements and scope's capabilities. This method is invoked only
     * for decoding measurement.
     * @exception VNMException
     */
    public void scopeSetupForDecoding() throws VNMException {
        double trigPosition = 0;
        double trigPositionOld = 0;
        double latency = 0;
        VNMApp app = VNMApp.getApplication();
        double dataRate = app.getCommonConfiguration().getBus1DataRate();

        // When the bus 2 type is not "None", the faster of the two bus data rates sets the
        // duration and sample rate below.
        if (!app.getCommonConfiguration().getBus2Type().equals("None")) {
            if (dataRate < app.getCommonConfiguration().getBus2DataRate()) {
                dataRate = app.getCommonConfiguration().getBus2DataRate();
            }
        }

        // Example: at dataRate 100000 the wanted span is 0.06 and the minimum sample rate is
        // 800000, which is eight samples per 1/dataRate interval.
        double acqDuration = 6000 / dataRate;
        boolean liveSrc = false;
        double minSampleRate = 8 * dataRate;
        String triggerSrc = app.getTriggerSetupConfiguration()
                               .getTriggerInSource();
        String analysis = app.getTriggerSetupConfiguration().getAnalysisType();

        // Timing analysis fixes the sample-rate floor at 2E07, whatever the data rate.
        if (analysis.equalsIgnoreCase("Timing")) {
            minSampleRate = 2E07;
        }

        latency = getLatencyValue(dataRate);

        // Puts the bus 2, sensor-node and autoset flags on commConfig before checkAutoSetRequired
        // and performSetup run.
        setRequiredBusSrs();

        if (isStopRequested()) {
            return;
        }

        // Autoset runs here when the bus configuration changed. The autoset-required flag is then
        // cleared before performSetup.
        checkAutoSetRequired();
        commConfig.setIsAutosetRequired(false);
        commConfig.performSetup();

        if (isStopRequested()) {
            return;
        }

        // Any FastFrame mode left by an earlier FastFrame setup is switched off. The saved trigger
        // position is restored only when the previous setup was not Decoding.
        horInterface.setFastframeState("OFF");
        if (isLastMeasDecoding != true) {
            horInterface.setPosition(trigPosForDecoding);
        }

        isLastMeasDecoding = true;

        // Without acquisition, only the math waveforms for differential sources are defined, for
        // bus 1 and bus 2.
        if (VNMApp.getApplication().getSequencer().isNoAcqState()) {
            turnOnMathIfRequired(true);
        }

        checkCANnodeSensorRequired();
        // The trigger position uses the latency computed here, after performSetup and the
        // sensor-source step.
        latency = getLatencyValue(dataRate);

        // Reference sources need no horizontal or trigger changes, so this block is skipped for
        // them.
        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (!commConfig.isRefSource(commConfig.getBus1Src())) {
                // The horizontal settings change only when the scope's span is shorter than
                // acqDuration or its sample rate is below minSampleRate.
                if (checkWhetherHorizontalSettingRequired(acqDuration,
                            dataRate, minSampleRate)) {
                    setRequiredAcqDuration(acqDuration, dataRate,
                        minSampleRate);
                }

                if (VNMApp.getApplication().getCommonConfiguration()
                              .getBus1Type().equalsIgnoreCase("LIN")) {
                    acqDuration = horInterface.getAcqDuration();
                    // Trigger position in percent of the record: a latency of 0.003 over a 0.06
                    // span gives 5 percent. If the scope's current position is larger, that
                    // position is kept instead.
                    trigPosition = (latency * 100) / acqDuration;
                    trigPositionOld = horInterface.getPosition();

                    if (trigPositionOld > trigPosition) {
                        trigPosition = trigPositionOld;
                    }

                    // LIN triggers on the bus 1 source itself rather than on the configured
                    // trigger input.
                    triggerSrc = VNMApp.getApplication()
                                         .getCommonConfiguration().getBus1Source();
                    setTriggerSrc(triggerSrc, trigPosition);
                } else {
                    acqDuration = horInterface.getAcqDuration();
                    trigPosition = (latency * 100) / acqDuration;
                    trigPositionOld = horInterface.getPosition();

                    if (trigPositionOld > trigPosition) {
                        trigPosition = trigPositionOld;
                    }

                    setTriggerSrc(triggerSrc, trigPosition);
                }

                if (commConfig.isLiveSource(commConfig.getBus1Src()) ||
                        commConfig.isLiveSourceMath(commConfig.getBus1Src())) {
                    liveSrc = true;
                }

                // Waits twice for a span of acqDuration times 1000. For a 0.06 span that is
                // delay(60) each time.
                commConfig.delay((int) (acqDuration * 1000));
                commConfig.delay((int) (acqDuration * 1000));
            }

            // Read back so that the next Decoding run after a different measurement restores the
            // position the scope actually used.
            trigPosForDecoding = horInterface.getPosition();
        }
    }

    /**
     * To check whether horizontal setting is required or not.
     * @param acqDuration
     * @param dataRate
     * @param minSampleRate
     */
    private boolean checkWhetherHorizontalSettingRequired(double acqDuration,
        double dataRate, double minSampleRate) {
        // Returns true when either the span is too short or the sample rate is too low. For
        // example, a 0.1 span at 500000 against 0.06 and 800000 returns true on the sample-rate
        // test.
        boolean retValue = false;
        double scopeAcqDuration = horInterface.getAcqDuration();
        double sampleRate = horInterface.getSampleRate();

        if (scopeAcqDuration < acqDuration) {
            retValue = true;
        } else if (sampleRate < minSampleRate) {
            retValue = true;
        }

        return retValue;
    }

    /**
     * Set trigger source on the scope.
     * @param triggerSrc
     * @param trigPosition
     */
    private void setTriggerSrc(String triggerSrc, double trigPosition) {
        // The edge trigger and horizontal position are changed only for ATM-1 trigger selection or
        // a LIN bus. Otherwise this method leaves the scope as it is.
        if ((VNMApp.getApplication().getCommonConfiguration()
                        .getTriggerSelection().equals("ATM-1")) ||
                VNMApp.getApplication().getCommonConfiguration().getBus1Type()
                          .equalsIgnoreCase("LIN")) {
            // Maps the UI name "Aux IN" to the name passed to the edge trigger proxy.
            if (triggerSrc.equalsIgnoreCase("Aux IN")) {
                triggerSrc = "Auxiliary";
            }

            // Each setting is written only when the scope reports a different value.
            if (!trigInterface.getMainTriggerType().equalsIgnoreCase("EDGE")) {
                trigInterface.setMainTriggerType("EDGE");
            }

            if (!edgeTrigger.getSource("MAIN").equalsIgnoreCase(triggerSrc)) {
                edgeTrigger.setSource("MAIN", triggerSrc);
            }

            if (!edgeTrigger.getSlope("MAIN").equalsIgnoreCase("RISE")) {
                edgeTrigger.setSlope("MAIN", "RISE");
            }

            // The level 1.5 and the rising slope are fixed. The horizontal position is applied
            // last.
            trigInterface.setMainLevel(1.5);
            horInterface.setPosition(trigPosition);
        }
    }

    /**
     * This method does the scope setup for Bus Traffic measurement
     * @exception VNMException
     */
    public void scopeSetupForBusTraffic() throws VNMException {
        double trigPositionOld = 0;
        double latency = 0;
        double trigPosition = 50;
        VNMApp app = VNMApp.getApplication();
        double dataRate = app.getCommonConfiguration().getBus1DataRate();
        // The span is fixed at 1.0 whatever the data rate, while the minimum sample rate still
        // scales as 8 * dataRate.
        double acqDuration = 1.0;
        boolean liveSrc = false;
        double minSampleRate = 8 * dataRate;
        isLastMeasDecoding = false;
        // Bus Traffic uses bus 1 only, without the sensor node, and requests autoset ahead of the
        // check.
        commConfig.setIsBus2Required(false);
        commConfig.setIsSensorNodeRequired(false);
        commConfig.setIsAutosetRequired(true);

        if (isStopRequested()) {
            return;
        }

        checkAutoSetRequired();
        commConfig.setIsAutosetRequired(false);
        commConfig.performSetup();

        if (isStopRequested()) {
            return;
        }

        latency = getLatencyValue(dataRate);
        horInterface.setFastframeState("OFF");

        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (!commConfig.isRefSource(commConfig.getBus1Src())) {
                // Unlike Decoding, the horizontal settings are applied here without first checking
                // the scope's current span and rate.
                setRequiredAcqDuration(acqDuration, dataRate, minSampleRate);

                String triggerSrc = app.getTriggerSetupConfiguration()
                                           .getTriggerInSource();
                acqDuration = horInterface.getAcqDuration();
                trigPosition = (latency * 100) / acqDuration;
                trigPositionOld = horInterface.getPosition();

                if (trigPositionOld > trigPosition) {
                    trigPosition = trigPositionOld;
                }

                setTriggerSrc(triggerSrc, trigPosition);

                if (commConfig.isLiveSource(commConfig.getBus1Src()) ||
                        commConfig.isLiveSourceMath(commConfig.getBus1Src())) {
                    liveSrc = true;
                }

                commConfig.delay((int) (acqDuration * 1000));
            }
        }

        // In the no-acquisition state, only the bus 1 math waveform is defined.
        if (VNMApp.getApplication().getSequencer().isNoAcqState()) {
            turnOnMathIfRequired(false);
        }
    }

    /**
     * Sets the horizontal scale and record length so that the acquisition
     * covers the given duration at the minimum sample rate, within the
     * scope's maximum record length.
     * @param acqDuration
     * @param dataRate
     * @param minSampleRate
     */
    private void setRequiredAcqDuration(double acqDuration, double dataRate,
        double minSampleRate) {
        // The record spans ten scale units, so hScale is a tenth of the wanted span and
        // recordLength = hScale * 10 * sampleRate.
        double hScale = acqDuration / 10.0;
        double sampleRate = 0.0;
        int recordLength = (int) minSampleRate;
        int maxRecordLength = ApplicationInputs.MAX_REC_LENGTH;
        double maxHScale = 0.0;
        // Requesting MAX_REC_LENGTH and reading it back gives the largest length the scope
        // accepts. A reading above the constant is replaced by half of the constant.
        horInterface.setRecordLength(maxRecordLength);
        maxRecordLength = horInterface.getRecordLength();

        if (maxRecordLength > ApplicationInputs.MAX_REC_LENGTH) {
            maxRecordLength = ApplicationInputs.MAX_REC_LENGTH / 2;
        }

        // Example: with minSampleRate 800000 and a maximum of 20000 points, maxHScale = 20000 /
        // 8000000 = 0.0025. A wanted span of 0.06 (hScale 0.006) is therefore cut to 0.0025 and
        // 20000 points.
        maxHScale = maxRecordLength / (10.0 * minSampleRate);

        if (maxHScale < hScale) {
            hScale = maxHScale;
        }

        // The record length is recomputed from the possibly reduced scale, so the requested
        // density stays at minSampleRate.
        recordLength = (int) (hScale * 10 * minSampleRate);
        horInterface.setRecordLength(recordLength);
        horInterface.setScale(hScale);
        sampleRate = horInterface.getSampleRate();

        // There are up to two corrective passes when the scope reports too low a sample rate. Each
        // pass doubles the record length if that still fits the maximum; otherwise it cuts the
        // scale to a third, and the first pass also halves the record length.
        if (sampleRate < minSampleRate) {
            hScale = horInterface.getScale();
            recordLength = horInterface.getRecordLength();

            if ((2 * recordLength) <= maxRecordLength) {
                recordLength = 2 * recordLength;
            } else {
                hScale = hScale / 3.0;
                recordLength = (int) ((double) recordLength / 2.0);
            }

            horInterface.setRecordLength(recordLength);

            horInterface.setScale(hScale);

            sampleRate = horInterface.getSampleRate();

            if (sampleRate < minSampleRate) {
                hScale = horInterface.getScale();
                recordLength = horInterface.getRecordLength();

                if ((2 * recordLength) <= maxRecordLength) {
                    recordLength = 2 * recordLength;
                } else {
                    hScale = hScale / 3.0;
                }

                horInterface.setRecordLength(recordLength);
                horInterface.setScale(hScale);
            }
        }
    }

    /**
     * This method does the scope setup for FastFrame measurement
     * @exception VNMException
     */
    public void scopeSetupForFastFrame() throws VNMException {
        VNMApp app = VNMApp.getApplication();
        double dataRate = app.getCommonConfiguration().getBus1DataRate();
        // The span equals the latency itself: 0.002 gives a scale of 0.0002.
        double acqDuration = getLatencyValue(dataRate);
        double hScale = acqDuration / 10.0;
        // FastFrame frames need at least 2E07 samples per second, regardless of the data rate.
        double requiredSampleRate = 2E07;
        isLastMeasDecoding = false;
        int frameCount = 1;
        int maxRecordLength = ApplicationInputs.MAX_REC_LENGTH;
        String busSrc = "";
        commConfig.setIsBus2Required(false);
        commConfig.setIsSensorNodeRequired(false);

        if (isStopRequested()) {
            return;
        }

        checkAutoSetRequired();
        commConfig.setIsAutosetRequired(false);
        commConfig.performSetup();

        if (isStopRequested()) {
            return;
        }

        int maxFrameCount = ApplicationInputs.MAX_FASTFRAME_COUNT;

        if (VNMApp.getApplication().getSequencer().isNoAcqState()) {
            turnOnMathIfRequired(false);
        }

        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (!commConfig.isRefSource(commConfig.getBus1Src())) {
                // Without FastFrame, setRequiredAcqDuration sizes one long acquisition of 3600.0
                // at 2E07 samples per second, which caps it at the maximum record length.
                if (!VNMApp.getApplication().getApplicationInputs()
                               .getIsFastFrameAvilable()) {
                    acqDuration = 3600.0;
                    setRequiredAcqDuration(acqDuration, dataRate,
                        requiredSampleRate);

                    double trigPosition = 50;
                    double latency = 0;
                    latency = getLatencyValue(dataRate);
                    acqDuration = horInterface.getAcqDuration();
                    // The trigger position is the latency's share of the scope's actual span. Here
                    // it is not compared with the current position as Decoding does.
                    trigPosition = (latency * 100) / acqDuration;

                    String triggerSrc = app.getTriggerSetupConfiguration()
                                               .getTriggerInSource();
                    setTriggerSrc(triggerSrc, trigPosition);

                    commConfig.delay((int) (acqDuration * 1000));
                } else {
                    // Probes the scope's maximum record length the same way as
                    // setRequiredAcqDuration.
                    horInterface.setRecordLength(maxRecordLength);
                    maxRecordLength = horInterface.getRecordLength();

                    if (maxRecordLength > ApplicationInputs.MAX_REC_LENGTH) {
                        maxRecordLength = ApplicationInputs.MAX_REC_LENGTH /
                            2;
                    }

                    // Example: 2E07 * 0.002 gives 40000 points per frame.
                    int recordLength = (int) Math.ceil(requiredSampleRate *
                            acqDuration);
                    horInterface.setFastframeState("ON");
                    horInterface.setRecordLength(recordLength);
                    horInterface.setScale(hScale);

                    // A resolution coarser than 1 / 2E07 (50 ns) means the sample rate fell short,
                    // so the record length is doubled at the same scale.
                    if (horInterface.getResolution() > (1 / requiredSampleRate)) {
                        recordLength = recordLength * 2;
                        horInterface.setRecordLength(recordLength);
                        horInterface.setScale(hScale);
                    }

                    // The frame count is how many records of the current length fit into the
                    // maximum record length, capped at MAX_FASTFRAME_COUNT. For example, 1000000 /
                    // 40000 = 25.
                    frameCount = (int) Math.ceil(maxRecordLength /
                            horInterface.getRecordLength());

                    if (frameCount > maxFrameCount) {
                        frameCount = maxFrameCount;
                    }

                    horInterface.setFastframeCount(frameCount);

                    double trigPosition = 50;
                    double latency = 0;
                    latency = getLatencyValue(dataRate);
                    acqDuration = horInterface.getAcqDuration();
                    trigPosition = (latency * 100) / acqDuration;

                    String triggerSrc = app.getTriggerSetupConfiguration()
                                               .getTriggerInSource();
                    setTriggerSrc(triggerSrc, trigPosition);

                    commConfig.delay((int) (acqDuration * 1000));
                }
            }
        }

        // With a reference source or no acquisition, FastFrame is only switched on when available,
        // and the frame settings are left unchanged.
        if (commConfig.isRefSource(commConfig.getBus1Src()) ||
                VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (VNMApp.getApplication().getApplicationInputs()
                          .getIsFastFrameAvilable()) {
                horInterface.setFastframeState("ON");
            }
        }
    }

    /**
     * This method sets the fast frame count in scope.
     */
    public void setFastFrameCount() {
        if (VNMApp.getApplication().getApplicationInputs()
                      .getIsFastFrameAvilable()) { //get number of segments

            int frameCount = 10;
            int maxFrameCount = ApplicationInputs.MAX_FASTFRAME_COUNT;
            String busSrc = commConfig.getBus1Src();

            // Asks the scope to select up to MAX_FASTFRAME_COUNT frames for the bus source, then
            // stores the count the scope reports.
            horInterface.setFastframeSelected(busSrc, maxFrameCount);
            frameCount = horInterface.getFastframeSelected(busSrc);

            this.setFastFrameCount(frameCount);

            // For reference sources, the reported count is also written as the FastFrame count.
            if (commConfig.isRefSource(commConfig.getBus1Src())) {
                horInterface.setFastframeCount(frameCount);
            }
        } else {
            // Without FastFrame support, the mode is switched off and the stored count falls back
            // to 1.
            horInterface.setFastframeState("OFF");
            this.setFastFrameCount(1);
        }
    }

    /**
     * This method does the scope setup for Wakeup Time measurement
     * @exception VNMException
     */
    public void scopeSetupForWakeupTime() throws VNMException {
        VNMApp app = VNMApp.getApplication();
        double dataRate = app.getCommonConfiguration().getBus1DataRate();
        double scale = 1;
        double verticalPosition = -2.5;
        double delayTime = app.getWakeupTimeConfiguration()
                              .getSettlingLatencyTime();
        double triggerLevel = app.getWakeupTimeConfiguration()
                                   .getTriggerLevel();
        double trigPosition = 10;
        isLastMeasDecoding = false;

        String triggerSrc = app.getTriggerSetupConfiguration()
                               .getTriggerInSource();
        String triggerSlope = app.getWakeupTimeConfiguration()
                                 .getTriggerSlope();
        // The span covers half the settling latency plus 2000 / dataRate. For example, 0.2 and
        // 100000 give 0.1 + 0.02 = 0.12.
        double acqDuration = (delayTime / 2.0) + 2000 / dataRate;
        double minSampleRate = 8 * dataRate;
        commConfig.setIsBus2Required(false);
        commConfig.setIsSensorNodeRequired(false);
        // Wakeup Time never autosets, and checkAutoSetRequired is not called on this path.
        commConfig.setIsAutosetRequired(false);

        if (isStopRequested()) {
            return;
        }

        commConfig.performSetup();

        if (isStopRequested()) {
            return;
        }

        String channel = commConfig.getBus1Src();

        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            // commonSetup is applied to the bus 1 channel only when acquiring.
            commConfig.commonSetup(channel);
        }

        if (isStopRequested()) {
            return;
        }

        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (commConfig.isLiveSource(channel)) {
                turnOnSrc(triggerSrc);

                app.getWakeupTimeConfiguration();

                if (triggerSlope == "Fall") {
                    verticalPosition = -2.5;
                }

                // The trigger channel's scale is a quarter of the trigger level at position -2.5.
                // For example, a level of 2.0 gives a scale of 0.5.
                scale = triggerLevel / 4.0;
                verticalSetup(triggerSrc, scale, verticalPosition);
                scale = 1;
                verticalPosition = -2.5;

                // The bus channel is then reset to scale 1 at position -2.5, or +2.5 for
                // CAN-DW-LH.
                if (VNMApp.getApplication().getCommonConfiguration()
                              .getBus1Type().equalsIgnoreCase("CAN-DW-LH")) {
                    verticalPosition = 2.5;
                }

                verticalSetup(channel, scale, verticalPosition);
            }

            // For a source that is neither live nor reference, the user sets the vertical scale by
            // hand. Any answer other than OK (0) stops sequencing, and the later isStopRequested
            // checks pick that up.
            if (!commConfig.isLiveSource(channel) &&
                    !commConfig.isRefSource(channel)) {
                int i = JOptionPane.showConfirmDialog(VNMMasterPanel.getVNMMasterPanel(),
                        "Do the Vertical setting on the scope.\n Press OK when verticle setting is done.",
                        "Vertical Setting", JOptionPane.OK_CANCEL_OPTION);

                if (i != 0) {
                    VNMApp.getApplication().getSequencer().stopSequencing();
                }

                if (!VNMApp.getApplication().getCommonConfiguration()
                                 .getBus1Type().equalsIgnoreCase("CAN-SW")) {
                    turnOnSrc(VNMApp.getApplication()
                                    .getPreferencesConfiguration()
                                    .getBus1MathDestination());
                }
            }

            if (!commConfig.isRefSource(channel)) {
                // The delay is half the settling latency with the reference point at 10 percent.
                // The delay the scope actually applied is read back and stored in the field.
                horInterface.setDelayMode("ON");
                horInterface.setDelayTime(delayTime / 2.0);
                edgeTrigger.setSource("MAIN", triggerSrc);
                edgeTrigger.setSlope("MAIN", triggerSlope);
                trigInterface.setMainLevel(triggerLevel);
                horInterface.setDelayRefPoint(10.0);
                delayTime = horInterface.getDelayTime();
                setDelayTime(delayTime);
                setRequiredAcqDuration(acqDuration, dataRate, minSampleRate);

                if (isStopRequested()) {
                    return;
                }

                // The dialog stays up while triggerSetup(true) arms a single sequence and waits.
                // If the wait fails, triggerSetup hides the dialog itself before throwing.
                ignitionDialog.showDialog();
                triggerSetup(true);
                ignitionDialog.hideDialog();

                if (isStopRequested()) {
                    return;
                }
            }
        }

        // The offset is 10 percent of the scope's span, e.g. 0.12 gives 0.012. It is set even for
        // reference sources and no-acquisition runs.
        setHOffset((horInterface.getAcqDuration() * trigPosition) / 100.0);
    }

    /**
     * Sets the offset of the channel, then its position and scale
     * @param channel
     * @param scale
     * @param verticalPosition
     * @param offset
     */
    private void verticalSetup(String channel, double scale,
        double verticalPosition, double offset) {
        // The offset is written first and given a 500 wait before the position and scale are set.
        verInterface.setOffsetForChannel(channel, offset);
        commConfig.delay(500);
        verticalSetup(channel, scale, verticalPosition);
    }

    /**
     * Sets the position and scale of the channel, waiting after each change
     * @param channel
     * @param scale
     * @param verticalPosition
     */
    private void verticalSetup(String channel, double scale,
        double verticalPosition) {
        // Each change is followed by a 1000 wait. A stop request between steps returns early, so
        // the later settings are not applied.
        verInterface.setPositionForChannel(channel, verticalPosition);

        if (isStopRequested()) {
            return;
        }

        commConfig.delay(1000);

        if (isStopRequested()) {
            return;
        }

        verInterface.setScaleForChannel(channel, scale);

        if (isStopRequested()) {
            return;
        }

        commConfig.delay(1000);

        if (isStopRequested()) {
            return;
        }
    }

    /**
     * Start the FSM on the hardware
     * @exception VNMException
     */
    public void startFSM() throws VNMException {
        boolean startFSM = false;
        String meas = VNMApp.getApplication().getMeasurementsController()
                            .getSelectedMeasurement().getName();

        // The hardware FSM starts for Decoding on buses whose type does not start with "LIN", and
        // for Oscillator Tolerance, Data Rate, Eye Diagram and Bus Traffic. Any other measurement
        // skips it.
        if (meas.equalsIgnoreCase("Decoding")) {
            if (!VNMApp.getApplication().getCommonConfiguration().getBus1Type()
                           .startsWith("LIN")) {
                startFSM = true;
            }
        } else if (meas.equals("Oscillator Tolerance") ||
                meas.equals("Data Rate") || meas.equals("Eye Diagram") ||
                meas.equals("Bus Traffic")) {
            startFSM = true;
        }

        if (startFSM == true) {
            // A 2000 wait comes before the hardware start.
            commConfig.delay(2000);
            VNMApp.getApplication().getHWController().startFSM();
        }
    }

    /**
     * This method does the trigger setup
     * @param liveSrc
     * @exception VNMException
     */
    public void triggerSetup(boolean liveSrc) throws VNMException {
        VNMApp.getApplication().getSequencer()
              .communicateStateToUI("Acquiring Data");

        AcquisitionSystemInterface acqProxy = ScopeProxyRegistry.getRegistry()
                                                                .getAcquisitionSystemProxy();
        // commonAcquisition runs on every call. The arming below happens only for a live source.
        commonControl.commonAcquisition();

        if (liveSrc == true) {
            // Acquisition is stopped, set to stop after one sequence, then restarted, so the scope
            // captures a single acquisition.
            acqProxy.setAcquisitionState("STOP");
            acqProxy.setStopCondition("SEQUENCE");
            acqProxy.setAcquisitionState("RUN");

            if (VNMApp.getApplication().getCommonConfiguration()
                          .getTriggerSelection().equals("ATM-1")) {
                // With ATM-1 triggering, the hardware FSM is started only after the scope has been
                // armed.
                startFSM();
            }

            // Any exception while waiting hides the ignition dialog and becomes a VNMException
            // with code "110".
            try {
                commonControl.waitOnbusy(1);
            } catch (Exception e) {
                ignitionDialog.hideDialog();
                throw new VNMException("110");
            }
        }
    }

    /**
     * Set in the common setup configuration whether bus 2 is required,
     * based on the bus 2 type and source
     */
    private void setRequiredBusSrs() {
        String bus2Type = VNMApp.getApplication().getCommonConfiguration()
                                .getBus2Type();
        String bus2Src = VNMApp.getApplication().getCommonConfiguration()
                               .getBus2Source();
        int numBuses = 1;

        // There are two buses only when neither the bus 2 type nor its source is "None".
        if (!(bus2Type.equals("None") || bus2Src.equals("None"))) {
            numBuses = 2;
        }

        // The sensor node is never required for Decoding, and autoset is always requested so that
        // checkAutoSetRequired can decide.
        commConfig.setIsSensorNodeRequired(false);
        commConfig.setIsAutosetRequired(true);

        if (numBuses == 1) {
            commConfig.setIsBus2Required(false);
        } else {
            commConfig.setIsBus2Required(true);
        }
    }

    /**
     * This method does the trigger setup
     * @exception VNMException
     */
    public void triggerSetup() throws VNMException {
        // Timer and counter values are read only when bus 1 is live (a channel or live math),
        // acquisition is allowed and ATM-1 is selected. Every other path marks the timer counter
        // unused.
        if (!commConfig.isLiveSource(commConfig.getBus1Src()) &&
                !commConfig.isLiveSourceMath(commConfig.getBus1Src())) {
            VNMApp.getApplication().getHWController().setIsTimerCounterUsed(false);
        } else if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            triggerSetup(true);

            if (VNMApp.getApplication().getCommonConfiguration()
                          .getTriggerSelection().equals("ATM-1")) {
                VNMApp.getApplication().getHWController().readTimerAndCounterValues();
            } else {
                VNMApp.getApplication().getHWController().setIsTimerCounterUsed(false);
            }
        } else {
            VNMApp.getApplication().getHWController().setIsTimerCounterUsed(false);
        }
    }

    /**
     * This method will return true if bus1 src is live
     */
    public boolean isLiveSrc() {
        String src = VNMApp.getApplication().getCommonConfiguration()
                           .getBus1Source();

        // Any source beginning with "R" counts as not live: "Ref2" gives false and "Ch1" gives
        // true.
        if (src.startsWith("R")) {
            return false;
        }

        return true;
    }

    /**
     * This method returns the number selected in the fast frame combo box
     */
    public int getFastFrameCount() {
        return fastFrameCount;
    }

    /**
     * This method sets the number selected in the fast frame combo box
     * @param fastFrameCount
     */
    public void setFastFrameCount(int fastFrameCount) {
        this.fastFrameCount = fastFrameCount;
    }

    protected boolean isStopRequested() {
        return VNMApp.getApplication().getSequencer().isStopRequested();
    }

    public double getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(double delayTime) {
        this.delayTime = delayTime;
    }

    public void setHOffset(double hOffset) {
        this.hOffset = hOffset;
    }

    public double getHOffset() {
        return hOffset;
    }

    /**
     * Turns on the given waveform and waits for the scope to settle
     * @param src
     * @exception VNMException
     */
    private void turnOnSrc(String src) throws VNMException {
        // Each turn-on is followed by a 1000 ms sleep. An interrupt is printed and the method
        // returns normally.
        verInterface.setSelectedStateForWaveform(src, "ON");

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turn on the source if it is Aux IN or one of the bus source and
     * apply the proper vertical settings
     * @param isBus2Requird True if required, false otherwise
     * @return
     * @exception VNMException
     */
    private String turnOnTriggerSrc(boolean isBus2Requird)
        throws VNMException {
        double vScaleForTrigger = 1;
        double vPositionForTrigger = -2.5;
        String triggerSrc = VNMApp.getApplication()
                                  .getTriggerSetupConfiguration()
                                  .getTriggerInSource();
        String bus1Src = VNMApp.getApplication().getCommonConfiguration()
                               .getBus1Source();
        String bus2Type = VNMApp.getApplication().getCommonConfiguration()
                                .getBus2Type();
        String bus2Src = VNMApp.getApplication().getCommonConfiguration()
                               .getBus2Source();
        boolean triggerSrcRequired = true;
        int numBuses = 1;

        if (!(bus2Type.equals("None") || bus2Src.equals("None"))) {
            numBuses = 2;
        }

        // A LIN bus triggers on the bus 1 source and turns nothing on here.
        if (VNMApp.getApplication().getCommonConfiguration().getBus1Type()
                      .equalsIgnoreCase("LIN")) {
            triggerSrc = commConfig.getBus1Src();
        } else {
            // Source names are either three characters such as "Ch1", or a seven-character pair
            // such as "Ch1-Ch2" whose channels are at [0,3) and [4,7). A trigger source that
            // matches any bus channel is already on and needs no turn-on.
            if (bus1Src.length() == 3) {
                if (bus1Src.equalsIgnoreCase(triggerSrc)) {
                    triggerSrcRequired = false;
                }
            } else if ((bus1Src.substring(0, 3).equalsIgnoreCase(triggerSrc)) ||
                    (bus1Src.substring(4, 7).equalsIgnoreCase(triggerSrc))) {
                triggerSrcRequired = false;
            }

            // Bus 2 channels are counted only when two buses exist and the caller asks for bus 2.
            if (((2 == numBuses) && isBus2Requird)) {
                if (bus2Src.length() == 3) {
                    if (bus2Src.equalsIgnoreCase(triggerSrc)) {
                        triggerSrcRequired = false;
                    }
                } else if ((bus2Src.substring(0, 3).equalsIgnoreCase(triggerSrc)) ||
                        (bus2Src.substring(4, 7).equalsIgnoreCase(triggerSrc))) {
                    triggerSrcRequired = false;
                }
            }

            // "Aux IN" is never turned on. Any other trigger source that is not a bus channel is
            // turned on at scale 1, position -2.5.
            if (!triggerSrc.equalsIgnoreCase("Aux IN")) {
                if (triggerSrcRequired) {
                    turnOnSrc(triggerSrc);
                    verticalSetup(triggerSrc, vScaleForTrigger,
                        vPositionForTrigger);
                }
            }
        }

        return triggerSrc;
    }

    /**
     * This method adjusts the message for XGA display
     */
    private void checkXGA() {
        // On an XGA display, the dialog bounds set in initialize are rescaled to the XGA panel.
        if (ScopeInfo.getScopeInfo().isXVGADisplay() == true) {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(ignitionDialog);
        }
    }

    /**
     * Check if CAN node sensor is required. If yes, then turn on the source
     * @throws VNMException
     */
    private void checkCANnodeSensorRequired() throws VNMException {
        VNMApp app = VNMApp.getApplication();
        PreferencesConfiguration prefs = app.getPreferencesConfiguration();
        CommonConfiguration comm = app.getCommonConfiguration();
        String src = comm.getCanNodeSensorSource();

        // "None" turns nothing on. A source containing "-" is a channel pair, so the math
        // destination from preferences is turned on instead.
        if (!src.equals("None")) {
            if (src.indexOf("-") != -1) {
                src = prefs.getCanNodeSensorMathDestination();
            }

            turnOnSrc(src);
        }
    }

    /**
     * This method does the scope setup for Propagation Delay Measurement
     * @exception VNMException
     */
    public void scopeSetupForPropagationDelayMeas() throws VNMException {
        double requiredSampleRate = 2E09;
        double sampleRate = requiredSampleRate;
        int maxRecordLength = ApplicationInputs.MAX_REC_LENGTH;
        double dataRate = VNMApp.getApplication().getCommonConfiguration()
                                .getBus1DataRate();
        // Example: dataRate 500000 gives a span of 1E-05, a scale of 1E-06 and 2E09 * 1E-05 =
        // 20000 points.
        double acqDuration = 5.0 / dataRate;
        double scale = acqDuration / 10.0;
        isLastMeasDecoding = false;
        int recordLength = maxRecordLength;
        // FastFrame is switched off and bus 2 requested before the autoset check, so the autoset
        // decision takes bus 2 into account.
        horInterface.setFastframeState("OFF");
        commConfig.setIsBus2Required(true);
        commConfig.setIsSensorNodeRequired(false);

        if (isStopRequested()) {
            return;
        }

        checkAutoSetRequired();
        commConfig.setIsAutosetRequired(false);
        commConfig.performSetup();

        if (isStopRequested()) {
            return;
        }

        if (VNMApp.getApplication().getSequencer().isNoAcqState()) {
            turnOnMathIfRequired(true);
        }

        if (!VNMApp.getApplication().getSequencer().isNoAcqState()) {
            if (!commConfig.isRefSource(commConfig.getBus1Src())) {
                horInterface.setRecordLength(maxRecordLength);
                maxRecordLength = horInterface.getRecordLength();

                if (maxRecordLength > ApplicationInputs.MAX_REC_LENGTH) {
                    maxRecordLength = ApplicationInputs.MAX_REC_LENGTH / 2;
                }

                // If 20000 points would exceed the scope maximum, the rate drops to 1E09, which
                // halves the record to 10000.
                recordLength = (int) (requiredSampleRate * acqDuration);

                if (recordLength > maxRecordLength) {
                    requiredSampleRate = 1E09;
                    recordLength = (int) (requiredSampleRate * acqDuration);
                }

                horInterface.setRecordLength(recordLength);
                horInterface.setScale(scale);
                sampleRate = horInterface.getSampleRate();

                // Doubles the record once if the scope reports a rate below the target and the
                // doubled length still fits.
                if ((sampleRate < requiredSampleRate) &&
                        (maxRecordLength >= (2 * recordLength))) {
                    recordLength = recordLength * 2;
                    horInterface.setRecordLength(recordLength);
                    horInterface.setScale(scale);
                }

                String triggerSrc = getEdgeTriggerSrc();
                // The pulse trigger's low width limit is 11 / dataRate (22E-06 at 500000) and its
                // high limit is 1.0. They are passed in as minLevel and maxLevel.
                double min_Interval = 11 / dataRate;
                double maxLevel = 1.0;
                triggerSetupForPD(min_Interval, maxLevel, triggerSrc);
                // Arms a single sequence on the new pulse trigger and waits for it.
                triggerSetup(true);
            }
        }
    }

    /**
     * Get the source from the bus 1 source variable of the CommonConfiguration class
     * @return
     */
    private String getEdgeTriggerSrc() {
        String src = VNMApp.getApplication().getCommonConfiguration()
                           .getBus1Source();
        String trigSrc = src;

        if (src.equalsIgnoreCase("Ch1-Ch2") ||
                src.equalsIgnoreCase("Ch1-Ch3") ||
                src.equalsIgnoreCase("Ch3-Ch4") ||
                src.equalsIgnoreCase("Ch2-Ch4")) {
            trigSrc = src.substring(0, 3);
        }

        return trigSrc;
    }

    /**
     * Set the width trigger
     * @param minLevel
     * @param maxLevel
     * @param src
     */
    private void triggerSetupForPD(double minLevel, double maxLevel,
        String src) {
        // Polarity comes from the bus type, and the level is measured on the trigger source before
        // any trigger command is sent.
        String polarity = triggerPolarityForPropDelay();
        double triggerLevel = triggerLevelForPropDelay(src);
        // The pulse-width settings go straight to the instrument as GPIB commands. The level is
        // then set through the trigger proxy.
        gpibDevice.send("TRIGGER:A:TYPE PULSE");
        gpibDevice.send("TRIGGER:A:PULSE:CLASS WIDTH");
        gpibDevice.send("TRIGGER:A:PULSE:SOURCE " + src);
        gpibDevice.send("TRIGGER:A:PULSE:WIDTH:HIGHLIMIT " + maxLevel);
        gpibDevice.send("TRIGGER:A:PULSE:WIDTH:LOWLIMIT " + minLevel);
        // WITHIN fires on pulses whose width lies between the low and high limits.
        gpibDevice.send("TRIGGER:A:PULSE:WIDTH:WHEN WITHIN");
        gpibDevice.send("TRIGGER:A:PULSE:WIDTH:POLARITY " + polarity);
        trigInterface.setMainLevel(triggerLevel);
    }

    /**
     * Calculate trigger level
     */
    private double triggerLevelForPropDelay(String src) {
        measInterface.setImmediateSource1(src);
        measInterface.setImmediateType("MINIMUM");
        // A 500 wait follows the source and type change before the minimum is read.
        commConfig.delay(500);

        double min = measInterface.getImmediateValue();
        measInterface.setImmediateType("MAXIMUM");

        double max = measInterface.getImmediateValue();
        double pk2pk = 0.0;
        pk2pk = Math.abs(max - min);

        // The midpoint of the swing: min 0.2 and max 3.8 give 2.0.
        double triggerLevel = min + (pk2pk / 2.0);

        // A midpoint whose magnitude is above 3 or below 0.5 becomes -1 or 1 according to its
        // sign. For example, min -0.1 and max 0.5 give 0.2, which is replaced by 1.
        if ((Math.abs(triggerLevel) > 3) || (Math.abs(triggerLevel) < 0.5)) {
            if (triggerLevel < 0) {
                triggerLevel = -1;
            } else {
                triggerLevel = 1;
            }
        }

        return triggerLevel;
    }

    /**
     * Determine the trigger polarity from the bus type
     * @return
     */
    private String triggerPolarityForPropDelay() {
        String busType = VNMApp.getApplication().getCommonConfiguration()
                               .getBus1Type();
        String polarity = "POSITIVE";

        // These three bus types trigger on negative pulses, and every other type triggers on
        // positive pulses.
        if (busType.equalsIgnoreCase("CAN-DW-HL") ||
                (busType.equalsIgnoreCase("CAN-Fault-T-HL")) ||
                busType.equalsIgnoreCase("CAN-SW")) {
            polarity = "NEGATIVE";
        }

        return polarity;
    }

    /**
     * Defines and turns on the math waveforms for differential bus sources
     * @param isBus2Required True if required, false otherwise
     * @exception VNMException
     */
    private void turnOnMathIfRequired(boolean isBus2Required)
        throws VNMException {
        String bus1Src = VNMApp.getApplication().getCommonConfiguration()
                               .getBus1Source();
        String bus2Src = VNMApp.getApplication().getCommonConfiguration()
                               .getBus2Source();
        String bus1MathSrc = VNMApp.getApplication()
                                   .getPreferencesConfiguration()
                                   .getBus1MathDestination();
        String bus2MathSrc = VNMApp.getApplication()
                                   .getPreferencesConfiguration()
                                   .getBus2MathDestination();

        if (bus1Src.equalsIgnoreCase("Ch1-Ch2") ||
                bus1Src.equalsIgnoreCase("Ch1-Ch3") ||
                bus1Src.equalsIgnoreCase("Ch3-Ch4") ||
                bus1Src.equalsIgnoreCase("Ch2-Ch4")) {
            // Bus 1 math is defined only when its destination is not already on. Bus 2 math is
            // redefined whenever bus 2 is required and its source is one of the pairs.
            if (!ScopeProxyRegistry.getRegistry().getWaveformAccessProxy()
                                       .isSourceOn(bus1MathSrc)) {
                defineMath(bus1MathSrc, bus1Src);
            }
        }

        if (isBus2Required == true) {
            if (bus2Src.equalsIgnoreCase("Ch1-Ch2") ||
                    bus2Src.equalsIgnoreCase("Ch1-Ch3") ||
                    bus2Src.equalsIgnoreCase("Ch3-Ch4") ||
                    bus2Src.equalsIgnoreCase("Ch2-Ch4")) {
                defineMath(bus2MathSrc, bus2Src);
            }
        }
    }

    /**
     * Set the math definition
     * @param busMathDef
     * @param busSrc
     * @throws VNMException
     */
    private void defineMath(String busMathDef, String busSrc)
        throws VNMException {
        // The definition is cleared first, and a 500 wait follows each write, before the pair is
        // written and the waveform turned on.
        verInterface.setDefinitionForMath(busMathDef, "");
        commConfig.delay(500);
        verInterface.setDefinitionForMath(busMathDef, busSrc);
        commConfig.delay(500);
        //make the source on
        turnOnSrc(busMathDef);
        commConfig.delay(500);
    }

    /**
     * Measure the maximum value of the selected reference on the scope;
     * return false if it is at least 32767, true otherwise
     * @param ref
     * @return true when the reference holds a waveform
     */
    public boolean isRefLoaded(String ref) {
        measInterface.setImmediateSource1(ref);
        measInterface.setImmediateType("MAXIMUM");
        // Reads after a 500 wait that follows the source and type change.
        commConfig.delay(500);

        double max = measInterface.getImmediateValue();

        // A maximum of 32767 or more means no waveform. Any lower reading returns true.
        if (max >= 32767) {
            return false;
        }

        return true;
    }

    /**
     * Check if autoset and other setting is required or not
     * @throws VNMException
     */
    private void checkAutoSetRequired() throws VNMException {
        // REF is "Ref", the prefix of reference source names.
        String REF = ("Ref1").substring(0, 3);

        String probeType_New = VNMApp.getApplication().getCommonConfiguration()
                                     .getProbeType();
        String canType1_New = VNMApp.getApplication().getCommonConfiguration()
                                    .getBus1Type();
        String bus1Src_New = VNMApp.getApplication().getCommonConfiguration()
                                   .getBus1Source();

        String canType2_New = VNMApp.getApplication().getCommonConfiguration()
                                    .getBus2Type();

        // No-acquisition and reference-source runs return before the remembered values are
        // updated. The next live run therefore compares against the last configuration that got
        // this far.
        if (VNMApp.getApplication().getSequencer().isNoAcqState()) {
            return;
        }

        if (VNMApp.getApplication().getMeasurementsController()
                      .getSelectedMeasurement().getName()
                      .equals("Propagation Delay")) {
            // Propagation Delay compares bus 2 against the bus 1 type.
            canType2_New = canType1_New;
        }

        String bus2Src_New = VNMApp.getApplication().getCommonConfiguration()
                                   .getBus2Source();

        if (bus1Src_New.startsWith(REF) || bus2Src_New.startsWith(REF)) {
            return;
        }

        boolean isAutosetRequired1 = false;
        boolean isAutosetRequired2 = false;
        boolean isAutoSetRequiredEveryTime = VNMApp.getApplication()
                                                   .getPreferencesConfiguration()
                                                   .isIsAutosetRequiredEveryTime();

        // When the preference asks for autoset every time, both buses start out flagged. The later
        // checks can still clear bus 2.
        if (isAutoSetRequiredEveryTime) {
            isAutosetRequired1 = true;
            isAutosetRequired2 = true;
        }

        // Bus 1 is autoset when its type or source differs from the remembered values. On the
        // first call the remembered values are empty strings, so any named type triggers it.
        if (!canType1_New.equals(canType1_Old) ||
                !bus1Src_New.equals(bus1Src_Old)) {
            isAutosetRequired1 = true;
        }

        if (!canType2_New.equals("None")) {
            if (!canType2_New.equals(canType2_Old) ||
                    !bus2Src_New.equals(bus2Src_Old)) {
                isAutosetRequired2 = true;
            }
        } else {
            isAutosetRequired2 = false;
        }

        // Bus 2 autoset needs both its type and its source to be something other than "None".
        if (canType2_New.equals("None") || bus2Src_New.equals("None")) {
            isAutosetRequired2 = false;
        }

        int i = 0;

        // Channel, horizontal and trigger state are saved before any autoset and restored after
        // it.
        if (isAutosetRequired1 || isAutosetRequired2) {
            saveChannelState();
        }

        if (isAutosetRequired1) {
            doAutoset(bus1Src_New, i);
        }

        if (isAutosetRequired2) {
            i = 2;
            doAutoset(bus2Src_New, i);
        }

        // The remembered values are updated before the recall, whether or not an autoset ran.
        probeType_Old = probeType_New;
        canType1_Old = canType1_New;
        canType2_Old = canType2_New;
        bus1Src_Old = bus1Src_New;
        bus2Src_Old = bus2Src_New;

        if (isAutosetRequired1 || isAutosetRequired2) {
            recallChannelState();
        }
    }

    /**
     * Save the state of all channels
     */
    private void saveChannelState() {
        // All four slots are cleared first, so channels that are not read remain false.
        for (int index = 0; index < 4; index++) {
            liveChannelState[index] = false;
        }

        try {
            liveChannelState[0] = verInterface.isSelectedWaveform("Ch1");
            liveChannelState[1] = verInterface.isSelectedWaveform("Ch2");

            // Ch3 and Ch4 are queried only on scopes that do not report exactly two channels.
            if (!isTwoChannelScope()) {
                liveChannelState[2] = verInterface.isSelectedWaveform("Ch3");
                liveChannelState[3] = verInterface.isSelectedWaveform("Ch4");
            }

            horizontalScaleOld = horInterface.getScale();
            recordLengthOld = horInterface.getRecordLength();
            triggerType = trigInterface.getMainTriggerType();

            // The edge source is captured only for an EDGE trigger, and recallChannelState
            // restores it under the same condition.
            if (triggerType.equalsIgnoreCase("EDGE")) {
                triggerChannelOld = edgeTrigger.getSource("MAIN");
            }
        } catch (Exception ex) {
            System.out.println("Exception in : " + getClass().getName() + "\n");
            ex.printStackTrace();
        }
    }

    /**
     * Recall the state of all channels
     */
    private void recallChannelState() {
        try {
            // Channels are only turned back on, never off, and only when they are currently
            // deselected.
            if (liveChannelState[0] &&
                    !verInterface.isSelectedWaveform("Ch1")) {
                turnOnSrc("Ch1");
            }

            if (liveChannelState[1] &&
                    !verInterface.isSelectedWaveform("Ch2")) {
                turnOnSrc("Ch2");
            }

            if (liveChannelState[2] &&
                    !verInterface.isSelectedWaveform("Ch3")) {
                turnOnSrc("Ch3");
            }

            if (liveChannelState[3] &&
                    !verInterface.isSelectedWaveform("Ch4")) {
                turnOnSrc("Ch4");
            }

            // The record length is restored before the scale, then the trigger type and, for EDGE,
            // its source.
            horInterface.setRecordLength(recordLengthOld);
            horInterface.setScale(horizontalScaleOld);
            trigInterface.setMainTriggerType(triggerType);

            if (triggerType.equalsIgnoreCase("EDGE")) {
                edgeTrigger.setSource("MAIN", triggerChannelOld);
            }
        } catch (VNMException ex) {
            System.out.println("Exception in : " + getClass().getName() + "\n");
            ex.printStackTrace();
        }
    }

    /**
     * Do autoset
     * @param channel
     * @param num
     * @throws VNMException
     */
    private void doAutoset(String channel, int num) throws VNMException {
        // A single channel is autoset directly. A pair such as "Ch1-Ch2" is split into "Ch1" and
        // "Ch2", and each is autoset and adjusted in turn.
        if (channel.indexOf("-") == -1) {
            commConfig.autoset(channel);
            commConfig.adjustVerticalScaleAndPosition(channel);
        } else {
            commConfig.autoset(channel.substring(0, 3));
            commConfig.adjustVerticalScaleAndPosition(channel.substring(0, 3));
            commConfig.autoset(channel.substring(4, 7));
            commConfig.adjustVerticalScaleAndPosition(channel.substring(4, 7));
        }
    }

    /**
     * Select the channel for measurement and read its vertical scale,
     * position and offset
     * @param channel
     * @param position
     * @throws VNMException
     */
    private void setScalePosition(String channel, int position)
        throws VNMException {
        // Points the immediate measurement at the channel and queries its vertical scale, position
        // and offset.
        measInterface.setImmediateSource1(channel);
        verInterface.getScaleForChannel(channel);
        verInterface.getPositionForChannel(channel);
        verInterface.getOffsetForChannel(channel);

        int ppd = 3 * position;
    }

    /**
     * Returns latency time of ATM-1
     * @return
     */
    public double getLatencyTimeOfATM1() {
        // Holds the latency from the most recent getLatencyValue call, excluding the 199 /
        // dataRate term. It is 0 before any setup has run.
        return this.latencyTimeOfATM1;
    }

    /**
     * This method checks whether the scope applied is two channel  scope or not.
     *
     */
    private boolean isTwoChannelScope() {
        int channel = VNMApp.getApplication().getApplicationInputs()
                            .getNumChannels();
        boolean isTwoChannel = false;

        // A scope counts as two-channel only when exactly 2 channels are reported. Any other count
        // enables Ch3 and Ch4 handling in saveChannelState.
        if (channel == 2) {
            isTwoChannel = true;
        }

        return isTwoChannel;
    }
}
