/*
 * Wraps the main trigger expression and renders it as the TMAIN entry, both as one line of the
 * configuration string and as an XML trigger element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

public final class MainTrigger extends AbstractTrigger {

  public static final String TOKEN_MAIN_TRIGGER = "TMAIN";

  /**
   * Creates the MainTrigger.
   * 
   * @param expression the trigger expression.
   */
  public MainTrigger(IExpression expression) {
    super(expression);
  }
  
  public String toConfigString() {
    // Yields a line like TMAIN=<expression text>;\r\n, ending the same way as the other config
    // parts.
    return TOKEN_MAIN_TRIGGER + "=" 
        + getTrigger().toConfigString() 
        + ";\r\n";
  }

  public String paramString() {
    return null;
  }

  public void appendXMLConfig(StringBuffer sb, int indent) {
    // With no expression, no XML element is written.
    if (getTrigger() != null) {
      XMLHelper.appendTabs(sb, indent);
      sb.append(
        "<trigger name=\"" 
            + TOKEN_MAIN_TRIGGER  
            + "\" string=\"" 
            + getTrigger().toXMLString() 
            + "\" />" 
            + "\n");      
    }
  }

}
