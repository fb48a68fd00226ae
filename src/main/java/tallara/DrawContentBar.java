/*
 * Two-cell choice bar whose chosen index goes to WorkPanel.setContent, drawn as a solid and an
 * outlined square.
 */
package tallara;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//------------------------------
// bar choosing whether drawings are filled or unfilled
//------------------------------
class DrawContentBar extends ChoiceBar
{
    WorkPanel target;
    public DrawContentBar(WorkPanel work, int direction)
    {
	super(Draw.CONTENT_COUNT, direction);
	this.target = work;
	// Bar keeps the hints only if there is one per cell, in cell order.
	setHelp( help );
	select(0);
    }

    void drawCell( Graphics g, int i, Rectangle r )
    {
	g.setColor( Color.black );
	switch( i ){
	case Draw.CONTENT_FILL:
	    // Both cases trim one pixel so the two icons cover the same area.
	    g.fillRect( r.x, r.y, r.width-1, r.height-1);
	    break;
	case Draw.CONTENT_UNFILL:
	    g.drawRect( r.x, r.y, r.width-1, r.height-1);
	    break;
	}
    }

    void select( int i )
    { target.setContent(i); }
    String help[]={"Fill drawing's contents",
		   "Unfill drawing's contents"};
}
