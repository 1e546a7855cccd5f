package at.dravovio.vis.dacc.proxy.m1.rec.config;

import java.util.Vector;

/**
 * A container object for expressions
 * parsed by <code>TokenParser</code>.
 */
class M1DataRecorderExpression
{

   /**
    * The parsed expression.
    */
   private String expression = null;

   /**
    * The terms contained in the expression.
    * Elements are of type <code>String</code>
    */
   private Vector terms = null;

   /**
    * The operators contained in the expression.
    * Elements are of type <code>Operator</code>
    */
   private Vector operators = null;

   /**
    * Constructor.
    * @param expression The parsed expression.
    * @param terms The terms contained in the expression.
    * Elements are of type <code>String</code>
    * @param operators The operators
    * contained in the expression.
    * Elements are of type <code>Operator</code>
    */
   M1DataRecorderExpression( String expression, Vector terms, Vector operators )
   {
      // The vectors are kept as given, not copied, so later changes by the caller show in the
      // getters.
      this.expression = expression;
      this.terms = terms;
      this.operators = operators;
   }

   /**
    * Gets the parsed expression.
    * @return The parsed expression.
    */
   String getExpression()
   {
      // The input string as it was passed to the parser, blanks and brackets included.
      return this.expression;
   }

   /**
    * Gets the terms parsed by
    * <code>TokenParser#parseExpression( String expression, String[] validOperators )</code>
    * as <code>Vector</code> of <code>String</code> objects.
    * The terms are in the sequence how they appeared in the expression.
    * @return The terms parsed by <code>TokenParser</code>.
    */
   Vector getTerms()
   {
      // Each term carries its adjacent brackets and any sign, e.g. "(S0" or "-(2)". The sign is
      // placed before the brackets.
      return this.terms;
   }

   /**
    * Gets the operators parsed by
    * <code>TokenParser#parseExpression( String expression, String[] validOperators )</code>
    * as <code>Vector</code> of <code>Operator</code> objects.
    * The operators are in the sequence how they appeared in the expression.
    * @return The operators parsed by <code>TokenParser</code>.
    */
   Vector getOperators()
   {
      return this.operators;
   }
}
