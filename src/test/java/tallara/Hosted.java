/*
 * Shared base for the applet tests. Its static block runs once per JVM: it empties draws/, writes
 * a 30x20 red.png and an index.image that also lists a missing.png that is never written, picks a
 * free port and starts DrawServer on it. host wraps an applet in AppletHost and records showStatus
 * and showDocument calls into status and documents. The helpers feed old-style AWT Events through
 * the event queue and wait for each one to finish, so assertions see its effect.
 */
package tallara;

import applethost.AppletHost;
import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.After;

/**
 * Starts the applets through the applet host stand-in, in the tests' document base (the working
 * folder, with draws/ and images/), and one real DrawServer there on a free loopback port.
 */
abstract class Hosted {
    /**
     * Set once in the static block and passed both to DrawServer and, as the port parameter, to
     * each editor.
     */
    static final int port;
    /**
     * Filled by the host's overrides and cleared after each test.
     */
    static final Vector<String> status = new Vector<>();
    static final Vector<URL> documents = new Vector<>();

    static {
        try {
            new File("draws").mkdirs();
            // Old drawings are deleted so files and index entries from an earlier run do not
            // appear in the file lists.
            for (File old : new File("draws").listFiles()) old.delete();
            new File("images").mkdirs();
            ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File("images/red.png"));
            try (FileWriter index = new FileWriter("images/index.image")) {
                index.write("red.png\nmissing.png\n");
            }
            port = freePort();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // A daemon thread, so the server does not keep the JVM alive after the tests end.
        Thread server = new Thread(() -> DrawServer.main(new String[] {"" + port}));
        server.setDaemon(true);
        server.start();
    }

    static <T extends Applet> T host(T applet, String... parameters) throws Exception {
        // The AppletHost constructor adds, inits, sizes, shows and starts the applet. The window
        // is reached afterwards only through Frame.getFrames, which closeFrames uses.
        new AppletHost(applet, 640, 480, parameters) {
            public void showStatus(String text) {
                status.add(text);
            }
            public void showDocument(URL url) {
                documents.add(url);
            }
        };
        return applet;
    }

    static WorkPanel editor() throws Exception {
        return host(new EditDraw(), "draw=draws/", "image=images/", "port=" + port).workpanel;
    }

    @After
    public void closeFrames() {
        // Disposes the host windows and any file or size windows a test left open.
        for (Frame frame : Frame.getFrames()) frame.dispose();
        status.clear();
        documents.clear();
    }

    static void edt(Runnable job) throws Exception {
        // invokeAndWait blocks until the job has run on the event thread; an exception thrown in
        // the job comes back as an InvocationTargetException and fails the test.
        EventQueue.invokeAndWait(job);
    }

    static void post(Component target, int id, int x, int y, int key, int modifiers) throws Exception {
        // The Event gets time 0 and the given key and modifiers; postEvent hands it to the
        // component's handleEvent.
        edt(() -> target.postEvent(new Event(target, 0, id, x, y, key, modifiers)));
    }

    static void drag(WorkPanel w, int x1, int y1, int x2, int y2, int modifiers) throws Exception {
        post(w, Event.MOUSE_DOWN, x1, y1, 0, modifiers);
        // A single drag step goes straight to the end point; click reuses this with no movement.
        post(w, Event.MOUSE_DRAG, x2, y2, 0, modifiers);
        post(w, Event.MOUSE_UP, x2, y2, 0, modifiers);
    }

    static void shape(WorkPanel w, int method, int x1, int y1, int x2, int y2) throws Exception {
        press(w, DrawMethodBar.class, method);
        drag(w, x1, y1, x2, y2, 0);
    }

    static void click(WorkPanel w, int x, int y, int modifiers) throws Exception {
        drag(w, x, y, x, y, modifiers);
    }

    /** Types text into the editor's field, key by key as keyUp sees it, then ends with key. */
    static void type(WorkPanel w, String text, int key) throws Exception {
        edt(() -> w.tfInput.setText(text));
        // The 'x' stands for any key: the release only makes keyUp read the field, and the press
        // then sends the closing key.
        post(w.tfInput, Event.KEY_RELEASE, 0, 0, 'x', 0);
        post(w.tfInput, Event.KEY_PRESS, 0, 0, key, 0);
    }

    static void press(WorkPanel w, Class<? extends Bar> type, int button) throws Exception {
        edt(() -> find(w.applet, type).pressButton(button));
    }

    static Draw draw(WorkPanel w, int index) {
        return (Draw) w.drawVector.elementAt(index);
    }

    /** Picks a line in the file window as a click on the list does. */
    static void pick(FileFrame frame, String line) throws Exception {
        edt(() -> {
            // Selects every item equal to the line, then sends LIST_SELECT to the frame even if
            // nothing matched.
            for (int i = 0; i < frame.lstFile.countItems(); i++)
                if (frame.lstFile.getItem(i).equals(line)) frame.lstFile.select(i);
            frame.handleEvent(new Event(frame.lstFile, Event.LIST_SELECT, null));
        });
    }

    static void ok(Frame frame, Object button) throws Exception {
        edt(() -> frame.handleEvent(new Event(button, Event.ACTION_EVENT, "OK")));
    }

    /** Saves the drawing through the Write Draw window and waits until DrawServer has indexed it. */
    static void save(WorkPanel w, String name) throws Exception {
        edt(() -> w.runCommand(5));
        edt(() -> w.fileFrame.tfInput.setText(name));
        ok(w.fileFrame, w.fileFrame.btnOK);
        indexed(name + ".draw");
    }

    /** Whether DrawServer lists the name in draws/index.draw, waiting up to 5 seconds for it. */
    static boolean indexed(String name) throws Exception {
        File index = new File("draws/index.draw");
        // The sleep sits in the update clause, so it runs after each failed check: 100 checks, 50
        // ms apart.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            if (index.exists() && Files.readAllLines(index.toPath()).contains(name)) return true;
        return false;
    }

    static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    static <T extends Frame> T shown(Class<T> type) {
        for (Frame frame : Frame.getFrames())
            if (type.isInstance(frame) && frame.isShowing()) return type.cast(frame);
        return null;
    }

    static <T> T find(Component c, Class<T> type) {
        // Searches depth-first, testing the component itself before its children; returns null
        // when nothing matches.
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        return null;
    }
}
