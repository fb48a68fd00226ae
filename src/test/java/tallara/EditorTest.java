/*
 * Drives the editor through simulated mouse events and toolbar presses, then checks the Draw
 * fields in drawVector, which holds objects in paint order, and in bufVector, which holds the
 * selection. Toolbar buttons are addressed by index. In DrawMethodBar these tests use 0 for a
 * line, 1 rectangle, 2 round rectangle, 3 polygon, 4 oval, 5 pie, 7 text, 8 picture, 9 drawing, 10
 * select and 11 link. runCommand ids likewise pick the editor's commands.
 */
package tallara;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Rectangle;
import org.junit.Test;

public class EditorTest extends Hosted {

    @Test
    public void drawsEachShapeInTheChosenColourFillAndShape() throws Exception {
        WorkPanel w = editor();
        // ColorBar button 5 gives Color.red, DrawContentBar 1 gives CONTENT_UNFILL and
        // DrawShapeBar 2 gives SHAPE_DOWN, for every object drawn afterwards.
        press(w, ColorBar.class, 5);
        press(w, DrawContentBar.class, 1);
        press(w, DrawShapeBar.class, 2);
        for (int method = 0; method <= 6; method++) {
            press(w, DrawMethodBar.class, method);
            // A polygon takes one drag per side, each starting where the last one ended, and is
            // closed by a right-button press (META_MASK).
            if (method == 3) {
                drag(w, 10, 300, 60, 300, 0);
                drag(w, 60, 300, 60, 350, 0);
                post(w, Event.MOUSE_DOWN, 0, 0, 0, Event.META_MASK);
            } else {
                // Each other shape gets its own 50x30 box in a row, 70 pixels apart; method 2, for
                // example, spans 150,10 to 200,40.
                drag(w, 10 + 70 * method, 10, 60 + 70 * method, 40, 0);
            }
        }
        assertEquals(7, w.drawVector.size());
        for (int method = 0; method <= 6; method++) {
            Draw d = draw(w, method);
            assertEquals(method, d.method);
            assertEquals(Color.red, d.color);
            assertEquals(Draw.CONTENT_UNFILL, d.content);
            assertEquals(Draw.SHAPE_DOWN, d.shape);
            // The polygon's box comes from its points, not from the row formula, so that check is
            // skipped for it.
            if (method != 3) assertEquals(new Rectangle(10 + 70 * method, 10, 50, 30), new Rectangle(d));
        }
        // What intParams holds depends on the method: both end points for a line, the corner size
        // for a round rectangle, every point for a polygon, and start angle and extent (0 and 270)
        // for methods 5 and 6.
        assertEquals("[10, 10, 60, 40]", draw(w, 0).intParams.toString());
        assertEquals("[10, 10]", draw(w, 2).intParams.toString());
        assertEquals("[10, 300, 60, 300, 60, 350]", draw(w, 3).intParams.toString());
        assertEquals("[0, 270]", draw(w, 5).intParams.toString());
        assertEquals("[0, 270]", draw(w, 6).intParams.toString());
        // A new drag after the polygon was closed adds an eighth object.
        drag(w, 200, 300, 250, 300, 0);
        assertEquals("the right button ended the polygon", 8, w.drawVector.size());
    }

    @Test
    public void writesTextInTheChosenFontAndEditsItAgain() throws Exception {
        WorkPanel w = editor();
        ChoiceFont fonts = find(w.applet, ChoiceFont.class);
        String font = fonts.getItem(1);
        // A font name is chosen by sending an ACTION_EVENT to the ChoiceFont itself, with the item
        // as its argument.
        edt(() -> fonts.handleEvent(new Event(fonts, Event.ACTION_EVENT, font)));
        press(w, FontStyleBar.class, 1);
        press(w, DrawMethodBar.class, 7);
        // Text mode ignores a right-button click; only a left-button drag opens the field over the
        // dragged area.
        click(w, 20, 20, Event.META_MASK);
        assertFalse("the right button makes no text", w.tfInput.isVisible());
        shape(w, 7, 20, 20, 220, 50);
        assertTrue(w.tfInput.isVisible());
        type(w, "Hello", '\n');
        Draw text = draw(w, 0);
        assertEquals("Hello", text.text);
        assertEquals(font, text.fontName);
        assertEquals(Font.BOLD, text.fontStyle);
        assertFalse(w.tfInput.isVisible());

        drag(w, 20, 100, 220, 130, 0);
        // Escape on an empty field drops this second text, so only the first remains.
        type(w, "", Event.ESCAPE);
        assertEquals("text left empty is removed", 1, w.drawVector.size());

        press(w, DrawMethodBar.class, 10);
        // In select mode, a right-button press on a text reopens the field with its current text;
        // Enter writes the edit into that same Draw instead of adding a new one.
        post(w, Event.MOUSE_DOWN, 30, 30, 0, Event.META_MASK);
        assertEquals("Hello", w.tfInput.getText());
        type(w, "Hi", '\n');
        assertEquals("Hi", text.text);
        assertEquals(1, w.drawVector.size());

        post(w, Event.MOUSE_DOWN, 30, 30, 0, Event.META_MASK);
        // Key 0 empties the field without closing it. The text is then selected and cloned while
        // the field is still open, and Enter commits the empty text; the save that follows must
        // still succeed.
        type(w, "", 0);
        click(w, 30, 30, 0);
        edt(() -> w.runCommand(3));
        type(w, "", '\n');
        assertTrue("the copy of an emptied text saves", w.writeDraw("draws/", "emptied"));
    }

