package tallara;

import java.awt.Graphics;

//...........................................................................
// CLASS CHOICE BAR
// aim: each of the buttons in ChoiceBar can only be choice one. if selected
//  current button, change it finally the pressed button will be down and
//  the previous one up.
//...........................................................................

abstract class ChoiceBar extends Bar
{
    //------------------------------
    // bar call the function, and we will decide whether to change the data
    //------------------------------
    public void pressButton(int iButton)
    {
	if( curSelected != iButton ){
	    Graphics g = getGraphics();
	    this.clearCell( g, curSelected );
	    this.drawUpCell( g, curSelected );
	    curSelected = iButton;
	    this.clearCell( g, curSelected );
	    drawDownCell( g, curSelected );
	    g.dispose();
	    select( iButton );
	}
    }

    public boolean isButtonUp(int iButton){ return iButton != curSelected; }

    public ChoiceBar(int cell, int direction)
    {
	super(cell, direction);
    }

    int curSelected=0; // the current selected button in bar.
}
