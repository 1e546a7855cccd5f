/*
 * Trend variant of the QTR sample mode. The counts are kept by AbstractQtrSampleMode through its
 * int or String constructor, and this class writes them as configuration text and as an XML
 * element. Only the XML mode attribute differs from the other two sample modes.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeTrend;

public class QtrSampleModeTrend
 extends AbstractQtrSampleMode
 implements ISampleModeTrend
{
   public QtrSampleModeTrend(int nb)
      throws InstantiationException
   {
      super(nb);
   }

   public QtrSampleModeTrend(String nb)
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
      // Produces "OPMODE=STANDARD, N=<shots>;" plus CRLF. This text matches the other modes, and
      // QtrConfigParser reads any OPMODE token back as QtrSampleModeSingle.
      StringBuffer buf = new StringBuffer();
      buf.append("OPMODE").append("=");//$NON-NLS-1$
      buf.append("STANDARD").append(", ");     //$NON-NLS-1$
      buf.append("N").append("=");     //$NON-NLS-1$
      buf.append(this.getNumberOfShots()).append(";");                              //$NON-NLS-1$
      buf.append("\r\n");                                                   //$NON-NLS-1$
      return buf.toString();
   }

   /*
    * @see AbstractQtrSampleMode#appendXMLConfig(StringBuffer, int)
    */
   public void appendXMLConfig(StringBuffer buf, int level)
   {
      XMLHelper.appendTabs(buf, level);
      // Emits one self-closing element; for example, 20 points and 3 shots give mode="Trend"
      // operationmode="STANDARD" nbpoints="20" nbshots="3".
      buf.append("<").append("qtrsamplemode").append(" ");//$NON-NLS-1$
      buf.append("mode").append("=\"Trend\" "); //$NON-NLS-1$
      buf.append("operationmode").append("=\"").append("STANDARD").append("\" ");//$NON-NLS-1$ //$NON-NLS-2$
      buf.append("nbpoints").append("=\"");//$NON-NLS-1$
      buf.append(numberOfPoints).append("\" ");//$NON-NLS-1$
      buf.append("nbshots").append("=\"").append(numberOfShots).append("\"/>").append("\n");                               //$NON-NLS-1$
   }
}
