package tallara;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

//------------------------------
// AIM: a dialog window used to modify the file Dir.  display the file
// name when sb select that file name. this can be used in 2
// occasion:
// 1. read a index from an image dir. ( distinguish from a draw dir ).
// 2. get the main frame first read a index from drawDir then select
//  a draw. the draw dictionary can be write with a draw file.
// this function. file in dir is limited to 2 types:
// 1. index.xx.
// 2. *.xx.
//------------------------------
class FileFrame extends Frame
{
    Applet applet;
    WorkPanel work;
    public FileFrame( Applet applet, WorkPanel work, URL docurl)
    {
	this.applet = applet;
	this.work = work;
	this.urlDocument = docurl;
	imageDir = applet.getParameter("image");
	if( imageDir == null ){
	    imageDir = "";
	} 

	drawDir = applet.getParameter("draw");
	if( drawDir == null ){
	    drawDir = "";
	}

	// we need a 2 buttons indicate OK and CANCEL(give up)
	Panel p = new Panel();
	p.setLayout(new FlowLayoutCust(FlowLayoutCust.HORIZONTAL));
	p.add(tfInput);
	p.add(btnOK);
	p.add(btnCancel);

	setLayout(new BorderLayout());
	add("Center", lstFile);
	add("South", p);

        //------------------------------
        // when press close button on this window, dispose it and
        // exit the program.
        //------------------------------
        addWindowListener(new WindowAdapter() {
            public void windowClosing( WindowEvent e )
            {
                dispose();
                System.exit(0);
            }
        });

    }

    static final String OK = "OK";
    static final String CANCEL = "CANCEL";
    TextField tfInput = new TextField(20);
    Button btnOK = new Button(OK);
    Button btnCancel = new Button(CANCEL);
    List lstFile = new List(10, false);
    URL urlDocument = null;
    String imageDir, drawDir;
    int mode = 0;
    final int REF_IMAGE=1, REF_DRAW=2, READ_DRAW=3, WRITE_DRAW=4;
    String fileName=null, dir=null;
    String drawIndexName=new String("index.draw");


    //------------------------------
    // read the index file line by line into the file list
    //------------------------------
    private synchronized boolean readIndex( String filename)
    {
	DataInputStream in=null;
	URL url=null;
	try{
	    url = new URL(urlDocument, filename );
	}catch( MalformedURLException e ){
	    System.err.println(filename+" document not found"+e);
	    return false;
	}
	try{
	    in = new DataInputStream( url.openStream() );
	    String line;
	    while( null != (line=in.readLine() )){
		lstFile.addItem(line);
	    }
	}catch ( IOException e ){
	    System.err.println(e);
	    return false;
	}finally{
	    try{
		if( in != null ) in.close();
	    }catch( IOException e ){
	    }
	}
	return true;
    }

    public boolean handleEvent( Event evt )
    {
	switch(evt.id){
	case Event.LIST_SELECT:
	    fileName = lstFile.getSelectedItem();
	    if( mode==WRITE_DRAW ) tfInput.setText( fileName );
	    break;
	}
	return super.handleEvent(evt);
    }

    public String getPath()
    {
	return (fileName == null) ? null : (dir + fileName);
    }
    //------------------------------
    // wait user to select.
    //------------------------------
    public boolean action(Event evt, Object what)
    {
	// modify the status according to the what you select.
	if (evt.target instanceof Button) {
	    if (evt.arg == OK)  {
		applet.enable();
		hide();
		switch( mode ){
		case READ_DRAW:
		    work.readDraw( getPath()  );
		    break;
		case WRITE_DRAW:
		    work.writeDraw(dir, tfInput.getText() );
		    break;
		}
		return true;
	    } else if (evt.arg == CANCEL) {
		applet.enable();
		hide();
		return true;
	    }
	} 
	return false;
    }


    public void refImage()
    {
	mode = REF_IMAGE;
	fileName=null;
	setTitle("Image Select");
	dir=imageDir;
	btnOK.hide(); btnCancel.hide(); tfInput.hide();
	layout();
	lstFile.delItems(0, lstFile.countItems()-1 );
	show();
	readIndex(dir+"index.image");
	if( lstFile.countItems() > 0 ) lstFile.select(0);
    }

    public void refDraw()
    {
	mode = REF_DRAW;
	fileName=null;
	setTitle("Draw Select");
	btnOK.hide(); btnCancel.hide(); tfInput.hide();
	layout();
	lstFile.delItems(0, lstFile.countItems()-1 );
	show();
	dir=drawDir;
	readIndex(dir+drawIndexName);
	if( lstFile.countItems() > 0 )lstFile.select(0);
    }

    public void readDraw()
    {
	mode = READ_DRAW;
	fileName=null;
	setTitle("Read Draw");
	dir=drawDir;
	btnOK.show(); btnCancel.show(); tfInput.show();
	layout();
	lstFile.delItems(0, lstFile.countItems()-1 );
	show();
	readIndex(dir+drawIndexName);
	applet.disable();
	// select() sends no LIST_SELECT, so the preselected line is taken here.
	if( lstFile.countItems() > 0 ) { lstFile.select(0); fileName = lstFile.getSelectedItem(); }
    }

    public void writeDraw()
    {
	mode = WRITE_DRAW;
	fileName=null;
	setTitle("Write Draw");
	dir=drawDir;
	btnOK.show(); btnCancel.show(); tfInput.show();
	layout();
	lstFile.delItems(0, lstFile.countItems()-1 );
	show();
	readIndex(dir+drawIndexName);
	applet.disable();
    }
}
