// Stands in for the browser that hosts the applet: it reads the page's <applet> and <param> tags,
// shows the applet in a window, prints what the applet asks of the browser (status, documents),
// and plays the page's script by calling the applet's public methods from standard input.
package host;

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
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: java --limit-modules java.se -cp classes:jep.jar host.AppletHost page.html
 * Then each line of standard input, such as: selectLineItem "Net Income", is one method call.
 */
public class AppletHost implements AppletStub, AppletContext
{
  private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTR = Pattern.compile("([\\w.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

  private URL page;
  private Applet applet;
  private Hashtable params = new Hashtable(); // lower-case name -> value, as browsers match them
  private boolean statusShown;

  public static void main(String[] args) throws Exception
  {
    URL page;
    try {
      page = new URL(args[0]);
    } catch (MalformedURLException e) {
      page = new File(args[0]).getAbsoluteFile().toURI().toURL();
    }
    AppletHost host = new AppletHost();
    host.start(page);
    host.waitForStatus();
    BufferedReader script = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = script.readLine()) != null; )
      host.call(line);
    // At the end of input the window stays open until it is closed.
  }

  /** Reads the page, shows its applet in a window, and calls init() and start(). */
  public Applet start(URL page) throws Exception
  {
    this.page = page;
    StringBuffer html = new StringBuffer();
    BufferedReader in = new BufferedReader(new InputStreamReader(page.openStream(), "UTF-8"));
    for (String line; (line = in.readLine()) != null; )
      html.append(line).append('\n');
    in.close();

    Hashtable appletTag = null;
    Matcher m = TAG.matcher(html);
    while (m.find()) {
      Hashtable attrs = attributes(m.group(2));
      if (m.group(1).equalsIgnoreCase("applet"))
        appletTag = attrs;
      else
        params.put(((String) attrs.get("name")).toLowerCase(), attrs.get("value"));
    }
    String code = (String) appletTag.get("code");
    if (code.endsWith(".class"))
      code = code.substring(0, code.length() - 6);
    int width = Integer.parseInt((String) appletTag.get("width"));
    int height = Integer.parseInt((String) appletTag.get("height"));

    applet = (Applet) Class.forName(code.replace('/', '.')).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    Frame frame = new Frame(page.toString());
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    applet.setPreferredSize(new Dimension(width, height));
    frame.add(applet);
    frame.pack();
    frame.setVisible(true);
    applet.init();
    applet.start();
    frame.validate();
    return applet;
  }

  /**
   * Like a page script run on load, waits for the applet's first status message (it shows one
   * once loaded), but no longer than 30 seconds.
   */
  public synchronized void waitForStatus() throws InterruptedException
  {
    if (!statusShown)
      wait(30000);
  }

  /** Plays one line of page script, such as: selectLineItem "Net Income". */
  public void call(String line)
  {
    Vector words = split(line);
    if (words.size() > 0)
      call((String) words.elementAt(0), words);
  }

  /** Calls the applet's public method of that name with as many parameters as words follow it. */
  private void call(String name, Vector words)
  {
    Method[] methods = applet.getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      Class[] types = methods[i].getParameterTypes();
      if (!methods[i].getName().equals(name) || types.length != words.size() - 1)
        continue;
      try {
        Object[] args = new Object[types.length];
        for (int j = 0; j < types.length; j++) {
          String word = (String) words.elementAt(j + 1);
          args[j] = types[j] == int.class ? (Object) Integer.valueOf(word) : word;
        }
        Object result = methods[i].invoke(applet, args);
        System.out.println(name + (methods[i].getReturnType() == void.class ? " done" : " = " + result));
      } catch (InvocationTargetException e) {
        System.out.println(name + " threw " + e.getTargetException());
        e.getTargetException().printStackTrace();
      } catch (Exception e) {
        System.out.println(name + ": " + e);
      }
      return;
    }
    System.out.println("No public method " + name + " with " + (words.size() - 1) + " parameters");
  }

  /** Splits a line at spaces; double quotes keep spaces in a word. */
  private static Vector split(String line)
  {
    Vector words = new Vector();
    StringBuffer word = null;
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        if (word == null)
          word = new StringBuffer();
      } else if (Character.isWhitespace(c) && !quoted) {
        if (word != null)
          words.addElement(word.toString());
        word = null;
      } else {
        if (word == null)
          word = new StringBuffer();
        word.append(c);
      }
    }
    if (word != null)
      words.addElement(word.toString());
    return words;
  }

  private static Hashtable attributes(String text)
  {
    Hashtable attrs = new Hashtable();
    Matcher m = ATTR.matcher(text);
    while (m.find()) {
      String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
      value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
      attrs.put(m.group(1).toLowerCase(), value);
    }
    return attrs;
  }

  // AppletStub

  public boolean isActive() { return true; }

  public URL getDocumentBase() { return page; }

  public URL getCodeBase()
  {
    try {
      return new URL(page, ".");
    } catch (MalformedURLException e) {
      return page;
    }
  }

  public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }

  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height) { }

  // AppletContext

  public AudioClip getAudioClip(URL url) { return null; }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

  public Applet getApplet(String name) { return null; }

  public Enumeration getApplets()
  {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url) { System.out.println("showDocument " + url); }

  public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }

  public synchronized void showStatus(String status)
  {
    System.out.println("showStatus " + status);
    statusShown = true;
    notifyAll();
  }

  public void setStream(String key, InputStream stream) { }

  public InputStream getStream(String key) { return null; }

  public Iterator getStreamKeys() { return new Vector().iterator(); }
}
