/*
 * Forwards item events from the analysis type combo box to ConfigPanel, which stores the current
 * selection in TriggerSetupConfiguration.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class AnalysisTypeItemListener
        implements java.awt.event.ItemListener {
    final private ConfigPanel configPanel;
    AnalysisTypeItemListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void itemStateChanged(java.awt.event.ItemEvent e) {
        configPanel.analysisTypeComboBox_itemStateChanged(e);
    }
}
