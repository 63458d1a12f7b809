/*
 * Sends DATA and WFMOUTPRE commands to the device given at construction. Each getter that takes a
 * source sends DATA:SOURCE first and then calls the getter without a source. The DATA:SOURCE
 * setting stays on the scope afterwards, so later calls without a source describe the last source
 * named. Numeric replies are parsed by getInt or getDouble, and unit replies lose their
 * surrounding quotes in getUnit. getRecordLength also rewrites DATA:START and DATA:STOP, so a
 * transfer that needs a narrower range must set them again after calling it.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WfmpreSystemInterface;

/**
 * A realization of the waveform preamble and the DATA settings of a transfer. The scope's
 * WFMOUTPRE describes the waveform named by DATA:SOURCE, so each getter that takes a source makes
 * it the data source first; the getters without a source describe the current one.
 *
 * @see WfmpreSystemInterface
 */
public class WfmpreSystemProxy extends AbstractGpibProxy implements WfmpreSystemInterface {

    public WfmpreSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    private int getInt(String aQuery) {
        String resp = getDevice().getReplyForQuery(aQuery);
        // Integer parsing accepts only a plain whole number; any other reply throws
        // NumberFormatException.
        Integer aValue = new Integer(resp);
        return aValue.intValue();
    }

    private double getDouble(String aQuery) {
        String resp = getDevice().getReplyForQuery(aQuery);
        // A reply that is not a number throws NumberFormatException.
        Double aValue = new Double(resp);
        return aValue.doubleValue();
    }

    /**
     * Units come back in quotes, which are dropped: the units are sent back inside quotes when a
     * waveform is exported.
     */
    private String getUnit(String aQuery) {
        String resp = getDevice().getReplyForQuery(aQuery);
        // Only a reply quoted at both ends is stripped: "s" becomes s, while s or a lone quote
        // character comes back unchanged. The length check keeps a single " from being treated as
        // both the opening and the closing quote.
        if (resp.length() >= 2 && resp.startsWith("\"") && resp.endsWith("\"")) {
            resp = resp.substring(1, resp.length() - 1);
        }
        return resp;
    }

    public String getSource() {
        return getDevice().getReplyForQuery("DATA:SOURCE?");
    }

    public void setSource(String aSource) {
        getDevice().send("DATA:SOURCE " + aSource);
    }

    public String getDestination() {
        return getDevice().getReplyForQuery("DATA:DESTINATION?");
    }

    public void setDestination(String aDestination) {
        getDevice().send("DATA:DESTINATION " + aDestination);
    }

    public String getEncdg() {
        return getDevice().getReplyForQuery("DATA:ENCDG?");
    }

    public void setEncdg(String anEncoding) {
        getDevice().send("DATA:ENCDG " + anEncoding);
    }

    public void setWidth(int aWidth) {
        getDevice().send("DATA:WIDTH " + aWidth);
    }

    /**
     * The frame start and stop are send-only here; no getter reads them back.
     */
    public void setDataframeStart(int aFrame) {
        getDevice().send("DATA:FRAMESTART " + aFrame);
    }

    public void setDataframeStop(int aFrame) {
        getDevice().send("DATA:FRAMESTOP " + aFrame);
    }

    public int getDataStart() {
        return getInt("DATA:START?");
    }

    public void setDataStart(int aStart) {
        getDevice().send("DATA:START " + aStart);
    }

    public int getDataStop() {
        return getInt("DATA:STOP?");
    }

    public void setDataStop(int aStop) {
        getDevice().send("DATA:STOP " + aStop);
    }

    /**
     * The points of the whole record of the source: the transfer range is opened to all of it.
     */
    public int getRecordLength(String aSource) {
        // The order matters: the source is set before the range, and NR_PT is read last, so the
        // count reflects that source over the opened range.
        setSource(aSource);
        setDataStart(1);
        // The stop is set far past any index the scope uses, so the range starts at point 1 and
        // takes in the rest of the record. The scope's own range, not this proxy, keeps it within
        // the record.
        setDataStop(32000000);
        return getNr_pt();
    }

    public int getAvailableRecLength(String aSource) {
        // Same as getRecordLength, including its change to the source and to the start and stop.
        return getRecordLength(aSource);
    }

    public int getBit_nr() {
        return getInt("WFMOUTPRE:BIT_NR?");
    }

