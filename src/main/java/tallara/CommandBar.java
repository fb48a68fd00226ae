/*
 * Buttons act as momentary push buttons: pressButton, reached from Bar.mouseDown, draws the cell
 * sunken and records it in curSelected; mouseDrag raises it again once the pointer leaves; mouseUp
 * fires select only over the same cell. curSelected is -1 between presses.
 */
package tallara;

import java.awt.Event;
import java.awt.Graphics;

//------------------------------
// AIM: CommandBar is a kind of Bar which used to command things and
//  can not be in down status steadily!!
//------------------------------
abstract class CommandBar extends Bar
{
    /**
     * No cell stays down, so a repaint draws every cell raised.
     */
    public boolean isButtonUp(int iButton) { return true; }
    public CommandBar(int cell, int direction)
    {
	super(cell, direction);
    }


    public void pressButton(int iButton)
    {
	Graphics g = getGraphics();
	curSelected = iButton;
	this.clearCell( g, curSelected );
	drawDownCell( g, curSelected );
	g.dispose();
    }

    public boolean mouseUp( Event e, int x, int y )
    {
	int i = this.getButtonIndex(x, y);
	// Example: press cell 2, drag to 3, release there: mouseDrag already set curSelected to -1, so
	// select is not called.
	if( i == curSelected && i != -1) select(i);
	if( i != -1 ){
	    Graphics g = getGraphics();
	    curSelected = i;
	    this.clearCell( g, curSelected );
	    drawUpCell( g, curSelected );
	    g.dispose();
	}
	curSelected=-1;
	return true;
    }

    public boolean mouseDrag( Event e, int x, int y )
    {
	int i = this.getButtonIndex(x, y);
	if( curSelected != -1 && i != curSelected ){
	    Graphics g = getGraphics();
	    this.clearCell( g, curSelected );
	    drawUpCell( g, curSelected );
	    g.dispose();
	    curSelected = -1;
	}
	return true;
    }

    int curSelected=-1;
}
