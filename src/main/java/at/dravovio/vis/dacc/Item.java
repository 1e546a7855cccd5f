package at.dravovio.vis.dacc;

import at.dravovio.util.IPropertyCapable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueCustomizer;
import at.dravovio.vis.dacc.value.ValueException;
import at.dravovio.vis.dacc.value.ValueFormat;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An item stands for an information block in the control network.
 * The used protocol will decide, how the item is built and how much data will be inside the information block.
 * 
 */
public interface Item extends IIndexedValidator, XMLConfigPersistable, XMLStatePersistable, IPropertyCapable
{

	/**
	 * Returns the name of this Item object.
	 * 
	 * @return String itemname
	 */
	String getName();

	/**
	 * Returns the item address used in the datasource.
	 * 
	 * @return String sourceaddress
	 */
	String getSourceName();

	/**
	 * Returns the data type of this Item.
	 * 
	 * @return DataType the data type
	 */
	DataType getDataType();

	/**
	 * Returns the arraylength of this Object.
	 * 
	 * @return int arraylength.
	 */
	int getArrayLength();

	/**
	 * Returns the length of one single value.
	 * This can be the length of the string for a string or
	 * the length of a bit for a boolean.
	 * 
	 * @return the length of one value.
	 */
	int getDataLength();

	/**
	 * Returns the access rights of the software item.
	 * 
	 * @return String accessrights
	 */
	String getAccessRights();


	/** Returns the unique key that identifies the Item.
	 * 
	 * @return the item key.
	 */
	String getKey();

	/**
	 * Returns the optional customizer for internal value manipulation (might be null).
	 * 
	 * @return Customizer or null.
	 */
	ValueCustomizer getValueCustomizer();


	/**
	 * Returns true if the item is readable.
	 * The item is readable if the access rights of the datasource and of the item are correctly set.
	 * 
	 * @return true if item is readable.
	 */
	boolean isReadable();

	/**
	 * Returns true if the item is writeable.
	 * The item is writeable if the access rights of the datasource and of the item are correctly set.
	 * 
	 * @return true if item is writeable.
	 */
	boolean isWriteable();

	/**
	 * Returns true if the item is connected.
	 * The item is connected if the parent group is connected to a datasource.
	 * 
	 * @return true if item is connected.
	 */
	boolean isConnected();

	/**
	 * Returns the &lt;Quality&gt; of the item.
	 * Could be BAD, GOOD or UNCERTAIN.
	 * 
	 * @return the quality of the item as object.
	 */
	Quality getQuality();

	/**
	 * Returns the item's value from a synchronous read.
	 * There are 2 read modes (SOURCE, CACHE).
	 * 
	 * @param mode The read mode
	 * @return the value of the item. 
	 * @throws CommunicationException
	 * @throws ItemException in case of group or datasource not completely configured
	 */
	Value read(final ReadMode mode)	throws CommunicationException, ItemException;

	/**
	 * Returns the item's read values from a synchronous read in an array.
	 * First array field contains the first item value (corresponding to readarray index 0)...
	 * Array always has the length of the item size (getArrayLength()) 
	 * There are 2 read modes (SOURCE, CACHE).
	 * 
	 * @param mode The read mode
	 * 
	 * @return the values of the item. 
	 * @throws CommunicationException
	 * @throws ItemException in case of group or datasource not completely configured
	 */
	Value[] readArray(final ReadMode mode)	throws CommunicationException, ItemException;

	/**
	 * Returns the item's value from a synchronous read.
	 * There are 2 read modes (SOURCE, CACHE).
	 * 
	 * @param mode The read mode
	 * @param iIndex The array index.
	 * 
	 * @return the value of the item, corresponding to the received index. 
	 * @throws CommunicationException
	 * @throws ItemException in case of group or datasource not completely configured
	 * @throws ArrayIndexOutOfBoundsException
	 */
	Value read(final ReadMode mode, final int iIndex)	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException;

	/**
	 * Writes a value to the item and its connected datasource.
	 * This goes for all array elements of the item and sets the new value at element 0.
	 * 
	 * @param value The new value for this item.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException
	 * @throws ValueException
	 */
	void write(final Value value)  throws CommunicationException, ItemException, ValueException;

	/**
	 * Writes a value to the item and its connected datasource.
	 * This goes for the array elements of the item and sets the new value at element iIndex.
	 * 
	 * @param value The new value for this item.
	 * @param iIndex The item array index.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws ArrayIndexOutOfBoundsException 
	 */
	void write(final Value value, final int iIndex)  throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException;

	/**
	 * Writes a string value to the item.
	 * This goes for all items of the array and sets the new value at element 0 after converting it to the correct value type.
	 * 
	 * @param value The new value for this item.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws NumberFormatException
	 */
	void write(final String value)  throws CommunicationException, ItemException, ValueException, NumberFormatException;

	/**
	 * Writes a string value to the item.
	 * This goes for the array elements of the item and sets the new value at element iIndex after converting it to the correct value type.
	 * 
	 * @param value The new value for this item.
	 * @param iIndex The item array index.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws NumberFormatException
	 * @throws ArrayIndexOutOfBoundsException 
	 */
	void write(final String value, final int iIndex)  throws CommunicationException, ItemException, ValueException, NumberFormatException, ArrayIndexOutOfBoundsException;

	/**
	 * Writes a value to the item and its connected datasource.
	 * This goes for all array elements of the item and sets the new value at element 0.
	 * 
	 * @param mode The write mode.
	 * @param value The new value for this item.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException
	 * @throws ValueException
	 */
	void write(final WriteMode mode, final Value value)  throws CommunicationException, ItemException, ValueException;

