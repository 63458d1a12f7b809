/*
 * Maps vertical settings onto scope commands built from a source name, such as CH1:SCALE 0.5, and
 * sends them to the device given at construction. Getters send the matching query and return
 * either the reply text or a number parsed from it; no value is cached here. Availability and
 * display checks both go through the SELECT query, and getSourceList builds on them by probing
 * each candidate name in turn. verifyProxyCommands exercises a few setters against their getters
 * on CH1.
 */
package tek.tds.proxies;

import java.util.ArrayList;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.VerticalSystemInterface;

/**
 * A realization of the vertical subsystem: channel, math and reference waveforms, addressed by
 * source names such as CH1, MATH2 or REF3.
 *
 * @see VerticalSystemInterface
 */
public class VerticalSystemProxy extends AbstractGpibProxy implements VerticalSystemInterface {

    public VerticalSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    /**
     * Shared by the numeric getters: the reply is parsed as a double, and a non-numeric reply
     * throws NumberFormatException.
     */
    private double getDouble(String aQuery) {
        String resp = getDevice().getReplyForQuery(aQuery);
        Double aValue = new Double(resp);
        return aValue.doubleValue();
    }

    public String getSelectControl() {
        return getDevice().getReplyForQuery("SELECT:CONTROL?");
    }

    public void setSelectControl(String aSource) {
        getDevice().send("SELECT:CONTROL " + aSource);
    }

    public String getDefinitionForMath(String aMath) {
        return getDevice().getReplyForQuery(aMath + ":DEFINE?");
    }

    public void setDefinitionForMath(String aMath, String aDefinition) {
        // The definition is sent inside double quotes, so CH1+CH2 for MATH1 goes out as
        // MATH1:DEFINE "CH1+CH2".
        getDevice().send(aMath + ":DEFINE \"" + aDefinition + "\"");
    }

    public String getProcessingForMath(String aMath) {
        return getDevice().getReplyForQuery(aMath + ":PROCESSING?");
    }

    public void setProcessingForMath(String aMath, String aProcessing) {
        getDevice().send(aMath + ":PROCESSING " + aProcessing);
    }

    public int getNumavgForMath(String aMath) {
        String resp = getDevice().getReplyForQuery(aMath + ":NUMAVG?");
        // Integer parsing takes only a plain whole number; a reply such as 16.0 or one with spaces
        // throws NumberFormatException.
        Integer aCount = new Integer(resp);
        return aCount.intValue();
    }

    public void setNumavgForMath(String aMath, int aCount) {
        getDevice().send(aMath + ":NUMAVG " + aCount);
    }

    /**
     * The scope answers 1 or 0, or ON or OFF when verbose.
     */
    public String getSelectedStateForWaveform(String aSource) {
        return getDevice().getReplyForQuery("SELECT:" + aSource + "?");
    }

    public void setSelectedStateForWaveform(String aSource, String aState) {
        getDevice().send("SELECT:" + aSource + " " + aState);
    }

    /**
     * The channel, math and reference sources the scope knows.
     */
    public ArrayList getSourceList() {
        // Sources are collected in a fixed order: CH1 to CH4, then MATH1 to MATH4, then REF1 to
        // REF4.
        ArrayList sources = new ArrayList();
        String[] kinds = {"CH", "MATH", "REF"};
        for (int kind = 0; kind < kinds.length; kind++) {
            // Each of the 3 kinds is tried with indexes 1 to 4, so one call sends 12 SELECT
            // queries, one per candidate.
            for (int index = 1; index <= 4; index++) {
                // A candidate is kept only when the scope gives one of the four display-state
                // answers that isSourceAvailable accepts.
                if (isSourceAvailable(kinds[kind] + index)) {
                    sources.add(kinds[kind] + index);
                }
            }
        }
        return sources;
    }

    public boolean isSelectedWaveform(String aSource) {
        // Selected and displayed are treated as the same here; both come from the SELECT query.
        return isWaveformDisplayed(aSource);
    }

    public boolean isWaveformDisplayed(String aSource) {
        String resp = getSelectedStateForWaveform(aSource);
        // Covers the short answer 1 and the verbose answer ON in any case; 0, OFF or any other
        // reply counts as not displayed.
        return resp.equals("1") || resp.equalsIgnoreCase("ON");
    }

    /**
     * True when the scope answers the display state of the source.
     */
    public boolean isSourceAvailable(String aSource) {
        String resp = getSelectedStateForWaveform(aSource);
        // Any answer other than these four, for example an error text, marks the source as
        // unavailable.
        return resp.equals("1") || resp.equals("0") || resp.equalsIgnoreCase("ON") || resp.equalsIgnoreCase("OFF");
    }

