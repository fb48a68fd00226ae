package tallara;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The MiniDraw class, implement the drawing method list.
 * 
 */
class MiniDraw extends java.awt.Rectangle   {
	// Draw method list
	int method;			// drawing method
	int content;			// content fill or not
	int shape;			// shape 3D or flat
	
	Color	color = new java.awt.Color(0);
    Vector intParams = null;	// vector containing the integer parameters
	double 	lineAngle = 0;  	// line angle in rad (horizontal = 0) use to draw 3d line
	int	fontStyle;    	// Font style
	String fontName = null;
	String text = null;		// reference or text (if needed)
	String urlName = null;	// URL address if any
	ObjTank objTank;			// Obj tank (for simple image access)

// constant definition
 	static final int	LINE      =0;  // line {x1,y1,x2,y2}
    static final int	RECT      =1;  // all rectangle types
    static final int	ROUND_RECT=2;  // rectangle with round corners {arcwidth,archeight}
    static final int	POLYGON   =3;  // Polygon to be drawn {x1,y1,x2,y2,...}
    static final int	OVAL      =4;  // all circles types
    static final int	PIE       =5;  // all pie types {start,arcangle}
	static final int	ARC       =6;  // all arc types {start,arcangle}
	static final int	STRING    =7;  // text string type
	static final int	IMAGE     =8;  // Image type
	static final int	CHART     =9;  // Chart type (Xy diagrame)
	static final int	SELECT    =10; // Select type (the object to select)
	static final int	ANCHOR    =11; // Anchor


	// the content fill method 
	static final int CONTENT_FILL=0;   		// Fill+ 3D pattern
	static final int CONTENT_UNFILL=1;		// unfill

	// the shape manipulation 
	static final int SHAPE_PLAIN=0;        // flat shape
	static final int SHAPE_UP=1;          // 3D Up
	static final int SHAPE_DOWN=2;        // 3D Down

	// parameters
	static final int INVALID_PARAM = Integer.MAX_VALUE;


	// constuctors
	public MiniDraw()	{   
	}

	/**
	 * Record layout: x, y, width and height as shorts. Then method, shape and content as bytes,
	 * and the colour as an int. Then a short count followed by that many short parameters. STRING
	 * adds an int style and two byte-length-prefixed strings, font name then text. IMAGE and CHART
	 * add a short index into vimage. Last comes a byte-length-prefixed URL.
	 */
	public void read(DataInputStream is, Vector vimage) throws IOException {
	int nPara;
	try {
		x	   = is.readShort();
		y      = is.readShort();
		width  = is.readShort();
		height = is.readShort();

		method  =is.readByte();
		shape   =is.readByte();
		content =is.readByte();
		// Color(int) takes RGB from the low 24 bits and is always opaque.
		color   =new Color(is.readInt());
		
		nPara=is.readShort();
		for(int i=0;i<nPara;i++)
			addParam(is.readShort());

		if(method==STRING) {
			// specific string parameters
			fontStyle=is.readInt();
			// Lengths are single unsigned bytes, so each string holds at most 255 bytes. new
			// String(buf,0) turns every byte into a char with a zero high byte.
			byte [] buf1=new byte[is.readUnsignedByte()];
			is.readFully(buf1);fontName=new String(buf1,0);
			byte [] buf2=new byte[is.readUnsignedByte()];
			is.readFully(buf2);text=new String(buf2,0);
			}

		if(method==IMAGE || method==CHART) {
			short index=is.readShort();
			// With a null vimage, objTank stays unset, and IMAGE or CHART cannot be drawn.
			if(vimage!=null) objTank=(ObjTank)vimage.elementAt(index);
			}
		
		// Read all the common parameters
		int l=is.readUnsignedByte();
		// A zero length leaves urlName null.
		if(l>0) {
			byte [] buf=new byte[l];
			is.readFully(buf);urlName=new String(buf,0);
			}
			
		// The angle needs the first four parameters, so it must come after the parameter loop.
		if(method==MiniDraw.LINE) setLineAngle();
	}
	catch(IOException e) { throw e; }   
	}  

