package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.vis.dacc.rec.config.IVariable;

import java.util.Vector;

/**
 * Implementation of the {@link at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression} interface.
 *
 */
public class ExpressionImpl implements IExpression {

    /**
     * a vector of terms in this expression
     */
    private Vector terms = null;
    /**
     * a vector of operators in this expression
     */
    private Vector operators = null;
    
    /**
     * Constructs an instance of the ExpressionImpl class
     */
    public ExpressionImpl() {
	super();
        // Both lists start empty.
        this.terms = new Vector();
        this.operators = new Vector();
    }
    /**
     * Constructs an instance of the ExpressionImpl class
     * @param term the term of the expression
     */
    public ExpressionImpl(Term term) {
	super();
        this.terms = new Vector();
        this.terms.addElement(term);
        this.operators = new Vector();
    }

    /**
     * Constructs an instance of the ExpressionImpl class
     * @param terms a vector of terms
     * @param operators a vector of operators
     */
    public ExpressionImpl(Vector terms, Vector operators) {
	super();
        // The vectors are stored by reference, so edits made through this expression also change
        // the caller's vectors.
        this.terms = terms;
        this.operators = operators;
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#getOperators()
     */
    public Vector getOperators() {
        return this.operators;
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#containsOperator(at.dravovio.vis.dacc.proxy.m1.rec.config.Operator)
     */
    public boolean containsOperator(Operator operator) {
        return this.operators.contains(operator);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#replaceOperator(at.dravovio.vis.dacc.proxy.m1.rec.config.Operator, at.dravovio.vis.dacc.proxy.m1.rec.config.Operator)
     */
    public void replaceOperator(Operator oldOp, Operator newOp) {
	// Matching uses equals, and only the first matching operator is replaced.
	if (this.operators.contains(oldOp))
            this.operators.setElementAt(newOp, this.operators.indexOf(oldOp));
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#removeOperatorFromList(int)
     */
    public void removeOperatorFromList(int operatorPosition) {
	// Positions outside the list are ignored without an error.
	if (operatorPosition < this.operators.size() && operatorPosition >= 0)
            this.operators.remove(operatorPosition);
    }


    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#getTerms()
     */
    public Vector getTerms() {
	return this.terms;
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#containsTerm(at.dravovio.vis.dacc.proxy.m1.rec.config.Term)
     */
    public boolean containsTerm(Term term) {
	return this.terms.contains(term);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#replaceTerm(at.dravovio.vis.dacc.proxy.m1.rec.config.Term, at.dravovio.vis.dacc.proxy.m1.rec.config.Term)
     */
    public void replaceTerm(Term oldTerm, Term newTerm) {
	// Matching uses equals, and only the first matching term is replaced.
	if (this.terms.contains(oldTerm))
            this.terms.setElementAt(newTerm, this.terms.indexOf(oldTerm));	
    }
    
    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#removeTermFromList(int)
     */
    public void removeTermFromList(int termPosition) {
	if (termPosition < this.terms.size() && termPosition >= 0)
	    this.terms.remove(termPosition);	
    }
    
    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#getExpressionArr()
     */
    public Object[] getExpressionArr() {
	// Interleaves terms and operators as term, operator, term and so on. Example: 3 terms and 2
	// operators give n = 5 and [t0, o0, t1, o1, t2]; on the last pass i = 2 has no operator, so
	// nothing is written after t2.
	int n = 0;
	int i = 0;
	n = this.terms.size() + this.operators.size();
	Object elements[] = new Object[n]; 
	for (int j = 0; j < n; j += 2) {
	    if (i < this.terms.size())
		elements[j] = this.terms.elementAt(i);
	    if (i < this.operators.size())
		elements[j + 1] = this.operators.elementAt(i);
	    i++;
	}
	return elements;	
    }
    
    /**
     * The idea of this method is to serve a possibility to check during a state mechine is
     * loaded, removed or an existing variable is changed if there is a reference between
     * the state machine and a given variable. In that case appropriate messages should be
     * displayed to the user giving the opportunity to remove the related element from
     * the configuration prior to removing a variable or restore a variable that is
     * instantiated from the xml configuration file (because a trigger is related to
     * a variable that exists in the runtime environment)
     * @param variable to checked
     * @return true if that variable is in use, false otherwise 
     */
    public boolean isVariableInUse(IVariable variable) {
	// Compares by identity (==), so only the same IVariable instance counts, not an equal one. The
	// variable is also found inside edges, level triggers and distance triggers; numbers and
	// interrupts never match.
	for (int j = 0; j < this.terms.size(); j++) {
		if (this.terms.elementAt(j) instanceof TermVariable) {
			if (((TermVariable)this.terms.elementAt(j)).getTerm() == variable)
				return true;
		} else if (this.terms.elementAt(j) instanceof RisingEdge) {
			if (((RisingEdge)this.terms.elementAt(j)).getTermVariable().getTerm() == variable)
				return true;
		} else if (this.terms.elementAt(j) instanceof FallingEdge) {
			if (((FallingEdge)this.terms.elementAt(j)).getTermVariable().getTerm() == variable)
				return true;
		} else if (this.terms.elementAt(j) instanceof LevelTrigger) {
			if (((LevelTrigger)this.terms.elementAt(j)).getTermVariable().getTerm() == variable)
				return true;
		} else if (this.terms.elementAt(j) instanceof DistanceTrigger)
			if (((DistanceTrigger)this.terms.elementAt(j)).getTermVariable().getTerm() == variable)
				return true;
	}
	return false;
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#toConfigString()
     */
    public String toConfigString() {
	// Operator j follows term j, padded by single spaces. Example: two terms and one operator give
	// "t0 op0 t1".
	String configString = ""; 
	for (int j = 0; j < this.terms.size(); j++) {	
	    configString += ((Term)this.terms.elementAt(j)).toConfigString();
	    if (j < this.operators.size())
		configString += " " + ((Operator)this.operators.elementAt(j)).toConfigString() + " ";
	}
	return configString;
    }
    
    /*
     * (non-Javadoc)
     * @see at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression#toXMLString()
     */
    public String toXMLString() {
	// Same layout as toConfigString, built from each part's XML form.
	String configString = ""; 
	for (int j = 0; j < this.terms.size(); j++) {	
	    configString += ((Term)this.terms.elementAt(j)).toXMLString();
	    if (j < this.operators.size())
		configString += " " + ((Operator)this.operators.elementAt(j)).toXMLString() + " ";
	}
	return configString;	
    }
}
