/*
 * Builds edge-trigger commands from the caller's trigger name and sends them to the device given
 * at construction. Getters send a query and return the reply text as it comes, and setters send a
 * command and return nothing. The trigger name goes between TRIGGER: and :EDGE, so MAIN with
 * source CH1 sends TRIGGER:MAIN:EDGE:SOURCE CH1.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.EdgeTriggerInterface;

/**
 * A realization of the edge trigger. Each call names the trigger it addresses, such as MAIN.
 *
 * @see EdgeTriggerInterface
 */
public class EdgeTriggerProxy extends AbstractGpibProxy implements EdgeTriggerInterface {

    public EdgeTriggerProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    public String getSource(String aTrigger) {
        return getDevice().getReplyForQuery("TRIGGER:" + aTrigger + ":EDGE:SOURCE?");
    }

    public void setSource(String aTrigger, String aSource) {
        getDevice().send("TRIGGER:" + aTrigger + ":EDGE:SOURCE " + aSource);
    }

    public String getSlope(String aTrigger) {
        return getDevice().getReplyForQuery("TRIGGER:" + aTrigger + ":EDGE:SLOPE?");
    }

    public void setSlope(String aTrigger, String aSlope) {
        getDevice().send("TRIGGER:" + aTrigger + ":EDGE:SLOPE " + aSlope);
    }
}