    public int getBit_nr(String aSource) {
        // The source change is not undone, so a call such as getBit_nr("CH2") leaves CH2 as the
        // data source for every getter that follows.
        setSource(aSource);
        return getBit_nr();
    }

    public int getByte_nr() {
        return getInt("WFMOUTPRE:BYT_NR?");
    }

    public int getByte_nr(String aSource) {
        setSource(aSource);
        return getByte_nr();
    }

    public String getBn_Fmt() {
        return getDevice().getReplyForQuery("WFMOUTPRE:BN_FMT?");
    }

    public String getBn_Fmt(String aSource) {
        setSource(aSource);
        return getBn_Fmt();
    }

    public String getPt_fmt() {
        return getDevice().getReplyForQuery("WFMOUTPRE:PT_FMT?");
    }

    public String getPt_fmt(String aSource) {
        setSource(aSource);
        return getPt_fmt();
    }

    /**
     * Reports the points of the current transfer range, not of the whole record; getRecordLength
     * opens the range before calling this.
     */
    public int getNr_pt() {
        return getInt("WFMOUTPRE:NR_PT?");
    }

    public int getNr_pt(String aSource) {
        setSource(aSource);
        return getNr_pt();
    }

    public String getWfmId() {
        return getDevice().getReplyForQuery("WFMOUTPRE:WFID?");
    }

    public String getWfmId(String aSource) {
        setSource(aSource);
        return getWfmId();
    }

    public double getXincr() {
        return getDouble("WFMOUTPRE:XINCR?");
    }

    public double getXincr(String aSource) {
        setSource(aSource);
        return getXincr();
    }

    public int getPt_off() {
        return getInt("WFMOUTPRE:PT_OFF?");
    }

    public int getPt_off(String aSource) {
        setSource(aSource);
        return getPt_off();
    }

    public double getXzero() {
        return getDouble("WFMOUTPRE:XZERO?");
    }

    public double getXzero(String aSource) {
        setSource(aSource);
        return getXzero();
    }

    public String getXunit() {
        return getUnit("WFMOUTPRE:XUNIT?");
    }

    public String getXunit(String aSource) {
        setSource(aSource);
        return getXunit();
    }

    public double getYmult() {
        return getDouble("WFMOUTPRE:YMULT?");
    }

    public double getYmult(String aSource) {
        setSource(aSource);
        return getYmult();
    }

    public double getYzero() {
        return getDouble("WFMOUTPRE:YZERO?");
    }

    public double getYzero(String aSource) {
        setSource(aSource);
        return getYzero();
    }

    public double getYoff() {
        return getDouble("WFMOUTPRE:YOFF?");
    }

    public double getYoff(String aSource) {
        setSource(aSource);
        return getYoff();
    }

    public String getYunit() {
        return getUnit("WFMOUTPRE:YUNIT?");
    }

    public String getYunit(String aSource) {
        setSource(aSource);
        return getYunit();
    }

    public double getZmult() {
        return getDouble("WFMOUTPRE:ZMULT?");
    }

    public double getZmult(String aSource) {
        setSource(aSource);
        return getZmult();
    }

    public String getZunit() {
        return getUnit("WFMOUTPRE:ZUNIT?");
    }

    public String getZunit(String aSource) {
        setSource(aSource);
        return getZunit();
    }

    public double getZoff() {
        return getDouble("WFMOUTPRE:ZOFF?");
    }

    public double getZoff(String aSource) {
        setSource(aSource);
        return getZoff();
    }

    public double getZzero() {
        return getDouble("WFMOUTPRE:ZZERO?");
    }

    public double getZzero(String aSource) {
        setSource(aSource);
        return getZzero();
    }

    public void verifyProxyCommands() {
        System.out.println("Begin WfmpreSystemProxy verification");
        ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
        // Verbose is turned off so that the scope returns short forms, which the expected values
        // below depend on.
        registry.getScopeSystemProxy().setVerbose(false);

        setSource("CH1");
        printStringComparisonResultFor("Source", "CH1", getSource());
        setDataStart(10);
        printIntComparisonResultFor("DataStart", 10, getDataStart());
        setDataStop(100);
        printIntComparisonResultFor("DataStop", 100, getDataStop());
        // RIBINARY is sent in full, but with verbose off the scope reports it as RIB, which is why
        // the expected text differs from the text sent.
        setEncdg("RIBINARY");
        printStringComparisonResultFor("Encdg", "RIB", getEncdg());

        System.out.println("WfmpreSystemProxy verification complete\n");
    }
}
