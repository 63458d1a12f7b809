/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.dataOperatorComboBox1_actionPerformed, so the panel holds all handling
 * logic and this listener keeps only the panel reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceDataOperatorComboBox1ActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceDataOperatorComboBox1ActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dataOperatorComboBox1_actionPerformed(e);
    }
}
