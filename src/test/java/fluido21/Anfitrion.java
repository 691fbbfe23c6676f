/*
 * Builds a FluidoApplet21 outside a browser for the tests and shows it in a Frame. abre sets it
 * up, cierra closes it, pulsa sends button clicks and espera polls for conditions. The frame is
 * kept in one static field, so only one applet can be open at a time.
 */
package fluido21;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Plays the host's part for the tests: WIDTH, HEIGHT, the project root as document base, a Frame. */
class Anfitrion {
  static Frame marco;

  static FluidoApplet21 abre() throws Exception {
    // The working directory as a URL, so images the applet asks for resolve against the project
    // root.
    URL raiz = new File("").getAbsoluteFile().toURI().toURL();
    // One dynamic proxy serves as both AppletStub and AppletContext, and every call is sent to the
    // switch below.
    Object host = Proxy.newProxyInstance(Anfitrion.class.getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, metodo, args) -> {
          switch (metodo.getName()) {
            // Only WIDTH and HEIGHT are answered, matching the 640×480 frame; every other
            // parameter is null.
            case "getParameter": return args[0].equals("WIDTH") ? "640" : args[0].equals("HEIGHT") ? "480" : null;
            case "getDocumentBase": return raiz;
            // Returns the proxy itself, so context calls come back to the same switch.
            case "getAppletContext": return proxy;
            case "getImage": return Toolkit.getDefaultToolkit().getImage((URL)args[0]);
            default: return null;
          }
        });
    FluidoApplet21 applet = new FluidoApplet21();
    applet.setStub((AppletStub)host);
    applet.init();
    marco = new Frame();
    marco.add(applet);
    marco.setSize(640, 480);
    marco.setVisible(true);
    espera(() -> applet.canvas.escala > 0);    //el canvas ya se ha pintado
    return applet;
  }

  static void cierra() {
    marco.dispose();
  }

  /** A click: the button's label as action command, through the listener that jbInit added. */
  static void pulsa(Button boton) {
    boton.dispatchEvent(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getActionCommand()));
  }

  /**
   * Checks the condition every 10 ms and fails the test with "time-out" once 20 s have gone by.
   */
  static void espera(BooleanSupplier condicion) throws InterruptedException {
    long limite = System.currentTimeMillis() + 20000;
    while (!condicion.getAsBoolean()) {
      assertTrue("time-out", System.currentTimeMillis() < limite);
      Thread.sleep(10);
    }
  }
}
