/*
 * Draws a U-tube whose liquid oscillates about a rest level, a graph of displacement against time,
 * and energy bars, all double-buffered. Before a run the user drags the marker to set the rest
 * level yTubo, which is clamped to 0.1–0.7 of the 1-unit arm height (labelled 0–100 cm). setNuevo
 * then fixes the angular frequency w0 from yTubo and the end type and removes the mouse listeners,
 * and setInicio adds them back. Each call to mover sets yOscila = 0.05·sin(w0·t), repaints and
 * advances t. paint recomputes the layout in origenEscalas before update draws the frame.
 */
package fluido17;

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

//==================================================================
public class MiCanvas extends Canvas
	implements MouseListener,MouseMotionListener
{
//==================================================================
  FluidoApplet17 parent;
  int wAncho, wAlto, cAlto, cAncho, orgY, orgXbar;
  int orgXRegla, orgYRegla;
  /**
   * escala is pixels per metre of arm height, escTiempo is pixels per second with 2 s spanning the
   * graph, and yTubo is the rest level in metres.
   */
  double escala, escTiempo, yTubo=0.2;
  boolean bLibre=true;
  double w0, t;
  final double dt=0.01;
  double yOscila;
	// Polígono que forma la función tiempo
  Polygon poli=new Polygon();
	// Para el arrastre del ratón
  boolean bArrastrar=false;
  /**
   * Hit box of the marker image, used to start a drag.
   */
  Rectangle marca=new Rectangle();
  int yMarca;
	// Buffer para que no parpadee y Dimension para saber cuando estan
	// a null e inicializarlos
    Image imag;
    Graphics gBuffer;
    Dimension dim;

//	-----------------------------------------
  public MiCanvas(FluidoApplet17 p) {
//	-----------------------------------------
  	parent=p;
	setBackground(Color.white);
	addMouseListener(this);
	addMouseMotionListener(this);
	marca.setSize(16,8);
  }

//	-----------------
  void origenEscalas(Graphics g) {
//	-----------------
	// Origen de escalas y anchuras de las escalas
  	wAncho = getSize().width;
  	wAlto = getSize().height;
    cAlto = g.getFontMetrics().getHeight();
	cAncho=g.getFontMetrics().stringWidth("0");
	orgY = wAlto; 
	orgXbar = 3*cAlto;
	// Escala vertical de los brazos
  	escala = (orgY - cAlto) / 1.0; // 1 metro: máximo nivel de los brazos
	// Origen de la regla de la gráfica
	orgXRegla=orgXbar+5*cAlto+cAncho;
	escTiempo = (wAncho-orgXRegla-cAncho)/2.0; // 2 segundos
	// Places the graph's zero line two text lines down plus room for +5 cm, since each graph
	// centimetre is escala·5/100 px.
	orgYRegla = 2*cAlto+(int)(5*escala*5/100);
	marcaInicial();
  }

//	----------------------
  void setNuevo(boolean b) {
//	----------------------
	bLibre=b;
	bArrastrar=false;
	// Mouse input stops during a run, so yTubo can't change while w0 depends on it.
	removeMouseListener(this);
	removeMouseMotionListener(this);
	marcaInicial();
	// The liquid length is both arms plus 0.2 for the bottom, and the air length is the closed arm
	// above the liquid. For example, yTubo 0.2 gives lonLiquido 0.6 and w0 = √(19.6/0.6) ≈ 5.72
	// when open. Closed, it gives √(32.67 + 10.4272/0.48) ≈ 7.38.
	double lonLiquido=0.2+2*yTubo;
	double lonAire=1.0-yTubo;
	if(bLibre) w0=Math.sqrt(19.6/lonLiquido);
	else w0=Math.sqrt(19.6/lonLiquido+2.0*5.2136/(lonLiquido*lonAire));
	t=yOscila=0.0;
	// Setting npoints to 0 clears the trace while keeping the point arrays.
	poli.npoints=0;
  }

//	-----------------------
  void setInicio() {
//	-----------------------
	yOscila=0.0;
	// Registered once only, however often Inicio is pressed, so that setNuevo stops the drag.
	removeMouseListener(this);
	removeMouseMotionListener(this);
	addMouseListener(this);
	addMouseMotionListener(this);
	// yTubo keeps its last dragged value, so the rest level survives a restart.
	bLibre=true;
    poli.npoints=0; 
	t=0.0;
 	repaint();
  }

//	--------------------
   void marcaInicial(){
//	--------------------
    int x=orgXbar+2*cAlto+cAncho+2;
    // Centres the marker vertically on the rest level, just right of the right arm.
    int y=orgY-(int)(escala*yTubo)-marca.height/2;
    marca.setLocation(x,y);
   }

//	------------
  void mover() {
//	------------
	yOscila=0.05*Math.sin(w0*t);
 	repaint();
	t+=dt;
  }

//	-------------------------------
  void dispositivo(Graphics g) {
//	-------------------------------
	tuboU(g);
	grafica(g);
	energias(g);
	g.drawImage(parent.marca,marca.x,marca.y,this);
  }

//	--------------------
  void tuboU(Graphics g) {
//	--------------------
	int y2,x1=orgXbar+2*cAlto+cAncho;
	int y1=cAncho;

    g.setColor(Color.black);		//Rectangulo del tuboU.
	g.drawRect(x1-cAncho,y1,cAncho,wAlto-y1);			

	// The right level rises by yOscila while the left one falls by the same amount, so the liquid
	// volume stays constant.
	y2=orgY-(int)((yTubo+yOscila)*escala); //Altura del brazo
	// Closed end: yellow air plus a black cap at the top. Open end: the tube's top edge is erased
	// with the background colour.
	if (!bLibre){
		g.setColor(Color.yellow);				//Pinta el aire.
    	g.fillRect(x1-cAncho+1,y1-1,cAncho-1,y2-y1);
		g.setColor(Color.black);				//Tapón.
		g.fillRect(x1-cAncho,y1-cAncho/2,cAncho+1,(cAncho/2));					
	}
	else {											// Abre el brazo.
		g.setColor(getBackground());
		g.drawLine(x1-cAncho,y1,x1,y1);
	}
	g.setColor(Color.blue);						//Pinta el agua.
	g.fillRect(x1-cAncho+1,y2,cAncho-1,wAlto-y2);
	g.drawLine(x1,y2,orgXbar-cAncho,y2);
   
   	x1=orgXbar-2*cAlto-cAncho;							//Rectangulo del tuboU.
	y1=cAncho;
	g.setColor(Color.black);
	g.drawRect(x1,y1,cAncho,wAlto-y1);
	g.setColor(getBackground());									//Tapa el agua.
	g.fillRect(x1+1,y1-1,cAncho-1,wAlto/2+1);					//borra el tubo.

	y2=orgY-(int)((yTubo-yOscila)*escala); //Altura del brazo
	g.setColor(Color.blue);						//Pinta el agua.
	g.fillRect(x1+1,y2,cAncho-1,wAlto-y2);
	g.drawLine(x1,y2,orgXbar+cAncho,y2);
   
  	x1=orgXbar-2*cAlto;							//Rectangulo del tuboU.
  	y1=wAlto-cAncho;
	g.setColor(Color.black);
	g.drawRect(x1,y1,4*cAlto,cAncho);
	g.setColor(Color.blue);								//Pinta el agua.
	g.fillRect(x1-1,y1+1,(4*cAlto)+2,cAncho-1);									// bajo de tubo.

	g.setColor(Color.black);      //Eje de la escala.
	g.drawLine(orgXbar,wAlto,orgXbar,cAncho);

  	// Major ticks every 10 cm with labels 0–100, and minor ticks every 1 cm with a longer one at
  	// 5. The break stops minor ticks above 100.
  	for (int i=0;i<=10;i++){                      //Graba la escala.
		y1=orgY-(int)(i*escala/10);
		g.drawLine(orgXbar-cAncho,y1,orgXbar+cAncho,y1);
		String texto=String.valueOf(i*10);
		g.drawString(texto,orgXbar-cAncho-2-g.getFontMetrics().stringWidth(texto),y1+cAlto/2-cAlto/4);
		if (i==10) break;
    	for (int j=1;j<10;j++){
			y1=orgY-(int)((i+(double)j/10)*escala/10);
			g.drawLine(orgXbar,y1,orgXbar+cAncho/2,y1);	
			if (j==5) g.drawLine(orgXbar-cAncho/2,y1,orgXbar+cAncho/2,y1);	
		}
	}
    g.drawString ("cm",orgXbar+cAncho,cAlto);						//Texto.
  }

//	----------------------
  void grafica(Graphics g) {
//	----------------------
  	g.setColor(Color.black);
   	// Time axis in tenths of a second: labels 0.5, 1.0, 1.5 and 2.0 with minor ticks every 0.1 s.
   	// For i=5, the label is round(50)/100 = 0.5.
   	for(int i=0;i<=20;i+=5){				//Graba escala
		for(int j=1;j<5;j++){
		int x1=orgXRegla+(int)((i+j)*escTiempo/10);	  
	      g.drawLine(x1,orgYRegla,x1,orgYRegla+cAncho/2);
     	}
		int x1=orgXRegla+(int)(i*escTiempo/10);	  

	      g.drawLine(x1,orgYRegla,x1,orgYRegla+cAncho);
	// numero de unidades
    	if(i!=0){
    		String texto=String.valueOf((double)Math.round(i*10)/100);
	      	g.drawString(texto,x1-g.getFontMetrics().stringWidth(texto)/2,orgYRegla+cAncho+cAlto);
    	}
   	}
	//eje vertical
	for(int i=-5;i<=5;i++){
		int y1=orgYRegla-(int)(i*escala*5/100);
	    g.drawLine(orgXRegla,y1,orgXRegla-cAncho,y1);
      	String texto=String.valueOf(i);
      	g.drawString(texto,orgXRegla-cAncho-g.getFontMetrics().stringWidth(texto)-2,y1+cAlto/2);
	}
    g.drawString("cm",orgXRegla+2,cAlto);
    g.drawLine(orgXRegla,orgYRegla,wAncho,orgYRegla);

//	Para dibujar primero la línea vertical
	int y1=orgYRegla+(int)(5*escala*5/100);
	g.drawLine(orgXRegla,0,orgXRegla,y1+cAlto);
    g.drawString("t(s)",wAncho-3*cAncho,orgYRegla-2);

	// The trace grows only while x stays inside the window; after that, only the dot moves.
	int x1=orgXRegla+(int)(escTiempo*t);
    y1=orgYRegla-(int)(escala*yOscila*5);
	if (x1<wAncho) poli.addPoint(x1,y1);
	else { 	//si se sale, el punto vuelve al principio de la gráfica
		// Wraps t by the whole periods that fit in 2 s so the dot stays on the graph and in phase
		// with the trace. With w0 5.72, the period is 1.098 s, nPeriodos is 1 and the wrap is 1.098 s.
		int nPeriodos=(int)(2.0*w0/(2.0*Math.PI));
		double resto=t%(nPeriodos*2*Math.PI/w0);
		x1=orgXRegla+(int)(escTiempo*resto);
    	y1=orgYRegla-(int)(escala*yOscila*5);
	}

    g.setColor(Color.blue);
	g.fillOval(x1-2,y1-2,4,4);
	g.setColor(Color.red);
	g.drawPolyline(poli.xpoints,poli.ypoints,poli.npoints);

	g.setColor(Color.black);
	Font oldFont=g.getFont();
	Font fuente=new Font("Times",Font.BOLD,14);
	g.setFont(fuente);
	// Rounds t to hundredths and pads one decimal to two, so 1.5 or 1.0 becomes "1.50" or "1.00".
	String numero=String.valueOf((double)Math.round(t*100)/100);
	if (numero.substring(numero.indexOf(".")).length()==2) 
		numero=numero.concat("0");
	String texto="tiempo(s): ".concat(numero);
	g.drawString(texto,wAncho-g.getFontMetrics().stringWidth(texto)-cAncho,g.getFontMetrics().getHeight()+cAlto/2);
	g.setFont(oldFont);
  }

//	-----------
  void energias(Graphics g) {
//	---------------------
 	int y1=orgYRegla+(int)(5*escala*5/100);
	int orgYEnergia=(wAlto+y1)/2;
	int rEnergia=wAlto-orgYEnergia-cAncho;
	int orgXEnergia=orgXRegla+20*cAncho;
	double escEnergia=wAncho-orgXEnergia-cAlto;	

  	g.setColor(Color.red);	//(Energia cinetica)
	g.fillRect(orgXRegla,orgYEnergia,cAlto,cAncho);
	g.setColor(Color.blue);	//(Potencial)
	g.fillRect(orgXRegla,orgYEnergia+cAlto,cAlto,cAncho);
	g.setColor(Color.lightGray);	//(Trabajo)
	g.fillRect(orgXRegla,orgYEnergia+2*cAlto,cAlto,cAncho);
	g.setColor(Color.black);
	g.drawString("Energía cinética",orgXRegla+cAlto+cAncho,orgYEnergia+cAlto/2);
	g.drawString("Energía potencial",orgXRegla+cAlto+cAncho,orgYEnergia+3*cAlto/2);
	g.drawString("Trabajo fuerzas ext.",orgXRegla+cAlto+cAncho,orgYEnergia+5*cAlto/2);

	// Open ends: a full red bar is overlaid by a blue bar of fraction sin²(w0·t), so the visible
	// red is the kinetic share cos².
	if(bLibre) {
		g.setColor(Color.red);	//Energia mecanica
		g.fillRect(orgXEnergia,orgYEnergia,(int)(escEnergia*1.0),2*cAlto);

		double ePotencial=(Math.sin(w0*t)*Math.sin(w0*t));
		int lonPotencial=(int)(ePotencial*escEnergia);
		g.setColor(Color.blue);
		g.fillRect(orgXEnergia,orgYEnergia,lonPotencial,2*cAlto);

	}  else {
		double lonAire=1.0-yTubo;
		double lonLiquido=0.2+2*yTubo;

		// Closed end: grey is full width, red reaches the kinetic plus potential share and blue
		// the potential share, so the grey left over grows with sin². For example, with yTubo 0.2,
		// w0² ≈ 54.39, and at sin²=1 blue reaches 19.6/(0.6·54.39) ≈ 60% of the width.
		double ePotencial=9.8*(Math.sin(w0*t)*Math.sin(w0*t))/(w0*w0*lonLiquido);
		double eKin=0.5*(Math.cos(w0*t)*Math.cos(w0*t));
		double trabajo=10.427200000000001*(Math.sin(w0*t)*Math.sin(w0*t))/(2*lonLiquido*lonAire*w0*w0);

		int lonEnergia=(int)(1.0*escEnergia);				//Energia mecanica.
		g.setColor(Color.lightGray);
		g.fillRect(orgXEnergia,orgYEnergia,lonEnergia,2*cAlto);

		lonEnergia=(int)(2*(ePotencial+eKin)*escEnergia);	//Energia cinetica.
		g.setColor(Color.red);
		g.fillRect(orgXEnergia,orgYEnergia,lonEnergia,2*cAlto);
		g.setColor(Color.blue);

		lonEnergia=(int)(2*ePotencial*escEnergia);			//Energia potencial.
		g.fillRect(orgXEnergia,orgYEnergia,lonEnergia,2*cAlto);
	}
  }

//	-------------------------------
  public void paint(Graphics g) {
//	-------------------------------
	origenEscalas(g);
	// The layout is recomputed on every paint, so a resize rescales everything, and marcaInicial
	// moves the marker back to yTubo.
	update(g);
  }

//	----------------------------------
  public void update(Graphics g) {
//	----------------------------------
    Dimension d=getSize();
    // Reset del buffer si está a null o con mal tamaño
    if(gBuffer==null || d.width!=dim.width || d.height!=dim.height) {
      // dim is only read when gBuffer is non-null, because the || short-circuits on the first
      // frame.
      dim=d;
      imag=createImage(d.width,d.height);
      gBuffer=imag.getGraphics();
    }
    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0, 0, d.width, d.height);
    gBuffer.setColor(Color.black);
    dispositivo(gBuffer);
    // The finished frame is copied in one call, and update does not clear the screen first, which
    // avoids flicker.
    g.drawImage(imag,0,0,null);
  }

