/*
 * Drives the scope's immediate measurement through the device given at construction. The source,
 * type and gating setters send commands. getImmediateValue queries the result, which describes
 * whatever source and type the scope holds at the moment of the query. No state is kept here, so
 * each call goes straight to the scope.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.MeasurementSystemInterface;

/**
 * A realization of the measurement subsystem's immediate measurement.
 *
 * @see MeasurementSystemInterface
 */
public class MeasurementSystemProxy extends AbstractGpibProxy implements MeasurementSystemInterface {

    public MeasurementSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    public void setImmediateSource1(String aSource) {
        getDevice().send("MEASUREMENT:IMMED:SOURCE1 " + aSource);
    }

    public void setImmediateType(String aType) {
        getDevice().send("MEASUREMENT:IMMED:TYPE " + aType);
    }

    /**
     * The scope answers 9.91E37 when it cannot make the measurement.
     */
    public double getImmediateValue() {
        String resp = getDevice().getReplyForQuery("MEASUREMENT:IMMED:VALUE?");
        // The reply text is parsed as a double, so a reply that is not a number throws
        // NumberFormatException and nothing is returned.
        Double aValue = new Double(resp);
        return aValue.doubleValue();
    }

    public void setGatingState(String aState) {
        getDevice().send("MEASUREMENT:GATING " + aState);
    }
}
