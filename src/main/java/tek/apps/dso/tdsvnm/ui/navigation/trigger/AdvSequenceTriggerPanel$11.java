package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action on the third action combo box of the second sequence step to the panel.
 */
class AdvSequenceTriggerPanel$11 implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceTriggerPanel$11(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ifAction3ComboBox1_actionPerformed(e);
    }
}
