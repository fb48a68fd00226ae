/*
 * Runs an applet's drawing canvas. Mouse presses, drags and releases build or edit Draw objects in
 * drawVector according to the tool in Draw.curMethod, while bufVector holds the selection and
 * tracker handles the primary selected object. The setters change the defaults for new objects
 * and, in select mode, apply the change to the selection. A drawing is saved to a socket on the
 * document host or to a StringOutputStream, and read back from a URL or a string, in one layout:
 * id, version, comment, page size, shared ObjTank contents, then the draw objects. Painting is
 * double-buffered through offImage, which layout() must create before update() runs, and event and
 * repaint coordinates are shifted by ptScroll between panel and page space.
 */
package tallara;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

class WorkPanel extends Panel {
	/**
	 * Off-screen buffer that every update draws into; layout() recreates it at the panel size, so
	 * it is null before the first layout.
	 */
	Image offImage;
	Graphics offGraphics;
	FileFrame fileFrame=null;
	/**
	 * Both fields are static, so constructing another panel replaces them for every instance.
	 */
	static Applet applet;
	static WorkPanel me=null;
	URL urlDocument;
	/**
	 * TCP port on the document's host that the socket form of writeDraw connects to.
	 */
	int writePort;

	public WorkPanel(Applet applet) {
		super();

		// Starting page size; layout() replaces it with the real panel size until setSize fixes
		// it.
		dimension=new Dimension(size().width,size().height);
		this.applet=applet;
		me=this;
		urlDocument=applet.getDocumentBase();
		// A missing parameter or a value of 0 falls back to 3140; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException out of the constructor.
		String sPort=applet.getParameter("port");
		if(sPort==null) {
			writePort=3140;
		}
		else {
			writePort = Integer.parseInt(sPort);
			if(writePort==0) {
				writePort=3140;
			}
		}
		// setMethod calls refImage or refDraw on this frame when entering the IMAGE or DRAW tool,
		// and hides it when leaving them.
		fileFrame=new FileFrame(applet,this,urlDocument);
		fileFrame.pack();
		setBackground(Color.lightGray);
		Draw draw;

		// The logo is laid out in a 1040 by 760 design space that drawLogo scales to fit the
		// panel; the outer oval fills that space and the inner one is inset by 80 on each side.
		draw=new Draw(Draw.OVAL,Draw.CONTENT_FILL,Draw.SHAPE_UP,Color.lightGray,0,0,1040,760);
		logoVector.addElement(draw);
		draw=new Draw(Draw.OVAL,Draw.CONTENT_UNFILL,Draw.SHAPE_DOWN,Color.lightGray,80,80,880,600);
		logoVector.addElement(draw);

		draw=new Draw(Draw.STRING,Draw.CONTENT_FILL,Draw.SHAPE_UP,Color.red,0,220,0,130);
		draw.text="Acme绘图 1.0";
		draw.fontName="Default";
		draw.fontStyle=Font.BOLD;
		// The width is measured in the item's own font, then x=(1040-width)/2 centres it; a width
		// of 400 gives x=320.
		draw.width=getStringWidth (draw);
		draw.x=(1040-draw.width)/2;
		logoVector.addElement(draw);
		draw=new Draw(Draw.STRING,Draw.CONTENT_FILL,Draw.SHAPE_PLAIN,Color.black,0,360,0,60);
		draw.text="2000.11.03";
		draw.fontName="TimesRoman";
		draw.fontStyle=Font.PLAIN;
		draw.width=getStringWidth (draw);
		draw.x=(1040-draw.width)/2;
		logoVector.addElement(draw);
		draw=new Draw(Draw.STRING,Draw.CONTENT_FILL,Draw.SHAPE_UP,Color.orange,0,420,0,70);
		draw.text="Author : Acme";
		draw.fontName="TimesRoman";
		draw.fontStyle=Font.PLAIN;
		draw.width=getStringWidth (draw);
		draw.x=(1040-draw.width)/2;
		logoVector.addElement(draw);
		draw=new Draw(Draw.STRING,Draw.CONTENT_FILL,Draw.SHAPE_PLAIN,Color.black,0,510,0,60);
		draw.text="webmaster@acme.example";
		draw.fontName="TimesRoman";
		draw.fontStyle=Font.PLAIN;
		draw.width=getStringWidth (draw);
		draw.x=(1040-draw.width)/2;
		logoVector.addElement(draw);

	}
	
