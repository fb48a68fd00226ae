package tallara;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds one shared resource, either an image loaded by path or a chart's drawings in obj, and the
 * size dim that refContent copies into each Draw pointing at it.
 */
class ObjTank {
	Image image = null;			// 이미지 객체
	Vector obj = null;
		//차트에서는 차트를 구성하는 객체들을 저장
	int refCount = 0;			// 저장되어 있는 객체를 참조하는 객체 개수
	boolean isImage = false;	// setContent 를 호출하기 전에 먼저 셋팅되어야 한다.
	String path;
	Dimension dim = new Dimension(0,0);

	public ObjTank(String _path, boolean isimage){
		this.path = new String(_path);
		isImage = isimage;
	}
	public ObjTank(){}
	/**
	 * The field order here must match read(): path length, path bytes, width, height, isImage.
	 */
	public void write(DataOutputStream d)
	throws IOException{
		try{
			// The length goes out as a single byte and is read back unsigned, so a path must
			// stay within 255 bytes to round-trip.
			d.writeByte(path.length());
			d.writeBytes(path);
			d.writeShort(dim.width);
			d.writeShort(dim.height);
			d.writeBoolean(isImage);
		} catch (IOException e){
			throw e;
		}
	}
	public void write(StringOutputStream d) {		
		d.writeByte(path.length());
		d.writeBytes(path);
		d.writeShort(dim.width);
		d.writeShort(dim.height);
		d.writeBoolean(isImage);		
		if(!isImage){
			// A chart goes into the text as readChart(Applet, StringInputStream) reads it: no
			// comment, its size, no labels, then its drawings.
			d.writeShort(WorkPanel.CHART_ID);
			d.writeShort(WorkPanel.CHART_VERSION);
			d.writeByte(0);
			d.writeShort(dim.width);
			d.writeShort(dim.height);
			d.writeShort(0);
			d.writeShort(obj.size());
			for(Enumeration e = obj.elements();e.hasMoreElements();)
				((Draw)e.nextElement()).write(d, null);
		}
	}	
	public void read(DataInputStream d, Applet a)
	throws IOException{
		try{
			byte[] name = new byte[d.readUnsignedByte()];
			d.readFully(name);
			// Each byte becomes one char with a zero high byte, mirroring writeBytes, which keeps
			// only each char's low byte.
			path = new String(name,0);
			dim.width = d.readShort();
			dim.height = d.readShort();
			isImage = d.readBoolean();
			// A chart is parsed right here, and its bounds then replace the width and height just
			// read.
			if(isImage)
				image = a.getImage(a.getDocumentBase(), path);
			else readChart(a);
		} catch (IOException e){
			throw e;
		}
	}
	public void read(StringInputStream d, Applet a) {		
		byte[] name = new byte[d.readByte()&0xFF];
		d.readFully(name);
		path = new String(name,0);
		dim.width = d.readShort();
		dim.height = d.readShort();
		isImage = d.readBoolean();
		if(isImage)
			image = a.getImage(a.getDocumentBase(), path);
		else readChart(a,d);
	}
	/**
	 * Prints the problem and returns false on a bad URL or any read error. obj keeps whatever
	 * drawings were added before the failure.
	 */
	private boolean readChart(Applet a){
		URL url =a.getDocumentBase();
		DataInputStream d = null;
		try{
			url = new URL(url, path);
		}catch(MalformedURLException e){
			System.out.println(path+" document not found"+e);
			return false;
		}
		try{
			d = new DataInputStream(url.openStream());
			//Chart파일을 읽어와서 OBj의 Vector 에 저장한다.
			Rectangle rect = new Rectangle(
				Integer.MAX_VALUE,Integer.MAX_VALUE,
				Integer.MIN_VALUE,Integer.MIN_VALUE);
			obj = new Vector();
			if(WorkPanel.CHART_ID != d.readShort())
				throw new IOException("This is not Chart file");
			if(WorkPanel.CHART_VERSION !=d.readShort())
				throw new IOException("This is invalid version Chart file");
			// Skips a length-prefixed string and two shorts whose values are not used.
			d.readFully(new byte[d.readUnsignedByte()]);
			d.readShort();
			d.readShort();
			short num = d.readShort();	// label count
			for(int i = 0; i< num; i++){
				// skip labels
				d.readFully(new byte[d.readUnsignedByte()]);
				d.readShort(); // x
				d.readShort(); // y
				d.readBoolean();
			}
			num = d.readShort();	// draw count
			for(int i = 0; i< num; i++){
				Draw tmp = new Draw();
				tmp.read(d, null);		// Draw 의 ObjTank정보는 사용하지 않는다
				//Remove Flame and ChartImage
				if(tmp.method == Draw.IMAGE || tmp.method == Draw.DRAW)
					continue;
				// rect holds the minimum x/y and the maximum right/bottom edges. It starts at
				// MAX/MIN, so the first kept drawing sets all four.
				rect.x = Math.min(tmp.x, rect.x);
				rect.y = Math.min(tmp.y, rect.y);
				rect.width = Math.max(tmp.x+tmp.width, rect.width);
				rect.height = Math.max(tmp.y+tmp.height, rect.height);
				obj.addElement(tmp);
			}
			// The size is inclusive: x from 10 to a right edge of 50 gives 41. If no drawing is
			// kept, the seed values remain here.
			dim.width = rect.width-rect.x+1;
			dim.height = rect.height-rect.y+1;
			//현재 Chart파일의 객체들이 Chart 사각 영역의 (0,0)위치에서 생성된 객체들이 되도록
			//obj.Vector 내 모든 객체들을 좌표를 변경
			for(Enumeration e = obj.elements();e.hasMoreElements();)
				((Draw)e.nextElement()).transelate(-rect.x, -rect.y);
		}catch(IOException e){
			System.out.println(e);
			return false;
		}finally{
			try{
				if(d != null) d.close();
			}catch(IOException e){}
		}
		return true;
	}
	/**
	 * The same parse as readChart(Applet), but it reads the chart from the token stream that
	 * follows this tank's own fields.
	 */
	private boolean readChart(Applet a, StringInputStream d){
		try{
			//Chart파일을 읽어와서 OBj의 Vector 에 저장한다.
			Rectangle rect = new Rectangle(
			Integer.MAX_VALUE,Integer.MAX_VALUE,
			Integer.MIN_VALUE,Integer.MIN_VALUE);
			obj = new Vector();
			if(WorkPanel.CHART_ID != d.readShort())
				throw new IOException("This is not Chart file");
			if(WorkPanel.CHART_VERSION !=d.readShort())
				throw new IOException("This is invalid version Chart file");
			d.readFully(new byte[d.readByte()&0xFF]);
			d.readShort();
			d.readShort();
			short num = d.readShort();	// label count
			for(int i = 0; i< num; i++){
				// skip labels
				d.readFully(new byte[d.readByte()&0xFF]);
				d.readShort(); // x
				d.readShort(); // y
				d.readBoolean();
			}
			num = d.readShort();	// draw count
			for(int i = 0; i< num; i++){
				Draw tmp = new Draw();
				tmp.read(d, null);		// Draw 의 ObjTank정보는 사용하지 않는다
				//Remove Flame and ChartImage
				if(tmp.method == Draw.IMAGE || tmp.method == Draw.DRAW)
					continue;
				rect.x = Math.min(tmp.x, rect.x);
				rect.y = Math.min(tmp.y, rect.y);
				rect.width = Math.max(tmp.x+tmp.width, rect.width);
				rect.height = Math.max(tmp.y+tmp.height, rect.height);
				obj.addElement(tmp);
			}
			dim.width = rect.width-rect.x+1;
			dim.height = rect.height-rect.y+1;
			//현재 Chart파일의 객체들이 Chart 사각 영역의 (0,0)위치에서 생성된 객체들이 되도록
			//obj.Vector 내 모든 객체들을 좌표를 변경
			for(Enumeration e = obj.elements();e.hasMoreElements();)
				((Draw)e.nextElement()).transelate(-rect.x, -rect.y);
		}catch(IOException e){
			System.out.println(e);
			return false;
		}
		return true;
	}	
	/**
	 * refCount only ever increases here.
	 */
	public void refContent(Draw d){
		d.objTank = this;
		d.width = dim.width;
		d.height = dim.height;
		refCount++;
	}
	/**
	 * synchronized so that wait(100) can be called. It polls until getWidth/getHeight stop
	 * returning -1; an image that fails to load, or an interrupt, gives false.
	 */
	synchronized boolean setContent(Applet a){
		if(isImage){
			image = a.getImage(a.getDocumentBase(), path);
			while((dim.width = image.getWidth(a))<0 && (a.checkImage(image,a)&ImageObserver.ERROR)==0)
				try{				
					wait(100);
				}catch(InterruptedException e){return false;}
			while((dim.height = image.getHeight(a))<0 && (a.checkImage(image,a)&ImageObserver.ERROR)==0)
				try{				
					wait(100);
					}catch(InterruptedException e){return false;}
			return dim.width>=0 && dim.height>=0;
		}else 
			return readChart(a);
	}
}
