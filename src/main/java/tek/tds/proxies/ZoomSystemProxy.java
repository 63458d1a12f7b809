/*
 * Sends zoom state and horizontal zoom settings to the device given at construction. Every method
 * is a setter, so nothing is read back or kept here. Doubles are appended with Java's default
 * formatting.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ZoomSystemInterface;

/**
 * A realization of the zoom subsystem.
 *
 * @see ZoomSystemInterface
 */
public class ZoomSystemProxy extends AbstractGpibProxy implements ZoomSystemInterface {

    public ZoomSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    public void setState(String aState) {
        getDevice().send("ZOOM:STATE " + aState);
    }

    public void setHorizontalPosition(double aPosition) {
        // For example, 50.0 goes out as ZOOM:HORIZONTAL:POSITION 50.0, and 1e-9 goes out as
        // 1.0E-9.
        getDevice().send("ZOOM:HORIZONTAL:POSITION " + aPosition);
    }

    public void setHorizontalScale(double aScale) {
        getDevice().send("ZOOM:HORIZONTAL:SCALE " + aScale);
    }

    public void setHorizontalLock(String aLock) {
        getDevice().send("ZOOM:HORIZONTAL:LOCK " + aLock);
    }
}
