package tek.apps.dso.tdsvnm.listingwindow;

import java.util.StringTokenizer;

import tek.apps.dso.proxies.CursorSystemInterface;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.VerticalSystemInterface;
import tek.apps.dso.proxies.WfmpreSystemInterface;
import tek.apps.dso.proxies.ZoomSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;
import tek.apps.dso.tdsvnm.util.ErrorNotifier;

public class CursorLinkageModule {
    // Proxy stuff
    CursorSystemInterface aCursorProxy;

    ZoomSystemInterface aZoomProxy;

    private MeasurementSystemInterface measInterface = null;

    private VerticalSystemInterface verInterface = null;

    public static CursorLinkageModule aCursorModule = null;

    private String cursorType = "HBARS";

    private String cursorMode = "Independent";

    private String cursorName = "CURSOR1";

    private String cursorPositionType = "TimeStamp";

    private int numberOfCursors = 1;

    private String source = "CH1";

    private final int HBARS_TIME = 1;

    private final int HBARS_PERCENTAGE = 2;

    private final int VBARS_TIME = 3;

    private final int VBARS_PERCENTAGE = 4;

    private final int PAIRED_TIME = 5;

    private final int PAIRED_PERCENTAGE = 6;

    private final int VBARS_DATA_INDEX = 7;

    private int temp = 0;

    private double cursorMaxPosition = 0;

    private double cursorMinPosition = 0;

    private int cursor = 0;

    private int recordLength = 0;

    public boolean wfmStartStopSetReq = false;

    private boolean isFirstAssocCursorOne = true;

    private boolean isFirstAssocCursorTwo = true;

    private boolean zoomNeeded = false;

    private int zoomFactor;

    private String zoomSourceOne = "";

    private String zoomSourceTwo = "";

    private String zoomSourceThree = "";

    private int noOfDivs = 10;

    private double numberOfVDivisions = 8;

    ApplicationInputs appinput = null;

	public CursorLinkageModule() {
		initialize();
	}

