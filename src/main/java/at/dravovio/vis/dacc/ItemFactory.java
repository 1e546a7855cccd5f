/*
 * Static factory that always returns a new GenericItem, whatever class name is given; the name is
 * passed on to the GenericItem constructor, not used to load a class.
 */
package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;

public class ItemFactory {

    public static Item createItem(
            String itemClassName,
            String itemName,
            DataType typ,
            int arrLen,
            int datalen,
            String access,
            ValueCustomizer valueCustomizer,
            String valueFormatName)
            throws InstantiationException {
        return new GenericItem(itemClassName, itemName,
                typ, arrLen, datalen, access,
                itemClassName,
                valueCustomizer,
                valueFormatName);
    }
}
