package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.sys.log.Category;

public class Operator
{

   public String operator = null;

   public static final String TOKEN_LESS_THAN = "&lt;";
   public static final String TOKEN_GREATER_THAN = "&gt;";

   private static Category logger = Category.getInstance( Operator.class );

   public Operator( String operator ) throws InstantiationException
   {
      // Null is rejected with a logged InstantiationException. Any other string, even an empty
      // one, is kept as the token.
      if ( operator == null )
      {
         String msg = "Operator: parameter(s) not valid!";
         logger.error( msg );
         throw new InstantiationException( msg );
      }
      this.operator = operator;
   }

   public String paramString()
   {
      return this.operator;
   }

   public String toXMLString()
   {
      String str = this.operator;
      int lt = -1;
      int gt = -1;
      // Only a '<' or '>' at index 0 or 1 is escaped, which covers tokens of up to two characters:
      // "<=" gives "&lt;=" and ">" gives "&gt;".
      lt = this.operator.indexOf( '<' );
      if ( lt == 0 )
      {
         str = new StringBuffer().append( TOKEN_LESS_THAN ).append( this.operator.substring( 1 ) ).toString();
      } else if ( lt == 1 )
      {
         str = new StringBuffer().append( this.operator.substring( 0, 1 ) ).append( TOKEN_LESS_THAN ).toString();
      }
      gt = this.operator.indexOf( '>' );
      if ( gt == 0 )
      {
         str = new StringBuffer().append( TOKEN_GREATER_THAN ).append( str.substring( 1 ) ).toString();
      } else if ( gt == 1 )
      {
         str = new StringBuffer().append( lt == 0 ? TOKEN_LESS_THAN : this.operator.substring( 0, 1 ) ).append( TOKEN_GREATER_THAN ).toString();
      }
      return str;
   }

   /**
    * Gets the token string representing this <code>Operator</code> object
    * in the data recorder config file.
    * @return The string representing this <code>Operator</code> object
    * in the data recorder config file.
    */
   public String toConfigString()
   {
      // The raw token, unescaped, as in paramString.
      return this.operator;
   }
}
