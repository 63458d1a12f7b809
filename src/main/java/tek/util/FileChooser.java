package tek.util;

import javax.swing.JFileChooser;

public class FileChooser {
    /**
     * One chooser is shared by the open and save dialogs, so each dialog sets its title, button
     * and filter again before showing.
     */
    public JFileChooser fileChooser = new JFileChooser("C:\\temp");
    private static FileChooser aFileChooser;
    public TekFileFilter aFilter = new TekFileFilter();
    String[] filter = null;
    String filterString = " ";
    private java.io.File selectedSaveFileName;
    private java.io.File selectedRecallFileName;

    private FileChooser(){}
    /**
     * Returns the singleton FileChooser object, creating it if needed.
     */
    public static FileChooser getFileChooser(){
        if (aFileChooser == null){
            aFileChooser = new FileChooser();
        }
        return aFileChooser;
    }
    /**
     * @return java.io.File
     */
    public java.io.File getSelectedRecallFileName() {
        return selectedRecallFileName;
    }
    /**
     * @return java.io.File
     */
    public java.io.File getSelectedSaveFileName() {
        return selectedSaveFileName;
    }
    public void setFilterDetails(String[] filter_types, String filter_discription) {
         filter = filter_types;
         // The description is ignored. The new filter is used only by the next dialog, because
         // each show call sets the filter again.
         aFilter = new TekFileFilter(filter);
    }
    public void setFilterDetails(String filter_name, String filter_discription) {
        filterString = filter_name;
        aFilter = new TekFileFilter(filter_name);
    }
    /**
     * @param newSelectedRecallFileName java.io.File
     */
    private void setSelectedRecallFileName(java.io.File newSelectedRecallFileName) {
        selectedRecallFileName = newSelectedRecallFileName;
    }
    /**
     * @param newSelectedSaveFileName java.io.File
     */
    private void setSelectedSaveFileName(java.io.File newSelectedSaveFileName) {
        selectedSaveFileName = newSelectedSaveFileName;
    }
    /**
     * Opens a JFileChooser dialog for the loading of files.
     * @param dirName java.io.File initially selected file.
     * @return boolean true if OK, false if other.
     */
    public boolean showOpenFileDialogBox(java.io.File dirName) {
         boolean returnFlag = false;

        fileChooser.setDialogTitle("Recall File");
        fileChooser.setApproveButtonText("Open");
        fileChooser.setApproveButtonMnemonic('O');
        // Rescans so that files written since the last dialog appear in the listing.
        fileChooser.rescanCurrentDirectory();
        fileChooser.setFileFilter(aFilter);
        fileChooser.setSelectedFile(dirName);

        int state = fileChooser.showOpenDialog(null);
        // The selection is recorded even on cancel, so the stored file may be set when the method
        // returns false.
        setSelectedRecallFileName(fileChooser.getSelectedFile());
        // Clears the shared chooser's state before the next dialog uses it.
        fileChooser.cancelSelection();
        // 0 is JFileChooser.APPROVE_OPTION.
        if (state == 0) {
            returnFlag = true;
        }else {
            returnFlag = false;
        }
        return returnFlag;
    }
    /**
     * Opens a JFileChooser dialog for the saving of files.
     * @param dirPath java.io.File initially selected file.
     * @return boolean true if OK, false if other.
     */
    public boolean showSaveFileDialogBox(java.io.File dirPath) {
         boolean returnFlag = false;

        fileChooser.setDialogTitle("Save File");
        fileChooser.setApproveButtonText("Save");
        fileChooser.setApproveButtonMnemonic(3);
        fileChooser.rescanCurrentDirectory();
        fileChooser.setFileFilter(aFilter);
        fileChooser.setSelectedFile(dirPath);

        int state = fileChooser.showSaveDialog(null);
        setSelectedSaveFileName(fileChooser.getSelectedFile());
        fileChooser.cancelSelection();
        if (state == 0) {
            returnFlag = true;
        }else {
            returnFlag = false;
        }
        return returnFlag;
    }
}
