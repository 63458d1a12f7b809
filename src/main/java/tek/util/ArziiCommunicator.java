/*
 * Builds byte messages for a native report generator and passes them to the native sendDataToRG
 * call. Each request method writes four header bytes and a group byte, usually an action byte,
 * then for most requests a length-prefixed path or application name, and in the three
 * report-generation requests any bytes added by fillApplicationSpecificData. The first two header
 * bytes are then overwritten with the total message length, low byte first, and the message is
 * sent. A nonzero return goes to checkReturnValue, which may send a close message. The path
 * setters fire property changes through aSupport.
 */
package tek.util;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ArziiCommunicator {
    private static ArziiCommunicator arziiCommunicator = null;
    private Component appPanel;
    /**
     * Defaults used until a setter is called; the request methods that send a path check it with
     * File.exists before sending.
     */
    private String templateFilePath = "c:";
    private String layoutFilePath = "c:";
    private String reportFilePath = "c:";
    /**
     * Property names the three path setters pass to firePropertyChange.
     */
    public static final String PROP_TEMPLATE_FILE_PATH = "Prop Template File Path Change";
    public static final String PROP_LAYOUT_FILE_PATH = "Prop Layout File Path Change";
    public static final String PROP_REPORT_FILE_PATH = "Prop Report File Path Change";
    /**
     * Fires events with this object as their source; the path setters reach it through
     * firePropertyChange.
     */
    PropertyChangeSupport aSupport = new PropertyChangeSupport(this);
    /**
     * Sent by establishRGConnection; while it is null, a zero length and no name bytes are
     * written.
     */
    private String appName;

    static {
        // Runs once when the class is initialised, so the native library is bound before
        // sendDataToRG can be called; an Exception here is printed and the JVM exits with status
        // -1.
        try {
            System.loadLibrary("RGIntrf");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    public ArziiCommunicator() {
        super();
    }

    /**
     * Takes the complete message, including its length bytes; callers treat 0 as no error and
     * handle any other value themselves.
     */
    public native int sendDataToRG(byte[] data);

    public void defineNewTemplate() {
        byte byte1 = 1;
        byte byte2 = 2;
        byte Template = 5;    //Byte for Template group  
        byte Newtemplate = 1; // Byte for New Template
        byte[] message = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // The first two writes reserve the length bytes that are overwritten once the size is
        // known; the next two stay in the message as written.
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Template);
        bs.write(Newtemplate);
        // Worked example: six bytes were written, so size is 6 and the message sent is 6, 0, 1, 2,
        // 5, 1.
        short size = (short) bs.size();
        message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        // The low byte is stored first, and the unsigned shift then brings the high byte down. For
        // sizes up to 65535 both bytes come out right even when the short is negative, because the
        // cast back keeps the low 16 bits; a larger size keeps only its low 16 bits.
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent only after the length bytes are filled in; a nonzero return is logged and may
        // trigger a close message.
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    public void editTemplate() {

        byte byte1 = 1;
        byte byte2 = 2;
        byte Template = 5;
        byte Edittemplate = 2;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Template);
        bs.write(Edittemplate);
        try {
            // Appends a two-byte length, low byte first, and then the path bytes; an IOException
            // is only printed, and building continues.
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getTemplateFilePath(), bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is checked after it has been written, so a missing file abandons the stream and
        // nothing is sent; the error dialog is placed relative to appPanel.
        File file = new File(getTemplateFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        // Example: if the default path "c:" encodes as two bytes, size is 6 + 2 + 2 = 10, giving
        // 10, 0, 1, 2, 5, 2, then 2, 0 and the two path bytes.
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }

    /**
     * Uses the same six-byte frame as defineNewTemplate with group 10 and sends 6, 0, 1, 2, 10, 1;
     * no path is sent or checked.
     */
    public void defineNewLayout() {
        byte byte1 = 1;
        byte byte2 = 2;
        byte Layout = 10; //Byte for Layout group
        byte Newlayout = 1; // Byte For New layout
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Layout);
        bs.write(Newlayout);
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }

    /**
     * Mirrors editTemplate with group 10 and action 2, using the layout path for both the payload
     * and the existence check.
     */
    public void editLayout() {

        byte byte1 = 1;
        byte byte2 = 2;
        byte Layout = 10;
        byte Editlayout = 2;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Layout);
        bs.write(Editlayout);

        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getLayoutFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getLayoutFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    /**
     * Report group 4, action 1, sending the report path, which must exist.
     */
    public void generateReport() {

        byte byte1 = 1;
        byte byte2 = 2;
        byte Report = 4;
        byte Generatereport = 1;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Report);
        bs.write(Generatereport);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getReportFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getReportFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        try {
            // Appended after the path and before the size is taken, so any bytes a subclass writes
            // are counted in the length; an IOException here is printed and whatever was written
            // is still sent.
            fillApplicationSpecificData(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    /**
     * Report group 4, action 4. The stream carries the layout path, and the existence check is
     * made on the layout path.
     */
    public void generateAutoReport() {
        byte byte1 = 1;
        byte byte2 = 2;
        byte Report = 4;
        byte AutoReport = 4;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Report);
        bs.write(AutoReport);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getLayoutFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getLayoutFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        try {
            // As in generateReport, application data follows the layout path and is counted in the
            // length bytes.
            fillApplicationSpecificData(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    /**
     * Report group 4, action 5. Like generateAutoReport, it sends the layout path and checks that
     * the layout path exists.
     */
    public void generateSilentReport() {
         byte byte1 = 1;
            byte byte2 = 2;
            byte Report = 4;
            byte SilentReport = 5;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Report);
        bs.write(SilentReport);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getLayoutFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getLayoutFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        try {
            // With a two-byte layout path and no application data, the message is 6 + 2 + 2 = 10
            // bytes long.
            fillApplicationSpecificData(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }
    }
    /**
     * Report group 4, action 2, sending the report path; unlike the generate methods, it adds no
     * application data.
     */
    public void loadReport() {//viewreport

        byte byte1 = 1;
        byte byte2 = 2;
        byte Report = 4;
        byte ViewReport = 2;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Report);
        bs.write(ViewReport);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getReportFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getReportFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);

            return;
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    /**
     * Report group 4, action 3; it matches loadReport apart from the action byte.
     */
    public void printReport() {
        byte byte1 = 1;
        byte byte2 = 2;
        byte Report = 4;
        byte PrintReport = 3;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Report);
        bs.write(PrintReport);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(getReportFilePath(),
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(getReportFilePath());
        if (!file.exists()) {
            JOptionPane.showMessageDialog(appPanel, "Invalid File path or no file specified",
                "Report Generator", JOptionPane.ERROR_MESSAGE);
            return;
        }
        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }

    }
    /**
     * Stores the path first and then fires PROP_TEMPLATE_FILE_PATH; PropertyChangeSupport fires
     * nothing when the old and new values are equal and non-null.
     */
    public void setTemplateFilePath(String templateFilePath) {
        String oldValue = this.templateFilePath;
        this.templateFilePath = templateFilePath;
        firePropertyChange(PROP_TEMPLATE_FILE_PATH, oldValue, templateFilePath);
    }

    public String getTemplateFilePath() {
        return this.templateFilePath;
    }

    /**
     * Works as setTemplateFilePath does, for the path used by editLayout, generateAutoReport and
     * generateSilentReport.
     */
    public void setLayoutFilePath(String layoutFilePath) {
        String oldValue = this.layoutFilePath;
        this.layoutFilePath = layoutFilePath;
        firePropertyChange(PROP_LAYOUT_FILE_PATH, oldValue, layoutFilePath);
    }

    public String getLayoutFilePath() {
        return this.layoutFilePath;
    }

    /**
     * Works as setTemplateFilePath does, for the path used by generateReport, loadReport and
     * printReport.
     */
    public void setReportFilePath(String reportFilePath) {
        String oldValue = this.reportFilePath;
        this.reportFilePath = reportFilePath;
        firePropertyChange(PROP_REPORT_FILE_PATH, oldValue, reportFilePath);
    }

    public String getReportFilePath() {
        return this.reportFilePath;
    }

    /**
     * Every code is printed to standard error; only codes 741 through 749 also send a close
     * message, and any other code is only logged. A failure while sending the close message is
     * printed, not rethrown.
     */
    private void checkReturnValue(int rgmess) {
        System.err.println("".concat("Return ".concat(String.valueOf(rgmess))));
        switch (rgmess) {
        case 741:
        case 742:
        case 743:
        case 744:
        case 745:
        case 746:
        case 747:
        case 748:
        case 749:

            try {
                sendCloseMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A five-byte frame with group byte 8 and no action or payload, sent as 5, 0, 1, 2, 8. Its own
     * nonzero return is only printed and never goes to checkReturnValue, so a failed close cannot
     * trigger another close. Unlike the other senders, it lets IOException reach its caller.
     */
    public void sendCloseMessage() throws IOException {
        byte byte1 = 1;
        byte byte2 = 2;
        byte Close = 8;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(Close);

        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        bs.close();
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            System.err.println("".concat("Arzii Error ".concat(String.valueOf(rgmess))));
        }

    }

    /**
     * Group byte 1 with no action byte, followed by the length-prefixed appName, so setAppName
     * should be called first. A 4-byte name gives 5 + 2 + 4 = 11 bytes. No file check is made.
     */
    public void establishRGConnection() {
        byte byte1 = 1;
        byte byte2 = 2;
        byte INIT = 1;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(byte1);
        bs.write(byte2);
        bs.write(byte1);
        bs.write(byte2);
        bs.write(INIT);
        try {
            ArziiDataCommunicator.getArziiDataCommunicator().writeStringToByteStream(appName,
                bs);
        } catch (IOException e) {
            e.printStackTrace();
        }

        short size = (short) bs.size();
        byte[] message = bs.toByteArray();
        Short shortVal = new Short(size);
        message[0] = shortVal.byteValue();
        size = (short) (size >>> 8);
        shortVal = new Short(size);
        message[1] = shortVal.byteValue();
        try {
            bs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rgmess = sendDataToRG(message);
        if (rgmess != 0) {
            checkReturnValue(rgmess);
        }
    }

    /**
     * Sets the parent component for the dialog shown when a path does not exist.
     */
    public void setAppPanel(Component comp) {
        appPanel = comp;
    }
    /**
     * Called only by generateReport, generateAutoReport and generateSilentReport, after the path
     * is written; an override appends data that is counted in the length. The base version writes
     * nothing.
     */
    public void fillApplicationSpecificData(ByteArrayOutputStream ba) throws IOException {
    }
    /**
     * Forwards to aSupport; the three path setters fire their changes through here.
     */
    public void firePropertyChange(String propertyName, Object oldValue,
                                   Object newValue) {
        aSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getAppName() {
        return appName;
    }
}
