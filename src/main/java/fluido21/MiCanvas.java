/*
 * Simulates and draws a tank on wheels that rolls right as water jets out leftward through an
 * orifice at its base. setNuevo turns the radii and empty mass into flow constants, and setAbre
 * resets the run and opens the valve. Each mover call advances time by dt and recomputes level h,
 * speed v and position x from closed-form expressions, and the tank coasts at constant speed once
 * it is empty. paint recomputes pixel scales, and update draws the tank, jet, arrows, level scale,
 * wheels and a scrolling metre axis into an off-screen buffer. A mouse press stops the run and
 * closes the valve, and dragging the marker sets the starting level h0.
 */
package fluido21;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MiCanvas extends Canvas implements MouseListener, MouseMotionListener {
	FluidoApplet21 parent;
	int wAncho, wAlto, cAlto, cAncho, orgX, orgY;
	/**
	 * Pixels per metre: escala vertically, fitting 0.5 m between orgY and cAncho from the top;
	 * escalaX horizontally, fitting 5 m across.
	 */
	double escala, escalaX;
  double rDeposito = 0.1;  //cm -> m
  double rOrificio = 0.01; //cm -> m
  double M = 20;        //Kg-masa del depósito vacío
  double h0 = 0.45;     //m-altura depósito con agua (1ª marca)
  double h = h0;        //altura depósito con agua
  double t = 0;         //t time
  double dt = 0.02;     //separación tiempos sucesivos
  double x = 0.;        //x coordenada posición
  /**
   * Position at the last step before tMax, where the coasting phase starts.
   */
  double x0;
  double v;           //m/seg velocidad v=dx/dt
  double tMax;        //tiempo máximo(agua se termina)
  /**
   * Set only by setNuevo: cte is how fast sqrt(h) falls per second, k how fast sqrt(water mass)
   * falls per second, and gp is 9.8 divided by 1 - (r/R)^4.
   */
  double cte;
  double k;           //parámetros
  double gp;
  double m0;          //masa agua dentro depósito
  boolean bAbre = false;    //se abre la válvula
  boolean bArrastrarIzq = false;
	/**
	 * 16x8 hit box and drawing position of the level marker; yMarca holds the last mouse y, so
	 * each drag moves the marker by the difference.
	 */
	Rectangle marcaIzq = new Rectangle();
	int	yMarca;
	Polygon pol = new Polygon();
	/**
	 * iMax is the whole metre shown at the axis's left end, and xMax is subtracted from x to keep
	 * the tank on screen; both start at 0 and tubo advances them.
	 */
	int iMax=0;
	double xMax;
	/**
	 * Off-screen image and its Graphics for double buffering; update rebuilds them when dim, the
	 * size they were made for, differs from the canvas size.
	 */
	Image imag;
	Graphics gBuffer;
	Dimension dim;

	public MiCanvas(FluidoApplet21 applet) {
		parent = applet;
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		marcaIzq.setSize(16, 8);
	}

	/**
	 * Needs a Graphics because margins come from font metrics; paint calls it, but repaint goes
	 * straight to update, so scales change only on a full paint such as a resize.
	 */
	void origenEscalas(Graphics g) {
  	wAncho = getSize().width;
  	wAlto = getSize().height;
  	cAlto = g.getFontMetrics().getHeight();
  	cAncho = g.getFontMetrics().stringWidth("0");
		orgX = cAncho;
		// Pixel row of the tank floor, leaving room below for the wheels and the axis strip.
		orgY = wAlto - 3 * cAlto - 2 * cAncho;
		escala = (orgY -cAncho)/0.5;     //en metros
		escalaX = (wAncho - orgX - 2*cAncho)/5.0; //espacio x troceado en 5
    posicionInicialMarcas();
	}
	void posicionInicialMarcas() {
    // Places the marker just right of the tank as drawn at x = xMax and at height h0; since paint
    // calls this, a dragged marker snaps back to h0 unless mouseReleased has copied h into h0.
    marcaIzq.x  = orgX + (int)(escala * 2 * rDeposito) + cAncho/2;
    marcaIzq.y  = orgY - (int)(escala * h0) - marcaIzq.height / 2;
	}
	/**
	 * Stores the new geometry and resets the run; rOrif must be below rDep, else raiz4 is zero or
	 * negative and cte and tMax turn infinite or NaN.
	 */
	void setNuevo(double rDep, double rOrif, double mVacio) {
    rDeposito = rDep/100;	   //rDepósito en cm a m
    rOrificio = rOrif/100;   //rOrificio en cm a m
    M = mVacio;
		double raiz4 = rDeposito * rDeposito * rDeposito * rDeposito -
                   rOrificio * rOrificio * rOrificio * rOrificio;
  	// With rDep 10 cm and rOrif 1 cm, raiz4 ≈ 9.999e-5 and cte ≈ 1e-4 × sqrt(49005) ≈ 0.02214, so
  	// with h0 = 0.45 m tMax ≈ 0.6708 / 0.02214 ≈ 30.3 s.
  	cte = rOrificio * rOrificio * Math.sqrt(4.9/(raiz4));   //  Q = pi*(r/R)^2 sqrt[2gH/(1-(r/R)^4)]
		gp = 9.8/(1.-rOrificio*rOrificio*rOrificio*rOrificio/(rDeposito*rDeposito*rDeposito*rDeposito));
    // k equals sqrt(1000·π)·rDeposito·cte; with the same inputs k ≈ 0.124.
    k = rOrificio*rOrificio*Math.sqrt(1000*Math.PI*gp/2)/rDeposito;
    posicionInicialMarcas();
		bArrastrarIzq = false;
		bAbre = false;
		t = 0.;
		x = 0.;
		h = h0;
		v = 0.;
		tMax = Math.sqrt(h0)/cte;
		xMax = 0.;
		iMax = 0;
		repaint();
	}
	void setAbre() {     //orificio abierto
		// m0 and tMax use the current h0, which a drag may have changed since setNuevo; because
		// sqrt(m0)/k equals sqrt(h0)/cte, the water runs out at tMax, e.g. sqrt(14.14 kg)/0.124 ≈
		// 30.3 s.
		m0 = 1000*h0 * Math.PI * rDeposito*rDeposito;   //masa inicial de agua, densidad agua 1000Kg/m3
		h = h0;
		t = 0.;
		x = 0.;
		x0 = 0.;
		v = 0.;
		tMax = Math.sqrt(h0)/cte;
		xMax = 0.;
		iMax = 0;
		bAbre = true;
	}
	/** Calcula la posición del dispositivo en un tiempo, x */
	void mover() {
		// Needs setAbre first for m0 and tMax; at 0.02 s per call the example tank empties after
		// about 1515 calls.
		t += dt;
  if (t < tMax) {
    h = (Math.sqrt(h0)-cte*t)*(Math.sqrt(h0)-cte*t);
    // z runs from z0 = sqrt(m0/M) at t = 0 down to 0 at tMax, and the formulas below give v = 0
    // and x = 0 at t = 0.
    double z  = (Math.sqrt(m0)-k*t)/Math.sqrt(M);	  //D=(k*t^2/2)[1-(k*t^2/2)(2/3a^2)]
    double z0 = Math.sqrt(m0/M);
    double factor = 2*Math.sqrt(2*gp/(1000*Math.PI))/rDeposito;
    v = factor*(k*t + Math.sqrt(M)*Math.atan(z) - Math.sqrt(M)*Math.atan(z0));
    x = factor*(k*t*t/2 - t*Math.sqrt(M)*Math.atan(z0)
        - M*(z*Math.atan(z) - Math.log(1+z*z)/2 - z0*Math.atan(z0) + Math.log(1+z0*z0)/2)/k );
    x0 = x;
	}
	else {
    // Once empty, h and v keep their values from the last step before tMax, and the tank coasts
    // from x0 at that speed.
    x = x0 + v*(t - tMax);
	}
  repaint();    //repinta
	}
	/**Dibuja el dispositivo y elementos de dibujo*/
	void dispositivo(Graphics g) {
    tubo(g);
	}
	void tubo(Graphics g) {
    // Left wall of the tank in pixels, shifted by xMax so the view scrolls with it.
    int anchoTubo = (int)(escala * 2 * rDeposito);
	  int x1 = orgX + (int)(escalaX*(x-xMax));
    g.setColor(Color.black);
    g.drawLine(x1, orgY, x1, cAncho);
    g.drawLine(x1 -1, orgY, x1 - 1, cAncho);    //borde izquierdo
    g.drawLine(x1 + anchoTubo, orgY, x1 + anchoTubo, cAncho);
    g.drawLine(x1 + anchoTubo + 1, orgY, x1 + anchoTubo + 1, cAncho);  //borde derecho
    int radio = (int)(rOrificio*escala);
    g.drawLine(x1, orgY, x1 + anchoTubo, orgY);
    g.drawLine(x1, orgY + 1, x1 + anchoTubo, orgY + 1);
    g.setColor(Color.cyan);
    int y1 = (int)(escala * h);
    g.fillRect(x1 + 1, orgY - y1, anchoTubo - 2, y1);
    if (bAbre) {         //flechas
      int largo =(int)(3*cAlto*Math.sqrt(h)); //longitud del chorro
      pol.npoints = 0;
      pol.addPoint(x1 + 1, orgY);
      pol.addPoint(x1 + 1, orgY - radio);
      pol.addPoint(x1 - largo, orgY - radio);
      pol.addPoint(x1 - largo, orgY + cAncho);
      g.fillPolygon(pol);       //chorro de salida

      // The blue arrow is 5 text lines long at h = 0.45 m and scales with sqrt(h); the red arrow
      // is 5 lines when v equals sqrt(2·gp·0.45).
      int longitud = (int)(5*cAlto*Math.sqrt(h/0.45));
      dibujaFlecha(g, Math.PI, x1, orgY - radio/2, longitud, Color.blue);
      longitud=(int)(5*cAlto*v/Math.sqrt(2*gp*0.45));
      dibujaFlecha(g, 0., x1, orgY - radio/2, longitud, Color.red);
    }
    else {
      g.setColor(Color.red);
      // With the valve closed the orifice is drawn as a red plug and the draggable marker is
      // shown.
      g.fillRect(x1 - 1, orgY - radio, 3, radio);
      g.drawImage(parent.marca, marcaIzq.x, marcaIzq.y, this);
    }
    g.setColor(Color.black);  //PINTA NIVEL AGUA(cm) EN DEPÓSITO Y SU ESCALA
    // E.g. h = 0.4537 m gives 453.7, rounded to 454 and shown as 45.4.
    String texto =""+(double)Math.round(h*1000)/10;    //cm con un decimal
    g.drawString(texto, x1 + anchoTubo - 4*cAncho, orgY - y1);
    // Scale from 0 to 50 cm: labelled ticks every 10 cm, a longer tick at each 5 and short ticks
    // per cm; breaking at 50 skips minor ticks above it.
    for (int i= 0; ; i+=10) {
      y1 = orgY - (int)(i*escala/100);
      g.drawLine(x1+anchoTubo, y1, x1+anchoTubo+cAncho, y1);
      texto = String.valueOf(i);
      g.drawString(texto, x1+anchoTubo+cAncho, y1 + cAlto/4);	/* 	Nº a la derecha del tubo */
      if (i == 50) break;
      for (int j=1; j<10; j++) {
        y1 = orgY - (int)((i + j)*escala/100);
        g.drawLine(x1+anchoTubo, y1, x1+anchoTubo + cAncho/2, y1);
        if (j == 5)
          g.drawLine(x1+anchoTubo, y1, x1+anchoTubo + 3*cAncho/4, y1);
      }
    }
		g.setColor(Color.black);   //PINTA RUEDAS
		y1 = orgY + cAncho;
	  g.drawOval(x1 - cAlto + cAncho, y1, 2 * cAlto, 2 * cAlto);
    g.fillOval(x1 + cAncho - 2, y1 + cAlto - 2, 4, 4);
    // The wheel radius is cAlto pixels, i.e. cAlto/escalaX metres, so the angle is distance over
    // radius in radians and the spokes roll without slipping; the minus sign turns them clockwise
    // as x grows.
    double angulo = -x/(cAlto/escalaX);
    g.fillRect(x1 + cAncho- 2, orgY, 4, cAncho);
    for (int i=0; i<8; i++) {
    	int x2 = x1 + cAncho + (int)(cAlto*Math.cos(angulo +i* Math.PI/4));
      int y2 = y1 + cAlto - (int)(cAlto*Math.sin(angulo +i* Math.PI/4));
      g.drawLine(x1 + cAncho, y1 + cAlto, x2, y2);
    }
    g.fillRect(x1 + anchoTubo - cAncho - 2, orgY, 4, cAncho);
    g.drawOval(x1 + anchoTubo - cAncho - cAlto, y1, 2 * cAlto, 2 * cAlto);
    g.fillOval(x1 + anchoTubo - cAncho - 2, y1 + cAlto - 2, 4, 4);
    for (int i=0; i<8; i++){
      int x2 = x1 + anchoTubo - cAncho +(int)(cAlto*Math.cos(angulo +i* Math.PI/4));
      int y2 = y1 + cAlto - (int)(cAlto*Math.sin(angulo +i* Math.PI/4));
      g.drawLine(x1 + anchoTubo - cAncho, y1+cAlto, x2, y2);
    }
    y1 = wAlto - cAncho - cAlto;  //PINTA EJES
    g.setColor(Color.yellow);
		g.fillRect(0, y1, wAncho, cAlto + cAncho);
    g.setColor(Color.black);
		g.drawRect(0, y1, wAncho, cAlto + cAncho);
		g.drawString("m", wAncho - 7*cAncho,  wAlto-2);
    // Labels whole metres from iMax at orgX, with tenth ticks, until a tick passes the right edge;
    // iDivision ends one past the last labelled metre.
    int iDivision = iMax;
    int x2;
    do {
      x2 = orgX + (int)((iDivision - iMax)*escalaX);
			g.drawLine(x2, y1, x2, y1 + cAncho);
			texto = String.valueOf(iDivision);
			g.drawString(texto, x2 - g.getFontMetrics().stringWidth(texto)/2, y1 + cAncho + cAlto - 2);
      for  (int j=1;j<10; j++) {
        x2 = orgX + (int)((iDivision - iMax + (double)j/10)*escalaX);
        g.drawLine(x2, y1, x2, y1 + cAncho/2);
        if (j == 5)
          g.drawLine(x2, y1, x2, y1 + 3*cAncho/4);
      }
      iDivision++;
		} while (x2 < wAncho);    //última iDivision
		x2 = orgX + (int)((iDivision - 1 - iMax)*escalaX);   //última
    // When the right wall passes the last labelled metre, xMax is set so the next frame draws that
    // wall at orgX and the axis restarts at that metre; drawing itself changes this state.
    if (x1 + anchoTubo > x2) {    //última división  dentro área gráfica
   		xMax = x + anchoTubo/escalaX;                 //inicio origen
      iMax = iDivision - 1;   //Si una división mayores, actualiza
    }
    g.setColor(Color.red);    //x
    g.drawLine(x1, y1, x1, y1 + cAncho);	//posición tubo

    g.setColor(Color.black);  //v=m/s
    Font oldFont = g.getFont();
    Font fuente  = new Font("Times", Font.BOLD, 14);
    g.setFont(fuente);
    // E.g. v = 1.5 gives "1.5", whose part from the point has length 2, so a 0 is appended to show
    // 1.50.
    texto = "" + (double)Math.round(v*100)/100;    //redondea a dos decimales
    if (texto.substring(texto.indexOf(".")).length() == 2)	//el número de decimales después del punto
      texto += "0";
    texto = "v(m/s):" + texto;
		int ancho = g.getFontMetrics().stringWidth("0");    //ancho de un carácter
    g.drawString(texto, wAncho -13*ancho, g.getFontMetrics().getHeight() + cAlto/2);
    g.setFont(oldFont);   //t=
    texto = "t(s):" + (double)Math.round(t*100)/100;   //redondea a dos decimales
    g.drawString(texto, wAncho - 10*cAncho, 3*cAlto);
		texto = "x(m): " + (double)Math.round(x*100)/100;    //posición
		g.drawString(texto, wAncho - 10*cAncho, 4*cAlto);
	}
	// PINTA VECTORES LAS FLECHAS  incluyendo punta final*///
	void dibujaFlecha(Graphics g, double fi, int x1, int y1, int longitud, Color color) {
	  int cap = g.getFontMetrics().stringWidth("0");    //punta de flecha
	  // Arrows shorter than one character width, including zero or negative lengths such as a
	  // negative v, are skipped entirely, dot included.
	  if (longitud < cap) return;
    int x2 = x1 + (int)(longitud*Math.cos(fi));
    int y2 = y1 - (int)(longitud*Math.sin(fi));
	  g.setColor(color);
		g.fillOval(x1 - 2, y1 - 2, 4, 4);
		if (longitud == 0) return;
    g.drawLine(x1, y1, x2, y2);
    // The two barbs run back from the tip at fi - 30° and fi + 30°; angles use the maths
    // convention, hence the subtracted sine for screen y.
    int x3 = x2-(int)(cap*Math.cos(fi-Math.PI/6));
    int y3 = y2 + (int)(cap*Math.sin(fi-Math.PI/6));
    g.drawLine(x2, y2, x3, y3);
    x3 = x2 - (int)(cap*Math.sin(-fi+Math.PI/3));
    y3 = y2 + (int)(cap*Math.cos(-fi+Math.PI/3));
    g.drawLine(x2, y2, x3, y3);
	}
	/**Área de dibujo */
	public void paint(Graphics g) {
    origenEscalas(g);    //guardar los parámetros del gráfico
    update(g);
	}
	public void update(Graphics g) {    //Pinta en memoria método double buffering
		Dimension d = getSize();
    // dim is read only once gBuffer exists, so the null check makes the first call allocate.
    if((gBuffer == null) || (d.width != dim.width) || (d.height != dim.height)) {
      dim = d;
      imag = createImage(d.width, d.height);
      gBuffer = imag.getGraphics();
    }
    // update skips the default clear and draws into the buffer first to avoid flicker, so the
    // buffer is cleared by hand here.
    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0, 0, d.width, d.height);
    gBuffer.setColor(Color.black);
    dispositivo(gBuffer);     //pinta en memoria
    g.drawImage(imag, 0, 0, null);  //pinta en pantalla
  }
	public void mousePressed(MouseEvent ev) {
    // Any press stops the thread and closes the valve, even outside the marker; only a press
    // inside marcaIzq starts a drag.
    parent.hilo.putMsg(0); //parar el hilo
    bAbre = false;
    if (marcaIzq.contains(ev.getX(), ev.getY())){
      yMarca = ev.getY();
      bArrastrarIzq = true;
    }
	}
	public void mouseReleased(MouseEvent ev) {
  	if (bArrastrarIzq) {
      bArrastrarIzq = false;
      marcaIzq.y += ev.getY() - yMarca;
      // Converts the marker centre back to metres, clamps to 0..0.5 m and snaps the marker to that
      // level, e.g. a centre 90 px above orgY with escala 300 gives h = 0.3 m.
      h  =(orgY - marcaIzq.y - marcaIzq.height/2)/escala;
      if (h < 0.) h = 0.;
      if (h > 0.5) h = 0.5;
      marcaIzq.y = orgY - (int)(h*escala) - marcaIzq.height/2;
  	}
    // h0 is taken from h on every release, dragged or not, so clicking after a partial run makes
    // the remaining level the next starting level.
    h0 = h;    //nuevo origen
  	yMarca = ev.getY();
  	repaint();
	}
	public void mouseDragged(MouseEvent ev) {
  	int y1 = orgY - (int)(0.5*escala);     //limite 50 cm
  	// Moves only while the marker centre lies between the floor and the 50 cm line; the clamp
  	// below keeps it from ending outside.
  	if (bArrastrarIzq && (marcaIzq.y + marcaIzq.height/2 <= orgY) && (marcaIzq.y + marcaIzq.height/2 >= y1)) {
      marcaIzq.y += ev.getY() - yMarca;   //desplazamiento de la marca
      h = (orgY - marcaIzq.y - marcaIzq.height/2)/escala;  //altura líquido en depósito
      if (h < 0.) h = 0.;
      if (h > 0.5) h = 0.5;
      marcaIzq.y = orgY - (int)(h*escala) - marcaIzq.height/2;  //marca ajustada al nivel
    }
	  // Updated on every drag event, so each move applies only the change since the last one.
	  yMarca = ev.getY();
  	repaint();
	}
	public void mouseMoved(MouseEvent ev) { }
	public void mouseClicked(MouseEvent ev) { }
	public void mouseEntered(MouseEvent ev) { }
	public void mouseExited(MouseEvent ev) { }
}