    public void associateCursor(double position, String cursorName,
            String cursorZoom) throws Exception {
        // Mode checks and cursor-kind resolution happen only on the first association since
        // construction or reset(). Later calls reuse the cursor value cached in the field, so
        // changes to the type or position type take effect only after reset().
        if (isFirstAssocCursorOne) {
            if (isWfmStartStopSetReq()) {
                WfmpreSystemInterface aWfmpreProxy = ScopeProxyRegistry
                        .getRegistry().getWfmpreSystemProxy();
                aWfmpreProxy.setDataStart(0);
                // Sets the transferred data range to the whole record, from 0 to recordLength.
                // setRecordLength must therefore be called before the first association.
                aWfmpreProxy.setDataStop(recordLength);
            }

            if (getNumberOfCursors() == 2) {
                ErrorNotifier
                        .getNotifier()
                        .reportError(601);
            }

            if (getCursorMode().equals("Track")) {
                ErrorNotifier.getNotifier().reportError(602);
            }

            setCursorToBeAssociated();
            cursor = getCursorToBeAssociated();

        }

        // Only the time-based kinds are range-checked. The limits come from
        // setCursorToBeAssociated, which moves HBARS and PAIRED cursors to 0% and 100% to read
        // them. For VBARS the limits are whatever the bars held at that moment.
        if (cursor == VBARS_TIME || cursor == PAIRED_TIME) {
            if (position < getCursorMinPosition()
                    || position > getCursorMaxPosition()) {
                ErrorNotifier.getNotifier().reportError(603);
            }
        }
        // need to make the selected source ON here
        setSelectedSourceOn();

        switch (cursor) {
        case HBARS_TIME:
            aCursorProxy.setSelectedHbarsPosition(position);
            break;
        case HBARS_PERCENTAGE:
            aCursorProxy.setSelectedHbarsPositionAsPercent(position);
            break;
        case VBARS_TIME:
            if (cursorName.equals("CURSOR1")) {
                aCursorProxy.setVbarsPosition1(position);
            } else {
                aCursorProxy.setVbarsPosition2(position);
            }
            break;
        case VBARS_PERCENTAGE:
            aCursorProxy.setSelectedVbarsPositionAsPercent(position);
            break;
        case PAIRED_TIME:
            aCursorProxy.setPairedPosition1(position);
            break;
        case PAIRED_PERCENTAGE:
            aCursorProxy.setPairedPosition2AsPercent(position);
            break;
        case VBARS_DATA_INDEX:
            if (cursorName.equals("CURSOR1")) {
                aCursorProxy
                        .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) position));
            } else {
                aCursorProxy
                        .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) position));
            }
            break;
        default:
            ErrorNotifier.getNotifier().reportError(604);
        }

        aCursorProxy.setFunction(getCursorType());
        // Cleared only after the cursor has been positioned, so an exception thrown above leaves
        // the first-association work to be repeated on the next call.
        if (isFirstAssocCursorOne)
            isFirstAssocCursorOne = false;

        // vertical zoom will also have to be associated.
        if (isZoomNeeded()) {
            // turn off all zoom panes first
            setZoomZoomXState("Zoom3","OFF");
            setZoomZoomXState("Zoom4","OFF");
            setZoomZoomXState("Zoom2","OFF");
            setZoomZoomXState("Zoom1","OFF");
            // then turn on the requested one
            if (cursorZoom.equals("ZOOM1")) {
                setZoomZoomXState("Zoom1", "ON");

            } else {
                setZoomZoomXState("Zoom2", "ON");
            }
            aZoomProxy
                    .setHorizontalPosition(getZoomWindowPosition((int) position));
            aZoomProxy.setHorizontalScale(getZoomFactor());
            setVerticalZoomFactorForChannel(getSource(), 1.0);
            setVerticalZoomPositionForChannel(getSource(), 0.0);
            if (!zoomSourceOne.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceOne, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceOne, 0.0);
            }
            if (!zoomSourceTwo.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceTwo, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceTwo, 0.0);
            }
            if (!zoomSourceThree.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceThree, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceThree, 0.0);
            }

            aZoomProxy.setState("ON");
            // zoom is not needed behave as it if was previously and switch off
            // the zoom
            // and set the cursor on the original waveform view on the scope
            // screen
        } else if (!isZoomNeeded()) {
            aZoomProxy.setState("OFF");
        }

    }

    /**
     * method that associates the cursor with the specified position. This
     * sequence of associating the cursor will be used when the user needs the
     * cursors be associated in the sequence: first, second, third ... The
     * sequence of numbers here will denote the order in which the cursor
     * postions are being queried for.
     * 
     * @param position
     * @exception Exception
     */
    public void associateCursor(double position) throws Exception {
        if (isFirstAssocCursorOne) {
            if (isWfmStartStopSetReq()) {
                WfmpreSystemInterface aWfmpreProxy = ScopeProxyRegistry
                        .getRegistry().getWfmpreSystemProxy();
                aWfmpreProxy.setDataStart(0);
                aWfmpreProxy.setDataStop(recordLength);
            }

            if (getNumberOfCursors() == 2) {
                ErrorNotifier
                        .getNotifier()
                        .reportError(601);
            }

            if (getCursorMode().equals("Track")) {
                ErrorNotifier.getNotifier().reportError(602);
            }

            setCursorToBeAssociated();
            cursor = getCursorToBeAssociated();

        }

        if (cursor == VBARS_TIME || cursor == PAIRED_TIME) {
            if (position < getCursorMinPosition()
                    || position > getCursorMaxPosition()) {
                ErrorNotifier.getNotifier().reportError(603);
            }
        }

        // need to make the selected source ON here
        setSelectedSourceOn();

        switch (cursor) {
        case HBARS_TIME:
            aCursorProxy.setSelectedHbarsPosition(position);
            break;
        case HBARS_PERCENTAGE:
            aCursorProxy.setSelectedHbarsPositionAsPercent(position);
            break;
        case VBARS_TIME:
            if (cursorName.equals("CURSOR1")) {
                aCursorProxy.setVbarsPosition1(position);
            } else {
                aCursorProxy.setVbarsPosition2(position);
            }
            break;
        case VBARS_PERCENTAGE:
            aCursorProxy.setSelectedVbarsPositionAsPercent(position);
            break;
        case PAIRED_TIME:
            aCursorProxy.setPairedPosition1(position);
            break;
        case PAIRED_PERCENTAGE:
            aCursorProxy.setPairedPosition2AsPercent(position);
            break;
        case VBARS_DATA_INDEX:
            if (cursorName.equals("CURSOR1")) {
                aCursorProxy
                        .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) position));
            } else {
                aCursorProxy
                        .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) position));
            }
            break;
        default:
            ErrorNotifier.getNotifier().reportError(604);
        }
        aCursorProxy.setFunction(getCursorType());
        if (isFirstAssocCursorOne)
            isFirstAssocCursorOne = false;

        // vertical zoom will also have to be associated.
        if (isZoomNeeded()) {
            // turn On the Zoom pane
            // check what variant of scope we have
            if (appinput.isPython() ||appinput.isQuickSilver()) {
            // we always use Zoom1 and turn off all others
                setZoomZoomXState("Zoom2","OFF");
                setZoomZoomXState("Zoom3","OFF");
                setZoomZoomXState("Zoom4","OFF");
                setZoomZoomXState("Zoom1", "ON");
            }
            else
            {
                aZoomProxy.setHorizontalLock("ALL");
            }
            aZoomProxy
                    .setHorizontalPosition(getZoomWindowPosition((int) position));
            aZoomProxy.setHorizontalScale(getZoomFactor());
            setVerticalZoomFactorForChannel(getSource(), 1.0);
            setVerticalZoomPositionForChannel(getSource(), 0.0);
            if (!zoomSourceOne.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceOne, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceOne, 0.0);
            }
            if (!zoomSourceTwo.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceTwo, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceTwo, 0.0);
            }
            if (!zoomSourceThree.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceThree, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceThree, 0.0);
            }

            aZoomProxy.setState("ON");
            // zoom is not needed behave as it if was previously and switch off
            // the zoom
            // and set the cursor on the original waveform view on the scope
            // screen
        } else if (!isZoomNeeded()) {
            aZoomProxy.setState("OFF");
        }
    }

    /**
     * 
     * method that associated the two cursors togethet with their positions
     * associateCursor(positionOne, positionTwo, cursorName)
     * 
     * @param cursorOnePosition
     * @param cursorTwoPosition
     * @param cursorName
     * @throws Exception
     */
    public void associateCursor(double cursorOnePosition,
            double cursorTwoPosition, String cursorName, String cursorZoom)
            throws Exception {
        // offset added to the horizontal position of the zoom window
        double factor = 20.0 / zoomFactor;
        // Uses its own first-call flag, separate from the single-cursor overloads, but writes the
        // same cached cursor field as they do.
        if (isFirstAssocCursorTwo) {
            setCursorToBeAssociated();
            cursor = getCursorToBeAssociated();
        }
        setSelectedSourceOn();
        switch (cursor) {
        case HBARS_TIME:
            aCursorProxy.setHbarsPosition1(cursorOnePosition);
            aCursorProxy.setHbarsPosition2(cursorTwoPosition);
            break;
        case HBARS_PERCENTAGE:
            aCursorProxy.setHbarsPosition1AsPercent(cursorOnePosition);
            aCursorProxy.setHbarsPosition2AsPercent(cursorTwoPosition);
            break;
        case VBARS_TIME:
            aCursorProxy.setVbarsPosition1(cursorOnePosition);
            aCursorProxy.setVbarsPosition2(cursorTwoPosition);
            break;
        case VBARS_PERCENTAGE:
            aCursorProxy.setVbarsPosition1AsPercent(cursorOnePosition);
            // In this overload only the first position is applied. Cursor 2 receives the first
            // position as well, and only when ZOOM2 is requested.
            if (cursorZoom.equals("ZOOM2")) {
                aCursorProxy.setVbarsPosition2AsPercent(cursorOnePosition);
            }
            break;
        case PAIRED_TIME:
            aCursorProxy.setPairedPosition1(cursorOnePosition);
            aCursorProxy.setPairedPosition2(cursorTwoPosition);
            break;
        case PAIRED_PERCENTAGE:
            aCursorProxy.setPairedPosition1AsPercent(cursorOnePosition);
            aCursorProxy.setPairedPosition2AsPercent(cursorTwoPosition);
            break;
        case VBARS_DATA_INDEX:
            if (cursorZoom.equals("ZOOM1")) {
                aCursorProxy
                        .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) cursorOnePosition));
            } else if (cursorZoom.equals("ZOOM2")) {
                aCursorProxy
                        .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) cursorOnePosition));
            }
            break;
        default:
            ErrorNotifier.getNotifier().reportError(604);
        }
        aCursorProxy.setFunction(getCursorType());
        if (isFirstAssocCursorTwo)
            isFirstAssocCursorTwo = false;

        if (isZoomNeeded()) {
            // turn On the Zoom pane
            if (cursorZoom.equals("ZOOM1")) {
                setZoomZoomXState("Zoom1", "ON");
            } else {
                setZoomZoomXState("Zoom2", "ON");
            }
            setZoomZoomXState("Zoom3", "OFF");
            setZoomZoomXState("Zoom4", "OFF");
            double cursorDelta = 0;
            cursorDelta = cursorOnePosition;
            if (cursorZoom.equals("ZOOM1")) {
                aZoomProxy
                        .setHorizontalPosition(factor
                                + getZoomWindowPosition((int) cursorDelta));
                aZoomProxy.setHorizontalScale(getZoomFactor());

            } else if (cursorZoom.equals("ZOOM2")) {
                String command = new StringBuffer("ZOOM:ZOOM2:").append(
                        getSource()).append(":HORIZONTAL:POSITION ").append(
                        factor + getZoomWindowPosition((int) cursorDelta))
                        .toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
                command = new StringBuffer("ZOOM:ZOOM2:").append(getSource())
                        .append(":HORIZONTAL:SCALE ").append(getZoomFactor())
                        .toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
            }
            setVerticalZoomFactorForChannel(getSource(), 1.0);
            setVerticalZoomPositionForChannel(getSource(), 0.0);
            // Must come before getVPosition, because getVScale updates numberOfVDivisions as a
            // side effect. It also runs HIGH and LOW measurements on the scope.
            double vScale = getVScale(getSource());
            if (!zoomSourceOne.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceOne, vScale);
                setVerticalZoomPositionForChannel(zoomSourceOne,
                        getVPosition("ZOOM1"));
            }

            if (!zoomSourceTwo.equals("")) {
                String command = new StringBuffer("ZOOM:ZOOM2:").append(
                        getSource()).append(":VERTical:SCAle ").append(vScale)
                        .toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
                command = new StringBuffer("ZOOm:ZOOM2:").append(getSource())
                        .append(":VERTical:Position ").append(
                                getVPosition("ZOOM2")).toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
            }
            if (!zoomSourceThree.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceThree, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceThree, 0.0);
            }

            aZoomProxy.setState("ON");

            // if zoom is needed and the source is not set in zoom, then
            // show the cursor on the zoom which is not needed
            if (cursorZoom.equals("ZOOM1")) {
                // only when Zoom2 is off
                if (getZoomState("ZOOM2").equals("OFF"))
                    aCursorProxy
                            .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) cursorTwoPosition));
            }

            if (cursorZoom.equals("ZOOM2")) {
                // only when Zoom1 is off
                if (getZoomState("ZOOM1").equals("OFF")) {
                    aCursorProxy
                            .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) cursorTwoPosition));
                }
            }

            // zoom is not needed behave as it if was previously and switch off
            // the zoom
            // and set the cursor on the original waveform view on the scope
            // screen
        } else if (!isZoomNeeded()) {
            aZoomProxy.setState("OFF");
        }
    }

    private String getZoomState(String aZoom) {
        // query the state of the zoom from the scope
        String command = new StringBuffer("ZOOM:").append(aZoom).append(
                ":State?").toString();
        command = ScopeProxyRegistry.getRegistry().getGpibDevice()
                .getReplyForQuery(command);
        if (command.equals("0")) {
            return "OFF";
        }
        return "ON";
    }

    private double getVPosition(String zoom) {
        double vPos = verInterface.getPositionForChannel(getSource());
        /*
         * The -1.7 and the 1.22 are the offsets by which the graph is shifted
         * in "ZOOM2" and "ZOOM1" respectively
         */
        double vPosiotion = 0.0;
        if (zoom.equals("ZOOM1")) {
            // Example for ZOOM1: with numberOfVDivisions 2 and a channel position of 1, the result
            // is -1.02*1/2 + 1.22 = 0.71.
            vPosiotion = -1 * 1.02 * vPos / numberOfVDivisions + 1.22;
        } else {
            // Example for any other zoom: with numberOfVDivisions 2 and a channel position of 1,
            // the result is -1/2 - 1.7 = -2.2.
            vPosiotion = -1 * vPos / numberOfVDivisions + -1.7;
        }
        return vPosiotion;
    }

    private double getVScale(String src) {
        measInterface.setImmediateSource1(src);
        /*
         * the amplitude is taken from the high and low measurements
         */
        measInterface.setImmediateType("HIGH");
        // The reading taken with type HIGH is stored in min and the LOW reading in max. Only the
        // absolute difference is used, so the swap does not change pk2pk.
        double min = measInterface.getImmediateValue();
        measInterface.setImmediateType("LOW");
        double max = measInterface.getImmediateValue();
        double pk2pk = Math.abs(max - min);
        double vScale = verInterface.getScaleForChannel(src);
        double numberOfVDivisions1 = pk2pk / vScale;
        // Side effect: numberOfVDivisions is overwritten with half the measured span in divisions,
        // and getVPosition divides by it. So getVScale must run before getVPosition, as the
        // two-cursor zoom path does, or getVPosition uses the default of 8 or a stale value.
        numberOfVDivisions = numberOfVDivisions1 / 2.0;
        /*
         * scale the amplitude to 1.68 divisions of the zoom window
         */
        return 0.21 * 8 / numberOfVDivisions1;
    }

    /**
     * method that associates the two cursors togethet with their positions
     * associateCursor(positionOne, positionTwo, cursorName)
     * 
     * @param cursorOnePosition
     * @param cursorTwoPosition
     * @param cursorName
     * @throws Exception
     */
    public void associateCursor(double cursorOnePosition,
            double cursorTwoPosition, String cursorName) throws Exception {

        // offset added to the horizontal position of the zoom window
        double factor = 40.0 / zoomFactor;
        if (isFirstAssocCursorTwo) {
            setCursorToBeAssociated();
            cursor = getCursorToBeAssociated();
        }
        setSelectedSourceOn();
        switch (cursor) {
        case HBARS_TIME:
            aCursorProxy.setHbarsPosition1(cursorOnePosition);
            aCursorProxy.setHbarsPosition2(cursorTwoPosition);
            break;
        case HBARS_PERCENTAGE:
            aCursorProxy.setHbarsPosition1AsPercent(cursorOnePosition);
            aCursorProxy.setHbarsPosition2AsPercent(cursorTwoPosition);
            break;
        case VBARS_TIME:
            aCursorProxy.setVbarsPosition1(cursorOnePosition);
            aCursorProxy.setVbarsPosition2(cursorTwoPosition);
            break;
        case VBARS_PERCENTAGE:
            aCursorProxy.setVbarsPosition1AsPercent(cursorOnePosition);
            aCursorProxy.setVbarsPosition2AsPercent(cursorTwoPosition);
            break;
        case PAIRED_TIME:
            aCursorProxy.setPairedPosition1(cursorOnePosition);
            aCursorProxy.setPairedPosition2(cursorTwoPosition);
            break;
        case PAIRED_PERCENTAGE:
            aCursorProxy.setPairedPosition1AsPercent(cursorOnePosition);
            aCursorProxy.setPairedPosition2AsPercent(cursorTwoPosition);
            break;
        case VBARS_DATA_INDEX:
            aCursorProxy
                    .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) cursorOnePosition));
            aCursorProxy
                    .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) cursorTwoPosition));
            break;
        default:
            ErrorNotifier.getNotifier().reportError(604);
        }
        aCursorProxy.setFunction(getCursorType());
        if (isFirstAssocCursorTwo)
            isFirstAssocCursorTwo = false;

        if (isZoomNeeded()) {
            // turn On the Zoom pane

            setZoomZoomXState("Zoom1", "ON");

            setZoomZoomXState("Zoom3", "OFF");
            setZoomZoomXState("Zoom4", "OFF");
            double cursorDelta = 0;
            cursorDelta = cursorOnePosition;
            aZoomProxy
                    .setHorizontalPosition(factor
                            + getZoomWindowPosition((int) cursorDelta));
            aZoomProxy.setHorizontalScale(getZoomFactor());
            // Zoom2 is positioned without the offset that Zoom1 gets.
            String command = new StringBuffer("ZOOM:ZOOM2:").append(getSource())
                    .append(":HORIZONTAL:POSITION ").append(
                            getZoomWindowPosition((int) cursorDelta))
                    .toString();
            ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
            command = new StringBuffer("ZOOM:ZOOM2:").append(getSource())
                    .append(":HORIZONTAL:SCALE ").append(getZoomFactor())
                    .toString();
            ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);

            setVerticalZoomFactorForChannel(getSource(), 1.0);
            setVerticalZoomPositionForChannel(getSource(), 0.0);
            if (!zoomSourceOne.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceOne, 0.2);
                setVerticalZoomPositionForChannel(zoomSourceOne, 2.5);
            }

            if (!zoomSourceTwo.equals("")) {
                command = new StringBuffer("ZOOM:ZOOM2:").append(getSource())
                        .append(":VERTical:SCAle ").append(0.2).toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);

                command = new StringBuffer("ZOOm:ZOOM2:").append(getSource())
                        .append(":VERTical:Position ").append(-1.0).toString();
                ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
            }
            if (!zoomSourceThree.equals("")) {
                setVerticalZoomFactorForChannel(zoomSourceThree, 1.0);
                setVerticalZoomPositionForChannel(zoomSourceThree, 0.0);
            }

            aZoomProxy.setState("ON");

            // if zoom is needed and the source is not set in zoom, then
            // show the cursor on the zoom which is not needed
            aCursorProxy
                    .setVbarsPosition2AsPercent(getCursorPositionAsPercentage((int) cursorTwoPosition));

            aCursorProxy
                    .setVbarsPosition1AsPercent(getCursorPositionAsPercentage((int) cursorOnePosition));

            // zoom is not needed behave as it if was previously and switch off
            // the zoom
            // and set the cursor on the original waveform view on the scope
            // screen
        } else if (!isZoomNeeded()) {
            aZoomProxy.setState("OFF");
        }
    }

    /**
     * returns the cursor module that is assciated with the application
     * 
     * @return CursorLinkageModule
     */

    public CursorLinkageModule getCursorModule() {
        return aCursorModule;
    }

    /*
     * returns the maximum value of the cursor
     * @return double
     */
    public double getCursorMaxPosition() {
        return cursorMaxPosition;
    }

    /*
     * returns the minimum value of the cursor
     * @return double
     */
    public double getCursorMinPosition() {
        return cursorMinPosition;
    }

    /**
     * returns the cursor mode of the scope ie Track or Independent
     * 
     * @return String
     */
    public String getCursorMode() {
        String aCursorMode = ScopeProxyRegistry.getRegistry().getGpibDevice()
                .getReplyForQuery("CURSOR:MODE?");
        return aCursorMode;
    }

    /**
     * @param dataIndex,
     *            the index into the record array for which the percentage is
     *            required
     * @return double
     * @exception Exception
     *                if the index is > record length
     */
    private double getCursorPositionAsPercentage(int dataIndex) throws Exception {
        // Index 0 maps to 0% and recordLength maps to 100%. Example: 250 of 1000 gives 25%. The
        // error is reported, and the calculation still runs if reportError returns. A recordLength
        // of 0 gives NaN or infinity.
        if (dataIndex > recordLength) {
            ErrorNotifier
                    .getNotifier()
                    .reportError(603);
        }
        double percentage = (dataIndex / (double) getRecordLength()) * 100;
        return percentage;
    }

    private double getZoomWindowPosition(int dataIndex) throws Exception {
        if (dataIndex > recordLength) {
            ErrorNotifier
                    .getNotifier()
                    .reportError(603);
        }
        double percentage = (dataIndex / (double) getRecordLength()) * 100;
        // Only an 8-division grid is adjusted. Any other value, including the default of 10, uses
        // the raw percentage.
        if (noOfDivs == 8) {
            percentage = calculateEightDivCursorPercentage(noOfDivs, percentage);
        }
        return percentage;
    }

    /**
     * 
     * @return double
     */
    public double getCursorPositionOne() {
        double curPos = 0.0;
        // Reads from the cached kind, which is 0 until the first association. In that state no
        // case matches and 0.0 is returned. For the data-index kind, the bar position is read in
        // time units, not as an index.
        switch (getCursorToBeAssociated()) {
        case HBARS_TIME:
            curPos = aCursorProxy.getHbarsPosition1();
            break;
        case HBARS_PERCENTAGE:
            curPos = aCursorProxy.getHbarsPosition1AsPercent();
            break;
        case VBARS_TIME:
            curPos = aCursorProxy.getVbarsPosition1();
            break;
        case VBARS_PERCENTAGE:
            curPos = aCursorProxy.getVbarsPosition1AsPercent();
            break;
        case PAIRED_TIME:
            curPos = aCursorProxy.getPairedPosition1();
            break;
        case PAIRED_PERCENTAGE:
            curPos = aCursorProxy.getPairedPosition1AsPercent();
            break;
        case VBARS_DATA_INDEX:
            curPos = aCursorProxy.getVbarsPosition1();
            break;
        }
        return curPos;
    }

    /**
     * 
     * @return double
     */
    public double getCursorPositionTwo() {
        double curPos = 0.0;
        switch (getCursorToBeAssociated()) {
        case HBARS_TIME:
            curPos = aCursorProxy.getHbarsPosition2();
            break;
        case HBARS_PERCENTAGE:
            curPos = aCursorProxy.getHbarsPosition2AsPercent();
            break;
        case VBARS_TIME:
            curPos = aCursorProxy.getVbarsPosition2();
            break;
        case VBARS_PERCENTAGE:
            curPos = aCursorProxy.getVbarsPosition2AsPercent();
            break;
        case PAIRED_TIME:
            curPos = aCursorProxy.getPairedPosition2();
            break;
        case PAIRED_PERCENTAGE:
            curPos = aCursorProxy.getPairedPosition2AsPercent();
            break;
        case VBARS_DATA_INDEX:
            curPos = aCursorProxy.getVbarsPosition2();
            break;
        }
        return curPos;
    }

    /**
     * returns the position of according to the cursor position type, percentage
     * or time stamp
     * 
     * @return String
     */
    public String getCursorPositionType() {
        return cursorPositionType;
    }

    /**
     * means of indexing of retrieving the currently associated cursor
     * 
     * @return int
     */
    public int getCursorToBeAssociated() {
        return temp;
    }

    /**
     * returns the type of the cursor ie HBARS,VBARS or Paired
     * 
     * @return String
     */
    public String getCursorType() {
        return cursorType;
    }

    /**
     * 
     * returns the type of cursor that is assocated ie singles or dual cursors
     * 
     * @return int
     */
    public int getNumberOfCursors() {
        return numberOfCursors;
    }

    /*
     * 
     * 
     * returns the recrod len of the record
     * 
     * @return int
     */
    public int getRecordLength() {
        return recordLength;
    }

    /*
     * 
     * returns the name of the chosen cursor
     * 
     * @return String
     */
    public String getSelectedCursorName() {
        return cursorName;
    }

    /**
     * returns the source will has waveform is in play
     * 
     * @return String
     */
    public String getSource() {
        return source;
    }

    /**
     * returns the zoom factor chosen by the appliction writer
     * 
     * @return int
     */
    public int getZoomFactor() {
        return zoomFactor;
    }

    /**
     * method that does the initialization for the cursor linkage module
     */
    public void initialize() {

        ScopeProxyRegistry aRegistry = ScopeProxyRegistry.getRegistry();

        aCursorProxy = aRegistry.getCursorSystemProxy();
        aZoomProxy = aRegistry.getZoomSystemProxy();
        aCursorProxy.setFunction("OFF");
        // Requires the application object to already exist when this module is constructed. Both
        // associateCursor(double) and the zoom branch depend on appinput.
        appinput=VNMApp.getApplication().getApplicationInputs();
        measInterface = aRegistry.getMeasurementSystemProxy();
        verInterface = aRegistry.getVerticalSystemProxy();
    }

    /**
     * Sets the zoom state to ON/OFF
     * 
     * @param state
     */
    public void setZoomState(String state) {
		aZoomProxy.setState(state);

	}

    /**
     * 
     * method that determines if the cursor position is on data index.
     * 
     * @return boolean
     */
    private boolean isCursorPositionTypeDataIndex() {
        boolean dataIndexType = false;
        return dataIndexType;
    }

    /*
     * returns the flag denoting if the recod wfm start and stop are req
     * 
     * @return boolean
     */
    public boolean isWfmStartStopSetReq() {
        return wfmStartStopSetReq;
    }

    /**
     * returns the flag that indicates if the zoom is needed
     * 
     * @return boolean
     */
    public boolean isZoomNeeded() {
        return zoomNeeded;
    }

    /**
     * method that resets the module to its default state
     */
    public void reset() {
        // Forces the next association to resolve the cursor kind again and to repeat its
        // first-call checks. The zoom sources are cleared, but the cached kind, record length and
        // zoom settings are kept.
        isFirstAssocCursorOne = true;
        isFirstAssocCursorTwo = true;
        zoomSourceOne = "";
        zoomSourceTwo = "";
        zoomSourceThree = "";
    }

    /**
     * method that sets the maximum cursor limit;
     * 
     * @param pos
     *            the maximum coordinate of the cursor
     */
    public void setCursorMaxPosition(double pos) {
        cursorMaxPosition = pos;
    }

    /**
     * method that sets the minimum limit of the cursor in the given mode of the
     * cursor
     */
    public void setCursorMinPosition(double pos) {
        cursorMinPosition = pos;
    }

    /**
     * method that sets the cursor mode ie track or independent
     * 
     * @param newCursorMode
     *            String
     */
    public void setCursorMode(String newCursorMode) {
        cursorMode = newCursorMode;
        ScopeProxyRegistry.getRegistry().getGpibDevice().send(
                "CURSOR:MODE ".concat(String.valueOf(cursorMode)));
    }

    /**
     * 
     * method that sets the position type according to the string that is given
     * 
     * @param newCursorPositionType
     *            String
     */
    public void setCursorPositionType(String newCursorPositionType) {
        cursorPositionType = newCursorPositionType;
    }

    /**
     * method that determines whcih cursor is in purview of association and
     * performs the task with all apprpriate logic.
     * 
     * @exception Exception 
     * 
     */

    private void setCursorToBeAssociated() throws Exception {
        // Leaves the cached kind unchanged when the position type matches none of the branches for
        // the current cursor type. An unmatched cursor type leaves both the kind and the limits
        // unchanged.
        String curType = getCursorType();
        String curName = getSelectedCursorName();
        String curPositionType = getCursorPositionType();
        curName = getSelectedCursorName();
        if (curType.equals("HBARS")) {
            if (curPositionType.equals("TimeStamp")) {
                temp = HBARS_TIME;
            } else if (curPositionType.equals("Percentage")) {
                temp = HBARS_PERCENTAGE;
            }

            // always consider source ON for association
            setSelectedSourceOn();
            // Moving the bars to 0% and 100% and reading them back gives the full range in time
            // units. The bars are left at those edges.
            aCursorProxy.setHbarsPosition1AsPercent(0.0);
            aCursorProxy.setHbarsPosition2AsPercent(100.0);
            setCursorMinPosition(aCursorProxy.getHbarsPosition1());
            setCursorMaxPosition(aCursorProxy.getHbarsPosition2());
        } else if (curType.equals("VBARS")) {
            if (curPositionType.equals("TimeStamp")) {
                temp = VBARS_TIME;
            } else if (curPositionType.equals("Percentage")) {
                temp = VBARS_PERCENTAGE;
            }
            if (curPositionType.equals("DataIndex")) {
                // will do the appropriate processing in the
                // asscociatedCursor method
                temp = VBARS_DATA_INDEX;
            }
            // always consider source ON for association
            setSelectedSourceOn();
            setCursorMinPosition(aCursorProxy.getVbarsPosition1());
            setCursorMaxPosition(aCursorProxy.getVbarsPosition2());
        } else if (curType.equals("PAIRED")) {
            if (curPositionType.equals("TimeStamp")) {
                temp = PAIRED_TIME;
            } else if (curPositionType.equals("Percentage")) {
                temp = PAIRED_PERCENTAGE;
            }

            // always consider source ON for association
            setSelectedSourceOn();
            aCursorProxy.setPairedPosition1AsPercent(0.0);
            aCursorProxy.setPairedPosition2AsPercent(100.0);
            setCursorMinPosition(aCursorProxy.getPairedPosition1());
            setCursorMaxPosition(aCursorProxy.getPairedPosition2());

        }
    }

    /**
     * method that sets the cursor type corrsponding to the string passed as the
     * parameter.
     * 
     * @param newCursorType
     *            String
     */

    public void setCursorType(String newCursorType) {
        cursorType = newCursorType;
        // The type is sent to the scope and the cursors are then switched off. They stay off until
        // an association turns the function on again.
        aCursorProxy.setFunction(cursorType);
        aCursorProxy.setFunction("OFF");
    }

    /**
     * method to set the number of cursors
     * 
     * @param newNumberOfCursors
     *            int
     */
    public void setNumberOfCursors(int newNumberOfCursors) {
        numberOfCursors = newNumberOfCursors;
    }

    /**
     * method that sets the recrod length
     * 
     * @param newRecordLength
     *            int
     */
    public void setRecordLength(int newRecordLength) {
        recordLength = newRecordLength;
    }

    /**
     * method that sets the cursor to be worked upon when the
     * associateCursor(double) is called.
     * 
     * @param newCursorName
     *            String
     */
    private void setSelectedCursor(String newCursorName) {
        String curName = getCursorType();
        if (curName.equals("HBARS")) {
            // Passes the field cursorName, not the newCursorName argument. PAIRED and SPLIT types
            // do nothing here.
            aCursorProxy.setSelectedHbar(cursorName);
        } else if (curName.equals("VBARS")) {
            aCursorProxy.setSelectedVbar(cursorName);
        } else if (curName.equals("PAIRED")) {
        } else if (curName.equals("SPLIT")) {
        }
    }

    /**
     * method that sets the source that the cursor is upon viz CHx or Reference
     * x.
     */
    public void setSource(String newSource) {
        source = newSource;
        aCursorProxy.setCursorSource(source);
    }

    /**
     * method to determine if the start top is needed of the array.
     * 
     * @param newWfmStartStopSetReq
     *            boolean
     */
    public void setWfmStartStopReq(boolean newWfmStartStopSetReq) {
        wfmStartStopSetReq = newWfmStartStopSetReq;
    }

    /*
     * sets the factor by which the zom is to be performed
     * @param newZoomFactor int
     */
    public void setZoomFactor(int newZoomFactor) {

        zoomFactor = newZoomFactor;
    }

    /**
     * method that sets the flag which indicates that zoom is needed...
     * 
     * @param newZoomNeeded
     *            boolean
     */
    public void setZoomNeeded(boolean newZoomNeeded) {
        zoomNeeded = newZoomNeeded;
    }

    /**
     * makes the selected source on if its off.
     * @exception Exception
     */
    public void setSelectedSourceOn() throws Exception {
        int errorCode = 0;
        VerticalSystemInterface aVerProxy = ScopeProxyRegistry.getRegistry()
                .getVerticalSystemProxy();
        // Uses the source field, so setSource must be called before association for the intended
        // waveform to be switched on.
        aVerProxy.setSelectedStateForWaveform(source, "ON");
        // we need this delay
        try {
            // Waits one second after switching the source on before the scope's error queue is
            // drained below.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Reads every queued error until none remain, so that older errors do not show up on
            // later commands. Only codes 2248 and 2410 are reported as 605. Any Throwable raised
            // while reading is also reported as 605.
            while (ScopeProxyRegistry.getRegistry()
                    .getEventDispatcherProxy().isError()) {
                errorCode = ScopeProxyRegistry.getRegistry()
                        .getEventDispatcherProxy().readError();
                if (2248 == errorCode || 2410 == errorCode) {
                    ErrorNotifier
                            .getNotifier()
                            .reportError(605);
                }
                continue;
            }
        } catch (Throwable t) {
            ErrorNotifier
                    .getNotifier()
                    .reportError(605);
        }

    }

    private void setVerticalZoomFactorForChannel(String aChannel, double factor) {
        String command = new StringBuffer("ZOOM:").append(aChannel).append(
                ":VERTical:SCAle ").append(factor).toString();
        ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
    }

    private void setVerticalZoomPositionForChannel(String aChannel,
            double position) {
        // The mixed-case "ZOOm" spelling is a valid short form of the ZOOM header, because the
        // scope's command headers are case-insensitive.
        String command = new StringBuffer("ZOOm:").append(aChannel).append(
                ":VERTical:Position ").append(position).toString();
        ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
    }

    public void setVerticalZoomSourceOne(String sourceOne) {
        zoomSourceOne = sourceOne;
    }

    public void setVerticalZoomSourceThree(String sourceThree) {
        zoomSourceThree = sourceThree;
    }

    public void setVerticalZoomSourceTwo(String sourceTwo) {
        zoomSourceTwo = sourceTwo;
    }

    private void setZoomZoomXState(String aZoom, String state) {
        String command = new StringBuffer("ZOOM:").append(aZoom).append(
                ":State ").append(state).toString();
        ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
    }

    public double calculateEightDivCursorPercentage(int div, double per) {
        // Here we get the percentage of the internal waveform grid
        // for a waveform of 8 divisions.
        if (div == 8) {
            // Maps a percentage of the full record onto the inner 8 divisions of a 10-division
            // grid, leaving one division (10%) on each side. Example: 0% gives 10, 50% gives 50,
            // 100% gives 90. Any other div value returns per unchanged.
            return 10 + (8 * per / 10);
        } else {
            return per;
        }
    }

    public void setWfmNoOfDiv(int newNoOfDivs) {
        noOfDivs = newNoOfDivs;
    }

    public int calculateNumberOfDivision(String Source) {

        // necessary variable initialization
        int count = 0;
        int div = 10;

        // get the reference instance
        ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
        // only for reference
        if (Source.equalsIgnoreCase("Ref1") || Source.equalsIgnoreCase("Ref2")
                || Source.equalsIgnoreCase("Ref3")
                || Source.equalsIgnoreCase("Ref4")) {
            WfmpreSystemInterface wfmpre = theRegistry
                    .getWfmpreSystemProxy();

            // The x increment (time per point) times the record length gives the acquisition
            // duration.
            double sampleInterval = wfmpre.getXincr(Source);
            double recordlength = wfmpre.getRecordLength(Source);

            double acqduration = recordlength * sampleInterval;

            double scaleValue = getRefHorScale(Source);

            // The division count is derived only when the record is shorter than 10 horizontal
            // divisions and the scale is nonzero. Example: 1000 points at 1e-6 s span 1e-3 s; at a
            // 2e-4 s scale that rounds to 5 divisions. Otherwise the full 10-division grid is
            // kept.
            if ((acqduration < 10 * scaleValue) && (scaleValue != 0)) {
                div = (int) Math.round(sampleInterval * recordlength / scaleValue);
            } else {
                div = 10;
            }
        } else {
            // get the horizontal divison
            String resp = theRegistry.getGpibDevice().getReplyForQuery(
                    "HORizontal:DIVisions?");
            // Live sources return the scope's reported division count, truncated to an int. A
            // non-numeric reply throws NumberFormatException.
            Double value = new Double(resp);
            return (value.intValue());
        }
        return div;

    }

    // calculates the horizontal scale of a reference waveform
    public double getRefHorScale(String Source) {

        // necessary variable initialization
        int count = 0;
        String scale = null;
        String units = null;
        double Scalevalue = 1;

        // get the reference instance
        ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
        // scope result for query WFMID
        WfmpreSystemInterface wfmpre = theRegistry
                .getWfmpreSystemProxy();
        String str = (wfmpre.getWfmId(Source));
        // the scale is the fourth comma separated field
        StringTokenizer t = new StringTokenizer(str, ",");
        // Keeps the fourth comma-separated field of the waveform ID. If there are fewer than four
        // fields, scale ends up as the last field. If the string is empty, scale stays null and
        // the indexOf call below throws.
        while (t.hasMoreElements()) {
            scale = t.nextToken();
            count++;
            if (count == 4)
                break;
        }
        // The first prefix letter found in this order wins, so a field that contains both "m" and
        // "u" is read as milli. With no prefix letter, the value is taken as plain seconds.
        if (scale.indexOf("m") != -1)
            units = "m";
        else if (scale.indexOf("u") != -1)
            units = "u";
        else if (scale.indexOf("n") != -1)
            units = "n";
        else if (scale.indexOf("p") != -1)
            units = "p";
        else if (scale.indexOf("f") != -1)
            units = "f";
        else
            units = "s";
        // Only the text before the first "." is kept, so any fractional part of the scale is
        // dropped before parsing.
        StringTokenizer t1 = new StringTokenizer(scale, ".");
        scale = t1.nextToken();
        double scaleValue = ValueForString(scale, units);
        return scaleValue;
    }

    private double ValueForString(String aValue, String units) {
        String scunits = "e-3";
        double scale = 1;
        String finalValue = aValue;
        if (units.equalsIgnoreCase("m"))
            scunits = "e-3";
        else if (units.equalsIgnoreCase("u"))
            scunits = "e-6";
        else if (units.equalsIgnoreCase("n"))
            scunits = "e-9";
        else if (units.equalsIgnoreCase("p"))
            scunits = "e-12";
        else if (units.equalsIgnoreCase("f"))
            scunits = "e-15";
        else {
            // no unit prefix, the value is used as it is
            scale = Double.parseDouble(finalValue);
            return scale;
        }
        // Appends an exponent suffix so that Double.parseDouble applies the unit prefix. Example:
        // "200" with "u" becomes "200e-6", which parses to 2.0E-4.
        finalValue = String.valueOf(aValue).concat(
                String.valueOf(scunits));
        scale = Double.parseDouble(finalValue);
        return scale;
    }

}
