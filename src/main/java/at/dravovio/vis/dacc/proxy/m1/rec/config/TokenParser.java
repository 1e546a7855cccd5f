package at.dravovio.vis.dacc.proxy.m1.rec.config;

import java.util.Vector;

/**
 * Handles parsing of the interrupt expression string.
 */
final class TokenParser
{

   private TokenParser()
   {
   }

   /**
    * Parses a data recorder expression.
    * @param expression The expression to be parsed.
    * @param validOperators The operator tokens accepted in the expression.
    * @return A <code>M1DataRecorderExpression</code> container object
    * or <code>null</code> if an error occured while parsing the
    * expression.
    */
   public static M1DataRecorderExpression parseExpression( String expression, String[] validOperators ) throws InstantiationException
   {
      char[] temp = null;
      char c = (char) 0;
      int open = 0;
      int close = 0;
      int count = 0;
      Vector terms = null;
      Vector operators = null;
      int i = 0;
      int i0 = 0;
      boolean minus = false;

      terms = new Vector();
      operators = new Vector();
      // A null expression throws NullPointerException here. The one extra slot stays (char) 0 and
      // marks the end for the lookaheads and the default case.
      temp = new char[ expression.length() + 1 ];
      expression.getChars( 0, expression.length(), temp, 0 );

      for ( i = 0; i < temp.length; i++ )
      {
         // count is the number of loop passes, not of characters read, and a pass beyond the
         // expression length returns null. So an empty expression gives null, and so does one
         // where every pass reads one character, e.g. "(" or "2".
         count++;
         // guard against errors...
         if ( count > expression.length() )
         {
            return null;
         }

         c = temp[ i ];

         // skip blanks
         if ( c == ' ' )
         {
            continue;
         }

         switch ( c )
         {
            case '(':
               // terms in front of will have open brackets...
               open++;
               break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               // read the numeric term
               i0 = 0;
               // As single characters only digits parse, not '.', so one dot after a digit is
               // stepped over by hand. E.g. "2.5" gives i0 = 3.
               while ( isNumber( String.valueOf( temp[ i + i0 ] ) ) )
               {
                  i0++;
                  // temp   value   isNumber
                  // 0      1       true
                  // 1      .       true
                  if ( temp[ i + i0 ] == '.' )
                  {
                     i0++;
                  }
               }

               // count close brackets in lookahead...
               while ( temp[ i + i0 + close ] == ')' )
               {
                  close++;
               }

               // terms without space (i.e. 2+3) are not handled,
               // but one term can be prefixed with a minus sign
               if( minus ){
                  terms.add( "-" + addBrackets( String.valueOf( temp, i, i0 ), open, close ));
                  minus = false;
               }
               else{ // not minus   
                  terms.add( addBrackets( String.valueOf( temp, i, i0 ), open, close ) );
               }
               // i lands on the last consumed character, so the loop's i++ moves past it. E.g.
               // "12)" at i = 0 gives i = 2.
               i = i + i0 - 1 + close;

               // brackets used for this term...
               open = 0;
               close = 0;
               break;

            case 'E':
               // read the E term
               // E<index> e.g. E0
               {
                  // read index to E
                  i0 = 0;
                  while ( isNumber( String.valueOf( temp[ i + 1 + i0 ] ) ) )
                  {
                     i0++;
                  }

                  // count a close bracket in lookahead...
                  // e.g. (E0)
                  if ( temp[ i + 1 + i0 + close ] == ')' )
                  {
                     close++;
                  }

                  // Unlike numbers, at most one ')' is attached here; any further ')' go to the
                  // default case.
                  terms.add( addBrackets( String.valueOf( temp, i, 1 + i0 ), open, close ) );
                  i = i + i0 + close;

                  // brackets used for this term...
                  open = 0;
                  close = 0;
               }
               break;

            case 'S':
               // read an SR term
               // SR<index>
               // e.g. SR0
               if ( temp[ i + 1 ] == 'R' )
               {
                  // SR needs at least one digit. A "_" after the digits marks the old value and
                  // stays in the term text.
                  i0 = 0;
                  while ( isNumber( String.valueOf( temp[ i + 2 + i0 ] ) ) )
                  {
                     i0++;
                  }
                  if ( i0 != 0 )
                  {
                     if( temp[ i + 2 + i0]=='_')
                     {
                        // count close brackets in lookahead...
                        // e.g. (SR0_))
                        if ( temp[ i + 2 + i0 + 1 + close ] == ')' )
                        {
                           close++;
                        }
                        terms.add( addBrackets( String.valueOf( temp, i, 2 + i0+1), open, close ) );
                        i = i + 2 + i0 + close;
                     }
                     else{
                        // count close brackets in lookahead...
                        // e.g. (SR0))
                        if ( temp[ i + 2 + i0 + close ] == ')' )
                        {
                           close++;
                        }
                        terms.add( addBrackets( String.valueOf( temp, i, 2 + i0), open, close ) );
                        i = i + 2 + i0 - 1 + close;
                     }

                     // brackets used for this term...
                     open = 0;
                     close = 0;
                  }
                  // too bad, no significant term...
                  else
                  {
                     // "SR" without digits adds no term and keeps the open count; parsing resumes
                     // at the 'R'.
                     i = i + i0;
                     break;
                  }
               }
               // read an S term
               // S<index>
               // e.g. S0
               else
               {
                 // read index to S
                  i0 = 0;
                  while ( isNumber( String.valueOf( temp[ i + 1 + i0 ] ) ) )
                  {
                     i0++;
                  }
                   if(temp[ i + 1 + i0] == '_'){
                     // count close brackets in lookahead...
                     // e.g. (S0_))
                     if ( temp[ i + 1 + i0 + 1 + close ] == ')' )
                     {
                        close++;
                     }
                     terms.add( addBrackets( String.valueOf( temp, i, 1 + i0+1), open, close ) );       
                     
                     i = i + 1 + i0 + close;
                  }
                  else{
                     // count close brackets in lookahead...
                     // e.g. (S0))
                     if ( temp[ i + 1 + i0 + close ] == ')' )
                     {
                        close++;
                     }
                     terms.add( addBrackets( String.valueOf( temp, i, 1 + i0), open, close ) );       
                     i = i + 1 + i0 -1 + close;
                  }

                  // brackets used for this term...
                  open = 0;
                  close = 0;
               }
               break;
            case 'A':
               // Fixed width: the three characters from 'A' must occur inside a valid operator,
               // e.g. "AND", or null is returned.
               if ( isOperator( String.valueOf( temp, i, 3 ),validOperators ) )
               {
                  operators.add( new Operator( String.valueOf( temp, i, 3 ) ) );
                  i = i + 2;
               } else
               {
                  return null;
               }
               break;
            case 'O':
               // Same for 'O' with two characters, e.g. "OR".
               if ( isOperator( String.valueOf( temp, i, 2 ), validOperators ) )
               {
                  operators.add( new Operator( String.valueOf( temp, i, 2 ) ) );
                  i = i + 1;
               } else
               {
                  return null;
               }
               break;
            default:
               // any sequence of characters found in the valid operators
               // is taken as an operator, without further syntax check
               if ( ( c <= 'T' ) && ( c >= '(' ) )
               {
                  // check for operator
                  i0 = 0;
                  // The run grows while each single character occurs in some valid operator; the
                  // whole run must then occur in one.
                  while ( isOperator( String.valueOf( temp[i+i0]), validOperators) )
                  {
                     i0++;
                  }
                  // An operator is taken only while terms outnumber operators, so a leading
                  // operator or a second one in a row goes to the sign check.
                  if ( ( isOperator( String.valueOf( temp, i, i0 ), validOperators ) ) &&(operators.size()<terms.size()))
                  {
                     operators.add( new Operator( String.valueOf( temp, i, i0 ) ) );
                     i = i + i0 - 1;
                  } else // not an operator, may be the sign of a number
                  {
                     // one Operator can be "-"
                     if ( i0 == 1  && temp[ i ]=='-') // one character Operator
                     {
                        // it prefixes the following number
                        minus = true;  
                     } else
                     {
                        return null;
                     }
                     // The sign is reached only when '-' occurs in some valid operator, since
                     // otherwise i0 stays 0. With i0 = 1, i is unchanged.
                     i = i + i0 - 1;
                  }
                  break;

               }
               else // c not within the operator character range
               {
                  // end of expression
                  if ( c == 0 )
                  {
                     // (char) 0 is the end slot: break leaves the switch and the loop ends. Other
                     // characters outside the range, e.g. lower case or tabs, return null.
                     break;
                  } else
                  {
                     return null;
                  }
               }
         }
      }
      return new M1DataRecorderExpression( expression, terms, operators );
   }

