package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import tek.util.TekFileFilter;

/**
 * Used to dispaly a <code>JFileChooser</code> and
 * save a file with give extension.
 */
public class TekFileSaver {

    private JFileChooser aFileChooser = null;
    private String extension = ".jpg";
    private String filePath = "";
    private TekFileFilter filter = null;

    /**
     * Constructs an instance of <code>TekFileSaver</code> by initializing the objects
     * and instances.
     */
    public TekFileSaver() {
        super();
        initialize();
    }
    /**
     * Constructs an instance of <code>TekFileSaver</code> by initializing the objects
     * and instances with the specified filepath and extension.
     * @param extension Extension that is to be appended to the filename selected.
     * @param filePath Default path in which the file has to be saved.
     */
    public TekFileSaver(String extension, String filePath) {
        super();
        initialize();
        this.extension = extension;
        this.filePath = filePath;
        // The extension is expected to start with a dot; the filter receives it without the dot,
        // e.g. ".jpg" gives "jpg". An empty string throws here.
        filter.addExtension(extension.substring(1, extension.length()));
        aFileChooser.setFileFilter(filter);
    }
    /** Initializes instances and objects  */
    private void initialize() {
        filter = new TekFileFilter();
        aFileChooser = new JFileChooser("C:\\Temp");
    }
    /**
     * Displays a <code>JFileChooser</code> and gets the path
     * of the file selected.
     * @param parent Component in which the <code>JFileChooser</code> has to be displayed
     * @return String Name of the file selected or <code>null<code> if No file is selected
     */
    public String getSelectedFileName(Component parent) {
        String returnFileName = null;
        if (filePath != null) {
            // Creates the default folder first so the chooser can open inside it.
            dirCreation(new File(filePath).getParentFile());
            aFileChooser.setSelectedFile(new File(filePath));
        }
        // Clears any earlier approve or cancel state before the dialog is shown again.
        aFileChooser.cancelSelection();
        int returnVal = aFileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            returnFileName = (aFileChooser.getSelectedFile()).getPath();
            if (!returnFileName.endsWith(extension))
                returnFileName += extension;
            // Removes the last four characters, which assumes a four-character extension such as
            // ".jpg"; if the rest still contains the extension, e.g. "a.jpg.jpg", the name is
            // rejected.
            String fileName = returnFileName.substring(0, returnFileName.length() - 4);

            if (-1 != fileName.indexOf(getExtension())) {
                JOptionPane.showMessageDialog(
                    null,
                    "The filename should end with " + extension,
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return null;
            }
            boolean append = false;
            File tempfile = new File(returnFileName);
            // An existing file is only returned after the user confirms the overwrite.
            if (tempfile.exists()) {
                if (!overRideFile())
                    return null;
            } else {
                dirCreation(tempfile.getParentFile());
                try {
                    // Creating and closing an empty file checks the name is writable before it is
                    // returned; an invalid name ends up in the error path.
                    FileOutputStream aFileOutputStream =
                        new FileOutputStream(returnFileName, append);
                    aFileOutputStream.close();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(
                        null,
                        "Enter a valid filename.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            }
            dirCreation(tempfile.getParentFile());
        } else if (returnVal == JFileChooser.CANCEL_OPTION)
            returnFileName = null;
        return returnFileName;
    }
    private void dirCreation(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            File dir = new File(file.getParent());
            dir.mkdirs();
        }
    }
    private void dirCreation(File file) {
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
    }

    public boolean overRideFile() {
        int y =
            JOptionPane.showConfirmDialog(
                null,
                "File already exists." + "\n" + "Do you want to overwrite?",
                "Confirm Saving",
                JOptionPane.YES_NO_OPTION);
        if (y == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }
    /**
     * Sets the extension that is to be appended to the filename
     * @param extension Extension of the file
     */
    public void setExtension(String extension) {
        this.extension = extension;
        // Adds to the filter rather than replacing it, so earlier extensions stay accepted until
        // removeExtension is called.
        filter.addExtension(extension.substring(1, extension.length()));
        aFileChooser.setFileFilter(filter);
    }

    /**
     * Removes the extension that is to be appended to the filename
     * @param extension Extension of the file
     */
    public void removeExtension(String extension) {
        filter.removeExtension(extension.substring(1, extension.length()));
    }
    /**
     * Returns the extension of the file name to be saved
     * @return String Extension of the file to be saved
     */
    public String getExtension() {
        return extension;
    }
    /**
     * Returns the default file path of the file name to be saved
     * @return String file path for the file to be saved
     */
    public String getFilePath() {
        return filePath;
    }
    /**
     * Sets the default file path for the file name to be saved
     * @param filePath String  file path for the file to be saved
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
