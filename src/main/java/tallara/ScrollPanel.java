/*
 * Wraps a WorkPanel in a horizontal and a vertical scrollbar, and turns scrollbar events into the
 * panel's scroll offset, ptScroll, before repainting it. layout sizes each bar by comparing the
 * panel's visible size with its dimension field. handleEvent moves the bar and copies its value
 * into ptScroll.x or ptScroll.y.
 */
package tallara;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;

class ScrollPanel extends Panel{
 WorkPanel target;
 Scrollbar scbVertical, scbHorizontal;
 public ScrollPanel(WorkPanel t){
  super();
  target = t;
  setLayout(new BorderLayout());
  add("Center",t);
  add("South", scbHorizontal = new Scrollbar(Scrollbar.HORIZONTAL, 0,100,0,200));
  add("East", scbVertical = new Scrollbar(Scrollbar.VERTICAL));
 }
 public void layout(){
  super.layout();
  Dimension d = target.size();
  // A bar is enabled only while the view is smaller than the drawing. Its visible amount is the
  // view size and its maximum is the drawing size, so a 300-pixel view over 500 pixels scrolls
  // from 0 to 200.
  if(d.height < target.dimension.height){
   scbVertical.enable();
   scbVertical.setValues(scbVertical.getValue(),d.height,0,
    target.dimension.height);
  }else scbVertical.disable();
  if(d.width < target.dimension.width){
   scbHorizontal.enable();
   scbHorizontal.setValues(scbHorizontal.getValue(),d.width,0,
    target.dimension.width);
  }else scbHorizontal.disable();
 }
 public boolean handleEvent(Event evt){
  if(evt.target == scbVertical || evt.target == scbHorizontal){
   Scrollbar s=(Scrollbar) evt.target;
   int value=0;
   boolean skip=false;
   switch(evt.id){
    case Event.SCROLL_LINE_UP :
     s.setValue(s.getValue()-s.getVisible()/10);
     // The value is read back from the bar, so ptScroll gets whatever position the bar accepted.
     value = s.getValue();
    break;
    case Event.SCROLL_LINE_DOWN:
     // A line step is a tenth of the visible amount, and the result is clamped so value plus
     // visible never passes the maximum: with visible 200, maximum 500 and value 290, the step
     // gives 310, which is clamped to 300.
     value = s.getValue() + s.getVisible()/10;
     s.setValue((value+s.getVisible() > s.getMaximum()) ? 
     s.getMaximum()-s.getVisible() : value);
     value = s.getValue();
    break;
    case Event.SCROLL_PAGE_UP :
     s.setValue(s.getValue() - s.getVisible());
     value = s.getValue();
    break;
    case Event.SCROLL_PAGE_DOWN:
     value = s.getValue() + s.getVisible();
     s.setValue((value+s.getVisible() > s.getMaximum()) ? 
     s.getMaximum()-s.getVisible() : value);
     value = s.getValue();
    break;
    case Event.SCROLL_ABSOLUTE:
     value =((Integer)evt.arg).intValue();
    break;
    default: skip = true;
   }
   if(!skip) {
    if(evt.target == scbVertical)target.ptScroll.y = value;
    else target.ptScroll.x = value;
    target.repaint();
    return true;
   }
  }
  return super.handleEvent(evt);
 }
}
