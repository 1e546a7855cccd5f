package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.DefaultValueScaler;
import at.dravovio.vis.dacc.value.MaxValidationException;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Class MaxValidator offers validation for Max values
 */
public class MaxValidator implements IConfigurableValidator, IMaxValidator {
  public static final String MAX = "Max";
  public static final String DATATYPE = "Datatype";

  /**
   * The max value
   */
  private Value max;

  /**
   * The logger
   */
  private static Category logger = Category.getInstance(MaxValidator.maxValidatorClass == null ? MaxValidator.maxValidatorClass = loadClass("at.dravovio.vis.dacc.MaxValidator") : MaxValidator.maxValidatorClass);
  static Class maxValidatorClass;

  /**
   * Constructor for MaxValidator
   * 
   * @param max
   *          the max value
   */
  public MaxValidator(final Value max) {
    setMax(max);
  }

  /**
   * Constructor for MaxValidator
   * 
   * @param p
   *          the project
   * @param parameters
   *          the parameters for creating the max value
   * @throws InstantiationException
   *           if the parameters are not appropriate for creating the max value
   */
  public MaxValidator(final Project p, final String[] parameters) throws InstantiationException {
    // Exactly two entries are required: parameters[0] is the datatype name and parameters[1] is
    // the max value text. A null array fails here with NullPointerException.
    if (parameters.length != 2) {
      final String errMsg = "MaxValidator.MaxValidator: Wrong count of parameters!";
      MaxValidator.logger.error(errMsg);
      throw new InstantiationException(errMsg);
    }

    // The project is only checked for null. It plays no part in building the value.
    if (p == null) {
      final String errMsg = "MaxValidator.MaxValidator: Project 'null' is not valid!";
      MaxValidator.logger.error(errMsg);
      throw new InstantiationException(errMsg);
    }
    setMax(createValue(parameters[0], parameters[1]));
  }

  /**
   * Creates a value with an appropriate data type
   * 
   * @param datatypeString
   *          the data type as string
   * @param valueString
   *          the value as string
   * 
   * @return the newly created value
   * 
   * @throws InstantiationException
   *           if the datatype or the value is invalid
   */
  private Value createValue(final String datatypeString, final String valueString) throws InstantiationException {
    Value tempValue = null;
    try {
      tempValue = DataType.getDataType(datatypeString).createValue(valueString, DefaultValueScaler.getInstance(), null);
      // Checks the parsed value against its own datatype's bounds, so a max outside that range is
      // rejected at construction.
      tempValue.getDatatype().validate(tempValue);
    } catch (final NullPointerException e) {
      final String errorMsg = "MaxValidator.createValue: Invalid datatype '" + datatypeString + "'!";
      MaxValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final NumberFormatException e) {
      final String errorMsg = "MaxValidator.createValue: Invalid value '" + valueString + "'!";
      MaxValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final ValueOutOfBoundsException e) {
      final String errorMsg = "MaxValidator.createValue: Invalid value '" + valueString + "'!";
      MaxValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final ValidationException e) {
      final String errorMsg = "MaxValidator.createValue: " + valueString + " out of bounds";
      MaxValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    }
    return tempValue;
  }

  /**
   * Checks whether the passed value matches the defined max value
   * 
   * @param value
   *          the value to check
   * @throws MaxValidationException
   *           if the value is greater than the defined max value or not comparable
   */
  public void validate(final Value value) throws MaxValidationException {
    // The start value is always overwritten, or the method leaves by exception.
    int numCompareResult = 1;
    try {
      // Compares raw values. A value equal to the max passes, and only a positive result is
      // rejected. A null value throws an uncaught NullPointerException.
      numCompareResult = value.numCompareToRaw(this.max);
    } catch (final NumberFormatException e) {
      final String errMsg = "MaxValidator.validate: value '" + value + "' is not valid!";
      MaxValidator.logger.warn(errMsg);
      throw new MaxValidationException(errMsg, value, this.max);
    } catch (final NotComparableException e) {
      final String errMsg = "MaxValidator.validate: value '" + value + "' is not comparable!";
      MaxValidator.logger.warn(errMsg);
      throw new MaxValidationException(errMsg, value, this.max);
    }
    if (numCompareResult > 0) {
      final String errMsg = "MaxValidator.validate: '" + value.getRawValueAsString() + "' is greater than maximum '" + this.max + "'!";
      MaxValidator.logger.warn(errMsg);
      throw new MaxValidationException(errMsg, value, this.max);
    }
  }

  /**
   * Checks whether the passed value matches the defined value domain
   * 
   * @param value
   *          the value to check
   * 
   * @return true, if the value is a valid member of the defined value domain
   */
  public boolean isValid(final Value value) {
    try {
      // Every validation failure becomes false. Exceptions outside ValidationException, such as
      // NullPointerException for a null value, still propagate.
      validate(value);
    } catch (final ValidationException e) {
      return false;
    }
    return true;
  }