    public String getBandwidthForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":BANDWIDTH?");
    }

    public void setBandwidthForChannel(String aChannel, String aBandwidth) {
        getDevice().send(aChannel + ":BANDWIDTH " + aBandwidth);
    }

    public String getCouplingForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":COUPLING?");
    }

    public void setCouplingForChannel(String aChannel, String aCoupling) {
        getDevice().send(aChannel + ":COUPLING " + aCoupling);
    }

    public String getImpedanceForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":IMPEDANCE?");
    }

    public void setImpedanceForChannel(String aChannel, String anImpedance) {
        getDevice().send(aChannel + ":IMPEDANCE " + anImpedance);
    }

    public double getDeskewForChannel(String aChannel) {
        return getDouble(aChannel + ":DESKEW?");
    }

    public void setDeskewForChannel(String aChannel, double aValue) {
        // A double is written with Java's default formatting, so 0.5 goes out as 0.5 and 2e-10
        // goes out as CH1:DESKEW 2.0E-10.
        getDevice().send(aChannel + ":DESKEW " + aValue);
    }

    public double getOffsetForChannel(String aChannel) {
        return getDouble(aChannel + ":OFFSET?");
    }

    public void setOffsetForChannel(String aChannel, double aValue) {
        getDevice().send(aChannel + ":OFFSET " + aValue);
    }

    public String getLabelForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":LABEL?");
    }

    public void setLabelForChannel(String aChannel, String aLabel) {
        // Like math definitions, the label is sent as a quoted string, so Clock on CH2 goes out as
        // CH2:LABEL "Clock".
        getDevice().send(aChannel + ":LABEL \"" + aLabel + "\"");
    }

    public double getPositionForChannel(String aChannel) {
        return getDouble(aChannel + ":POSITION?");
    }

    public void setPositionForChannel(String aChannel, double aValue) {
        getDevice().send(aChannel + ":POSITION " + aValue);
    }

    public double getScaleForChannel(String aChannel) {
        return getDouble(aChannel + ":SCALE?");
    }

    public void setScaleForChannel(String aChannel, double aValue) {
        getDevice().send(aChannel + ":SCALE " + aValue);
    }

    /**
     * The gain of the probe on the channel.
     */
    public double getProbeForChannel(String aChannel) {
        // Read-only here: no setter for the probe gain exists in this class.
        return getDouble(aChannel + ":PROBE?");
    }

    public String getProbeIDForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":PROBE:ID?");
    }

    public double getProbefuncExtattenForChannel(String aChannel) {
        return getDouble(aChannel + ":PROBEFUNC:EXTATTEN?");
    }

    public void setProbefuncExtattenForChannel(String aChannel, double aValue) {
        getDevice().send(aChannel + ":PROBEFUNC:EXTATTEN " + aValue);
    }

    public double getProbefuncExtdbattenForChannel(String aChannel) {
        return getDouble(aChannel + ":PROBEFUNC:EXTDBATTEN?");
    }

    public void setProbefuncExtdbattenForChannel(String aChannel, double aValue) {
        getDevice().send(aChannel + ":PROBEFUNC:EXTDBATTEN " + aValue);
    }

    public String getProbeCalForChannel(String aChannel) {
        return getDevice().getReplyForQuery(aChannel + ":PROBECAL?");
    }

    public void verifyProxyCommands() {
        System.out.println("Begin VerticalSystemProxy verification");
        ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
        // Verbose is turned off first so that replies come back in their short form, which the
        // expected values below assume.
        registry.getScopeSystemProxy().setVerbose(false);

        setSelectedStateForWaveform("CH1", "ON");
        // With verbose off, the scope reports a displayed channel as 1 rather than ON, so ON is
        // sent and 1 is expected back.
        printStringComparisonResultFor("SelectedState", "1", getSelectedStateForWaveform("CH1"));
        // Each check sets CH1 and then reads back the same setting, so the pairs must stay in this
        // set-then-get order.
        setCouplingForChannel("CH1", "DC");
        printStringComparisonResultFor("Coupling", "DC", getCouplingForChannel("CH1"));
        setScaleForChannel("CH1", 0.5);
        // The last argument is passed to the inherited comparison helper as given.
        printDoubleComparisonResultFor("Scale", 0.5, getScaleForChannel("CH1"), 1.01);
        setPositionForChannel("CH1", 1.0);
        printDoubleComparisonResultFor("Position", 1.0, getPositionForChannel("CH1"), 1.01);
        setOffsetForChannel("CH1", 0.25);
        printDoubleComparisonResultFor("Offset", 0.25, getOffsetForChannel("CH1"), 1.01);

        System.out.println("VerticalSystemProxy verification complete\n");
    }
}
