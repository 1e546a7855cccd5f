package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.vis.dacc.GenericGroup;

/**
 * VhdPollingChangesMode combines a VhdPollingChangesObserver with a VhdItemIO for an M1 data source.
 */
public final class VhdPollingChangesMode extends CommunicationMode {
/*##########################################################################*/
// Constructors
/*##########################################################################*/
    /**
     * Creates a new VhdPollingChangesMode for the given M1 data source and group.
     *
     * @param m1Ds M1 data source.
     * @param genGroup generic group.
     */
    public VhdPollingChangesMode(M1DataSource m1Ds, GenericGroup genGroup) {
	// Each mode gets its own observer and its own VhdItemIO, bound to the given M1 data source.
	super(new VhdPollingChangesObserver(), new VhdItemIO(m1Ds));
    }
}
