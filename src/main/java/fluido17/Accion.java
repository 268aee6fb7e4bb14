/*
 * Routes each button press to the applet by its action command, which for these buttons is the
 * label. Inicio, Empieza and Paso go to their own handlers, and any other command, including the
 * padded "  Pausa  " and "Continua", goes to the pause handler.
 */
package fluido17;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Accion implements ActionListener {
  FluidoApplet17 applet;

  public Accion(FluidoApplet17 adaptee) {
    applet = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    String titulo = e.getActionCommand();
    if (titulo.equals("Inicio") )
      applet.btnInicio_actionPerformed(e);
    else if (titulo.equals("Empieza") )
      applet.btnEmpieza_actionPerformed(e);
    else
    if (titulo.equals("Paso") )
      applet.btnPaso_actionPerformed(e);
    else
    applet.btnPausa_actionPerformed(e);
  }
}
