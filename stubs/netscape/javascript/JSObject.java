// Stands in for the browser's netscape.javascript.JSObject (the LiveConnect bridge from an applet
// to the page's JavaScript). The page has no script here, so a call is printed to standard output.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject
{
  public abstract Object call(String methodName, Object[] args);

  /**
   * Returns the page window of the applet; its call prints "JSObject.call name [arg, ...]".
   */
  public static JSObject getWindow(Applet applet)
  {
    return new JSObject() {
      public Object call(String methodName, Object[] args)
      {
        StringBuffer sb = new StringBuffer("JSObject.call ").append(methodName).append(" [");
        for (int i = 0; i < args.length; i++)
          sb.append(i > 0 ? ", " : "").append(args[i]);
        System.out.println(sb.append("]").toString());
        return null;
      }
    };
  }
}
