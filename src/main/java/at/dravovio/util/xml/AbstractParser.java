package at.dravovio.util.xml;

import at.dravovio.sys.log.Category;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

// ----------------------------------------------------------------------------
/**
 * abstract Parser to use with javax.xml.parsers.SAXParser and implements some
 * useful indications for warnings and errors.
 *
 */
public abstract class AbstractParser extends DefaultHandler
{
  // ------------------------------------------------------------------------
  // log handling
  private static Category logger = Category.getInstance(
                                        AbstractParser.class );
  // ------------------------------------------------------------------------
  // fields
  /** locator for current parsing line */
  protected Locator locator;

  // ------------------------------------------------------------------------
  // abstract public methods
  /** called after parsing is finished */
  public abstract void endDocument();

  /* called before any subelement is started -- redeclaration
     @param uri Name-Space
     @param localName Name without Name-Space
     @param qName Name with Name-Space (Name-Space:Name)
     @param attributes Attributes of the element */
  public abstract void startElement( String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes );
  /** called after subelement is ended */
  public abstract void endElement( String uri, String localName, String qName );

  // ------------------------------------------------------------------------
  // public methods to handle errors and warnings

  /** handle WARNING */
  public final void warning( SAXParseException e )
  {
    // These three handlers are final so every subclass reports parse problems the same way, with
    // position. They only log, so recoverable errors let parsing go on.
    logLineColWarn( "ParseWarning: " + e.getMessage() + "!" );
  }

  /** handle ERROR */
  public final void error( SAXParseException e )
  {
    logLineColError( "ParseError: " + e.getMessage() + "!" );
  }

  /** handle FATAL ERROR */
  public final void fatalError( SAXParseException e )
  {
    logLineColFatal( "ParseError: " + e.getMessage() + "!" );
  }

  /** set actual parsing position */
  public final void setDocumentLocator( Locator locator )
  {
    // The parser supplies the locator before the first content callback. Until then positions read
    // as -1 and are left out of the message.
    this.locator = locator;
  }

  // ------------------------------------------------------------------------
  // private methods

  /** return actual column in file */
  private int getColumnNumber( )
  {
    if ( locator != null )
    {
      return locator.getColumnNumber( );
    }
    // -1 marks "no locator". createLineColMessage treats any value of zero or less as unknown.
    return -1;
  }

  /** return actual line in file */
  private int getLineNumber( )
  {
    if ( locator != null )
    {
      return locator.getLineNumber( );
    }
    return -1;
  }

  /** posts <code>FATAL</code> log message to the logger,
   *  with line und col in file */
  public void logLineColFatal( Object message )
  {
    // A null message throws NullPointerException here, as in the other logLineCol methods.
    logger.fatal( createLineColMessage( message.toString( ) ) );
  }

  /** posts <code>ERROR</code> log message to the logger,
   *  with line und col in file */
  public void logLineColError( Object message )
  {
    logger.error( createLineColMessage( message.toString( ) ) );
  }

  /** posts <code>WARNING</code> log message to the logger,
   *  with line und col in file */
  public void logLineColWarn( Object message )
  {
    logger.warn( createLineColMessage( message.toString( ) ) );
  }

  /** posts <code>DEBUG</code> log message to the logger,
   *  with line und col in file */
  public void logLineColDebug( Object message )
  {
    logger.debug( createLineColMessage( message.toString( ) ) );
  }

  /** creates line and column Message for logging */
  public String createLineColMessage( String message )
  {
    // Line 12, column 5 gives "Parser - XML(line: 12, col: 5) msg". With no locator it gives
    // "Parser - XML() msg". With only a column it gives "Parser - XML(, col: 5) msg".
    int line = this.getLineNumber( );
    int column = this.getColumnNumber( );
    String msg = "Parser - XML(";
    if ( line > 0 ) msg += "line: " + line;
    if ( column > 0 ) msg += ", " + "col: " + column;
    return ( msg+") "+ message );
  }

}
