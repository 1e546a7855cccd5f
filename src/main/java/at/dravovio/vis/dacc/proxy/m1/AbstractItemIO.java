/*
 * Implements item reading and writing over SVI variables for a data source, and leaves the
 * transport to subclasses through the abstract hooks checkConnection, initItemObject(s),
 * getValue(s) and setValue(s). Each item carries two SVI variables: a read object that holds the
 * last values fetched, and a write object that is filled and then sent on writes. Single-item
 * calls check both the data source and the subclass connection, make sure the item has a read
 * object, and let the subclass initialize it. They then convert between Value objects and SVI
 * variables by SVI type code. Batch calls work on a copy of the item list and move each item that
 * fails a step into the returned vector; batch reads refresh the cache only for the items that
 * remain.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.svi.Real32SviVar;
import at.dravovio.sys.common.svi.Real64SviVar;
import at.dravovio.sys.common.svi.Sint16SviVar;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.Sint64SviVar;
import at.dravovio.sys.common.svi.Sint8SviVar;
import at.dravovio.sys.common.svi.StringListSviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;
import at.dravovio.sys.common.svi.Uint16SviVar;
import at.dravovio.sys.common.svi.Uint1SviVar;
import at.dravovio.sys.common.svi.Uint32SviVar;
import at.dravovio.sys.common.svi.Uint64SviVar;
import at.dravovio.sys.common.svi.Uint8SviVar;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.ItemIO;
import at.dravovio.vis.dacc.NotConnectedException;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.BigIntegerValue;
import at.dravovio.vis.dacc.value.Bool8Value;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.Real32Value;
import at.dravovio.vis.dacc.value.Real64Value;
import at.dravovio.vis.dacc.value.Sint16Value;
import at.dravovio.vis.dacc.value.Sint32Value;
import at.dravovio.vis.dacc.value.Sint64Value;
import at.dravovio.vis.dacc.value.Sint8Value;
import at.dravovio.vis.dacc.value.StringValue;
import at.dravovio.vis.dacc.value.Uint1Value;
import at.dravovio.vis.dacc.value.Value;

import java.util.Vector;

abstract class AbstractItemIO
implements ItemIO
{

	/**
	 * Holds the class object that names the logger; it is looked up by name through classForName
	 * when the static logger is built, unless it is already set.
	 */
	static Class loggerClass;
	private static Category logger = Category.getInstance(loggerClass == null ? 
								(loggerClass = classForName("at.dravovio.vis.dacc.proxy.m1.AbstractItemIO")):
								loggerClass);

	/**
	 * Data source whose isConnected state gates every read and write; checkDataSourceConnection
	 * also casts it to GenericDataSource to build its error message.
	 */
	protected M1DataSource m1DataSource;

	/**
	 * One factory shared by all instances, used by createSviVariable for both the read object and
	 * the write object of an item.
	 */
	protected static SviVariableFactory sviFactory = new SviVariableFactory();



    AbstractItemIO(M1DataSource m)
    {
    	m1DataSource = m;
    }




	/**
	 * Gives the item two separate SVI variables built from the same item settings, so values
	 * staged for a write in the write object do not overwrite the last values read into the read
	 * object.
	 */
	public final void initItem(GenericItem object)
	throws ItemException
	{
		object.setObject(createSviVariable(object));
		object.setWriteObject(createSviVariable(object));
	}




	/**
	 * Writes element 0 only; writeVariable first copies the read object, so the other elements are
	 * sent with the values it currently holds.
	 */
	public final void write(GenericItem object, Value value)
	throws
		CommunicationException, ItemException
	{
		writeVariable(object, value, 0);
	}




	public final void write(GenericItem object, Value value, int index)
	throws
		CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		writeVariable(object, value, index);
	}




	/**
	 * Sets elements 0 to value.length-1 of the write object and sends it in one setValue call.
	 * Unlike writeVariable it does not copy the read object first. For an item of 4 elements given
	 * 2 values, elements 2 and 3 go out with whatever the write object held before.
	 */
	public final void writeValues(GenericItem object, Value[] value)
	throws
		CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{

		checkDataSourceConnection();
		this.checkConnection();

		this.checkItemObject(object);

		this.initItemObject(object);
		SviVariable var = (SviVariable) object.getWriteObject();
		int i;

		for (i = 0; i < value.length; i++)
			this.writeValueToSviVariable(object, value[i], i, var);

		this.setValue(object, var);
	}









	/**
	 * Delegates to writeVariables; the returned vector holds the items that were not written.
	 */
	public final Vector write (Vector variables)
	throws CommunicationException
	{
		return writeVariables(variables);
	}




	/**
	 * Reads element 0; as with every single read, the cache of all elements is refreshed from the
	 * same fetch.
	 */
	public final Value read(GenericItem object)
	throws CommunicationException, ItemException
	{
		return readVariable(object, 0);
	}




	public final Value read(GenericItem object, int index)
	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		return readVariable(object, index);
	}




	public final Value[] readArray(GenericItem object)
	throws CommunicationException, ItemException
	{
		return readVariableArray(object);
	}




	public final Vector read(Vector variables)
	throws CommunicationException
	{
		return readVariables(variables);
	}






	/**
	 * Fetches the whole variable once, builds the requested element first, then refreshes the item
	 * cache for each of getArrayLength elements from that same fetch, so the cache reflects one
	 * snapshot. Example: with array length 3 and index 1, element 1 is returned and elements 0, 1
	 * and 2 are cached.
	 */
	final Value readVariable(GenericItem object, int index)
	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		SviVariable var = getUpdatedSviVar(object);
		Value rValue = createValue(object, var, index);
		int len = object.getArrayLength();

		for (int i = 0; i < len; i++)
			updateItemCache(object, i, createValue(object, var, i));

		return rValue;
	}




	/**
	 * The cache loop indexes rValues up to getArrayLength, so the array built from getElementNumb
	 * must be at least that long.
	 */
	final Value[] readVariableArray(GenericItem object)
	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		SviVariable var = getUpdatedSviVar(object);
		Value rValues[] = createValueArray(object, var);
		int len = object.getArrayLength();

		for (int i = 0; i < len; i++)
			updateItemCache(object, i, rValues[i]);

		return rValues;
	}




	// Returns the items that could not be read.
	final Vector readVariables(Vector vec)
	throws CommunicationException
	{
		// The clone lets failing items be removed from the working list while the loop still walks
		// the caller's unchanged vector.
		Vector variables = (Vector) vec.clone();
		Vector returnVector = new Vector();
		Value rValue = null;
		Vector vAllItems;
		GenericItem actVar = null;
		SviVariable var;
		int allCount, validCount, arrayLen, i, ii;

		checkDataSourceConnection();
		this.checkConnection();

		// Items whose read object cannot be set up are reported back at once and never reach the
		// subclass.
		for (i=0, allCount = vec.size(); i < allCount; i++)
		{
			actVar = (GenericItem) vec.elementAt(i);

			try { this.checkItemObject(actVar); }
			catch (ItemException e)	{
				logger.warn(
					"AbstractItemIO.readVariables: " +e.getMessage());
				variables.removeElement(actVar);
				returnVector.addElement(actVar);
			}
		}




		// The subclass prepares the remaining items; only the items in the vector it returns are
		// then checked against their configuration.
		vAllItems = this.initItemObjects(variables);




		for (allCount = vAllItems.size(), i = 0; i < allCount; i++)
		{
			actVar = (GenericItem) vAllItems.elementAt(i);


			try {
				// Items whose configuration does not match their read object are dropped without a
				// log entry and returned as failures.
				ItemConfigurationValidator.checkItemConfiguration(
					actVar, (SviVariable) actVar.getObject());
			}
			catch (ItemException e) {
				variables.removeElement(actVar);
				returnVector.addElement(actVar);
			}
		}





		// Items that getValues returns count as failed: they go into the result and are left out
		// of the cache refresh below.
		vAllItems = this.getValues(variables);


		for (i=0, validCount = vAllItems.size(); i < validCount; i++)
		{
			actVar = (GenericItem) vAllItems.elementAt(i);
			returnVector.addElement(actVar);
			variables.removeElement(actVar);
		}













		// Each item still in the working list was read, so its cache is rebuilt element by element
		// from the read object the subclass filled.
		for (allCount = variables.size(), i = 0; i < allCount; i++)
		{
			actVar = (GenericItem) variables.elementAt(i);
			arrayLen = actVar.getArrayLength();
			var = (SviVariable) actVar.getObject();

			for (ii = 0; ii < arrayLen; ii++)
			{
				rValue =
					createValue(actVar, var, ii);

				updateItemCache(actVar, ii, rValue);
			}
		}

		return returnVector;
	}








	/**
	 * The write object is first loaded with the read object's values, and then only the element at
	 * index is replaced, so the other elements of an array are sent unchanged from the last read.
	 * Example: with 4 elements and index 2, elements 0, 1 and 3 keep their read values.
	 */
	final void writeVariable(GenericItem object, Value value, int index)
	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		SviVariable var;

		checkDataSourceConnection();
		this.checkConnection();

		this.checkItemObject(object);

		this.initItemObject(object);
		var = (SviVariable) object.getWriteObject();


		this.copyValues((SviVariable) object.getObject(), var);

		this.writeValueToSviVariable(object, value, index, var);

		this.setValue(object, var);
	}




	/**
	 * Copies getElementNumb elements from o to w through copyValue; w must be of the same SVI
	 * class as o.
	 */
	final void copyValues(SviVariable o, SviVariable w)
	{
		int dim = o.getElementNumb();
		for (int i = 0; i < dim; i++) copyValue(o, w, i);
	}




	/**
	 * Dispatches on the SVI type code of o and casts both variables to the matching class, so a w
	 * of another class throws ClassCastException. Codes not listed leave w unchanged. Code 9 is
	 * copied as a Uint8 element, and code 10 copies the whole string on each call without using
	 * index.
	 */
	final void copyValue(SviVariable o, SviVariable w, int index)
	{
		switch (o.getDataType())
		{
			case 1:
				((Uint1SviVar) w).setValue(((Uint1SviVar) o).getValue(index), index);
				break;

			case 2:
				((Uint8SviVar) w).setValue(((Uint8SviVar) o).getValue(index), index);
				break;

			case 3:
				((Sint8SviVar) w).setValue(((Sint8SviVar) o).getValue(index), index);
				break;

			case 4:
				((Uint16SviVar) w).setValue(((Uint16SviVar) o).getValue(index), index);
				break;

			case 5:
				((Sint16SviVar) w).setValue(((Sint16SviVar) o).getValue(index), index);
				break;

			case 6:
				((Uint32SviVar) w).setValue(((Uint32SviVar) o).getValue(index), index);
				break;

			case 7:
				((Sint32SviVar) w).setValue(((Sint32SviVar) o).getValue(index), index);
				break;


			case 8:
				((Real32SviVar) w).setValue(((Real32SviVar) o).getValue(index), index);
				break;

			case 9:
				((Uint8SviVar) w).setValue(((Uint8SviVar) o).getValue(index), index);
				break;


			case 10:
				((StringSviVar) w).setValue(((StringSviVar) o).getValue());
				break;


			case 12:
				((Uint64SviVar) w).setValue(((Uint64SviVar) o).getValue(index), index);
				break;

			case 13:
				((Sint64SviVar) w).setValue(((Sint64SviVar) o).getValue(index), index);
				break;


			case 14:
				((Real64SviVar) w).setValue(((Real64SviVar) o).getValue(index), index);
				break;


			case 16:
				String val = ((StringListSviVar) o).getValue(index);
				((StringListSviVar) w).setValue(val, index);
				break;
		}
	}




	// Returns the items that could not be written.
	final Vector writeVariables(Vector vec)
	throws CommunicationException
	{

		// Cloned for the same reason as in readVariables: failures are removed from the copy while
		// the caller's vector is walked.
		Vector variables = (Vector) vec.clone();
		Vector returnVector = new Vector();
		Vector vAllItems;
		GenericItem actVar = null;
		int allCount, i;

		checkDataSourceConnection();
		this.checkConnection();




		for (i=0, allCount = vec.size(); i < allCount; i++)
		{
			actVar = (GenericItem) vec.elementAt(i);

			try { this.checkItemObject(actVar); }
			catch (ItemException e)	{
				logger.warn(
					"AbstractItemIO.writeVariables: "+e.getMessage());
				variables.removeElement(actVar);
				returnVector.addElement(actVar);
			}
		}




		// Only the items the subclass returns here are checked for configuration; failures go into
		// the result without a log entry.
		vAllItems = this.initItemObjects(variables);




		for (allCount = vAllItems.size(), i = 0; i < allCount; i++)
		{
			actVar = (GenericItem) vAllItems.elementAt(i);


			try { ItemConfigurationValidator.checkItemConfiguration(
				actVar, (SviVariable) actVar.getObject()); }
			catch (ItemException e) {
				variables.removeElement(actVar);
				returnVector.addElement(actVar);
			}
		}









		// Each remaining item's write object is filled from its cache before sending, so a batch
		// write transmits the cached values rather than the read object's.
		this.writeCacheValueToSviVariable(variables);

		// Items returned by setValues are treated as not written and moved into the result.
		vAllItems = this.setValues(variables);




		for (i=0, allCount = vAllItems.size(); i < allCount; i++)
		{
			actVar = (GenericItem) vAllItems.elementAt(i);
			returnVector.addElement(actVar);
			variables.removeElement(actVar);
		}




		return returnVector;
	}









	/**
	 * The SVI type chosen for the item decides both the SVI class and the Value class expected.
	 * Unsigned SVI types take the next wider signed Value: code 2 takes a Sint16Value, code 4 a
	 * Sint32Value, code 6 a Sint64Value and code 12 a BigIntegerValue. A value of another class
	 * throws ClassCastException, and unlisted codes write nothing.
	 */
	final void writeValueToSviVariable
	(GenericItem item, Value value, int index, SviVariable var)
	{
		switch (M1DataSource.getSviType(item))
		{
			case 1:
				((Uint1SviVar) var).setValue(((Uint1Value) value).getRawValue(), index);
				break;

			case 2:
				((Uint8SviVar) var).setValue(((Sint16Value) value).getRawValue(), index);
				break;

			case 3:
				((Sint8SviVar) var).setValue(((Sint8Value) value).getRawValue(), index);
				break;

			case 4:
				((Uint16SviVar) var).setValue(((Sint32Value) value).getRawValue(), index);
				break;

			case 5:
				((Sint16SviVar) var).setValue(((Sint16Value) value).getRawValue(), index);
				break;

			case 6:
				((Uint32SviVar) var).setValue(((Sint64Value) value).getRawValue(), index);
				break;

			case 7:
				((Sint32SviVar) var).setValue(((Sint32Value) value).getRawValue(), index);
				break;


			case 8:
				((Real32SviVar) var).setValue(((Real32Value) value).getRawValue(), index);
				break;

			case 9:
				// Code 9 stores a Bool8Value in a Uint8 element as 1 for true and 0 for false.
				Uint8SviVar vvar = (Uint8SviVar) var;
				if (((Bool8Value) value).getRawValue()) vvar.setValue((short) 1, index);
				else vvar.setValue((short) 0, index);
				break;


			// Code 10 sets the whole string; index is not used.
			case 10:
				((StringSviVar) var).setValue(((StringValue) value).getRawValue());
				break;


			case 12:
				((Uint64SviVar) var).setValue(((BigIntegerValue) value).getRawValue(), index);
				break;

			case 13:
				((Sint64SviVar) var).setValue(((Sint64Value) value).getRawValue(), index);
				break;


			case 14:
				((Real64SviVar) var).setValue(((Real64Value) value).getRawValue(), index);
				break;


			case 16:
				((StringListSviVar) var).setValue(((StringValue) value).getRawValue(), index);
				break;
		}
	}









	/**
	 * Reads each element of each item from its cache and stages it in the item's write object. An
	 * element whose cache read throws is logged and skipped, so that index keeps whatever the
	 * write object already held.
	 */
	final void writeCacheValueToSviVariable(Vector o)
	{
		int len, actIndex=0;
		Value value = null;
		GenericItem actVar = null;
		SviVariable var;

		for (int i=0, allCount = o.size(); i < allCount; i++)
		{
			actVar = (GenericItem) o.elementAt(i);
			len = actVar.getArrayLength();
			var = (SviVariable) actVar.getWriteObject();


			for (int ii = 0; ii < len; ii++)
			{
				actIndex = ii;

				try { value = actVar.read(ReadMode.FROM_CACHE, actIndex); }
				catch (Exception e) {
					logger.warn(
						"AbstractItemIO.writeCacheValueToSviVariable: " + e.getMessage());
					continue;
				}




				this.writeValueToSviVariable(actVar, value, actIndex, var);

			}
		}
	}









	/**
	 * Starts from an empty Value of the item's own DataType and fills it from the SVI element
	 * according to the variable's SVI type code, mirroring writeValueToSviVariable; for example, a
	 * Uint8 element of 200 becomes a Sint16Value of 200. Code 0 is logged, and any unlisted code
	 * yields null without a log entry. The item's DataType must create the Value class the case
	 * casts to, or a ClassCastException is thrown. Because the method is static synchronized, all
	 * calls share the class lock.
	 */
	static final synchronized Value createValue(
		GenericItem object, SviVariable sviVar, int index)
	{
		int type = sviVar.getDataType();
		Value value = object.getDataType().createValue(null, null);

		switch (type)
		{
			case 0:
				String errorString =
				"AbstractItemIO.createValue: Unknown SVI_TYPE '" + type + "'!";
				logger.warn(errorString);
				value = null;
				break;

			default:
				value = null;
				break;

			case 1:
				Uint1Value uint1Value = (Uint1Value) value;
				uint1Value.setRawValue(((Uint1SviVar) sviVar).getValue(index));
				value = uint1Value;
				break;

			case 2:
				Sint16Value sint16Value = (Sint16Value) value;
				sint16Value.setRawValue(((Uint8SviVar) sviVar).getValue(index));
				value = sint16Value;
				break;

			case 3:
				Sint8Value sint8Value = (Sint8Value) value;
				sint8Value.setRawValue(((Sint8SviVar) sviVar).getValue(index));
				value = sint8Value;
				break;

			case 4:
				Sint32Value sint32Value = (Sint32Value) value;
				sint32Value.setRawValue(((Uint16SviVar) sviVar).getValue(index));
				value = sint32Value;
				break;

			case 5:
				sint16Value = (Sint16Value) value;
				sint16Value.setRawValue(((Sint16SviVar) sviVar).getValue(index));
				value = sint16Value;
				break;

			case 6:
				Sint64Value sint64Value = (Sint64Value) value;
				sint64Value.setRawValue(((Uint32SviVar) sviVar).getValue(index));
				value = sint64Value;
				break;

			case 7:
				sint32Value = (Sint32Value) value;
				sint32Value.setRawValue(((Sint32SviVar) sviVar).getValue(index));
				value = sint32Value;
				break;


			case 8:
				Real32Value real32Value = (Real32Value) value;
				real32Value.setRawValue(((Real32SviVar) sviVar).getValue(index));
				value = real32Value;
				break;


			case 9:
				Bool8Value bool8Value = (Bool8Value) value;
				bool8Value.setRawValue(((Uint8SviVar) sviVar).getValue(index) != 0);
				value = bool8Value;
				break;


			case 10:
				StringValue xStringValue = (StringValue) value;
				xStringValue.setRawValue(((StringSviVar) sviVar).getValue());
				value = xStringValue;
				break;


			case 12:
				BigIntegerValue bigIntegerValue = (BigIntegerValue) value;
				bigIntegerValue.setRawValue(((Uint64SviVar) sviVar).getValue(index));
				value = bigIntegerValue;
				break;

			case 13:
				sint64Value = (Sint64Value) value;
				sint64Value.setRawValue(((Sint64SviVar) sviVar).getValue(index));
				value = sint64Value;
				break;


			case 14:
				Real64Value real64Value = (Real64Value) value;
				real64Value.setRawValue(((Real64SviVar) sviVar).getValue(index));
				value = real64Value;
				break;


			case 16:
				StringValue string = (StringValue) value;

				// Code 16 accepts either a string list, read by index, or a single string
				// variable, read whole.
				if ( sviVar instanceof StringListSviVar )
					string.setRawValue(((StringListSviVar) sviVar).getValue(index));
				if ( sviVar instanceof StringSviVar )
					string.setRawValue(((StringSviVar) sviVar).getValue());
				value = string;
				break;
		}

		return value;
	}




	/**
	 * The array length comes from the SVI variable's element count, not from the item's array
	 * length.
	 */
	static final Value[] createValueArray
	(GenericItem object, SviVariable variable)
	{
		int len;
		Value values[] = new Value[len = variable.getElementNumb()];
		for (int i = 0; i < len; i++)
			values[i] = createValue(object, variable, i);
		return values;
	}












	/**
	 * Logs the data source name and address and throws NotConnectedException when the data source
	 * reports it is not connected; each read and write path calls this first.
	 */
	final void checkDataSourceConnection()
	throws NotConnectedException
	{
		if (! m1DataSource.isConnected())
		{
			String errorString =
				"AbstractItemIO.checkDataSourceConnection: "
				+ "'" + ((GenericDataSource) m1DataSource).getName() + "' ("
				+ ((GenericDataSource) m1DataSource).getAddress()+") is not connected!";
			logger.warn(errorString);
			throw new NotConnectedException(errorString);
		}
	}







	/**
	 * A missing read object is not an error here: it is logged and both objects are rebuilt
	 * through initItem, so this method throws only what initItem throws.
	 */
	final void checkItemObject(GenericItem object)
	throws ItemException
	{
		if ((SviVariable) object.getObject() == null)
		{
			String errorString =
				"AbstractItemIO.checkItemObject: Item: "
				+ object.paramString()
				+ " has invalid svivar 'null'!";
			logger.warn(errorString);
			initItem(object);
		}
	}






	/**
	 * All cache updates in this class go through here.
	 */
	final void updateItemCache(GenericItem object, int index,
								 Value value)
	{
		object.setCacheValue(index, value);
	}

















	// Reads the current value into a fresh svi variable at the item's address.
	private final SviVariable getUpdatedSviVar(GenericItem actVar)
	throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException
	{
		checkDataSourceConnection();
		this.checkConnection();

		this.checkItemObject(actVar);

		this.initItemObject(actVar);
		SviVariable o = (SviVariable) actVar.getObject();

		// A fresh variable is read at the resolved address of the item's own read object after
		// initItemObject, and the values read are then copied into the read object.
		SviVariable var = createSviVariable(actVar);
		var.setSviAddress(o.getSviAddress());

		// Service variables are marked to read their value from the shadow, as
		// setWriteObjectSviAddress also does for write objects.
		if (var.isServiceVariable())
			var.setReadValueFromShadow(true);

		// getValue fills var from the source, and copyValues then keeps the item's read object in
		// step, so a later writeVariable copies the current values.
		getValue(var);
		copyValues(var, o);
		return var;
	}












	/**
	 * Subclass check that each read and write path runs after checkDataSourceConnection.
	 */
	abstract void checkConnection()
	throws NotConnectedException;




	/**
	 * Called before the read object's address or contents are used; single-item paths rely on it
	 * to resolve the address.
	 */
	abstract void initItemObject(GenericItem object)
	throws CommunicationException, ItemException;




	/**
	 * Batch form; readVariables and writeVariables go on to validate only the vector returned
	 * here.
	 */
	abstract Vector initItemObjects(Vector variables)
	throws CommunicationException;




	abstract void getValue(SviVariable variable)
	throws CommunicationException;




	/**
	 * Fills the items' read objects; readVariables treats the returned items as failures.
	 */
	abstract Vector getValues(Vector variables)
	throws CommunicationException;




	abstract void setValue(GenericItem object, SviVariable variable)
	throws CommunicationException, ItemException;




	/**
	 * writeVariables treats the returned items as not written.
	 */
	abstract Vector setValues(Vector variable)
	throws CommunicationException;







	/**
	 * Builds an SVI variable sized from the item: totalSize is the per-element byte length times
	 * the array length, so 4 bytes by 3 elements gives 12. It is marked multi-element for arrays
	 * longer than 1 and for every STRING or REAL64 item, even a single one.
	 */
	private static final SviVariable createSviVariable(GenericItem item)
	{
		int sizeInByte = 0;
		boolean multiElem = false;
		SviVariable var = null;


			if (item.getArrayLength() > 1)
				multiElem = true;

			if (item.getDataType().equals(DataType.STRING))
				multiElem = true;
			if (item.getDataType().equals(DataType.REAL64))
				multiElem = true;

		sizeInByte = M1DataSource.getByteLength(item);

		int totalSize = sizeInByte * item.getArrayLength();

		// type 16 is a string list, which takes the length of a single element
		if (M1DataSource.getSviType(item) == 16)
			var = sviFactory.createStringListSviVariable
				(item.getSourceName(),
					M1DataSource.getAccessType(item.getAccessRights()),
					sizeInByte ,
					item.getArrayLength());
		else
			var = sviFactory.createSviVariable
				(item.getSourceName(),
					M1DataSource.getSviType(item),
					M1DataSource.getAccessType(item.getAccessRights()),
					totalSize,
					multiElem);

		return var;
	}




	/**
	 * Gives the write object the read object's SVI address so both refer to the same location;
	 * service variables are again set to read from the shadow.
	 */
	static final void setWriteObjectSviAddress(GenericItem item)
	{
		SviVariable rVar = (SviVariable) item.getObject();
		SviVariable wVar = (SviVariable) item.getWriteObject();
		wVar.setSviAddress(rVar.getSviAddress());

		if (wVar.isServiceVariable())
			wVar.setReadValueFromShadow(true);
	}





	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can run in
	 * the static logger initializer.
	 */
	static Class classForName(String name) {
		try { return (Class.forName(name)); }
		catch (ClassNotFoundException ex)
		{ throw (new NoClassDefFoundError(ex.getMessage())); }
	}
}