  /**
   * Appends the XML configuration to the passed string buffer
   * 
   * @param sb
   *          the string buffer
   * @param tabLevel
   *          the tab level at this depth in the XML tree
   */
  public void appendXMLConfig(final StringBuffer sb, final int tabLevel) {
    XMLHelper.appendTabs(sb, tabLevel);
    sb.append("<validator class=\"" + getClass().getName() + "\">\n");

    // The datatype comes first and the raw value second, the same order in which the Project
    // constructor reads parameters.
    XMLHelper.appendTabs(sb, tabLevel + 1);
    sb.append("<string value=\"" + getMax().getDatatype().getName() + "\"/>\n");

    XMLHelper.appendTabs(sb, tabLevel + 1);
    sb.append("<string value=\"" + getMax().getRawValueAsString() + "\"/>\n");

    XMLHelper.appendTabs(sb, tabLevel);
    sb.append("</validator>\n");
  }

  /**
   * Tests for equality
   * 
   * @param o
   *          the object to test for equality
   */
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (o instanceof MaxValidator) {
      try {
        // Equality rests on the datatype name and the string form of max, not on Value equality.
        // Any exception makes the two unequal.
        final String thisDatatype = this.getParameter(DATATYPE);
        final String thisMax = this.getParameter(MAX);
        final String paramDatatype = ((MaxValidator) o).getParameter(DATATYPE);
        final String paramMax = ((MaxValidator) o).getParameter(MAX);

        if (thisDatatype.equals(paramDatatype) == false) {
          return false;
        }
        if (thisMax.equals(paramMax)) {
          return true;
        }
        return false;
      } catch (final Exception e) {
        return false;
      }
    }
    return false;
  }

  /**
   * Returns the hash code for this object. The hash code depends on the hash code of datatype and the max value
   * 
   * @return the hash code for this object
   */
  public int hashCode() {
    // Uses the same two strings as equals, so equal validators get equal hash codes. If a lookup
    // fails, the partial result is returned.
    int result = 17;
    try {
      result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.getParameter(DATATYPE));
      result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.getParameter(MAX));
    } catch (final InvalidParamException e) {
      return result;
    }
    return result;
  }

  /**
   * Sets a parameter
   * 
   * @param param
   *          the parameter
   * @param value
   *          the value
   * 
   * @throws InvalidParamException
   *           if the parameter is not supported
   * @throws InvalidParamValueException
   *           if the passed value is not appropriate
   */
  public void setParameter(final String param, final String value) throws InvalidParamException, InvalidParamValueException {
    String correctedParam = param;
    // "maximum" and "datasource" are accepted as aliases for MAX and DATATYPE.
    if ("maximum".equals(param)) {
      correctedParam = MAX;
    }
    if ("datasource".equals(param)) {
      correctedParam = DATATYPE;
    }
    try {
      if (DATATYPE.equals(correctedParam)) {
        // Re-parses the current max text under the new datatype. On failure setMax is skipped and
        // the old max stays.
        setMax(createValue(value, getMax().toString()));
        return;
      } else if (MAX.equals(correctedParam)) {
        // Changes the held Value in place. The Value given to the first constructor is kept
        // without copying, so its other holders see this change.
        getMax().setRawValue(value);
        return;
      }
    } catch (final Exception e) {
      final String errMsg = "MaxValidator.setParameter: Invalid parametervalue: " + value;
      MaxValidator.logger.error(errMsg);
      throw new InvalidParamValueException(errMsg);
    }

    final String errMsg = "MaxValidator.setParameter: Invalid parameter: " + param;
    MaxValidator.logger.error(errMsg);
    throw new InvalidParamException(errMsg);
  }

  /**
   * Returns a parameter
   * 
   * @param param
   *          the parameter to return
   * 
   * @return the value of the parameter
   * 
   * @throws InvalidParamException
   *           if the parameter is not supported
   */
  public String getParameter(final String param) throws InvalidParamException {
    String correctedParam = param;
    if ("maximum".equals(param)) {
      correctedParam = MAX;
    }
    if ("datasource".equals(param)) {
      correctedParam = DATATYPE;
    }
    if (DATATYPE.equals(correctedParam)) {
      return getMax().getDatatype().getName();
    }
    if (MAX.equals(correctedParam)) {
      // Returns toString(), which equals and hashCode compare. appendXMLConfig writes
      // getRawValueAsString() instead.
      return getMax().toString();
    }

    final String errMsg = "MaxValidator.getParameter: Param " + param + " not supported!";
    MaxValidator.logger.error(errMsg);
    throw new InvalidParamException(errMsg);
  }

  /**
   * Returns an enumeration with the supported parameters
   * 
   * @return an enumeration with the supported parameters
   */
  public Enumeration getSupportedParameters() {
    // Lists only the canonical names, not the aliases, in a new Vector on each call.
    Vector<String> result = new Vector<String>();
    result.add(DATATYPE);
    result.add(MAX);

    return result.elements();
  }

  public Value getMax() {
    return max;
  }

  private void setMax(Value max) {
    this.max = max;
  }

  /**
   * Turns the checked ClassNotFoundException into an Error so the lookup can run inside a static
   * field initializer.
   */
  static Class loadClass(java.lang.String cls) {
    try {
      return Class.forName(cls);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
