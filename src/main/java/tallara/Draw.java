/*
 * Represents one item of a picture as a Rectangle whose bounds are its box and whose method,
 * content and shape fields pick the kind of figure, filled or outlined, and plain, raised or
 * sunken. Extra geometry lives in intParams: x,y pairs for LINE and POLYGON, arc width and height
 * for ROUND_RECT, and start angle and extent in degrees for PIE and ARC. The point helpers
 * getPoint, setPoint and getPointsCount turn those numbers into handles, and move, transelate and
 * multiply keep the box and the stored points in step. write and read store and restore an item
 * field by field in one fixed order, with images and nested drawings stored as an index into a
 * shared content vector. draw paints the item, and for DRAW items it copies, scales and shifts
 * each child item held by the objTank.
 */
package tallara;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The inherited x, y, width and height are the item's box; for LINE and POLYGON the real points
 * sit in intParams, so any move must update both.
 */
class Draw extends Rectangle {
    /**
     * One of LINE..ANCHOR; it selects the branch in draw and how intParams are read.
     */
    int method; //常量下面给出
    int content;
    int shape; //常量下面给出
    /**
     * Rebuilt from the packed RGB value whenever it is copied or read, so alpha is always opaque.
     */
    Color color=new Color(0);
    /**
     * Stays null until the first addParam; write counts a null list as zero params.
     */
    Vector intParams=null;
    double lineAngle=0;
    //以下前三个变量仅在文本字时才使用
    int fontStyle;
    String fontName=null;
    String text=null;
    String urlName=null;

    //内容引用
    ObjTank objTank;
    //当前选择了哪个显示类型
    static int curMethod;
    /**
     * Current choices used by the four-argument constructor; curMethod also turns on link labels
     * in draw and getClipRect when it is ANCHOR.
     */
    static int curShape;
    static int curContent;
    static Color curColor;
    static int curFontStyle;
    static String curFontName;
    //表明该实例被选中
    boolean isSelected=false;
    /**
     * Returned by getParam when the index is out of range.
     */
    static final int INVALID_PARAM=Integer.MAX_VALUE;

    static final int LINE=0;
    static final int RECT=1;
    static final int ROUND_RECT=2;
    static final int POLYGON=3;
    static final int OVAL=4;
    static final int PIE=5;
    static final int ARC=6;
    static final int STRING=7;
    static final int IMAGE=8;
    static final int DRAW=9;
    static final int SELECT=10;
    static final int ANCHOR=11;
    static final int METHOD_COUNT=12;//显示类型的总个数

    static final int CONTENT_FILL=0;
    static final int CONTENT_UNFILL=1;
    static final int CONTENT_COUNT=2;

    static final int SHAPE_PLAIN=0;
    static final int SHAPE_UP=1;
    static final int SHAPE_DOWN=2;
    static final int SHAPE_COUNT=3;

    //url字体高度
    static final int URL_FONT_HEIGHT=20;

    /**
     * paramColor must not be null; its colour is copied, not shared.
     */
    public Draw(int paramMethod,int paramContent,int paramShape,Color paramColor,int x0,int y0,int w,int h)
    {
	super(x0,y0,w,h);
	method=paramMethod;
	content=paramContent;
	shape=paramShape;
	color=new Color(paramColor.hashCode());
    }

    /**
     * Leaves every field at its default, so intParams is null and objTank unset until read or
     * other calls fill them.
     */
    public Draw()
    {
    }

    //用当前选择的类型、填充、形状和颜色实例化有坐标的一个Draw
    public Draw(int x0,int y0,int w,int h)
    {
	super(x0,y0,w,h);
	method=curMethod;
	content=curContent;
	shape=curShape;
	color=new Color(curColor.hashCode());
    }

