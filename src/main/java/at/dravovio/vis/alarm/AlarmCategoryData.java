package at.dravovio.vis.alarm;

import at.dravovio.util.Configurable;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;

import java.util.Enumeration;
import java.util.Hashtable;

// ----------------------------------------------------------------------------

/**
 * AlarmCategoryData - class to store the data of the category to use it
 * separated the parameters remain at this data-object to the moment of adding
 *
 */
public final class AlarmCategoryData implements Configurable
{
  // ------------------------------------------------------------------------
  // fields

  private Hashtable
              parameters = null; // Hashtable of parameter (String name), value (String value) without list!

  // ------------------------------------------------------------------------
  // constructor

  /** Creates a new instance of AlarmCategoryData */
  public AlarmCategoryData()
  {
    // Hashtable rejects null keys and values, so put throws NullPointerException for either.
    this.parameters = new Hashtable();
  }

  // ------------------------------------------------------------------------
  // public methods

  /** Sets an AlarmCategoryParameter with a static value (no list)
   * @param parameterName name of the parameter
   * @param parameterValue value of the parameter
   * @exception InvalidParamException:  invalid parameterName
   * @exception InvalidParamValueException:  invalid parameterValue
   */
  public void setParameter( String parameterName,
                            String parameterValue )
         throws InvalidParamException, InvalidParamValueException
  {
    // No check is made, so the declared exceptions are never thrown here. Setting a name again
    // replaces its earlier value.
    this.parameters.put( parameterName, parameterValue );
  }

  /** Gets an AlarmCategoryParameter with a static value (no list)
   * @param parameterName name of the parameter
   * @return parameterValue of the parameter
   * @exception InvalidParamException:  invalid parameterName
   */
  public String getParameter( String parameterName )
         throws InvalidParamException
  {
    // Returns null for a name that was never set.
    return (String)this.parameters.get( parameterName );
  }

  /** Gets the supported parameters (no list)
   * @return enumeration with all parameters that are allowed
   */
  public Enumeration getSupportedParameters()
  {
    // "Supported" means the names set so far. The enumeration is empty until setParameter has been
    // called.
    return this.parameters.keys();
  }

} // end class AlarmCategoryData
