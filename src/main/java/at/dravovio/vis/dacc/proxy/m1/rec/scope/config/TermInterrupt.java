/*
 * A leaf term of a trigger expression that points to an error or event interrupt. It prints as "E"
 * plus that interrupt's index inside the term's brackets, and uses the same text for debug, XML
 * and config output. validateTerm checks that the interrupt is still registered in the scope
 * configuration.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.vis.dacc.proxy.m1.rec.config.Term;
import at.dravovio.vis.dacc.rec.config.IConfig;

/**
 * Interrupts is a Term
 */
public class TermInterrupt extends Term {

	private ErrorEventInterrupt term = null;
	
	public TermInterrupt(ErrorEventInterrupt term) {
		this.term = term;
	}
	
	/**
	 * A config that is not an IScopeConfig fails. An ErrorInterrupt or EventInterrupt fails unless
	 * the config's interrupt list contains it, and a term of any other type passes.
	 */
	public boolean validateTerm(IConfig config) {
		if (config instanceof IScopeConfig) {
			IScopeConfig scopeConfig = (IScopeConfig) config;
			if (term instanceof ErrorInterrupt) {
				if (!(scopeConfig.getErrorEventInterrupts().getErrorEventInterrupts().contains(term))) {
					return false;
				}
			} else if (term instanceof EventInterrupt) {
				if (!(scopeConfig.getErrorEventInterrupts().getErrorEventInterrupts().contains(term))) {
					return false;
				} 
			}
		} else {
			return false;
		}
		return true;
	}

	public String paramString() {
		// For example an interrupt at index 2 prints as "E2", surrounded by whatever
		// printOpenBrackets and printCloseBrackets return.
		String out = printOpenBrackets();
		// TERMINALS
		out += "E" + term.getIndex();
		out += printCloseBrackets();
		return out;
	}

	public String toXMLString() {
		return paramString();
	}
	

	public String toConfigString() {
		return paramString();
	}
}
