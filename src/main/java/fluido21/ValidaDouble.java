/*
 * A focus listener that shares one field across its two methods: focusGained stores the text and
 * focusLost reads it back.
 */
package fluido21;

import java.awt.TextComponent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Puts the field's last text back when it loses focus with text that Double.valueOf can't read. */
class ValidaDouble extends FocusAdapter {
  String texto;
  public void focusGained(FocusEvent e) {
    texto = ((TextComponent)e.getSource()).getText();
  }
  public void focusLost(FocusEvent e) {
    TextComponent campo = (TextComponent)e.getSource();
    // The parsed value is thrown away; only whether parsing throws matters.
    try { Double.valueOf(campo.getText()); }
    catch (NumberFormatException ex) { campo.setText(texto); }
  }
}
