/*
 * Keeps ItemData entries keyed by their name and rejects a second entry whose name is already
 * present. Entries can be looked up by name, enumerated, copied into an array, or written as an
 * itempool XML block. containsItem lets LocalItemIO check whether a live item shares its name with
 * a pooled entry.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;

import java.util.Enumeration;
import java.util.Hashtable;

public class ItemPool implements XMLConfigPersistable{

    private static Category logger = Category.getInstance(ItemPool.itemPoolClass==null?(ItemPool.itemPoolClass =classForName("at.dravovio.vis.dacc.ItemPool")):ItemPool.itemPoolClass);

    private Hashtable itemDataTable = new Hashtable();

    /**
     * Hashtable rejects null keys, so an entry with a null name throws NullPointerException. A
     * duplicate name is logged and then rejected with IllegalArgumentException; the message uses
     * the entry's toString, which ItemData does not override.
     */
    public void addItemData(ItemData data){
        if (!itemDataTable.containsKey(data.getName())){
            itemDataTable.put(data.getName(),data);
        } else {
            String message = "Couldn't add "+data+" to ItemPool";
            logger.error(message);
            throw new IllegalArgumentException(message);
        }
    }

    public ItemData getItemData(String name){
        Object itemData = itemDataTable.get(name);
        if (itemData==null) return null;
        return (ItemData)itemData;
    }

    public void removeItemData(ItemData data){
        if (data!=null) itemDataTable.remove(data.getName());
    }

    public Enumeration getAllItemData() {
        return itemDataTable.elements();
    }

    /**
     * Returns a snapshot array sized to the table; the order follows Hashtable enumeration and is
     * unspecified.
     */
    public ItemData[] getItemDataArr(){
        ItemData itemDataArr[] = new ItemData[itemDataTable.size()];
        Enumeration e = itemDataTable.elements();
        int i=0;
        while (e.hasMoreElements()){
            itemDataArr[i] = (ItemData)e.nextElement();
            i++;
        }
        return itemDataArr;
    }

    /**
     * Matches by name only, so any item whose name is pooled counts; a null item does not.
     */
    public boolean containsItem(Item item) {
        if (item == null) return false;
        return itemDataTable.containsKey(item.getName());
    }

    /**
     * An empty pool writes nothing, not even empty itempool tags.
     */
    public void appendXMLConfig(StringBuffer sb,int tabCount){
        Enumeration e = itemDataTable.elements();
        if (e.hasMoreElements()) {
            XMLHelper.appendTabs(sb, tabCount);
            sb.append("<itempool>\n");
            while (e.hasMoreElements()){
                ((ItemData)e.nextElement()).appendXMLConfig(sb,tabCount+1);
            }
            XMLHelper.appendTabs(sb, tabCount);
            sb.append("</itempool>\n\n");
        }
    }

    static Class classForName(String arg0) {
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class itemPoolClass;
}
