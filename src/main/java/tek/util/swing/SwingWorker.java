package tek.util.swing;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

public SwingWorker() {
	super();
}
/**
 * Does the work; runs on the worker thread.
 */
public abstract Object construct();
/**
 * Runs on the event dispatch thread after construct() has returned.
 */
public void finished() {
}
/**
 * Starts the worker thread.
 */
public void start() {
	new Thread(new Runnable() {
		public void run() {
			// finished() is queued only once construct() returns; if construct() throws, the
			// thread ends and finished() never runs.
			construct();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					finished();
				}
			});
		}
	}, "SwingWorker").start();
}
}
