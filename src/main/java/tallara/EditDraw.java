/*
 * Builds the editor: a WorkPanel inside a ScrollPanel fills the center, tool bars stack on the
 * west, and color, font, style and command controls run along the south, all wired to one
 * WorkPanel. The remaining methods expose the drawing as text and the WorkPanel's size.
 */
package tallara;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Panel;

//------------------------------
// aim: applet main frame. I use a panel to arrange then WorkPanel and
// Bars placed in this applet. to make a manager so easy.
//------------------------------
public class EditDraw extends Applet
{
    WorkPanel workpanel=null;
    //------------------------------
    // utility method
    //------------------------------
    public void init()
    {
	Panel westPanel = new Panel();
	Panel southPanel = new Panel();
	
	westPanel.setLayout(new FlowLayoutCust(FlowLayoutCust.VERTICAL));
	southPanel.setLayout(new FlowLayoutCust(FlowLayoutCust.HORIZONTAL));

	workpanel = new WorkPanel(this);
	// With a null layout WorkPanel positions its children itself; the text field starts hidden and
	// zero-sized.
	workpanel.setLayout( null );
	workpanel.tfInput.resize(0,0);
	workpanel.tfInput.hide();
	workpanel.add( workpanel.tfInput );
	ScrollPanel scrollpanel = new ScrollPanel(workpanel);

	// The method, content, shape and color bars each call select(0) when built, so the WorkPanel
	// gets defaults at once.
	westPanel.add(new DrawMethodBar( workpanel, ChoiceBar.VERTICAL ));
	westPanel.add(new DrawContentBar( workpanel, ChoiceBar.VERTICAL ));
	westPanel.add(new DrawShapeBar( workpanel, ChoiceBar.VERTICAL ));
	
	southPanel.add(new ColorBar(workpanel, ChoiceBar.HORIZONTAL ));
	southPanel.add(new ChoiceFont( workpanel ));
	southPanel.add(new FontStyleBar( workpanel, ChoiceBar.HORIZONTAL ));
	southPanel.add(new RunCommandBar( workpanel, ChoiceBar.HORIZONTAL ));
	southPanel.add(workpanel.lbPosition);

	setLayout(new BorderLayout());
	add("Center", scrollpanel);
	add("South", southPanel);
	add("West",westPanel);
    }

    public String[][] getParameterInfo()
    {
	// FileFrame prefixes index file names with the draw and image values.
	String[][] info =
	{
	    { "draw", "String", "directory where exist draw files" },
	    { "image", "String", "directory where exist image files(*.gif, *.jpg ..)" },
	    { "port", "int", "port number for writing draw files" }
	};
	return info;
    }

    public String getAppletInfo()
    { return new String("Demo Draw 1.0  Author:Demo Author"); }

    public String getDrawString()
    {
	StringOutputStream ss = new StringOutputStream();
	// The directory and file name passed here are fixed strings.
	workpanel.writeDraw("directory", "filename", ss);
	return ss.getString();
    }

    public void setDrawString(String str)
    {
	workpanel.readDrawFromString(str);
    }

    public int getWidth()
    { 
	// Reports the drawing area's size, not the applet's.
	return workpanel.getWidth();
    }

    public int getHeight()
    { 
	return workpanel.getHeight();
    }

}
