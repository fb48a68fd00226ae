/*
 * Places pictures and saved drawings through the file window. Each test checks the Draw each click
 * adds, the objTank it shares with others from the same file, and objVector, which holds one entry
 * per file in use. paints renders the panel into an offscreen image between steps, so painting is
 * exercised in each state.
 */
package tallara;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ReferenceTest extends Hosted {

    static void paints(WorkPanel w) throws Exception {
        edt(() -> w.update(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    @Test
    public void placesAPictureOnceAFileIsPicked() throws Exception {
        WorkPanel w = editor();
        press(w, DrawMethodBar.class, 8);
        assertTrue(w.fileFrame.isShowing());
        // Picture mode opens the file window, listing the entries of images/index.image.
        assertEquals("red.png", w.fileFrame.lstFile.getItem(0));
        click(w, 50, 50, 0);
        assertEquals("nothing placed before a file is picked", 0, w.drawVector.size());
        paints(w);

        pick(w.fileFrame, "red.png");
        click(w, 50, 50, 0);
        click(w, 200, 100, 0);
        assertEquals(2, w.drawVector.size());
        // A picture takes its file's 30x20 size at the click point.
        assertEquals(new Rectangle(50, 50, 30, 20), new Rectangle(draw(w, 0)));
        assertEquals(Draw.IMAGE, draw(w, 0).method);
        assertEquals(1, w.objVector.size());
        assertSame(draw(w, 0).objTank, draw(w, 1).objTank);
        paints(w);

        click(w, 300, 300, 0);
        press(w, DrawMethodBar.class, 10);
        click(w, 60, 60, 0);
        click(w, 210, 110, Event.CTRL_MASK);
        edt(() -> w.runCommand(2));
        // Deleting two of the three pictures keeps the file's entry; deleting the last one removes
        // it.
        assertEquals("the third picture still uses the file", 1, w.objVector.size());
        click(w, 310, 310, 0);
        edt(() -> w.runCommand(2));
        assertEquals(0, w.objVector.size());

        press(w, DrawMethodBar.class, 8);
        pick(w.fileFrame, "missing.png");
        click(w, 400, 400, 0);
        // missing.png is listed but never written, so the click adds nothing.
        assertEquals("a missing picture places nothing", 0, w.drawVector.size());
    }

    @Test
    public void placesASavedDrawing() throws Exception {
        WorkPanel w = EditorTest.threeShapes();
        w.comment = "long comment ".repeat(12);
        save(w, "three");
        press(w, DrawMethodBar.class, 9);
        assertTrue(w.fileFrame.isShowing());
        click(w, 300, 300, 0);
        assertEquals("nothing placed before a drawing is picked", 3, w.drawVector.size());
        paints(w);

        pick(w.fileFrame, "three.draw");
        click(w, 300, 300, 0);
        Draw reference = draw(w, 3);
        assertEquals(Draw.DRAW, reference.method);
        // The three shapes span 10,10 to 260,160, so the reference is that 250x150 span plus one.
        // Its contents are moved so the rectangle's corner sits at 0,0.
        assertEquals(new Rectangle(300, 300, 251, 151), new Rectangle(reference));
        assertEquals(3, reference.objTank.obj.size());
        assertEquals(new Rectangle(0, 0, 50, 30), new Rectangle((Draw) reference.objTank.obj.elementAt(0)));
        paints(w);
    }
}
