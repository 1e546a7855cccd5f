/*
 * GenericItem represents one data point as an array of elements, each held twice: as a raw value
 * in the cache and as an output value built with the item's customizer and value format. Device
 * reads and writes go to the ItemIO of the owning group's current mode. Cache writes store raw
 * values through setCacheValue, which stamps a per-element change time. Every write first checks
 * the access rights and runs the registered validators. fireEvents later compares each stamp with
 * the last one it delivered and notifies item-wide and per-element listeners, plus any pending
 * quality change. Reads and writes hold the item's monitor, while the change stamps are guarded by
 * a separate object.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.ParamChecker;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.BigIntegerValue;
import at.dravovio.vis.dacc.value.Bool8Value;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.DefaultValueScaler;
import at.dravovio.vis.dacc.value.Real32Value;
import at.dravovio.vis.dacc.value.Real64Value;
import at.dravovio.vis.dacc.value.Sint16Value;
import at.dravovio.vis.dacc.value.Sint32Value;
import at.dravovio.vis.dacc.value.Sint64Value;
import at.dravovio.vis.dacc.value.Sint8Value;
import at.dravovio.vis.dacc.value.StringValue;
import at.dravovio.vis.dacc.value.Uint1Value;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueCustomizer;
import at.dravovio.vis.dacc.value.ValueException;
import at.dravovio.vis.dacc.value.ValueFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the interfaces Item and ItemInternal. If no
 * <code>ValueCustomizer</code> is given, the
 * <code>DefaultValueScaler</code> is used.
 */
public class GenericItem implements Item, ItemInternal {

    /**
     * Owning group; it checks the name, array length and key, leads to the value format through
     * its data source's project, and its mode supplies the ItemIO for device access. The
     * group-less constructor leaves it null until setGroup assigns it.
     */
    private GenericGroup group;

    private String sourceName;

    private String name;

    private DataType dataType;

    /**
     * Number of elements; it sizes cacheValue, outValue, lock, itemValueListeners and both
     * timestamp arrays, and checkIndex accepts 0 to arrayLength - 1.
     */
    private int arrayLength;

    private int dataLength;

    /**
     * Only the first one or two characters matter, as read by isReadable and isWriteable.
     */
    private String accessRights;

    private String key;

    /**
     * Holds whatever object is passed to setObject; this class only stores and returns it.
     */
    private Object driverObject = null;

    private Object writeObject = null;

    /**
     * Replaced with the group's current mode's ItemIO at the start of every device read or write.
     */
    private ItemIO itemIO = null;

    /**
     * Unscaled values, one per element, changed in place by setCacheValue and copied into outValue
     * by setOutValue on cache reads.
     */
    private Value[] cacheValue = null;

    /**
     * Scaled values returned directly by cache reads, so a caller's reference changes on the next
     * cache read of that element; setValueFormat replaces the whole array.
     */
    private Value[] outValue = null;

    /**
     * Per-element flag that writeValueToCache raises for the length of a cache update.
     */
    private GenericItem.Lock[] lock;

    /**
     * Starts as BAD, so isConnected stays false until setCacheQuality sets GOOD.
     */
    private Quality quality = Quality.BAD;

    /**
     * Raised by setCacheQuality on a real change and cleared by fireEvents once the quality event
     * is delivered.
     */
    private boolean qualityChanged = false;

    /**
     * Per-element time in milliseconds of the last cache change, read and written only under
     * changedSyncObject.
     */
    private long[] lastTimeValueChanged;

    private Vector itemListeners = new Vector(); // Vector<ItemListener> for the whole item

    private Vector[] itemValueListeners = null; // Vector<ItemValueListener> for each array element

    /**
     * Guards only lastTimeValueChanged, apart from the item's own monitor, so stamps can be read
     * without waiting on a long read or write.
     */
    private final Object changedSyncObject = new Object();

    /**
     * Checked in insertion order by validate; the constructors add the data type itself first,
     * then the data type's own validators.
     */
    private Vector validators = new Vector();

    /**
     * Never null after construction; a missing customizer is replaced by the default scaler.
     */
    private ValueCustomizer valueCustomizer;

    private ValueFormat valueFormat = null;

    /**
     * Free string pairs set by addProperty; as a Hashtable it throws NullPointerException on a
     * null key or value.
     */
    private Hashtable properties = new Hashtable();

    /** per element, the last change time that fireEvents has delivered */
    private long[] lastTimeValueUpdated;

    /**
     * Cached class object, filled on first use by the logger initializer below.
     */
    static Class genericItemClass;
    /**
     * Logger category for this class; loadClass turns a ClassNotFoundException into
     * NoClassDefFoundError during class initialization.
     */
    private static Category logger = Category.getInstance(
            (genericItemClass == null) ?
                    (genericItemClass =
                            loadClass("at.dravovio.vis.dacc.GenericItem")) :
                    genericItemClass);

