/*
 * JUnit tests that open the applet's page through AppletHost and drive it only by synthesized
 * button ActionEvents and canvas mouse events sent on the AWT event thread, then check time t,
 * level yTubo, mark position, w0 and button states. Each test waits for the first paint to set
 * escala, and cerrar() sends message 0 and disposes the window afterwards.
 */
package fluido17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.AppletHost;

// The applet as the host stand-in starts it from its page, driven through its buttons and canvas.
public class FluidoApplet17Test {
  FluidoApplet17 applet;
  MiCanvas canvas;

  @Before
  public void abrir() throws Exception {
    applet = (FluidoApplet17) AppletHost.open(new File("src/main/resources/FluidoApplet17.html"));
    canvas = applet.canvas;
    esperar(() -> canvas.escala > 0); // the first paint sets the scales
  }

  @After
  public void cerrar() {
    applet.hilo.putMsg(0);
    ((Window) applet.getParent()).dispose();
  }

  void esperar(BooleanSupplier cond) throws InterruptedException {
    // Polls every 10 ms for at most 500 tries, about 5 s, then asserts the condition once more so
    // that a timeout fails.
    for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(cond.getAsBoolean());
  }

  // A click: only an enabled button can be pressed, and its label is the action command.
  void pulsar(Button b) throws Exception {
    assertTrue(b.getLabel() + " enabled", b.isEnabled());
    EventQueue.invokeAndWait(() -> b.dispatchEvent(
        new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
  }

  void raton(int id, int y) throws Exception {
    MouseEvent e = new MouseEvent(canvas, id, System.currentTimeMillis(), 0, canvas.marca.x + 8, y, 1,
        false, MouseEvent.BUTTON1);
    EventQueue.invokeAndWait(() -> canvas.dispatchEvent(e));
  }

  // Presses on the mark's centre, drags it by dy pixels in 4-pixel moves and releases.
  void arrastrar(int dy) throws Exception {
    // marca.y + 4 is the level's row (see arranca); dy = -40 gives 10 drags to y-4 … y-40 and the
    // release at y-40.
    int y = canvas.marca.y + 4;
    raton(MouseEvent.MOUSE_PRESSED, y);
    for (int i = 1; i <= Math.abs(dy) / 4; i++) raton(MouseEvent.MOUSE_DRAGGED, y + Integer.signum(dy) * 4 * i);
    raton(MouseEvent.MOUSE_RELEASED, y + dy);
  }

  void empezar() throws Exception {
    pulsar(applet.btnInicio);
    pulsar(applet.btnEmpieza);
    esperar(() -> canvas.t > 0.05);
  }

  // t after it has had time to change, checking that it did not.
  double parado() throws InterruptedException {
    // The first sleep lets a step already under way finish; the second spans ten 10 ms step
    // periods, in which t must not move.
    Thread.sleep(50);
    double t = canvas.t;
    Thread.sleep(100);
    assertEquals(t, canvas.t, 0);
    return t;
  }

  @Test
  public void arranca() throws Exception {
    assertEquals(600, applet.getWidth());
    assertEquals(400, applet.getHeight());
    assertEquals(16, applet.marca.getWidth(null));
    assertEquals(0.2, canvas.yTubo, 0);
    assertEquals(canvas.orgY - (int) (0.2 * canvas.escala) - 4, canvas.marca.y);
    assertSame(applet.checkLibre, applet.grupo.getSelectedCheckbox());
    assertTrue(applet.btnInicio.isEnabled());
    assertFalse(applet.btnEmpieza.isEnabled() || applet.btnPausa.isEnabled() || applet.btnPaso.isEnabled());
    assertTrue(applet.hilo.isAlive());
    assertEquals(0, parado(), 0);
  }

  @Test
  public void inicioParaYReinicia() throws Exception {
    applet.checkCerrado.setState(true);
    empezar();
    pulsar(applet.btnInicio);
    // Inicio may let one last 0.01 step through, so t must be back at 0 within 0.011.
    assertEquals(0, parado(), 0.011);
    assertSame(applet.checkLibre, applet.grupo.getSelectedCheckbox());
    assertTrue(canvas.bLibre && applet.btnEmpieza.isEnabled());
    arrastrar(-40);
    assertEquals(0.2 + 40 / canvas.escala, canvas.yTubo, 1 / canvas.escala);
  }

  @Test
  public void arrastrarMueveElNivel() throws Exception {
    int y = canvas.marca.y;
    arrastrar(-40);
    assertEquals(y - 40, canvas.marca.y);
    // The level is read back from the mark, inverting the placement orgY - level·escala - 4
    // checked in arranca.
    assertEquals((canvas.orgY - canvas.marca.y - 4) / canvas.escala, canvas.yTubo, 1e-9);
  }

  @Test
  public void empiezaAbiertoATiempoReal() throws Exception {
    empezar();
    // Open tube: w0 = sqrt(19.6/L) with L = 0.6, which is 0.2 + 2·0.2 at the starting level,
    // giving about 5.72.
    assertEquals(Math.sqrt(19.6 / 0.6), canvas.w0, 1e-9);
    assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled());
    double t = canvas.t;
    long inicio = System.nanoTime();
    Thread.sleep(1000);
    // One second of wall time must advance t by 1 ± 0.25 s, so the 0.01 s steps keep pace with
    // real time.
    assertEquals((System.nanoTime() - inicio) / 1e9, canvas.t - t, 0.25);
    assertTrue(Math.abs(canvas.yOscila) <= 0.05 && canvas.poli.npoints > 10);
  }

  @Test
  public void cerradoDaOtraW0() throws Exception {
    arrastrar(-40);
    double y = canvas.yTubo, lon = 0.2 + 2 * y;
    pulsar(applet.btnInicio);
    // Set after Inicio, which reselects checkLibre, as inicioParaYReinicia checks.
    applet.checkCerrado.setState(true);
    pulsar(applet.btnEmpieza);
    assertFalse(canvas.bLibre);
    // The closed case adds 2·5.2136/(lon·(1 − y)) to the open 19.6/lon under the root.
    assertEquals(Math.sqrt(19.6 / lon + 2.0 * 5.2136 / (lon * (1.0 - y))), canvas.w0, 1e-9);
  }

  @Test
  public void pausaYContinua() throws Exception {
    empezar();
    pulsar(applet.btnPausa);
    assertEquals("Continua", applet.btnPausa.getLabel());
    double t = parado();
    pulsar(applet.btnPausa);
    assertEquals("  Pausa  ", applet.btnPausa.getLabel());
    esperar(() -> canvas.t > t + 0.05);
  }

  @Test
  public void pasoDaUnPaso() throws Exception {
    empezar();
    pulsar(applet.btnPaso);
    assertEquals("Continua", applet.btnPausa.getLabel());
    double t = parado();
    pulsar(applet.btnPaso);
    // Each further Paso adds exactly one 0.01 step to t and stops again.
    assertEquals(t + 0.01, parado(), 1e-9);
  }

  @Test
  public void nivelLimitadoAlSoltar() throws Exception {
    // The release lands 2 pixels beyond the last drag, past the band.
    arrastrar(-302);
    // Past the band the level clamps to 0.7 and the mark is redrawn from the clamped value; the
    // drag back down clamps to 0.1.
    assertEquals(0.7, canvas.yTubo, 0);
    assertEquals(canvas.orgY - (int) (0.7 * canvas.escala) - 4, canvas.marca.y);
    arrastrar(302);
    assertEquals(0.1, canvas.yTubo, 0);
  }

  @Test
  public void sinArrastreDuranteLaMarcha() throws Exception {
    empezar();
    int y = canvas.marca.y;
    arrastrar(-40);
    assertEquals(0.2, canvas.yTubo, 0);
    assertEquals(y, canvas.marca.y);
  }
}
