package at.dravovio.vis.dacc.rec.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class holds all Variables of the configuration
 *
 */
public class VariablesContainer implements IVariables {
	//	attribut-variables
	private IConfig config = null;
	private Vector recordVariables = null;
	private Vector workVariables = null;
	/**
	 * Written as the xchannelindex attribute of the variables element.
	 */
	private int xChannelIntex = 0;
	/**
	 * Offsets at which renumbering starts for work and for record variables.
	 */
	private int reservedWorkVars = 0;
	private int reservedRecordVars = 0;

	// Attribute: logger
	private static Category logger = Category.getInstance(VariablesContainer.class);
	// constructors
	/**
	 * Constructor of VariablesContainer.
	 *
	 * @param  config
	 */
	public VariablesContainer(IConfig config) {
		this.config = config;
		recordVariables = new Vector();
		workVariables = new Vector();
	}

	/**
	 * Constructor of VariablesContainer.
	 *
	 * @param  config
	 * @param  reservedWorkVars
	 * @param  reservedRecordVars
	 */
	public VariablesContainer(IConfig config, int reservedWorkVars, int reservedRecordVars) {
		this.config = config;
		recordVariables = new Vector();
		workVariables = new Vector();
		this.reservedWorkVars = reservedWorkVars;
		this.reservedRecordVars = reservedRecordVars;
	}

	/**
	 * Sets the XChannel index.
	 *
	 * @param  xChannelIntex
	 */
	public void setXChannelIndex(int xChannelIntex) {
		this.xChannelIntex = xChannelIntex;
	}

	/**
	 * Returns the XChannel index.
	 *
	 * @return
	 */
	public int getXChannelIndex() {
		return xChannelIntex;
	}

	/**
	 * Adds an RecordVariable.
	 *
	 * @param  variable
	 */
	public void addRecordVariable(IVariable variable) {
		if (variable == null)
			return;
		if (!contains(variable)) {
			// Only an active variable with an unset index gets one chosen; an inactive variable
			// keeps -1.
			if (variable.getIndex() == -1 && variable.isActivated())
				variable.setIndex(getAppropriateIndex(variable));
			recordVariables.addElement(variable);
			// Renumbers everything, so the index set just above is replaced by the list position.
			recalculateIndices();
			// The container's config is given to the variable only when it is actually added.
			variable.setConfig(config);
		}
		else {
			String message = "VariablesContainer.addRecordVariable: RecordVariable '" + variable.getVarName() + "' exists already!";
			logger.warn(message);
		}
	}

	/**
	 * Returns all RecordVariables.
	 *
	 * @return
	 */
	public Vector getRecordVariables() {
		// The live list is returned; adding to it directly skips the duplicate check and the
		// renumbering.
		return recordVariables;
	}

	/**
	 * Returns all RecordVariables as an array.
	 *
	 * @return
	 */
	public IVariable[] getRecordVariableArr() {
		int firstIndex = 0;
		Object[] recVars = getRecordVariables().toArray();
		int len = recVars.length;
		IVariable[] returnVariables = new IVariable[len];
		// The array is new, so changing it does not change the list, but it holds the same
		// variable objects.
		System.arraycopy(recVars, firstIndex, returnVariables, firstIndex, len);
		return returnVariables;
	}

	/**
	 * Returns all active RecordVariables.
	 *
	 * @return
	 */
	public IVariable[] getActiveRecordVariableArr() {
		// Sized from the active count and filled in list order; activation must not change between
		// the count and the fill.
		int len = getNumberOfActiveRecordVariables();
		IVariable[] returnVariables = new IVariable[len];
		for (int i = 0, j = 0; i < getRecordVariables().size(); i++) {
			if (((IVariable)getRecordVariables().elementAt(i)).isActivated()) {
				returnVariables[j] = (IVariable)getRecordVariables().elementAt(i);
				j++;
			}
		}
		return returnVariables;
	}

	/**
	 * Returns the number of active record variables.
	 *
	 * @return
	 */
	public int getNumberOfActiveRecordVariables() {
		int anz = 0;
		for (int i = 0; i < recordVariables.size(); i++) {
			if (((IVariable)recordVariables.elementAt(i)).isActivated()) {
				anz++;
			}
		}
		return anz;
	}

