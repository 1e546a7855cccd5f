/*
 * Holds the settings of one item apart from any live group: class name, name, source name, data
 * type, lengths, access rights, key, value format name, customizer, validators and string
 * properties. An entry is filled by a constructor, by setters, or by copying an existing Item.
 * createItem later turns the entry into a real Item by calling one of the group's createItem
 * overloads and then adding the validators and properties. appendXMLConfig writes the same
 * settings back as an item element. Load problems are gathered through setErrorMsg and reported by
 * isError.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.IPropertyCapable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueCustomizer;
import at.dravovio.vis.dacc.value.ValueFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ItemData implements XMLConfigPersistable, IPropertyCapable {

    /**
     * Default class name; when className equals it, createItem uses the group overloads that take
     * no class name.
     */
    public final static String GENERIC_ITEM_CLASSNAME = "at.dravovio.vis.dacc.GenericItem";
    /**
     * The Class object is looked up through classForName and cached in itemDataClass; that field
     * has no initializer, so it is still null when this line first runs.
     */
    private static Category logger = Category.getInstance(ItemData.itemDataClass == null ? (ItemData.itemDataClass = classForName("at.dravovio.vis.dacc.ItemData")) : ItemData.itemDataClass);

    /**
     * Starts at the generic name, and setClassName ignores null, so in the shown code this field
     * is never null.
     */
    private String className = GENERIC_ITEM_CLASSNAME;
    private String name = null;
    private String sourceName = null;
    private DataType typ = null;
    /**
     * Written to XML only when above 1; dataLength below is written only when above 0.
     */
    private int arrayLength = 0;
    private int dataLength = 0;
    private String accessRights = null;
    private String key = null;
    private String valueFormatName = null;
    private ValueCustomizer valueCustomizer = null;
    /**
     * Stored by reference when set through the long constructor, the Item constructor or
     * setValidators, so addValidator and removeValidator change the caller's Vector too.
     */
    private Vector validators = new Vector();
    /**
     * Name-to-value String pairs; addProperty keeps out nulls, which a Hashtable would reject.
     */
    private Hashtable properties = new Hashtable();
    /**
     * Set by the boolean constructor, by setErrorMsg or by a null customizer; errorMsg collects
     * the messages.
     */
    private boolean error = false;
    private String errorMsg = "";

    /**
     * Only the error flag is given; every other field keeps its default, including the generic
     * class name and an empty validator Vector.
     */
    public ItemData(boolean error) {
        this.error = error;
    }

    /**
     * A null className keeps the generic default because setClassName skips null; no customizer is
     * set and validators stay a new empty Vector.
     */
    public ItemData(String className,
            String name,
            String sourceName,
            DataType typ,
            int arrayLength, int dataLength,
            String accessRights,
            String key,
            String valueFormatName) {
        setClassName(className);

        this.name = name;
        this.sourceName = sourceName;
        this.typ = typ;
        this.arrayLength = arrayLength;
        this.dataLength = dataLength;
        this.accessRights = accessRights;
        this.key = key;
        setValueFormatName(valueFormatName);
    }

    /**
     * Also stores the customizer and the given validators Vector itself; a null Vector makes
     * createItem throw inside its try block and return null.
     */
    public ItemData(String className,
            String name,
            String sourceName,
            DataType typ,
            int arrayLength, int dataLength,
            String accessRights,
            String key,
            String valueFormatName,
            ValueCustomizer valueCustomizer,
            Vector validators) {
        setClassName(className);
        this.name = name;
        this.sourceName = sourceName;
        this.typ = typ;
        this.arrayLength = arrayLength;
        this.dataLength = dataLength;
        this.accessRights = accessRights;
        this.key = key;
        setValueFormatName(valueFormatName);
        this.valueCustomizer = valueCustomizer;
        this.validators = validators;
    }

    /**
     * Uses the runtime class of the item as class name, so a GenericItem maps back to the generic
     * name and any other class takes the class-name overloads in createItem.
     */
    public ItemData(Item item) {
        setClassName(item.getClass().getName());
        this.name = item.getName();
        this.key = item.getKey();
        this.sourceName = item.getSourceName();
        this.typ = item.getDataType();
        this.arrayLength = item.getArrayLength();
        this.dataLength = item.getDataLength();
        this.accessRights = item.getAccessRights();
        ValueFormat format = item.getValueFormat();
        // With no format, valueFormatName stays null and the XML output leaves out the valueformat
        // attribute.
        if (format != null) {
            setValueFormatName(format.getName());
        }
        setValueCustomizer(item.getValueCustomizer());
        setValidators(item.getValidators());

        // Each property of the item is copied; a null value is dropped by addProperty.
        Enumeration e = item.getPropertyNames();
        String name;

        while (e.hasMoreElements()) {
            name = (String) e.nextElement();
            addProperty(name, item.getProperty(name));
        }
    }

    public String getName() {
        return name;
    }

    public String getSourceName() {
        return sourceName;
    }

    public DataType getDataType() {
        return typ;
    }

    public void setDataType(DataType newtyp) {
        typ = newtyp;
    }

    public int getArrayLength() {
        return arrayLength;
    }

    public boolean hasError() {
        return error;
    }

    /**
     * Delegates to the data type with the array length and a null second argument, so typ must be
     * set first.
     */
    public Value[] createUnscaledValues() {
        return typ.createUnscaledValues(arrayLength,null);
    }

    /**
     * Unlike hasError, this logs an error that names the item and the collected messages each time
     * it is called while the flag is set.
     */
    public boolean isError() {
        if (error) {
            StringBuffer sb = new StringBuffer();
            sb.append("ItemData.isError: Item '");
            sb.append(name);
            sb.append("' not loaded because '");
            sb.append(errorMsg);
            sb.append("'!");
            String msg = sb.toString();
            logger.error(msg);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the flag and appends the text with a leading space: starting from the empty string,
     * "bad type" and then "no source" give " bad type no source".
     */
    public void setErrorMsg(String errorMsg) {
        this.error = true;
        this.errorMsg += " " + errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * A null customizer marks the entry as failed without adding any message, and the null is
     * still stored.
     */
    public void setCustomizer(ValueCustomizer valueCustomizer) {
        if (valueCustomizer == null) {
            error = true;
        }
        setValueCustomizer(valueCustomizer);
    }

    public void addProperty(String arg0, String arg1) {
        if ((arg0 != null) && (arg1 != null)) {
            properties.put(arg0, arg1);
        }
    }

    public void removeProperty(String arg0) {
        properties.remove(arg0);
    }

    public String getProperty(String arg0) {
        return (String) properties.get(arg0);
    }

    public Enumeration getPropertyNames() {
        return properties.keys();
    }

    /**
     * Chooses one of eight group.createItem overloads by three tests: whether a customizer is set,
     * whether the class name differs from the generic one, and whether a key is set. For example,
     * a generic entry with key "K" and no customizer calls the overload that takes name, source
     * name, type, both lengths, access, key and format name. An exception from any step, including
     * the validator and property loops, is logged together with errorMsg, and the method then
     * returns null.
     */
    public Item createItem(Group group) {

        Item item;

        try {
            if (getValueCustomizer() == null) {
                // getClassName is never null in the shown code, so only the comparison with the
                // generic name decides this branch.
                if (((getClassName() != null) && !GENERIC_ITEM_CLASSNAME.equals(getClassName()))) {
                    if (key == null) {
                        item = group.createItem(getClassName(),
                                name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                getValueFormatName());
                    } else {
                        item = group.createItem(getClassName(),
                                name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                key,
                                getValueFormatName());
                    }
                } else {
                    if (key == null) {
                        item = group.createItem(name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                getValueFormatName());
                    } else {
                        item = group.createItem(name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                key,
                                getValueFormatName());
                    }
                }
            } else {
                if (((getClassName() != null) && !GENERIC_ITEM_CLASSNAME.equals(getClassName()))) {
                    if (key == null) {
                        item = group.createItem(getClassName(),
                                name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                getValueCustomizer(),
                                getValueFormatName());
                    } else {
                        item = group.createItem(getClassName(),
                                name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                key,
                                getValueCustomizer(),
                                getValueFormatName());
                    }
                } else {
                    if (key == null) {
                        item = group.createItem(name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                getValueCustomizer(),
                                getValueFormatName());
                    } else {
                        item = group.createItem(name,
                                sourceName,
                                typ,
                                arrayLength,
                                dataLength,
                                accessRights,
                                key,
                                getValueCustomizer(),
                                getValueFormatName());
                    }
                }
            }

            // add Validators
            Enumeration e = getValidators().elements();
            Validator val;
            // Validators are added to the new item in Vector order.
            while (e.hasMoreElements()) {
                val = (Validator) e.nextElement();
                item.addValidator(val);
            }
            // The message is built only when info logging is enabled.
            if (logger.isInfoEnabled()) {
                StringBuffer sb = new StringBuffer();
                sb.append("ItemData.createItem: Item '");
                sb.append(name);
                sb.append("' added to group '");
                sb.append(group.getName());
                sb.append("'.");
                String msg = sb.toString();
                logger.info(msg);
            }
            // add Properties
            String keyStr;
            String valueStr;

            // Properties are copied last, in Hashtable enumeration order, which is unspecified.
            e = properties.keys();

            while (e.hasMoreElements()) {
                keyStr = e.nextElement().toString();
                valueStr = (String) properties.get(keyStr);
                item.addProperty(keyStr, valueStr);
            }

        } catch (Exception ex) {
            StringBuffer sb = new StringBuffer();
            sb.append("ItemData.createItem: Item '");
            sb.append(name);
            sb.append("' not loaded because: ");
            sb.append(errorMsg);
            // errorMsg is empty unless setErrorMsg ran; the exception's toString follows it with
            // no separator.
            sb.append(ex);
            sb.append("!");
            String msg = sb.toString();
            logger.error(msg);
            item = null;
        }
        return item;
    }

    /**
     * Writes "<item ", lets appendXMLConfigWithoutTag add the attributes, the closing ">" and the
     * nested elements, then closes the element at the same indent.
     */
    @Override
	public void appendXMLConfig(StringBuffer sb, int tabCount) {
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("<item ");
        appendXMLConfigWithoutTag(sb, tabCount);
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</item>\n");
    }

    /**
     * Writes the attributes and then the children one indent deeper: customizer, own validators,
     * properties. getDataType() must be non-null, because it is used both for the datatype
     * attribute and for filtering validators.
     */
    void appendXMLConfigWithoutTag(StringBuffer sb, int tabCount) {
        sb.append(" name=\"" + XMLHelper.escapeAttribute(getName()) + "\"");
        sb.append(" sourceName=\"" + XMLHelper.escapeAttribute(getSourceName()) + "\"");
        sb.append(" datatype=\"" + getDataType().toString() + "\"");
        if (getArrayLength() > 1) {
            sb.append(" arrayLength=\"" + String.valueOf(getArrayLength()) + "\"");
        }
        if (getDataLength() > 0) {
            sb.append(" dataLength=\"" + String.valueOf(getDataLength()) + "\"");
        }
        sb.append(" access=\"" + XMLHelper.escapeAttribute(getAccessRights()) + "\"");
        sb.append(" key=\"" + XMLHelper.escapeAttribute(getKey()) + "\"");
        String formatName = getValueFormatName();
        // A null or empty format name is left out.
        if ((formatName != null) && (formatName.length() > 0)) {
            sb.append(" valueformat=\"" + XMLHelper.escapeAttribute(formatName) + "\"");
        }
        sb.append(">\n");
        XMLConfigPersistable cust = getValueCustomizer();
        if (cust != null) {
            cust.appendXMLConfig(sb, tabCount + 1);
        }
        // The data type's own validators are left out: the item takes them from its data type.
        Vector own = new Vector(getValidators());
        // Works on a copy, so removeAll does not alter the entry's own validators Vector.
        own.removeAll(getDataType().getValidators());
        XMLHelper.appendXMLConfig(sb, own.elements(), tabCount + 1);
        XMLHelper.appendProperties(sb, properties, tabCount + 1);
    }

    public int getDataLength() {
        return dataLength;
    }

    public String getAccessRights() {
        return accessRights;
    }

    public String getKey() {
        return key;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Null is ignored, so a key once set cannot be cleared here; the next three setters follow the
     * same rule.
     */
    public void setKey(String key) {
        if (key == null) {
            return;
        }
        this.key = key;
    }

    public void setSourceName(String sourceName) {
        if (sourceName == null) {
            return;
        }
        this.sourceName = sourceName;
    }

    public void setName(String name) {
        if (name == null) {
            return;
        }
        this.name = name;
    }

    public void setClassName(String className) {
        if (className == null) {
            return;
        }
        this.className = className;
    }

    public void setAccessRights(String accessRights) {
        if (accessRights == null) {
            return;
        }
        this.accessRights = accessRights;
    }

    public ValueCustomizer getValueCustomizer() {
        return valueCustomizer;
    }

    /**
     * Unlike setCustomizer, this leaves the error flag alone.
     */
    public void setValueCustomizer(ValueCustomizer customizer) {
        this.valueCustomizer = customizer;
    }

    public String getValueFormatName() {
        return valueFormatName;
    }

    /**
     * Unlike the name setters, this accepts null, which clears the format name.
     */
    public void setValueFormatName(String valueFormatName) {
        this.valueFormatName = valueFormatName;
    }

    public Vector getValidators() {
        return validators;
    }

    public void setValidators(Vector validators) {
        this.validators = validators;
    }

    /**
     * Vector.remove drops only the first equal element; null is ignored.
     */
    public void removeValidator(Validator v) {
        if (v == null) {
            return;
        }
        validators.remove(v);
    }

    /**
     * Null is skipped, so this method never puts a null into the Vector.
     */
    public void addValidator(Validator v) {
        if (v == null) {
            return;
        }
        validators.addElement(v);
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, which a static field
     * initializer is allowed to propagate.
     */
    static Class classForName(String arg0) {
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cache for the Class object used by the logger initializer.
     */
    static Class itemDataClass;
}
