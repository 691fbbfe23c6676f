/*
 * Builds an applet with the drawing canvas in the centre and, at the bottom, the tank and orifice
 * radius fields, the empty-mass field with its slider, and the Nuevo, Empieza, Pausa and Paso
 * buttons. Nuevo stops the thread and passes the three fields to the canvas. Empieza opens the
 * valve on the canvas and sets the thread running. Pausa toggles between stopping and running, and
 * Paso asks for single steps. Button enabling fixes the order: Empieza stays off until Nuevo has
 * run, and Pausa and Paso stay off until Empieza has run.
 */
package fluido21;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
Mecánica de Fluidos Computacional
Salida de agua por un tubo desde un deposito
*/

public class FluidoApplet21 extends Applet {
	Panel bevelPanel1 = new Panel();
	Panel bevelPanel2 = new Panel();
	FlowLayout flowLayout1 = new FlowLayout();
	Button btnEmpieza = new Button();
	Panel bevelPanel4 = new Panel();
	Panel bevelPanel6 = new Panel();
	Label label1 = new Label();
	TextField textDeposito = new TextField();
	Label label2 = new Label();
	TextField textOrificio = new TextField();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	Button btnPausa = new Button();
	Button btnPaso = new Button();
	Button btnInicio = new Button();
	Panel bevelPanel3 = new Panel();
	Panel bevelPanel5 = new Panel();
	Panel bevelPanel7 = new Panel();
	Label label3 = new Label();
	TextField textVacio = new TextField();
	Scrollbar sbVacio = new Scrollbar();
	Panel bevelPanel8 = new Panel();
	Panel bevelPanel9 = new Panel();
	FlowLayout flowLayout2 = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	MiCanvas canvas;
	Hilo hilo;
	/**
	 * True while the run is going and the button offers Pausa; false at start (button disabled),
	 * after Pausa and after Paso, when the button reads Continua.
	 */
	boolean bPausa = false;
	/**
	 * Marker image the canvas draws beside the tank while the valve is closed; jbInit blocks on a
	 * MediaTracker until it has loaded.
	 */
	Image marca;

	/** Inicializa el applet */
	public void init() {
	  // Any exception from jbInit, such as a missing or non-integer WIDTH or HEIGHT parameter, is
	  // only printed, so the rest of the interface is not built and the thread is not started.
	  try { jbInit(); }
	  catch(Exception e) { e.printStackTrace(); }
	}
	/** Instanciar los componentes */
	public void jbInit() throws Exception {
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));
		setSize(new Dimension(ancho, alto));
		// The canvas keeps this applet so its paint code can read marca and its mouse handler can
		// reach hilo.
		canvas = new MiCanvas(this);
		hilo = new Hilo(this);
		bevelPanel1.setBackground(Color.lightGray);
		bevelPanel2.setBackground(Color.gray);
		bevelPanel2.setLayout(flowLayout1);
		bevelPanel1.setLayout(borderLayout4);
		flowLayout1.setVgap(1);
		setLayout(borderLayout5);
		// One Accion serves all four buttons and dispatches on their labels, so changing a label
		// set below also changes which handler that button reaches.
		Accion accion = new Accion(this);
		btnEmpieza.addActionListener(accion);
		btnPaso.addActionListener(accion);
		btnPausa.addActionListener(accion);
		btnInicio.addActionListener(accion);
		btnEmpieza.setLabel("Empieza");
		// With the padding this label matches no named case in Accion, so presses fall through to
		// its pause branch; Continua does the same.
		btnPausa.setLabel("  Pausa  ");
		btnPaso.setLabel("Paso");
		bevelPanel6.setLayout(flowLayout4);
		bevelPanel4.setLayout(flowLayout3);
		label1.setText("Radio depósito(<15cm)");
		bevelPanel3.setLayout(borderLayout3);
		bevelPanel5.setLayout(borderLayout2);
		flowLayout5.setVgap(1);
		bevelPanel7.setLayout(flowLayout5);
		bevelPanel8.setLayout(borderLayout1);
		flowLayout2.setVgap(1);
		bevelPanel9.setLayout(flowLayout2);
		ValidaDouble valDouble = new ValidaDouble();
		textDeposito.addFocusListener(valDouble);
		textOrificio.addFocusListener(valDouble);
		textVacio.addFocusListener(valDouble);
		textDeposito.setText("10.0");
		textDeposito.setColumns(4);
		label2.setText("Radio orificio(<2cm)");
		textOrificio.setText("1.0");
		textOrificio.setColumns(4);
		flowLayout3.setAlignment(FlowLayout.RIGHT);
		flowLayout3.setVgap(1);
		flowLayout4.setAlignment(FlowLayout.RIGHT);
		flowLayout4.setVgap(1);
		sbVacio.setOrientation(Scrollbar.HORIZONTAL);
		// The slider starts at 20 to match the 20.0 default in textVacio, and its minimum of 1
		// keeps a mass picked with the slider above zero.
		sbVacio.setMinimum(1);
		sbVacio.addAdjustmentListener(new SbVacioListener());
		textVacio.setText("20.0");
		textVacio.setColumns(4);
		label3.setText("Peso en vacío(kg)");
		btnInicio.setLabel("Nuevo");
		sbVacio.setValue(20);
		flowLayout5.setAlignment(FlowLayout.RIGHT);
		add(bevelPanel1, BorderLayout.SOUTH);
		add(canvas, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel3, BorderLayout.WEST);
		bevelPanel3.add(bevelPanel4, BorderLayout.CENTER);
		bevelPanel4.add(label1, null);
		bevelPanel4.add(textDeposito, null);
		bevelPanel3.add(bevelPanel6, BorderLayout.SOUTH);
		bevelPanel6.add(label2, null);
		bevelPanel6.add(textOrificio, null);
		bevelPanel1.add(bevelPanel5, BorderLayout.CENTER);
		bevelPanel5.add(bevelPanel7, BorderLayout.CENTER);
		bevelPanel7.add(label3, null);
		bevelPanel7.add(textVacio, null);
		bevelPanel5.add(sbVacio, BorderLayout.SOUTH);
		bevelPanel1.add(bevelPanel8, BorderLayout.EAST);
		bevelPanel8.add(bevelPanel2, BorderLayout.CENTER);
		bevelPanel2.add(btnEmpieza, null);
		bevelPanel2.add(btnPausa, null);
		bevelPanel2.add(btnPaso, null);
		bevelPanel8.add(bevelPanel9, BorderLayout.NORTH);
		bevelPanel9.add(btnInicio, null);

		// Waiting on the tracker holds jbInit until marcaIzq.gif has loaded, so the image exists
		// before the thread starts; an interruption just ends the wait early.
		MediaTracker tracker = new MediaTracker(this);
    marca = getImage(getDocumentBase(), "marcaIzq.gif");
    tracker.addImage(marca, 0);
    try { tracker.waitForID(0); }
    catch (InterruptedException e) { }
		// With these three disabled, Nuevo is the only usable button at start, so setNuevo
		// computes the flow constants before setAbre uses them.
		btnPausa.setEnabled(false);
		btnEmpieza.setEnabled(false);
		btnPaso.setEnabled(false);
		// From here on the thread is driven through putMsg: 0 stops it, 1 takes one step, 2 runs
		// it. destroy ends it.
		hilo.start();
  }
	class SbVacioListener implements AdjustmentListener {
	  public void adjustmentValueChanged(AdjustmentEvent e){
	    sbVacio_adjustmentValueChanged(e);
	  }
	}
