package at.dravovio.vis.dacc;

/**
 * Enumeration of all possible group states.
 */
public class GroupState {
    
    /**
     * These three are the only instances, because the constructor is private.
     */
    public static final GroupState DEACTIVE = new GroupState("DEACTIVE");
    public static final GroupState ACTIVE = new GroupState("ACTIVE");
    public static final GroupState ERROR = new GroupState("ERROR");
    
    private String stateDescription;
    
    private GroupState(String stateDescription) {
        this.stateDescription = stateDescription;
    }

	/**
	 * Indicates whether some other Object is "equal to" this one.
	 *
	 * @param o The reference object with which to compare.
	 * @return true if this object is the same as the obj argument; false
     *         otherwise
	 */
    public boolean equals(Object o) {
        // Equality is by description string, and null gives false here.
        if (o instanceof GroupState) {
            return (equals((GroupState)o));
        }
        
        return false;
    }
	
    /**
     * Indicates whether some other GroupState is "equal to" this one.
     *
     * @param gs The reference GroupState object with which to compare.
     * @return true if this GroupState is the same as the gs argument; false 
     *         otherwise.
     */
    public boolean equals(GroupState gs) {
        // gs must not be null; a null here throws NullPointerException.
        return gs.stateDescription.equals(stateDescription);
    }
    
    public String toString() {
        return this.stateDescription;
    }
}