   /**
    * Checks whether the string can be parsed as a number.
    * @return <code>true</code> if the string is numeric,
    * <code>false</code> otherwise.
    */
   public static boolean isNumber( String numberString )
   {
      try
      {
         Double.valueOf( numberString );
      } catch ( NumberFormatException e )
      {
         return false;
      }
      return true;
   }

   /**
    * Checks whether the string is contained in one of the valid operators.
    * @return <code>true</code> if a valid operator contains the string,
    * <code>false</code> otherwise.
    */
   public static boolean isOperator( String opString, String[] validOperators )
   {
      for ( int i = 0; i < validOperators.length; i++ )
      {
        // Substring test, not equality: "N" and "AN" match when "AND" is valid, and an empty
        // string matches any entry.
        if(validOperators[ i ].indexOf( opString)> - 1){
         return true; 
         
        }
      }
      return false;
   }

   /**
    * Gets a term with with a number of brackets before and behind.
    * @return The term with with a number of brackets before and behind.
    */
   private static String addBrackets( String temp, int open, int close )
   {
      String str = "";
      // E.g. "S0" with open 1 and close 2 gives "(S0))".
      for ( int i = open; i > 0; i-- )
      {
         str += "(";
      }
      str += temp;
      for ( int i = close; i > 0; i-- )
      {
         str += ")";
      }
      return str;
   }
}
