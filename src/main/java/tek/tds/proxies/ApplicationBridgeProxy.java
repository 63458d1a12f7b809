package tek.tds.proxies;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ApplicationBridgeInterface;
import tek.apps.dso.proxies.GPKnobOwner;

/**
 * A realization of the link between the application and the scope's own user interface. The
 * application's variables live on the scope (VARIABLE:VALUE), where a remote controller reads and
 * sets them. The general purpose knob's range, value and owner are kept here; when the scope
 * reports that the knob was turned, the clicks are read from the scope and the new value goes to
 * the owner and the listeners as a "knobValue" property change.
 *
 * @see ApplicationBridgeInterface
 */
public class ApplicationBridgeProxy extends AbstractGpibProxy implements ApplicationBridgeInterface {

    /**
     * Names of the variables set through this bridge, for resetAllVariables.
     */
    private Vector variableNames = new Vector();

    private PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

    /**
     * Only one owner is held at a time. setKnobOwner tells the previous owner to release the knob.
     */
    private GPKnobOwner knobOwner = null;

    private boolean knobActive = false;

    /**
     * With the default range of 0 to 0, setKnobValue turns every value into 0 until min and max
     * are set.
     */
    private double knobMinValue = 0.0;

    private double knobMaxValue = 0.0;

    private double knobResolution = 0.0;

    private double knobValue = 0.0;

    private String knobUnits = "";

    private String knobLabel = "";

    public ApplicationBridgeProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    /**
     * Tells the scope whether this external application is running.
     */
    public void setExtAppState(boolean aState) {
        if (aState) {
            setScopeVariable("extAppState", "1");
        } else {
            setScopeVariable("extAppState", "0");
        }
    }

    public void setVariableToValue(String aName, String aValue) {
        // Each name is kept once, in the order it was first set.
        if (!variableNames.contains(aName)) {
            variableNames.addElement(aName);
        }
        setScopeVariable(aName, aValue);
    }

    /**
     * Empties every variable set through setVariableToValue.
     */
    public void resetAllVariables() {
        Enumeration names = variableNames.elements();
        while (names.hasMoreElements()) {
            // Values are emptied, but the names stay listed. extAppState is set directly, is not
            // in the list, and keeps its value.
            setScopeVariable((String) names.nextElement(), "");
        }
    }

    private void setScopeVariable(String aName, String aValue) {
        // For example, this sends VARIABLE:VALUE "extAppState","1".
        getDevice().send("VARIABLE:VALUE \"" + aName + "\",\"" + aValue + "\"");
    }

    /**
     * FULLSCREEN or MINIMIZED, the state of the scope's own application window.
     */
    public String getScopeAppWindow() {
        return getDevice().getReplyForQuery("APPLICATION:SCOPEAPP:WINDOW?");
    }

    /**
     * Reads how many clicks the knob was turned since the last event, moves the knob value by
     * that many resolution steps within its range, and reports the new value.
     */
    public void knobChangeEventReceived() {
        if (!knobActive || knobOwner == null) {
            return;
        }
        // The reply may come with or without surrounding quotes; both forms are accepted.
        String resp = getDevice().getReplyForQuery("VARIABLE:VALUE? \"knobClicks\"");
        // The length test keeps a lone quote from reaching substring(1, 0), which would throw.
        if (resp.startsWith("\"") && resp.endsWith("\"") && resp.length() >= 2) {
            resp = resp.substring(1, resp.length() - 1);
        }
        // A reply that is not an integer throws NumberFormatException here, before the knob value
        // changes.
        int clicks = Integer.parseInt(resp);
        Double oldValue = new Double(knobValue);
        // Clicks may be negative. Three clicks at a resolution of 0.1 from 1.0 give 1.3, which is
        // then clamped to the range.
        setKnobValue(knobValue + clicks * knobResolution);
        // knobValue is read after clamping, so the event carries the clamped value.
        PropertyChangeEvent anEvent = new PropertyChangeEvent(this, "knobValue", oldValue, new Double(knobValue));
        // The owner gets the event directly, even when the value did not change.
        knobOwner.propertyChange(anEvent);
        // The listeners do not hear of it when the old and new values are equal, because
        // firePropertyChange skips those.
        propertyChange.firePropertyChange(anEvent);
    }

    /**
     * A new owner takes the knob from the previous one, which is told to release it.
     */
    public void setKnobOwner(GPKnobOwner anOwner) {
        GPKnobOwner oldOwner = knobOwner;
        knobOwner = anOwner;
        // Release is skipped when the same owner is set again and when either owner is null.
        // Setting null drops the owner without telling it.
        if (oldOwner != null && anOwner != null && oldOwner != anOwner) {
            oldOwner.releaseKnob();
        }
    }

    public void setKnobActive(boolean aState) {
        knobActive = aState;
    }

    public void setKnobMinValue(double aValue) {
        knobMinValue = aValue;
    }

    public void setKnobMaxValue(double aValue) {
        knobMaxValue = aValue;
    }

    public void setKnobResolution(double aValue) {
        knobResolution = aValue;
    }

    public void setKnobUnits(String units) {
        knobUnits = units;
    }

    public void setKnobLabel(String label) {
        knobLabel = label;
    }

    /**
     * The value is held within the knob's minimum and maximum.
     */
    public void setKnobValue(double aValue) {
        // The minimum is applied last, so it wins when min exceeds max. With a range of 0 to 10,
        // 12 becomes 10 and -3 becomes 0.
        knobValue = Math.max(knobMinValue, Math.min(knobMaxValue, aValue));
    }

    public double getKnobValue() {
        return knobValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChange.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChange.removePropertyChangeListener(listener);
    }
}
