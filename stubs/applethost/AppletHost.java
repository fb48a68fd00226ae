/*
 * Stand-in for the browser's applet host (appletviewer has left the JDK). It does the browser's
 * part only: a Frame holding the applet at the given size, the AppletStub (document and code base
 * = the current folder as a file: URL, parameters from name=value arguments) and the
 * AppletContext (images through the Toolkit; the status line, and each document it would open,
 * printed to standard output, as there is no browser).
 *
 * java -cp target/classes stubs/applethost/AppletHost.java tallara.EditDraw 900 600 draw=draws/ image=images/
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost extends Frame implements AppletStub, AppletContext {
    final Applet applet;
    final Map<String, String> parameters = new HashMap<>();
    final URL base;

    public AppletHost(Applet applet, int width, int height, String... nameValues) throws MalformedURLException {
        super(applet.getClass().getName());
        this.applet = applet;
        for (String nameValue : nameValues) {
            int i = nameValue.indexOf('=');
            parameters.put(nameValue.substring(0, i), nameValue.substring(i + 1));
        }
        base = Paths.get("").toAbsolutePath().toUri().toURL();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        add("Center", applet);
        applet.setStub(this);
        applet.init();
        appletResize(width, height);
        setVisible(true);
        applet.start();
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        String[] nameValues = new String[args.length - 3];
        System.arraycopy(args, 3, nameValues, 0, nameValues.length);
        new AppletHost(applet, Integer.parseInt(args[1]), Integer.parseInt(args[2]), nameValues);
    }

    // AppletStub
    public boolean isActive() { return isVisible(); }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }

    // AppletContext
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void showDocument(URL url) { System.out.println("show document: " + url); }
    public void showDocument(URL url, String target) { showDocument(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