    //复制构造函数
    public Draw(Draw draw)
    {
	// Copies the source box; reshape is the older name for setting all four bounds.
	reshape(draw.x,draw.y,draw.width,draw.height);
	method=draw.method;
	shape=draw.shape;
	content=draw.content;
	color=new Color(draw.color.hashCode());
	// Font fields are copied as they are, so a STRING item with empty text keeps its font.
	fontStyle=draw.fontStyle;
	fontName=draw.fontName;
	text=draw.text;
	// An empty link is not copied, so urlName stays null.
	if(draw.hasURL())
	{
	    urlName=new String(draw.urlName);
	}
	if(method==IMAGE || method==DRAW)
	{
	    // Image and drawing items deal with content through the source's objTank, handing it this
	    // copy.
	    draw.objTank.refContent(this);
		// Bounds are set again after refContent, so the copy keeps the source's size whatever that
		// call did.
		width=draw.width;height=draw.height;
	}
	lineAngle=draw.lineAngle;
	if(draw.intParams!=null)
	{
	    // Params are appended one by one into a new list, so changing the copy's points leaves the
	    // source untouched; draw relies on this for nested items.
	    for(Enumeration e=draw.intParams.elements();e.hasMoreElements();)
		addParam(((Integer)e.nextElement()).intValue());
	}
    }
  
    /**
     * Layout: four shorts for the box, three bytes for method, shape and content, an int colour, a
     * short count and that many shorts of params, then for STRING the font style and
     * length-prefixed name and text, for IMAGE and DRAW a short index of objTank in content, and
     * last a length-prefixed link or a single zero byte. A LINE with four params and no link takes
     * 8+3+4+2+8+1 = 26 bytes.
     */
    public void write(DataOutputStream ostream,Vector content) throws IOException
    {
	try {
	    // writeShort keeps the low 16 bits, so coordinates outside -32768..32767 do not survive.
	    ostream.writeShort(x);
	    ostream.writeShort(y);
	    ostream.writeShort(width);
	    ostream.writeShort(height);
	    ostream.writeByte(method);
	    ostream.writeByte(shape);
	    ostream.writeByte(this.content);
	    ostream.writeInt(color.hashCode());
	    int paraCount=intParams==null?0:intParams.size();
	    ostream.writeShort(paraCount);
	    for(int i=0;i<paraCount;i++) //写入intParams
		ostream.writeShort(getParam(i));
	    	    //如果为文本字项
	    if(method==STRING)
	    {
		ostream.writeInt(fontStyle);
		// Each length goes in one byte and is read back unsigned, and writeBytes keeps only the low
		// byte of each char, so names, text and links round-trip only up to 255 characters with
		// chars up to 0xFF.
		ostream.writeByte(fontName.length());
		ostream.writeBytes(fontName);
		ostream.writeByte(text.length());
		ostream.writeBytes(text);
	    }
	    //表明该项为图象或动画
	    if(method==IMAGE || method==DRAW)
	    {
		//写入该项资源在content中的序号
		ostream.writeShort(content.indexOf(objTank));
	    }
	    //写入链接
	    if(hasURL())
	    {
		// The content vector passed for IMAGE and DRAW items must hold this item's objTank, since
		// its position there is what gets stored.
		ostream.writeByte(urlName.length());
		ostream.writeBytes(urlName);
	    }
	    else ostream.writeByte(0);
	} catch(IOException e)
	{
	    // The failure is passed on unchanged to the caller.
	    throw e;
	}
    }//end of write(DataOutputStream ostream) 

    //将数据写入到StringOutputStream
    public void write(StringOutputStream ostream,Vector content)
    {
	// Writes the same fields in the same order as the DataOutputStream version; change both
	// together if the layout changes.
	ostream.writeShort(x);
	ostream.writeShort(y);
	ostream.writeShort(width);
	ostream.writeShort(height);
	ostream.writeByte(method);
	ostream.writeByte(shape);
	ostream.writeByte(this.content);
	ostream.writeInt(color.hashCode());
	int paraCount=intParams==null?0:intParams.size();
	ostream.writeShort(paraCount);
	for(int i=0;i<paraCount;i++) //写入intParams
	    ostream.writeShort(getParam(i));
	//如果为文本字项
	if(method==STRING)
	{
	    ostream.writeInt(fontStyle);
	    ostream.writeByte(fontName.length());
	    ostream.writeBytes(fontName);
	    ostream.writeByte(text.length());
	    ostream.writeBytes(text);
	}
	//表明该项为图象或动画
	if(method==IMAGE || method==DRAW)
	{
	    ostream.writeShort(content.indexOf(objTank));
	}
	//写入链接
	if(hasURL())
	{
	    ostream.writeByte(urlName.length());
	    ostream.writeBytes(urlName);
	}
	else ostream.writeByte(0);
    }//end of write(StringOutputStream ostream) 


