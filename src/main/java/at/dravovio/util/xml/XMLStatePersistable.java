package at.dravovio.util.xml;

// ----------------------------------------------------------------------------
/**
 * XMLStatePersistable shows the capability of object to write their state
 *  in XML to a buffer.
 *
 */
public interface XMLStatePersistable
{
  // ------------------------------------------------------------------------
  /**
   * appends the state of this object in XML to the buffer
   *
   * @param  sb buffer which is to be appended
   * @param  tabLevel_ number of tabs before storing token
   */
  public void appendXMLState( StringBuffer sb, int tabLevel_ );
}
