/*
 * Turns a semicolon-separated configuration text into objects on the IQtrConfig given to the
 * constructor. parseConfigString strips all whitespace, cuts off anything after the last ';',
 * splits the rest on ';' and hands each piece to checkToken. checkToken picks a handler by prefix
 * and writes the result into the config's observe time, sample mode, shot mode, triggers or
 * variable lists. The text being parsed is kept in a field, so one instance should not parse two
 * strings at once.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionFactory;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionImpl;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.IVariable;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.StringTokenizer;

public class QtrConfigParser
{
   private static Category logger = Category.getInstance(QtrConfigParser.class);

   /**
    * Prefixes are tested with startsWith in checkToken. "SR", "SSHOTID" and "SHOTMODE" all begin
    * with "S", so the WORK_VARIABLE_TOKEN branch must stay last.
    */
   private static final String OBSERVE_TIME_TOKEN = "OBSTIME"; //$NON-NLS-1$
   private static final String OPERATION_MODE_TOKEN = "OPMODE"; //$NON-NLS-1$
   private static final String SHOT_MODE_TOKEN = "SHOTMODE"; //$NON-NLS-1$
   private static final String SHOT_MODE_EXTERN_TOKEN = "EXTERN"; //$NON-NLS-1$
   private static final String SHOT_ID_TOKEN = "SSHOTID"; //$NON-NLS-1$
   private static final String MAIN_TRIGGER_TOKEN = "TMAIN"; //$NON-NLS-1$
   private static final String POST_TRIGGER_TOKEN = "TPOST"; //$NON-NLS-1$
   private static final String VARIABLE_TOKEN = "SR"; //$NON-NLS-1$
   private static final String WORK_VARIABLE_TOKEN = "S"; //$NON-NLS-1$

   /**
    * Working copy of the text, rewritten in place by removeSpecialChars and checkConfigString
    * before it is tokenized.
    */
   private String configString;
   /**
    * Every recognized token is written into this config. Parsing adds to it rather than starting a
    * fresh one.
    */
   private IQtrConfig config = null;

   
   public QtrConfigParser(IQtrConfig config)
   {
      this.config = config;
   }
   
   /**
    * Drops every space, tab, CR and LF, including those inside values. For example "TMAIN=(B3=OFF
    * OR B4=ON)" reaches the expression factory as "(B3=OFFORB4=ON)".
    */
   private void removeSpecialChars()
   {
      StringBuffer result = new StringBuffer();
      
      for (int i = 0; i < this.configString.length(); i++)
      {
         if (this.configString.charAt(i) == ' ' || 
             this.configString.charAt(i) == '\t' || 
             this.configString.charAt(i) == '\r' || 
             this.configString.charAt(i) == '\n')
         {
            continue;
         }
         result.append(this.configString.charAt(i));
      }

      this.configString = result.toString();
   }

   /**
    * Keeps the text up to and including the last ';', so "OBSTIME=100MS;SR01" becomes
    * "OBSTIME=100MS;". With no ';' at all, lastIndexOf gives -1 and the text becomes empty.
    */
   private void checkConfigString()
   {
      int pos = this.configString.lastIndexOf(";"); //$NON-NLS-1$
      
      if (pos < this.configString.length())
         this.configString = this.configString.substring(0, pos + 1);
   }

   /**
    * Returns everything after the first '=', so "TPOST0=(B3=ON)" yields "(B3=ON)". Without an '=',
    * indexOf gives -1 and the whole token is returned.
    */
   private String getValue(String token)
   {
      return token.substring(token.indexOf("=") + 1, token.length()); //$NON-NLS-1$
   }
   
   /**
    * Parses the digits between the prefix and the first '=': "SR01=HIPA" with startPos 2 gives 1.
    * Non-numeric text throws NumberFormatException, which is not caught here.
    */
   private int getIndex(String token, int startPos)
   {
      return Integer.parseInt(token.substring(startPos, token.indexOf("=")));  //$NON-NLS-1$
   }
   
   /**
    * Exceptions from the constructed objects propagate and stop parseConfigString, and tokens
    * handled earlier stay applied to the config.
    */
   private void checkToken(String token) throws InstantiationException, ValueOutOfBoundsException
   {
      if (token == null)
         return;
      
      // Z.B. "OBSTIME=100MS;"
      if (token.startsWith(OBSERVE_TIME_TOKEN))
      {
         config.setObserveTime(new QtrObserveTime(getValue(token)));
      }
      
      // Z.B. "OPMODE=STANDARD, N=2;"
      else if (token.startsWith(OPERATION_MODE_TOKEN))
      {
         config.setSampleMode(new QtrSampleModeSingle(getValue(token)));
      }
      
      // Z.B. "SHOTMODE=INTERN;"
      else if (token.startsWith(SHOT_MODE_TOKEN))
      {
         // A value starting with "EXTERN" selects the external shot mode; any other value,
         // including unknown ones, yields ShotModeIntern.
         if (getValue(token).startsWith(SHOT_MODE_EXTERN_TOKEN))
            config.setShotMode(new ShotModeExtern(getValue(token)));
         else
            config.setShotMode(new ShotModeIntern(getValue(token)));
      }
      
      // Z.B. "SSHOTID=S01;"
      else if(token.startsWith(SHOT_ID_TOKEN))
      {
         String value = getValue(token);
         // The value fills several ItemData fields, and every variable created by this parser gets
         // type REAL32.
         ItemData itemData = new ItemData("", value, value, DataType.REAL32, 0, 0, "rw", value, ""); //$NON-NLS-1$ 
         config.setShotIDVariable(new ShotIDVariable(config, itemData, value));
      }
      
      // Z.B. "TMAIN=(B3=OFF OR B4=ON - SHEST AND EINC) OR AAWUR+EINC;"
      else if (token.startsWith(MAIN_TRIGGER_TOKEN))
      {
         new ExpressionImpl();
         IExpression mainTriggerExpression = new ExpressionFactory().createTriggerExpression(getValue(token), config);
         config.getTriggers().setMainTrigger(new MainTrigger(mainTriggerExpression));
      }
      
      // Z.B. "TPOST0=(B3=ON);" / "TPOST1=B4;"
      else if (token.startsWith(POST_TRIGGER_TOKEN))
      {
         new ExpressionImpl();
         IExpression postTriggerExpression = new ExpressionFactory().createTriggerExpression(getValue(token), config);
         // The index comes from the token name, e.g. "TPOST1=B4" gives 1.
         int index = getIndex(token, POST_TRIGGER_TOKEN.length());
         PostTrigger postTrigger = new PostTrigger(index, postTriggerExpression);
         config.getTriggers().addPostTrigger(postTrigger);
         
         // Links the post trigger to each record variable whose SR number equals the trigger
         // index. Only variables already added are checked, so SR tokens must precede their TPOST
         // tokens. The cast throws if a record variable is not a QtrRecordVariable.
         IVariable[] recVar = config.getVariables().getRecordVariableArr();
         for (int i = 0; i < recVar.length; i++)
         {
            QtrRecordVariable qtrRecVar = (QtrRecordVariable)recVar[i];
            if (qtrRecVar.getOriginalIndex() == index)
            {
               qtrRecVar.setPostTrigger(postTrigger);
            }
         }
      }
      
      // Z.B. "SR01=HIPA;"
      else if (token.startsWith(VARIABLE_TOKEN))
      {
         String value = getValue(token);
         ItemData itemData = new ItemData("", value, value, DataType.REAL32, 0, 0, "rw", value, ""); //$NON-NLS-1$ 
         // The SR number is kept as the original index for post-trigger matching. The active index
         // is assigned separately when the constructor activates the variable.
         QtrRecordVariable recordVar = new QtrRecordVariable(config, itemData, value, getIndex(token, VARIABLE_TOKEN.length()));
         config.getVariables().addRecordVariable(recordVar);
      }
      
      else if (token.startsWith(WORK_VARIABLE_TOKEN))
      {
         String value = getValue(token);
         ItemData itemData = new ItemData("", value, value, DataType.REAL32, 0, 0, "rw", value, ""); //$NON-NLS-1$ 
         AbstractVariable workVar = new QtrWorkVariable(config, itemData, value);
         // Unlike record variables, a work variable's index is set directly from the token, e.g.
         // "S3=X" gives 3.
         workVar.setIndex(getIndex(token, WORK_VARIABLE_TOKEN.length()));
         config.getVariables().addWorkVariable(workVar);
      }
      
      else
      {
         // Unknown tokens are only logged, so parsing continues with the next one.
         String msg = "QtrConfigParser.checkToken: Unknown token type '" + token + "'"; //$NON-NLS-1$ //$NON-NLS-2$
         logger.warn(msg);
      }
   }
   
   /**
    * Whitespace removal must come first so that prefixes match at the start of each token,
    * followed by trimming and then tokenizing.
    */
   public void parseConfigString(String str) throws InstantiationException, ValueOutOfBoundsException
   {
      this.configString = str;
      this.removeSpecialChars();
      this.checkConfigString();
      
      // StringTokenizer skips empty pieces, so ";;" produces no empty token.
      StringTokenizer tok = new StringTokenizer(this.configString, ";"); //$NON-NLS-1$ 
      
      while (tok.hasMoreTokens())
      {
         String token = tok.nextToken();
         this.checkToken(token);
      }
   }
}
