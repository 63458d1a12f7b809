/*
 * Carries one property change event onto the Swing event thread, where ConfigPanel.propertyChange
 * queues it with invokeLater for processPropertyEvent to handle.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.beans.PropertyChangeEvent;

class PropertyEventRunnable implements Runnable {

    final private ConfigPanel configPanel;
    final private PropertyChangeEvent event;

    PropertyEventRunnable(ConfigPanel configPanel,
            PropertyChangeEvent event) {
        this.configPanel = configPanel;
        this.event = event;
    }

    public void run() {
        configPanel.processPropertyEvent(event);
    }

}
