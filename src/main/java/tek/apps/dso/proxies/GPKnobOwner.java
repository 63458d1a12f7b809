package tek.apps.dso.proxies;

/**
 * An object that holds the scope's general purpose knob through the application bridge. The
 * bridge tells the owner of each new knob value with a "knobValue" property change.
 */
public interface GPKnobOwner extends java.beans.PropertyChangeListener {

    /**
     * Called when the owner must give up the knob.
     */
    public void releaseKnob();
}