	/**
	 * This uses the same record layout as the DataInputStream overload, so both must change
	 * together.
	 */
	public void read(StringInputStream is, Vector vimage) {
		int nPara;
		x	   = is.readShort();
		y      = is.readShort();
		width  = is.readShort();
		height = is.readShort();

		method  =is.readByte();
		shape   =is.readByte();
		content =is.readByte();
		color   =new Color(is.readInt());
		
		nPara=is.readShort();
		for(int i=0;i<nPara;i++)
			addParam(is.readShort());

		if(method==STRING) {
			// specific string parameters
			fontStyle=is.readInt();
			byte [] buf1=new byte[is.readByte()&0xFF];
			is.readFully(buf1);fontName=new String(buf1,0);
			byte [] buf2=new byte[is.readByte()&0xFF];
			is.readFully(buf2);text=new String(buf2,0);
			}

		if(method==IMAGE || method==CHART) {
			short index=is.readShort();
			if(vimage!=null) objTank=(ObjTank)vimage.elementAt(index);
			}
		
		// Read all the common parameters
		int l=is.readByte()&0xFF;
		if(l>0) {
			byte [] buf=new byte[l];
			is.readFully(buf);urlName=new String(buf,0);
			}
			
		if(method==MiniDraw.LINE) setLineAngle();
	}

public int getPointsCount() {
		switch(method) {
			case POLYGON:
			case MiniDraw.LINE:
				// Parameters are x,y pairs, so 6 parameters give 3 points.
				return getParaCount()/2;  // 2 points per line count
		    case PIE:
		    case ARC:
				return 2;
			case ROUND_RECT:
				return 1;
			default: return 0;
			}
	}
/**
 * Text height is four fifths of the box. Height 25 gives 20, and height 24 gives 19 through
 * integer division.
 */
public int getFontSize()      { return height*4/5;                            }
public void addParam(int i)    { 
 	// The vector is created on the first parameter. Until then getParaCount and getPolygon fail
 	// because intParams is null.
 	if( intParams==null) intParams = new Vector();
	intParams.addElement(new Integer(i));
	}
public boolean isYNearAngle(int i) {
// return true if line AB is near Y axis
	double angle=0;
	// Equal x is handled apart to avoid dividing by zero. The result is true when the segment is
	// steeper than 45 degrees. Example: (0,0)-(10,20) gives atan 2 ≈ 1.11 > 0.79.
	if(getParam(i+2)==getParam(i))    angle=Math.PI /2;     		// vertical
	else angle=Math.atan((double)(getParam(i+3)-getParam(i+1))/(getParam(i+2)-getParam(i))); 
	return (angle> Math.PI/4 || angle < -Math.PI/4);
	}
/**
 * The Java remainder keeps the sign, so negative angles always return false. 400 gives 40, which
 * also returns false.
 */
public boolean isTopLeftAngle(int az) { int i=az%360;return (i>=45) && (i<225);  } // 3D On top then chamfer is top left
public int bottom()           { return y+height;                              }
public int right()            { return x+width;                               }
public Point getCenterPoint()  {return new Point(x+(width/2),y+(height/2));     }
public boolean hasText()       { return text!=null && text.length()>0;         }
public boolean hasURL()        { return urlName!=null && urlName.length()>0;   }
public int getParaCount()      { return intParams.size();                      }
public void drawAngleLine(Graphics g, int az) { // function to draw line from arch angle
	Point center=getCenterPoint();
	// Angles are degrees counter-clockwise from 3 o'clock. y is subtracted because screen y grows
	// downward, so 90 reaches the top middle of the box.
	double rangleRad=(double)az/180*Math.PI;
	g.drawLine(center.x,center.y,center.x+(int)(width/2*Math.cos(rangleRad)),center.y-(int)(height/2*Math.sin(rangleRad)));
	}
public Polygon getPolygon()
{
Polygon polygon=new Polygon();
  // Two elements are taken per step, so the parameter count must be even or nextElement throws.
  for(Enumeration e=intParams.elements();e.hasMoreElements();)
      polygon.addPoint(((Integer)e.nextElement()).intValue(), ((Integer)e.nextElement()).intValue());
  return polygon;
}
 public void setLineAngle() { 
	// This needs at least four parameters.
	if(getParam(2)==getParam(0))    lineAngle=Math.PI /2;     		// vertical
	else lineAngle=Math.atan((double)(getParam(3)-getParam(1))/(getParam(2)-getParam(0))); 
	}
public boolean is3D() {	return(shape!=SHAPE_PLAIN); 
	}
public boolean isFill() {	return( content== CONTENT_FILL); 
	}
public int getParam(int i) {	
  	try{
    // An out-of-range index logs a line and returns INVALID_PARAM instead of throwing.
    return((Integer)intParams.elementAt(i)).intValue();
	} 
	catch(ArrayIndexOutOfBoundsException e) {
    System.err.println("Draw.getParam invalide index :" + i);
    return INVALID_PARAM;
  }
}
public void draw(Graphics myGraphics) {
// Draw the control 
	Color topColor=null,bottomColor=null;
	// Get 3D color 
	if( shape== SHAPE_UP)  { topColor=color.brighter();bottomColor=color.darker(); }
	else if( shape== SHAPE_DOWN) { topColor=color.darker();bottomColor=color.brighter(); }

	// topColor and bottomColor stay null for SHAPE_PLAIN. Only the 3D branches use them.
	int i,j,ang,ang1;
	switch (method) {
		case MiniDraw.LINE:
	      	myGraphics.setColor(color);
		  	// plane 2D LINE
			myGraphics.drawLine(getParam(0),getParam(1),getParam(2),getParam(3));
			// extra line to obtain 3D pattern
			if(!is3D()) break;
			// Steep lines get their light and shadow copies offset sideways, and flatter lines get
			// them offset up and down, so the copies stay beside the base line.
			if( (lineAngle> Math.PI/4 || lineAngle < -Math.PI/4)) {
				myGraphics.setColor(topColor);
				myGraphics.drawLine(getParam(0)-1,getParam(1),getParam(2)-1,getParam(3));
				myGraphics.setColor(bottomColor);
				myGraphics.drawLine(getParam(0)+1,getParam(1),getParam(2)+1,getParam(3));
			}
			else	{							// 3D line 
				// top left of line is on
				myGraphics.setColor(topColor);
				myGraphics.drawLine(getParam(0),getParam(1)-1,getParam(2),getParam(3)-1);
				myGraphics.setColor(bottomColor);
				myGraphics.drawLine(getParam(0),getParam(1)+1,getParam(2),getParam(3)+1);
			}
			break;
		case MiniDraw.RECT:
			myGraphics.setColor(color);
	        // 2D rectangle 
			if(isFill()) 
				myGraphics.fillRect(x,y,width,height);
			// A filled plain rectangle gets no outline. The 3D border is drawn by draw3DRect in
			// the current colour.
			switch(shape) {
				case SHAPE_PLAIN: 			// this is the only way when no fill
					if(!isFill()) myGraphics.drawRect(x,y,width,height);
					break;
				case SHAPE_UP :
					myGraphics.draw3DRect(x,y,width,height,true);
					break;
				case SHAPE_DOWN :
					myGraphics.draw3DRect(x,y,width,height,false);
					break;
				}
			break;
		case MiniDraw.ROUND_RECT :
	        // rectangle round corner 
			if(isFill()) {
				myGraphics.setColor(color);
				myGraphics.fillRoundRect(x,y,width,height,getParam(0),getParam(1));
				}
			if(!is3D()) {
				if(!isFill()) {
					myGraphics.setColor(color);
					myGraphics.drawRoundRect(x,y,width,height,getParam(0),getParam(1));
       				}
				break;
				}
			else {	// rectangle round corner 3D
				// first draw and arc and compute useful value
				Rectangle cornerArc=new Rectangle(x,y+height-getParam(1),getParam(0),getParam(1));
				// Half the arc size marks where a straight edge meets a corner. Arc width 20 makes
				// the top edge run from x+10 to right()-10.
				int halfArcWidth=cornerArc.width/2;
				int halfArcHeight=cornerArc.height/2;
				// draw left curve part
				myGraphics.setColor(bottomColor);
				// Corners are drawn in 45-degree pieces so the light/shadow change falls on the
				// diagonal. Top and left are in topColor, right and bottom in bottomColor.
				myGraphics.drawArc(cornerArc.x,cornerArc.y,cornerArc.width,cornerArc.height,45*5,45);
				myGraphics.setColor(topColor);
				myGraphics.drawArc(cornerArc.x,cornerArc.y,cornerArc.width,cornerArc.height,45*4,45);

				myGraphics.drawLine(x,bottom()-halfArcHeight,x,y+halfArcHeight);      		// left vertical
				myGraphics.drawArc(x,y,cornerArc.width,cornerArc.height,45*2,45*2);      // Top 90 arch	  	  
		       	cornerArc.move(right()-cornerArc.width,y);	
	    		myGraphics.drawLine(x+halfArcWidth,y,right()-halfArcWidth,y); 	// top
				myGraphics.drawArc(cornerArc.x,cornerArc.y,cornerArc.width,cornerArc.height,45,45);
				myGraphics.setColor(bottomColor);
	    		myGraphics.drawArc(cornerArc.x,cornerArc.y,cornerArc.width,cornerArc.height,0,45);
		    	myGraphics.drawLine(right(),y+halfArcHeight,right(),bottom()-halfArcHeight);      		// right vertical
				myGraphics.drawArc(right()-cornerArc.width,bottom()-cornerArc.height,cornerArc.width,cornerArc.height,45*6,45*2);      // bottom right 90 arch	  	  
		    	myGraphics.drawLine(right()-cornerArc.width/2,bottom(),x+(cornerArc.width/2),bottom()); 	// bottom
			}
		    break;
		case MiniDraw.POLYGON:
			// Get the drawing polygon 
            if(isFill()) {
	        	myGraphics.setColor(color);
            	// With fewer than three points a fill covers no area, so the outline is drawn
            	// instead.
            	if(getPointsCount()>2)
					myGraphics.fillPolygon(getPolygon());
				else 
					myGraphics.drawPolygon(getPolygon());
				// 3D management
				if(!is3D()) break;
				i=getParaCount()-2;    // Line turn trought all line to draw side
				for(j=0;j<i;j=j+2) {	// for each line
					// Edges going down, or horizontal edges going left, take the shadow colour.
					// All others take the light colour.
					if((getParam(j+3)>getParam(j+1)) || 
						((getParam(j+3)==getParam(j+1)) && (getParam(j+2)<getParam(j)))
						) 	myGraphics.setColor(bottomColor);
					else  	myGraphics.setColor(topColor);
					myGraphics.drawLine(getParam(j),getParam(j+1),getParam(j+2),getParam(j+3));
					}
				// we draw side between first and last points
				if((getParam(1)>getParam(j+1)) || 
					((getParam(1)==getParam(j+1)) && (getParam(0)<getParam(j)))
					)  
					myGraphics.setColor(bottomColor);
				else  	
					myGraphics.setColor(topColor);
				// After the loop, j indexes the last point, so this edge closes the outline back
				// to the first point.
				myGraphics.drawLine(getParam(j),getParam(j+1),getParam(0),getParam(1));
				}
			else	{
				if(is3D())	{ // shift by plus 1 for big line
					i=getParaCount()-2;    // last point same as first so don'T take it
					for(j=0;j<i;j=j+2) { 	// for each line
						if(isYNearAngle(j)) {
							myGraphics.setColor(topColor);
							myGraphics.drawLine(getParam(j)-1,getParam(j+1),getParam(j+2)-1,getParam(j+3));
							myGraphics.setColor(bottomColor);
							myGraphics.drawLine(getParam(j)+1,getParam(j+1),getParam(j+2)+1,getParam(j+3));
						} 
						else {  
							myGraphics.setColor(topColor);
							myGraphics.drawLine(getParam(j),getParam(j+1)-1,getParam(j+2),getParam(j+3)-1);
							myGraphics.setColor(bottomColor);
							myGraphics.drawLine(getParam(j),getParam(j+1)+1,getParam(j+2),getParam(j+3)+1);
							}
						}
					}
				// The base polygon is drawn last so it lies on top of the offset copies.
				myGraphics.setColor(color);
                myGraphics.drawPolygon(getPolygon());
			    }
   			break;
	    case MiniDraw.OVAL :
			if(isFill())  {
				myGraphics.setColor(color);
				myGraphics.fillOval(x,y,width,height);       	// filled oval
            	}
			if(is3D()){
				 // Top left
				myGraphics.setColor(topColor);
				// The light arc spans 45 to 225 degrees and the shadow arc 225 to 405, splitting
				// on the diagonal.
				myGraphics.drawArc(x,y,width,height,45,180); 
				//bottom right
				myGraphics.setColor(bottomColor);
				myGraphics.drawArc(x,y,width,height,225,180); 
				break;
				}
			else  {
				if(!isFill()) {
					myGraphics.setColor(color);
					myGraphics.drawOval(x,y,width,height);       	// unfill oval
					}
	        }
			break;

		case MiniDraw.PIE :
	       // Draw arc part of pie
		   if(isFill())  {
	          	myGraphics.setColor(color);
				myGraphics.fillArc(x,y,width,height,getParam(0),getParam(1));         
				}
			if( is3D() ) {
				// These are the boundaries where light and shadow swap, every 180 degrees from 45.
				int[] angleDB={45,225,405,585,765};
				int pieStartAngle=getParam(0);
				int pieEndAngle=pieStartAngle+getParam(1)		; 
				// j picks the first boundary above the start: start 0 gives 45, 100 gives 225 and
				// 300 gives 405. A start in 0..359 with an extent of at most 360 ends by 765, so j
				// stays in range. A negative extent skips the loop, leaving only the radii.
				j=(pieStartAngle+135)/180;
				// Draw vertical segment for starting arc position
				myGraphics.setColor( isTopLeftAngle(pieStartAngle+90) ?bottomColor:topColor);
				drawAngleLine(myGraphics,getParam(0));
				while(pieStartAngle<pieEndAngle) {
					// Each segment ends at the next boundary or at the pie end. Start 0 with
					// extent 90 draws 0-45 in shadow and 45-90 in light.
					ang1=( angleDB[j] >= pieEndAngle)? pieEndAngle: angleDB[j];
					ang=ang1 - pieStartAngle;
					myGraphics.setColor( isTopLeftAngle(pieStartAngle) ?topColor:bottomColor);
					myGraphics.drawArc(x,y,width,height,pieStartAngle,ang);       
					pieStartAngle=angleDB[j++];
					}
				myGraphics.setColor( isTopLeftAngle(getParam(0)+getParam(1)+90) ?topColor:bottomColor);
				drawAngleLine(myGraphics,getParam(0)+getParam(1));
				}
			else  {
				 if(!isFill()) {
					myGraphics.setColor(color);
					myGraphics.drawArc(x,y,width,height,getParam(0),getParam(1));         
					drawAngleLine(myGraphics,getParam(0));
					drawAngleLine(myGraphics,getParam(0)+getParam(1));
				}
			   }
			break;
		case MiniDraw.ARC: { // no fill
	          	myGraphics.setColor(color);
				myGraphics.drawArc(x,y,width,height,getParam(0),getParam(1));         
			if(!is3D()) break;
				int[] angleDB={45,225,405,585,765};
				int pieStartAngle=getParam(0);
				int pieEndAngle=pieStartAngle+getParam(1)		; 
				j=(pieStartAngle+135)/180;
				while(pieStartAngle<pieEndAngle) {
					ang1=( angleDB[j] >= pieEndAngle)? pieEndAngle: angleDB[j];
					ang=ang1 - pieStartAngle;
					// This is the isTopLeftAngle test. The outer arc one pixel out and the inner
					// arc one pixel in take opposite colours around the base arc.
					if((pieStartAngle%360)>=45 && (pieStartAngle%360)<225) {
						myGraphics.setColor(topColor);
						myGraphics.drawArc(x-1,y-1,width+2,height+2,pieStartAngle,ang);       
						myGraphics.setColor(bottomColor);
						myGraphics.drawArc(x+1,y+1,width-2,height-2,pieStartAngle,ang);       
		   			}
					else	{
						myGraphics.setColor(bottomColor);
						myGraphics.drawArc(x-1,y-1,width+2,height+2,pieStartAngle,ang);       
						myGraphics.setColor(topColor);
						myGraphics.drawArc(x+1,y+1,width-2,height-2,pieStartAngle,ang);       
						}
					pieStartAngle=angleDB[j++];
					}
            break;
			}
		case MiniDraw.IMAGE:	// just draw the image
			// objTank must have been set by read with a non-null vimage.
			if(objTank.image!=null)	{
				// the image must be an abstract scaled image class
				myGraphics.drawImage(objTank.image,x,y,ViewDraw.me);
				}
			break;

        case MiniDraw.CHART: // draw each draw for plain shape

			if(objTank.obj==null) break;
	
            Enumeration eChartData  = objTank.obj.elements();
            for(;eChartData.hasMoreElements();) {
                Draw dd= new Draw((Draw)eChartData.nextElement());
                // Double division avoids integer truncation. objTank.dim 200x100 shown in a
                // 100x100 box gives factors 0.5 and 1.0.
                dd.multiply((double)width/objTank.dim.width,(double)height/objTank.dim.height);
				dd.transelate(x,y);
				dd.draw(myGraphics);
   	            }
				break;
	   	case MiniDraw.STRING:      
	        if(!hasText()) break;
			myGraphics.setFont(new Font(fontName,fontStyle,getFontSize()));
		    if(is3D()) {
				myGraphics.setColor(topColor);
	            // The highlight and shadow are drawn one pixel off before the base text, which
	            // goes on top.
	            myGraphics.drawString(text,x-1,y+getFontSize()-1); // top left				
	            myGraphics.setColor(bottomColor);
	            myGraphics.drawString(text,x+1,y+getFontSize()+1);   // shadow
	   			}
			myGraphics.setColor(color);
            // The baseline is placed one font size below y so the text hangs inside the box.
            myGraphics.drawString(text,x,y+getFontSize()); // all the time
			break;	
		default:
			// Unknown methods draw nothing.
			System.out.println("invalid draw method");
			break;
		}
	}

}
