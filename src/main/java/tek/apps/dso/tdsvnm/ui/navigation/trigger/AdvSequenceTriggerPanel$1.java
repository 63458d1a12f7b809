package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action from the panel's trigger-on combo box to its handler, passing the event
 * unchanged.
 */
class AdvSequenceTriggerPanel$1 implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceTriggerPanel$1(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ifTriggerOnComboBox_actionPerformed(e);
    }
}
