package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action from the third trigger-on combo box to the frame, passing the event
 * unchanged.
 */
class DefineLogicalTriggerEventFrame$13 implements ActionListener {
    private final DefineLogicalTriggerEventFrame frame;

    DefineLogicalTriggerEventFrame$13(DefineLogicalTriggerEventFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.triggerOnComboBox2_actionPerformed(e);
    }
}