	/**
	 * Writes a value to the item and its connected datasource.
	 * This goes for the array elements of the item and sets the new value at element iIndex.
	 * 
	 * @param mode The write mode.
	 * @param value The new value for this item.
	 * @param iIndex The item array index.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws ArrayIndexOutOfBoundsException 
	 */
	void write(final WriteMode mode, final Value value, final int iIndex)  throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException;

	/**
	 * Writes a string value to the item.
	 * This goes for all items of the array and sets the new value at element 0 after converting it to the correct value type.
	 * 
	 * @param mode The write mode.
	 * @param value The new value for this item.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws NumberFormatException
	 */
	void write(final WriteMode mode, final String value)  throws CommunicationException, ItemException, ValueException, NumberFormatException;

	/**
	 * Writes a string value to the item.
	 * This goes for the array elements of the item and sets the new value at element iIndex after converting it to the correct value type.
	 * 
	 * @param mode The write mode.
	 * @param value The new value for this item.
	 * @param iIndex The item array index.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException 
	 * @throws NumberFormatException
	 * @throws ArrayIndexOutOfBoundsException 
	 */
	void write(final WriteMode mode, final String value, final int iIndex)  throws CommunicationException, ItemException, ValueException, NumberFormatException, ArrayIndexOutOfBoundsException;

	/**
	 * Writes an array of values to the item.
	 * 
	 * @param mode The write mode.
	 * @param values Array of values that will be set.
	 * 
	 * @throws CommunicationException
	 * @throws ItemException 
	 * @throws ValueException
	 * @throws ArrayIndexOutOfBoundsException 
	 */
	void writeArray(final WriteMode mode, final Value[] values) throws CommunicationException, ItemException, ValueException, ArrayIndexOutOfBoundsException;

	/**
	 * Adds a validator for the item.
	 * Any validator can be added.
	 * Writing values will validate request values.
	 * Reading values will validate received values.
	 * 
	 * @param validator to be added.
	 * @see at.dravovio.vis.dacc.Validator
	 */
	void addValidator(final Validator validator);

	/**
	 * Removes a validator for the item.
	 * @param validator to be removed.
	 */
	void removeValidator(final Validator validator);

	/**
	 * Returns a vector containing all validators of this item object.
	 * @return Vector with all validators.
	 */
	Vector getValidators();

	/**
	 * Adds an itemlistener for the item.
	 * 
	 * @param l listener to be added.
	 * @see at.dravovio.vis.dacc.ItemListener
	 */
	public void addItemListener(final ItemListener l);

	/**
	 * Removes an itemlistener for the item.
	 * 
	 * @param l listener to be removed.
	 */
	public void removeItemListener(final ItemListener l);	

	/**
	 * Removes all itemlisteners for this item.
	 * 
	 */
	void removeAllItemListeners();

	/**
	 * Adds an {@link ItemValueListener} to listen on changed values.
	 * @param l
	 * @param iIndex The index of the item to detect changes.
	 */
	void addItemValueListener(ItemValueListener l, int iIndex);

	/**
	 * Removes a ItemValueListener.
	 * @param l
	 * @param iIndex The index of the item to remove the listener from.
	 */
	void removeItemValueListener(ItemValueListener l, int iIndex);

	/**
	 * Removes all ValueListeners of the given index.
	 */
	public void removeAllItemValueListeners(int iIndex);
	
	
	/**
	 * Removes all ValueListeners from all Values.
	 */
	public void removeAllItemValueListeners();

	/**
	 * Returns the group, to which this item is attached.
	 * 
	 * @return the group of this item.
	 */
	Group getGroup();

	/**
	 * Sets the group for this item.
	 * Package internal function.
	 * 
	 * @param grpOwner the new owner group.
	 */
	void setGroup(GenericGroup grpOwner);

	/**
	 * Creates a new Value for this item.
	 * The type of the value is always like the item's type.
	 * 
	 * @return A new value. 
	 */
	Value createValue();

	/**
	 * Creates a new Value for this item.
	 * The type of the value is always like the item's type.
	 * 
	 * @param newValue The generic string value.
	 * @return A new value. 
	 * @throws NumberFormatException
	 */
	Value createValue(String newValue) throws NumberFormatException;

	/**
	 * Returns an array of values with each value created like the item type.
	 * Array length is set to the received length.
	 * 
	 * @param length The length of the array.
	 * 
	 * @return An array of values.
	 */
	Value[] createValues(int length);

	/**
	 * Returns a string representation of the object.
	 * @return a string representation of the object.
	 */
	String paramString();

	//Property Extension

	/**
	 * Adds a property to the item.
	 * @param strKey the property key.
	 * @param strValue the property value.
	 */
	void addProperty(String strKey, String strValue);

	/**
	 * Returns the value to an associated key.
	 * @param strKey the property key.
	 * @return the property value.
	 */
	String getProperty(String strKey);

	/**
	 * Returns an enumeration of all property keys.
	 * 
	 * @return Enumeration with property keys.
	 */
	@Override
	Enumeration getPropertyNames();

	/**
	 * Sets the ValueFormat of the Item.
	 * @param newFormat the new format.
	 */
	void setValueFormat(String newFormat);

	/**
	 * Sets a new ValueFormat.
	 * @param newFormat the new Format.
	 */
	void setValueFormat(ValueFormat newFormat);

	/**
	 * Returns the item's ValueFormat.
	 * @return the actual valueFormat.
	 */
	ValueFormat getValueFormat();

	/**
	 * Create an item data object for the item.
	 * @return ItemData the item data for this item.
	 */
	ItemData createItemData();

	/**
	 * Returns the possible minimum value of this item.
	 * 
	 * @return min value.
	 */
	Value getMinimum();

	/**
	 * Returns the possible maximum value of this item.
	 * 
	 * @return max value.
	 */
	Value getMaximum();     

}
