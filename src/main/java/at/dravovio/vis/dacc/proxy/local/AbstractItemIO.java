/*
 * Base class for local item input and output that keeps each GenericItem's value in SVI variables.
 * initItem gives every item two variables, a read object and a write object, both shaped by
 * createSviVariable. Reads check the connection and make sure the read object exists, then let the
 * subclass fetch data through initItemObject and getValue, then refresh the item's cache element
 * by element through createValue. Writes fill the write object with writeValueToSviVariable, hand
 * it to setValue and refresh the cache from it. All type dispatch keys on the numeric SVI type
 * code reported by M1DataSource or by the variable itself.
 */
package at.dravovio.vis.dacc.proxy.local;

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
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.ItemException;
import at.dravovio.vis.dacc.ItemIO;
import at.dravovio.vis.dacc.NotConnectedException;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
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

abstract class AbstractItemIO implements ItemIO {

	/**
	 * Shared by all subclasses; createSviVariable in this class uses the factory's static methods
	 * rather than this instance.
	 */
	protected static SviVariableFactory sviFactory = new SviVariableFactory();

	/**
	 * Each call builds a separate variable from the same item settings, so values staged in the
	 * write object never overwrite values read into the read object.
	 */
	public final void initItem(GenericItem item) throws ItemException {
		item.setObject(createSviVariable(item));
		item.setWriteObject(createSviVariable(item));
	}

	public final void write(GenericItem item, Value value) throws CommunicationException, ItemException {
		writeVariable(item, value, 0);
	}

