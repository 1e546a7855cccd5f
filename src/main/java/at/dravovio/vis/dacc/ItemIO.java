/*
 * Contract for moving values between items and their source: per-item setup, single and indexed
 * reads and writes, whole-array reads and writes, and batch operations over Vectors of items.
 * LocalMode supplies LocalItemIO as one implementation.
 */
package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

import java.util.Vector;

public  interface ItemIO {

    public abstract void initItem(GenericItem item) throws ItemException;

    public abstract void write(GenericItem item, Value val) throws CommunicationException, ItemException;

    public abstract void write(GenericItem item, Value val, int index) throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException;

    public abstract void writeValues(GenericItem item, Value values[]) throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException;

    public abstract Value read(GenericItem item) throws CommunicationException, ItemException;

    public abstract Value read(GenericItem item, int index) throws CommunicationException, ItemException, ArrayIndexOutOfBoundsException;

    public abstract Value[] readArray(GenericItem item) throws CommunicationException, ItemException;
    
    /**
     * Batch forms take a Vector of items; LocalItemIO returns null from both.
     */
    public abstract Vector read(Vector items) throws CommunicationException;
    
    public abstract Vector write(Vector items) throws CommunicationException;

}
