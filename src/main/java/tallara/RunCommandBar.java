/*
 * Draws the icons of a command bar and sends a chosen cell's index to the WorkPanel as a command.
 * The index constants are chained so each is one more than the one before, running from 0 to 13,
 * and RUN_COUNT is 14. The same index picks the icon in drawCell, the command passed on by select
 * and the entry in the help array, so the constants and the help entries must stay in the same
 * order.
 */
package tallara;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

class RunCommandBar extends CommandBar{
	WorkPanel target;
	/**
	 * Base of the chain: every later constant adds one, so inserting a constant shifts all the
	 * indexes after it, and the help entries must move with them.
	 */
	static final int SET_SIZE = 0;
	// CONST Variable for buttons
	//******Edit Buttons ***************//
	static final int GRID = SET_SIZE+1;
	static final int DELETE = GRID+1;
	static final int COPY = DELETE+1;
	static final int READ_DRAW = COPY+1;
	static final int WRITE_DRAW = READ_DRAW+1;		
	static final int ALIGN_TOP = WRITE_DRAW+1;
	static final int ALIGN_BOTTOM = ALIGN_TOP+1;
	static final int ALIGN_LEFT = ALIGN_BOTTOM+1;
	static final int ALIGN_RIGHT = ALIGN_LEFT+1;
	static final int BRING_FRONT = ALIGN_RIGHT+1;		
	static final int BRING_BACK = BRING_FRONT+1;
	static final int REMOVE_ALL = BRING_BACK+1;
	static final int ABOUT_DRAW = REMOVE_ALL+1;		
	static final int RUN_COUNT = ABOUT_DRAW+1;
	public RunCommandBar(WorkPanel p, int direction){
		// RUN_COUNT is one past the last command, so it is passed up as the number of cells.
		super(RUN_COUNT, direction);
		target = p;
		// help is an instance field initializer, which Java runs after the super call returns and
		// before this line, so the array is already filled when it is handed over; its fourteen
		// entries follow the constant order.
		setHelp(help);
	}
	void drawCell(Graphics g, int i,Rectangle rect){
		// An index equal to RUN_COUNT passes this test but matches no case, so it draws nothing.
		if(i > RUN_COUNT || i<0)return;
		switch(i){
			case SET_SIZE:
				g.setColor(Color.blue);
				// The top and left lines lie on the cell edge, while the bottom and right lines
				// sit 2 pixels inside it.
				g.drawLine(rect.x,rect.y,rect.x+rect.width,rect.y);
				g.drawLine(rect.x,rect.y+rect.height-2,rect.x+rect.width,rect.y+rect.height-2);
				g.drawLine(rect.x,rect.y,rect.x,rect.y+rect.height);
				g.drawLine(rect.x+rect.width-2,rect.y,rect.x+rect.width-2,rect.y+rect.height);
			break;
			case GRID:
				int xspace=rect.width/4;
				int yspace=rect.height/4;
				g.setColor(Color.blue);
				for(int j=0;j<5;j++){
					g.drawLine(rect.x,rect.y+j*yspace,rect.x+rect.width,rect.y+j*yspace);
					g.drawLine(rect.x+j*xspace,rect.y,rect.x+j*xspace,rect.y+rect.height);
					}
			break;
			case DELETE:
				// The font size follows the cell height plus 4 so the sign fills the cell, and the
				// baseline is the cell's bottom edge.
				g.setFont(new Font("TimesRoman", Font.BOLD, rect.height+4));
				g.setColor(Color.blue);
				g.drawString("-",rect.x+4,rect.y+rect.height);
			break;
			case COPY:
				g.setFont(new Font("TimesRoman", Font.BOLD, rect.height+4));
				g.setColor(Color.blue);
				g.drawString("+",rect.x+2,rect.y+rect.height);
			break;
			case READ_DRAW:
				g.setColor(Color.green);
				g.fillRect(rect.x,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.black);
				g.drawRect(rect.x,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.red);
				// Three red strokes meet at the top-right corner and form an arrow head there,
				// above a green box that fills the lower-left two thirds.
				g.drawLine(rect.x+rect.width,rect.y,rect.x+rect.width*2/3, rect.y);
				g.drawLine(rect.x+rect.width,rect.y,rect.x+rect.width,rect.y+rect.height/3);
				g.drawLine(rect.x+rect.width,rect.y,rect.x+rect.width/3,rect.y+rect.height*2/3);
			break;
			case WRITE_DRAW:
				g.setColor(Color.green);
				g.fillRect(rect.x,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.black);
				g.drawRect(rect.x,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.red);
				// This uses the same box as READ_DRAW, but the strokes meet at the inner point a
				// third across and two thirds down, so the arrow points into the box.
				g.drawLine(rect.x+rect.width/3,rect.y+rect.height*2/3,rect.x+rect.width/3, rect.y+rect.height/3);
				g.drawLine(rect.x+rect.width/3,rect.y+rect.height*2/3,rect.x+rect.width*2/3,rect.y+rect.height*2/3);
				g.drawLine(rect.x+rect.width/3,rect.y+rect.height*2/3,rect.x+rect.width,rect.y);
			break;
			//Alignments
			case ALIGN_TOP:
				g.setColor(Color.blue);
				// Each alignment icon is an arrow whose head touches the edge it names: two short
				// strokes and a shaft all start at the midpoint of that edge.
				g.drawLine(rect.x+rect.width/2,rect.y,rect.x,rect.y+rect.height/2);
				g.drawLine(rect.x+rect.width/2,rect.y,rect.x+rect.width/2,rect.y+rect.height);
				g.drawLine(rect.x+rect.width/2,rect.y,rect.x+rect.width,rect.y+rect.height/2);
			break;
			case ALIGN_BOTTOM:
				g.setColor(Color.blue);
				g.drawLine(rect.x+rect.width/2,rect.y+rect.height,rect.x,rect.y+rect.height/2);
				g.drawLine(rect.x+rect.width/2,rect.y+rect.height,rect.x+rect.width/2,rect.y);
				g.drawLine(rect.x+rect.width/2,rect.y+rect.height,rect.x+rect.width,rect.y+rect.height/2);
			break;
			case ALIGN_LEFT:
				g.setColor(Color.blue);
				g.drawLine(rect.x,rect.y+rect.height/2,rect.x+rect.width/2,rect.y);
				g.drawLine(rect.x,rect.y+rect.height/2,rect.x+rect.width,rect.y+rect.height/2);
				g.drawLine(rect.x,rect.y+rect.height/2,rect.x+rect.width/2,rect.y+rect.height);
			break;
			case ALIGN_RIGHT:
				g.setColor(Color.blue);
				g.drawLine(rect.x+rect.width,rect.y+rect.height/2,rect.x+rect.width/2,rect.y);
				g.drawLine(rect.x+rect.width,rect.y+rect.height/2,rect.x,rect.y+rect.height/2);
				g.drawLine(rect.x+rect.width,rect.y+rect.height/2,rect.x+rect.width/2,rect.y+rect.height);
			break;
			case BRING_FRONT:
				g.setColor(Color.black);
				// The back square is only outlined; the front square, offset a third down and
				// right, is filled after it so it covers the overlap.
				g.drawRect(rect.x,rect.y,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.blue);
				g.fillRect(rect.x+rect.width/3,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.black);
				g.drawRect(rect.x+rect.width/3,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
			break;
			case BRING_BACK:
				g.setColor(Color.blue);
				// The order is reversed from BRING_FRONT: the offset square is drawn first and the
				// light gray top-left square is filled over it, so the top-left square sits in
				// front.
				g.fillRect(rect.x+rect.width/3,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.black);
				g.drawRect(rect.x+rect.width/3,rect.y+rect.height/3,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.lightGray);
				g.fillRect(rect.x,rect.y,rect.width*2/3,rect.height*2/3);
				g.setColor(Color.black);
				g.drawRect(rect.x,rect.y,rect.width*2/3,rect.height*2/3);
			break;
			case REMOVE_ALL:
				g.setColor(Color.red);
				g.drawLine(rect.x,rect.y,rect.x+rect.width,rect.y+rect.height);
				g.drawLine(rect.x,rect.y+rect.height,rect.x+rect.width,rect.y);
			break;
			case ABOUT_DRAW:
				g.setColor(Color.blue);
				// An arc starting at 270 degrees and sweeping 270 degrees forms the hook of a
				// question mark in the upper half; the line and the 2-pixel dot below finish it.
				g.drawArc(rect.x+rect.width/4,rect.y,rect.width/2,rect.height/2,270,270);
				g.drawLine(rect.x+rect.width/2,rect.y+rect.height/2,rect.x+rect.width/2,rect.y+rect.height*3/4);
				g.fillOval(rect.x+rect.width/2-1,rect.y+rect.height-1,2,2);
			break;
		}
	}
	void select(int i){
		// The cell index is passed on unchanged, so WorkPanel.runCommand must use these same
		// constant values.
		target.runCommand(i);
	}
	//Array of Quick Help
	String help[] = {
			"\u8bbe\u7f6e\u7ed8\u56fe\u533a\u57df\u5927\u5c0f",
			"\u6dfb\u51cf\u5750\u6807\u7ebf",
			"\u5220\u9664\u6240\u9009\u5bf9\u8c61",
			"\u590d\u5236\u6240\u9009\u5bf9\u8c61",
			"\u6253\u5f00\u56fe\u7247",
			"\u5b58\u50a8\u56fe\u7247",
			"Align selected drawings to Top",
			"Align selected drawings to Bottom",
			"Align selected drawings to Left",
			"Align selected drawings to Right",
			"Bring selected drawing to Front",
			"Bring selected drawing to Back",
			"Remove All (Clear Screen)",
			"About Draw?"
	};
}
