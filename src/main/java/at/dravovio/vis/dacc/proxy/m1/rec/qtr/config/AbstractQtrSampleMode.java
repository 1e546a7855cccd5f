package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.rec.config.AbstractSampleMode;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

public abstract class AbstractQtrSampleMode extends AbstractSampleMode {
   
  public static final String TOKEN_OPERATION_MODE = "OPMODE";
  public static final String TOKEN_OPERATION_MODE_STANDARD = "STANDARD";
  public static final int DEFAULT_SHOTS = 10;
  public static final int MIN_SHOTS = 0;
  public static final int MAX_SHOTS = 100;
  public static final int MIN_NUMBER_OF_POINTS = 2;
  public static final int MAX_NUMBER_OF_POINTS = 100000;
  
  private static Category logger = 
    Category.getInstance(AbstractQtrSampleMode.class);
  /**
   * Default 10; setNumberOfShots keeps new values within 0..100.
   */
  protected int numberOfShots = DEFAULT_SHOTS;
  
  /**
   * Creates an AbstractQtrSampleMode.
   * @param numberOfPoints  the number of points per channel.
   * @throws InstantiationException 
   *                      when numberOfPoints is out of bounds.
   */
  public AbstractQtrSampleMode(int numberOfPoints) 
      throws InstantiationException {
    super();
    try {
      setNumberOfPoints(numberOfPoints);
    } catch (ValueOutOfBoundsException vobex) {
      // Bounds errors surface as InstantiationException with the same message.
      throw new InstantiationException(vobex.getMessage());
    }
  }
  
  /**
   * Creates an AbstractQtrSampleMode from a string.
   * @param configString  the string (i.e.: OPMODE=STANDARD,N=900;) .
   * @throws InstantiationException 
   *                      when string is not a valid format.
   */
  public AbstractQtrSampleMode(String configString) 
      throws InstantiationException {
    super();
    // Takes all text after the first "N=". If that is missing, indexOf gives -1 and the text
    // starts at the second character.
    String nPointsString = 
      configString.substring(configString.indexOf("N=") + 2).trim();
    try {
      // Only the shot count is set here. Range errors arrive as NumberFormatException.
      setNumberOfShots(nPointsString);
    } catch (NumberFormatException nfe) {
      throw new InstantiationException(nfe.getMessage());
    }
  }
  
    
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.ISampleMode
   *      #setNumberOfPoints(int)
   */
  public void setNumberOfPoints(int numberOfPoints) 
      throws ValueOutOfBoundsException {
    // Valid range is 2 to 100000 inclusive.
    if (numberOfPoints < MIN_NUMBER_OF_POINTS 
        || numberOfPoints > MAX_NUMBER_OF_POINTS) {
      throw new ValueOutOfBoundsException("2 < numberOfPoints > 100000");
    }
    this.numberOfPoints = numberOfPoints;
  }
  
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.AbstractSampleMode
   *      #setNumberOfPoints(java.lang.String)
   */
  public void setNumberOfPoints(String value) 
      throws ValueOutOfBoundsException, NumberFormatException {
    // Non-numeric or null text throws NumberFormatException before the range check.
    setNumberOfPoints(Integer.valueOf(value).intValue());
  }

  /**
   * Setzt die Anzahl der Shots.
   * @param numberOfShots  die Anzahl der Shots.
   * @throws ValueOutOfBoundsException 
   *                       falls numberOfShots out of Bounds ist.
   */
  public void setNumberOfShots(int numberOfShots) 
      throws ValueOutOfBoundsException {
    // An unchanged value returns before the range check.
    if (this.numberOfShots == numberOfShots) {
      return;
    }
    if (numberOfShots > MAX_SHOTS || numberOfShots < MIN_SHOTS) {
      throw new ValueOutOfBoundsException("0 <= numberOfShots <= 100");
    }
    this.numberOfShots = numberOfShots;
  }
  
  /**
   * Setzt die Anzahl der Shots anhand eines Konfigurationsstrings.
   * @param configString   der String.
   * @throws NumberFormatException 
   *                       wenn Format nicht korrekt oder Value von 
   *                       der Art ist das es keine natuerlich Zahl ist.
   */
  public void setNumberOfShots(String configString) 
      throws NumberFormatException {
    
    try {
      // The text is the bare count; a ';' that ends it in a configuration string is dropped.
      // Non-numeric text throws NumberFormatException from parseInt.
      setNumberOfShots(Integer.parseInt(configString.replace(';', ' ').trim()));
    } catch (ValueOutOfBoundsException vobex) {
      String message = "setNumberOfShots: number of shots not valid!";
      logger.error(message);
      throw new NumberFormatException(message);
    }
  }
  
  /**
   * Liefert die Anzahl der Shots des QTR.
   * @return the numberOfShots.
   */
  public int getNumberOfShots() {
    return numberOfShots;
  }
  
  /**
   * Writes the shot count as N, e.g. OPMODE=STANDARD,N=10;\r\n with the default.
   */
  public String toConfigString() {
    return 
      TOKEN_OPERATION_MODE 
      + "=" 
      + TOKEN_OPERATION_MODE_STANDARD 
      + "," 
      + "N=" 
      + getNumberOfShots() 
      + ";\r\n";
  }

  public abstract String paramString();

  public abstract void appendXMLConfig(StringBuffer sb, int indent);
  
}
