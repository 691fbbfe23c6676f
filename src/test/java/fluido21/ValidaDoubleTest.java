/*
 * Checks that the applet's number fields reject text that does not parse as a number. Real focus
 * changes are replaced by calling each field's focus listeners directly.
 */
package fluido21;

import static fluido21.Anfitrion.*;
import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ValidaDoubleTest {
  FluidoApplet21 applet;

  @Before public void arranca() throws Exception { applet = abre(); }
  @After public void termina() { cierra(); }

  /**
   * Imitates typing: focusGained stores the old text, setText stands in for the user's input, and
   * focusLost checks it. The field's final text is returned.
   */
  static String escribe(TextField campo, String texto) {
    for (FocusListener l : campo.getFocusListeners()) l.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED));
    campo.setText(texto);
    for (FocusListener l : campo.getFocusListeners()) l.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
    return campo.getText();
  }

  @Test public void unTextoQueNoEsNumeroVuelveAlAnterior() {
    // Empty and non-numeric text both return the field to its previous value, while "12.5" is kept
    // as typed.
    assertEquals("10.0", escribe(applet.textDeposito, ""));
    assertEquals("1.0", escribe(applet.textOrificio, "abc"));
    assertEquals("12.5", escribe(applet.textVacio, "12.5"));
  }
}
