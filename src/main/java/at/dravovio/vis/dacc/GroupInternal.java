/*
 * Declares the extra calls made on a group beyond Group: its Mode, quality reset, state and update
 * flags, event firing and disposal.
 */
package at.dravovio.vis.dacc;

/**
 * Internal helper interface of virtual group.
 */
public interface GroupInternal {
    Mode getMode();
    void resetQuality();    
    void setState(GroupState groupState);
    void setStateChanged(boolean changed);
    boolean hasStateChanged();
    void setGroupUpdated(boolean updated);
    boolean hasGroupUpdated();
    void fireEvents();        
    void dispose();
}
