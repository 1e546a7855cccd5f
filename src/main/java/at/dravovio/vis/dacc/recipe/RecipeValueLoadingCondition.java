/*
 * Represents a recipe condition on one item whose expected content is a single typed Value. The
 * Value is either passed in ready-made or built from a datatype name and a value string, parsed
 * with the default value scaler. The condition is saved as XML, with the datatype name and the raw
 * value as two string elements. It can be edited through named parameters, with lower-case
 * aliases, that either replace the held Value or update it. For each item it hands out a
 * RecipeStateValueLoadingCondition that refers back to this condition.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.DefaultValueScaler;
import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class RecipeValueLoadingCondition extends AbstractRecipeCondition {

  /**
   * Holds the expected value; the getters, the parameter methods and the XML writer all
   * dereference it without a null check, so it must be set before they are called.
   */
  private Value value = null;

  //  parameters:
  private Hashtable parameters = new Hashtable();
  public static final String DATATYPE = "Datatype";
  public static final String VALUE = "Value";

  static Class recipeValueLoadingConditionClass;
  /**
   * Logger category for this class; the Class object is resolved once by name through classForName
   * and then cached in the static field above.
   */
  private static Category logger = Category.getInstance(
      (recipeValueLoadingConditionClass
       ==
       null ? (recipeValueLoadingConditionClass =
       classForName("at.dravovio.vis.dacc.recipe.RecipeValueLoadingCondition"))
           : recipeValueLoadingConditionClass));

  public RecipeValueLoadingCondition(Project project, ItemData itemData,
                                     Value value) throws InstantiationException {
    super(project, itemData);

    this.value = value;
  }

  public RecipeValueLoadingCondition(Project project, ItemData itemData,
                                     String[] valueParams) throws
      InstantiationException {
    super(project, itemData);

    // Checks the count against two, with the datatype name first and the value text second, the
    // same order in which appendXMLConfig writes them.
    checkCountParams(valueParams, 2);
    parameters.put(DATATYPE, valueParams[0]);
    parameters.put(VALUE, valueParams[1]);

    // A NullPointerException here is treated as an unknown datatype name, while
    // NumberFormatException and ValueOutOfBoundsException mean the text does not fit the type;
    // each is logged and rethrown as InstantiationException, and unlike createValue no datatype
    // validate step runs on this path.
    try {
      value = DataType.getDataType(valueParams[0]).createValue(valueParams[1],
                                                               DefaultValueScaler.
                                                               getInstance(),
                                                               null);
    }
    catch (NullPointerException ex) {
      String s =
          "RecipeValueLoadingCondition.RecipeValueLoadingCondition: Invalid datatype '" +
          valueParams[0] + "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }
    catch (NumberFormatException ex2) {
      String s =
          "RecipeValueLoadingCondition.RecipeValueLoadingCondition: Invalid value '" +
          valueParams[1] + "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }
    catch (ValueOutOfBoundsException ex3) {
      String s =
          "RecipeValueLoadingCondition.RecipeValueLoadingCondition: Invalid value '" +
          valueParams[1] + "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }

  }

  public RecipeStateCondition createRecipeStateConditon(Item item) throws
      InstantiationException {
    return new RecipeStateValueLoadingCondition(this, item);
  }

  /**
   * Writes a condition element naming this class, then the item data one level deeper, then the
   * datatype name and the escaped raw value as two string elements.
   */
  public void appendXMLConfig(StringBuffer sb, int indent) {
    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent);
    sb.append("<condition class=\"");
    sb.append(getClass().getName());
    sb.append("\">\n");

    itemData.appendXMLConfig(sb, indent + 1);
    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent + 1);
    sb.append("<string value=\"");
    sb.append(value.getDatatype().getName());
    sb.append("\"/>\n");
    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent + 1);
    sb.append("<string value=\"");
    sb.append(at.dravovio.util.xml.XMLHelper.escapeAttribute(value.getRawValueAsString()));
    sb.append("\"/>\n");
    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent);
    sb.append("</condition>\n");

  }

  public Value getValue() {
    return value;
  }

  public void setValue(Value value) {
    this.value = value;
  }

  //  Create value using the default value scaler
  private Value createValue(String datatype, String value) throws
      InstantiationException {
    try {
      Value result = DataType.getDataType(datatype).createValue(value,
          DefaultValueScaler.getInstance(),
          null);
      result.getDatatype().validate(result);
      return result;
    }
    catch (NullPointerException ex) {
      String s = "MinValidator.createValue: Invalid datatype '" + datatype +
          "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }
    catch (NumberFormatException ex2) {
      String s =
          "MinValidator.createValue: Invalid value '" + value + "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }
    catch (ValueOutOfBoundsException ex3) {
      String s =
          "MinValidator.createValue: Invalid value '" + value + "'!";
      logger.error(s);
      throw new InstantiationException(s);
    }
    catch (ValidationException ex4) {
      String s =
          "MinValidator.createValue: " + value + " out of bounds";
      logger.error(s);
      throw new InstantiationException(s);
    }
  }

  //  override the default implementation of setParameter
  public void setParameter(String param, String value) throws
      InvalidParamException, InvalidParamValueException {

    //  first allow non-official param values
    String p = param;
    // Lower-case "value" maps to VALUE, and "datatype" or "datasource" maps to DATATYPE; the
    // canonical names pass through unchanged.
    if ("value".equals(param)) {
      p = VALUE;
    }
    if ("datatype".equals(param) || "datasource".equals(param)) {
      p = DATATYPE;
    }

    //  try to create new value object with the new parameters
    try {
      // A datatype change builds a fresh Value of the new type from the current value's string
      // form, so the text carries over and is reparsed and validated under the new type. A value
      // change instead sets the raw value on the existing Value object in place. Any failure in
      // either branch becomes InvalidParamValueException.
      if (DATATYPE.equals(p)) {
        setValue(createValue(value, getValue().toString()));
        return;
      }
      if (VALUE.equals(p)) {
        getValue().setRawValue(value);
        return;
      }
    }
    catch (Exception ex) {
      String s =
          "MinValidator.setParameter: Invalid parametervalue: " + value;
      logger.error(s);
      throw new InvalidParamValueException(s);
    }

    //  this code is only reached when an invalid parameter has been used
    String s = "MinValidator.setParameter: Invalid parameter: " + param;
    logger.error(s);
    throw new InvalidParamException(s);

  }

  //     override the default implementation of getParameter
  public String getParameter(String param) throws InvalidParamException {

    //  aliases
    String p = param;
    if ("value".equals(param)) {
      p = VALUE;
    }
    if ("datatype".equals(param) || "datasource".equals(param)) {
      p = DATATYPE;
    }

    // Reports the current Value's datatype name or its toString form; the toString form is the
    // same string that setParameter reparses on a datatype change.
    if (DATATYPE.equals(p)) {
      return getValue().getDatatype().getName();
    }
    if (VALUE.equals(p)) {
      return getValue().toString();
    }
    String s = "RecipeValueLoadingCondition.getParameter: Param " + param +
        " not supported!";
    logger.error(s);
    throw new InvalidParamException(s);
  }

  //     override the default implementation of getSupportedParameters
  public Enumeration getSupportedParameters() {
    // Lists only the two canonical names, not the lower-case aliases, in a new Vector on each
    // call.
    Vector v = new Vector();
    v.add(DATATYPE);
    v.add(VALUE);

    return v.elements();
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so the failure surfaces during static
   * initialisation of the logger.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
