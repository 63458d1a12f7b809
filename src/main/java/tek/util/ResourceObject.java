package tek.util;

/**
 * This class associates an owning object with an item of its state.
 */
public class ResourceObject {
    private String item;
    private Object owner;
    public ResourceObject() { }
    public ResourceObject(String item, Object owner)
    {
        this.item = item;
        this.owner = owner;
    }
    public String getItem() { return this.item; }
    public Object getOwner() { return this.owner; }
}