    /** A rectangle at 10,10 50x30, an oval at 100,100 40x60 and a line from 200,20 to 260,80. */
    static WorkPanel threeShapes() throws Exception {
        WorkPanel w = editor();
        shape(w, 1, 10, 10, 60, 40);
        shape(w, 4, 100, 100, 140, 160);
        shape(w, 0, 200, 20, 260, 80);
        // Ends in select mode, so callers can click and drag the shapes straight away.
        press(w, DrawMethodBar.class, 10);
        return w;
    }

    @Test
    public void selectsMovesAndResizes() throws Exception {
        WorkPanel w = threeShapes();
        Draw rect = draw(w, 0), oval = draw(w, 1), line = draw(w, 2);
        click(w, 20, 20, 0);
        // Ctrl+click adds an object to the selection, and ctrl+click on an object already selected
        // removes it; tracker.draw stays on the object clicked first.
        click(w, 120, 130, Event.CTRL_MASK);
        assertEquals(2, w.bufVector.size());
        assertSame(rect, w.tracker.draw);
        click(w, 120, 130, Event.CTRL_MASK);
        assertEquals("ctrl+click removes", 1, w.bufVector.size());

        // Dragging inside a selected object moves it by the drag: 5,10 takes the rectangle from
        // 10,10 to 15,20.
        drag(w, 20, 20, 25, 30, 0);
        assertEquals(new Rectangle(15, 20, 50, 30), new Rectangle(rect));
        // The handle at the bottom-right corner (65,50) resizes: a 10,10 drag turns 50x30 into
        // 60x40.
        drag(w, 66, 51, 76, 61, 0);
        assertEquals("bottom right handle", new Rectangle(15, 20, 60, 40), new Rectangle(rect));

        // 230,50 lies on the line from 200,20 to 260,80, so a plain click replaces the selection
        // with the line.
        click(w, 230, 50, 0);
        assertEquals(1, w.bufVector.size());
        drag(w, 260, 80, 280, 90, 0);
        assertEquals("[200, 20, 280, 90]", line.intParams.toString());

        click(w, 400, 300, 0);
        assertEquals("click on empty space unselects", 0, w.bufVector.size());
        // A shift-drag draws a selection band. The rectangle, now 15,20 to 75,60, lies inside it;
        // the oval reaches x 140, past the band's 130, so it stays out.
        drag(w, 5, 5, 130, 170, Event.SHIFT_MASK);
        assertEquals("only objects wholly inside the band", 1, w.bufVector.size());
        assertTrue(rect.isSelected && !oval.isSelected);
    }

    @Test
    public void selectsWithTheBandRightAfterADrawingIsSet() throws Exception {
        WorkPanel w = threeShapes();
        String text = ((EditDraw) w.applet).getDrawString();
        // Reloading the drawing from its own text replaces every object; the band must then still
        // catch the new rectangle at 10,10.
        edt(() -> ((EditDraw) w.applet).setDrawString(text));
        press(w, DrawMethodBar.class, 10);
        drag(w, 5, 5, 70, 50, Event.SHIFT_MASK);
        assertEquals(1, w.bufVector.size());
        assertSame(draw(w, 0), w.bufVector.firstElement());
    }

    @Test
    public void movesTheRoundCornerAndThePieAngles() throws Exception {
        WorkPanel w = editor();
        shape(w, 2, 10, 10, 60, 40);
        shape(w, 5, 100, 100, 160, 160);
        press(w, DrawMethodBar.class, 10);
        click(w, 30, 30, 0);
        // Dragging the round rectangle's corner handle 5,5 from 15,15 changes its corner params
        // from 10,10 to 20,20.
        drag(w, 15, 15, 20, 20, 0);
        assertEquals("[20, 20]", draw(w, 0).intParams.toString());
        click(w, 120, 130, 0);
        // The pie's centre is 130,130. Point 160,130 is the start handle at angle 0 and 130,100
        // sits at 90 degrees, so the start becomes 90 and the extent shrinks from 270 to 180,
        // keeping the end at 270.
        drag(w, 160, 130, 130, 100, 0);
        assertEquals("start moved to 90, end kept at 270", "[90, 180]", draw(w, 1).intParams.toString());
    }

