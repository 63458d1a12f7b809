/*
 * Controls the scope's cursors by sending CURSOR commands through the GPIB device handed to the
 * constructor. Each setter sends a header, a space and the value, and each getter queries the
 * header followed by ? and parses the reply as a double. The selected-bar setters first query
 * which bar the scope has selected and insert that bar's number into the POSITION header, so each
 * of them costs a round trip before the send.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.CursorSystemInterface;

/**
 * A realization of the cursor subsystem. Positions are in the units of the cursor source, or in
 * percent of the screen for the AsPercent forms.
 *
 * @see CursorSystemInterface
 */
public class CursorSystemProxy extends AbstractGpibProxy implements CursorSystemInterface {

    /**
     * Every method sends or queries through getDevice, which returns the device stored here.
     */
    public CursorSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    public void setFunction(String aFunction) {
        getDevice().send("CURSOR:FUNCTION " + aFunction);
    }

    public void setCursorSource(String aSource) {
        getDevice().send("CURSOR:SOURCE " + aSource);
    }

    /**
     * Selects CURSOR1 or CURSOR2 as the horizontal bar that setSelectedHbarsPosition moves.
     */
    public void setSelectedHbar(String aCursor) {
        getDevice().send("CURSOR:HBARS:SELECT " + aCursor);
    }

    public void setSelectedVbar(String aCursor) {
        getDevice().send("CURSOR:VBARS:SELECT " + aCursor);
    }

    public void setSelectedHbarsPosition(double aPosition) {
        // Example: if the select query's reply ends in 2, a position of 0.5 is sent as
        // CURSOR:HBARS:POSITION2 0.5.
        getDevice().send("CURSOR:HBARS:POSITION" + getSelectedIndexFor("HBARS") + " " + aPosition);
    }

    public void setSelectedHbarsPositionAsPercent(double aPosition) {
        // With bar 1 selected, 25 goes out as CURSOR:HBARS:POSITION1PCNT 25.0, the PCNT suffix
        // following the bar number.
        getDevice().send("CURSOR:HBARS:POSITION" + getSelectedIndexFor("HBARS") + "PCNT " + aPosition);
    }

    public void setSelectedVbarsPositionAsPercent(double aPosition) {
        // Same as the horizontal form, with the bar number read from CURSOR:VBARS:SELECT?.
        getDevice().send("CURSOR:VBARS:POSITION" + getSelectedIndexFor("VBARS") + "PCNT " + aPosition);
    }

    /**
     * Returns 1 or 2, the number of the bar the scope has selected for HBARS or VBARS.
     */
    private int getSelectedIndexFor(String aBars) {
        String resp = getDevice().getReplyForQuery("CURSOR:" + aBars + ":SELECT?");
        // Only the last character counts: any reply ending in 2 gives 2, and any other reply, an
        // empty one included, gives 1.
        if (resp.endsWith("2")) {
            return 2;
        }
        return 1;
    }

    private double getPosition(String aHeader) {
        String resp = getDevice().getReplyForQuery(aHeader + "?");
        // Double parsing trims surrounding whitespace such as a trailing newline, but a reply that
        // is not a bare number throws NumberFormatException to the caller.
        Double aValue = new Double(resp);
        return aValue.doubleValue();
    }

    private void setPosition(String aHeader, double aPosition) {
        // The double is turned into text by concatenation, so 3 is sent as 3.0 and 0.000001 as
        // 1.0E-6.
        getDevice().send(aHeader + " " + aPosition);
    }

    /**
     * From here on each accessor names a fixed bar, 1 or 2, and does not depend on which bar is
     * selected.
     */
    public double getHbarsPosition1() {
        return getPosition("CURSOR:HBARS:POSITION1");
    }

    public void setHbarsPosition1(double aPosition) {
        setPosition("CURSOR:HBARS:POSITION1", aPosition);
    }

    public double getHbarsPosition1AsPercent() {
        return getPosition("CURSOR:HBARS:POSITION1PCNT");
    }

    public void setHbarsPosition1AsPercent(double aPosition) {
        setPosition("CURSOR:HBARS:POSITION1PCNT", aPosition);
    }

    public double getHbarsPosition2() {
        return getPosition("CURSOR:HBARS:POSITION2");
    }

    public void setHbarsPosition2(double aPosition) {
        setPosition("CURSOR:HBARS:POSITION2", aPosition);
    }

    public double getHbarsPosition2AsPercent() {
        return getPosition("CURSOR:HBARS:POSITION2PCNT");
    }

    public void setHbarsPosition2AsPercent(double aPosition) {
        setPosition("CURSOR:HBARS:POSITION2PCNT", aPosition);
    }

    public double getVbarsPosition1() {
        return getPosition("CURSOR:VBARS:POSITION1");
    }

    public void setVbarsPosition1(double aPosition) {
        setPosition("CURSOR:VBARS:POSITION1", aPosition);
    }

    public double getVbarsPosition1AsPercent() {
        return getPosition("CURSOR:VBARS:POSITION1PCNT");
    }

    public void setVbarsPosition1AsPercent(double aPosition) {
        setPosition("CURSOR:VBARS:POSITION1PCNT", aPosition);
    }

    public double getVbarsPosition2() {
        return getPosition("CURSOR:VBARS:POSITION2");
    }

    public void setVbarsPosition2(double aPosition) {
        setPosition("CURSOR:VBARS:POSITION2", aPosition);
    }

    public double getVbarsPosition2AsPercent() {
        return getPosition("CURSOR:VBARS:POSITION2PCNT");
    }

    public void setVbarsPosition2AsPercent(double aPosition) {
        setPosition("CURSOR:VBARS:POSITION2PCNT", aPosition);
    }

    /**
     * The paired cursors are read and written through the same getPosition and setPosition paths
     * as the bars.
     */
    public double getPairedPosition1() {
        return getPosition("CURSOR:PAIRED:POSITION1");
    }

    public void setPairedPosition1(double aPosition) {
        setPosition("CURSOR:PAIRED:POSITION1", aPosition);
    }

    public double getPairedPosition1AsPercent() {
        return getPosition("CURSOR:PAIRED:POSITION1PCNT");
    }

    public void setPairedPosition1AsPercent(double aPosition) {
        setPosition("CURSOR:PAIRED:POSITION1PCNT", aPosition);
    }

    public double getPairedPosition2() {
        return getPosition("CURSOR:PAIRED:POSITION2");
    }

    public void setPairedPosition2(double aPosition) {
        setPosition("CURSOR:PAIRED:POSITION2", aPosition);
    }

    public double getPairedPosition2AsPercent() {
        return getPosition("CURSOR:PAIRED:POSITION2PCNT");
    }

    public void setPairedPosition2AsPercent(double aPosition) {
        setPosition("CURSOR:PAIRED:POSITION2PCNT", aPosition);
    }
}