	/**
	 * Removes the defined RecordVariable.
	 *
	 * @param  variable
	 * @param  usingConfig
	 * @throws VariableInUseException
	 */
	public void removeRecordVariable(IVariable variable, IConfig usingConfig) throws VariableInUseException {

		if (variable == null)
			return;
		// The check comes first so an in-use variable stays in the list and keeps its index.
		if (usingConfig.isVariableInUse(variable)) {
			String message = "VariablesContainer.removeRecordVariable: '" + variable.getVarName() + "' is used!";
			logger.warn(message);
			throw new VariableInUseException(message);
		}
		recordVariables.removeElement(variable);
		recalculateIndices();
	}

	/**
	 * Removes all defined RecordVariables.
	 *
	 * @param  usingConfig
	 * @throws VariableInUseException
	 */
	public void removeAllRecordVariables(IConfig usingConfig) throws VariableInUseException {
		// All variables are checked before any is removed, so one in-use variable leaves the whole
		// list untouched.
		for (int i = 0; i < recordVariables.size(); i++) {
			if (usingConfig.isVariableInUse((IVariable)recordVariables.elementAt(i))) {
				String message = "VariablesContainer.removeAllRecordVariables: '" + ((IVariable)recordVariables.elementAt(i)).getVarName() + "' is in use!";
				logger.warn(message);
				throw new VariableInUseException(message);
			}
		}
		recordVariables.removeAllElements();
	}

	/**
	 * Adds an WorkVariable.
	 *
	 * @param  variable
	 */
	public void addWorkVariable(IVariable variable) {
		if (variable == null)
			return;
		if (!contains(variable)) {
			if (variable.getIndex() == -1 && variable.isActivated())
				variable.setIndex(getAppropriateIndex(variable));
			// No renumbering happens here, so a new work variable keeps the index it had or was
			// given above.
			workVariables.addElement(variable);
		}
		else {
			String message = "VariablesContainer.addWorkVariable: WorkVariable '" + variable.getVarName() + "' exists already!";
			logger.warn(message);
		}
	}

	/**
	 * Removes the defined WorkVariable.
	 *
	 * @param  variable
	 * @param  usingConfig
	 * @throws VariableInUseException
	 */
	public void removeWorkVariable(IVariable variable, IConfig usingConfig) throws VariableInUseException {
		if (variable == null)
			return;
		if (usingConfig.isVariableInUse(variable)) {
			String message = "VariablesContainer.removeWorkVariable: '" + variable.getVarName() + "' is in use!";
			logger.warn(message);
			throw new VariableInUseException(message);
		}
		workVariables.removeElement(variable);
		recalculateIndices();
	}

	/**
	 * Removes all defined WorkVariables.
	 *
	 * @param  usingConfig
	 * @throws VariableInUseException
	 */
	public void removeAllWorkVariables(IConfig usingConfig) throws VariableInUseException{
		for (int i = 0; i < workVariables.size(); i++) {
			if (usingConfig.isVariableInUse((IVariable)workVariables.elementAt(i))) {
				String message = "VariablesContainer.removeAllWorkVariables: '" + ((IVariable)workVariables.elementAt(i)).getVarName() + "' is in use!";
				logger.warn(message);
				throw new VariableInUseException(message);
			}
		}
		workVariables.removeAllElements();
	}

	/**
	 * Returns all WorkVariables.
	 *
	 * @return
	 */
	public Vector getWorkVariables() {
		return workVariables;
	}

	/**
	 * Returns all WorkVariables
	 * @return
	 */
	public IVariable[] getWorkVariableArr() {
		int firstIndex = 0;
		Object[] workVars = getWorkVariables().toArray();
		int len = workVars.length;
		IVariable[] returnVariables = new IVariable[len];
		System.arraycopy(workVars, firstIndex, returnVariables, firstIndex, len);
		return returnVariables;
	}