    @Test
    public void restylesTheSelection() throws Exception {
        WorkPanel w = threeShapes();
        shape(w, 7, 300, 200, 400, 230);
        type(w, "Text", '\n');
        press(w, DrawMethodBar.class, 10);
        click(w, 20, 20, 0);
        // The rectangle and the new text at index 3 are selected, so every style control pressed
        // next restyles both.
        click(w, 310, 210, Event.CTRL_MASK);
        // ColorBar button 10 gives blue, DrawShapeBar 1 gives SHAPE_UP and FontStyleBar 2 gives
        // italic, as the assertions below check.
        press(w, ColorBar.class, 10);
        press(w, DrawContentBar.class, 1);
        press(w, DrawShapeBar.class, 1);
        press(w, FontStyleBar.class, 2);
        ChoiceFont fonts = find(w.applet, ChoiceFont.class);
        String font = fonts.getItem(2);
        edt(() -> fonts.handleEvent(new Event(fonts, Event.ACTION_EVENT, font)));
        for (int i : new int[] {0, 3}) {
            assertEquals(Color.blue, draw(w, i).color);
            assertEquals(Draw.CONTENT_UNFILL, draw(w, i).content);
            assertEquals(Draw.SHAPE_UP, draw(w, i).shape);
        }
        assertEquals(Font.ITALIC, draw(w, 3).fontStyle);
        assertEquals(font, draw(w, 3).fontName);
        assertEquals("unselected objects keep their style", Draw.CONTENT_FILL, draw(w, 1).content);
    }

    @Test
    public void linksAnObjectAndShowsItsLabel() throws Exception {
        WorkPanel w = threeShapes();
        press(w, DrawMethodBar.class, 11);
        click(w, 20, 20, 0);
        assertTrue(w.tfInput.isVisible());
        type(w, "http://example.org/", '\n');
        assertEquals("http://example.org/", draw(w, 0).urlName);
        // The rectangle is 50 wide; its link label makes the clip rectangle wider than 54.
        assertTrue("the label widens the area painted", draw(w, 0).getClipRect().width > 54);
    }

    @Test
    public void setsThePageSizeAndScrolls() throws Exception {
        WorkPanel w = editor();
        // Command 0 opens the SetSizeFrame; the first Button found in it is sent as OK.
        edt(() -> w.runCommand(0));
        SetSizeFrame f = shown(SetSizeFrame.class);
        edt(() -> {
            f.tfWidth.setText("2000");
            f.tfHeight.setText("1500");
            f.tfComment.setText("big");
        });
        ok(f, find(f, Button.class));
        assertEquals(2000, ((EditDraw) w.applet).getWidth());
        assertEquals(1500, ((EditDraw) w.applet).getHeight());
        assertEquals("big", w.comment);
        ScrollPanel scroll = (ScrollPanel) w.getParent();
        // A page 2000 wide no longer fits the window, so the horizontal bar is enabled with the
        // page width as its maximum.
        assertTrue(scroll.scbHorizontal.isEnabled());
        assertEquals(2000, scroll.scbHorizontal.getMaximum());
        // An absolute scroll to 300 moves the view origin ptScroll.x to 300.
        edt(() -> scroll.scbHorizontal.postEvent(new Event(scroll.scbHorizontal, Event.SCROLL_ABSOLUTE, 300)));
        assertEquals(300, w.ptScroll.x);
    }

    @Test
    public void cyclesTheGrid() throws Exception {
        WorkPanel w = editor();
        int[] states = new int[3];
        RunCommandBar commands = find(w.applet, RunCommandBar.class);
        for (int i = 0; i < 3; i++) {
            // The x is the middle of the GRID button, counting buttons as 20 pixels wide from an
            // offset of 5; a down and then an up presses it.
            post(commands, Event.MOUSE_DOWN, 5 + 20 * RunCommandBar.GRID + 10, 15, 0, 0);
            post(commands, Event.MOUSE_UP, 5 + 20 * RunCommandBar.GRID + 10, 15, 0, 0);
            states[i] = w.stateGrid;
        }
        // stateGrid cycles through three values and returns to 0 on the third press.
        assertArrayEquals(new int[] {1, 2, 0}, states);
    }

