/*
 * Turns trigger or event-processor text into an IExpression made of typed terms and operators.
 * Each create method has TokenParser split the text into parallel term and operator vectors using
 * its own operator set. buildExpression then walks both vectors, collapsing recognised token runs
 * into FallingEdge, RisingEdge, LevelTrigger or DistanceTrigger objects and turning the remaining
 * tokens into numbers, interrupts or configured variables. The pattern matchers accept the same
 * shapes that those trigger classes write in paramString, so a trigger's own text parses back into
 * that trigger.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TermInterrupt;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.util.Vector;

/**
 * A factory that parses expression imput and creates instances
 * of {@link at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression}
 */
public class ExpressionFactory
{
    /**
     * The logger instance
     */
    private Category logger = Category.getInstance(ExpressionFactory.class);
    /**
     * The valid trigger operators
     */
    public final static String[] validTriggerOperators = {">=", ">", "<=", "<", "!=", "==", "AND", "OR", "NOT", "+", "-", "*" };
    /**
     * The valid GUI trigger operators
     */
    public final static String[] validTriggerGUIOperators = {">=", ">", "<=", "<", "=="};
    /**
     * The valid operators for the event processor
     */
    public final static String[] validEventProcOperators = {"=", "+", "-", "*", ","};
    /**
     * The valid GUI logic operators
     */
    public final static String[] validLogicOperators = {"AND", "OR"};
    
    /**
     * Constructs an instance of the ExpressionFactory class
     */
    public ExpressionFactory() {
	super();
    }
    
    /**
     * Parses the trigger input and produces an
     * {@link at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression} object.
     * @param input the input string from the trigger field
     * @param config the configuration
     * @return the expression
     * @throws InstantiationException if the expression is invalid
     */
    public IExpression createTriggerExpression(String input, IConfig config) throws InstantiationException
    {
        // The trigger operator set includes comparisons, logic words and arithmetic; the parsed
        // result carries separate term and operator vectors that buildExpression consumes
        // together.
        M1DataRecorderExpression extendedExpression = TokenParser.parseExpression(input, validTriggerOperators);
        // buildExpression returns null, not an exception, when a plain term names no known
        // variable, so callers can receive null here.
        IExpression expression = this.buildExpression(extendedExpression, config);
        return expression;
    }
    
    /**
     * Parses the event processor input and produces an
     * {@link at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression} object.
     * @param input the input string from the event processor field
     * @param config the configuration
     * @return the expression
     * @throws InstantiationException if the expression is invalid
     */
    public IExpression createEventProcExpression(String input, IConfig config) throws InstantiationException 
    {
        // Same build path as triggers, but tokens are split on the event processor set, which has
        // "=" and "," and no comparison or logic operators, so edge, level and distance patterns
        // cannot match.
        M1DataRecorderExpression extendedExpression = TokenParser.parseExpression(input, validEventProcOperators);
        IExpression expression = this.buildExpression(extendedExpression, config);
        return expression;   
    }
    
    /**
     * Returns the shared static array itself; any change a caller makes to it also changes which
     * operators isLevelTrigger accepts.
     */
    public static String[] getValidTriggerGUIOperators()
    {
        return validTriggerGUIOperators;
    }
    
    public static String[] getValidLogicOperators()
    {
        return validLogicOperators;
    }
    
