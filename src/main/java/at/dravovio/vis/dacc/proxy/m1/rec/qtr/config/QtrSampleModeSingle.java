/*
 * Single-run variant of the QTR sample mode. The counts are stored by AbstractQtrSampleMode
 * through its int or String constructor, and this class renders them as configuration text and
 * XML. QtrConfigParser creates this class for every OPMODE token.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeSingle;

public class QtrSampleModeSingle
 extends AbstractQtrSampleMode
 implements ISampleModeSingle
{
   
   public QtrSampleModeSingle(int nb)
      throws InstantiationException
   {
      super(nb);
   }
   
   public QtrSampleModeSingle(String nb)
      throws InstantiationException
   {
      super(nb);
   }

   /*
    * @see AbstractQtrSampleMode#paramString()
    */
   public String paramString()
   {
      // No debug profile is built; callers receive null.
      return null;
   }

   /*
    * @see AbstractQtrSampleMode#toConfigString()
    */
   public String toConfigString()
   {
      StringBuffer buf = new StringBuffer();
      // Produces "OPMODE=STANDARD, N=<shots>;" plus CRLF. On reading, the parser strips the space
      // and passes "STANDARD,N=<shots>" to the String constructor.
      buf.append("OPMODE").append("=");//$NON-NLS-1$
      buf.append("STANDARD").append(", ");     //$NON-NLS-1$
      buf.append("N").append("=");     //$NON-NLS-1$
      buf.append(this.getNumberOfShots()).append(";");               //$NON-NLS-1$
      buf.append("\r\n");                                                   //$NON-NLS-1$
      return buf.toString();
   }

   /*
    * @see AbstractQtrSampleMode#appendXMLConfig(StringBuffer, int)
    */
   public void appendXMLConfig(StringBuffer buf, int level)
   {
      XMLHelper.appendTabs(buf, level);
      // Emits one self-closing element; for example, 5 points and 1 shot give mode="Single"
      // operationmode="STANDARD" nbpoints="5" nbshots="1".
      buf.append("<").append("qtrsamplemode").append(" ");//$NON-NLS-1$
      buf.append("mode").append("=\"Single\" "); //$NON-NLS-1$
      buf.append("operationmode").append("=\"").append("STANDARD").append("\" ");//$NON-NLS-1$ //$NON-NLS-2$
      buf.append("nbpoints").append("=\"");//$NON-NLS-1$
      buf.append(numberOfPoints).append("\" ");//$NON-NLS-1$
      buf.append("nbshots").append("=\"").append(numberOfShots).append("\"/>").append("\n");                               //$NON-NLS-1$
   }
}