	/**
	 * Returns all active WorkVariables.
	 *
	 * @return
	 */
	public IVariable[] getActiveWorkVariableArr() {
		int len = getNumberOfActiveWorkVariables();
		IVariable[] returnVariables = new IVariable[len];
		for (int i = 0, j = 0; i < getWorkVariables().size(); i++) {
			if (((IVariable)getWorkVariables().elementAt(i)).isActivated()) {
				returnVariables[j] = (IVariable)getWorkVariables().elementAt(i);
				j++;
			}
		}
		return returnVariables;
	}

	/**
	 * Returns the number of active work variables.
	 *
	 * @return
	 */
	public int getNumberOfActiveWorkVariables() {
		int anz = 0;
		for (int i = 0; i < workVariables.size(); i++) {
			if (((IVariable)workVariables.elementAt(i)).isActivated()) {
				anz++;
			}
		}
		return anz;
	}

	/**
	 * Returns an array of all active variables as String objects.
	 *
	 * @return
	 */
	public String[] getAllActiveVariableNames() {
		// Record names come first, then work names, each in list order.
		IVariable[] workVars = getWorkVariableArr();
		IVariable[] recVars = getRecordVariableArr();
		Vector allNames = new Vector();
		String varName = null;
		for (int i = 0; i < recVars.length; i++) {
			if (recVars[i].isActivated()) {
				varName = recVars[i].getVarName();
				allNames.add(varName);
			}
		}
		for (int i = 0; i < workVars.length; i++) {
			if (workVars[i].isActivated()) {
				varName = workVars[i].getVarName();
				allNames.add(varName);
			}
		}
		String[] returnStringArray = new String[allNames.size()];
		for (int i = 0; i < returnStringArray.length; i++) {
			returnStringArray[i] = (String)allNames.elementAt(i);
		}
		return returnStringArray;
	}

	/**
	 * Returns an array of all active variables as String objects. The long name
	 * is <code>varName " - " typeExtension</code>.
	 *
	 * @return
	 */
	public String[] getAllActiveVariableLongNames() {
		IVariable[] workVars = getWorkVariableArr();
		IVariable[] recVars = getRecordVariableArr();
		Vector allNames = new Vector();
		String var = null;
		for (int i = 0; i < recVars.length; i++) {
			if (recVars[i].isActivated()) {
				var = recVars[i].getVarName();
				allNames.add(var + " - " + recVars[i].getTypeExtension());
			}
		}
		for (int i = 0; i < workVars.length; i++) {
			if (workVars[i].isActivated()) {
				var = workVars[i].getVarName();
				allNames.add(var + " - " + workVars[i].getTypeExtension());
			}
		}
		String[] returnStringArray = new String[allNames.size()];
		for (int i = 0; i < returnStringArray.length; i++) {
			returnStringArray[i] = (String)allNames.elementAt(i);
		}
		return returnStringArray;
	}

	/**
	 * Returns the variable by the defined name.<br>
	 * A variable matches if its name equals the part before the first blank
	 * and the defined name ends with its type extension, e.g. the long name
	 * " varName - typeExtension ". Record variables also match by their
	 * source name.
	 *
	 * @param  name
	 * @return
	 */
	public IVariable getVariableByName(String name) {
		IVariable var = null;
		String varName = null;

		// Only the text before the first blank is the name. The whole string must still end with
		// the type extension.
		if (name.indexOf(' ') > -1) {
			// Name is the long Name " VarName - Typ "
			varName = name.substring(0, name.indexOf(' '));
		}
		else
			// Name is the short name " VarName "
			varName = name;

		// Search first in the RecordVariables;
		IVariable tmpVar = null;
		for (int i = 0; i < recordVariables.size(); i++) {
			tmpVar = (IVariable)recordVariables.elementAt(i);
			// The long name "Temp - REAL" matches varName "Temp" with extension "REAL". Record
			// variables are searched first, so they win over work variables of the same name.
			if (tmpVar.getVarName().equals(varName) && name.endsWith(tmpVar.getTypeExtension())) {
				return tmpVar;
			}
			else if ((tmpVar.getSourceName().equals(name))) {
				return tmpVar;
			}
		}
		// Search then in the WorkVariables;
		for (int i = 0; i < workVariables.size(); i++) {
			tmpVar = (IVariable)workVariables.elementAt(i);
			if (tmpVar.getVarName().equals(varName) && name.endsWith(tmpVar.getTypeExtension())) {
				return tmpVar;
			}
		}
		// return null - not found
		return var;
	}

