package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * <p> Title: Term </p>
 * <p> Description: This abstract class defines Terms used
 * for parenthesis handling in trigger configurations </p>
 */
public abstract class Term
{
   /**
    * Number of '(' written before and ')' written after the term. TermNumber and TermVariable
    * print them around their own text in paramString.
    */
   int openBracket = 0;
   int closeBracket = 0;

   /**
    * Gets the number of close brackets after this term.
    * @return The number of close brackets after this term.
    */
   public int getCloseBracked()
   {
      return this.closeBracket;
   }

   /**
    * Sets the number of close brackets after this term.
    * @param number The number of close brackets after this term.
    */
   public void setCloseBracket( int number )
   {
      // No range check: any value is stored, and zero or a negative count prints no brackets.
      this.closeBracket = number;
   }

   /**
    * Gets the number of open brackets in front of this term.
    * @return The number of open brackets in front of this term.
    */
   public int getOpenBracket()
   {
      return this.openBracket;
   }

   /**
    * Sets the number of open brackets in front of this term.
    * @param number The number of open brackets in front of this term.
    */
   public void setOpenBracket( int number )
   {
      // Like the close count, any value is stored, and zero or less prints nothing.
      this.openBracket = number;
   }

   /**
    * Gets the string representing the number
    * of open brackets in front of this term.
    * @return The string representing the number
    * of open brackets in front of this term.
    */
   protected String printOpenBrackets()
   {
      String temp = "";
      // One '(' per count, e.g. openBracket 2 gives "((".
      for ( int i = 0; i < this.openBracket; i++ )
      {
         temp += "(";
      }

      return temp;
   }

   /**
    * Gets the string representing the number
    * of close brackets after this term.
    * @return The string representing the number
    * of close brackets after this term.
    */
   protected String printCloseBrackets()
   {
      String temp = "";
      // One ')' per count, e.g. closeBracket 3 gives ")))".
      for ( int i = 0; i < this.closeBracket; i++ )
      {
         temp += ")";
      }

      return temp;
   }

   /**
    * Validates a term, depending on
    * the term's type.
    * @return <code>true</code> if the term is valid,
    * <code>false</code> otherwise.
    */
   public abstract boolean validateTerm( IConfig config );

   /**
    * Gets a debugging string representing the
    * term's values.
    * @return A debugging string.
    */
   public abstract String paramString();

   /**
    * Gets a string with the term's information,
    * to be entered into an XML configuration file.
    * @return A string with the term's information,
    * to be entered into an XML configuration file.
    */
   public abstract String toXMLString();

   /**
    * Gets a string with the term's information,
    * to be entered into a recorder configuration file.
    * @return A string with the term's information,
    * to be entered into a recorder configuration file.
    */
   public abstract String toConfigString();
}
