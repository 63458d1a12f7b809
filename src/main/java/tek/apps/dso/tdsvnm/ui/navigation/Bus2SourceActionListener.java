/*
 * Relays action events from the bus 2 source combo box to ConfigPanel, which saves a non-null
 * selection as the bus 2 source.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class Bus2SourceActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    Bus2SourceActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.bus2SourceComboBox_actionPerformed(e);
    }
}