	/**
	 * The new colour is the default for later objects; in select mode each selected object is also
	 * recoloured, and the repaint area starts from the tracker's rectangle so its handles are
	 * redrawn too.
	 */
	public void setColor(Color newColor) {
		Draw.curColor=newColor;
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 

			Enumeration e = bufVector.elements();
			Draw d;
			while (e.hasMoreElements()) {
				d=(Draw)e.nextElement();
				rcAll=rcAll.union(d.getClipRect());
				d.color=new Color(newColor.hashCode());
			}
			repaint(rcAll);
		}
	}

	public void setMethod(int method) {
		// Any open text edit is closed while the old method is still current, because endString
		// chooses between URL and text handling by Draw.curMethod.
		if((Draw.curMethod == Draw.STRING || Draw.curMethod==Draw.SELECT || Draw.curMethod==Draw.ANCHOR)  && tfInput.isVisible()) {
			endString();
		}
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			unselect(null);
		}
		if(Draw.curMethod == Draw.IMAGE || Draw.curMethod == Draw.DRAW) {
			fileFrame.hide();
		}
		// The whole canvas is repainted both when leaving and when entering ANCHOR mode.
		if(Draw.curMethod==Draw.ANCHOR) {
			repaint();
		}
		Draw.curMethod=method;
		// Resetting isFirst makes the next polygon press start a new polygon instead of extending
		// the old one.
		isFirst=true;
		if(Draw.curMethod==Draw.ANCHOR) {
			repaint();
		}

		switch (Draw.curMethod) {
			case Draw.IMAGE:
				fileFrame.refImage();
				break;
			case Draw.DRAW:
				fileFrame.refDraw();
				break;
		}
	}

	public void setShape(int shape) {
		Draw.curShape=shape;
		isFirst=true;
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 

			Enumeration e = bufVector.elements();
			Draw d;
			while (e.hasMoreElements()) {
				d=(Draw)e.nextElement();
				rcAll=rcAll.union(d.getClipRect());
				d.shape=shape;
			}
			repaint(rcAll);
		}
	}
	public void setContent(int content) {
		Draw.curContent=content;
		isFirst=true;
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 
			Enumeration e = bufVector.elements();
			Draw d;
			while (e.hasMoreElements()) {
				d=(Draw)e.nextElement();
				rcAll=rcAll.union(d.getClipRect());
				d.content=content;
			}
			repaint(rcAll);
		}
	}
	public void setFontName(String newFontName) {
		Draw.curFontName=newFontName;
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 
			Enumeration e = bufVector.elements();
			Draw d;
			while (e.hasMoreElements()) {
				d=(Draw)e.nextElement();
				// Only objects with text are changed; the clip rectangle is taken before and after
				// the width is remeasured, so both the old and the new extent are repainted.
				if(d.hasText()) {
					Rectangle rc=rcAll.union(d.getClipRect());
					d.fontName=new String(newFontName);
					d.width=getStringWidth(d);
					rcAll=rc.union(d.getClipRect());
				}
			}
			// The tracker's rectangle is read again after the widths change and is added to the
			// repaint area.
			rcAll=rcAll.union(tracker.getClipRect()); 
			repaint(rcAll);
		}
	}
	public void setFontStyle(int fontStyle) {
		Draw.curFontStyle=fontStyle;
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 
			Enumeration e = bufVector.elements();
			Draw d;
			Rectangle rc;
			while (e.hasMoreElements()) {
				d=(Draw)e.nextElement();
				if(d.hasText()) {
					rc=rcAll.union(d.getClipRect());
					d.fontStyle=fontStyle;
					d.width=getStringWidth(d);
					rcAll=rc.union(d.getClipRect());
				}
			}
			rcAll=rcAll.union(tracker.getClipRect()); 
			repaint(rcAll);
		}
	}
	public void setSize(int w,int h,String comment) {
		dimension.width=w;
		dimension.height=h;
		this.comment=comment;
		// Marks the page size as fixed so layout() no longer overwrites it with the panel size.
		isDimensionSetted=true;
		getParent().layout();
		repaint();
	}

	public void runCommand(int id) {
		// DELETE and COPY act only in select mode with a non-empty selection; the second switch
		// below runs for every id.
		if(Draw.curMethod == Draw.SELECT && bufVector.size()>0) {
			Rectangle rcAll=tracker.getClipRect(); 
			switch (id) {
				case RunCommandBar.DELETE: //delete
					int nCount=bufVector.size();
					Draw d;
					tracker.stateSelect=tracker.OFF;
					for(int i=0;i<nCount;i++) {
						d=(Draw)bufVector.elementAt(i);
						if( d.method==Draw.IMAGE || d.method==Draw.DRAW ) {
							// ObjTank content is shared by reference count; it leaves objVector
							// when the last draw using it is deleted, so later saves no longer
							// write it.
							d.objTank.refCount--;
							if(d.objTank.refCount ==0)
								objVector.removeElement(d.objTank);
						}
						rcAll=rcAll.union(d.getClipRect());
						drawVector.removeElement(d);
					}
					bufVector.removeAllElements();
					repaint(rcAll);
					break;

				// Each selected object is replaced in bufVector by a copy offset by 10,10 and
				// appended on top; the originals stay but are deselected, and the tracker moves to
				// the copy of its object.
				case RunCommandBar.COPY: //clone
					nCount=bufVector.size();
					for(int i=0;i<nCount;i++) {
						d=(Draw)bufVector.elementAt(i);
						rcAll=rcAll.union(d.getClipRect());
						Draw d2=new Draw(d);
						d2.transelate(10,10);
						d2.isSelected=true;
						drawVector.addElement(d2);
						if(d==tracker.draw) {
							tracker.setDraw(d2,0,0);
						}
						d.isSelected=false;
						bufVector.setElementAt(d2,i);
					}
					// The repaint area is widened by 10 in each direction to cover the offset
					// copies.
					repaint(rcAll.x,rcAll.y,rcAll.width+10,rcAll.height+10);
					break;
			}
		}

		switch (id) {
			case RunCommandBar.SET_SIZE:
				SetSizeFrame f=new SetSizeFrame(this,applet);
				f.tfWidth.setText ( Integer.toString(dimension.width));
				f.tfHeight.setText ( Integer.toString(dimension.height));
				f.tfComment.setText ( comment);
				f.pack();
				f.show();
				// The applet stays disabled while the size dialog is open.
				applet.disable();
				break;

			case RunCommandBar.GRID:
				// Cycles 0, 1, 2, 0; update draws a 5 px grid for 1 and a 10 px grid for 2.
				stateGrid=++stateGrid%3;
				repaint ();
				break;
			case RunCommandBar.READ_DRAW:
				fileFrame.readDraw();
				break;
			case RunCommandBar.WRITE_DRAW:
				fileFrame.writeDraw();
				break;
			case RunCommandBar.ALIGN_TOP:	//上そろえ
				// Alignment needs at least two selected objects and uses tracker.draw as the
				// reference; each object's clip rectangle before and after its move goes into the
				// repaint area.
				if(bufVector.size() <=1 ) break;
				Enumeration e =bufVector.elements();
				Rectangle rcAll=tracker.getClipRect(); 
				while ( e.hasMoreElements()) {
					Draw d=(Draw)e.nextElement();
					Rectangle rc=rcAll.union(d.getClipRect ());
					d.move(d.x,tracker.draw.y);
					rcAll=rc.union (d.getClipRect ());
				}
				repaint(rcAll);
				break;
			case RunCommandBar.ALIGN_BOTTOM:	//下そろえ
				if(bufVector.size() <=1 ) break;
				e =bufVector.elements();
				rcAll=tracker.getClipRect(); 
				while ( e.hasMoreElements()) {
					Draw d=(Draw)e.nextElement();
					Rectangle rc=rcAll.union(d.getClipRect ());
					// Bottom edges line up: with a reference at y 100 and height 50, an object of
					// height 20 moves to y 130.
					d.move(d.x,tracker.draw.y+tracker.draw.height-d.height);
					rcAll=rc.union (d.getClipRect ());
				}
				repaint(rcAll);
				break;
			case RunCommandBar.ALIGN_LEFT:	//左そろえ
				if(bufVector.size() <=1 ) break;
				e =bufVector.elements();
				rcAll=tracker.getClipRect(); 
				while ( e.hasMoreElements()) {
					Draw d=(Draw)e.nextElement();
					Rectangle rc=rcAll.union(d.getClipRect ());
					d.move(tracker.draw.x,d.y);
					rcAll=rc.union (d.getClipRect ());
				}
				repaint(rcAll);
				break;
			case RunCommandBar.ALIGN_RIGHT:	//右そろえ
				if(bufVector.size() <=1 ) break;
				e =bufVector.elements();
				rcAll=tracker.getClipRect(); 
				while ( e.hasMoreElements()) {
					Draw d=(Draw)e.nextElement();
					Rectangle rc=rcAll.union(d.getClipRect ());
					// Right edges line up: x = reference.x + reference.width - d.width.
					d.move(tracker.draw.x+tracker.draw.width-d.width,d.y);
					rcAll=rc.union (d.getClipRect ());
				}
				repaint(rcAll);
				break;
			case RunCommandBar.BRING_FRONT:	//前へ
				// Only a single selection can be moved; it is replaced by a copy appended to
				// drawVector, and update paints in vector order, so the last element appears on
				// top.
				if(bufVector.size() == 1) {
					rcAll=tracker.getClipRect(); 
					Draw d=new Draw(tracker.draw);
					drawVector.removeElement(tracker.draw) ;
					drawVector.addElement(d); //前へ
					bufVector.removeElement(tracker.draw);
					bufVector.addElement(d);
					tracker.setDraw(d,0,0);
					repaint(rcAll);
				}
				break;
			case RunCommandBar.BRING_BACK:	//うしろへ
				if(bufVector.size() == 1) {
					rcAll=tracker.getClipRect(); 
					Draw d=new Draw(tracker.draw);
					drawVector.removeElement(tracker.draw) ;
					// Inserting at index 0 makes the copy paint first, beneath every other object.
					drawVector.insertElementAt(d,0); //後へ
					bufVector.removeElement(tracker.draw);
					bufVector.addElement(d);
					tracker.setDraw(d,0,0);
					repaint(rcAll);
				}
				break;
			case RunCommandBar.REMOVE_ALL:	//全部削除
				drawVector.removeAllElements ();
				bufVector.removeAllElements ( );
				curDraw=null;
				tracker.stateSelect=tracker.OFF;
				repaint();
				break;
			case RunCommandBar.ABOUT_DRAW:	//ロゴ表示
				// The next update plays the drawLogo animation before painting the drawing.
				isFirstPaint=true;
				repaint();
				break;
		}
	}

	/**
	 * Events arrive in panel coordinates; adding ptScroll turns them into the page coordinates
	 * that the mouse handlers and Draw objects use, and the repaint overloads subtract it again.
	 */
	public boolean handleEvent( Event evt ) {		
		evt.translate (ptScroll.x,ptScroll.y);
		return super.handleEvent(evt);
	}

	public boolean mouseDown(Event e, int x, int y) {
		// A right press ends the current polygon, or in select mode opens the topmost text object
		// under the pointer for editing; drawVector is scanned from the end so the topmost object
		// wins.
		if((e.modifiers & Event.META_MASK)   == Event.META_MASK) {
			switch(Draw.curMethod) {
				case Draw.POLYGON: //polygon case
					//for drop polygon
					isFirst=true;
					break;
				case Draw.SELECT: //EDIT CASE
					for(int i=drawVector.size()-1;i>=0;i--) {
						Draw d=(Draw)drawVector.elementAt(i);
						if( d.method==Draw.STRING && d.inside(x,y) ) {
							if(tfInput.isVisible()) {
								endString();
							}
							curDraw=d;
							tfInput.setText (curDraw.text );
							beginString();							
							break;
						}	
					}
					break;
			}
			return true;
		}
		// ptStart anchors the rubber-band rectangle in setCurRect and the Shift selection band.
		ptStart.x=x;
		ptStart.y=y;
		switch(Draw.curMethod) {
			case Draw.POLYGON: //polygon case
				// The first press creates a polygon whose first two points both lie at the press;
				// later presses append a point until a right press sets isFirst again.
				if(isFirst) {
					drawVector.addElement(new Draw(x,y,1,1));
					curDraw=(Draw)drawVector.lastElement();
					curDraw.addParam(x,y,x,y );
					isFirst=false;
				}
				else {
					curDraw.addParam(x,y);
				}
				break;
			case Draw.STRING: //STRING CASE
				if(tfInput.isVisible()) {
					endString();
				}
				// The text field lives in panel coordinates, hence the ptScroll subtraction; it
				// starts at 1 by 1 and mouseDrag grows it.
				tfInput.reshape(x-ptScroll.x,y-ptScroll.y,1,1);
				tfInput.setText("");
				tfInput.show();
				drawVector.addElement(new Draw(x,y,1,1));
				curDraw=(Draw)drawVector.lastElement();
				curDraw.fontName=new String(Draw.curFontName);
				curDraw.fontStyle=Draw.curFontStyle;
				break;
			case Draw.SELECT: //edit
				if(e.shiftDown()) {
					// Shift starts a zero-sized selection band at the press point.
					rcShift.reshape(x,y,0,0);
				}
				else {
					Rectangle rc = null;
					Rectangle rcAll=tracker.getClipRect();
					int i;
					// A press inside the tracker keeps the selection so tracker.drag can move or
					// resize it.
					if(tracker.isInTracker(x,y)) {
						break;
					}
					for(i=drawVector.size()-1;i>=0;i--) {
						Draw d=(Draw)drawVector.elementAt(i);
						if( d.inside(x,y) ) {
							// Control toggles an object's membership, except for curDraw; an
							// object that becomes the only member also becomes the tracker's
							// target.
							if(e.controlDown()) {
								if(d!=curDraw) {
									if(d.isSelected) rc=d.getClipRect();
									d.toggleSelect();
									if(d.isSelected) {
										bufVector.addElement(d);
										if(bufVector.size() == 1) {
											tracker.setDraw(d,x,y);
											curDraw=d;
											rc=tracker.getClipRect();
										}
										else {
											rc=d.getClipRect();
										}
									}
									else {
										bufVector.removeElement(d);
									}
									tracker.stateSelect=tracker.SELECT;
									break;
								}	
							}
							else{ //通常
								// A plain click on an unselected object replaces the selection,
								// while a click on a selected one keeps it so the whole group can
								// be dragged.
								if(!d.isSelected) {
									unselect(rcAll);
									d.isSelected=true;
									bufVector.addElement(d);
								}
								tracker.setDraw(d,x,y);
								curDraw=d;
								rc=tracker.getClipRect();
								break;
							}	
						}	
					}
					// i below zero means no object was hit, so the selection is cleared.
					if(i<0) {
						unselect(rcAll);
					}
					else {
						if(!rcAll.isEmpty()) rc=rc.union(rcAll); 
						if(!rc.isEmpty()) repaint(rc);
					}
				}
				break;
			case Draw.ANCHOR: //URL CASE
				for(int i=drawVector.size()-1;i>=0;i--) {
					Draw d=(Draw)drawVector.elementAt(i);
					if( d.inside(x,y) ) {
						if(tfInput.isVisible()) {
							endString();
						}
						curDraw=d;
						beginString();							
						break;
					}	
				}
				break;
			default:
				// Every other tool creates a 1 by 1 object at the press, which the drag then
				// stretches.
				drawVector.addElement(new Draw(x,y,1,1));
				curDraw=(Draw)drawVector.lastElement();
				switch(Draw.curMethod) {
					case Draw.LINE: //line case
						curDraw.addParam(x,y,x,y );
						isFirst=false;
						break; 
					case Draw.ROUND_RECT: //div case
						curDraw.addParam(10,10);
						break;
					case Draw.PIE:
					case Draw.ARC:
						curDraw.addParam(0,270);
						break;
					case Draw.IMAGE: //IMAGE CASE
					case Draw.DRAW: //DRAW CASE
						// A null path cancels the new object. The content for a path is loaded
						// once: an ObjTank with the same path is reused through refContent,
						// otherwise a new one is loaded (true for images, false for drawings) and
						// the object is dropped if loading fails.
						String path=fileFrame.getPath ();
						if(path==null) {
							drawVector.removeElement(curDraw);
							curDraw=null;
							break;
						}
						int count=objVector.size();
						int i=0;
						for(;i<count;i++) {
							ObjTank obj=(ObjTank)objVector.elementAt(i);
							if(obj.path.equals(path)) {
								obj.refContent(curDraw);
								break;
							}
						}
						if(i<count) { //found
							repaint(curDraw);
							break;
						}
						else {
							if(Draw.curMethod == Draw.IMAGE) {
								ObjTank newObj=new ObjTank(path,true);
								if(newObj.setContent(applet)) {
									newObj.refContent(curDraw);
									objVector.addElement(newObj);
									repaint(curDraw);
								}
								else {
									drawVector.removeElement(curDraw);	
									curDraw=null;
								}
							}
							else {
								ObjTank newObj=new ObjTank(path,false);
								if(newObj.setContent(applet)) {
									newObj.refContent(curDraw);
									objVector.addElement(newObj);
									repaint(curDraw);
								}
								else {
									drawVector.removeElement(curDraw);	
									curDraw=null;
								}
							}
							break;
						}	
				}	
		}
		return true;
	}

	public boolean mouseDrag(Event e, int x, int y) {
		// Right button drags, and drags whose press created nothing, are ignored; the select
		// tool's Shift band needs no object.
		if(((e.modifiers & Event.META_MASK) == Event.META_MASK) || (curDraw==null && !(Draw.curMethod==Draw.SELECT && e.shiftDown())) ) {
			return true;
		}
		switch(Draw.curMethod) {
			case Draw.STRING: //STRING CASE
				// The drag defines the text box from ptStart, and the field follows it in panel
				// coordinates.
				setCurRect(x,y);
				tfInput.reshape(curDraw.x-ptScroll.x, curDraw.y-ptScroll.y, curDraw.width,curDraw.height);
				break;
			case Draw.IMAGE: //IMAGE CASE
			case Draw.DRAW: //DRAW CASE
			case Draw.ANCHOR: //URL CASE
				break;
			case Draw.SELECT: //edit
				if(e.shiftDown()) {
					// The band is drawn in XOR mode, so drawing the old rectangle again erases it
					// before the new one is drawn, with no repaint.
					Graphics g=getGraphics();
					g.setColor(Color.blue);
					g.setXORMode(Color.white);
					g.drawRect(rcShift.x,rcShift.y,rcShift.width,rcShift.height);
					rcShift.reshape(Math.min(ptStart.x,x),Math.min(ptStart.y,y),Math.abs(ptStart.x-x),Math.abs(ptStart.y-y));
					g.drawRect(rcShift.x,rcShift.y,rcShift.width,rcShift.height);
					g.dispose();
				}
				else {
					Rectangle rcAll=tracker.getClipRect();
					// When tracker.drag reports a change, MOVE shifts every selected object by
					// tracker.w and tracker.h; any other state changes only tracker.draw.
					if(tracker.drag(x,y)) {
						if(tracker.stateSelect == tracker.MOVE) {
							Enumeration en =bufVector.elements();
							while ( en.hasMoreElements()) {
								Draw d=(Draw)en.nextElement();
								Rectangle rc=rcAll.union(d.getClipRect ());
								d.transelate(tracker.w,tracker.h);
								rcAll=rc.union (d.getClipRect ());
							}
							repaint(rcAll.union(tracker.getClipRect()));
						}
						else {
							// A text object cannot be made narrower than its text's width in the
							// current font.
							if(tracker.draw.method == Draw.STRING && tracker.draw.width < getStringWidth (tracker.draw) ) {
								tracker.draw.width = getStringWidth (tracker.draw);
							}
							Rectangle rc=rcAll.union(tracker.getClipRect());
							if(!rc.isEmpty()) repaint(rc);
						}
					}
				}
				break;

			default:
				Rectangle rcAll=curDraw.getClipRect();
				// Points-only objects move their last point and recompute their bounds; isFirst
				// set means a polygon was ended by a right press, so the drag is ignored.
				if(curDraw.isPointsOnlyType()) {
					if(!isFirst) {
						curDraw.setLastPoint(x,y);
						curDraw.setRect(curDraw.getPolygon().getBoundingBox());
						if(curDraw.method==Draw.LINE) curDraw.setLineAngle();
						if(curDraw.isEmpty()) {
							// A zero width or height grows by 2 on each side, so a vertical line
							// of width 0 becomes 4 wide with x moved back by 2.
							curDraw.grow(curDraw.width==0?2:0,curDraw.height==0?2:0);
						}
					}
				}
				else {
					setCurRect(x,y);
				}	
				Rectangle rc = rcAll.union(curDraw.getClipRect());
				// The old and new extents are joined and widened by 2 on each side before the
				// repaint.
				rc.grow(2,2);
				repaint(rc);
				break;
		}
		return true;
	}
	public boolean mouseUp(Event e, int x, int y) {
		switch(Draw.curMethod) {
			case Draw.STRING: //STRING CASE
				// A right button press made no text object, so there is nothing to edit.
				if((e.modifiers & Event.META_MASK) != Event.META_MASK)
					beginString();
				break;
			case Draw.SELECT: //edit
				// The XOR band is drawn once more to erase it. Every unselected object lying
				// entirely inside it (equal to its intersection with the band) joins the
				// selection, and the tracker takes the first member if it was off.
				if(!rcShift.isEmpty()) {
					Graphics g=getGraphics();
					g.setXORMode(Color.white);
					g.setColor(Color.blue);
					g.drawRect(rcShift.x,rcShift.y,rcShift.width,rcShift.height);
					g.dispose();

					Enumeration en = drawVector.elements();
					boolean isInclude=false;
					while ( en.hasMoreElements()) {
						Draw d=(Draw)en.nextElement();
						if(d.equals(rcShift.intersection(d)) && !d.isSelected) {
							d.isSelected=true;
							isInclude=true;
							bufVector.addElement(d);
						}
					}
					if(isInclude) {
						rcShift.grow(2,2);
						if(tracker.stateSelect == tracker.OFF) {
							tracker.setDraw((Draw)bufVector.firstElement(),-1,-1);
							rcShift=rcShift.union(tracker.getClipRect());
						}
						repaint(rcShift);
					}
					// An empty band at -1,-1 makes later releases skip this block until Shift is
					// pressed again.
					rcShift.reshape(-1,-1,0,0);
				}
				break;
		}
		return true;
	}
	public boolean mouseMove(Event e, int x, int y) {
		// The coordinates are in page space, because handleEvent has already added ptScroll.
		lbPosition.setText( "x : "+x+", y : "+y);
		return true;
	}

	public boolean keyDown(Event e, int key) {
		// Escape or Enter closes editing; other keys return false so the text field itself handles
		// them.
		if(e.target==tfInput && (key==Event.ESCAPE || key == '\n')) {
			endString();
			return true;
		}
		return false;
	}
	public boolean keyUp(Event e, int key) {
		// The text is copied on each key release, so the object follows the field while typing; in
		// ANCHOR mode the text goes to the URL instead.
		if(e.target==tfInput && key!=Event.ESCAPE && key!='\n') {
			if(Draw.curMethod==Draw.ANCHOR) {
				curDraw.urlName= new String(tfInput.getText ());
			}
			else {
				curDraw.text= new String(tfInput.getText ());
			}
		}
		return false;
	}

	public boolean writeDraw(String userName,String fileName) {
		Socket socket=null;
		// ".draw" is added only when the name contains it nowhere, so "a.drawing" is left as it
		// is.
		if(fileName.indexOf(".draw")==-1) {
			fileName+=".draw";
		}
		try {
			socket = new Socket(urlDocument.getHost (), writePort);
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
			// The user name ends with a 0 byte and the file name with a -1 byte, followed by the
			// same body that the string form writes.
			dos.writeBytes (userName);
			dos.writeByte (0);
			dos.writeBytes(fileName);
			dos.writeByte (-1);
			dos.writeShort(CHART_ID);
			dos.writeShort(CHART_VERSION);
			// The comment length takes a single byte, matching the unsigned byte the readers
			// expect; writeBytes keeps only the low byte of each character.
			dos.writeByte(comment.length ());
			dos.writeBytes(comment);
			dos.writeShort(dimension.width);
			dos.writeShort(dimension.height);
			// ObjTanks are written before the draws, and each draw is written against objVector,
			// so the readers must load objVector first.
			dos.writeShort(objVector.size());
			Enumeration e = objVector.elements();
			while(e.hasMoreElements()) {
				((ObjTank)(e.nextElement())).write(dos);
			}
			dos.writeShort(drawVector.size());
			e = drawVector.elements();
			while(e.hasMoreElements()) {
				((Draw)(e.nextElement())).write(dos,objVector);
			}
			dos.flush ();
			socket.close();
			socket=null;
			return true;
		}
		catch(SocketException e) {
			System.err.println("server not response");
			try {
				if(socket != null) socket.close();
			}
			catch(IOException ex) {
			}
			return false;
		}
		catch(IOException e) {
			if(socket != null) {
				try {
					socket.close();
				}
				catch(IOException ex) {
					System.err.println("close error"+ex);	
				}
			}
			System.err.println(e);	
			return false;
		}
	}
	/**
	 * Writes the body alone, without the user and file name header; any exception is printed and
	 * gives false.
	 */
	public boolean writeDraw(String userName,String fileName,StringOutputStream str) {
		try {
			str.writeShort(CHART_ID);
			str.writeShort(CHART_VERSION);
			str.writeByte(comment.length ());
			str.writeBytes(comment);
			str.writeShort(dimension.width);
			str.writeShort(dimension.height);
			str.writeShort(objVector.size());
			Enumeration e = objVector.elements();
			while(e.hasMoreElements()) {
				((ObjTank)(e.nextElement())).write(str);
			}
			str.writeShort(drawVector.size());
			e = drawVector.elements();
			while(e.hasMoreElements()) {
				((Draw)(e.nextElement())).write(str,objVector);
			}
			str.flush ();
			return true;
		}
		catch(Exception e) {
			System.err.println(e);	
			return false;
		}
	}

	public void readDraw(String fileName) {
		URL url=null;
		try {
			// The file name is resolved relative to the applet's document base.
			url = new URL(urlDocument,fileName);
		}
		catch (MalformedURLException e) {
			System.err.println(fileName+" document not found"+e);
			return;
		}

		DataInputStream dis=null;
		try {
			dis=new DataInputStream(url.openStream ());
			// Once the stream opens, the selection and tracker are cleared before the header is
			// checked; the drawing itself is replaced only after the id and version match.
			unselect(null);
			bufVector.removeAllElements();
			tracker.stateSelect=tracker.OFF;
			curDraw=null;
			if(CHART_ID != dis.readShort() ) {
				throw new IOException("This is not draw file");
			}
			if(CHART_VERSION != dis.readShort() ) {
				throw new IOException("This is invalid version draw file");
			}
			byte[] b=new byte[dis.readUnsignedByte()];
			dis.readFully(b);
			// This String constructor turns each byte into a character with a high byte of 0,
			// mirroring writeBytes.
			comment=new String(b,0);
			dimension.width=dis.readShort ();
			dimension.height=dis.readShort ();
			// Shared content is read before the draws because Draw.read resolves its content
			// against objVector; an error part way through leaves whatever has been loaded so far.
			objVector.removeAllElements();
			int count=dis.readShort ();
			for(int i=0;i<count;i++) {
				ObjTank obj=new ObjTank();
				obj.read(dis,applet);
				objVector.addElement(obj);
			}
			drawVector.removeAllElements();
			repaint();
			count=dis.readShort ();
			for(int i=0;i<count;i++) {
				Draw draw=new Draw();
				draw.read(dis,objVector);
				drawVector.addElement(draw);
			}
			repaint();
		}
		catch(IOException e) {
			System.err.println(e);	
			return;
		}
		finally {
			try {
				if(dis != null) dis.close();
			}
			catch(IOException e) {
			}
		}
	}
	public void readDrawFromString(String str) {
		try {
			StringInputStream sis=new StringInputStream(str);
			unselect(null);
			bufVector.removeAllElements();
			tracker.stateSelect=tracker.OFF;
			curDraw=null;
			if(CHART_ID != sis.readShort() ) {
				throw new IOException("This is not draw file");
			}
			if(CHART_VERSION != sis.readShort() ) {
				throw new IOException("This is invalid version draw file");
			}
			// Masking with 0xFF reads the length as unsigned, as readUnsignedByte does in
			// readDraw.
			byte[] b=new byte[sis.readByte()&0xFF];
			sis.readFully(b);
			comment=new String(b,0);
			dimension.width=sis.readShort ();
			dimension.height=sis.readShort ();
			objVector.removeAllElements();
			int count=sis.readShort ();
			for(int i=0;i<count;i++) {
				ObjTank obj=new ObjTank();
				obj.read(sis,applet);
				objVector.addElement(obj);
			}
			drawVector.removeAllElements();
			repaint();
			count=sis.readShort ();
			for(int i=0;i<count;i++) {
				Draw draw=new Draw();
				draw.read(sis,objVector);
				drawVector.addElement(draw);
			}
			repaint();
		}
		catch(IOException e) {
			System.err.println(e);	
			return;
		}
	}

	/**
	 * Pixel width of the object's text in its font name, style and getFontSize size.
	 */
	private int getStringWidth(Draw draw) {
		FontMetrics fm = getFontMetrics(new Font(draw.fontName,draw.fontStyle,draw.getFontSize ()));
		return fm.stringWidth(draw.text);
	}
	private int getURLWidth(Draw draw) {
		FontMetrics fm = getFontMetrics(draw.getURLFont ());
		return fm.stringWidth(draw.urlName);
	}
		
	private void beginString() {
		if(Draw.curMethod==Draw.ANCHOR) {
			// The URL field is 140 by 20, centred on the object and clamped to the panel; an
			// object at x 10 and width 60 gives 10+(60-140)/2 = -30, which is clamped to 0.
			final int nTfWidth=140;
			int xNew=curDraw.x + (curDraw.width-nTfWidth)/2;
			if(xNew<0) { 
				xNew=0;
			}
			else {
				Dimension d=size();
				if(d.width< xNew + nTfWidth) {
					xNew=d.width-nTfWidth;
				} 
			}
			tfInput.reshape(xNew-ptScroll.x, curDraw.y+(curDraw.height-20)/2-ptScroll.y, nTfWidth,20);
			tfInput.setForeground(Color.blue);
			tfInput.setFont(curDraw.getURLFont ());
			tfInput.setText(curDraw.hasURL ()?curDraw.urlName:"" );
			tfInput.show();
			tfInput.requestFocus ( );
		}
		else {
			// For text, the field covers the object and is wider by the object's height once there
			// is text, in panel coordinates.
			tfInput.reshape(curDraw.x-ptScroll.x, curDraw.y-ptScroll.y,curDraw.width+(curDraw.hasText()?curDraw.height:0),curDraw.height);
			tfInput.setForeground(curDraw.color);		
			tfInput.setFont(new Font( curDraw.fontName,curDraw.fontStyle,curDraw.getFontSize ()));
			tfInput.show();
			tfInput.requestFocus ( );
		}
	}
	private void endString() {
		if(Draw.curMethod==Draw.ANCHOR) {
			// Repaints only the centred URL label area of the object.
			if ( curDraw.hasURL () ) {
				int nWidth =getURLWidth(curDraw);
				repaint(curDraw.x +(curDraw.width-nWidth)/2,curDraw.y +(curDraw.height-Draw.URL_FONT_HEIGHT)/2, nWidth, Draw.URL_FONT_HEIGHT);
			}
		}
		else {
			if ( curDraw.hasText () ) {
				// The object's width becomes its measured text width, and it is repainted only
				// when it now extends beyond the field.
				curDraw.resize(getStringWidth (curDraw),curDraw.height);
				if(curDraw.width > tfInput.size ().width ) {
					repaint(curDraw);
				}
			}
			else {	//text empty then remove
				drawVector.removeElement (curDraw);
			}
		}
		// The field is hidden in every branch.
		tfInput.hide();
	}

	public void paint(Graphics g) {
		// Routing paint through update keeps every paint on the off-screen buffer.
		update(g);
	}

	/**
	 * Both overloads take page coordinates and convert them to panel coordinates; the Rectangle
	 * form copies first so the caller's rectangle is not shifted.
	 */
	public void repaint(int x,int y,int width,int height) {
		super.repaint (x-ptScroll.x, y-ptScroll.y, width, height);
	}
	public void repaint(Rectangle rc) {
		Rectangle rcRepaint= new Rectangle(rc.x,rc.y,rc.width,rc.height);
		rcRepaint.translate (-ptScroll.x,-ptScroll.y);
		super.repaint (rcRepaint.x, rcRepaint.y, rcRepaint.width, rcRepaint.height);
	}

	public void update(Graphics g) {
		if(isFirstPaint) {
			drawLogo(g);
			isFirstPaint=false;
		}
		// Drawing is clipped to the page size; the dirty area is then moved into page space, and
		// offGraphics is translated so page coordinates can be drawn directly.
		g.clipRect(0,0,dimension.width,dimension.height);
		Rectangle rc=g.getClipRect ();
		rc.translate (ptScroll.x,ptScroll.y);
		offGraphics.translate (-ptScroll.x,-ptScroll.y);
		offGraphics.setColor(getBackground());
		offGraphics.fillRect(rc.x,rc.y,rc.width,rc.height);
		if(stateGrid != 0) {
			int grid=(stateGrid==1?5:10);
			// Grid lines snap down to a multiple of the spacing: with rc.x 23 and a 10 px grid,
			// lines start at 20.
			int xStart=rc.x -rc.x%grid;
			int yStart=rc.y -rc.y%grid;
			int xEnd=rc.x +rc.width;
			int yEnd=rc.y +rc.height;
			offGraphics.setColor(getBackground().darker ());
			for(int p=xStart;p<xEnd;p+=grid) {
				offGraphics.drawLine(p,yStart,p,yEnd);
			}
			for(int p=yStart;p<yEnd;p+=grid) {
				offGraphics.drawLine(xStart,p,xEnd,p);
			}
		}
		Enumeration e = drawVector.elements();
		while(e.hasMoreElements()) {
			Draw d=(Draw)e.nextElement();
			// Only objects that meet the dirty area are drawn, in vector order, so later elements
			// cover earlier ones.
			if(!rc.intersection(d.getClipRect ()).isEmpty()) {
				d.draw(offGraphics);
			}
		}	
		// Selection outlines are drawn in XOR, then paint mode is restored for the tracker.
		offGraphics.setXORMode (Color.blue);
		offGraphics.setColor(Color.white);
		e = bufVector.elements();
		while(e.hasMoreElements()) {
			Draw d=(Draw)e.nextElement();
			if(!rc.intersection(d.getClipRect ()).isEmpty()) {
				offGraphics.drawRect(d.x,d.y,d.width,d.height);
			}
		}	
		offGraphics.setPaintMode ();
		if(!rc.intersection(tracker.getClipRect ()).isEmpty()) {
			tracker.draw(offGraphics);
		}
		// Both translations are undone before the border checks, which work in panel coordinates.
		rc.translate (-ptScroll.x,-ptScroll.y);
		offGraphics.translate (ptScroll.x,ptScroll.y);

		Dimension d=size();
		// The panel border is redrawn when the dirty area touches a panel edge, and the page
		// border when it reaches the page's right or bottom edge.
		if(rc.x <=0 || rc.y <=0 || rc.x +rc.width>=d.width || rc.y +rc.height >=d.height) {
			offGraphics.setColor(Color.black);
			offGraphics.drawRect(0,0,d.width-1,d.height-1);
		}
		//draw page border
		if(rc.x +rc.width>=dimension.width || rc.y +rc.height >=dimension.height) {
			offGraphics.setColor(Color.black);
			offGraphics.drawRect(0,0,dimension.width-1,dimension.height-1);
		}
		g.drawImage(offImage, 0, 0,null);
	}

	void setCurRect(int x,int y) {
		// The rectangle is normalised for any drag direction: from ptStart 50,40 to 20,70 it
		// becomes x 20, y 40, width 30, height 30.
		curDraw.reshape (Math.min(ptStart.x,x),Math.min(ptStart.y,y),Math.abs(ptStart.x-x),Math.abs(ptStart.y-y));
	
	}
	private void unselect(Rectangle rc) {
		// With no selection it returns at once, without repainting rc. Otherwise it turns the
		// tracker off when its rectangle is non-empty and repaints the union of the tracker, rc
		// and every member.
		if(bufVector.size()<1) return;
		Rectangle rcAll=((Draw)bufVector.firstElement()).getClipRect();
		if(!tracker.getClipRect ().isEmpty()) {
			rcAll=rcAll.union(tracker.getClipRect ());
			tracker.stateSelect=tracker.OFF;
		}
		if(rc != null && !rc.isEmpty()) rcAll=rcAll.union(rc); 
		Enumeration e =bufVector.elements();
		while ( e.hasMoreElements()) {
			Draw d=(Draw)e.nextElement();
			rcAll=rcAll.union(d.getClipRect());
			d.isSelected=false;
		}
		bufVector.removeAllElements();
		repaint(rcAll);
	}
	public synchronized void layout() {
		Dimension dim=size();
		// The buffer is rebuilt at the new panel size on each layout; the page size follows the
		// panel until setSize fixes it.
		offImage=createImage(dim.width,dim.height);
		offGraphics=offImage.getGraphics();
		if(!isDimensionSetted) {
			dimension=dim;
		}
	}
	/**
	 * Draws ever larger logo frames starting at 5 percent and growing by 10 percent each frame
	 * until one reaches two thirds of the panel; for a 600 by 400 panel the height bound 266 stops
	 * it after 22 frames. wait needs this object's monitor, which synchronized provides; an
	 * interrupt ends the animation or the 3-second hold early.
	 */
	public synchronized void drawLogo(Graphics g) {
		Dimension dim=size();
		Dimension dimSize=new Dimension(dim.width*2/3,dim.height*2/3);
		Point point=new Point(0,0);
		double percent=0.05;
		double width=0;
		double height=0;
		while(width < dimSize.width && height < dimSize.height) {
			Enumeration e = logoVector.elements();
			width=1040*percent;
			height=760*percent;
			point.x=(int)(dim.width-width)/2;
			point.y=(int)(dim.height-height)/2;
			while(e.hasMoreElements()) {
				// Each frame draws scaled copies of the logo items, so the stored logo keeps its
				// 1040 by 760 layout.
				Draw d=new Draw((Draw)e.nextElement());
				d.multiply(percent,percent);
				d.transelate (point.x,point.y);
				d.draw (offGraphics);
			}
			
			g.drawImage (offImage,0,0,null);
			percent*=1.1;
			try {
				wait(80);
			}
			catch(InterruptedException ex) {	return; }
		}
		//yukkuri
		try {
			wait(3000);
		}
		catch(InterruptedException e) {	return; }
	}
	/**
	 * Both getters return the page dimension, not the panel's size.
	 */
	public int getWidth () {
		return dimension.width;
	}
	public int getHeight () {
		return dimension.height;
	}
	int stateGrid=0; // 0:none 1:5px 2:10px
	boolean isFirstPaint=false;
	/**
	 * Every object in paint order, bottom first.
	 */
	Vector drawVector= new Vector();
	/**
	 * The current selection; tracker.draw is set from one of its members.
	 */
	Vector bufVector= new Vector();
	/**
	 * Loaded image and drawing contents shared by path and reference-counted by the draws that use
	 * them.
	 */
	Vector objVector=new Vector();
	Vector logoVector=new Vector();
	boolean isDimensionSetted=false;
	Dimension dimension;
	/**
	 * Scroll offset added to incoming events and subtracted from repaints and the text field
	 * position.
	 */
	Point ptScroll=new Point(0,0);
	String comment=new String();
	/**
	 * Object being created or edited by the current gesture, or null after a cancelled load.
	 */
	Draw curDraw;
	/**
	 * Shift selection band in page coordinates; it is empty when no band is active.
	 */
	Rectangle rcShift=new Rectangle();
	Point ptStart=new Point(0,0);
	boolean isFirst=false;
	Tracker tracker=new Tracker();


	Label lbPosition = new Label("x : 0000, y : 000");

	TextField tfInput=new TextField();

	/**
	 * First two shorts of every stream; both readers reject a stream whose values differ.
	 */
	static final int CHART_ID=0x3140;
	static final int CHART_VERSION=0x100;
}
