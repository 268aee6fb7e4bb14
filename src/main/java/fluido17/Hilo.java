/*
 * Background thread that steps the canvas simulation: buttons set msg through putMsg, and run()
 * waits while msg is 0, then calls mover() every 10 ms until an interrupt ends it.
 */
package fluido17;

//==================================================================
class Hilo extends Thread
{
//==================================================================
  FluidoApplet17 applet;
	// 0 parado, 1 un paso, 2 en marcha. Empieza parado.
  int msg=0;

  public Hilo(FluidoApplet17 p) {
	applet=p;
  }

	// Mensaje de los botones
  synchronized void putMsg(int m) {
	msg=m;
	notify();
  }

  public void run() {
	while (true) {
		synchronized (this) {
			try { while (msg==0) wait(); }
			catch (InterruptedException e) { return; }
			// A single step puts msg back to 0, so the next loop waits again.
			if (msg==1) msg=0;
		}
		// El canvas se crea después del hilo: se alcanza a través del applet.
		applet.canvas.mover();
		// Un paso es dt=0.01 s: 10 ms por paso llevan el tiempo real.
		try { sleep(10); } catch (InterruptedException e) { return; }
	}
  }
}
