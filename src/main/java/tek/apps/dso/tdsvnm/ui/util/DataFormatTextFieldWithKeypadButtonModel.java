package tek.apps.dso.tdsvnm.ui.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JOptionPane;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * This class represents the Model for the TekTextField and the HexBinary, Keypad Button . 
 * 
 * In a software architecture of Model/View/Controller, this is the model.
 * The model represents the "state", underlying data or domain
 * of a widget or window. 
 */
public class DataFormatTextFieldWithKeypadButtonModel implements VNMPropertyChangeSupport
{
    /** Refer to PropertyChangeSupport.*/
    protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

    /** Property name for addPropertyChangeListener*/
    public static final String PROPERTY_KEY_PAD_VALUE = "PropertyDataValue";
    public static final String PROPERTY_FORMAT = "PropertyFormat";
    public static final String PROPERTY_DATA_TYPE = "PropertyDataType";

    /**
     * Value of CAN_DATA_COMP equals DATA_TITLE ("Data"); the view compares data types against
     * these values.
     */
    public static final String CAN_DATA_COMP = "Data";
    public static final String DLC_COMP = "Dlc";
    public static final String ATM_LICENSE_KEY_COMP = "ATM_License_Key";

    /*Used for setting title for diffrent components DATA, DLC */
    public static final String ID_TITLE = "ID";//id for standarad and extended
    public static final String DATA_TITLE = "Data";
    public static final String DLC_TITLE = "DLC";
    public static final String ATM_LICENSE_KEY_TITLE = "ATM-1 License Key";
    
    /** Stores current component data for TekTextField.*/
    private String data = "";

    /** Stores current data type for TekTextField(Standard/ Extended). By default it is Standard type */
    private String dataType = "Standard";

    /** Stores current format type of data for TekTextField(Hex/ Binary). By default it is set to Hex */
    private String formatType = "Hex";

    /*Stores the title of these components used for diffrent components */
    private String title;
    
    /** Hex value of an ATM license key with all bits in don't care condition.*/
    public static final String HEX_ATM_DONT_CARE = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

    public DataFormatTextFieldWithKeypadButtonModel()
    {
        initialize();
    }

    /** Initialize TekTextField Model Variables.*/
    private void initialize()
    {
    }

    /**
     * Method addPropertyChangeListener.
     * @param propertyName name of the property of interest
     * @param listener PropertyChangeLister interested in changes
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        propertyChange.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Method removePropertyChangeListener.
     * @param propertyName name of the property of interest
     * @param listener PropertyChangeLister that is no longer interested in changes
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        propertyChange.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Method firePropertyChange.
     * @param propertyName Name of the property
     * @param oldValue old value of the property
     * @param newValue new value of the property
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        propertyChange.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Returns the data.
     * @return String
     */
    public String getData()
    {
        return data;
    }

    /**
     * Method setData.
     * @param data The data to set
     * Fires the PropertyChange Event so that any listeners can update their data.
     */
    public void setData(String data)
    {
        String oldValue = this.data;

        this.data = data;
        propertyChange.firePropertyChange(
            DataFormatTextFieldWithKeypadButtonModel.PROPERTY_KEY_PAD_VALUE,
            oldValue, data);
    }

    /**
     * setDataType sets the data type of the TekTextField, HexBinary Keypad Button  
     * @param dataType
     */
    public void setDataType(String dataType)
    {
        String oldValue = this.dataType;

        this.dataType = dataType;
        propertyChange.firePropertyChange(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_DATA_TYPE,
            null, dataType);
    }

    /**
     * getDataType gets the data type of the TekTextField    
     * @return data type of the TekTextField 
     */
    public String getDataType()
    {
        return dataType;
    }

    /**
     * setFormatType sets the format type of the TekTextField, HexBinary Keypad Button  
     * @param formatType format type of the TekTextField 
     */
    public void setFormatType(String formatType)
    {
        String oldValue = this.formatType;

        this.formatType = formatType;
        propertyChange.firePropertyChange(DataFormatTextFieldWithKeypadButtonModel.PROPERTY_FORMAT,
            null, formatType);
    }

    /**
     * getFormatType gets the format type of the TekTextField
     * @return format type of the TekTextField    
     */
    public String getFormatType()
    {
        return formatType;
    }

    /**
     * @param title title of the textfield
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @return title of the textfield
     */
    public String getTitle()
    {
        return title;
    }

