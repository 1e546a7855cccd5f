/*
 * Defines a fixed set of data types, each a single shared DataType wrapping one IDatatype
 * instance, plus lookups that map type names and SVI type codes to them. Two parallel arrays are
 * built at class load: IDatatypes holds the implementations and DataTypes wraps them index for
 * index. REAL32 and REAL64 also get a validator that rejects infinite and NaN values. Instance
 * methods delegate name, bounds, validation and value creation to the wrapped IDatatype. The
 * static lookups scan IDatatypes in array order and return the first match.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.IMaxValidator;
import at.dravovio.vis.dacc.IMinValidator;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Validator;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;

import java.util.Enumeration;
import java.util.Vector;

public class DataType implements Validator
{
	/**
	 * Static fields initialize in textual order, so this line sets dataTypeClass before its own
	 * declaration further down is reached; that declaration must stay without an initializer, or
	 * it would reset the field to null afterwards.
	 */
	static Category logger = Category.getInstance(DataType.dataTypeClass == null ? (DataType.dataTypeClass = classForName("at.dravovio.vis.dacc.value.DataType")) : DataType.dataTypeClass);
	/**
	 * Index order here must match DataTypes and the public constants below, because
	 * getDataType(String) returns DataTypes[i] for the IDatatypes[i] whose name matches.
	 */
	static final IDatatype IDatatypes[] =
	{ new StringDatatype(), new Uint1Datatype(), new Bool8Datatype(), new Sint8Datatype(), new Sint16Datatype(), new Sint32Datatype(), new Sint64Datatype(), new Real32Datatype(), new Real64Datatype(), new Uint8Datatype(), new Uint16Datatype(), new Uint32Datatype(), new Uint64Datatype(),
			new UnknownDatatype() };
	/**
	 * Built once at class load; REAL32 and REAL64 use the two-argument constructor, which adds
	 * their validator to the shared IDatatype instance itself.
	 */
	static final DataType DataTypes[] =
	{ new DataType(IDatatypes[0]), new DataType(IDatatypes[1]), new DataType(IDatatypes[2]), new DataType(IDatatypes[3]), new DataType(IDatatypes[4]), new DataType(IDatatypes[5]), new DataType(IDatatypes[6]), new DataType(IDatatypes[7], new Real32Validator()),
			new DataType(IDatatypes[8], new Real64Validator()), new DataType(IDatatypes[9]), new DataType(IDatatypes[10]), new DataType(IDatatypes[11]), new DataType(IDatatypes[12]), new DataType(IDatatypes[13]) };

	public static final String DATATYPE_STRING =
			"STRING";
	public static final Bounds STRING_BOUNDS =
			StringDatatype.BOUNDS;
	public static final String DATATYPE_UINT1 =
			"UINT1";
	public static final Bounds UINT1_BOUNDS =
			Uint1Datatype.BOUNDS;
	public static final String DATATYPE_BOOL8 =
			"BOOL8";
	public static final Bounds BOOL8_BOUNDS =
			Bool8Datatype.BOUNDS;
	public static final String DATATYPE_SINT8 =
			"SINT8";
	public static final Bounds SINT8_BOUNDS =
			Sint8Datatype.BOUNDS;
	public static final String DATATYPE_SINT16 =
			"SINT16";
	public static final Bounds SINT16_BOUNDS =
			Sint16Datatype.BOUNDS;
	public static final String DATATYPE_SINT32 =
			"SINT32";
	public static final Bounds SINT32_BOUNDS =
			Sint32Datatype.BOUNDS;
	public static final String DATATYPE_SINT64 =
			"SINT64";
	public static final Bounds SINT64_BOUNDS =
			Sint64Datatype.BOUNDS;
	public static final String DATATYPE_REAL32 =
			"REAL32";
	public static final Bounds REAL32_BOUNDS =
			Real32Datatype.BOUNDS;
	public static final String DATATYPE_REAL64 =
			"REAL64";
	public static final Bounds REAL64_BOUNDS =
			Real64Datatype.BOUNDS;
	public static final String DATATYPE_UINT8 =
			"UINT8";
	public static final Bounds UINT8_BOUNDS =
			Uint8Datatype.BOUNDS;
	public static final String DATATYPE_UINT16 =
			"UINT16";
	public static final Bounds UINT16_BOUNDS =
			Uint16Datatype.BOUNDS;
	public static final String DATATYPE_UINT32 =
			"UINT32";
	public static final Bounds UINT32_BOUNDS =
			Uint32Datatype.BOUNDS;
	public static final String DATATYPE_UINT64 =
			"UINT64";
	public static final Bounds UINT64_BOUNDS =
			Uint64Datatype.BOUNDS;
	public static final String DATATYPE_UNKNOWN =
			"UNKNOWN";
	public static final Bounds UNKNOWN_BOUNDS =
			UnknownDatatype.BOUNDS;

	private IDatatype datatype = null;

	private DataType(IDatatype datatype)
	{
		this.datatype = datatype;
	}

	/**
	 * The validator is not kept in this object but added to the passed IDatatype, so validate and
	 * getValidators both see it through that instance.
	 */
	private DataType(IDatatype datatype, Validator validator)
	{
		this.datatype = datatype;
		this.datatype.addValidator(validator);
	}

	/**
	 * Listed in the same order as IDatatypes, ending with UNKNOWN.
	 */
	public final static String TYPENAMES[] =
			{ "STRING", "UINT1", "BOOL8", "SINT8", "SINT16", "SINT32", "SINT64", "REAL32", "REAL64", "UINT8", "UINT16", "UINT32", "UINT64", "UNKNOWN" };

	/**
	 * Ten names covering the signed, real and unsigned types, leaving out STRING, UINT1, BOOL8 and
	 * UNKNOWN.
	 */
	public final static String NUMERIC_TYPENAMES[] =
			{ "SINT8", "SINT16", "SINT32", "SINT64", "REAL32", "REAL64", "UINT8", "UINT16", "UINT32", "UINT64" };

	/**
	 * These constants are the only DataType instances, which is what lets equals compare by
	 * identity.
	 */
	public static final DataType STRING = DataTypes[0];
	public static final DataType UINT1 = DataTypes[1];
	public static final DataType BOOL8 = DataTypes[2];
	public static final DataType SINT8 = DataTypes[3];
	public static final DataType SINT16 = DataTypes[4];
	public static final DataType SINT32 = DataTypes[5];
	public static final DataType SINT64 = DataTypes[6];
	public static final DataType REAL32 = DataTypes[7];
	public static final DataType REAL64 = DataTypes[8];
	public static final DataType UINT8 = DataTypes[9];
	public static final DataType UINT16 = DataTypes[10];
	public static final DataType UINT32 = DataTypes[11];
	public static final DataType UINT64 = DataTypes[12];
	public static final DataType UNKNOWN = DataTypes[13];

	public String getName()
	{
		return datatype.getName();
	}

	public boolean isNumeric()
	{
		return datatype.isNumeric();
	}

	public Vector getValidators()
	{
		return datatype.getValidators();
	}

	public int getSviType()
	{
		return datatype.getSviType();
	}

	public Bounds getBounds()
	{
		return datatype.getBounds();
	}

	/**
	 * Only a ValidationException turns into false; any other exception thrown by validate reaches
	 * the caller.
	 */
	public boolean isValid(Value value)
	{
		try
		{
			validate(value);
		}
		catch(ValidationException e)
		{
			return false;
		}
		return true;
	}

	public void validate(Value value) throws ValidationException
	{
		datatype.validate(value);
	}

	/**
	 * Returns null when no IDatatype has this name; a match gets a value built with a null scaler
	 * and a null format.
	 */
	public static Value createValue(String name)
	{
		Value v = null;
		for (int i = 0; i < IDatatypes.length; i++)
		{
			IDatatype current = IDatatypes[i];
			if (current.getName().equals(name))
			{
				v = current.createValue(null, null);
				break;
			}
		}
		return v;
	}

	public Value createValue(ValueCustomizer scaler, ValueFormat format)
	{
		return datatype.createValue(scaler, format);
	}

	/**
	 * The value is created first and then set from the string, so parse or bounds failures from
	 * setValue reach the caller and no value is returned.
	 */
	public Value createValue(String value, ValueCustomizer scaler, ValueFormat format) throws NumberFormatException, ValueOutOfBoundsException
	{
		Value v = createValue(scaler, format);
		v.setValue(value);
		return v;
	}

	/**
	 * Uses the shared DefaultValueScaler, factor 1.0 and offset 0.0, so scaled and raw values are
	 * equal.
	 */
	public Value createUnscaledValue(ValueFormat format)
	{
		return createValue(DefaultValueScaler.getInstance(), format);
	}

	/**
	 * Returns null rather than an empty array when numOfValues is zero or negative; otherwise each
	 * slot holds its own newly created value.
	 */
	public Value[] createUnscaledValues(int numOfValues, ValueFormat format)
	{
		if(numOfValues <= 0)
		{
			return null;
		}
		Value[] values = new Value[numOfValues];
		for(int i = 0; i < values.length; i++)
		{
			values[i] = createUnscaledValue(format);
		}
		return values;
	}

	/**
	 * Same null result for a count of zero or less; all created values share the given scaler and
	 * format objects.
	 */
	public Value[] createValues(int numOfValues, ValueCustomizer scaler, ValueFormat format)
	{
		if(numOfValues <= 0)
		{
			return null;
		}
		Value[] values = new Value[numOfValues];
		for(int i = 0; i < values.length; i++)
		{
			values[i] = createValue(scaler, format);
		}
		return values;
	}

	public Value[] createValues(int numOfValues, ValueFormat format)
	{
		return createValues(numOfValues, DefaultValueScaler.getInstance(), format);
	}

	public void appendXMLConfig(StringBuffer sb, int indent)
	{
	}

	/**
	 * Identity comparison, valid because each type exists only once as an entry of DataTypes.
	 */
	public boolean equals(Object object)
	{
		return this == object;
	}

	public String toString()
	{
		return datatype.getName();
	}

	/**
	 * Types take no parameters: setParameter always throws InvalidParamException, while
	 * getParameter and getSupportedParameters return null.
	 */
	public void setParameter(String name, String value) throws InvalidParamException, InvalidParamValueException
	{
		throw new InvalidParamException("not supported");
	}

	public String getParameter(String name) throws InvalidParamException
	{
		return null;
	}

	public Enumeration getSupportedParameters()
	{
		return null;
	}

	/**
	 * Attached to REAL64; checks the raw value, before any scaling, for infinity or NaN and logs
	 * the message before throwing.
	 */
	private static class Real64Validator implements Validator, IMinValidator, IMaxValidator
	{
		public void validate(Value value) throws ValidationException
		{
			double d = value.getRawDoubleValue();
			String msg = null;
			if (Double.isInfinite(d))
				msg = "Validator.Double:value = infinite";
			if (Double.isNaN(d))
				msg = "Validator.Double:value = NaN";
			if(msg != null)
			{
				logger.error(msg);
				throw new ValidationException(msg, value);
			}
		}

		/**
		 * Unlike DataType.isValid, any Exception yields false here, not only a
		 * ValidationException.
		 */
		public boolean isValid(Value value)
		{
			try
			{
				validate(value);
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}

		public void appendXMLConfig(StringBuffer sb, int indent)
		{
		}

		public void setParameter(String arg0, String arg1) throws InvalidParamException, InvalidParamValueException
		{
			throw new InvalidParamException("not supported");
		}

		public String getParameter(String arg0) throws InvalidParamException
		{
			return null;
		}

		public Enumeration getSupportedParameters()
		{
			return null;
		}

		/**
		 * The lower bound is -Double.MAX_VALUE, the most negative finite double, because
		 * Double.MIN_VALUE is the smallest positive one.
		 */
		public Value getMin()
		{
			return new Real64Value(-Double.MAX_VALUE);
		}

		public Value getMax()
		{
			return new Real64Value(Double.MAX_VALUE);
		}
	}

	/**
	 * Attached to REAL32; the raw double is narrowed to float first, so a finite double beyond
	 * float range fails, for example 1e39 becomes Float.POSITIVE_INFINITY and is rejected as
	 * infinite.
	 */
	private static class Real32Validator implements Validator, IMinValidator, IMaxValidator
	{
		public void validate(Value value) throws ValidationException
		{
			float f = (float) value.getRawDoubleValue();
			if(Float.isInfinite(f))
			{
				String msg = "DataType.validate: Value is infinite!";
				logger.error(msg);
				throw new ValidationException(msg, value);
			}
			if(Float.isNaN(f))
			{
				String msg = "DataType.validate: Value is NaN!";
				logger.error(msg);
				throw new ValidationException(msg, value);
			}
		}

		public boolean isValid(Value value)
		{
			try
			{
				validate(value);
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}

		public void appendXMLConfig(StringBuffer sb, int indent)
		{
		}

		public void setParameter(String arg0, String arg1) throws InvalidParamException, InvalidParamValueException
		{
			throw new InvalidParamException("not supported");
		}

		public String getParameter(String arg0) throws InvalidParamException
		{
			return null;
		}

		public Enumeration getSupportedParameters()
		{
			return null;
		}

		public Value getMin()
		{
			return new Real32Value(-Float.MAX_VALUE);
		}

		public Value getMax()
		{
			return new Real32Value(Float.MAX_VALUE);
		}
	}

	/**
	 * 255 does not fit a signed byte, whose maximum is 127, hence short; likewise 65535 needs an
	 * int and 4294967295 needs a long with the L suffix.
	 */
	public final static short MAX_UINT8 = 255;

	public final static int MAX_UINT16 = 65535;

	public final static long MAX_UINT32 = 4294967295L;

	/**
	 * Maps the type to its SVI code through M1DataSource, then asks SviVariable for the data
	 * length of that code.
	 */
	public static int getSviTypeDataLength(DataType type)
	{
		return SviVariable.getDataTypeLength(M1DataSource.getSviType(type));
	}

	/**
	 * Returns the name of the first IDatatype whose SVI code equals sviType, or null after logging
	 * a warning when none matches.
	 */
	public static String getDataType(int sviType)
	{
		String s = null;
		for (int i = 0; i < IDatatypes.length; i++)
		{
			IDatatype current = IDatatypes[i];
			if (current.getSviType() == sviType)
			{
				s = current.getName();
				break;
			}
		}

		if(s == null)
		{
			logger.warn("DataType.getDataType: Unknown sviType '" + sviType + "'!");
		}

		return s;
	}

	/**
	 * Relies on IDatatypes and DataTypes sharing one index order; an unknown name logs a warning
	 * and returns null.
	 */
	public static DataType getDataType(String datatype)
	{
		DataType d = null;
		for (int i = 0; i < IDatatypes.length; i++)
		{
			IDatatype current = IDatatypes[i];
			if (current.getName().equals(datatype))
			{
				d = DataTypes[i];
				break;
			}
		}

		if(d == null)
		{
			logger.warn("DataType.getDataType: Unknown datatype name '" + datatype + "'!");
		}
		return d;
	}

	/**
	 * Returns null without logging when the name is unknown.
	 */
	public static Bounds getBounds(String datatype)
	{
		Bounds b = null;
		for (int i = 0; i < IDatatypes.length; i++)
		{
			IDatatype current = IDatatypes[i];
			if (current.getName().equals(datatype))
			{
				b = current.getBounds();
				break;
			}
		}
		return b;
	}

	/**
	 * datatype must be a known name, since getBounds returns null for any other. The result is
	 * true when the type has no minimum string or the value equals it exactly as text, so a value
	 * that differs only in form, such as a trailing ".0", does not match.
	 */
	public static boolean isDatatypeMin(String datatype, String value)
	{
		String min = getBounds(datatype).getDataTypeMin();
		if (min != null && !min.equals(value))
		{
			return false;
		}
		return true;
	}

	/**
	 * Same rule as isDatatypeMin, checked against the type's maximum string.
	 */
	public static boolean isDatatypeMax(String datatype, String value)
	{
		String max = getBounds(datatype).getDataTypeMax();
		if (max != null && !max.equals(value))
		{
			return false;
		}
		return true;
	}

	// lazily resolved class reference used for the logger
	static Class dataTypeClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an Error, so a failure during static
	 * initialization surfaces as a class-loading failure.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
