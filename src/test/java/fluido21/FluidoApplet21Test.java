/*
 * Drives the applet's widgets directly with synthetic AWT events and checks the fields they set.
 * Each test opens a fresh applet and closes it afterwards. The static helpers arrastra and raton
 * are also used by HiloTest.
 */
package fluido21;

import static fluido21.Anfitrion.*;
import static org.junit.Assert.*;

import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FluidoApplet21Test {
  FluidoApplet21 applet;

  @Before public void arranca() throws Exception { applet = abre(); }
  @After public void termina() { cierra(); }

  @Test public void initCargaLaMarcaYDejaLosBotonesDeMarchaApagados() {
    assertEquals(16, applet.marca.getWidth(null));
    assertEquals(8, applet.marca.getHeight(null));
    assertFalse(applet.btnEmpieza.isEnabled());
    assertFalse(applet.btnPausa.isEnabled());
    assertFalse(applet.btnPaso.isEnabled());
  }

  @Test public void nuevoHabilitaEmpiezaYCalculaLasConstantes() {
    pulsa(applet.btnInicio);
    assertTrue(applet.btnEmpieza.isEnabled());
    assertEquals(0.0221, applet.canvas.cte, 1e-4);
    assertEquals(30.3, applet.canvas.tMax, 0.05);
  }

  @Test public void laBarraEscribeElPesoEnVacio() {
    // An AWT Scrollbar fires no listener on setValue, so the event is sent by hand.
    applet.sbVacio.setValue(35);
    applet.sbVacio.dispatchEvent(new AdjustmentEvent(applet.sbVacio,
        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 35));
    assertEquals("35", applet.textVacio.getText());
  }

  @Test public void arrastrarLaMarcaFijaLaAlturaInicialEntre0y05() {
    MiCanvas canvas = applet.canvas;
    int y = arrastra(canvas, 60);
    // h0 is measured from the shown mark's centre: 4 px, half the 8 px mark height, above its top
    // edge, with orgY as height zero.
    assertEquals((canvas.orgY - y - 4) / canvas.escala, canvas.h0, 1e-9);
    // This assumes h0 starts at 0.45. A 60 px drag down lowers it by 60/escala, and 1.5 px of
    // rounding is allowed.
    assertEquals(0.45 - 60 / canvas.escala, canvas.h0, 1.5 / canvas.escala);
    // Drags far past either end show that h0 is clamped to the range 0 to 0.5.
    arrastra(canvas, -1000);
    assertEquals(0.5, canvas.h0, 0);
    arrastra(canvas, 1000);
    assertEquals(0, canvas.h0, 0);
  }

  /** Presses on the mark, drags it dy px down and releases; returns where the mark was shown. */
  static int arrastra(MiCanvas canvas, int dy) {
    // Presses at the centre of the 16×8 mark so the press lands on it.
    int x = canvas.marcaIzq.x + 8, y = canvas.marcaIzq.y + 4;
    raton(canvas, MouseEvent.MOUSE_PRESSED, x, y);
    raton(canvas, MouseEvent.MOUSE_DRAGGED, x, y + dy);
    // Read before the release, while the mark still sits where the drag left it.
    int yMostrada = canvas.marcaIzq.y;
    raton(canvas, MouseEvent.MOUSE_RELEASED, x, y + dy);
    return yMostrada;
  }

  static void raton(MiCanvas canvas, int id, int x, int y) {
    canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }
}
