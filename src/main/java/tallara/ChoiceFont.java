package tallara;

import java.awt.Choice;
import java.awt.Event;

//------------------------------
// the item of list must tiny!! and then active effect. (color, font-family ..)
//------------------------------
class ChoiceFont extends Choice
{
    public ChoiceFont(WorkPanel workpanel)
    {
	this.target = workpanel;
	String fontlist[] = getToolkit().getFontList();
	for( int i = 0; i < fontlist.length-1; i++ ) // the last font is not listed
	    addItem( fontlist[i] );
	workpanel.setFontName( fontlist[0] );
    }

    public boolean action(Event evt, Object what)
    {
	target.setFontName( (String)evt.arg );
	return false;
    }
    WorkPanel target;
}
