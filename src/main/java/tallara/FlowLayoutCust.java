package tallara;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** implements the LayoutManager routines to support
 * a flow layout for the horizontal, vertical direction.
 * added padding feature.
 */
public class FlowLayoutCust implements LayoutManager {
	// constants
	final static int HORIZONTAL	= 1;
	final static int VERTICAL	= 2;

	int direction;
	int hgap = 0;
	int vgap = 0;
	/** constructor. 
	 * @param theDirection HORIZONTAL or VERTICAL
	 */
	public FlowLayoutCust(int theDirection) {
		// Padding defaults to zero on both axes.
		this(theDirection, 0, 0);
	}
	/** constructor. 
	 * @param theDirection HORIZONTAL or VERTICAL
	 */
	public FlowLayoutCust(int theDirection, int HorizontalPadding, int VerticalPadding) {
		direction = theDirection;
		hgap = HorizontalPadding;
		vgap = VerticalPadding;
	}
/** do nothing.
*/
	public void addLayoutComponent(String name, Component comp) {
	}
/** do nothing
*/
	public void removeLayoutComponent(Component comp) {
	}
/** compute the preferred layout size.
@param target the container being laid out
@return the preferred size of the container
*/
	public Dimension preferredLayoutSize(Container target) {
		// The preferred size is derived from the container's current size. A horizontal flow keeps
		// the current width and computes the height needed at that width. A vertical flow keeps
		// the height and computes the width.
		Dimension dim	= target.size();
		Insets insets	= target.insets();
		int ncomponents	= target.countComponents();
		// Any direction other than HORIZONTAL is handled as a vertical flow.
		if(direction == HORIZONTAL) {
			// compute the number of rows that will result and find
			// the correct height of the container
			int x = 0;
			int maxHeight = 0;
			int yPos      = insets.top + insets.bottom + (vgap * 2);
			int xDim      = dim.width - (insets.left + insets.right + (hgap * 2));
			for(int i = 0; i < ncomponents; i++) {
				Component c = target.getComponent(i);
				if( c.isVisible() ) {
					Dimension d = c.preferredSize();
					int width = x + d.width;
					// The component at index 0 never wraps, even when it is wider than the space.
					// Example: xDim 100, gaps 0 and three 40x20 components give x 40, then 80,
					// then 120 > 100 wraps, so the result height is 20 + 20 = 40.
					if((width > xDim) && (i != 0) ) {
						yPos = yPos + maxHeight + vgap;
						x = d.width + hgap;
						maxHeight = d.height;
					}else {
						maxHeight = Math.max(maxHeight, d.height);
						x = width + hgap;
					}
				}
			}
			return new Dimension(dim.width, yPos + maxHeight);
		}else{
			// compute the number of columns that will result and find
			// the correct width of the container
			int y = 0;
			int maxWidth = 0;
			int xPos = insets.left + insets.right + (hgap * 2);
			int yDim = dim.height - (insets.top + insets.bottom + (vgap * 2));
			for(int i = 0; i < ncomponents; i++) {
				Component c = target.getComponent(i);
				if( c.isVisible() ) {
					Dimension d = c.preferredSize();
					int height = y + d.height;
					if((height > yDim) && (i != 0) ) {
						xPos = xPos + maxWidth + hgap;
						y = d.height + vgap;
						maxWidth = d.width;
					}else {
						maxWidth = Math.max(maxWidth, d.width);
						y = height + vgap;
					}
				}
			}
			return new Dimension(xPos + maxWidth, dim.height);
		}
	}
/** compute the minimum layout size (same as the preferred layout).
        * @param target the container being laid out
        * @return the preferred size of the container
*/
	public Dimension minimumLayoutSize(Container target) {
		// Minimum and preferred are always the same size.
		return preferredLayoutSize(target);
	}
/** lay out the container.
*/
	public void layoutContainer(Container target) {
		Dimension dim	= target.size();
		Insets insets	= target.insets();
		int ncomponents	= target.countComponents();
		// Placement starts at the top-left inset. Gaps are added only between components, never
		// before the first one.
		int xPos = insets.left;
		int yPos = insets.top;
		if(direction == HORIZONTAL) {
			// do the horizontal flow layout
			int rowheight = 0;
			int maxWidth = dim.width;
			for(int i = 0; i < ncomponents; i++) {
				Component comp = target.getComponent(i);
				if( comp.isVisible() ) {
					Dimension d = comp.preferredSize();
					// make the component its preferred size
					comp.resize(d.width, d.height);
					// Row height tracks the tallest component in the current row and restarts from
					// the component that wraps.
					// if the component will not fit and it is not
					// the first component, then move to a new row
					if( ((xPos + d.width) > maxWidth) && (i != 0) ) {
						// A wrapped component starts the new row at the left inset, so xPos
						// points just past it and its gap.
						xPos = insets.left + d.width + hgap;
						yPos = yPos + rowheight + vgap;
						rowheight = d.height;
						comp.move(insets.left, yPos);
					}else{
						rowheight = Math.max(rowheight, d.height);
						comp.move(xPos, yPos);
						xPos = xPos + d.width + hgap;
					}
				}
			}
		}else{
			// do the vertical flow layout
			int colwidth = 0;
			int maxHeight = dim.height;
			for(int i = 0; i < ncomponents; i++) {
				Component comp = target.getComponent(i);
				if( comp.isVisible() ) {
					Dimension d = comp.preferredSize();
					// make the component its preferred size
					comp.resize(d.width, d.height);
					// if the component will not fit and it is not
					// the first component, then move to a new column
					if( ((yPos + d.height) > maxHeight) && (i != 0) ) {
						xPos = xPos + colwidth + hgap;
						yPos = insets.top + d.height + vgap;
						colwidth = d.width;
						comp.move(xPos, insets.top);
					}else{
						colwidth = Math.max(colwidth, d.width);
						comp.move(xPos, yPos);
						yPos = yPos + d.height + vgap;
					}
				}
			}
		}
	}
/** return a String representation of the flow layout.
@return a String describing the object
*/
	public String toString() {
		String str = "";
		// A direction other than the two constants yields only the class name.
		switch(direction) {
			case HORIZONTAL:
				str = ",direction=Horizontal";
				break;
			case VERTICAL:
				str = ",direction=Vertical";
				break;
		}
		return getClass().getName() + str;
	}
}
