/*
 * Forwards every action event it receives to
 * AdvSequenceTriggerPanel.idOperatorComboBox1_actionPerformed, so the panel holds all handling
 * logic and this listener keeps only the panel reference.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvSequenceIdOperatorComboBox1ActionListener implements ActionListener {
    private final AdvSequenceTriggerPanel panel;

    AdvSequenceIdOperatorComboBox1ActionListener(AdvSequenceTriggerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.idOperatorComboBox1_actionPerformed(e);
    }
}
