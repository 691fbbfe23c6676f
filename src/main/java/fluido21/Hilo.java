/*
 * Runs the simulation on its own thread, controlled by the message that putMsg sets. run keeps the
 * monitor except while inside wait, so putMsg only gets in between steps, and its notify ends any
 * wait at once.
 */
package fluido21;

/**
 * Hilo de cálculo. Driven through putMsg: 0 stops it, 1 takes one step, 2 runs it at about real
 * time, one canvas.mover() every dt. An interrupt ends it.
 */
class Hilo extends Thread {
  FluidoApplet21 applet;
  int msg = 0;
  public Hilo(FluidoApplet21 applet) {
    this.applet = applet;
  }
  // Synchronized with the step, so after putMsg(0) no mover is running.
  synchronized void putMsg(int msg) {
    this.msg = msg;
    notify();
  }
  public synchronized void run() {
    try {
      while (true) {
        while (msg == 0) wait();    //parado
        applet.canvas.mover();
        // Mode 1 drops back to 0 right after its step, so the next loop blocks in the untimed
        // wait.
        if (msg == 1) msg = 0;      //un solo paso
        else wait((long)(applet.canvas.dt*1000));
      }
    }
    catch (InterruptedException e) { }
  }
}