//	-----------------------------------
	public void mousePressed(MouseEvent ev){ 
//	-----------------------------------
		if(marca.contains(ev.getX(),ev.getY())) {
		  yMarca=ev.getY();
		  bArrastrar=true;
		}
	}

//	-----------------------------------
	public void mouseDragged(MouseEvent ev){ 
//	-----------------------------------
	int y1=orgY-(int)(0.7*escala);
	int y2=orgY-(int)(0.1*escala);
		// The marker moves only while it is inside the 0.1–0.7 m band, so overshooting stops the
		// drag until release. yMarca still updates, so later motion stays relative.
		if(bArrastrar && marca.y+marca.height/2>=y1 && marca.y-marca.height/2<=y2){
			marca.y+=ev.getY()-yMarca;
			yTubo=(orgY-marca.y-marca.height/2)/escala;
		}
		yMarca=ev.getY();
		repaint();
	}

//	------------------------------------
	public void mouseReleased(MouseEvent ev){ 
//	------------------------------------
	if(bArrastrar) {
    	bArrastrar=false;
		marca.y+=ev.getY()-yMarca;
		yTubo=(orgY-marca.y-marca.height/2)/escala;
		// On release, yTubo is clamped to the band and the marker snaps to match; for example, a
		// level of 0.75 becomes 0.7.
		if(yTubo>0.7) {
			yTubo=0.7;
			marca.y=orgY-(int)(0.7*escala)-marca.height/2;
		}
		if(yTubo<0.1) {
			yTubo=0.1;
			marca.y=orgY-(int)(0.1*escala)-marca.height/2;
		}
	}
	yMarca=ev.getY();
	repaint();
	}

  /**
   * These callbacks are required by the listener interfaces but have no effect here.
   */
  public void mouseClicked(MouseEvent ev){}
  public void mouseEntered(MouseEvent ev){}
  public void mouseExited(MouseEvent ev){}
  public void mouseMoved(MouseEvent ev){}
}
