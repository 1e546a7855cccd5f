/*
 * Holds a numeric literal for trigger expressions. The constructor rejects text that
 * Double.valueOf cannot parse and appends ".0" when the text has no decimal point. Every output
 * form wraps that text in the term's open and close bracket counts.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * <p> Title: TermNumber.java </p>
 * <p> Description: A numeric term. </p>
 */
public class TermNumber extends Term
{

   public String term = "";

   private static Category logger = Category.getInstance(
      ErrorEventInterrupt.class );

   /**
    * Constructor.
    * @param term The numeric value.
    */
   public TermNumber( String term ) throws InstantiationException
   {
      try
      {
         // The parsed value is discarded; the call only serves to throw on null or non-numeric
         // text, which becomes an InstantiationException.
         Double.valueOf( term ).doubleValue();
      } catch ( Exception e )
      {
         String msg = "TermNumber.TermNumber: Invalid term '"
            + term + "'!";
         logger.error( msg );
         throw new InstantiationException( msg );
      }
      this.term = term;
      // Example: "5" is stored as "5.0", while "2.5" stays unchanged.
      if ( this.term.indexOf( "." ) == -1 )
      {
         this.term = this.term + ".0";
      }
   }

   public boolean validateTerm( IConfig config )
   {
      return true;
   }

   public String paramString()
   {
      String temp = printOpenBrackets();
      temp += term;
      temp += printCloseBrackets();
      return temp;
   }

   public String toXMLString()
   {
      return this.paramString();
   }

   public String toConfigString()
   {
      return this.paramString();
   }
}
