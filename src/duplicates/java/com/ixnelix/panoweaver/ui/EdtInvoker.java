/*
 * Runs a background thread that repeatedly hands one of two tasks to the Swing event thread and
 * waits for each to finish before pausing. The mode picks the task: 0 selects invokeTask and any
 * other value selects laterTask. Both are run with invokeAndWait. The loop ends once requestStop
 * sets the volatile flag.
 */
package com.ixnelix.panoweaver.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class EdtInvoker extends Thread {
   public static final int LONG_DELAY = 500;
   public static final int SHORT_DELAY = 100;
   public static final int MODE_INVOKE_WAIT = 0;
   public static final int MODE_INVOKE_LATER = 1;
   int mode;
   int delay;
   /**
    * Volatile so that a requestStop call from another thread is seen by the loop. The stop only
    * takes effect after the current task and its sleep end.
    */
   volatile boolean stopRequested;
   private Runnable invokeTask;
   private Runnable laterTask;
   final ResourceHolder holder;

   public EdtInvoker(final ResourceHolder holder) {
      this.holder = holder;
      this.mode = 0;
      this.delay = 0;
      this.stopRequested = false;
      this.invokeTask = new MenuContainer(this);
      this.laterTask = new LaterTask(this);
   }

   public void requestStop() {
      this.stopRequested = true;
   }

   /**
    * The mode is first reset to 0 as in the other constructor, then overwritten by the argument.
    */
   public EdtInvoker(final ResourceHolder holder, final int mode) {
      this.holder = holder;
      this.mode = 0;
      this.delay = 0;
      this.stopRequested = false;
      this.invokeTask = new MenuContainer(this);
      this.laterTask = new LaterTask(this);
      this.mode = mode;
   }

   @Override
public void run() {
      while(!this.stopRequested) {
         switch(this.mode) {
         case 0:
            try {
               SwingUtilities.invokeAndWait(this.invokeTask);
            } catch (InterruptedException ex) {
               ex.printStackTrace();
            } catch (InvocationTargetException ex) {
               ex.printStackTrace();
            }
            break;
         default:
            try {
               SwingUtilities.invokeAndWait(this.laterTask);
            } catch (InterruptedException ex) {
               ex.printStackTrace();
            } catch (InvocationTargetException ex) {
               ex.printStackTrace();
            }
         }

         try {
            // First pause is long, every later one short
            if (this.delay == 0) {
               this.delay = 500;
            } else {
               this.delay = 100;
            }

            Thread.sleep((long)this.delay);
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

   }
}
