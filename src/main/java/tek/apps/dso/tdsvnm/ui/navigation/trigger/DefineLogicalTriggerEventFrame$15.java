package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.beans.PropertyChangeEvent;

/**
 * Carries one property change event for deferred handling by the frame; the event is passed
 * unchanged when run.
 */
class DefineLogicalTriggerEventFrame$15 implements Runnable {
    private final PropertyChangeEvent thisEvt;
    private final DefineLogicalTriggerEventFrame frame;

    DefineLogicalTriggerEventFrame$15(DefineLogicalTriggerEventFrame frame, PropertyChangeEvent thisEvt) {
        this.frame = frame;
        this.thisEvt = thisEvt;
    }

    public void run() {
        frame.processPropertyEvent(thisEvt);
    }
}
