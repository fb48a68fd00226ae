/*
 * Tracks the selection handles for one Draw object. isInTracker hit-tests a mouse press and
 * records what was grabbed. drag turns each later mouse position into a delta and applies it, and
 * draw paints the frame and handles in XOR mode. setDraw picks the object and switches the tracker
 * on; until then stateSelect is OFF, so isInTracker reports no hit and draw paints nothing. drag
 * depends on the state left by the last isInTracker or setDraw call.
 */
package tallara;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class Tracker {
	Draw draw;
	/**
	 * Last mouse position; each drag measures its delta from here.
	 */
	int px, py;
	int ptSelected;
	/**
	 * Delta of the last drag; after a resize they hold the size change actually applied.
	 */
	int w, h;

	final int size = 8;
	int stateSelect;
	final int OFF = 0;
	final int MOVE = 1;
	final int RESIZE = 2;
	final int POINT = 3;
	final int SELECT = 4;
	/**
	 * Row and column of the grabbed handle, with 0 as the middle, matching the 0..2 loop indexes
	 * in isInTracker.
	 */
	int stateHeight;
	final int TOP = 1;
	final int BOTTOM = 2;
	int stateWidth;
	final int LEFT = 1;
	final int RIGHT = 2;

	Rectangle rcOut;
	Tracker() {
		stateSelect = OFF;
		stateHeight = 0;
		stateWidth  = 0;
		rcOut = new Rectangle();
	}

	///////////////////////////////////////////
	boolean isInTracker(int x, int y) {
		if(stateSelect == OFF)
			return false;
		// Vertex handles are tested first, so a vertex over the body wins over a move; for IMAGE
		// objects they count only inside the clip rectangle.
		if(getClipRect().inside(x, y) || draw.method != Draw.IMAGE){
			int iCount = draw.getPointsCount();
			for(int i=0; i<iCount; i++)
				if(getPointRect(draw.getPoint(i)).inside(x,y)){
					stateSelect = POINT;
					ptSelected = i;
					px=x; py=y;
					return true;
				}
		}
		if(draw.inside(x, y)) {
			stateSelect = MOVE;
			px=x; py=y;
			return true;
		}
		if(!draw.isPointsOnlyType()){
			// Cell (0,0) is the centre and gets an empty rectangle, so only the eight edge handles
			// can match.
			for(int ix=0; ix<3; ix++)
			for(int iy=0; iy<3; iy++)
			if(getSmallRect(ix, iy).inside(x,y)) {
				stateWidth = ix;
				stateHeight = iy;
				stateSelect = RESIZE;
				px=x; py=y;
				return true;
			}
		}
		stateSelect = OFF;
		return false;
	}

	public boolean drag(int x, int y) {
		w = x - px;
		h = y - py;
		px = x;
		py = y;

		switch(stateSelect) {
		case MOVE:
			return true;
		case RESIZE:
			int dx = 0, dy = 0;
			switch(stateHeight) {
			// Dragging the top edge up by 5 gives h = -5, so y moves by -5 and the height grows by
			// 5, which keeps the bottom edge in place.
			case TOP:
				dy = h;
				h = -h;
				break;
			case BOTTOM:
				break;
			default:
				h = 0;
			}
			// A change that would make the height zero or negative is dropped, though px/py
			// already follow the mouse.
			if(draw.height + h <= 0) {
				h = dy = 0;
			}
			switch(stateWidth) {
			case LEFT:
				dx = w;
				w = -w;
				break;
			case RIGHT:
				break;
			default:
				w = 0;
			}
			if(draw.width + w <= 0) {
				w = dx = 0;
			}
			draw.reshape(draw.x + dx, draw.y + dy, draw.width + w, draw.height + h);
			return true;
		case POINT:
			Point pt = draw.getPoint(ptSelected);
			draw.setPoint(ptSelected, pt.x + w, pt.y + h);
			// Points-only shapes refit their rectangle to the polygon; a zero width or height is
			// grown by 2 so the rectangle is not left empty.
			if(draw.isPointsOnlyType()){
				draw.setRect(draw.getPolygon().getBoundingBox());
				if(draw.method == Draw.LINE)
					draw.setLineAngle();
				if(draw.isEmpty()){
					draw.grow(draw.width==0?2:0, draw.height==0?2:0);
				}
			}
			px = pt.x + w;
			py = pt.y + h;
			return true;
		}
		return false;
	}

	public Rectangle getSmallRect(int index_x, int index_y) {
		if(index_x == 0 && index_y == 0)
			return new Rectangle(-1, -1, 0, 0);
		int corner_x = 0, corner_y = 0;
		switch(index_x) {
		case LEFT:
			corner_x = draw.x - 1 - size;					//size是小矩形尺寸， 1是距离
			break;
		case RIGHT:
			corner_x = draw.x + draw.width + 1;
			break;
		default:												//case 0 :
			// Middle handles are centred: x=10, width=30, size=8 gives 10 + 11 = 21, while LEFT
			// gives 1 and RIGHT gives 41.
			corner_x = draw.x + (draw.width - size)/2;
			break;
		}
		switch(index_y) {
		case TOP:
			corner_y = draw.y - 1 - size;
			break;												//以左上角为零点
		case BOTTOM:
			corner_y = draw.y + draw.height + 1;
			break;
		default:												//case 0:
			corner_y = draw.y + (draw.height - size)/2;
			break;
		}
		return new Rectangle(corner_x, corner_y, size, size);
	}
	public Rectangle getPointRect(Point p) {
		return new Rectangle(p.x - size/2, p.y - size/2, size, size);
	}
	public Rectangle getClipRect() {
		return (stateSelect == OFF) ? new Rectangle(-1, -1, -1, -1) :
			new Rectangle(draw.x - size-1, draw.y - size-1, draw.width+2 + size*2, draw.height+2 + size*2);
	}

	public void draw(Graphics g) {
		if(stateSelect == OFF)
			return;
		g.setColor(Color.white);
		g.setXORMode(Color.black);

		rcOut.reshape(draw.x - 1, draw.y - 1, draw.width + 2, draw.height + 2);
		g.drawRect(rcOut.x, rcOut.y, rcOut.width, rcOut.height);

		if(!draw.isPointsOnlyType() && draw.method != Draw.IMAGE)
			for(int ix=0; ix<3; ix++)
				for(int iy=0; iy<3; iy++) {
					Rectangle rc = getSmallRect(ix, iy);
					g.fillRect(rc.x, rc.y, rc.width, rc.height);
				}

		g.setXORMode(Color.red);
		int iCount = draw.getPointsCount();
		for(int i=0; i<iCount; i++) {
			Rectangle rc = getPointRect(draw.getPoint(i));
			g.fillRect(rc.x, rc.y, rc.width, rc.height);
		}
		g.setPaintMode();
	}

	public void setDraw(Draw drw, int x, int y) {
		draw = drw;
		stateSelect = MOVE;
		stateWidth = 0;
		stateHeight = 0;
		px= x; py = y;
	}
}
