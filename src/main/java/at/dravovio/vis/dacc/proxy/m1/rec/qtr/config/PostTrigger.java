package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;

/**
 * Kapselt einen Posttrigger des QTR.
 */
public class PostTrigger extends AbstractTrigger {

  public static final String TOKEN_POST_TRIGGER = "TPOST";

  /**
   * Stays -1 until set, so a trigger built without an index writes TPOST-1.
   */
  private int index = -1;

  /**
   * Creates a PostTrigger. The index must be set manually, otherwise the 
   * trigger will not be valid.
   * 
   * @param expression the trigger expression.
   */
  public PostTrigger(IExpression expression) {
    super(expression);
  }
  
  /**
   * Creates a PostTrigger.
   * 
   * @param index      the index.
   * @param expression the trigger expression.
   */
  public PostTrigger(int index, IExpression expression) {
    super(expression);
    this.index = index;
  }

  /**
   * Returns the index.
   * 
   * @return the index.
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets the index.
   * 
   * @param index the index to set.
   */
  public void setIndex(int index) {
    this.index = index;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.IConfigObject#toConfigString()
   */
  public String toConfigString() {
    StringBuffer sb = new StringBuffer();
    sb.append(TOKEN_POST_TRIGGER);
    // The index follows the token directly. Index 2 gives TPOST2=<expression>;\r\n.
    sb.append(getIndex());
    sb.append("=");
    // Assumes a trigger expression is set; the XML output skips a null one.
    sb.append(getTrigger().toConfigString());
    sb.append(";\r\n");
    return sb.toString();
  }
  
  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.IConfigObject#paramString()
   */
  public String paramString() {
    return null;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.proxy.m1.rec.IConfigObject
   *      #appendXMLConfig(java.lang.StringBuffer, int)
   */
  public void appendXMLConfig(StringBuffer sb, int indent) {
    if (getTrigger() != null) {
      XMLHelper.appendTabs(sb, indent);
      sb.append(
        "<trigger name=\"" 
            + TOKEN_POST_TRIGGER  
            + "\" string=\"" 
            + getTrigger().toXMLString() 
            + "\" />" 
            + "\n");      
    }
  }
}
