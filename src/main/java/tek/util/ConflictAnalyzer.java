/*
 * Tracks which owner holds each item of a named resource type and reports problems through one
 * error string rather than exceptions. A type must be registered first, which maps it to a Vector
 * of ResourceObject entries. addResourceItem asks isConflictDetectedUsing whether a different
 * owner, compared by reference, already holds an equal item; on a conflict it appends a message
 * instead of adding the item. One shared instance is created lazily by getConflictAnalyzer.
 */
package tek.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConflictAnalyzer {


    private static ConflictAnalyzer fieldConflictAnalyzer = null;
    /**
     * Maps each type name to its Vector of ResourceObject entries.
     */
    private Hashtable resourceHashTable;
    /**
     * Null until the first problem; most failures overwrite it, while addResourceItem appends to
     * it.
     */
    private String errorString;
    private final static int INITIAL_CAPACITY = 10;
    /**
     * Each Vector starts with 10 slots and grows by 5 when full.
     */
    private final static int CAPACITY_INCREMENT = INITIAL_CAPACITY / 2;
    /**
     * While true, isConflictDetectedUsing returns false before any lookup is made.
     */
    private boolean recallState  = false;

    protected ConflictAnalyzer() {
        super();
        errorString = null;
        resourceHashTable = new Hashtable();
    }

    public void addResourceItem(String resourceType, String resourceItem, Object owner) {

        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);

        ResourceObject aResourceObject = new ResourceObject(resourceItem, owner);

        // An equal item held by the same owner is no conflict, so a second entry is added. For an
        // unregistered type the check returns true after storing a "not found" message, so that
        // message comes before the conflict text. If errorString was still null, String.valueOf
        // makes the text start with "null".
        if (false == isConflictDetectedUsing(resourceType, resourceItem, owner)) {
            // add if no conflict is detected
            resourceVector.addElement(aResourceObject);

        } else {
            setErrorString(
                String.valueOf(getErrorString()).concat("\nConflict detected using ".concat(String.valueOf(resourceType).concat(", ".concat(String.valueOf(resourceItem).concat(" and ".concat(String.valueOf(owner))))))));

        }

    }

    public void clearAllResourceTypes() {

        // Unregisters each type, which drops its Vector and every item in it.
        Enumeration keys = getResourceHashTable().keys();
        while (keys.hasMoreElements()) {
            String type = (String) keys.nextElement();
            unregisterResourceType(type);
        }

    }

    public static ConflictAnalyzer getConflictAnalyzer() {

        if (fieldConflictAnalyzer == null)
            fieldConflictAnalyzer = new ConflictAnalyzer();
        return fieldConflictAnalyzer;

    }

    public String getErrorString() {
        return errorString;
    }

    /**
     * Returns the owner of the first entry with an equal item, or null if the type or the item is
     * absent.
     */
    public Object getOwner(String resourceType, String resourceItem) {
        Object returnValue = null;
        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);

        if (resourceVector != null) {
            Enumeration typeEnum = resourceVector.elements();
            while (typeEnum.hasMoreElements()) {
                ResourceObject current = (ResourceObject) typeEnum.nextElement();
                if (current.getItem().equals(resourceItem)) {
                    returnValue = current.getOwner();
                    break;
                }
            }
        }

        return returnValue;

    }

    protected Hashtable getResourceHashTable() {
        return resourceHashTable;
    }

    public boolean isConflictDetectedUsing(String resourceType, String resourceItem, Object owner) {
        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);
        boolean returnValue = false;
        if( true == this.recallState)
           return false;
        if (resourceVector != null) {
            Enumeration typeEnum = resourceVector.elements();
            while (typeEnum.hasMoreElements()) {

                ResourceObject current = (ResourceObject) typeEnum.nextElement();

                // Items match by equals and owners by reference, so an equal but separate owner
                // object still counts as a conflict.
                if (current.getItem().equals(resourceItem) && (current.getOwner() != owner)) {

                    returnValue = true;
                    break;
                }
            }
        } else {
            // An unregistered type counts as a conflict, which keeps addResourceItem from adding
            // to a missing Vector.
            setErrorString(
                "Resource Type ".concat(String.valueOf(resourceType.concat(" not found while checking for conflict on ".concat(String.valueOf(resourceItem))))));
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * A registered type with no items still counts as registered.
     */
    public boolean isResourceTypeRegistered(String resourceType) {

        boolean returnValue = true;
        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);
        if (resourceVector == null)
            returnValue = false;

        return returnValue;
    }

    public void registerResourceType(String resourceType) {
        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);
        // Registering a type twice keeps its existing items and only records an error.
        if (resourceVector == null)
            getResourceHashTable().put(resourceType, new Vector(INITIAL_CAPACITY, CAPACITY_INCREMENT));
        else
            setErrorString("Resource ".concat(String.valueOf(resourceType.concat(" already registered"))));

    }

    public void removeAllResourceItems(String resourceType) {

        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);
        // The type must be registered; otherwise get returns null and this line throws
        // NullPointerException.
        resourceVector.removeAllElements();

    }

    public void removeResourceItem(String resourceType, String resourceItem, Object owner) {

        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);

        if (resourceVector != null) {
            Enumeration typeEnum = resourceVector.elements();
            while (typeEnum.hasMoreElements()) {
                ResourceObject current = (ResourceObject) typeEnum.nextElement();

                // Removes only the first entry whose item is equal and whose owner is the same
                // reference; a wrong owner or a missing item changes nothing and records no error.
                if (current.getItem().equals(resourceItem)) {
                    if (current.getOwner() == owner) {
                        resourceVector.removeElement(current);
                        break;
                    }
                }
            }
        } else {
            setErrorString(
                "Resource Type ".concat(String.valueOf(resourceType.concat(" not found while removing ".concat(String.valueOf(resourceItem).concat(" for owner ".concat(String.valueOf(owner)))))))
            );
        }
    }

    protected void setErrorString(String str) {
        errorString = str;
    }

    public void unregisterResourceType(String resourceType) {
        Vector resourceVector = (Vector) getResourceHashTable().get(resourceType);

        // Removing the type drops its items with it; an unknown type only records an error.
        if (resourceVector != null) {
            getResourceHashTable().remove(resourceType);
        } else {
            setErrorString("Resource ".concat(String.valueOf(resourceType.concat(" not registered"))));
        }
    }
}
