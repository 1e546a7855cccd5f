package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IVariable;

import java.util.Vector;

/**
 * Represents an expression committed via the scope configuration mask.
 */
public interface IExpression
{
    
    /**
     * Return the operators
     * @return the operators
     */
    public Vector getOperators();
    
    /**
     * Does the operator exist?
     * @param operator
     * @return true if the operator exists
     */
    public boolean containsOperator(Operator operator);
    
    /**
     * Replace an existing operator
     * @param oldOp the operator to be replaced
     * @param newOp the operator after replacement
     */
    public void replaceOperator(Operator oldOp, Operator newOp);
    
    /**
     * Remove an operator
     * @param operatorPosition the position of the operator in the vector
     */
    public void removeOperatorFromList(int operatorPosition);
    
    /**
     * Return the terms
     * @return the terms vector
     */
    public Vector getTerms();
    
    /**
     * Does the term exist?
     * @param term
     * @return true if the term exists
     */
    public boolean containsTerm(Term term);
    
    /**
     * Replace an existing term
     * @param oldTerm
     * @param newTerm
     */
    public void replaceTerm(Term oldTerm, Term newTerm);
    
    /**
     * Remove a term
     * @param termPosition
     */
    public void removeTermFromList(int termPosition);
    
    /**
     * Return a vector of objects (mixed case) that are appended in a right sequence.
     * @return a vector of Objects 
     */
    public Object[] getExpressionArr();
    
    /**
     * Is the variable used in this expression?
     * @param variable
     * @return true if the variable is used
     */
    public boolean isVariableInUse(IVariable variable);
    
    /**
     * Represents a string, that meets the conditions that define this trigger
     * @return String, that defines the trigger
     */
    public String toConfigString();
    
    /*
     * Representes a string, that meets the conditions that define this trigger
     * @return String that defines the trigger, XML specific (special characters and tags).
     */
    public String toXMLString();
	
}
