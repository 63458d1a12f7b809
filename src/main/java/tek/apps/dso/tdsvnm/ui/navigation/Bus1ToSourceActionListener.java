/*
 * Relays action events from the bus 1 To Source combo box to ConfigPanel, which saves a non-null
 * selection in CommonConfiguration.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

class Bus1ToSourceActionListener implements java.awt.event.ActionListener {
    final private ConfigPanel configPanel;
    Bus1ToSourceActionListener(ConfigPanel configPanel) {
        this.configPanel = configPanel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        configPanel.bus1SourceComboBox1_actionPerformed(e);
    }
}
