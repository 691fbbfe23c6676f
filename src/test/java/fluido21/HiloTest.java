/*
 * Tests the calculation thread through the buttons and watches the canvas time t. Each test first
 * presses Inicio and then Empieza, so the thread is already running. Waits are done by polling
 * with espera.
 */
package fluido21;

import static fluido21.Anfitrion.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HiloTest {
  FluidoApplet21 applet;
  MiCanvas canvas;

  @Before public void arranca() throws Exception {
    applet = abre();
    canvas = applet.canvas;
    pulsa(applet.btnInicio);
    pulsa(applet.btnEmpieza);
  }
  @After public void termina() { cierra(); }

  double avanza() throws InterruptedException {
    double t = canvas.t;
    // Waiting for more than 0.1 of time to pass means that several steps have run.
    espera(() -> canvas.t > t + 0.1);
    return canvas.t;
  }

  /** Waits until the thread is stopped and returns t, which no step changes from then on. */
  double parado() throws InterruptedException {
    // A timed wait between running steps shows up as TIMED_WAITING. Only the untimed wait for msg
    // 0 shows as WAITING, so this state means the thread is stopped.
    espera(() -> applet.hilo.getState() == Thread.State.WAITING);
    return canvas.t;
  }

  @Test public void empiezaPausaYContinua() throws InterruptedException {
    avanza();
    pulsa(applet.btnPausa);
    assertEquals("Continua", applet.btnPausa.getLabel());
    double t = parado();
    assertEquals(t, parado(), 0);
    pulsa(applet.btnPausa);
    assertTrue(avanza() > t);
  }

  @Test public void pasoDaUnSoloPasoYContinuaSigue() throws InterruptedException {
    pulsa(applet.btnPaso);
    double t = parado();
    pulsa(applet.btnPaso);
    espera(() -> canvas.t > t);
    // A second press of Paso moves t forward by exactly one dt.
    assertEquals(t + canvas.dt, parado(), 1e-9);
    pulsa(applet.btnPausa);
    assertTrue(avanza() > t);
  }

  @Test public void empezarConElNivelEnCeroDejaElDepositoEnElOrigen() throws InterruptedException {
    avanza();
    FluidoApplet21Test.arrastra(canvas, 1000);
    pulsa(applet.btnEmpieza);
    avanza();
    assertEquals(0, canvas.x, 0);
  }

  @Test public void elNivelBajaYLaVelocidadCreceHastaTMaxYLuegoSigueIgual() throws InterruptedException {
    pulsa(applet.btnPausa);
    parado();
    // The thread is stopped first, so the direct calls to mover below do not race with it.
    canvas.setAbre();
    canvas.mover();
    double h = canvas.h, v = canvas.v;
    canvas.mover();
    assertTrue(canvas.h < h);
    assertTrue(canvas.v > v);
    while (canvas.t < canvas.tMax) canvas.mover();
    v = canvas.v;
    double x = canvas.x;
    canvas.mover();
    assertEquals(v, canvas.v, 0);
    // From tMax on, v is constant and x grows by v·dt on each step.
    assertEquals(x + v * canvas.dt, canvas.x, 1e-9);
  }
}
