package at.dravovio.util.xml;

import at.dravovio.sys.log.Category;

import java.util.Enumeration;
import java.util.Hashtable;

// ----------------------------------------------------------------------------
/**
 * This class implements some methods to handle with XML
 *
 */
public class XMLHelper
{
  // ------------------------------------------------------------------------
  // logger

  private static Category logger = Category.getInstance(
                                        XMLHelper.class );

  // ------------------------------------------------------------------------
  // fields

  /** this string represents a tabulator (modifiable) */
  private static String TABULATOR = "    ";

  // ------------------------------------------------------------------------
  // public methods

  /**
   * called to proceed list of <code>XMLConfigPersistable</code> object,
   * and call their <code>appendXMLConfig(StringBuffer sb, int tabLevel)</code> for
   * persistable storage of configuration
   *
   * @param  sb buffer which is to be appended
   * @param  enumeration XMLConfigPersistable-iterator to handle
   * @param  tabLevel number of tabs before storing token
   */
  public static void appendXMLConfig( StringBuffer sb,
                                      Enumeration enumeration,
                                      int tabLevel )
  {
    // Items that are not XMLConfigPersistable are logged and skipped, and the loop goes on. Only
    // ClassCastException is caught, so other exceptions from appendXMLConfig propagate.
    while ( enumeration.hasMoreElements() )
    {
      Object object = enumeration.nextElement();
      // try to cast, so if not possible we have trouble
      // and must deal with it ...
      try
      {
          ((XMLConfigPersistable) object).appendXMLConfig( sb, tabLevel );
      }
      catch( ClassCastException e )
      {
         String message = "DaccXMLConfig.appendXMLConfig:" + e + "!" ;
         logger.error( message );
      }

    }
  }


  // ------------------------------------------------------------------------
  // public appendXMLState-methods
  // for whitebox-use at xmlConfig
  // ------------------------------------------------------------------------
  /**
   *
   * called to proceed list of <code>XMLStatePersistable</code> object,
   * and call their <code>appendXMLState(StringBuffer sb, int tabLevel)</code> for
   * impersistable storage of state
   *
   * @param  sb buffer which is to be appended
   * @param  enumeration XMLStatePersistable-iterator to handle
   * @param  tabLevel number of tabs before storing token
   */
  public static void appendXMLState( StringBuffer sb,
                                     Enumeration enumeration,
                                     int tabLevel )
  {
    // Here any Exception is caught, so a failing item is logged and the rest are still written.
    // Text the failing item appended before throwing stays in sb.
    while ( enumeration.hasMoreElements() )
    {
      Object object = enumeration.nextElement();
      // try to cast, so if not possible we have trouble
      // and must deal with it ...
      try
      {
          ((XMLStatePersistable) object).appendXMLState( sb, tabLevel );
      }
      catch( Exception e )
      {
         String message = "DaccXMLState.appendXMLState:" + e + "!" ;
         logger.error( message );
      }
    }
  }

  // ------------------------------------------------------------------------
  // tabulator for seeing
  public static void appendTabs( StringBuffer sb, int tabLevel )
  {
    // A zero or negative tabLevel appends nothing. A tabLevel of 2 appends 8 spaces.
    for ( int i=0; i<tabLevel; i++ )
    {
      sb.append( TABULATOR );
    }
  }

  // ------------------------------------------------------------------------
  // public appendXMLProperties-method
  // for use at subclasses with properties
  public static void appendProperties( StringBuffer sb,
                                       Hashtable properties,
                                       int tabLevel )
  {
    // Output order follows the Hashtable key order, not insertion order. Every value must be a
    // String or the cast throws ClassCastException.
    Enumeration enallKeys = properties.keys();
    while ( enallKeys.hasMoreElements() )
    { // add Properties
      String actKey = enallKeys.nextElement().toString();
      String actProperty = (String)(properties.get( actKey ) );
      XMLHelper.appendTabs( sb, tabLevel );
      // Key "a" with value "b" gives: <property name="a" value ="b" /> followed by a newline.
      sb.append( "<property name=\"" + escapeAttribute( actKey ) +
                  "\" value =\"" + escapeAttribute( actProperty ) + "\" />\n" );
    }
  }

  // ------------------------------------------------------------------------
  // escapes the characters that are not allowed verbatim in an attribute value
  public static String escapeAttribute( String text )
  {
    if ( text == null )
    {
      return null;
    }
    StringBuffer buf = new StringBuffer( text.length() );
    for ( int i=0; i<text.length(); i++ )
    {
      char c = text.charAt( i );
      switch ( c )
      {
        case '&':  buf.append( "&amp;" );  break;
        case '<':  buf.append( "&lt;" );   break;
        case '>':  buf.append( "&gt;" );   break;
        case '"':  buf.append( "&quot;" ); break;
        default:   buf.append( c );
      }
    }
    return buf.toString();
  }

} // end class XMLHelper
