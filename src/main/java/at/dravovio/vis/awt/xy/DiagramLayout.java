/*
 * Places diagram parts in five regions: components are stacked top to bottom in the north and
 * south bands, placed side by side in the east and west bands, and all laid over each other to
 * fill the center. layoutContainer first enlarges the container to the minimum size. It then sizes
 * the four side bands from their visible components' minimum sizes, gives the center what remains,
 * derives each band's origin, and calls the private doLayout to set the bounds. The region
 * rectangles stay in fields, so the get...Rect methods report the last layout and are all zero
 * before the first one. Size queries and layout run under the AWT tree lock.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
*This LayoutManager is used internally by the diagram component.
*<br>It will take care of the management of the four diagram axis.
*<br>Do not use LayoutManager with the diagram if you don't know what to do with it!
*/
public class DiagramLayout implements LayoutManager2
	{		
	/**
	*Constraints for adding a component to the layout:
	*north,south,west,east or center.
	*/
	public static final String EAST 	=	"east";
	public static final String SOUTH 	=	"south";
	public static final String NORTH	=	"north";
	public static final String WEST	=	"west";
	public static final String CENTER	=	"center";
	
	/**
	 * Center limits: the layout asks for no less than 70x50 in the middle, prefers 600x400, and
	 * lets the center grow without bound.
	 */
	private static final Dimension MAXIMUM_CENTER_SIZE 	= new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
	private static final Dimension MINIMUM_CENTER_SIZE 	= new Dimension(70,50);
	private static final Dimension PREFERRED_CENTER_SIZE 	= new Dimension(600,400);

	/**
	 * Each region has a component list plus a location and size filled in by layoutContainer;
	 * doLayout and the get...Rect methods read these sizes.
	 */
	private ArrayList northComponents 	= new ArrayList();
	private Point northLocation 		= new Point(0,0);
	private Dimension northSize 		= new Dimension(0,0);
	
	private ArrayList eastComponents 	= new ArrayList();
	private Point eastLocation 		= new Point(0,0);
	private Dimension eastSize 		= new Dimension(0,0);
	
	private ArrayList southComponents 	= new ArrayList();
	private Point southLocation 		= new Point(0,0);
	private Dimension southSize 		= new Dimension(0,0);
	
	private ArrayList westComponents 	= new ArrayList();
	private Point westLocation 		= new Point(0,0);
	private Dimension westSize 		= new Dimension(0,0);

	private ArrayList centerComponents 	= new ArrayList();
	private Point centerLocation 		= new Point(0,0);
	private Dimension centerSize 		= new Dimension(0,0);
	
	
	//not used by this layout manager
	public void addLayoutComponent(
	String name, 
	Component comp){}
	
	/**
	*Adds a component to the layout. You can set the given constraints to 
	*"north","south","west","east" or "center".
	*/
	public void addLayoutComponent(
	Component comp, 
	Object constraints)
		{
		synchronized (comp.getTreeLock()) 
			{
			// Null, non-String and unrecognized constraints all put the component in the center.
			if(constraints == null || !(constraints instanceof String))
				{
				centerComponents.add(comp); return;
			}
			// Lowercased so that "North" or "NORTH" match the lower-case constants.
			String position = ((String)constraints).toLowerCase();
			
			//set correct list
			if(position.equals(NORTH))
				{
				northComponents.add(comp); 
			}
			else if(position.equals(EAST))
				{
				eastComponents.add(comp);  
			}
			else if(position.equals(SOUTH))
				{
				southComponents.add(comp); 
			}
			else if(position.equals(WEST))
				{
				westComponents.add(comp);  
			}
			else
				{
				centerComponents.add(comp);
			}
		}
	}
	
   	/**
   	 * Removes the specified component from the layout. This method is called
   	 * when a component is being removed from the Container container.
   	 */
   	public void removeLayoutComponent(
	Component comp)
		{
		synchronized (comp.getTreeLock()) 
			{
			// Trying all five lists covers whichever region the component was added to; each
			// remove call drops one occurrence per list.
			northComponents.remove(comp);
			eastComponents.remove(comp);
			southComponents.remove(comp);
			westComponents.remove(comp);
			centerComponents.remove(comp);
		}
	}

   	/**
   	 * Adds both the width and height of every visible side component plus the 600x400 center, e.g.
   	 * a 100x20 north component and a 30x200 west component give 730x620.
   	 */
   	public Dimension preferredLayoutSize(Container target) 
   		{
   		synchronized (target.getTreeLock()) 
   			{
   			Dimension dim = new Dimension(0, 0);
   			Dimension temp = null;
   			
   			//north
   			temp = getPreferredSizeSum(northComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;	
   			   			
   			//east
   			temp = getPreferredSizeSum(eastComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;	
   			   			
   			//south
   			temp = getPreferredSizeSum(southComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;	
   			   			
   			//west
   			temp = getPreferredSizeSum(westComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;	
   			   			
   			//center
   			dim.width += PREFERRED_CENTER_SIZE.width;
   			dim.height += PREFERRED_CENTER_SIZE.height;
   			   			   			
   			return dim;
   		}
   	}

   	/**
   	 * North and south add height and east and west add width. The center adds at least 70x50, but
   	 * it widens to the widest north or south minimum and grows to the tallest east or west minimum
   	 * so the bands fit beside it. E.g. a north component needing 120 wide, a 25-wide west and
   	 * nothing east give a width of 145. Insets are not counted.
   	 */
   	public Dimension minimumLayoutSize(Container target) 
   		{
   		synchronized (target.getTreeLock()) 
   			{
   			Dimension dim = new Dimension(0, 0);
   			Dimension temp = null;
   			
   			//sum up the size of everything but the center
   			temp = getMinSizeSum(northComponents);
   			dim.height += temp.height;
   			temp = getMinSizeSum(eastComponents);
   			dim.width += temp.width;
   			temp = getMinSizeSum(southComponents);
   			dim.height += temp.height;
   			temp = getMinSizeSum(westComponents);
   			dim.width += temp.width;
   			
   			//get max of north/south minimum width and max of west/east minimum height
   			int maxHorizontal = Math.max(getMaxMinWidth(northComponents),getMaxMinWidth(southComponents));
   			int maxVertical = Math.max(getMaxMinHeight(westComponents),getMaxMinHeight(eastComponents));
   			
   			//add the middle mandatory space
   			if(MINIMUM_CENTER_SIZE.width < maxHorizontal)
 				dim.width += maxHorizontal;
   			else
   	 			dim.width += MINIMUM_CENTER_SIZE.width;
   			if(MINIMUM_CENTER_SIZE.height < maxVertical)
 				dim.height += maxVertical;
   			else
   	 			dim.height += MINIMUM_CENTER_SIZE.height;
	   		
   			return dim;
   		}
   	}

   	public Dimension maximumLayoutSize(Container target)
   		{
   		synchronized (target.getTreeLock()) 
   			{
   			Dimension dim = new Dimension(0, 0);
   			Dimension temp = null;
   			
   			//sum up the size of everything but the center
   			temp = calcMaxSizeSum(northComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;
   			temp = calcMaxSizeSum(eastComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;
   			temp = calcMaxSizeSum(southComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;
   			temp = calcMaxSizeSum(westComponents);
   			dim.width += temp.width;
   			dim.height += temp.height;
   	
   			// Widened to long before adding Integer.MAX_VALUE so the sum cannot wrap to a negative
   			// number; with non-negative side sums both axes end up at Integer.MAX_VALUE.
   			dim.width = (int)Math.min((long)dim.width + MAXIMUM_CENTER_SIZE.width, Integer.MAX_VALUE);
			dim.height = (int)Math.min((long)dim.height + MAXIMUM_CENTER_SIZE.height, Integer.MAX_VALUE);
   			
   			return dim;
   		}
   	}

   	public void layoutContainer(
   	Container target)
   		{
   		synchronized (target.getTreeLock()) 
   			{
   			//adjust container size
   			adjustContainerToMin(target);
   			
   			Dimension temp = null;
   			
   			//set sizes of north, east, south and west
   			temp = getMinSizeSum(northComponents);
   			northSize.height = temp.height;
   			temp = getMinSizeSum(eastComponents);
   			eastSize.width = temp.width;
   			temp = getMinSizeSum(southComponents);
   			southSize.height = temp.height;
			temp = getMinSizeSum(westComponents);
   			westSize.width = temp.width;
   			
   			//set center size
   			centerSize.height = target.getSize().height;
   			centerSize.height -= target.getInsets().bottom;
   			centerSize.height -= target.getInsets().top;
   			centerSize.height -= northSize.height;
   			centerSize.height -= southSize.height;
   			
   			centerSize.width = target.getSize().width;
   			centerSize.width -= target.getInsets().left;
   			centerSize.width -= target.getInsets().right;
   			centerSize.width -= eastSize.width;
   			centerSize.width -= westSize.width;
			
   			//set the remaining dimensions
   			northSize.width 	= centerSize.width;
   			eastSize.height 		= centerSize.height;
   			southSize.width 	= centerSize.width;
   			westSize.height 		= centerSize.height;
   			
   			//set locations
   			centerLocation.x = target.getInsets().left;
   			centerLocation.x += westSize.width;
   			centerLocation.y = target.getInsets().top;
   			centerLocation.y += northSize.height;
   			
   			northLocation.x = centerLocation.x;
   			northLocation.y = target.getInsets().top;
   			
   			eastLocation.x = centerLocation.x;
   			eastLocation.x += centerSize.width;
   			eastLocation.y = centerLocation.y;
   			
   			southLocation.x = centerLocation.x;
   			southLocation.y = centerLocation.y;
   			southLocation.y += centerSize.height;
   			
   			westLocation.x = target.getInsets().left;
   			westLocation.y = centerLocation.y;
   
   			//place the comps from the comp lists accordingly
   			doLayout();
   		}
   	}
   
	/**
	*Nothing done here.
	*/
	public void invalidateLayout(
	Container target)
		{		
	}
	
	/**
	 * Returns a new Rectangle built from the values of the last layoutContainer call, so callers
	 * cannot alter the stored layout through it.
	 */
	public Rectangle getCenterRect()
		{
		final Rectangle res =new Rectangle();
		res.x =centerLocation.x;
		res.y =centerLocation.y;
		res.width =centerSize.width;
		res.height =centerSize.height;
		return res;
	}

	public Rectangle getEastRect()
		{
		final Rectangle res =new Rectangle();
		res.x =eastLocation.x;
		res.y =eastLocation.y;
		res.width =eastSize.width;
		res.height =eastSize.height;
		return res;
	}
	
	public Rectangle getWestRect()
		{
		final Rectangle res =new Rectangle();
		res.x =westLocation.x;
		res.y =westLocation.y;
		res.width =westSize.width;
		res.height =westSize.height;
		return res;
	}
	
	public Rectangle getNorthRect()
		{
		final Rectangle res =new Rectangle();
		res.x =northLocation.x;
		res.y =northLocation.y;
		res.width =northSize.width;
		res.height =northSize.height;
		return res;
	}
	
	public Rectangle getSouthRect()
		{
		final Rectangle res =new Rectangle();
		res.x =southLocation.x;
		res.y =southLocation.y;
		res.width =southSize.width;
		res.height =southSize.height;
		return res;
	}
	
	/**
 	*Not important for this layout manager
 	*/
	public float getLayoutAlignmentX(
	Container target)
		{
		return 0.5f;
	}

   	/**
   	*Not important for this layout manager
   	*/
	public float getLayoutAlignmentY(
	Container target)
		{
		return 0.5f;
	}
	
	//##################### helper methods ##########################################################
	private void adjustContainerToMin(
	Container target)
		{
		// Component.getSize returns a new Dimension, so raising its fields changes nothing until
		// setSize is called; only a container smaller than the minimum is resized.
		final Dimension size =target.getSize();
		Dimension newSize =size;
		final Dimension min =minimumLayoutSize(target);
		boolean doSet =false;
		if (newSize.width < min.width)
			{
			//determine that the container is to small and set the new size if needed		
			newSize.width =min.width;
			doSet =true;
		}
		if (newSize.height < min.height)
			{
			newSize.height =min.height;
			doSet =true;
		}		
		if (doSet)
			target.setSize(newSize);
	}
	
	/**
	 * Widest minimum width among visible components, or 0 for an empty list or when none is
	 * visible; hidden components are queried but ignored.
	 */
	private int getMaxMinWidth(
	List l)
		{
		int res =0;
		Component comp =null;
		Dimension dim =null;
		for(int i=0,size=l.size();i<size;i++)
			{
			comp =(Component) l.get(i);
			dim =comp.getMinimumSize();
			if(comp.isVisible() && dim.width > res) res =dim.width;			
		}
		return res;
	}
	
	private int getMaxMinHeight(
	List l)
		{
		int res =0;
		Component comp =null;
		Dimension dim =null;
		for(int i=0,size=l.size();i<size;i++)
			{
			comp =(Component) l.get(i);
			dim =comp.getMinimumSize();
			if(comp.isVisible() && dim.height > res) res =dim.height;			
		}
		return res;
	}

	/**
	 * Sums the minimum widths and heights of visible components separately; minimumLayoutSize and
	 * layoutContainer use only the axis along which that region stacks.
	 */
	private Dimension getMinSizeSum(
	List l)
		{
		int width =0;
		int height =0;
		Component comp =null;
		Dimension dim =null;
		for(int i=0,size=l.size();i<size;i++)
			{
			comp =(Component)l.get(i);
			if(comp.isVisible())
				{
				dim =comp.getMinimumSize();
				width += dim.width;
				height += dim.height;
			}
		}
		return new Dimension(width,height);
	}
	
	/**
	 * Preferred and maximum sums feed preferredLayoutSize and maximumLayoutSize, which add both
	 * axes of every side region.
	 */
	private Dimension getPreferredSizeSum(
	List l)
		{
		int width =0;
		int height =0;
		Component comp =null;
		for(int i=0,size =l.size();i<size;i++)
			{
			comp = (Component)l.get(i);
			if(comp.isVisible())
				{
				width += comp.getPreferredSize().width;
				height += comp.getPreferredSize().height;
			}
		}
		return new Dimension(width,height);
	}

	private Dimension calcMaxSizeSum(
	List l)
		{
		int width =0;
		int height =0;
		Component comp =null;
		for(int i=0,size =l.size();i<size;i++)
			{
			comp = (Component)l.get(i);
			if(comp.isVisible())
				{
				width += comp.getMaximumSize().width;
				height += comp.getMaximumSize().height;
			}
		}
		return new Dimension(width,height);
	}
	
   	/**
   	 * Places each band's components one after another from the band's origin, each at its own
   	 * minimum thickness and the band's full length. Hidden components still receive bounds but do
   	 * not advance the offset, so the next component lands on the same spot.
   	 */
   	private void doLayout()
   		{
   		Component comp = null;
   		int width = 0;
   		int height = 0;
   		int startLocation = 0;
   		for(int i= 0,size = northComponents.size();i<size;i++)
   			{
   			comp = (Component)northComponents.get(i);
   			height =(int)comp.getMinimumSize().height;
   			comp.setBounds(northLocation.x,northLocation.y+startLocation,northSize.width,height);
   			if(comp.isVisible())startLocation += height;
   		}
   		startLocation = 0;	
		for(int i= 0,size = eastComponents.size();i<size;i++)
   			{
   			comp = (Component)eastComponents.get(i);
   			width = (int)comp.getMinimumSize().width;
   			comp.setBounds(eastLocation.x+startLocation,eastLocation.y,width,eastSize.height);
   			if(comp.isVisible())startLocation += width;
		}			
   		startLocation=0;
   		for(int i=0,size=southComponents.size();i<size;i++)
   			{
   			comp = (Component)southComponents.get(i);
   			height = (int)comp.getMinimumSize().height;
   			comp.setBounds(southLocation.x,southLocation.y+startLocation,southSize.width,height);
   			if(comp.isVisible())startLocation += height;
		}
		startLocation =0;
   		for(int i=0,size=westComponents.size();i<size;i++)
   			{
   			comp = (Component)westComponents.get(i);
   			width = (int)comp.getMinimumSize().width;
   			comp.setBounds(westLocation.x+startLocation,westLocation.y,width,westSize.height);
   			if(comp.isVisible())startLocation += width;
  		}
   		for(int i=0,size=centerComponents.size();i<size;i++)
   			{
   			comp = (Component)centerComponents.get(i);
   			// Center components all share the whole center rectangle; a GridLayer is sized even
   			// when hidden, while other hidden components keep their old bounds.
   			if(comp.isVisible() || ( comp instanceof GridLayer) )
   				comp.setBounds(centerLocation.x,centerLocation.y,centerSize.width,centerSize.height);
		}
	}
}