// Borrar y empezar de nuevo//
	void btnInicio_actionPerformed(ActionEvent e) {
	  // The stop is sent before the fields are parsed, so a value that makes Double.valueOf throw
	  // NumberFormatException still leaves the thread stopped and Empieza enabled, but the canvas
	  // unchanged.
	  hilo.putMsg(0);  //parar el hilo de cálculo
		btnEmpieza.setEnabled(true);
		// Radii are typed in centimetres; setNuevo converts them to metres, e.g. 10.0 becomes 0.1.
		double radioDeposito = Double.valueOf(textDeposito.getText()).doubleValue();
		double radioOrificio = Double.valueOf(textOrificio.getText()).doubleValue();
		double mVacio = Double.valueOf(textVacio.getText()).doubleValue();
    canvas.setNuevo(radioDeposito, radioOrificio, mVacio);
	}

// Abre el orificio abcisa x=0 velocidad v=0 para tiempos sucesivos////
	void btnEmpieza_actionPerformed(ActionEvent e) {
		btnPausa.setEnabled(true);
		btnPaso.setEnabled(true);
		btnPausa.setLabel("  Pausa  ");
		// Empieza restarts the run from t = 0 through setAbre even mid-run, and marks it as
		// running so the next Pausa press stops it.
		bPausa = true;
    canvas.setAbre();
	  hilo.putMsg(2); //empezar el hilo de cálculo
	}
// Pausa y Continua para la animación//
	void btnPausa_actionPerformed(ActionEvent e) {
    if (bPausa) {
      hilo.putMsg(0); //parar el hilo
      btnPausa.setLabel("Continua");
      bPausa = false;
    }
    else {
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2); //empezar el hilo
      bPausa = true;
    }
	}
// Desplazamiento paso a paso///
	void btnPaso_actionPerformed(ActionEvent e) {
    // After a single step the run counts as paused, so the button reads Continua and its next
    // press resumes with message 2.
    hilo.putMsg(1); //un paso adelante
    btnPausa.setLabel("Continua");
    bPausa = false;
	}
	/** Facilita el autor */
	public String getAppletInfo() {
		return "(C) Autor Ejemplo. Universidad Ejemplo";
	}
	/** Termina el hilo de cálculo */
	public void destroy() {
	  hilo.interrupt();
	}

	/**
	 * Copies the integer slider value into textVacio, e.g. 35 becomes "35"; the link is one-way,
	 * so typing in the field does not move the slider, and Nuevo reads only the field.
	 */
	void sbVacio_adjustmentValueChanged(AdjustmentEvent e) {
    int valor = sbVacio.getValue();
    textVacio.setText(String.valueOf(valor));
	}
}
