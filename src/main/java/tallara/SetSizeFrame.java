/*
 * A window that asks for a chart width, height and comment, and passes them to WorkPanel.setSize
 * when OK is pressed. Any button then closes the window and re-enables the applet.
 */
package tallara;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

class SetSizeFrame extends Frame{
	WorkPanel target;
	Applet applet;
	TextField tfWidth, tfHeight, tfComment;
 	public SetSizeFrame(WorkPanel t, Applet a){
  		super("Set Chart Size");
  		target=t;
  		applet=a;
  		setLayout(new FlowLayout());
  		add(new Label("Chart Width : "));
  		add( tfWidth = new TextField(4));
  		add(new Label("Chart Height : "));
  		add( tfHeight = new TextField(4));
  		add(new Label("Comment : "));
  		add( tfComment = new TextField(20));
  		add(new Button("OK"));
  		add(new Button("Cancel"));
 	}
	public boolean keyDown(Event evt, int key){
  		// size fields accept only digits and editing keys
  		if(evt.target == tfWidth || evt.target == tfHeight){
   			// Keys other than digits and the cursor or editing keys return true, which consumes
   			// them, so the size fields never receive them.
   			if((Character.isDigit((char)key) && (char)key != '.')
    		|| key == Event.LEFT
    		|| key == Event.RIGHT
    		|| key == Event.HOME
    		|| key == Event.END
    		|| (char) key == Event.BACK_SPACE 
    		|| key == Event.DELETE) return super.keyDown(evt, key);
   			else return true;
  		}
  		return super.keyDown(evt, key);
 	}
 	public boolean action(Event evt, Object arg){
  		if(evt.target instanceof Button){
   			if(evt.arg == "OK"){
    			int newWidth=0, newHeight=0;
    			// A blank or unparsable field returns at once, leaving the window open with
    			// nothing changed.
    			try{
     				newWidth = Integer.parseInt(tfWidth.getText());
    			}catch(NumberFormatException e){return true;}
    			try{
     				newHeight = Integer.parseInt(tfHeight.getText());
    			}catch(NumberFormatException e){return true;}
    			
					target.setSize(newWidth, newHeight, tfComment.getText());
				}
   				// This is reached for Cancel as well as after a successful OK.
   				dispose();
   				applet.enable();
  		}
		return super.action(evt,arg);
 	}
}
