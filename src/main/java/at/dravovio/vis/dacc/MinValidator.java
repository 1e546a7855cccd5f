package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.DefaultValueScaler;
import at.dravovio.vis.dacc.value.MinValidationException;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Class MinValidator offers validation for Min values
 */
public class MinValidator implements IConfigurableValidator, IMinValidator {
  public static final String MIN = "Min";
  public static final String DATATYPE = "Datatype";

  /**
   * The min value
   */
  private Value min;

  /**
   * The logger
   */
  private static Category logger = Category.getInstance(MinValidator.minValidatorClass == null ? MinValidator.minValidatorClass = loadClass("at.dravovio.vis.dacc.MinValidator") : MinValidator.minValidatorClass);
  static Class minValidatorClass;

  /**
   * Constructor for MinValidator
   * 
   * @param min
   *          the min value
   */
  public MinValidator(final Value min) {
    setMin(min);
  }

  /**
   * Constructor for MinValidator
   * 
   * @param p
   *          the project
   * @param parameters
   *          the parameters for creating the min value
   * @throws InstantiationException
   *           if the parameters are not appropriate for creating the min value
   */
  public MinValidator(final Project p, final String[] parameters) throws InstantiationException {
    // parameters[0] must name the datatype and parameters[1] hold the min value text. Any other
    // length is rejected, and a null array throws NullPointerException.
    if (parameters.length != 2) {
      final String errMsg = "MinValidator.MinValidator: Wrong count of parameters!";
      MinValidator.logger.error(errMsg);
      throw new InstantiationException(errMsg);
    }

    // A null project is refused, although the project is not otherwise used in building the value.
    if (p == null) {
      final String errMsg = "MinValidator.MinValidator: Project 'null' is not valid!";
      MinValidator.logger.error(errMsg);
      throw new InstantiationException(errMsg);
    }
    setMin(createValue(parameters[0], parameters[1]));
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

      // Validates against the datatype's own range, so a minimum the datatype cannot hold fails
      // construction.
      tempValue.getDatatype().validate(tempValue);
    } catch (final NullPointerException e) {
      final String errorMsg = "MinValidator.createValue: Invalid datatype '" + datatypeString + "'!";
      MinValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final NumberFormatException e) {
      final String errorMsg = "MinValidator.createValue: Invalid value '" + valueString + "'!";
      MinValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final ValueOutOfBoundsException e) {
      final String errorMsg = "MinValidator.createValue: Invalid value '" + valueString + "'!";
      MinValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    } catch (final ValidationException e) {
      final String errorMsg = "MinValidator.createValue: " + valueString + " out of bounds";
      MinValidator.logger.error(errorMsg);
      throw new InstantiationException(errorMsg);
    }

