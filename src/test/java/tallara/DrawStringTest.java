/*
 * Builds a drawing that holds every kind of reference and turns it into the editor's drawing text.
 * One test checks that a ViewDraw given that text as its draw parameter rebuilds the same objects
 * and follows their links. The other checks that a second EditDraw reads the text back unchanged.
 */
package tallara;

import static org.junit.Assert.*;

import java.awt.Event;
import java.net.URL;
import org.junit.Test;

public class DrawStringTest extends Hosted {

    /**
     * A relative link of 130 characters: "next.html?" followed by "page" thirty times.
     */
    static final String LINK = "next.html?" + "page".repeat(30);

    /**
     * The three shapes saved as a drawing, then a pie linked to a relative URL, the rectangle linked
     * to an absolute one, a picture and that drawing.
     */
    static EditDraw drawingWithReferences() throws Exception {
        WorkPanel w = EditorTest.threeShapes();
        // Saved first, and waited for in the server's index, so the file window can offer
        // shapes.draw at the last step.
        save(w, "shapes");
        shape(w, 5, 400, 300, 460, 360);
        press(w, DrawMethodBar.class, 11);
        // In link mode the click opens the input field on the pie under it, whose box runs from
        // 400,300 to 460,360; Enter stores the typed link.
        click(w, 430, 330, 0);
        type(w, LINK, '\n');
        click(w, 20, 20, 0);
        type(w, "http://example.org/a", '\n');
        press(w, DrawMethodBar.class, 8);
        pick(w.fileFrame, "red.png");
        click(w, 300, 200, 0);
        press(w, DrawMethodBar.class, 9);
        pick(w.fileFrame, "shapes.draw");
        click(w, 20, 300, 0);
        w.comment = "demo ".repeat(30);
        return (EditDraw) w.applet;
    }

    @Test
    public void viewerShowsTheEditorsDrawingAndFollowsItsLinks() throws Exception {
        EditDraw editor = drawingWithReferences();
        WorkPanel w = editor.workpanel;
        String text = editor.getDrawString();
        ViewDraw viewer = host(new ViewDraw(), "draw=" + text);
        // The order is rectangle, oval, line, pie, picture, saved drawing.
        assertEquals(6, viewer.drawVector.size());
        for (int i = 0; i < 6; i++) {
            MiniDraw d = (MiniDraw) viewer.drawVector.elementAt(i);
            assertEquals(draw(w, i).method, d.method);
            assertEquals(draw(w, i).getBounds(), d.getBounds());
        }
        MiniDraw reference = (MiniDraw) viewer.drawVector.elementAt(5);
        assertEquals(3, reference.objTank.obj.size());
        assertNotNull(((MiniDraw) viewer.drawVector.elementAt(4)).objTank.image);
        // The viewer's status line shows the comment followed by the editor's width x height in
        // parentheses.
        assertEquals(w.comment + "(" + editor.getWidth() + "x" + editor.getHeight() + ")", status.lastElement());

        post(viewer, Event.MOUSE_MOVE, 430, 330, 0, 0);
        assertEquals(LINK, status.lastElement());
        post(viewer, Event.MOUSE_DOWN, 430, 330, 0, 0);
        // The relative link is resolved against the viewer's document base; the absolute one opens
        // as written.
        assertEquals(new URL(viewer.getDocumentBase(), LINK), documents.lastElement());
        post(viewer, Event.MOUSE_DOWN, 20, 20, 0, 0);
        assertEquals(new URL("http://example.org/a"), documents.lastElement());
    }

    @Test
    public void editorReadsItsDrawingTextBack() throws Exception {
        EditDraw editor = drawingWithReferences();
        String text = editor.getDrawString();
        EditDraw second = host(new EditDraw(), "draw=draws/", "image=images/");
        edt(() -> second.setDrawString(text));
        assertEquals(text, second.getDrawString());
        assertEquals(6, second.workpanel.drawVector.size());
        // Two files are referenced: the picture and the saved drawing.
        assertEquals(2, second.workpanel.objVector.size());
        edt(() -> second.setDrawString("1|2|3|"));
        assertEquals("a text that is no drawing changes nothing", text, second.getDrawString());
    }
}