    /**this method is used to validate the values of ID and DLC of the textfield and if it fails to do any action
     * then resets to the previous condition
     *  @param newValue data to be set to the textfield
     * */
    public boolean validateForIDAndDLC(String newValue)
    {
        boolean isShowPopup = false;

        /*perform operation only if the condition is not data or ATM license key/ If 
         * the condition is data or ATM license key then return the default value as false */
        if ((!getDataType().equals(
                      DataFormatTextFieldWithKeypadButtonModel.CAN_DATA_COMP)) &&
              (!getDataType().equals(
                      DataFormatTextFieldWithKeypadButtonModel.ATM_LICENSE_KEY_COMP)))
        {

            // Lowercased, so x and X are both checked as 'x' below.
            String temp =
                VNMApp.getApplication().ensureNoSpacesIn(newValue.toLowerCase().trim());
            boolean isHex = getFormatType().equals("Hex");

            int radix = (isHex ? 16 : 2);
            int maxLongValue = 0;
            long longValue = 0;
            String maxValue = "";

            if (temp.length() == 0) // the temp is empty
            {
                return false;
            }
            else if (temp.toUpperCase().indexOf("X") == -1) // if the temp does not contain the characters x or X means NOT DON'T CARE
            {
                // Throws NumberFormatException on text that is not valid in the radix; a value
                // with more than 63 bits also overflows.
                longValue = Long.parseLong(temp, radix);

                if (getDataType().equals("Standard")) // if the type of the data is standard
                {
                    // Standard ID is 11 bits: 2047 = 0x7FF. Extended ID is 29 bits: 536870911 =
                    // 0x1FFFFFFF.
                    maxLongValue = 2047;
                    maxValue = isHex ? "7F F" : "11111111 111";
                }
                else if (getDataType().equals("Extended")) // if the type of the data is extended
                {
                    maxLongValue = 536870911;
                    maxValue = isHex ? "1F FF FF FF" : "11111111 11111111 11111111 11111";
                }
                else if (getDataType().equals(DataFormatTextFieldWithKeypadButtonModel.DLC_COMP)) // if the type of the data is DLC
                {
                    maxLongValue = 8;
                    maxValue = isHex ? "8" : "1000";
                }

                // Values above the limit are clamped to the spaced maximum. An unmatched type
                // keeps a limit of 0, so any positive value is clamped to "".
                if (longValue > maxLongValue)
                {
                    this.data = maxValue;
                    propertyChange.firePropertyChange(
                        DataFormatTextFieldWithKeypadButtonModel.PROPERTY_KEY_PAD_VALUE,
                        null, maxValue);
                    return true;
                }
            }

            char[] charArray = temp.toCharArray();

            //Determine whether there are any non-X characters in the string
            int index = -1;
            for (int i = 0; i < charArray.length; i++)
            {
                if (charArray[i] != 'x') // first character that is not x or X
                {
                    index = i;
                    break;
                }
            }

            // Mixed X and digits is rejected if any x touches a non-x neighbour, so here it always
            // is. Only all-x or all-digit values pass.
            if (index > -1) // If the text contains a character other than x or X
            {
                for (int i = 0; i < charArray.length; i++)
                {
                    if (charArray[i] == 'x') // If the text contains the character x
                    {
                        if (i == 0) // i== 0 means it contains the value x or X in the first charcter of the textfield
                        {
                            // A single character "x" never reaches here, because index would be
                            // -1, so i + 1 is in range.
                            if (charArray[i + 1] != 'x') // If the next charater is not x or X then shows popupwindow
                            {
                                // For instance:"X0"
                                isShowPopup = true;
                                break;
                            }
                        }
                        else if (i == charArray.length - 1) // if it contains the value x or X in the last charcter of the textfield
                        {
                            if (charArray[i - 1] != 'x') // If the previous character is not x or X then shows popupwindow
                            {
                                // For instance:"0X"
                                isShowPopup = true;
                                break;
                            }
                        }
                        else
                        { // if the x or X is neither the first nor the last character and a neighbour is not x or X then shows popupwindow
                            // For instance: "0X0"
                            if ((charArray[i - 1] != 'x') || (charArray[i + 1] != 'x'))
                            {
                                isShowPopup = true;
                                break;
                            }
                        }
                    }
                }
                // finish all cases, pop up warning message dialog
                if (isShowPopup)
                {
                    JOptionPane.showMessageDialog(null,
                        "Setting some bits in ID and DLC in don't care condition is not allowed.",
                        "Information", JOptionPane.INFORMATION_MESSAGE);
                    // Fires the current data again with a null old value, so the event is always
                    // delivered and the field resets to the previous value.
                    propertyChange.firePropertyChange(
                        DataFormatTextFieldWithKeypadButtonModel.PROPERTY_KEY_PAD_VALUE,
                        null, this.getData());
                }
                return isShowPopup;
            }
            return isShowPopup;
        }

        return isShowPopup;
    }
}
