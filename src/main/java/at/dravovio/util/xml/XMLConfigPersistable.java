package at.dravovio.util.xml;

// ----------------------------------------------------------------------------
/**
 * XMLConfigPersistable shows the capability of object to write their configuration
 *  to some other object (in this case to try to write it to a resource in XML-
 *  language).
 *
 */
public interface XMLConfigPersistable
{
  // ------------------------------------------------------------------------
  /**
   * appends the configuration of this object in XML to the buffer for
   * persistable storage of configuration
   *
   * @param  sb buffer which is to be appended
   * @param  tabLevel_ number of tabs before storing token
   */
  public void appendXMLConfig( StringBuffer sb, int tabLevel_ );
}
