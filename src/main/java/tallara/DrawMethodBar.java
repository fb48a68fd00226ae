/*
 * Choice bar of drawing tools: each cell draws an icon for one Draw constant inside the rectangle
 * Bar supplies, and choosing a cell hands its index to WorkPanel.setMethod. Cell index, switch
 * constant and position in help must line up.
 */
package tallara;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

//------------------------------
// bar choosing the drawing method
//------------------------------
class DrawMethodBar extends ChoiceBar
{
    WorkPanel target;
    public DrawMethodBar(WorkPanel work, int direction)
    {
	super(Draw.METHOD_COUNT, direction);
	this.target = work;
	setHelp( help );
	select(0);
    }

    /**
     * r comes from Bar.getCellInterior: 12 by 12 pixels, moved one pixel right and down when the
     * cell is pressed. An index matching no case leaves the cell blank.
     */
    void drawCell( Graphics g, int i, Rectangle r )
    {
	g.setColor(Color.blue);
	switch( i ){
	case Draw.LINE:
	    g.drawLine( r.x, r.y, r.x+r.width, r.y+r.height );
	    break;
	case Draw.RECT:
	    g.drawRect( r.x, r.y, r.width, r.height );
	    break;
	case Draw.ROUND_RECT:
	    g.drawRoundRect( r.x, r.y, r.width, r.height, 10, 10 );
	    break;
	case Draw.POLYGON:
	    Polygon triangle = new Polygon();
	    triangle.addPoint( r.x, r.y+r.height );
	    triangle.addPoint( r.x+r.width/2, r.y );
	    triangle.addPoint( r.x+r.width, r.y+r.height );
	    g.drawPolygon( triangle );
	    break;
	case Draw.OVAL:
	    g.drawOval( r.x, r.y, r.width, r.height );
	    break;
	case Draw.PIE:
	    // The arc starts at three o'clock and runs 270 degrees counterclockwise, leaving the
	    // lower-right quarter open; the two lines join it to the center.
	    g.drawArc( r.x, r.y, r.width, r.height, 0, 270 );
	    g.drawLine(r.x+r.width/2, r.y+r.height/2, r.x+r.width/2, r.y+r.height );
	    g.drawLine(r.x+r.width/2, r.y+r.height/2, r.x+r.width, r.y+r.height/2 );
	    break;
	case Draw.ARC:
	    g.drawArc( r.x, r.y, r.width, r.height, 0, 270 );
	    break;
	case Draw.STRING:
	    g.drawString("A", r.x+3, r.y+r.height);
	    break;
	case Draw.IMAGE:			// this is picture reference bar
	    // These offsets are fixed pixels that fit the 12-pixel interior rather than scaling with
	    // r.
	    g.fillOval( r.x, r.y, 5, 6 );
	    g.fillOval( r.x+4, r.y+2, 5, 5 );
	    g.setColor( Color.green );
	    g.fillOval( r.x+4, r.y+7, 4, 3 );
	    g.setColor( Color.yellow );
	    g.fillRect( r.x+7, r.y+6, 4, 4 );
	    g.setColor( Color.green );
	    g.fillOval( r.x+6, r.y+4, 3, 3 );
	    g.setColor( Color.red );
	    g.fillOval( r.x+8, r.y+8, 3, 3 );
	    break;
	case Draw.DRAW:			// this is reference bar
	    g.fillRect( r.x, r.y, r.width*2/3, r.height*2/3); 
	    g.setColor( Color.green );
	    g.fillOval( r.x + r.width/3, r.y+r.height/3, 
			r.width*2/3, r.height*2/3 );
	    break;
	case Draw.SELECT:		// select object
	    Polygon arrow = new Polygon();
	    // For a 12-pixel interior the points relative to r are (6,0), (0,4), (4,4), (4,12),
	    // (8,12), (8,4), (12,4) and back to (6,0); r.width/3*2 divides first, giving 8.
	    arrow.addPoint( r.x+r.width/2, r.y );
	    arrow.addPoint( r.x, r.y+r.height/3 );
	    arrow.addPoint( r.x+r.width/3, r.y+r.height/3 );
	    arrow.addPoint( r.x+r.width/3, r.y+r.height );
	    arrow.addPoint( r.x+r.width/3*2, r.y+r.height );
	    arrow.addPoint( r.x+r.width/3*2, r.y+r.height/3 );
	    arrow.addPoint( r.x+r.width, r.y+r.height/3 );
	    arrow.addPoint( r.x + r.width/2, r.y );
	    g.drawPolygon( arrow );	    
	    break;
	case Draw.ANCHOR:		// add link
	    g.drawLine( r.x, r.y+r.height/3, r.x+r.width/2, r.y );
	    g.drawLine( r.x+r.width/2, r.y, r.x+r.width, r.y+r.height/3 );
	    g.drawLine( r.x+r.width/2, r.y, r.x+r.width/2, r.y+r.height*2/3 );
	    g.drawLine( r.x+r.width/2-2, r.y+r.height/2, 
			r.x+r.width/2+2, r.y+r.height/2 );
	    g.drawOval( r.x+r.width/3, r.y+r.height*2/3, r.width/3, r.height/3 );
	    break;
	}
    }

    void select( int i )
    { target.setMethod(i); }
    /**
     * Status-bar hints shown by Bar.mouseMove, one per cell in index order.
     */
    String help[]={
	"画线",
	"画长方形",
	"画带圆角的长方形",
	"画多边形",
	"画圆圈",
	"画饼图",
	"画弧线",
	"输入文字",
	"Picture reference",
	"Draw Reference",
	"选择对象",
	"添加链接" };
}