    /**
     * Creates an {@link at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression}
     * out of the extended VisExpression
     * @param extendedExpression the vis expression
     * @param config the configuration information
     * @return the created expression
     * @throws InstantiationException if the the expression contains an invalid term
     */
    private IExpression buildExpression(M1DataRecorderExpression extendedExpression, IConfig config) throws InstantiationException {
        // isOperator records whether the last step emitted an operator, so plain terms and
        // operators are taken in alternation while composite triggers reset it.
        boolean isOperator = false;
        IVariable variable = null;
        boolean isOld = false;
        AbstractEdge expressionEdge = null;
        LevelTrigger levelTrigger = null;
        DistanceTrigger distanceTrigger = null;
		Vector terms = extendedExpression.getTerms();
		Vector operators = extendedExpression.getOperators();
        Vector expressionTerms = new Vector();
        Vector expressionOperators = new Vector();
        int i = 0;
        int j = 0;
        // Each pass consumes exactly one of: a composite trigger (several terms and operators at
        // once), one operator, or one plain term; i indexes terms and j indexes operators
        // independently.
        while (i < terms.size()) {
            // An edge needs four terms and three operators from the current positions, e.g. tokens
            // "((S1_", "5)", "(S1", "5))" with ">=", "AND", "<" become one FallingEdge.
            if ((terms.size() > 3) && (i+3 < terms.size()) && (j+2 < operators.size())) {
                expressionEdge = null;
                expressionEdge = this.isEdge(operators, j, terms, i, config);
                if (expressionEdge != null) {
                    expressionTerms.addElement(expressionEdge);
                    i = i + 4;
                    j = j + 3;
                    isOperator = false;
                    continue;
                }
            }
            // A level trigger needs two terms and one operator, e.g. "S1 > 5" gives one
            // LevelTrigger and advances i by 2 and j by 1.
            if ((terms.size() > 1) && (i+1 < terms.size()) && (j < operators.size())) {
                levelTrigger = null;
                levelTrigger = this.isLevelTrigger(operators, j, terms, i, config);
                if (levelTrigger != null) {
                    expressionTerms.addElement(levelTrigger);
                    i = i + 2;
                    j++;
                    isOperator = false;
                    continue;
                }
            }
            // Tried after the level check; a distance trigger spans six terms and five operators,
            // matching the text DistanceTrigger.paramString writes.
            if ((terms.size() > 5) && (i+5 < terms.size()) && (j+4 < operators.size())) {
                // isDistanceTrigger
                distanceTrigger = null;
                distanceTrigger = this.isDistanceTrigger(operators, j, terms, i, config);
                if (distanceTrigger != null) {
                    expressionTerms.addElement(distanceTrigger);
                    i = i + 6;
                    j = j + 5;
                    isOperator = false;
                    continue;
                }
            }
            // When no composite matched and the previous step was a term, the next operator is
            // copied over without advancing i, so on the first pass an operator may be emitted
            // before term 0 if no pattern starts there.
            if (!isOperator && (j < operators.size())) {
                expressionOperators.add(operators.elementAt(j));
                j++;
                isOperator = true;
                continue;
            }
        // A trailing underscore marks the previous value; the token's last character is cut off in
        // the parsed vector itself, so later reads of this index see the shortened text.
        if (((String)terms.elementAt(i)).indexOf("_") > -1) {
        	terms.setElementAt(((String)terms.elementAt(i)).substring(0, ((String)terms.elementAt(i)).length()-1), i);
        	isOld = true;
        }	
        // Open brackets are counted as the index where the number's digits start in the raw token,
        // e.g. "((3)" gives 2; close brackets are the remaining length difference, 4 - 1 - 2 = 1.
        if (TokenParser.isNumber(deleteBrackets((String)terms.elementAt(i)))) {
            	TermNumber number = new TermNumber(deleteBrackets((String)terms.elementAt(i)));
            	//openBracket dedects the number of open braces
            	number.setOpenBracket(((String)terms.elementAt(i)).indexOf(number.toConfigString().substring(0, number.toConfigString().indexOf("."))));
                //closeBracket dedects the number of closed braces
            	number.setCloseBracket(((String)terms.elementAt(i)).length() - deleteBrackets((String)terms.elementAt(i)).length() - number.getOpenBracket());
            	expressionTerms.addElement(number);
            i++;
            isOperator = false;
            continue;
        }
        // Interrupt and SR0 lookups cast config to IScopeConfig. An interrupt term is written
        // E<n>; one that matches no interrupt falls through to the variable lookup.
        if (deleteBrackets((String)terms.elementAt(i)).trim().startsWith("E")) {
            ErrorEventInterrupt interrupt = ((IScopeConfig)config).getErrorEventInterrupts().getInterruptByName(deleteBrackets((String)terms.elementAt(i)));
            if (interrupt != null) {
            	expressionTerms.addElement(new TermInterrupt(interrupt));
            	i++;
            	isOperator = false;
            	continue;
            }
            
        }
        // The name SR0 resolves to the scope configuration's time reference instead of a keyed
        // variable.
        if (deleteBrackets((String)terms.elementAt(i)).equals("SR0"))
        {   	
        	variable = ((IScopeConfig)config).getTimeReference().getTimeReference();
        }	
        else
        {
       	variable = config.getVariables().getVariableByKey(deleteBrackets((String)terms.elementAt(i)));
        }
        // An unknown name aborts the whole build with null rather than skipping the term.
        if (variable != null) {
       	TermVariable termVariable = new TermVariable(variable);
            	//only a variable can be old
            if (isOld)
            {
            	// Only the variable path uses isOld; it is reset after each plain variable term.
            	termVariable.setOldValue(true);
            }
            //openBracket dedects the number of open braces
            termVariable.setOpenBracket(((String)terms.elementAt(i)).indexOf("S"));
            //closeBracket dedects the number of closed braces
            if (isOld)
            {
            	// For a previous-value variable one more character is subtracted from the
            	// close-bracket count than for a current-value variable.
            	termVariable.setCloseBracket(((String)terms.elementAt(i)).length() - variable.getVarName().length() - termVariable.getOpenBracket()-1);
            }
            else
            {
            	termVariable.setCloseBracket(((String)terms.elementAt(i)).length() - variable.getVarName().length() - termVariable.getOpenBracket());
            }
            expressionTerms.addElement(termVariable);
        } else return null;
        i++;
        isOperator = false;
        isOld = false;
        }
        return new ExpressionImpl(expressionTerms, expressionOperators);
    }
    
