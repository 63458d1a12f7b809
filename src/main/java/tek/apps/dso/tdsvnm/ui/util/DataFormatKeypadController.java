/*
 * Opens one hex keypad window, bound to whichever text-field model requests it and centred on
 * screen.
 */
package tek.apps.dso.tdsvnm.ui.util;

public class DataFormatKeypadController {
    /**
     * A single keypad per controller, reused across calls.
     */
    private HexBinaryKeyPad hexkeypadButton = new HexBinaryKeyPad();
    public void showKeypad(DataFormatTextFieldWithKeypadButtonModel model) {
        hexkeypadButton.setModel(model);
        hexkeypadButton.setLocationRelativeTo(null);
        hexkeypadButton.setVisible(true);
        hexkeypadButton.transferFocus();
    }
    public HexBinaryKeyPad getHexkeypadButton() {
        return hexkeypadButton;
    }

}
