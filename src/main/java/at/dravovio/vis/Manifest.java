/*
 * Holds fixed identification strings for the application as private compile-time constants and
 * hands each one out through its own static getter, so callers read them without creating an
 * instance.
 */
package at.dravovio.vis;

// ----------------------------------------------------------------------------
public class Manifest
{
  // ----------------------------------------------------------------------------
  private static final String TITLE = "M-JVis";
  /**
   * Written out as a literal that matches this class's package; it is not derived from the
   * package, so renaming the package leaves this value unchanged.
   */
  private static final String NAME = "at.dravovio.vis";
  private static final String VENDOR = "Sample Automation Ltd";
  private static final String COPYRIGHT = "Copyright by Sample Automation Ltd 2003 - 2008";
  private static final String VERSION = "1.11 Release";
  /**
   * Build date and time are fixed text, not computed at runtime, so they only change when this
   * source is edited.
   */
  private static final  String BUILDDATE = "Wed, 2 Dec 2009";
  private static final  String BUILDTIME  = "15:38:27";

  // ----------------------------------------------------------------------------
  public static String getTitle()
  {
    return Manifest.TITLE;
  }

  // ----------------------------------------------------------------------------
  public static String getName()
  {
    return Manifest.NAME;
  }
  
  // ----------------------------------------------------------------------------
  public static String getVendor()
  {
    return Manifest.VENDOR;
  }

  // ----------------------------------------------------------------------------
  public static String getCopyright()
  {
    return Manifest.COPYRIGHT;
  }

  // ----------------------------------------------------------------------------
  public static String getVersion()
  {
    // Version is free text rather than a number, so any caller comparing versions must parse it
    // itself.
    return Manifest.VERSION;
  }
  
   // ----------------------------------------------------------------------------
  public static String getBuildDate()
  {
    return Manifest.BUILDDATE;
  }
  
   // ----------------------------------------------------------------------------
  public static String getBuildTime()
  {
    return Manifest.BUILDTIME;
  }

}
