/*
 * Routes each button's action command, which is its label, to the applet handler of that name; any
 * other label, such as the padded Pausa or Continua, goes to the pause handler.
 */
package fluido21;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class Accion implements ActionListener {
  FluidoApplet21 applet;
  public Accion(FluidoApplet21 applet) {
    this.applet = applet;
  }
  public void actionPerformed(ActionEvent e) {
    String titulo = e.getActionCommand();
    if (titulo.equals("Empieza"))
      applet.btnEmpieza_actionPerformed(e);
    else if (titulo.equals("Paso"))
      applet.btnPaso_actionPerformed(e);
    else if (titulo.equals("Nuevo"))
      applet.btnInicio_actionPerformed(e);
    else
      applet.btnPausa_actionPerformed(e);
  }
}
