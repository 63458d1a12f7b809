/*
 * Holds combo-box choices as strings in a Vector and tracks the selected string, firing list
 * events so an attached JComboBox refreshes on adds, removes and selection changes. addElement
 * stores each item's toString() and auto-selects the first one added. Removing the selected
 * element moves the selection to a neighbour.
 */
package tek.swing.support;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class StringComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private Vector selectableStrings = new Vector();
    private String selectedObject;

    /**
     * Null is ignored. Example: adding "A" to an empty model with no selection stores "A", fires
     * interval (0,0), then selects "A".
     */
    public void addElement(Object anObject) {
        Vector theSet = getSelectableStrings();
        if (anObject != null) {
            anObject.toString();
            theSet.addElement(anObject.toString());
            fireIntervalAdded(this, theSet.size() - 1, theSet.size() - 1);
        }
        if ((theSet.size() == 1) && (selectedObject == null) && (anObject != null)) {
            setSelectedItem(theSet.elementAt(0));
        }
    }

    /**
     * An out-of-range index returns an empty string rather than throwing.
     */
    public Object getElementAt(int index) {
        Vector theSet = getSelectableStrings();
        if (index >= 0 && index < theSet.size())
            return theSet.elementAt(index);
        else
            return "";
    }

    /**
    * Returns the index-position of the specified object in the list.
    *
    * @param anObject
    * @return an int representing the index position, where 0 is
    * the first position
    */
    public int getIndexOf(Object anObject) {
        return getSelectableStrings().indexOf(anObject);
    }

    /**
     * Returns the live Vector, so changes made through it fire no list events.
     */
    public Vector getSelectableStrings() {
        return selectableStrings;
    }

    public Object getSelectedItem() {
        return selectedObject;
    }

    public String getSelectedString() {
        return (String) (getSelectedItem());
    }

    public int getSize() {
        return getSelectableStrings().size();
    }
    /**
     * Stores the object as given, without toString(), unlike addElement.
     */
    public void insertElementAt(Object anObject, int index) {
        getSelectableStrings().insertElementAt(anObject, index);
        this.fireIntervalAdded(this, index, index);
    }

    public void removeAllElements() {
        Vector theSet = getSelectableStrings();
        int firstIndex = 0;
        int lastIndex = theSet.size() - 1;
        theSet.removeAllElements();
        selectedObject = null;
        fireIntervalRemoved(this, firstIndex, lastIndex);
    }

    public void removeElement(Object anObject) {
        int index = getSelectableStrings().indexOf(anObject);
        if (index != -1)
            this.removeElementAt(index);
    }

    public void removeElementAt(int index) {
        // Matches by reference; with elements [A,B,C] and A selected, removing index 0 selects B,
        // and removing C selects B.
        if (getElementAt(index) == selectedObject) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }
        getSelectableStrings().removeElementAt(index);
        fireIntervalRemoved(this, index, index);
    }

    /**
     * Replaces the backing list without firing any event and without touching the selection.
     */
    public void setSelectableStrings(java.util.Vector newSelectableStrings) {
        selectableStrings = newSelectableStrings;
    }

    public void setSelectedItem(Object anObject) {
        // Null is ignored, so this never clears the selection; index -1 in the event signals a
        // selection change rather than an edit to the list.
        if (anObject != null) {
            selectedObject = anObject.toString();
            fireContentsChanged(this, -1, -1);
        }
    }
}
