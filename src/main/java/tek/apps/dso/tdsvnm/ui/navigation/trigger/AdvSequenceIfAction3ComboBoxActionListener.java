/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.ifAction3ComboBox_actionPerformed, so the handling logic stays in the
 * panel and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceIfAction3ComboBoxActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceIfAction3ComboBoxActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ifAction3ComboBox_actionPerformed(e);
    }
}
