/*
 * Stand-in for the applet host (a browser's plug-in or appletviewer), which JDK 17 no longer has.
 * It is not the applet's code: it reads the page's <applet> tag, loads the class that the tag
 * names, hands the tag's attributes to the applet as parameters, gives the page as document base,
 * loads images, shows the applet in a window, calls init() then start(), and ends the program
 * when the window is closed. Nothing else of a host is there.
 */
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
  final URL page;
  // The tag's attributes, names in lower case.
  final Map<String, String> params = new HashMap<>();

  AppletHost(URL page) {
    this.page = page;
  }

  public static void main(String[] args) throws Exception {
    open(new File(args[0]));
  }

  // Starts the applet of the page's <applet> tag in a window and returns it.
  public static Applet open(File file) throws Exception {
    AppletHost host = new AppletHost(file.toURI().toURL());
    String html = Files.readString(file.toPath());
    Matcher tag = Pattern.compile("<applet\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
    if (!tag.find()) throw new IllegalArgumentException("no <applet> tag in " + file);
    Matcher att = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag.group(1));
    while (att.find()) {
      String value = att.group(3) != null ? att.group(3) : att.group(4) != null ? att.group(4) : att.group(5);
      host.params.put(att.group(1).toLowerCase(), value);
    }
    Applet applet = (Applet) Class.forName(host.params.get("code")).getDeclaredConstructor().newInstance();
    applet.setStub(host);
    Frame frame = new Frame(host.params.get("code"));
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window ends the program at once, without the stop() and destroy() calls that
        // appletviewer makes before it quits.
        System.exit(0);
      }
    });
    applet.init();
    frame.pack();
    Insets in = frame.getInsets();
    frame.setSize(Integer.parseInt(host.params.get("width")) + in.left + in.right,
        Integer.parseInt(host.params.get("height")) + in.top + in.bottom);
    frame.setVisible(true);
    applet.start();
    return applet;
  }

  // AppletStub
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return page; }
  public URL getCodeBase() { return null; } // not used by the applet
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  /**
   * Resize requests are ignored here, while appletviewer resizes the applet to the asked size.
   */
  public void appletResize(int width, int height) {}

  // AppletContext: only images are served.
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public AudioClip getAudioClip(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  /**
   * Gives no applets, not even this one, whereas a browser's context lists the page's applets, the
   * caller included.
   */
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void showStatus(String status) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