    /**
     * Builds an item without a group and checks only the UINT64 rule, so names, lengths and access
     * rights are taken as given.
     */
    public GenericItem(String name, String sourceName, DataType dataType,
                       int arrayLength, int dataLength,
                       String accessRights, String key,
                       ValueCustomizer valueCustomizer,
                       String valueFormatName)
            throws InstantiationException {

        // Throws InstantiationException if a UINT64 item is given any customizer, so UINT64 items
        // always end up with the default scaler.
        checkBigIntScaler(dataType, valueCustomizer);
        this.name = name;
        this.sourceName = sourceName;
        this.dataType = dataType;
        this.arrayLength = arrayLength;
        this.dataLength = dataLength;
        this.accessRights = accessRights;
        this.key = key;
        if (valueCustomizer == null) {
            this.valueCustomizer = DefaultValueScaler.getInstance();
        } else {
            this.valueCustomizer = valueCustomizer;
        }

        // The customizer must be assigned before this point, because createValues below uses it to
        // build the scaled output values.
        cacheValue = this.dataType.createUnscaledValues(
                arrayLength,
                getValueFormat());
        outValue = this.dataType.createValues(
                arrayLength,
                this.valueCustomizer,
                this.valueFormat);

        itemValueListeners = createValueListeners(arrayLength);
        lock = createLocks(arrayLength);

        // Zero marks an element that has never changed. fireEvents compares against the element's
        // lastTimeValueUpdated, which starts at -1, so these zeros still count as a change on the
        // first pass.
        lastTimeValueChanged = new long[arrayLength];
        lastTimeValueUpdated = new long[arrayLength];
        for (int i = 0; i < lastTimeValueChanged.length; i++) {
            lastTimeValueChanged[i] = 0;
            lastTimeValueUpdated[i] = -1;
        }

        // Passing the data type to addValidator makes it the first validator, so the type check
        // runs before the type's own validators.
        addValidator(dataType);
        validators.addAll(dataType.getValidators());
    }

    /**
     * Checks every argument, mostly against the group, before assigning any field; each failure is
     * logged and thrown as InstantiationException, leaving no half-built item.
     */
    public GenericItem(GenericGroup group, String name, String sourceName,
                       DataType dataType, int arrayLength, int dataLength,
                       String accessRights, String key,
                       ValueCustomizer valueCustomizer, String valueFormatName)
            throws InstantiationException {

        // Must run first, because the following checks call methods on the group.
        checkGroup(group);
        group.checkItemName(name);
        if (ParamChecker.isNull(sourceName)) {
            String tmp = "GenericItem.GenericItem: sourceName 'null' is not valid!";
            logger.error(tmp);
            throw new InstantiationException(tmp);
        }
        if (ParamChecker.isNull(dataType)) {
            String tmp = "GenericItem.GenericItem: dataType 'null' is not valid!";
            logger.error(tmp);
            throw new InstantiationException(tmp);
        }
        // Beyond null, the UNKNOWN data type is rejected because no value classes can be built for
        // it.
        if (dataType.equals(DataType.UNKNOWN)) {
            String tmp =
                    "GenericItem.GenericItem: unknown DataType !";
            logger.error(tmp);
            throw new InstantiationException(tmp);
        }
        checkBigIntScaler(dataType, valueCustomizer);
        group.checkItemArrayLength(arrayLength);
        if (ParamChecker.isNull(accessRights)) {
            String tmp = "GenericItem.GenericItem: accessRights 'null' is not valid!";
            logger.error(tmp);
            throw new InstantiationException(tmp);
        }
        group.checkItemKey(key);

        // Fields are assigned only after all checks pass.
        this.group = group;
        this.name = name;
        this.sourceName = sourceName;
        this.dataType = dataType;
        this.arrayLength = arrayLength;
        this.dataLength = dataLength;
        this.accessRights = accessRights;
        this.key = key;
        if (valueCustomizer == null) {
            this.valueCustomizer = DefaultValueScaler.getInstance();
        } else {
            this.valueCustomizer = valueCustomizer;
        }

        // Needs group and dataType already set, since it looks up the format through the group's
        // data source project and rebuilds outValue with it.
        setValueFormat(valueFormatName);

        // Runs after the format is set, so the cache values are created with it.
        cacheValue = this.dataType.createUnscaledValues(
                arrayLength,
                getValueFormat());
        outValue = this.dataType.createValues(
                arrayLength,
                this.valueCustomizer,
                this.valueFormat);

        itemValueListeners = createValueListeners(arrayLength);
        lock = createLocks(arrayLength);

        lastTimeValueChanged = new long[arrayLength];
        lastTimeValueUpdated = new long[arrayLength];
        for (int i = 0; i < lastTimeValueChanged.length; i++) {
            lastTimeValueChanged[i] = 0;
            lastTimeValueUpdated[i] = -1;
        }

        addValidator(dataType);
        validators.addAll(dataType.getValidators());
    }

    public final Group getGroup() {
        return group;
    }

    public final void setGroup(GenericGroup group) {
        this.group = group;
    }

    public final String getName() {
        return name;
    }

    public final String getSourceName() {
        return sourceName;
    }

    public final DataType getDataType() {
        return dataType;
    }

    public final int getArrayLength() {
        return arrayLength;
    }

    public final int getDataLength() {
        return dataLength;
    }

