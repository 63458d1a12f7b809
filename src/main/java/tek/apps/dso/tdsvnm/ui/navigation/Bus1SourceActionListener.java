/*
 * Relays action events from the bus 1 source combo box to ConfigPanel, which stores a non-null
 * selection as the bus 1 source.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class Bus1SourceActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    Bus1SourceActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.bus1SourceComboBox_actionPerformed(e);
    }
}
