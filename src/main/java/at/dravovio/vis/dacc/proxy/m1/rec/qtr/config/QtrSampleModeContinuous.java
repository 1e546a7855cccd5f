/*
 * Continuous variant of the QTR sample mode. The shot and point counts live in
 * AbstractQtrSampleMode and are set through its int or String constructor. This class only renders
 * them as configuration text and as an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.ISampleModeContinuous;

public class QtrSampleModeContinuous
 extends AbstractQtrSampleMode
 implements ISampleModeContinuous
{
   public QtrSampleModeContinuous(int nb)
      throws InstantiationException
   {
      super(nb);
   }
   
   public QtrSampleModeContinuous(String nb)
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
      // Writes "OPMODE=STANDARD, N=<shots>;" plus CRLF. The Single and Trend modes produce the
      // same text, so only the XML form records which mode this is.
      StringBuffer buf = new StringBuffer();
      buf.append("OPMODE").append("=");//$NON-NLS-1$
      buf.append("STANDARD").append(", ");     //$NON-NLS-1$
      buf.append("N").append("=");     //$NON-NLS-1$
      buf.append(this.getNumberOfShots()).append(";");               //$NON-NLS-1$
      buf.append("\r\n"); //$NON-NLS-1$
      return buf.toString();
   }

   /*
    * @see AbstractQtrSampleMode#appendXMLConfig(StringBuffer, int)
    */
   public void appendXMLConfig(StringBuffer buf, int level)
   {
      XMLHelper.appendTabs(buf, level);
      // Emits one self-closing element; for example, 10 points and 2 shots give mode="Continuous"
      // operationmode="STANDARD" nbpoints="10" nbshots="2".
      buf.append("<").append("qtrsamplemode").append(" ");//$NON-NLS-1$
      buf.append("mode").append("=\"Continuous\" "); //$NON-NLS-1$
      buf.append("operationmode").append("=\"").append("STANDARD").append("\" ");//$NON-NLS-1$ //$NON-NLS-2$
      buf.append("nbpoints").append("=\"");//$NON-NLS-1$
      buf.append(numberOfPoints).append("\" ");//$NON-NLS-1$
      buf.append("nbshots").append("=\"").append(numberOfShots).append("\"/>").append("\n");                               //$NON-NLS-1$
   }
}
