/*
 * Serves item reads and writes from item caches rather than from a device, so the values live only
 * in memory. Items whose names are in the data source's item pool are shared across groups. A
 * write goes into the cache of every group item with that name, and a read first copies the cached
 * value of the first such group item into the reading item. The batch and array methods loop over
 * the single-index helpers readVariable and writeVariable, which reach the pool and the groups
 * through the dataSource set in the constructor.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.value.Value;

import java.util.Enumeration;
import java.util.Vector;

final class LocalItemIO implements at.dravovio.vis.dacc.ItemIO {

    public LocalItemIO(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void initItem(GenericItem item) throws ItemException {
        // No attached object is kept, since all data stays in the cache.
        item.setObject(null);
    }

    /**
     * The non-indexed forms use index 0.
     */
    public void write(GenericItem item, Value val) {
        writeVariable(item, val, 0);
    }

    public void write(GenericItem item, Value val, int index) {
        writeVariable(item, val, index);
    }

    /**
     * Rewrites each cached element through writeVariable so that same-named pooled items in other
     * groups receive it; an element whose cache read fails is skipped. Items with arrayLength 0
     * are not touched, and the result is always null.
     */
    public Vector write(Vector items) throws CommunicationException {
        Value val = null;
        int size = items.size();
        for (int i=0; i<size; i++) {
            GenericItem item = (GenericItem) items.elementAt(i);
            if  (item.getArrayLength() > 0) {
                for (int j=0; j<item.getArrayLength(); j++) {
                    try {
                        val = item.read(ReadMode.FROM_CACHE, j);
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    writeVariable(item, val, j);
                }
            }
        }
        return null;
    }

    public Value read(GenericItem item) {
        return readVariable(item, 0);
    }

    public Value read(GenericItem item, int index) {
        return readVariable(item, index);
    }

    /**
     * Values come back in index order; an element whose read fails is null, because readVariable
     * returns null on error.
     */
    public Value[] readArray(GenericItem item) throws CommunicationException, ItemException {
        int length = item.getArrayLength();
        Value[] values = new Value[length];
        for (int i=0; i<length; i++) {
            values[i] = readVariable(item, i);
        }
        return values;
    }

    public Vector read(Vector items) throws CommunicationException {
        Enumeration e = items.elements();
        GenericItem item=null;
        while (e.hasMoreElements()) {
            item = (GenericItem) e.nextElement();
            // Items with arrayLength above 1 are read element by element, and the others at index
            // 0 only. The returned values are dropped: the effect is the cache refresh in
            // readVariable, and the result is always null.
            if (item.getArrayLength() > 1) {
                for (int i = 0; i < item.getArrayLength(); i++) {
                    read(item, i);
                }
            }
            else {
                read(item);
            }
        }
        return null;
    }

    public void writeValues(GenericItem item, Value values[])
            throws CommunicationException,
            ItemException,
            ArrayIndexOutOfBoundsException {
        // Writes values[i] to index i for each given element, so the length of the array passed
        // in, not the item's, sets how many are written.
        for (int i = 0; i < values.length; i++) {
            writeVariable(item, values[i], i);
        }
    }

    /*
     ***************************************************************
     ***************************************************************
     * private implementations
     ***************************************************************
     ***************************************************************
     */

    /*
     * Variables
     */
    private DataSource dataSource;
    private static Category logger = Category.getInstance(LocalItemIO.localItemIOClass==null?(LocalItemIO.localItemIOClass =classForName("at.dravovio.vis.dacc.LocalItemIO")):LocalItemIO.localItemIOClass);

    /**
     * Reads the value at the given index, taking it from the pooled item of
     * the same name in any group if there is one.
     *
     * @param item
     * @param index
     * @return Value
     */
    private Value readVariable(GenericItem item, int index) {
        // Any exception, such as an index out of range, is logged and turns into a null result.
        try {
            Item internalItem = null;
            // For a pooled name the groups are searched in array order and the first match wins;
            // that match may be the item itself.
            if (dataSource.getItemPool().containsItem(item)) {
                Group groups[] = dataSource.getGroupsArr();
                for (int i = 0; i < groups.length; i++) {
                    internalItem = groups[i].getItem(item.getName());
                    if (internalItem != null) {
                        break;
                    }
                }
            }
            if (internalItem != null) {
                item.setCacheValue(index, internalItem.read(ReadMode.FROM_CACHE, index));
            }
            return (item.read(ReadMode.FROM_CACHE, index));
        } catch (Exception ex) {
            logger.error("LocalItemIO.readVariable: Could not read valiable!");
        }
        return null;
    }

    /**
     * Writes the value at the given index into the cache of the item and of
     * all pooled items of the same name.
     *
     * @param item
     * @param value
     * @param index
     */
    private void writeVariable(GenericItem item, Value value, int index) {
        GenericItem internalItem = null;
        // Unlike readVariable, this updates every group that holds the name and catches nothing,
        // so a group item that is not a GenericItem throws ClassCastException.
        if (dataSource.getItemPool().containsItem(item)) {
            Group groups[] = dataSource.getGroupsArr();
            for (int i = 0; i < groups.length; i++) {
                internalItem = (GenericItem) groups[i].getItem(item.getName());
                if (internalItem != null) {
                    internalItem.setCacheValue(index, value);
                }
            }
        }
        // The item's own cache is set last, even when its name is not pooled.
        item.setCacheValue(index, value);
    }

    static Class classForName(String arg0) {
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class localItemIOClass;

}