	/**
	 * Must read exactly what write wrote, in the same order, or every later field is misread;
	 * params are appended, so the Draw should start with none.
	 */
	public void read(DataInputStream istream,Vector content) throws IOException
    {
	try{
	    x=istream.readShort();
	    y=istream.readShort();
	    width=istream.readShort();
	    height=istream.readShort();
	    method=istream.readByte();
	    shape=istream.readByte();
	    this.content=istream.readByte();
	    // Only the RGB bits are used, so the colour comes back opaque.
	    color=new Color(istream.readInt());
	    int paraCount=istream.readShort();
	    for(int i=0;i<paraCount;i++) //读入intParams
		addParam(istream.readShort());
	    //如果为文本字项
	    if(method==STRING)
	    {
		fontStyle=istream.readInt();
		// Lengths are unsigned 0..255, and the String(byte[],int) constructor maps each byte back
		// to a char 0..255, reversing writeBytes.
		byte[] name=new byte[istream.readUnsignedByte()];
		istream.readFully(name);fontName=new String(name,0);
		byte[] t=new byte[istream.readUnsignedByte()];
		istream.readFully(t);text=new String(t,0);
	    }
	    //表明该项为图象或动画
	    if(method==IMAGE || method==DRAW)
	    {
		//读入该项资源在content中的序号
		int contentNo=istream.readShort();
		// The index is read even with no content vector, which keeps the stream position right,
		// but objTank is then left as it was.
		if(content!=null)
		    objTank=(ObjTank)content.elementAt(contentNo);
	    }
	    //读入链接
	    int linkSize=istream.readUnsignedByte();
	    // A zero length leaves urlName as it was, null on a new Draw.
	    if(linkSize>0)
	    {
		byte[] t=new byte[linkSize];
		istream.readFully(t);urlName=new String(t,0);
	    }
	    // The angle is not stored, so it is worked out again from the first two points.
	    if(method==LINE) setLineAngle();
	}catch(IOException e)
	{
	    throw e;
	}
    }//end of read(DataInputStream istream) throws IOException

    //从String中读入
    public void read(StringInputStream istream,Vector content)
    {
	// Mirrors the DataInputStream reader field for field.
	x=istream.readShort();
	y=istream.readShort();
	width=istream.readShort();
	height=istream.readShort();
	method=istream.readByte();
	shape=istream.readByte();
	this.content=istream.readByte();
	color=new Color(istream.readInt());
	short paraCount=istream.readShort();

	for(short i=0;i<paraCount;i++) //读入intParams
	    addParam(istream.readShort());
	//如果为文本字项
	if(method==STRING)
	{
	    fontStyle=istream.readInt();
	    // Masking with 0xFF reads the length unsigned, matching readUnsignedByte in the other
	    // reader.
	    byte[] name=new byte[istream.readByte()&0xFF];
	    istream.readFully(name);fontName=new String(name,0);
	    byte[] t=new byte[istream.readByte()&0xFF];
	    istream.readFully(t);text=new String(t,0);
	}
	//表明该项为图象或动画
	if(method==IMAGE || method==DRAW)
	{
	    int contentNo=istream.readShort();
	    if(content!=null)
		objTank=(ObjTank)content.elementAt(contentNo);
	}
	//读入链接
	int linkSize=istream.readByte()&0xFF;
	if(linkSize>0)
	{
	    byte[] t=new byte[linkSize];
	    istream.readFully(t);urlName=new String(t,0);
	}
	if(method==LINE) setLineAngle();
    }//end of read(StringInputStream istream) 

    /**
     * Counts ints, not points; intParams must already exist.
     */
    public int getParaCount()
    {
	return intParams.size();
    }

    /**
     * Creates the list on first use and appends to its end.
     */
    public void addParam(int i)
    {
	if(intParams==null)
	    intParams=new Vector();
	intParams.addElement(new Integer(i));
    }

    public void addParam(int i,int j)
    {
	addParam(i);
	addParam(j);
    }

    public void addParam(int i,int j,int k,int l)
    {
	addParam(i);
	addParam(j);
	addParam(k);
	addParam(l);
    }

    /**
     * An index out of range prints a message and yields INVALID_PARAM instead of throwing; no
     * other failure is caught.
     */
    public int getParam(int index)
    {
	try {
	    return((Integer)intParams.elementAt(index)).intValue();
	}catch(ArrayIndexOutOfBoundsException e) {
	   System.err.println("Draw.getParam invalide index :"+index);
	   return(INVALID_PARAM);
	}
    }

