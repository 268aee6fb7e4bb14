/*
 * Builds the applet's interface, with a MiCanvas in the center and a bottom strip holding the
 * end-type radio pair and four buttons, then loads a marker image and starts a Hilo. Each button
 * handler sends an integer message to hilo through putMsg (0 on Inicio and pause, 2 on Empieza and
 * continue, 1 on Paso) and resets or reconfigures the canvas. The buttons enforce an order: at
 * first only Inicio is enabled, Inicio enables Empieza, and Empieza enables Pausa and Paso. bPausa
 * lets the single Pausa button toggle between pausing and continuing.
 */
package fluido17;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;

//==================================================================
public class FluidoApplet17 extends Applet
{
//==================================================================
	// Interfaz e hilo
  Panel panelInferior = new Panel();
  Panel panelBotones = new Panel();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  FlowLayout layoutBotones = new FlowLayout();
  Panel panelExtremos = new Panel();
  FlowLayout layoutExtremos = new FlowLayout();
  BorderLayout layoutApplet = new BorderLayout();
  BorderLayout layoutInferior = new BorderLayout();
  Checkbox checkLibre = new Checkbox();
  Checkbox checkCerrado = new Checkbox();
  CheckboxGroup grupo =new CheckboxGroup();
  Button btnInicio = new Button();
  MiCanvas canvas;
  Hilo hilo;
  /**
   * True while the Pausa button reads "Pausa", so the next press pauses; Paso and a pausing press
   * set it false so the next press continues.
   */
  boolean bPausa=false;
  Image marca;
	
	// Para controlar el applet
  public void init() {
    try  {	jbInit(); }
    catch (Exception e)	{ e.printStackTrace(); }
  }

	// Diseño del interfaz y ajuste del applet
  private void jbInit() throws Exception {
	// A missing or non-numeric WIDTH/HEIGHT parameter makes parseInt throw; init catches it and
	// prints the trace, leaving the rest of the interface unbuilt.
	int ancho = Integer.parseInt(getParameter("WIDTH"));
	int alto = Integer.parseInt(getParameter("HEIGHT"));
	setSize(new Dimension(ancho,alto));

	// Both objects keep a reference to this applet; the canvas reads the marca image from it when
	// drawing.
	hilo = new Hilo(this);
	canvas = new MiCanvas(this);

    panelInferior.setBackground(Color.lightGray);
    panelInferior.setLayout(layoutInferior);
    panelBotones.setLayout(layoutBotones);
    panelBotones.setBackground(Color.gray);
	// One listener serves all four buttons and tells them apart by label alone.
	Accion eventos=new Accion(this);
    btnEmpieza.setLabel("Empieza");		
	btnEmpieza.addActionListener(eventos);
    btnPausa.setLabel("  Pausa  ");		
	btnPausa.addActionListener(eventos);
    btnPaso.setLabel("Paso");		
	btnPaso.addActionListener(eventos);
    btnInicio.setLabel("Inicio");	
	btnInicio.addActionListener(eventos);
    layoutBotones.setVgap(1);
    panelExtremos.setLayout(layoutExtremos);
    checkLibre.setLabel("extremos abiertos");
    checkCerrado.setLabel("extremo cerrado");
	checkLibre.setCheckboxGroup(grupo);
	checkCerrado.setCheckboxGroup(grupo);
	// Open ends are the default, and Inicio restores this choice.
	grupo.setSelectedCheckbox(checkLibre);
    layoutExtremos.setAlignment(FlowLayout.RIGHT);
    layoutExtremos.setVgap(1);
    setLayout(layoutApplet);
    add(panelInferior, BorderLayout.SOUTH);		
    add(canvas, BorderLayout.CENTER);
    panelInferior.add(panelExtremos, BorderLayout.WEST);
    panelExtremos.add(checkLibre, null);
    panelExtremos.add(checkCerrado, null);
    panelInferior.add(panelBotones, BorderLayout.EAST);
    panelBotones.add(btnInicio, null);
    panelBotones.add(btnEmpieza, null);
    panelBotones.add(btnPausa, null);
    panelBotones.add(btnPaso, null);

	// Carga de imagen GIF
	MediaTracker tracker = new MediaTracker(this);
	// Waiting on the tracker makes sure the marker image has loaded before the canvas draws it; an
	// interruption is ignored and init carries on.
	marca = getImage(getDocumentBase(), "marcaFluido.gif"); 
	tracker.addImage(marca,0);
	try {tracker.waitForID(0);} catch (InterruptedException e){}

	// INICIALIZAR btnEmpieza, btnPausa y btnPaso.
	btnEmpieza.setEnabled(false);
	btnPausa.setEnabled(false);
	btnPaso.setEnabled(false);

	// The thread is started only after the canvas and buttons exist.
	hilo.start();
  }

	// Cuando se pulsa el botón Inicio
  void btnInicio_actionPerformed(ActionEvent e) {
  	// Inicio leaves only Empieza enabled and returns the canvas to its draggable set-up state.
  	hilo.putMsg(0);
	grupo.setSelectedCheckbox(checkLibre);
	btnEmpieza.setEnabled(true);
	btnPausa.setEnabled(false);
	btnPaso.setEnabled(false);
	canvas.setInicio();
  }

	// Cuando se pulsa el botón Empieza
  void btnEmpieza_actionPerformed(ActionEvent e) {
	btnPausa.setEnabled(true);
	btnPaso.setEnabled(true);
	// Running state: the next Pausa press will pause. setNuevo receives true when "extremos
	// abiertos" is checked.
	bPausa=true;
	btnPausa.setLabel("  Pausa  ");
	canvas.setNuevo(checkLibre.getState());
	hilo.putMsg(2);
  }

	// Cuando se pulsa el botón Pausa
  void btnPausa_actionPerformed(ActionEvent e) {
    // Toggles between message 0 with the label "Continua" and message 2 with the label "  Pausa
    // ".
    if (bPausa) {		
	    hilo.putMsg(0);
		btnPausa.setLabel("Continua");
		bPausa=false;
	}
    else    {
		btnPausa.setLabel("  Pausa  ");
		hilo.putMsg(2);
		bPausa=true;
	}
  }

	// Cuando se pulsa el botón Paso
  void btnPaso_actionPerformed(ActionEvent e) {
    // After a step the button reads "Continua", so the next Pausa press sends 2 and resumes.
    hilo.putMsg(1);
	btnPausa.setLabel("Continua");
	bPausa=false;
  }

	// Información sobre el Applet
  public String getAppletInfo() {
    return "(C) Autor Ejemplo. Universidad Ejemplo (España)";
  }
}