	public final void write(GenericItem item, Value value, int index) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
		writeVariable(item, value, index);
	}

	/**
	 * Each array element is staged into the write object before the single setValue call, so all
	 * elements travel in one transfer. The item cache is updated only after setValue returns, so a
	 * transfer that throws leaves the cache holding the old values. values.length decides how many
	 * elements are staged and cached: two values on a five-element item change only elements 0 and
	 * 1.
	 */
	public final void writeValues(GenericItem item, Value[] values) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
		checkDataSourceConnection();
		checkConnection();
		checkItemObject(item);
		initItemObject(item);

		SviVariable writeObject = (SviVariable) item.getWriteObject();
		for (int index = 0; index < values.length; index++) {
			writeValueToSviVariable(item, values[index], index, writeObject);
		}

		setValue(item, writeObject);

		for (int index = 0; index < values.length; index++) {
			updateItemElement(item, writeObject, index);
		}

	}


	public final Vector write(Vector items) throws CommunicationException {
		return writeVariables(items);
	}

	/**
	 * Returns only element 0, but refreshes the cache for every element from 0 to arrayLength - 1
	 * out of the read object, so a three-element item gets cache entries 0, 1 and 2 from one call.
	 */
	public final Value read(GenericItem item) throws CommunicationException, ItemException {
		Value result;

		result = readVariable(item, 0);

		int len = item.getArrayLength();
		for(int i=0 ; i<len ; i++) {
			updateItemElement(item, (SviVariable) item.getObject(), i);
		}

		return result;
	}

	/**
	 * Only the requested element is refreshed in the cache.
	 */
	public final Value read(GenericItem item, int index) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
		Value result;

		result = readVariable(item, index);
		updateItemElement(item, (SviVariable) item.getObject(), index);

		return result;
	}

	/**
	 * The returned array comes from the subclass's getValueArray, while the cache is refreshed
	 * separately from the read object, using the item's array length.
	 */
	public final Value[] readArray(GenericItem item) throws CommunicationException, ItemException {
		Value[] result;

		result = readVariableArray(item);

		int len = item.getArrayLength();
		for(int i=0 ; i<len ; i++) {
			updateItemElement(item, (SviVariable) item.getObject(), i);
		}

		return result;
	}

	public final Vector read(Vector items) throws CommunicationException {
		return readVariables(items);
	}


	/**
	 * The order is fixed: connection checks first, then checkItemObject so the read object exists,
	 * then initItemObject so the subclass can prepare it, and only then getValue.
	 */
	final Value readVariable(GenericItem item, int index) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
		Value result;

		checkDataSourceConnection();
		checkConnection();
		checkItemObject(item);

		initItemObject(item);
		result = getValue(item, index);

		return result;
	}

	final Value[] readVariableArray(GenericItem item) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
		Value[] result;

		checkDataSourceConnection();
		checkConnection();
		checkItemObject(item);

		initItemObject(item);
		result = getValueArray(item);

		return result;
	}

	final Vector readVariables(Vector items) throws CommunicationException {
		Vector result = new Vector();

		return result;
	}

	final void writeVariable(GenericItem item, Value value, int index) throws CommunicationException, ItemException, java.lang.ArrayIndexOutOfBoundsException {
	}

	/**
	 * The element count comes from the source, so the destination needs at least as many elements.
	 */
	final void copyValues(SviVariable sviSrcVar, SviVariable sviDestVar) {
		int len = sviSrcVar.getElementNumb();
		for (int i = 0; i < len; i++) {
			copyValue(sviSrcVar, sviDestVar, i);
		}
	}

	// switches on the SVI type codes as returned by SviVariable.getDataType()
	final void copyValue(SviVariable sviSrcVar, SviVariable sviDestVar, int index) {
		// Each case casts both variables to the class for that code, so source and destination
		// must share the same SVI type. Code 9 goes through Uint8SviVar just like code 2, code 10
		// copies the whole string whatever the index, and a code without a case copies nothing.
		switch (sviSrcVar.getDataType()) {
			case 1:
				((Uint1SviVar) sviDestVar).setValue(((Uint1SviVar) sviSrcVar).getValue(index), index);
				break;
			case 2:
				((Uint8SviVar) sviDestVar).setValue(((Uint8SviVar) sviSrcVar).getValue(index), index);
				break;
			case 3:
				((Sint8SviVar) sviDestVar).setValue(((Sint8SviVar) sviSrcVar).getValue(index), index);
				break;
			case 4:
				((Uint16SviVar) sviDestVar).setValue(((Uint16SviVar) sviSrcVar).getValue(index), index);
				break;
			case 5:
				((Sint16SviVar) sviDestVar).setValue(((Sint16SviVar) sviSrcVar).getValue(index), index);
				break;
			case 6:
				((Uint32SviVar) sviDestVar).setValue(((Uint32SviVar) sviSrcVar).getValue(index), index);
				break;
			case 7:
				((Sint32SviVar) sviDestVar).setValue(((Sint32SviVar) sviSrcVar).getValue(index), index);
				break;
			case 8:
				((Real32SviVar) sviDestVar).setValue(((Real32SviVar) sviSrcVar).getValue(index), index);
				break;
			case 9:
				((Uint8SviVar) sviDestVar).setValue(((Uint8SviVar) sviSrcVar).getValue(index), index);
				break;
			case 10:
				((StringSviVar) sviDestVar).setValue(((StringSviVar) sviSrcVar).getValue());
				break;
			case 12:
				((Uint64SviVar) sviDestVar).setValue(((Uint64SviVar) sviSrcVar).getValue(index), index);
				break;
			case 13:
				((Sint64SviVar) sviDestVar).setValue(((Sint64SviVar) sviSrcVar).getValue(index), index);
				break;
			case 14:
				((Real64SviVar) sviDestVar).setValue(((Real64SviVar) sviSrcVar).getValue(index), index);
				break;
			case 16:
				String value = ((StringListSviVar) sviSrcVar).getValue(index);
				((StringListSviVar) sviDestVar).setValue(value, index);
				break;
			default:
				break;
		}

	}

	final Vector writeVariables(Vector items) throws CommunicationException {
		return new Vector();
	}

	final void updateItemElement(GenericItem item, SviVariable sviPersVar, int index) {
		// update the cache only if a value could be created for the SVI type
		Value value = createValue(sviPersVar, index);
		if (value != null) {
			item.setCacheValue(index, value);
		}
	}

	final void writeValueToSviVariable(GenericItem item, Value value, int index, SviVariable writeObject) {
		// The type code comes from the item's settings, not from the write object, and the value
		// must already be of the matching Value class or the cast fails. Unsigned SVI types take
		// the next wider signed value class: Uint8 from Sint16Value, Uint16 from Sint32Value,
		// Uint32 from Sint64Value and Uint64 from BigIntegerValue.
		int sviType = M1DataSource.getSviType(item);
		switch (sviType) {
			case 1:
				((Uint1SviVar) writeObject).setValue(((Uint1Value) value).getRawValue(), index);
				break;
			case 2:
				((Uint8SviVar) writeObject).setValue(((Sint16Value) value).getRawValue(), index);
				break;
			case 3:
				((Sint8SviVar) writeObject).setValue(((Sint8Value) value).getRawValue(), index);
				break;
			case 4:
				((Uint16SviVar) writeObject).setValue(((Sint32Value) value).getRawValue(), index);
				break;
			case 5:
				((Sint16SviVar) writeObject).setValue(((Sint16Value) value).getRawValue(), index);
				break;
			case 6:
				((Uint32SviVar) writeObject).setValue(((Sint64Value) value).getRawValue(), index);
				break;
			case 7:
				((Sint32SviVar) writeObject).setValue(((Sint32Value) value).getRawValue(), index);
				break;
			case 8:
				((Real32SviVar) writeObject).setValue(((Real32Value) value).getRawValue(), index);
				break;
			case 9:
				// Code 9 stores a boolean as a byte: true becomes 1 and false becomes 0.
				Uint8SviVar sviVar = (Uint8SviVar) writeObject;
				if (((Bool8Value) value).getRawValue()) {
					sviVar.setValue((short) 1, index);
				} else {
					sviVar.setValue((short) 0, index);
				}
				break;
			case 10:
				((StringSviVar) writeObject).setValue(((StringValue) value).getRawValue());
				break;
			case 12:
				((Uint64SviVar) writeObject).setValue(((BigIntegerValue) value).getRawValue(), index);
				break;
			case 13:
				((Sint64SviVar) writeObject).setValue(((Sint64Value) value).getRawValue(), index);
				break;
			case 14:
				((Real64SviVar) writeObject).setValue(((Real64Value) value).getRawValue(), index);
				break;
			case 16:
				((StringListSviVar) writeObject).setValue(((StringValue) value).getRawValue(), index);
				break;
			default:
				break;
		}

	}

	/**
	 * Copies every cached element of each item into that item's write object, for example elements
	 * 0 to 3 of a four-element item. An element whose cache read throws is skipped and keeps
	 * whatever the write object held before.
	 */
	final void writeCacheValueToSviVariable(Vector items) {
		Value value = null;

		int len = items.size();
		for (int i = 0; i < len; i++) {
			GenericItem item = (GenericItem) items.elementAt(i);

			int arraylen = item.getArrayLength();

			SviVariable sviVar = (SviVariable) item.getWriteObject();
			for(int j=0 ; j<arraylen ; j++) {
				try {
					value = item.read(ReadMode.FROM_CACHE, j);
				} catch (Exception e) {
					continue;
				}

				writeValueToSviVariable(item, value, j, sviVar);
			}

		}

	}

	/**
	 * Does the reverse of writeValueToSviVariable. It builds the Value class named by
	 * M1DataSource.getDataType for the variable's own type code and fills it with the element at
	 * index. The method is synchronized on the class, so concurrent calls run one at a time. Code
	 * 0 logs a warning and returns null; any other code without a case returns null without
	 * logging, and updateItemElement then leaves the cache alone.
	 */
	final static synchronized Value createValue(SviVariable sviVar, int index) {
		Value result = null;
		int sviType = sviVar.getDataType();
		String valueFormat = M1DataSource.getDataType(sviType);

		switch (sviType) {
			case 1:
				Uint1Value v1 = (Uint1Value) DataType.createValue(valueFormat);
				v1.setRawValue(((Uint1SviVar) sviVar).getValue(index));
				result = v1;
				break;
			case 2:
				Sint16Value v2 = (Sint16Value) DataType.createValue(valueFormat);
				v2.setRawValue(((Uint8SviVar) sviVar).getValue(index));
				result = v2;
				break;
			case 3:
				Sint8Value v3 = (Sint8Value) DataType.createValue(valueFormat);
				v3.setRawValue(((Sint8SviVar) sviVar).getValue(index));
				result = v3;
				break;
			case 4:
				Sint32Value v4 = (Sint32Value) DataType.createValue(valueFormat);
				v4.setRawValue(((Uint16SviVar) sviVar).getValue(index));
				result = v4;
				break;
			case 5:
				Sint16Value v5 = (Sint16Value) DataType.createValue(valueFormat);
				v5.setRawValue(((Sint16SviVar) sviVar).getValue(index));
				result = v5;
				break;
			case 6:
				Sint64Value v6 = (Sint64Value) DataType.createValue(valueFormat);
				v6.setRawValue(((Uint32SviVar) sviVar).getValue(index));
				result = v6;
				break;
			case 7:
				Sint32Value v7 = (Sint32Value) DataType.createValue(valueFormat);
				v7.setRawValue(((Sint32SviVar) sviVar).getValue(index));
				result = v7;
				break;
			case 8:
				Real32Value v8 = (Real32Value) DataType.createValue(valueFormat);
				v8.setRawValue(((Real32SviVar) sviVar).getValue(index));
				result = v8;
				break;
			case 9:
				Bool8Value v9 = (Bool8Value) DataType.createValue(valueFormat);
				// Any non-zero byte reads as true, so a stored 2 becomes true and, written back
				// through code 9, is stored as 1.
				v9.setRawValue(((Uint8SviVar) sviVar).getValue(index) != 0);
				result = v9;
				break;
			case 10:
				StringValue v10 = (StringValue) DataType.createValue(valueFormat);
				v10.setRawValue(((StringSviVar) sviVar).getValue());
				result = v10;
				break;
			case 12:
				BigIntegerValue v12 = (BigIntegerValue) DataType.createValue(valueFormat);
				v12.setRawValue(((Uint64SviVar) sviVar).getValue(index));
				result = v12;
				break;
			case 13:
				Sint64Value v13 = (Sint64Value) DataType.createValue(valueFormat);
				v13.setRawValue(((Sint64SviVar) sviVar).getValue(index));
				result = v13;
				break;
			case 14:
				Real64Value v14 = (Real64Value) DataType.createValue(valueFormat);
				v14.setRawValue(((Real64SviVar) sviVar).getValue(index));
				result = v14;
				break;
			case 16:
				// Code 16 accepts either a list variable, reading the element at index, or a plain
				// string variable, reading its whole text; any other class leaves the new value
				// unfilled.
				StringValue value = (StringValue) DataType.createValue(valueFormat);
				if (sviVar instanceof StringListSviVar) {
					value.setRawValue(((StringListSviVar) sviVar).getValue(index));
				}
				if (sviVar instanceof StringSviVar) {
					value.setRawValue(((StringSviVar) sviVar).getValue());
				}
				result = value;
				break;
			case 0:
				String buf = "AbstractItemIO.createValue: Unknown SVI_TYPE '" + sviType + "'!";
				logger.warn(buf);
				break;
			default:
				break;
		}

		return result;
	}

	/**
	 * Length follows the variable's element count; an entry is null wherever createValue has no
	 * case for the type.
	 */
	final static Value[] createValueArray(SviVariable sviVar) {
		int len = sviVar.getElementNumb();
		Value[] result = new Value[len];
		
		for(int i=0 ; i<len ; i++) {
			result[i] = createValue(sviVar, i);
		}
		
		return result;
	}
	
	
	final void checkDataSourceConnection() throws NotConnectedException {
		// connection OK	
	}

	/**
	 * A missing read object is repaired rather than reported: after the warning, initItem rebuilds
	 * both the read object and the write object, which discards anything already staged in the
	 * write object.
	 */
	final void checkItemObject(GenericItem item) throws ItemException {
		SviVariable sviVar = (SviVariable) item.getObject();
		if (sviVar == null) {
			String buf = "AbstractItemIO.checkItemObject: Item: " +
				item.paramString() + " has invalid svivar 'null'!";
			logger.warn(buf);
			initItem(item);
		}
	}

	/**
	 * Hooks each subclass implements. checkConnection runs before every single-item read here and
	 * before writeValues, and setValue receives the write object after its elements are staged.
	 */
	abstract void checkConnection() throws NotConnectedException;
	abstract void initItemObject(GenericItem item) throws CommunicationException, ItemException;
	abstract Vector initItemObjects(Vector items) throws CommunicationException;
	abstract Value getValue(GenericItem item, int index) throws CommunicationException;
	abstract Value[] getValueArray(GenericItem item) throws CommunicationException;
	abstract Vector getValues(Vector items) throws CommunicationException;
	abstract void setValue(GenericItem item, SviVariable sviVar) throws CommunicationException, ItemException;
	abstract Vector setValues(Vector items) throws CommunicationException;

	/**
	 * A list variable is requested when the item has more than one element, or when its type is
	 * STRING or REAL64. The total byte length is the per-element byte length times the array
	 * length, so four bytes by three elements gives 12. Type code 16 goes to the string list
	 * factory instead, which takes the per-element length and the element count separately.
	 */
	private final static SviVariable createSviVariable(GenericItem item) {
		SviVariable result = null;
		int sviType = 0;
		int dataLength = 0;
		boolean isSviList = false;


		if(item.getArrayLength() > 1) {
			isSviList = true;
		}
		// strings are always created as list variables
		if(item.getDataType().equals(DataType.STRING)) {
			isSviList = true;
		}
		// REAL64 are always created as list variables
		if(item.getDataType().equals(DataType.REAL64)) {
			isSviList = true;
		}

		dataLength = M1DataSource.getByteLength(item); 
		int len = dataLength * item.getArrayLength();

		if(M1DataSource.getSviType(item) == 16) {
			result = at.dravovio.sys.common.svi.SviVariableFactory.createStringListSviVariable(item.getSourceName(),
				M1DataSource.getAccessType(item.getAccessRights()), dataLength, item.getArrayLength());
		} else {
			sviType = M1DataSource.getSviType(item);
			result = at.dravovio.sys.common.svi.SviVariableFactory.createSviVariable(item.getSourceName(), sviType,
				M1DataSource.getAccessType(item.getAccessRights()), len, isSviList);
		}

		return result;
	}

	/**
	 * Both objects must already exist; after this the write object carries the same SVI address as
	 * the read object.
	 */
	final static void setWriteObjectSviAddress(GenericItem item) {
		SviVariable sviVar = (SviVariable) item.getObject();
		SviVariable sviVarWrite = (SviVariable) item.getWriteObject();
		sviVarWrite.setSviAddress(sviVar.getSviAddress());
	}

	/**
	 * Declared after the methods but set during class initialization, before any static method can
	 * run, so createValue and checkItemObject can log.
	 */
	private static Category logger = Category.getInstance(AbstractItemIO.class);
	
}