    /**
     * Only replaces an existing slot; an index out of range prints a message and changes nothing.
     */
    public void setParam(int index,int val)
    {
	try {
	    intParams.setElementAt(new Integer(val),index);
	}catch(ArrayIndexOutOfBoundsException e) {
	   System.err.println("param set error");
	}
    }

    /**
     * Fills index and index+1, the x,y of one point; point i of a polygon sits at 2i and 2i+1.
     */
    public void setParam(int index,int val1,int val2) //设置某两个参数
    {
	setParam(index,val1);
	setParam(index+1,val2);
    }

    public Point getCenterPoint()
    {
	// Integer halves: x=10, width=5 gives 12.
	return(new Point(x+width/2,y+height/2));
    }

    public int bottom()
    {
	return(y+height);
    }

    public int right()
    {
	return(x+width);
    }

    public int getPointsCount() //仅对支持点的项有效
    {
	// LINE and POLYGON have one point per two params, so six params give three points; ROUND_RECT
	// has one corner handle, PIE and ARC have start and end handles, other kinds none.
	switch(method) {
	case LINE :
	case POLYGON :
	    return getParaCount()/2;
	case ROUND_RECT :
	    return 1;
	case PIE :
	case ARC :
	    return 2;
	}
	return 0;
    }

    //是否为角点弧,如果角度模360后在直线y=x的左上部,则返回true
    public boolean isTopLeftAngle(int i)
    {
	// 90 gives true and 300 false; a negative angle keeps a negative remainder and so gives false.
	int t=i%360;
		return(t>=45 && t<225);
    }

    //得到该多义项边线某点的多边形点坐标(仅对支持点的项有效)
    public Point getPoint(int i)
    {
	// PIE and ARC points lie on the ellipse, with y subtracted because screen y grows downward: a
	// 100x50 box at the origin with start 90 gives (50,0).
	switch(method) {
	case LINE :
	case POLYGON :
	    return new Point(getParam(2*i),getParam(2*i+1));
	case ROUND_RECT :
	    // The handle sits at half the arc width and height in from the top-left corner.
	    return new Point(x+getParam(0)/2,y+getParam(1)/2);
	case PIE :
	case ARC :
	{
	    Point p0=getCenterPoint();
	    double b=(i==0?getParam(0):getParam(0)+getParam(1))/180.0*Math.PI;
	    return(new Point(p0.x+(int)(width/2*Math.cos(b)),p0.y-(int)(height/2*Math.sin(b))));
	}
	}
	// Kinds without points give null.
	return null;
    }

    //是否角度在竖直45度范围内
    public boolean isYNearAngle(int i)
    {
	// i is the param index of a segment's first x, so params i..i+3 are its two ends; a vertical
	// segment counts as π/2, and (0,0)-(1,2) gives atan 2, about 63°, so true.
	double a=getParam(i+2)==getParam(i)?Math.PI/2:
	    Math.atan((double)(getParam(i+3)-getParam(i+1))/(getParam(i+2)-getParam(i)));
	return(a>45.0/180.0*Math.PI || a<-45.0/180.0*Math.PI);
    }

    //将第i点设为(x0,y0)，仅对支持点的项有效
    public void setPoint(int i,int x0,int y0)
    {
	// Reverses getPoint, writing the handle back into intParams.
	switch(method) {
	case LINE :
	case POLYGON :
	    setParam(2*i,x0,y0);
	    break;
	case ROUND_RECT :
	    setParam(0,(x0-x)*2,(y0-y)*2);
	    break;
	case PIE :
	case ARC :
	{
	    Point p0=getCenterPoint();
	    // Degrees counter-clockwise with y pointing up, straight up or down when x0 is on the
	    // centre; the next two lines move the left half and negatives into 0..359, so a point left
	    // of the centre gives 180.
	    int angle=(x0==p0.x)?((y0<p0.y)?90:270):(int)(Math.atan((double)(p0.y-y0)/(x0-p0.x))*180.0/Math.PI);
	    if(x0<p0.x) angle+=180;
	    if(angle<0) angle+=360;
	    // Moving the start keeps the end angle fixed: start 30 with extent 60 moved to 45 gives
	    // extent 45, moved to 120 gives 90-120+360 = 330.
	    if(i==0)
		if(getParam(1)+getParam(0)>=angle) {
		    setParam(0,angle,(getParam(1)+getParam(0)-angle)%360);
		}
		else {
		    setParam(0,angle,getParam(1)+getParam(0)-angle+360);
		}
	    else {
		// Moving the end changes only the extent; with start 300 and a new end of 30, 390-300
		// gives extent 90.
		if(angle<getParam(0)) angle+=360;
		setParam(1,(angle-getParam(0))%360);
	    }
	}
	break;
	}
    }
    
