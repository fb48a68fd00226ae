/*
 * Shows one filled color swatch per entry of baseColors and passes the picked color to the
 * WorkPanel; cell index i maps to baseColors[i] both when drawing and when selecting.
 */
package tallara;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

//...........................................................................
// AIM: ColorBar has 13 cells, each is in the colorbox baseColors[]
//...........................................................................
class ColorBar extends ChoiceBar
{
    public ColorBar(WorkPanel main, int direction)
    {
	// The cell count comes from the array length, so adding a color adds a cell.
	super(baseColors.length , direction);
	target = main;
	// ChoiceBar starts with cell 0 pressed, so this sends black to match.
	select(0);
    }

    void drawCell(Graphics g, int i, Rectangle r)
    {
	g.setColor( baseColors[i] );
	g.fillRect(r.x, r.y, r.width, r.height);
    }

    void select(int i)
    {
	target.setColor( baseColors[i] );
    }

    WorkPanel target;

    static final Color baseColors[]={
	Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
	Color.red, Color.magenta, Color.pink, Color.yellow,
	Color.orange, Color.blue, Color.cyan, Color.green };
}
