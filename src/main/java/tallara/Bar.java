package tallara;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

//...........................................................................
// CLASS Bar
// AIM: A bar is a canvas which contains some cell. bar draws a group
//  cells and their border in horizontal or vertical order. but do not
//  care the cell's content i.e. a gif image or a rectangle formed by
//  specific method of drawing. subclass must define a drawCell() method
//  for drawing the content of a cell. any of those displayed and clicked
//  cells in a Bar is associate with an index, and give the method access
//  to each cell accordding that index.
//
//  Bar compute the cell's position for putting the cells in the center
//  of bar. and also check a mouse position to which button is covered.
//  the protected method getCellRect(), getCellPos(), getCellInterior()
//  give subclass easy-way to get the exactly position about certain cell.
//...........................................................................

abstract class Bar extends Canvas
{

    //------------------------------
    // aim: drawing the cell's interior a rectangle area.
    //------------------------------
    abstract void drawCell( Graphics g, int i, Rectangle r );

    //------------------------------
    // called when a button is pressed with the mouse
    //------------------------------
    public abstract void pressButton(int iButton);

    public abstract boolean isButtonUp(int iButton);

    //------------------------------
    // only affect the ChoiceBar when its button is choiced.
    // if not ChoiceBar, no performace available in subclass
    //------------------------------
    abstract void select(int iButton);


    //------------------------------
    // for user
    //------------------------------
    public Bar(int count, int direction)
    {
	this.count = count;
	setBackground( Color.lightGray );
	this.direction = direction;
	if( direction == HORIZONTAL){
	    factorX = 1; factorY = 0;
	    resize(sizeCell*count+2*gabBarCell, sizeBar);
	}else{
	    factorX = 0; factorY = 1;
	    resize(sizeBar, sizeCell*count+2*gabBarCell );
	}
    }

    //------------------------------
    // call this method to display help message on button
    // when button is crossed by mouse
    //------------------------------
    public void setHelp(String[] help)
    {
	if( help.length >= this.count ) this.help = help;
    }

    //------------------------------
    // draw the bar border and every cell in its up or down state
    //------------------------------
    public void paint( Graphics g )
    {
	System.out.println( "bar print" );
	Dimension d = size();
	g.setColor( Color.lightGray );
	g.draw3DRect( 0, 0, d.width-1, d.height-1, true );
	 for( int i = 0; i < count; i++ ){
 	    if( isButtonUp( i ) ) 
		drawUpCell( g, i );
	    else
		drawDownCell( g, i );
	}
    }

    void drawUpCell(  Graphics g, int i )
    {
	Rectangle r = getCellRect( i );
	g.setColor(Color.lightGray);
	g.draw3DRect( r.x, r.y, r.width, r.height, true );
	drawCell( g, i, getCellInterior( i, true ) );
    }

    void drawDownCell( Graphics g, int i )
    {
	Rectangle r = getCellRect( i );
	g.setColor(Color.lightGray);
	g.draw3DRect( r.x, r.y, r.width, r.height, false );
	drawCell( g, i, getCellInterior( i, false ) );
    }

    public void clearCell( Graphics g, int i )
    {
	Rectangle r = getCellRect( i );
	g.clearRect( r.x, r.y, r.width, r.height );
    }

    //------------------------------
    // return the buttons' pos and bound.
    // because of the bound expressed by horizontal cell length count,
    // and vertical equal to sizeBar; you can get the bound according
    // this[horizontal/vertical].
    //------------------------------
    public Rectangle getCellRect(int i)
    {
	int n = i*(sizeCell);
	return new Rectangle(factorX*n+gabBarCell, factorY*n+gabBarCell,
			 sizeCell-1,  sizeCell-1 );
    }

    //------------------------------
    // return a cell interior to SUBCLASS
    //------------------------------
    public Rectangle getCellInterior(int i, boolean up)
    {
	int n = i*(sizeCell);
	int v = up ? 0:1;
	return
	    new Rectangle(factorX*n+gabBarCell+4+v, factorY*n+gabBarCell+4+v,
			 sizeCell-8,  sizeCell-8 );
    }

    //------------------------------
    // return cell to subclass
    //------------------------------
    public Point getCellPos(int i)
    {
	int n = i * sizeCell;
	return new Point(factorX*n, factorY*n );
    }

    //------------------------------
    // get the button to which the mouse (x, y) is positioned.
    // if x and y is outside the cell, return -1;
    //------------------------------
    protected int getButtonIndex(int x, int y)
    {
    	if( direction ==  HORIZONTAL && 
	    x < gabBarCell+sizeCell*count && y > gabBarCell &&
	    y < sizeBar-gabBarCell )
	    return (x-gabBarCell)/sizeCell;
	else if ( direction == VERTICAL && 
	    y < gabBarCell+sizeCell*count && x > gabBarCell &&
	    x < sizeBar-gabBarCell )
	    return (y-gabBarCell)/sizeCell;
	return -1;
    }

    //------------------------------
    // press the button under the mouse
    //------------------------------
    public boolean mouseDown( Event e , int x, int y)
    {
	int i = getButtonIndex(x, y);
	if(  i != -1 ) pressButton(i);
	return true;
    }

    private static String curHelp=null;
    public boolean mouseMove( Event e, int x, int y )
    {
	if( help == null ) {
	    if( curHelp != null ) WorkPanel.applet.showStatus( "" );
	    return true;
	}
	int i = getButtonIndex( x, y );
	if( i != -1 ){ 
	    if( curHelp != help[i] )
		WorkPanel.applet.showStatus( help[i] );
	    curHelp = help[i];
	} else {
	    if( curHelp != null )
		WorkPanel.applet.showStatus( "" );
	    curHelp = null;
	}
	return true;
    }



    //------------------------------
    // data members
    //------------------------------
    final int sizeCell = 20;
    final int sizeBar = 30;
    int gabBarCell=5;		// gap between bar and cell

    private String[] help = null;
    int direction;
    static final int HORIZONTAL = 1;
    static final int VERTICAL = 2;

    private int count, factorX, factorY;
}