    @Test
    public void deletesAndClonesTheSelection() throws Exception {
        WorkPanel w = threeShapes();
        Draw rect = draw(w, 0), line = draw(w, 2);
        click(w, 20, 20, 0);
        click(w, 230, 50, Event.CTRL_MASK);
        // Command 3 clones the selection. Each copy is appended shifted by 10,10 (rectangle to
        // 20,20, line to 210,30 to 270,90), and the selection moves onto the copies while the
        // originals stay where they were.
        edt(() -> w.runCommand(3));
        assertEquals(5, w.drawVector.size());
        Draw rectClone = draw(w, 3), lineClone = draw(w, 4);
        assertEquals(new Rectangle(20, 20, 50, 30), new Rectangle(rectClone));
        assertEquals("[210, 30, 270, 90]", lineClone.intParams.toString());
        assertEquals("[200, 20, 260, 80]", line.intParams.toString());
        assertTrue(w.bufVector.contains(rectClone) && w.bufVector.contains(lineClone) && !rect.isSelected);
        edt(() -> w.runCommand(2));
        assertEquals(3, w.drawVector.size());
        assertFalse(w.drawVector.contains(rectClone) || w.drawVector.contains(lineClone));
    }

    @Test
    public void alignsTheSelectionToTheTrackersObject() throws Exception {
        WorkPanel w = threeShapes();
        // The oval, clicked first, becomes tracker.draw, the object every other selected object is
        // aligned to.
        click(w, 120, 130, 0);
        click(w, 20, 20, Event.CTRL_MASK);
        click(w, 230, 50, Event.CTRL_MASK);
        Draw oval = draw(w, 1);
        assertSame(oval, w.tracker.draw);
        // Commands 6 to 9 align the top, bottom, left and right edges to the oval's 100, 160, 100
        // and 140.
        for (int command = 6; command <= 9; command++) {
            int id = command;
            edt(() -> w.runCommand(id));
            for (int i = 0; i < 3; i++) {
                Draw d = draw(w, i);
                int[] edges = {d.y, d.bottom(), d.x, d.right()};
                int[] target = {100, 160, 100, 140};
                assertEquals("command " + id + " object " + i, target[id - 6], edges[id - 6]);
            }
            assertEquals(new Rectangle(100, 100, 40, 60), new Rectangle(oval));
        }
        // Moving the line also moves its stored points, so its first point's x equals its box's x.
        assertEquals("line points move with it", draw(w, 2).x, draw(w, 2).getParam(0));
    }

    @Test
    public void bringsASingleObjectToFrontOrBack() throws Exception {
        WorkPanel w = threeShapes();
        click(w, 20, 20, 0);
        // Command 10 moves the single selected object to the end of drawVector; command 11 moves
        // it back to the start.
        edt(() -> w.runCommand(10));
        assertEquals(new Rectangle(10, 10, 50, 30), new Rectangle(draw(w, 2)));
        assertEquals(Draw.OVAL, draw(w, 0).method);
        edt(() -> w.runCommand(11));
        assertEquals(Draw.RECT, draw(w, 0).method);
        click(w, 120, 130, Event.CTRL_MASK);
        edt(() -> w.runCommand(10));
        // With two objects selected, neither command reorders anything.
        assertEquals("two selected: nothing moves", Draw.RECT, draw(w, 0).method);
    }

    @Test
    public void removesAll() throws Exception {
        WorkPanel w = threeShapes();
        click(w, 20, 20, 0);
        edt(() -> w.runCommand(12));
        assertEquals(0, w.drawVector.size());
        assertEquals(0, w.bufVector.size());
    }

    @Test
    public void showsTheLogoThenTheDrawing() throws Exception {
        WorkPanel w = threeShapes();
        // Command 13 sets isFirstPaint at once. The loop then checks up to 200 times, every 50 ms
        // (10 seconds in all), for it to clear, and the objects must survive.
        edt(() -> w.runCommand(13));
        assertTrue(w.isFirstPaint);
        for (int i = 0; i < 200 && w.isFirstPaint; i++) Thread.sleep(50);
        assertFalse(w.isFirstPaint);
        assertEquals(3, w.drawVector.size());
    }

    @Test
    public void showsThePositionAndEachButtonsHelp() throws Exception {
        WorkPanel w = editor();
        post(w, Event.MOUSE_MOVE, 123, 45, 0, 0);
        assertEquals("x : 123, y : 45", w.lbPosition.getText());
        DrawMethodBar methods = find(w.applet, DrawMethodBar.class);
        // The method bar is vertical and the command bar horizontal, so these points are the
        // middles of button 3 and button 13. Hovering each shows that button's help text on the
        // status line.
        post(methods, Event.MOUSE_MOVE, 15, 5 + 20 * 3 + 10, 0, 0);
        assertEquals(methods.help[3], status.lastElement());
        RunCommandBar commands = find(w.applet, RunCommandBar.class);
        post(commands, Event.MOUSE_MOVE, 5 + 20 * 13 + 10, 15, 0, 0);
        assertEquals(commands.help[13], status.lastElement());
    }
}
