/*
 * Shows a drawing decoded from the draw applet parameter. init checks the header, then reads a
 * comment, the canvas size, a list of ObjTank objects and a list of MiniDraw objects that are read
 * against that list. update paints every MiniDraw into an offscreen image that layout creates,
 * then copies it to the screen. A click opens the URL of the first MiniDraw under the pointer, and
 * mouse moves show that URL in the status bar.
 */
package tallara;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 显示由 "draw" 参数给出的绘画数据的 applet。
 */

public class ViewDraw extends Applet
{
	Dimension dimension = new Dimension(0, 0);
	String comment = new String();				// 说明
	Vector drawVector = new Vector();			// 绘图对象集合	MiniDraw
	Vector objVector = new Vector();			// 对象集合		ObjTank
	Image offImage;
	Graphics offGraphics;

	final static int CHART_ID = 12608;				// file 标识
	final static int CHART_VERSION = 0x0100;		// 文件版本
	static Applet me;

	public void init() {
		// 判断有无绘画文件参数。
		String srcFile = getParameter("draw");
		if(srcFile == null) {
			return;
		}
		showStatus("Loading file");
	    me = this;
		// On a read error the objects read so far stay in the vectors, so a partial drawing can
		// still be painted.
		try {
			StringInputStream dsIn = new StringInputStream(srcFile);		// 拆分文件成字节数据流 dsIn。
			if (CHART_ID != dsIn.readShort()) throw new IOException( "This is not draw file" );
			if (CHART_VERSION != dsIn.readShort()) throw new IOException( "This is invalid version draw file" );

			// The length is one unsigned byte, so the comment holds at most 255 bytes; the
			// hibyte-0 String constructor maps each byte to one char.
			byte[] text = new byte[dsIn.readByte()&0xFF];				// 读取注释长度和注释文本。
			dsIn.readFully(text);
			comment = new String(text, 0 );

			// 读取绘画尺寸。
			dimension.width = dsIn.readShort();
			dimension.height = dsIn.readShort();

			// Counts are signed shorts, so a negative count reads no objects.
			short  iTanksCount = dsIn.readShort();					// 读取Tank并加入 objVector。
			for(int i=0; i<iTanksCount; i++){
				ObjTank tank = new ObjTank();
				tank.read(dsIn, this);
				objVector.addElement(tank);
			}
//读取MiniDraw。
			short  iCount = dsIn.readShort();						//读取绘画个数
			for (int i=0; i<iCount; i++) {
				MiniDraw draw = new MiniDraw();
				draw.read(dsIn, objVector);
				drawVector.addElement(draw);
			}
		} catch( IOException e ) {
			System.out.println( e );
			return;
		}
		showStatus( comment + "(" + dimension.width + "x" + dimension.height + ")" );
	}

	public void paint(Graphics g) {
		// paint goes through update so both repaint paths draw from the offscreen buffer instead
		// of clearing the screen first.
		update(g);
	}

	public void update(Graphics g) {
		Rectangle rc = g.getClipRect();
		offGraphics.setColor(getBackground());				// 双缓冲
		// Only the clip area is cleared, yet every object is redrawn and the whole buffer is
		// copied.
		offGraphics.fillRect(rc.x, rc.y, rc.width, rc.height);
		Enumeration en = drawVector.elements();			// 遍历MiniDraw
		while (en.hasMoreElements()) {
			MiniDraw drw = (MiniDraw)en.nextElement();
			drw.draw(offGraphics);
		}
		g.drawImage( offImage, 0, 0, null );				// 显示缓存
	}

	public boolean mouseDown(Event evt, int x, int y) {
		Enumeration en = drawVector.elements();
		while(en.hasMoreElements()){
			MiniDraw drw = (MiniDraw)en.nextElement();
			if(drw.inside(x, y) && drw.hasURL()) {		//URL链接
				URL url = null;
				try {
				    // An absolute URL is tried first, then one relative to the page; if both fail
				    // nothing opens, but the click is still consumed.
				    url = new URL(drw.urlName);
				} catch (MalformedURLException e) {
					try {
						url = new URL(getDocumentBase(), drw.urlName);
					} catch (MalformedURLException ex) {
					}
				}
				if(url != null)
					getAppletContext().showDocument(url);
				return true;
			}
		}
		// Clicks outside any link restore the comment and size in the status bar.
		showStatus(comment + "(" + dimension.width + "x" + dimension.height + ")");
		return true;
	}

	public boolean mouseMove(Event evt, int x, int y) {
		Enumeration en = drawVector.elements();
		while(en.hasMoreElements()){
			MiniDraw drw = (MiniDraw)en.nextElement();
			if(drw.inside(x, y) && drw.hasURL()) {
				showStatus(drw.urlName);
				return true;
			}
		}
		return true;
	}

	public void layout() {
        Dimension d = size();
        // The buffer is rebuilt at the new size on every layout; a zero-size applet keeps the
        // previous buffer.
        if((d.width != 0 && d.height != 0))	{
			offImage = createImage(d.width, d.height);						//创建双缓冲图像
			offGraphics = offImage.getGraphics();
		}
    }

	public String[][] getParameterInfo() {
		String[][] info = {
			{ "draw", "String", "draw file to show" }
		};
		return info;
	}
	public String getAppletInfo() {
        return new String("示例绘图 1.0  作者：Chen Hua");
    }

}