	/**
	 * Returns the variable by its key, which is the token followed by the
	 * index digits.
	 *
	 * @param  name
	 * @return
	 */
	public IVariable getVariableByKey(String name) {
		String token = null;
		String strIndex = null;
		int index = -1;
		IVariable tmpVar = null;

		boolean digitFound = true;
		// Scans back over trailing digits. The key must be non-empty and contain a non-digit, or
		// charAt(-1) throws. For example, "AB12" gives token "AB" and index 12.
		int digitPos = name.length() - 1;
		while (digitFound) {
			try {
				Integer.valueOf(String.valueOf(name.charAt(digitPos)));
				digitPos--;
			}
			catch (NumberFormatException nfe) {
				digitFound = false;
			}
		}
		// The key has no trailing digit, so there is no index to look up.
		if (digitPos >= name.length() - 1)
			return null;
		token = name.substring(0, digitPos +1);
		try {
			// An index too long for int throws here, and the lookup yields null.
			index = Integer.valueOf(name.substring(digitPos +1)).intValue();

			// Search first in the RecordVariables;
			tmpVar = null;
			for (int i = 0; i < recordVariables.size(); i++) {
				tmpVar = (IVariable)recordVariables.elementAt(i);
				if ((tmpVar.getIndex() == index && tmpVar.getToken().equals(token))) {
					return tmpVar;
				}
			}
			// Search then in the WorkVariables;
			for (int i = 0; i < workVariables.size(); i++) {
				tmpVar = (IVariable)workVariables.elementAt(i);
				if ((tmpVar.getIndex() == index && tmpVar.getToken().equals(token))) {
					return tmpVar;
				}
			}
			// return null - not found
			return null;
		}
		catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * Returns true if the target variable already exists.
	 *
	 * @param  newVar
	 * @return
	 */
	public boolean contains(IVariable newVar) {
		// Names are compared only within the matching list. IWorkVariable is tested first, and a
		// variable of neither kind is never found.
		if (newVar instanceof IWorkVariable) {
			for (int i = 0; i < workVariables.size(); i++) {
				if (((IVariable)workVariables.elementAt(i)).getVarName().equals(newVar.getVarName())) {
					return true;
				}
			}
		}
		else if (newVar instanceof IRecordVariable) {
			for (int i = 0; i < recordVariables.size(); i++) {
				if (((IVariable)recordVariables.elementAt(i)).getVarName().equals(newVar.getVarName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the appropriate index for the new variable.
	 *
	 * @param  newVar
	 * @return
	 */
	public int getAppropriateIndex(IVariable newVar) {
		// Work indices start at 0 and record indices at 1, so with three active record variables a
		// new one gets 4. An index already taken by a listed variable also falls back to this next
		// number.
		if (newVar instanceof IWorkVariable) {
			// search if index exists
			if (newVar.getIndex() == -1)
				return getNumberOfActiveWorkVariables();
			for (int i = 0; i < workVariables.size(); i++) {
				if (((IVariable)workVariables.elementAt(i)).getIndex() == newVar.getIndex()) {
					return getNumberOfActiveWorkVariables();
				}
			}
		}
		else {
			if (newVar.getIndex() < 1)
				return getNumberOfActiveRecordVariables() +1;
			for (int i = 0; i < recordVariables.size(); i++) {
				if (((IVariable)recordVariables.elementAt(i)).getIndex() == newVar.getIndex()) {
					return getNumberOfActiveRecordVariables() +1;
				}
			}
		}
		return newVar.getIndex();
	}

	/**
	 * Returns a true if the defined Variable don't know the New Name.
	 *
	 * @return
	 */
	public boolean canChangeName(IVariable var, String newName) {
		// The variable's own name counts too, so renaming it to its current name returns false.
		if (var instanceof IWorkVariable) {
			for (int i = 0; i < workVariables.size(); i++) {
				if (((IVariable)workVariables.elementAt(i)).getVarName().equals(newName)) {
					return false;
				}
			}
		}
		else if (var instanceof IRecordVariable) {
			for (int i = 0; i < recordVariables.size(); i++) {
				if (((IVariable)recordVariables.elementAt(i)).getVarName().equals(newName)) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Numbers active variables in list order, starting at the reserved offset. For example,
	 * reservedRecordVars 2 and three active record variables give indices 2, 3, 4. Inactive
	 * variables keep their old index.
	 */
	public void recalculateIndices() {
		// recalc indices of work variables
		int actIndex = reservedWorkVars;
		for (int i = 0; i < workVariables.size(); i++) {
			if (((IVariable)workVariables.elementAt(i)).isActivated()) {
				((IVariable)workVariables.elementAt(i)).setIndex(actIndex);
				actIndex++;
			}
		}
		// recalc indices of record variables
		actIndex = reservedRecordVars;
		for (int i = 0; i < recordVariables.size(); i++) {
			if (((IVariable)recordVariables.elementAt(i)).isActivated()) {
				((IVariable)recordVariables.elementAt(i)).setIndex(actIndex);
				actIndex++;
			}
		}
	}

	/**
	 * Returns the number of reserved record vars.
	 *
	 * @return
	 */
	public int getReservedRecordVars() {
		return reservedRecordVars;
	}

	/**
	 * Sets the number of reserved record vars.
	 *
	 * @param  i
	 */
	public void setReservedRecordVars(int i) {
		reservedRecordVars = i;
	}

	/**
	 * Returns the number of reserved work vars.
	 *
	 * @return
	 */
	public int getReservedWorkVars() {
		return reservedWorkVars;
	}

	/**
	 * Sets the number of reserved work vars.
	 *
	 * @param  i
	 */
	public void setReservedWorkVars(int i) {
		reservedWorkVars = i;
	}

	/**
	 * Returns the config string for this instance, made of the config strings
	 * of all active variables, each followed by "; ".
	 *
	 * @return
	 */
	public String toConfigString() {

		String str = "";
		IVariable rVar = null;
		IVariable wVar = null;

		// Record Variable
		for (Enumeration e = recordVariables.elements(); e.hasMoreElements(); ) {
			rVar = (IVariable)e.nextElement();
			if (rVar.isActivated())
				str += rVar.toConfigString() + "; ";
		}

		// Work Variable
		if (workVariables.size() > 0) {
			for (Enumeration e = workVariables.elements(); e.hasMoreElements(); ) {
				wVar = (IVariable)e.nextElement();
				if (wVar.isActivated())
					str += wVar.toConfigString() + "; ";
			}
		}
		return str;

	}

	public String paramString() {
		String str = "";
		IVariable rVar = null;
		IVariable wVar = null;

		// Record Variable
		for (Enumeration e = recordVariables.elements(); e.hasMoreElements(); ) {
			rVar = (IVariable)e.nextElement();
			str += rVar.paramString();
		}

		// Work Variable
		if (workVariables.size() > 0) {
			for (Enumeration e = workVariables.elements(); e.hasMoreElements(); ) {
				wVar = (IVariable)e.nextElement();
				str += wVar.paramString();
			}
		}
		return str;
	}

	public void appendXMLConfig(StringBuffer buf, int tabCount) {
		IVariable rVar = null;
		IVariable wVar = null;
		XMLHelper.appendTabs(buf, tabCount);
		buf.append("<variables xchannelindex=\"" + xChannelIntex + "\" >\n");
		// Record Variable
		for (Enumeration e = recordVariables.elements(); e.hasMoreElements(); ) {
			rVar = (IVariable)e.nextElement();
			rVar.appendXMLConfig(buf, tabCount +1);
		}
		// Work Variable
		if (workVariables.size() > 0) {
			for (Enumeration e = workVariables.elements(); e.hasMoreElements(); ) {
				wVar = (IVariable)e.nextElement();
				wVar.appendXMLConfig(buf, tabCount +1);
			}
		}
		XMLHelper.appendTabs(buf, tabCount);
		buf.append("</variables>\n");
	}
}