    public final String getAccessRights() {
        return accessRights;
    }

    public final String getKey() {
        return key;
    }

    public final ValueCustomizer getValueCustomizer() {
        return valueCustomizer;
    }

    /**
     * True only when the first character is 'r' or 'R'; "rw" is readable, "w" is not.
     */
    public final boolean isReadable() {
        if (accessRights.charAt(0) == 'r' || accessRights.charAt(0) == 'R') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the first or second character is 'w' or 'W'; "rw" gives true, while "r" reaches
     * charAt(1), throws IndexOutOfBoundsException and gives false.
     */
    public final boolean isWriteable() {
        try {
            if (accessRights.charAt(0) == 'w' || accessRights.charAt(0) == 'W') {
                return true;
            } else if (accessRights.charAt(1) == 'w' || accessRights.charAt(1) == 'W') {
                return true;
            } else {
                return false;
            }
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Requires both an active group and GOOD quality; any other quality counts as disconnected.
     */
    public final boolean isConnected() {
        return (group.isActive() && quality.equals(Quality.GOOD)) ? true : false;
    }

    public Quality getQuality() {
        return quality;
    }

    /**
     * Returns the smallest maximum over all IMaxValidator entries, or null if there are none; for
     * maxima 100 and 50 the result is 50.
     */
    public Value getMaximum() {

        IMaxValidator tmpMaxValidator;
        Value maxValue = null;
        Value tmpMax = null;

        // keeps the smallest of all validator maxima
        for (int i = 0; i < validators.size(); i++) {
            if (validators.elementAt(i) instanceof IMaxValidator) {
                tmpMaxValidator = (IMaxValidator) validators.elementAt(i);
                tmpMax = tmpMaxValidator.getMax();
                if (maxValue == null) {
                    maxValue = tmpMax;
                } else {
                    try {
                        // A positive comparison means the current maximum is larger, so the
                        // candidate replaces it; if the pair cannot be compared, the earlier value
                        // is kept.
                        maxValue = (maxValue.numCompareToRaw(tmpMax) > 0) ? tmpMax : maxValue;
                    } catch (NotComparableException e) {
                    }
                }
            }
        }
        return maxValue;
    }

    /**
     * Returns the largest minimum over all IMinValidator entries, or null if there are none; for
     * minima 0 and 10 the result is 10.
     */
    public Value getMinimum() {

        IMinValidator tmpMinValidator;
        Value minValue = null;
        Value tmpMin = null;

        // keeps the largest of all validator minima
        for (int i = 0; i < validators.size(); i++) {
            if (validators.elementAt(i) instanceof IMinValidator) {
                tmpMinValidator = (IMinValidator) validators.elementAt(i);
                tmpMin = tmpMinValidator.getMin();
                if (minValue == null) {
                    minValue = tmpMin;
                } else {
                    try {
                        minValue = (minValue.numCompareToRaw(tmpMin) < 0) ? tmpMin : minValue;
                    } catch (NotComparableException e) {
                    }
                } // if (minValue... )
            } // if (validators... )
        } // for (int i...)
        return minValue;
    }

    /**
     * FROM_DEVICE returns a new value from readValue; any other mode refreshes outValue[0] from
     * the cache and returns that shared instance.
     */
    public Value read(ReadMode readMode) throws CommunicationException, ItemException {
        if (readMode.equals(ReadMode.FROM_DEVICE)) {
            return readValue(this, 0);
        } else {
            setOutValue(0);
            return outValue[0];
        }
    }

    /**
     * Same as the single-element read, with the index checked first, so a bad index throws before
     * any device access.
     */
    public Value read(ReadMode readMode, int elementIndex) throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException {

        checkIndex(elementIndex);
        if (readMode.equals(ReadMode.FROM_DEVICE)) {
            return readValue(this, elementIndex);
        } else {
            setOutValue(elementIndex);
            return outValue[elementIndex];
        }
    }

    /**
     * Holds the item monitor; in cache mode it refreshes every element and returns the outValue
     * array itself, not a copy.
     */
    public Value[] readArray(ReadMode readMode) throws CommunicationException, ItemException {

        synchronized (this) {
            if (readMode.equals(ReadMode.FROM_DEVICE)) {
                return readValueArray(this);
            } else {
                for (int i = 0; i < arrayLength; i++) {
                    setOutValue(i);
                }
                return outValue;
            }
        }
    }

    /**
     * Writes element 0 to the device.
     */
    public void write(Value value) throws CommunicationException, ItemException, ValueException {

        synchronized (this) {
            writeValue(this, value, 0);
        }
    }

    public void write(Value value, int elementIndex) throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException {

        synchronized (this) {
            checkIndex(elementIndex);
            writeValue(this, value, elementIndex);
        }

    }

    /**
     * Delegates to the indexed version; the monitor is re-entrant, so taking it twice is harmless.
     */
    public void write(String value) throws CommunicationException, ItemException, ValueException, NumberFormatException {

        synchronized (this) {
            write(value, 0);
        }
    }

    /**
     * The data type parses the string using the item's customizer and format, so a malformed
     * number fails with NumberFormatException before anything is written.
     */
    public void write(String value, int elementIndex) throws CommunicationException, ItemException, ValueException, NumberFormatException, ArrayIndexOutOfBoundsException {

        synchronized (this) {
            checkIndex(elementIndex);
            writeValue(this, getDataType().createValue(value, valueCustomizer, valueFormat), elementIndex);
        }

    }

    /**
     * Any mode other than TO_DEVICE writes to the cache.
     */
    public void write(WriteMode writeMode, Value value) throws CommunicationException, ItemException, ValueException {

        synchronized (this) {
            if (writeMode.equals(WriteMode.TO_DEVICE)) {
                writeValue(this, value, 0);
            } else {
                writeValueToCache(this, value, 0);
            }
        }
    }

    public void write(WriteMode writeMode, Value value, int elementIndex) throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException {

        synchronized (this) {
            checkIndex(elementIndex);
            if (writeMode.equals(WriteMode.TO_DEVICE)) {
                writeValue(this, value, elementIndex);
            } else {
                writeValueToCache(this, value, elementIndex);
            }
        }

    }

    /**
     * Parses before choosing the mode, so a parse failure writes neither to the device nor to the
     * cache.
     */
    public void write(WriteMode writeMode, String value) throws CommunicationException, ItemException, ValueException, NumberFormatException {

        synchronized (this) {
            Value tmpValue = getDataType().createValue(value, valueCustomizer, valueFormat);
            if (writeMode.equals(WriteMode.TO_DEVICE)) {
                writeValue(this, tmpValue, 0);
            } else {
                writeValueToCache(this, tmpValue, 0);
            }
        }
    }

    public void write(WriteMode writeMode, String value, int elementIndex) throws CommunicationException, ItemException, ValueException, NumberFormatException, ArrayIndexOutOfBoundsException {

        synchronized (this) {
            checkIndex(elementIndex);
            Value tmpValue = getDataType().createValue(value, valueCustomizer, valueFormat);
            if (writeMode.equals(WriteMode.TO_DEVICE)) {
                writeValue(this, tmpValue, elementIndex);
            } else {
                writeValueToCache(this, tmpValue, elementIndex);
            }
        }
    }

    /**
     * TO_DEVICE sends the whole array in one writeValues call. Otherwise each element goes through
     * write(writeMode, value, i); with four elements and three values given, elements 0 to 2 are
     * cached, and with five values the fifth throws after the first four are cached.
     */
    public void writeArray(WriteMode writeMode, Value[] values) throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException {

        synchronized (this) {
            if (writeMode.equals(WriteMode.TO_DEVICE)) {
                writeValues(this, values);
            } else {
                for (int i = 0; i < values.length; i++) {
                    write(writeMode, values[i], i);
                }
            }
        }
    }

    /**
     * Null is ignored, but duplicates are kept, so a validator added twice runs twice.
     */
    public final void addValidator(Validator validator) {
        if (validator != null) {
            validators.addElement(validator);
        }
    }

    public final void removeValidator(Validator validator) {
        if (validator != null) {
            validators.removeElement(validator);
        }
    }

    /**
     * Returns the live vector, so changes to it take effect in the next validation.
     */
    public Vector getValidators() {
        return validators;
    }

    /**
     * Runs the validators in order, and the first ValidationException propagates. Any other
     * exception is logged and ends the loop, so the remaining validators are skipped and the call
     * returns normally.
     */
    public void validate(Value value) throws ValidationException {
        Enumeration en = validators.elements();
        try {
            while (en.hasMoreElements()) {
                ((Validator) en.nextElement()).validate(value);
            }
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            String s = "GenericItem.validate: Could not validate value!"
                    + " Cause: " + e.getMessage();
            logger.error(s);
        }
    }

    /**
     * Reduces validate to a boolean; only ValidationException counts as invalid.
     */
    public boolean isValid(Value value) {
        try {
            validate(value);
            return true;
        } catch (ValidationException e) {
            return false;
        }
    }

    /**
     * Consults only validators that implement IIndexedValidator, with the same exception handling
     * as the unindexed validate.
     */
    public void validate(Value value, int index) throws ValidationException {
        Enumeration en = validators.elements();
        Validator tmpValidator;
        try {
            while (en.hasMoreElements()) {
                tmpValidator = (Validator) en.nextElement();
                if (tmpValidator instanceof IIndexedValidator) {
                    ((IIndexedValidator) tmpValidator).validate(value, index);
                }
            }
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            String s = "GenericItem.validate: Could not validate value with the "
                    + "given intex! Cause: " + e.getMessage();
            logger.error(s);
        }
    }

    public boolean isValid(Value value, int index) {
        try {
            validate(value, index);
            return true;
        } catch (ValidationException e) {
            return false;
        }
    }

    /**
     * Item listeners are told about every element's value changes and about quality changes.
     */
    public final void addItemListener(ItemListener l) {
        if (l != null) {
            itemListeners.addElement(l);
        }
    }

    public final void removeItemListener(ItemListener l) {
        if (l != null) {
            itemListeners.removeElement(l);
        }
    }

    public final void removeAllItemListeners() {
        itemListeners.removeAllElements();
    }

    /**
     * A null listener or an out-of-range index is silently ignored, because the exception from
     * checkIndex is caught here.
     */
    public final void addItemValueListener(ItemValueListener l, int index) {
        if (l != null) {
            try {
                checkIndex(index);
                itemValueListeners[index].addElement(l);
            } catch (Exception e) {
            }
        }
    }

    public final void removeItemValueListener(ItemValueListener l, int index) {
        if (l != null) {
            try {
                checkIndex(index);
                itemValueListeners[index].removeElement(l);
            } catch (Exception e) {
            }
        }
    }

    public final void removeAllItemValueListeners(int index) {
        try {
            checkIndex(index);
            itemValueListeners[index].removeAllElements();
        } catch (Exception e) {
        }
    }

    /**
     * Clears each element's list; the item-wide listeners stay registered.
     */
    public final void removeAllItemValueListeners() {
        for (int i = 0; i < arrayLength; i++) {
            removeAllItemValueListeners(i);
        }
    }

    public Value createValue() {
        return dataType.createValue(valueCustomizer, this.valueFormat);
    }

    /**
     * Creates a new value with the item's customizer and format, then sets its raw value from the
     * string.
     */
    public Value createValue(String rawValue) throws NumberFormatException {
        Value value = createValue();
        value.setRawValue(rawValue);
        return value;
    }

    public Value[] createValues(int size) {
        return dataType.createValues(size, valueCustomizer, valueFormat);
    }

    /**
     * Requires a group, because the format name is resolved through the group's data source
     * project.
     */
    public final void setValueFormat(String valueFormatName) {
        setValueFormat(group.getDataSource().getProject().getValueFormat(valueFormatName));
    }

    /**
     * Replaces outValue with new instances, so output values returned before this call are no
     * longer refreshed by cache reads.
     */
    public final void setValueFormat(ValueFormat valueFormat) {
        this.valueFormat = valueFormat;
        this.outValue = this.dataType.createValues(
                arrayLength,
                valueCustomizer,
                this.valueFormat);
    }

    public final ValueFormat getValueFormat() {
        return valueFormat;
    }

    /**
     * Used to identify the item in log messages.
     */
    public String paramString() {
        String tmp = "name '" + name
                + "' sourceName '" + sourceName
                + "' quality '" + quality + "'";
        return tmp;
    }

    public ItemData createItemData() {
        return new ItemData(this);
    }

    /**
     * Delegates the configuration XML to a new ItemData built from this item.
     */
    public void appendXMLConfig(StringBuffer buffer, int depth) {
        new ItemData(this).appendXMLConfig(buffer, depth);
    }

    /**
     * Writes an item element with the configuration attributes and a state block inside. Holding
     * the monitor keeps the synchronized setCacheValue from changing the cache while the values
     * are written out.
     */
    public void appendXMLState(StringBuffer buffer, int depth) {
        synchronized (this) {
            XMLHelper.appendTabs(buffer, depth);
            buffer.append("<item ");
            new ItemData(this).appendXMLConfigWithoutTag(buffer, depth);
            appendXMLStateIntern(buffer, depth);
            XMLHelper.appendTabs(buffer, depth);
            buffer.append("</item>\n");
        }
    }

    public void addProperty(String key, String property) {
        properties.put(key, property);
    }

    public void removeProperty(String key) {
        properties.remove(key);
    }

    public String getProperty(String key) {
        return (String) properties.get(key);
    }

    public Enumeration getPropertyNames() {
        return properties.keys();
    }

    /**
     * Always throws; the item supports no parameters.
     */
    public void setParameter(String key, String value)
            throws InvalidParamException, InvalidParamValueException {

        throw new InvalidParamException("not supported");
    }

    public String getParameter(String key)
            throws InvalidParamException {
        throw new InvalidParamException("not supported");
    }

    /**
     * Returns null rather than an empty enumeration, so callers must check for null.
     */
    public Enumeration getSupportedParameters() {
        return null;
    }

    /**
     * Stores an object for later retrieval with getObject; this class does not use it.
     */
    public final void setObject(Object driverObject) {
        this.driverObject = driverObject;
    }

    public final Object getObject() {
        return driverObject;
    }

    public final void setWriteObject(Object obj) {
        this.writeObject = obj;
    }

    public final Object getWriteObject() {
        return writeObject;
    }

    /**
     * Returns early when the raw value is unchanged, so no stamp is set and fireEvents sends no
     * event. Otherwise it copies the raw value into the existing cache object, cast by data type.
     * UINT8, UINT16 and UINT32 are held in Sint16Value, Sint32Value and Sint64Value, UINT64 in
     * BigIntegerValue, and BOOL8 in a Uint1Value cache slot. A value of the wrong class fails with
     * ClassCastException.
     */
    public final synchronized void setCacheValue(int index, Value value) {

        boolean valueChanged = false;
        if (cacheValue[index].equalsToRaw(value)) {
            return;
        }

        if (dataType.equals(DataType.STRING)) {
            ((StringValue) cacheValue[index]).setRawValue(
                    ((StringValue) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.UINT1)) {
            ((Uint1Value) cacheValue[index]).setRawValue(
                    ((Uint1Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.BOOL8)) {
            ((Uint1Value) cacheValue[index]).setRawValue(
                    ((Bool8Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.SINT8)) {
            ((Sint8Value) cacheValue[index]).setRawValue(
                    ((Sint8Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.SINT16)) {
            ((Sint16Value) cacheValue[index]).setRawValue(
                    ((Sint16Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.SINT32)) {
            ((Sint32Value) cacheValue[index]).setRawValue(
                    ((Sint32Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.SINT64)) {
            ((Sint64Value) cacheValue[index]).setRawValue(
                    ((Sint64Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.REAL32)) {
            ((Real32Value) cacheValue[index]).setRawValue(
                    ((Real32Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.REAL64)) {
            ((Real64Value) cacheValue[index]).setRawValue(
                    ((Real64Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.UINT8)) {
            ((Sint16Value) cacheValue[index]).setRawValue(
                    ((Sint16Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.UINT16)) {
            ((Sint32Value) cacheValue[index]).setRawValue(
                    ((Sint32Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.UINT32)) {
            ((Sint64Value) cacheValue[index]).setRawValue(
                    ((Sint64Value) value).getRawValue());
            valueChanged = true;
        } else if (dataType.equals(DataType.UINT64)) {
            ((BigIntegerValue) cacheValue[index]).setRawValue(
                    ((BigIntegerValue) value).getRawValue());
            valueChanged = true;
        } else {
            String tmp = "GenericItem.setCacheValue: Item: "
                    + paramString()
                    + " has unknown datatype!";
            logger.warn(tmp);
        }

        // The stamp is what fireEvents compares against later; without it the listeners would not
        // hear about this change.
        if (valueChanged) {
            setValueChanged(index);
            if (logger.isDebugEnabled()) {
                String tmp = "GenericItem.setCacheValue: " + paramString()
                        + " updated with value: "
                        + value.toString();
                logger.debug(tmp);
            }
        }
    }

    /**
     * Returns the live cache object, not a copy.
     */
    public final Value getCacheValue(int index) {
        return cacheValue[index];
    }

    /**
     * Matches by identity, not equality, and returns -1 if there is no match; a separate value
     * with the same raw content gives -1.
     */
    public int getCacheValueIndex(Value value) {
        int ret = -1;
        for (int i = 0; i < cacheValue.length; i++) {
            if (cacheValue[i] == (value)) {
                return i;
            }
        }
        return ret;
    }

    /**
     * Lock.setLock synchronizes on the element's Lock object.
     */
    public final void setLock(boolean state, int index) {
        lock[index].setLock(state);
    }

    /**
     * Reads under the same Lock monitor that setLock uses, so it sees the latest state.
     */
    public final boolean getLock(int index) {
        boolean ret;
        synchronized (this.lock[index]) {
            ret = lock[index].getLock();
        }
        return ret;
    }

    /**
     * Raises the change flag only when the quality actually differs, so repeated GOOD reports
     * cause no extra events.
     */
    public final void setCacheQuality(Quality quality) {
        if (!quality.equals(this.quality)) {
            setQualityChanged(true);
            this.quality = quality;
        }
    }

    /**
     * Stamps the element with the current wall-clock time in milliseconds; an out-of-range index
     * throws.
     */
    public void setValueChanged(int index)
            throws IndexOutOfBoundsException {
        synchronized (changedSyncObject) {
            lastTimeValueChanged[index] = System.currentTimeMillis();
        }
    }

    /**
     * Gives every element the same stamp, so the next fireEvents notifies each element that has
     * listeners.
     */
    public void setAllValuesChanged() throws IndexOutOfBoundsException {
        synchronized (changedSyncObject) {
            long timestamp = System.currentTimeMillis();
            for (int i = 0; i < lastTimeValueChanged.length; i++) {
                lastTimeValueChanged[i] = timestamp;
            }
        }
    }

    public long getLastTimeValueChanged(int index) {
        long ret;
        synchronized (changedSyncObject) {
            ret = lastTimeValueChanged[index];
        }
        return ret;
    }

    public void setQualityChanged(boolean qualityChanged) {
        this.qualityChanged = qualityChanged;
    }

    public boolean hasQualityChanged() {
        return qualityChanged;
    }

    /**
     * For each element that has item-wide or per-element listeners, it delivers a value change
     * when the stamp differs from the last delivered one. Elements without listeners keep their
     * old delivered stamp, so a listener added later still gets the pending change. The quality
     * flag is cleared at the first element that has listeners. For example, with no item listeners
     * and value listeners only on elements 1 and 2, only element 1's listeners receive
     * itemQualityChanged.
     */
    public void fireEvents() {
        ItemListener itl;
        ItemValueListener ivl;
        Object[] tmpArray = null;
        Object[] tmpIVLArray = null;
        long lastTime = 0;

        for (int i = 0; i < arrayLength; i++) {
            if ((itemListeners.size() != 0) ||
                    (itemValueListeners[i].size() != 0)) {

                // Reads the stamp under changedSyncObject, because setValueChanged may be writing
                // it from another thread.
                lastTime = getLastTimeValueChanged(i);
                if (lastTime != lastTimeValueUpdated[i]) {
                    // Recorded before the callbacks run, so a failing listener cannot cause the
                    // same change to be delivered again.
                    lastTimeValueUpdated[i] = lastTime;

                    // Works on a copy of the list, so listeners may add or remove listeners during
                    // the callback; each exception is logged and the remaining listeners are still
                    // called.
                    tmpArray = itemListeners.toArray();
                    for (int j = 0; j < tmpArray.length; j++) {
                        itl = (ItemListener) tmpArray[j];
                        try {
                            itl.itemValueChanged(this, i);
                        } catch (Exception e) {
                            logger.error("GenericItem.fireEvents: Could not inform "
                                    + "item listeners about item value changed!");
                        }
                    }
                    tmpIVLArray = itemValueListeners[i].toArray();
                    for (int j = 0; j < tmpIVLArray.length; j++) {
                        ivl = (ItemValueListener) tmpIVLArray[j];
                        try {
                            ivl.itemValueChanged(this, i);
                        } catch (Exception e) {
                            logger.error("GenericItem.fireEvents: Could not inform "
                                    + "item value listeners about item value changed!");
                        }
                    }
                }

                // Item listeners get itemQualityChanged once per pass, because the flag is cleared
                // here before they are called.
                if (hasQualityChanged()) {
                    qualityChanged = false;

                    tmpArray = itemListeners.toArray();
                    for (int j = 0; j < tmpArray.length; j++) {
                        itl = (ItemListener) tmpArray[j];
                        try {
                            itl.itemQualityChanged(this);
                        } catch (Exception e) {
                            logger.error("GenericItem.fireEvents: Could not inform "
                                    + "item listeners about item quality changed!");
                        }
                    }

                    tmpIVLArray = itemValueListeners[i].toArray();
                    for (int j = 0; j < tmpIVLArray.length; j++) {
                        ivl = (ItemValueListener) tmpIVLArray[j];
                        try {
                            ivl.itemQualityChanged(this, i);
                        } catch (Exception e) {
                            logger.error("GenericItem.fireEvents: Could not inform "
                                    + "item value listeners about item quality changed!");
                        }
                    }
                }

            }
        }
    }
    /******************************************************************/
   /*
   * Private Locals
   */
    private Vector[] createValueListeners(int size) {
        // Each element starts with its own empty listener vector, so the fireEvents size checks
        // never meet null.
        Vector[] ret = new Vector[size];
        for (int i = 0; i < size; i++) {
            ret[i] = new Vector();
        }
        return ret;
    }

    /**
     * All elements start unlocked.
     */
    private Lock[] createLocks(int size) {
        Lock[] ret = new Lock[size];
        for (int i = 0; i < size; i++) {
            ret[i] = new Lock(false);
        }
        return ret;
    }

    /**
     * Checks the access rights, then the value validators, then the indexed validators, and only
     * then fetches the ItemIO from the group's current mode, so a mode change applies from the
     * next write.
     */
    private void writeValue(GenericItem item, Value value, int elementIndex)
            throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException {

        checkIsWriteable(item);
        validate(value);
        validate(value, elementIndex);

        itemIO = item.group.getMode().getItemIO();
        itemIO.write(item, value, elementIndex);
    }

    /**
     * Runs only the unindexed validators; the lock flag is raised for the duration of
     * setCacheValue.
     */
    private void writeValueToCache(GenericItem item, Value value, int elementIndex)
            throws CommunicationException, ItemException, ValueException  {

        checkIsWriteable(item);
        validate(value);
        setLock(true, elementIndex);
        item.setCacheValue(elementIndex, value);
        setLock(false, elementIndex);
    }

    /**
     * Returns the array exactly as the ItemIO produced it, without rebuilding it with the item's
     * format.
     */
    private Value[] readValueArray(GenericItem item)
            throws CommunicationException, ItemException {

        itemIO = item.group.getMode().getItemIO();
        return itemIO.readArray(item);
    }

    /**
     * Copies the device value into a new value through its raw string, so the caller gets an
     * object built with this item's customizer and format.
     */
    private Value readValue(GenericItem item, int index)
            throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException {

        itemIO = item.group.getMode().getItemIO();
        Value tmpValue = itemIO.read(item, index);
        Value result = createValue();
        result.setRawValue(tmpValue.getRawValueAsString());
        return result;
    }

    /**
     * Copies the raw value from the cache into the output value of the same element, using the
     * same data type to class mapping as setCacheValue, including the wider signed classes for
     * UINT8, UINT16 and UINT32.
     */
    private void setOutValue(int index) {
        if (getDataType().equals(DataType.STRING)) {
            ((StringValue) outValue[index]).setRawValue(
                    ((StringValue) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.UINT1)) {
            ((Uint1Value) outValue[index]).setRawValue(
                    ((Uint1Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.BOOL8)) {
            ((Bool8Value) outValue[index]).setRawValue(
                    ((Bool8Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.SINT8)) {
            ((Sint8Value) outValue[index]).setRawValue(
                    ((Sint8Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.SINT16)) {
            ((Sint16Value) outValue[index]).setRawValue(
                    ((Sint16Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.SINT32)) {
            ((Sint32Value) outValue[index]).setRawValue(
                    ((Sint32Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.SINT64)) {
            ((Sint64Value) outValue[index]).setRawValue(
                    ((Sint64Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.REAL32)) {
            ((Real32Value) outValue[index]).setRawValue(
                    ((Real32Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.REAL64)) {
            ((Real64Value) outValue[index]).setRawValue(
                    ((Real64Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.UINT8)) {
            ((Sint16Value) outValue[index]).setRawValue(
                    ((Sint16Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.UINT16)) {
            ((Sint32Value) outValue[index]).setRawValue(
                    ((Sint32Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.UINT32)) {
            ((Sint64Value) outValue[index]).setRawValue(
                    ((Sint64Value) cacheValue[index]).getRawValue());
        } else if (getDataType().equals(DataType.UINT64)) {
            ((BigIntegerValue) outValue[index]).setRawValue(
                    ((BigIntegerValue) cacheValue[index]).getRawValue());
        } else {
            // An unrecognized data type is only logged; the output value keeps its previous
            // content.
            String tmp = "GenericItem.setOutValue: Item: " + paramString()
                    + " has unknown datatype!";
            logger.error(tmp);
        }
    }

    /**
     * Accepts 0 to arrayLength - 1; with arrayLength 4, both 4 and -1 throw
     * ArrayIndexOutOfBoundsException, and the message names the item.
     */
    private void checkIndex(int index)
            throws ArrayIndexOutOfBoundsException {
        if (index >= getArrayLength() || index < 0) {
            String tmp = "Index: "
                    + index
                    + " not valid with item: "
                    + getName();
            throw new ArrayIndexOutOfBoundsException(tmp);
        }
    }

    /**
     * Checks the access rights and runs only the unindexed validators on each value, then hands
     * the whole array to the ItemIO in one call.
     */
    private void writeValues(GenericItem item, Value[] values)
            throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException, ValueException {

        checkIsWriteable(item);
        for (int i = 0; i < values.length; i++) {
            validate(values[i]);
        }

        itemIO = item.group.getMode().getItemIO();
        itemIO.writeValues(this, values);
    }

    /**
     * Writes one value element per array entry with its index, the raw value as a string, the data
     * type and the item-wide quality, indented one and two levels deeper than the item tag.
     */
    private void appendXMLStateIntern(StringBuffer buffer, int depth) {
        XMLHelper.appendTabs(buffer, depth + 1);
        buffer.append("<state>\n");
        int arrayLength = getArrayLength();
        for (int i = 0; i < arrayLength; i++) {
            XMLHelper.appendTabs(buffer, depth + 2);
            buffer.append("<value ");
            buffer.append("index=\"" + Integer.toString(i) + "\"" + " ");
            buffer.append("value=\"" + cacheValue[i].getRawValueAsString() + "\"" + " ");
            buffer.append("datatype=\"" + dataType + "\"" + " ");
            buffer.append("quality=\"" + quality + "\"" + " ");
            buffer.append("/>\n");
        }
        XMLHelper.appendTabs(buffer, depth + 1);
        buffer.append("</state>\n");
    }

    /**
     * Only null is rejected here; the remaining checks are left to the group.
     */
    private void checkGroup(Group group)
            throws InstantiationException {
        if (group == null) {
            String tmp = "GenericItem.checkGroup: Group 'null' not valid!";
            logger.error(tmp);
            throw new InstantiationException(tmp);
        }
    }

    /**
     * Only UINT64 is affected; any non-null customizer for it is rejected.
     */
    private void checkBigIntScaler(DataType dataType, ValueCustomizer scaler)
            throws InstantiationException {
        if (dataType.equals(DataType.UINT64)) {
            if (scaler != null) {
                String tmp = "GenericItem.checkBigIntScaler: "
                        + "No scaler applicable to DataType UINT64!";
                logger.error(tmp);
                throw new InstantiationException(tmp);
            }
        }
    }

    /**
     * Logs a warning and throws ItemNotWriteableException for items that isWriteable rejects.
     */
    private void checkIsWriteable(GenericItem item) throws ItemException {
        if (!item.isWriteable()) {
            String tmp = "GenericItem.checkIsWriteable: Item: " + item.paramString()
                    + " only readable!";
            logger.warn(tmp);
            throw new ItemNotWriteableException(tmp, item);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so it can
     * be used in the static logger initializer.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Per-element boolean flag. setLock writes it under the Lock's own monitor, and
     * GenericItem.getLock reads it under the same monitor, which makes the write visible across
     * threads.
     */
    private final class Lock {

        private boolean lock;

        public Lock(boolean lockState) {
            lock = lockState;
        }

        public void setLock(boolean lockState) {
            synchronized (this) {
                lock = lockState;
            }
        }

        public boolean getLock() {
            return lock;
        }
    }
}
