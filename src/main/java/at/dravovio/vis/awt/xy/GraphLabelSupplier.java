package at.dravovio.vis.awt.xy;

import java.awt.Dimension;
import java.util.Vector;

/**
 * skeleton for calculating the plot height of the labels, new
 * one for every diagram panne
 */
public class GraphLabelSupplier
{
	/**
	 * Initial capacity of 100; the Vector grows beyond that.
	 */
	private Vector graphLabels = new Vector(100); // container of labels
    
    /** constructor */
    public GraphLabelSupplier()
    {
    	// create only an empty GraphLabelSupplier
    }
    
    /** returns Component for given index */
    public GraphLabel getGraphLabel(int pPos)
    {
    	GraphLabel myLabel;
        // An index out of range yields null instead of an exception.
        try
        {
            myLabel = (GraphLabel) this.graphLabels.elementAt(pPos);
        }
        catch(Exception e)
        {
            myLabel = null;
        }
    	return myLabel;
    }

    /** adds GraphLabel to this GraphLabelSupplier */
    public void addGraphLabel(GraphLabel pLabel)
    {
    	// just add supplied GraphLabel
    	this.graphLabels.addElement(pLabel);
    }

    /** removes GraphLabel from this GraphLabelSupplier */
    public void removeGraphLabel(GraphLabel pLabel)
    {
    	// just remove old GraphLabel from vector
    	this.graphLabels.removeElement(pLabel);
    }

    /**
     * returns size of graphLabel
     */
    public Dimension getGraphLabelDimension(int pPos)
    {
        GraphLabel myLabel;
        try {
            myLabel = (GraphLabel) this.graphLabels.elementAt(pPos);
        } catch (Exception e) {
            // An index out of range yields null.
            return null;
        }
        return myLabel.getPreferredSize();
    }

	public Dimension getMaxGraphLabelDimension()
	{
		Dimension myMaxSize = new Dimension();
		GraphLabel myLabel;

		// Width and height are maximised separately, so the result may pair one label's width with
		// another's height. With no labels it is 0x0.
		for (int i=0; i<this.graphLabels.size(); i++)
		{
			 myLabel = (GraphLabel) this.graphLabels.elementAt(i);
			 if (myLabel.getPreferredSize().width > myMaxSize.width) myMaxSize.width = myLabel.getPreferredSize().width;
			 if (myLabel.getPreferredSize().height > myMaxSize.height) myMaxSize.height = myLabel.getPreferredSize().height;
		}
		return myMaxSize;
	}

    public int countGraphLabels()
    {
    	return this.graphLabels.size();
    }
}