    //设置最后一个点
    public void setLastPoint(int x0,int y0)
    {
	// The last x,y pair; at least two params must be stored.
	int n0=intParams.size()-2;
	setParam(n0,x0);setParam(n0+1,y0);
    }

    public Polygon getPolygon()
    {
	Polygon polygon=new Polygon();
	// Reads the params two at a time as x then y, unboxing each.
	for(Enumeration en=intParams.elements();en.hasMoreElements();) {
	    polygon.addPoint((Integer)en.nextElement(),(Integer)en.nextElement());
	}
	return polygon;
    }

    public void toggleSelect()
    {
	isSelected=!isSelected;
    }

    public boolean hasText()
    {
	return((text!=null) && (text.length()>0));
    }

    public boolean hasURL()
    {
	return((urlName!=null) && (urlName.length()>0));
    }
    //是否为用点来表示的项
    public boolean isPointsOnlyType()
    {
	// These items keep their geometry in intParams, so move, transelate and multiply must shift
	// the points as well as the box.
	return(method==LINE || method==POLYGON);
    }

    //是线还是块来实现
    public boolean isLineType()
    {
	// True for items drawn as strokes rather than areas.
	return(method==LINE || method==ARC || (method==POLYGON && content==CONTENT_UNFILL));
    }

    public boolean is3D()
    {
	// True for both raised and sunken items.
	return(shape!=SHAPE_PLAIN);
    }

    public boolean isFill()
    {
	return(content==CONTENT_FILL);
    }

    //重置图形大小
    public void setRect(Rectangle rect)
    {
	x=rect.x;y=rect.y;
	width=rect.width;height=rect.height;
    }
    
    public void setRect(int x0,int y0,int w,int h)
    {
	x=x0;y=y0;width=w;height=h;
    }

    public void setLineAngle()
    {
	// (0,0)-(10,10) gives π/4, which draw's strict test treats as a flat line.
	lineAngle=(getParam(2)==getParam(0))?Math.PI/2:
	    Math.atan((double)(getParam(3)-getParam(1))/(getParam(2)-getParam(0)));
    }

    public Rectangle getClipRect()
    {
	// Grown by two pixels on each side, so the box is four wider and four taller.
	Rectangle r=new Rectangle(x,y,width,height);
	r.grow(2,2);
	//为了适应于getFontMetrics(),在此作为特殊情况
	if(curMethod==ANCHOR && hasURL())
	{
	    int l=WorkPanel.me.getFontMetrics(getURLFont()).stringWidth(urlName);
	    if(r.width<l) {//如果链接文本大于图形本身，则以中心为扩展
		r.x-=(l-r.width)/2;r.width=l;
	    }
	    if(r.height<URL_FONT_HEIGHT) {//the label is taller than the item: grow about the centre too
		r.y-=(URL_FONT_HEIGHT-r.height)/2;r.height=URL_FONT_HEIGHT;
	    }
	}
	return r;
    }

    /**
     * The parameters hide the x and y fields, so in the loop they are the offset.
     */
    public void transelate(int x,int y)
    {
	this.translate(x,y);
	if(isPointsOnlyType()) {
	    int countI=getPointsCount();
	    for(int j=0;j<countI;j++) { //移动配置的每一个多边形的点的位置
		Point p0=getPoint(j);
		setPoint(j,p0.x+x,p0.y+y);
	    }
	}
    }

    public void move(int x0,int y0)
    {
	int x,y;
	// Offset from the old origin: moving from x=10 to x=30 shifts every point by 20.
	x=x0-this.x;
	y=y0-this.y;
	if(isPointsOnlyType()) {  //如果有点来实现
	    int countI=getPointsCount();
	    for(int j=0;j<countI;j++) { //移动配置的每一个多边形的点的位置
		Point p0=getPoint(j);
		setPoint(j,p0.x+x,p0.y+y);
	    }
	}
	super.move(x0,y0);
    }