    return tempValue;
  }

  /**
   * Checks whether the passed value matches the defined min value
   * 
   * @param value
   *          the value to check
   * @throws MinValidationException
   *           if the value is less than the defined min value or not comparable
   */
  public void validate(final Value value) throws MinValidationException {
    // This start value never decides the result: it is either replaced by the comparison or an
    // exception leaves the method.
    int numCompareResult = -1;
    try {
      // Raw-value comparison. A value equal to the minimum is accepted, and only a negative result
      // fails. A null value throws NullPointerException, which is not caught.
      numCompareResult = value.numCompareToRaw(this.min);
    } catch (final NumberFormatException e) {
      final String errMsg = "MinValidator.validate: value '" + value + "' is not valid!";
      MinValidator.logger.warn(errMsg);
      throw new MinValidationException(errMsg, value, this.min);
    } catch (final NotComparableException e) {
      final String errMsg = "MinValidator.validate: value '" + value + "' is not comparable!";
      MinValidator.logger.warn(errMsg);
      throw new MinValidationException(errMsg, value, this.min);
    }
    if (numCompareResult < 0) {
      final String errMsg = "MinValidator.validate: '" + value.getRawValueAsString() + "' is less than minimum '" + this.min + "'!";
      MinValidator.logger.warn(errMsg);
      throw new MinValidationException(errMsg, value, this.min);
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
      // Maps validation failures to false. Non-validation exceptions, such as NullPointerException
      // for a null value, pass through.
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

    // Writes the datatype name before the raw value, matching the order the Project constructor
    // expects in parameters.
    XMLHelper.appendTabs(sb, tabLevel + 1);
    sb.append("<string value=\"" + getMin().getDatatype().getName() + "\"/>\n");

    XMLHelper.appendTabs(sb, tabLevel + 1);
    sb.append("<string value=\"" + getMin().getRawValueAsString() + "\"/>\n");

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
    if (o instanceof MinValidator) {
      try {
        // Compares the datatype name and the toString() form of min, not the Value objects
        // themselves. Any exception yields false.
        final String thisDatatype = this.getParameter(DATATYPE);
        final String thisMin = this.getParameter(MIN);
        final String paramDatatype = ((MinValidator) o).getParameter(DATATYPE);
        final String paramMin = ((MinValidator) o).getParameter(MIN);

        if (thisDatatype.equals(paramDatatype) == false) {
          return false;
        }
        if (thisMin.equals(paramMin)) {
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
   * Returns the hash code for this object. The hash code depends on the hash code of datatype and the min value
   * 
   * @return the hash code for this object
   */
  public int hashCode() {
    // Hashes the same two strings equals uses, keeping equal objects at equal hash codes. A failed
    // lookup returns the partial result.
    int result = 17;
    try {
      result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.getParameter(DATATYPE));
      result = HashCodeCalculator.getInstance().getHashCodeForObject(result, this.getParameter(MIN));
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
    // "minimum" and "datasource" are accepted as aliases for MIN and DATATYPE.
    if ("minimum".equals(param)) {
      correctedParam = MIN;
    }
    if ("datasource".equals(param)) {
      correctedParam = DATATYPE;
    }
    try {
      if (DATATYPE.equals(correctedParam)) {
        // Parses the current min text under the new datatype. If that fails, setMin does not run
        // and the old min is kept.
        setMin(createValue(value, getMin().toString()));
        return;
      } else if (MIN.equals(correctedParam)) {
        // Mutates the held Value. The Value passed to the first constructor is stored without a
        // copy, so other holders of it see the new raw value.
        getMin().setRawValue(value);
        return;
      }
    } catch (final Exception e) {
      final String errMsg = "MinValidator.setParameter: Invalid parametervalue: " + value;
      MinValidator.logger.error(errMsg);
      throw new InvalidParamValueException(errMsg);
    }

    final String errMsg = "MinValidator.setParameter: Invalid parameter: " + param;
    MinValidator.logger.error(errMsg);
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
    if ("minimum".equals(param)) {
      correctedParam = MIN;
    }
    if ("datasource".equals(param)) {
      correctedParam = DATATYPE;
    }
    if (DATATYPE.equals(correctedParam)) {
      return getMin().getDatatype().getName();
    }
    if (MIN.equals(correctedParam)) {
      // Returns toString(), the form equals and hashCode rely on. The XML output uses
      // getRawValueAsString() instead.
      return getMin().toString();
    }

    final String errMsg = "MinValidator.getParameter: Param " + param + " not supported!";
    MinValidator.logger.error(errMsg);
    throw new InvalidParamException(errMsg);
  }

  /**
   * Returns an enumeration with the supported parameters
   * 
   * @return an enumeration with the supported parameters
   */
  public Enumeration getSupportedParameters() {
    // Only canonical names are listed, not their aliases. A new Vector is built on each call.
    Vector<String> result = new Vector<String>();
    result.add(DATATYPE);
    result.add(MIN);

    return result.elements();
  }

  public Value getMin() {
    return min;
  }

  private void setMin(Value min) {
    this.min = min;
  }

  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError because a static field initializer
   * cannot throw checked exceptions.
   */
  static Class loadClass(java.lang.String cls) {
    try {
      return Class.forName(cls);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
