/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.ifTimerOperatorComboBox_actionPerformed, so the handling logic stays in
 * the panel and this listener keeps only its reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceIfTimerOperatorComboBoxActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceIfTimerOperatorComboBoxActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ifTimerOperatorComboBox_actionPerformed(e);
    }
}
