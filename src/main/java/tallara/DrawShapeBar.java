/*
 * Choice bar for plain, raised or sunken drawings; each cell previews its style and the chosen
 * index goes to WorkPanel.setShape.
 */
package tallara;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//------------------------------
// bar choosing plain, raised or sunken drawing shape
//------------------------------
class DrawShapeBar extends ChoiceBar
{
    WorkPanel target;
    public DrawShapeBar(WorkPanel work, int direction)
    {
	super(Draw.SHAPE_COUNT, direction);
	this.target = work;
	setHelp( help ); 
	select(0);
    }

    void drawCell( Graphics g, int i, Rectangle r )
    { 
	switch(i){
	case Draw.SHAPE_PLAIN:
	    g.setColor( Color.black );
	    g.drawRect( r.x, r.y, r.width, r.height );
	    break;
	case Draw.SHAPE_UP:
 	    // draw3DRect derives its light and dark edges from the current color, so using the light
 	    // gray background gives a visible bevel, raised here and sunken for SHAPE_DOWN.
 	    g.setColor( getBackground() );
	    g.draw3DRect( r.x, r.y, r.width, r.height, true );
	    break;
	case Draw.SHAPE_DOWN:
 	    g.setColor( getBackground() );
	    g.draw3DRect( r.x, r.y, r.width, r.height, false );
	    break;
	}
    }

    void select( int i )
    { target.setShape(i); }

    String help[]={"Draw plain shape drawing",
		   "Draw up shape drawing",
		   "Draw down shape drawing" };
}
