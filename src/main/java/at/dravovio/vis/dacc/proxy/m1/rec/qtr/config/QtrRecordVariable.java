package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.IRecordVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

/**
 * A recorded variable of a QTR configuration. At most MAX_RECORD_VARIABLES (32) may be active at
 * once. Active variables take their index from the configuration's variable list.
 */
public final class QtrRecordVariable
 extends AbstractVariable
 implements IRecordVariable
{
   public static final String TOKEN_RECORDVAR_KEY_SR = "SR"; //$NON-NLS-1$
   public static final String RECORDVAR_TYPE_EXTENSION = "RV"; //$NON-NLS-1$
   public static final int MAX_RECORD_VARIABLES = 32;

   /**
    * Holds the number from the parsed "SR" token and is used to match post triggers. It is -1 when
    * not built from a token and is not changed when indices are recalculated.
    */
   private int originalIndex = -1;
   private PostTrigger postTrigger = null;
   
   private static Category logger = Category.getInstance(QtrRecordVariable.class);
   
   public QtrRecordVariable(IQtrConfig config)
   {
      this.config = config;
      this.parameters.put("MINTOLERANCE", ""); //$NON-NLS-1$
      this.parameters.put("MAXTOLERANCE", ""); //$NON-NLS-1$
      try
      {
         this.setActivated(true);
      }
      catch (MaximumNumberOfEntriesViolatedException e) {}
      catch (VariableInUseException e) {}
   }
   
   /**
    * Exceptions are swallowed. A name already in use leaves the item data's name as given, and a
    * full list leaves the variable inactive with index -1. setItemData must come before
    * setVarName, which writes into the item data.
    */
   public QtrRecordVariable(IQtrConfig config, ItemData itemData, String sourceName, int index)
   {
      this.config = config;
      this.parameters.put("MINTOLERANCE", ""); //$NON-NLS-1$
      this.parameters.put("MAXTOLERANCE", ""); //$NON-NLS-1$
      this.setItemData(itemData);
      this.originalIndex = index;
      try
      {
         this.setVarName(sourceName);
      }
      catch (NameInUseException e) {}
      try
      {
         this.setActivated(true);
      }
      catch (MaximumNumberOfEntriesViolatedException e) {}
      catch (VariableInUseException e) {}
   }
   
   public QtrRecordVariable(IQtrConfig config, ItemData itemData, String sourceName)
   {
      this.config = config;
      this.parameters.put("MINTOLERANCE", ""); //$NON-NLS-1$
      this.parameters.put("MAXTOLERANCE", ""); //$NON-NLS-1$
      this.setItemData(itemData);
      try
      {
         this.setVarName(sourceName);
      }
      catch (NameInUseException e) {}
      try
      {
         this.setActivated(true);
      }
      catch (MaximumNumberOfEntriesViolatedException e) {}
      catch (VariableInUseException e) {}
   }

   protected int getOriginalIndex()
   {
      return this.originalIndex;
   }

   /**
    * The trigger copies the current index once; later recalculation does not update it here. A
    * null trigger throws NullPointerException.
    */
   public void setPostTrigger(PostTrigger postTrigger)
   {
      this.postTrigger = postTrigger;
      this.postTrigger.setIndex(this.getIndex());
   }
   
   /** 
    * A variable can only be activated when the maximum 
    * number of activated variables assigned to a configuration
    * has not been reached yet.
    * Mark the variable as be sampled. Values of an activated
    * variable will be remembered.
    * A variable that is part of a trigger cannot be deactivated.
    * @see AbstractVariable#setActivated(boolean)
    * @param activated
    * @throws MaximumNumberOfEntriesViolatedException
    * @throws VariableInUseException
    */
   public void setActivated(boolean activated) 
      throws MaximumNumberOfEntriesViolatedException, VariableInUseException
   {
      // Without a configuration the call does nothing. This also holds in the constructors when
      // they are given a null config.
      if (config == null)
         return;
      
      // Setting the same state again returns early and skips index recalculation.
      if (this.activated == activated)
         return;
      
      if (activated)
      {
         if (((IQtrConfig)config).getVariables().getNumberOfActiveRecordVariables() >= MAX_RECORD_VARIABLES)
         {
            // State and index are reset before throwing. Other variables' indices are not
            // recalculated on this path.
            this.activated = false;
            this.setIndex(-1);
            throw new MaximumNumberOfEntriesViolatedException("RecordVariable.setActivated: " //$NON-NLS-1$
                  + "Maximum number of record variables activated!"); //$NON-NLS-1$
         }
         this.activated = true;
         this.setIndex(((IQtrConfig)config).getVariables().getAppropriateIndex(this));
      }
      else
      {
         // disable the record variable
         if (((IQtrConfig)config).getTriggers().isVariableInUse(this))
         {
            String msg = "Variable: '" + this.getVarName() + "' is part of a trigger."; //$NON-NLS-1$ //$NON-NLS-2$
            logger.warn(msg);
            throw new VariableInUseException(msg + " Change the trigger to delete this variable!"); //$NON-NLS-1$
         }
         
         this.activated = false;
         this.setIndex(-1);
      }
      
      // Recalculate the indices of all variables
      ((IQtrConfig)config).getVariables().recalculateIndices();
   }

   /** 
    * @see #setActivated(boolean)
    * @param activated
    * @throws MaximumNumberOfEntriesViolatedException
    * @throws VariableInUseException
    */
   public void setActivated(String activated) 
      throws MaximumNumberOfEntriesViolatedException, VariableInUseException
   {  
      // Only "true", in any letter case, activates; null and any other text deactivate.
      boolean value = Boolean.valueOf(activated).booleanValue();
      this.setActivated(value);
   }

   public String getLongVarName()
   {
      String name = null;
      String shortVarname = this.getVarName();
      
      // For example, name "HIPA" with description "desc" gives "HIPA (desc) - RV"; without a
      // description it gives "HIPA - RV".
      if (this.getDescription() != null && this.getDescription().length() > 0)
         shortVarname = new StringBuffer().append(shortVarname).append(" (").append(this.getDescription()).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      
      name = new StringBuffer().append(shortVarname).append(" - ").append(RECORDVAR_TYPE_EXTENSION).toString(); //$NON-NLS-1$
      
      return name;
   }
   
   /**
    * Sets name and source name of the item data, if no other
    * variable of the configuration uses the name.
    * @param varName
    * @throws NameInUseException
    */
   public void setVarName(String varName) throws NameInUseException
   {
      // The check runs before any write, so on a conflict neither the name nor the source name
      // changes.
      if (((IQtrConfig)config).getVariables().canChangeName(this, varName))
      {
         this.itemData.setName(varName);
         this.itemData.setSourceName(varName);
      }
      else
      {
         throw new NameInUseException("Variablename '" + varName + "' is assigned to another variable."); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }
   
   /** 
    * Returns a Character presentation that will be 
    * appended to the original source name of a var
    * as a postfix.
    * @see AbstractVariable#getTypeExtension()
    * @return String
    */
   public String getTypeExtension()
   {
      return QtrRecordVariable.RECORDVAR_TYPE_EXTENSION;
   }

   /** 
    * Returns the variable token.E.g. "SR".
    * @see AbstractVariable#getToken()
    * @return String
    */
   public String getToken()
   {
      return QtrRecordVariable.TOKEN_RECORDVAR_KEY_SR;
   }

   /** 
    * Returns the <c>configuration string</c> which represents
    * this configuration-part. 
    * For QTR the Configuration String consists of the token, the index and the name of the Variable.
    * <p>
    * e.g. "SR01=HIPA;" followed by a line break.
    * @see AbstractVariable#toConfigString()
    * @return String
    */
   public String toConfigString()
   {
      // Writes the current index, not originalIndex, and without padding. A variable read from
      // "SR01=HIPA;" can therefore be written as "SR1=HIPA;".
      StringBuffer buf = new StringBuffer();
      //SR01=HIPA;
      buf.append(TOKEN_RECORDVAR_KEY_SR);
      buf.append(this.getIndex());
      buf.append("="); //$NON-NLS-1$
      buf.append(this.getVarName());
      buf.append(";"); //$NON-NLS-1$
      buf.append("\r\n"); //$NON-NLS-1$
      return buf.toString();
   }

   /** 
    * Returns a String profile of the variable object.
    * Useful for debugging.
    * @see AbstractVariable#paramString()
    * @return String
    */
   public String paramString()
   {
      StringBuffer buf = new StringBuffer();
      buf.append("RecordVariable: "); //$NON-NLS-1$
      buf.append("Name=").append(this.getVarName()).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
      return buf.toString();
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
      buf.append("<recordvar index=\""); //$NON-NLS-1$
      buf.append(this.getIndex());
      buf.append("\" "); //$NON-NLS-1$
      buf.append("activated"); //$NON-NLS-1$
      buf.append("=\""); //$NON-NLS-1$
      buf.append(this.isActivated());
      buf.append("\" "); //$NON-NLS-1$
      buf.append(">\n"); //$NON-NLS-1$
      this.getItemData().appendXMLConfig(buf, level+1);
      
      if (this.getDescription() != null && !this.getDescription().equals("")) //$NON-NLS-1$
      {
         XMLHelper.appendTabs(buf, level+1);
         buf.append("<description>\n"); //$NON-NLS-1$
         XMLHelper.appendTabs(buf, level+2);
         buf.append(XMLHelper.escapeAttribute(this.getDescription())).append("\n"); //$NON-NLS-1$
         XMLHelper.appendTabs(buf, level+1);
         buf.append("</description>\n"); //$NON-NLS-1$
      }
      XMLHelper.appendTabs(buf, level);
      buf.append("</").append("recordvar").append(">\n"); //$NON-NLS-1$ //$NON-NLS-2$
   }
}
