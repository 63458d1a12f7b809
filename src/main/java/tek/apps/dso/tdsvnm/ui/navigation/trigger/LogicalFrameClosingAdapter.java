/*
 * Handles a window-close request on the logical trigger frame by saving the frame's data into its
 * model and then clearing the shared configuration's logical option.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;

class LogicalFrameClosingAdapter extends WindowAdapter {
    private final TriggerSetupConfiguration aTriggerSetupConfiguration;
    private final DefineLogicalTriggerEventFrame frame;

    LogicalFrameClosingAdapter(DefineLogicalTriggerEventFrame frame, TriggerSetupConfiguration aTriggerSetupConfiguration) {
        this.frame = frame;
        this.aTriggerSetupConfiguration = aTriggerSetupConfiguration;
    }

    public void windowClosing(WindowEvent e) {
        // Runs before the option is reset, so the frame's current entries are written to the model
        // while the configuration still holds the active logical option value.
        frame.setDataToModelVector();

        // reset the logical option
        aTriggerSetupConfiguration.setLogicalOption(-1);
    }
}
