package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.AbstractObserveTime;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * Observe time in milliseconds, with its limits and the "OBSTIME=...MS;" form of the QTR
 * configuration string.
 */
public class QtrObserveTime 
 extends AbstractObserveTime
{
   public static final String TOKEN_OBSERVE_TIME_MILLI = "MS"; //$NON-NLS-1$
   /** 
    * Default-Wert 100ms
    */
   public static final int DEFAULT_OBSERVETIME = 100;
   /** 
    * Minimaler Wert 10ms
    */
   public static final int MIN_OBSERVETIME = 10;
   /** 
    * Maximaler Wert 1000ms
    */
   public static final int MAX_OBSERVETIME = 1000;

   
   public QtrObserveTime(int time) throws ValueOutOfBoundsException
   {
      this.setTime(time);
   }
   
   /**
    * Turns non-numeric text into an InstantiationException, so the parser's callers see one
    * checked exception for bad text.
    */
   public QtrObserveTime(String time) throws InstantiationException, ValueOutOfBoundsException
   {
      try
      {
         this.setTime(time);
      }
      catch (NumberFormatException e)
      {
         throw new InstantiationException(e.getMessage());
      }
   }
   
   /** 
    * Returns the minimum allowed observe time for this
    * sampling device. 
    * Minimum allowed observe time is 10 milliseconds.
    * @see AbstractObserveTime#getMinimumObserveTime()
    * @see #getMaximumObserveTime()
    * @return int
    */
   public int getMinimumObserveTime()
   {
      return MIN_OBSERVETIME;
   }

   /** 
    * Returns the maximum allowed observe time for this
    * sampling device. 
    * Maximum allowed observe time is 1000 milliseconds.
    * @see AbstractObserveTime#getMaximumObserveTime()
    * @see #getMinimumObserveTime()
    * @return int
    */
   public int getMaximumObserveTime()
   {
      return MAX_OBSERVETIME;
   }

   /** 
    * Returns the default time to observe the 
    * incoming values (100ms).
    * @see AbstractObserveTime#getDefaultObserveTime()
    * @return int
    */
   public int getDefaultObserveTime()
   {
      return DEFAULT_OBSERVETIME;
   }
   
   /**
    * Zeit in Millisekunden, optional mit der Endung "MS".
    * @param time
    * @throws NumberFormatException
    * @throws ValueOutOfBoundsException
    */
   public void setTime(String time) throws NumberFormatException, ValueOutOfBoundsException
   {
      // Upper-casing accepts "100ms" as well as "100MS"; both give 100. Only the part before the
      // first "MS" is parsed. A null string throws NullPointerException.
      String copy = time.toUpperCase();
      int msec = 0;
      
      if (copy.endsWith(TOKEN_OBSERVE_TIME_MILLI))
         msec = Integer.parseInt(copy.substring(0, copy.indexOf(TOKEN_OBSERVE_TIME_MILLI)));
      else
         msec = Integer.parseInt(copy);
      
      super.setTime(msec);
   }

   /** 
    * Returns the unit of the observe time (milliseconds).
    * @see AbstractObserveTime#getUnit()
    * @return String
    */
   public String getUnit()
   {
      return TOKEN_OBSERVE_TIME_MILLI;
   }

   /** 
    * Returns the <c>configuration string</c> which represents
    * this configuration-part, e.g. "OBSTIME=100MS;" followed by a line break.
    * @see AbstractObserveTime#toConfigString()
    * @return String
    */
   public String toConfigString()
   {
      // Output such as "OBSTIME=100MS;\r\n" reads back through QtrConfigParser, which strips the
      // line break.
      StringBuffer buf = new StringBuffer();
      buf.append("OBSTIME"); //$NON-NLS-1$
      buf.append("="); //$NON-NLS-1$
      buf.append(this.getTime());
      buf.append(TOKEN_OBSERVE_TIME_MILLI);
      buf.append(";");   //$NON-NLS-1$
      buf.append("\r\n");   //$NON-NLS-1$
      return buf.toString();
   }
   
   /** 
    * Returns a String profile of the observe time object.
    * Useful for debugging.
    * @see AbstractObserveTime#paramString()
    * @return String
    */
   public String paramString()
   {
      return this.toConfigString();
   }

   /** 
    * Append <c>Xml representation</c> of the object to the StringBuffer given.
    * <p>
    * The tree level should be indicated by the number of leading tabs in each line.
    * @param buf
    * @param level
    */
   public void appendXMLConfig(StringBuffer buf, int level)
   {
      XMLHelper.appendTabs(buf, level);
      // The mode attribute is always written empty.
      buf.append("<observetime mode=\"\" unit=\"");
      buf.append(TOKEN_OBSERVE_TIME_MILLI);
      buf.append("\" interval=\"");
      buf.append(this.getTime());
      buf.append("\" />");
      buf.append("\n");
   }
}