    //坐标和大小乘以某一因子
    public void multiply(double xFactor,double yFactor)
    {
	// Products are truncated toward zero (15 times 0.5 gives 7), and points scale about (0,0), not
	// about the item.
	x=(int)(x*xFactor);y=(int)(y*yFactor);
	width=(int)(width*xFactor);height=(int)(height*yFactor);
	if(isPointsOnlyType()) {
	    int countI=getPointsCount();
	    for(int j=0;j<countI;j++) { //缩放每一个多边形的点的位置
		Point p0=getPoint(j);
		setPoint(j,(int)(p0.x*xFactor),(int)(p0.y*yFactor));
	    }
	}
	// Unequal factors change a line's slope, so its shade sides are chosen again.
	if(method==LINE) setLineAngle();
    }

    public int getFontSize()
    {
	// Height 30 gives size 24; draw places the text baseline that far below y.
	return(height*4/5);
    }

    public Font getURLFont()
    {
	// A new 15-point plain Dialog font each call; URL_FONT_HEIGHT sets the box drawn behind it.
	return(new Font(Font.DIALOG,Font.PLAIN,15));
    }

    public void drawAngleLine(Graphics g,int angle)
    {
	// A radius from the centre to the ellipse edge, with the same formula as getPoint.
	Point p0=getCenterPoint();
	double b=angle/180.0*Math.PI;
	g.drawLine(p0.x,p0.y,p0.x+(int)(width/2*Math.cos(b)),p0.y-(int)(height/2*Math.sin(b)));
    }