    /**
     * Matches a variable token, one GUI comparison operator and a number token, and returns null
     * when any part fails.
     */
    private LevelTrigger isLevelTrigger(Vector operators, int iO, Vector terms, int iT, IConfig config) {
        String[] tGOp = ExpressionFactory.validTriggerGUIOperators;
        Operator operator = null;
        // Tokens are checked raw here, so a variable token with a leading bracket does not start
        // with "S" and is not taken as a level trigger.
        if (((String)terms.elementAt(iT)).startsWith("S") && TokenParser.isNumber(((String)terms.elementAt(iT+1))))
        {
            for (int i = 0; i < tGOp.length; i++)
            {
                if (((Operator)operators.elementAt(iO)).operator.equals(tGOp[i]))
                {
                    // LevelTrigger gefunden
                    IVariable variable = config.getVariables().getVariableByKey(((String)terms.elementAt(iT)));
                    try {
                        // A fresh Operator is built from the parsed one's text; if that fails the
                        // error is logged and the method ends up returning null.
                        operator = new Operator(((Operator)operators.elementAt(iO)).paramString());
                    }
                    catch (InstantiationException ie) {
                        String message = "ExpressionFactory.isLevelTrigger: Could not instantiate operator! Cause: " + ie.getMessage();
                        this.logger.error(message);
                    }
                    if (variable != null && operator != null) {
                        TermNumber number = null;
                        try {
                            number = new TermNumber(((String)terms.elementAt(iT+1)));
                        }catch (InstantiationException NFe) {
                            return null;
                        }
                        LevelTrigger levelTrigger = new LevelTrigger(new TermVariable(variable), operator, number);
                        return levelTrigger;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Falling edge is "x_ >= L AND x < L" (operators ">=", "AND", "<"); rising edge is "x_ <= L
     * AND x > L" (operators "<=", "AND", ">"). The first token must end with "_", and the level
     * comes from the second token; the fourth is only checked to be numeric.
     */
    private AbstractEdge isEdge(
        Vector operators,
        int iO,
        Vector terms,
        int iT,
        IConfig config) {
        IVariable variable = null;
        TermNumber number = null;
        if (
            ((Operator)operators.elementAt(iO))
		.operator
		.equals(">="))
        {
		if (
		    ((Operator)operators.elementAt(iO + 1)).operator.equals(
		        "AND")
		        && ((Operator)operators.elementAt(iO + 2)).operator.equals(
		            "<"))
		if ( ((String) terms.elementAt(iT)).endsWith("_") && TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+1))))
                   && TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+3)))) )
                    {
                        // FallingEdge
                        variable =
                            config.getVariables().getVariableByKey(((String)terms.elementAt(iT+2)).substring(1));
						// The variable key was taken from the third token minus its first
						// character, which strips the single opening bracket of "(S1".
						if (variable != null) {
                            try {
                                number= new TermNumber((deleteBrackets((String)terms.elementAt(iT+1))));
                            }
                            catch (InstantiationException NFe) {
                                return null;
                            }
                            FallingEdge new_name = new FallingEdge(new TermVariable(variable), number);
                            return new_name;
                        } 
            }
        }
        else if (
            ((Operator)operators.elementAt(iO))
                .operator
                .equals("<="))
        {
            if (
                ((Operator)operators.elementAt(iO + 1)).operator.equals(
                    "AND")
                    && ((Operator)operators.elementAt(iO + 2)).operator.equals(
                        ">"))
            if ( ((String) terms.elementAt(iT)).endsWith("_") && TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+1))))
            && TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+3)))) )
                    {
                        // RisingEdge
                        variable =
                            config.getVariables().getVariableByKey(((String)terms.elementAt(iT+2)).substring(1));
                            if (variable != null)
                            {
                                try {
                                    number = new TermNumber((deleteBrackets((String)terms.elementAt(iT+1))));
                                }
                                catch (InstantiationException NFe) {
                                    return null;
                                }
                            RisingEdge new_name = new RisingEdge(new TermVariable(variable), number);
                            return new_name;
                        }
            }
        }
        return null;
    }

    /**
     * Matches "((x - x_ > d) OR (x - x_ < -d))": operators "-", ">", "OR", "-", "<", tokens two
     * and five ending in "_", tokens three and six numeric; only token three supplies the
     * distance.
     */
    private DistanceTrigger isDistanceTrigger(Vector operators, int iO, Vector terms, int iT, IConfig config) {
        IVariable variable;
        TermNumber number;
        if (
            ((Operator)operators.elementAt(iO)).operator.equals("-"))
        {
            if (
                ((Operator)operators.elementAt(iO + 1)).operator.equals(">")
			&& ((Operator)operators.elementAt(iO + 2)).operator.equals("OR"))
		{
		    if (
			((Operator)operators.elementAt(iO + 3)).operator.equals("-")
		    && ((Operator)operators.elementAt(iO + 4)).operator.equals("<"))
		    {
		        // Distancetrigger gefunden
                if (((String)terms.elementAt(iT+1)).endsWith("_") && ((String)terms.elementAt(iT+4)).endsWith("_")
				&& TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+2)))) && TokenParser.isNumber(deleteBrackets(((String)terms.elementAt(iT+5)))))
		        {
		            // The observed variable comes from the first token with its brackets removed.
		            variable = config.getVariables().getVariableByKey(deleteBrackets((String)terms.elementAt(iT)));
		            {
		                if (variable != null) {
		                    try {
                                number = new TermNumber((deleteBrackets((String)terms.elementAt(iT+2))));
                            }
                            catch (InstantiationException NFe) {
                                return null;
                            }
                            DistanceTrigger distanceTrigger = null;
                            try {
                                // A distance of zero or less makes DistanceTrigger throw, so such
                                // input yields no distance trigger.
                                distanceTrigger = new DistanceTrigger(new TermVariable(variable), number);
                            }
                            catch (InvalidDistanceException ide) {
                                return null;
                            }
                            return distanceTrigger;
		                }
                    } 
		        }
		    }
		}
        }
        return null;
    }

    /**
     * Strips every leading "(" and trailing ")" in turn, so "((S1))" becomes "S1" and unbalanced
     * "((3)" becomes "3"; an empty string is returned unchanged.
     */
    private String deleteBrackets(String string)
    {
        String outString = string;
        while(outString.startsWith("(") || outString.endsWith(")"))
        {
            if(outString.endsWith(")") )
                outString = outString.substring(0,outString.length()-1);
            if(outString.startsWith("("))
                outString = outString.substring(1);
        }
        return outString;
    }
}