    public void draw(Graphics g)
    {
	Color lightC=null;
	Color deepC=null;
	// Raised items light the upper-left sides, sunken ones swap the two shades; plain items leave
	// both null and skip every 3D branch.
	if(shape==SHAPE_UP) {
	    lightC=color.brighter();
	    deepC=color.darker();
	}else if(shape==SHAPE_DOWN) {
	    lightC=color.darker();
	    deepC=color.brighter();
	}
	switch(method) {
	case LINE:  //线
	    g.setColor(color);
	    g.drawLine(getParam(0),getParam(1),getParam(2),getParam(3));
	    if(is3D()) {  //在线的两侧各画一条明暗线
		// Steep lines get shade lines one pixel left and right, flatter ones one pixel above and
		// below.
		if(lineAngle>Math.PI/4 || lineAngle<-Math.PI/4) {
		    g.setColor(lightC);
		    g.drawLine(getParam(0)-1,getParam(1),getParam(2)-1,getParam(3));
		    g.setColor(deepC);
		    g.drawLine(getParam(0)+1,getParam(1),getParam(2)+1,getParam(3));
		}
		else {
		    g.setColor(lightC);
		    g.drawLine(getParam(0),getParam(1)-1,getParam(2),getParam(3)-1);
		    g.setColor(deepC);
		    g.drawLine(getParam(0),getParam(1)+1,getParam(2),getParam(3)+1);
		}
	    }
	    break;
	case RECT:
	    g.setColor(color);
	    // The fill comes first so outlines and 3D edges draw on top of it.
	    if(isFill()) g.fillRect(x,y,width,height);
	    switch(shape) {
	    case SHAPE_PLAIN :
		if(!isFill()) g.drawRect(x,y,width,height);
		break;
	    case SHAPE_UP   :
		g.draw3DRect(x,y,width,height,true);
		break;
	    case SHAPE_DOWN :
		g.draw3DRect(x,y,width,height,false);
		break;
	    }
	    break;
	case ROUND_RECT:
	    if(isFill()) {
		g.setColor(color);
		g.fillRoundRect(x,y,width,height,getParam(0),getParam(1));
	    }
	    if(is3D()) {
		// ar is one corner's arc box, first at the bottom-left; left and top edges are light,
		// right and bottom dark, and the bottom-left and top-right corners are each split at their
		// midpoint between the two shades.
		Rectangle ar=new Rectangle(x,y+height-getParam(1),getParam(0),getParam(1));
		int w0=ar.width/2;
		int h0=ar.height/2;
		g.setColor(deepC);
		g.drawArc(ar.x,ar.y,ar.width,ar.height,225,45);
		g.setColor(lightC);
		g.drawArc(ar.x,ar.y,ar.width,ar.height,180,45);
		g.drawLine(x,bottom()-h0,x,y+h0);
		g.drawArc(x,y,ar.width,ar.height,90,90);
		// Shifted to the top-right corner for the next arcs.
		ar.move(right()-ar.width,y);
		g.drawLine(x+w0,y,right()-w0,y);
		g.drawArc(ar.x,ar.y,ar.width,ar.height,45,45);
		g.setColor(deepC);
		g.drawArc(ar.x,ar.y,ar.width,ar.height,0,45);
		g.drawLine(right(),y+h0,right(),bottom()-h0);
		g.drawArc(right()-ar.width,bottom()-ar.height,ar.width,ar.height,270,90);
		g.drawLine(right()-ar.width/2,bottom(),x+ar.width/2,bottom());
	    }else {
		if(!isFill()) {
		    g.setColor(color);
		    g.drawRoundRect(x,y,width,height,getParam(0),getParam(1));
		}
	    }
	    break;
	case POLYGON:
	    if(isFill()) {
		g.setColor(color);
		// With fewer than three points there is no area, so an outline is drawn.
		if(getPointsCount()>2) g.fillPolygon(getPolygon());
		else g.drawPolygon(getPolygon());
		if(is3D()) {
		    // Each pass shades the edge from point j to j+2; after the loop j is the last point's
		    // index, so the closing edge runs from it back to the first.
		    int j,n=getParaCount()-2;
		    for(j=0;j<n;j+=2) {
			// Edges running downward, or flat and leftward, get the dark shade: for
			// (0,0),(10,0),(10,10) the top edge is light, the right edge dark and the closing edge
			// light.
			g.setColor((getParam(j+3)>getParam(j+1)||(getParam(j+3)==getParam(j+1)&&getParam(j+2)<getParam(j)))?deepC:lightC);
			g.drawLine(getParam(j),getParam(j+1),getParam(j+2),getParam(j+3));
		    }
		    //最后一点与第一点间的边
		    g.setColor((getParam(1)>getParam(j+1)||(getParam(1)==getParam(j+1)&&getParam(0)<getParam(j)))?deepC:lightC);
		    g.drawLine(getParam(j),getParam(j+1),getParam(0),getParam(1));
		}
	    }else {
		if(is3D()) {
		    // Shades each open edge sideways via isYNearAngle; the closing edge gets no shade
		    // lines, and the plain outline is then drawn over all.
		    for(int j=0,n=getParaCount()-2;j<n;j+=2) {
			if(isYNearAngle(j)) {
			    g.setColor(lightC);
			    g.drawLine(getParam(j)-1,getParam(j+1),getParam(j+2)-1,getParam(j+3));
			    g.setColor(deepC);
			    g.drawLine(getParam(j)+1,getParam(j+1),getParam(j+2)+1,getParam(j+3));
			}else{
			    g.setColor(lightC);
			    g.drawLine(getParam(j),getParam(j+1)-1,getParam(j+2),getParam(j+3)-1);
			    g.setColor(deepC);
			    g.drawLine(getParam(j),getParam(j+1)+1,getParam(j+2),getParam(j+3)+1);
			}
		    }
		}
		g.setColor(color);
		g.drawPolygon(getPolygon());
	    }
	    break;
	case OVAL:
	    if(isFill()) {
		g.setColor(color);
		g.fillOval(x,y,width,height);
	    }
	    if(is3D()) {
		g.setColor(lightC);
		// The upper-left half from 45° to 225° takes the light shade, the other half the dark one.
		g.drawArc(x,y,width,height,45,180);
		g.setColor(deepC);
		g.drawArc(x,y,width,height,225,180);
	    }else {
		if(!isFill()) {
		    g.setColor(color);
		    g.drawOval(x,y,width,height);
		}
	    }
	    break;
	case PIE:
	    if(isFill()) {
		g.setColor(color);
		g.fillArc(x,y,width,height,getParam(0),getParam(1));
	    }
	    if(is3D()) {
		// Breakpoints at 45+180k cut the arc into pieces each wholly in the light or dark half; j
		// starts at the first breakpoint above the start. Start 30 with extent 200 gives j=0 and
		// pieces 30-45 dark, 45-225 light and 225-230 dark.
		int[] angleList={45,225,405,585,765};
		int startAngle=getParam(0),endAngle=startAngle+getParam(1);
		int angle=0;
		int j=(startAngle+3*45)/180;
		// Each radius is shaded by the direction a quarter turn beyond it, the end radius with the
		// colours swapped.
		g.setColor(isTopLeftAngle(startAngle+90)?deepC:lightC);
		drawAngleLine(g,getParam(0));
		while(startAngle<endAngle) {
		    angle=((angleList[j]>=endAngle)?endAngle:angleList[j])-startAngle;
		    g.setColor(isTopLeftAngle(startAngle)?lightC:deepC);
		    g.drawArc(x,y,width,height,startAngle,angle);
		    startAngle=angleList[j++];
		}
		g.setColor(isTopLeftAngle(getParam(0)+getParam(1)+90)?lightC:deepC);
		drawAngleLine(g,getParam(0)+getParam(1));
	    }else {
		if(!isFill()) {
		    g.setColor(color);
		    g.drawArc(x,y,width,height,getParam(0),getParam(1));
		    drawAngleLine(g,getParam(0));
		    drawAngleLine(g,getParam(0)+getParam(1));
		}
	    }
	    break;
	case ARC:
	    g.setColor(color);
	    g.drawArc(x,y,width,height,getParam(0),getParam(1));
	    if(is3D()) {
		// Same split as PIE, but each piece is drawn as two arcs one pixel outside and inside,
		// with light outside on the upper-left half.
		int[] angleList={45,225,405,585,765};
		int startAngle=getParam(0),endAngle=startAngle+getParam(1);
		int angle=0;
		int j=(startAngle+3*45)/180;
		while(startAngle<endAngle) {
		    angle=((angleList[j]>=endAngle)?endAngle:angleList[j])-startAngle;
		    if(startAngle%360>=45 && startAngle%360<225) {
			g.setColor(lightC);
			g.drawArc(x-1,y-1,width+2,height+2,startAngle,angle);
			g.setColor(deepC);
			g.drawArc(x+1,y+1,width-2,height-2,startAngle,angle);
		    }else {
			g.setColor(deepC);
			g.drawArc(x-1,y-1,width+2,height+2,startAngle,angle);
			g.setColor(lightC);
			g.drawArc(x+1,y+1,width-2,height-2,startAngle,angle);
		    }
		    startAngle=angleList[j++];
		}
	    }
	    break;
	case STRING:
	    if(hasText()) {
		// The font is rebuilt each paint from the stored name and style and sized from the height.
		g.setFont(new Font(fontName,fontStyle,getFontSize()));
		if(is3D()) {
		    g.setColor(lightC);
		    // Offset copies, light up-left and dark down-right, sit behind the main text drawn
		    // next.
		    g.drawString(text,x-1,y+getFontSize()-1);
		    g.setColor(deepC);
		    g.drawString(text,x+1,y+getFontSize()+1);
		}
		g.setColor(color);
		g.drawString(text,x,y+getFontSize());
	    }
	    break;
	case IMAGE:
	    // WorkPanel.me serves as the image observer.
	    if(objTank.image!=null)
		g.drawImage(objTank.image,x,y,WorkPanel.me);
	    break;
	case DRAW:
	    // Each child is copied before scaling so the shared items in objTank.obj stay unchanged; a
	    // 200x100 stored drawing shown at 100x100 scales by 0.5 and 1.0.
	    if(objTank.obj!=null)
	    {
		for(Enumeration e=objTank.obj.elements();e.hasMoreElements();)
		{
		    Draw child=new Draw((Draw)e.nextElement());
		    //缩放
		    child.multiply((double)width/objTank.dim.width,
				     (double)height/objTank.dim.height);
		    // Scaling comes before the shift so the offset itself is not scaled.
		    child.transelate(x,y); //移动
		    child.draw(g);
		}
	    }
	    break;
	}
	// In anchor mode the link is centred in a white box 20 high with its baseline 15 down: width
	// 40, height 30 and a 100-pixel label put the box at x-30, y+5.
	if(curMethod==ANCHOR && hasURL())
	{
	    g.setFont(getURLFont());
	    int l=g.getFontMetrics().stringWidth(urlName);
	    int u=x+(width-l)/2,v=y+(height-URL_FONT_HEIGHT)/2;
	    g.setColor(Color.white);
	    g.fillRect(u,v,l,URL_FONT_HEIGHT);
	    g.setColor(Color.blue);
	    g.drawString(urlName,u,v+URL_FONT_HEIGHT*3/4);
	}
    }
}
