/*
 * Runs the GUI's data store upload call on a background thread started by the constructor, with a
 * progress thread alongside; it logs an error, a cancel or completion, then tells the GUI the
 * upload ended.
 */
package remoteapi.client;

class UpThread extends Thread implements UDThread {

	private RemoteDataStoreTestGUI gui;
	/**
	 * Volatile so a cancel set from another thread is seen by the running copy.
	 */
	private volatile boolean cancel = false;
	private boolean error = false;
	
	public void cancel() {
		this.cancel = true;
	}
	
	public boolean isCanceled() {
		return this.cancel;
	}
	
	public UpThread(RemoteDataStoreTestGUI gui) {
		this.gui = gui;
		this.start();
	}
	
	@Override
	public void run() {
		
		ProgressThread t = new ProgressThread(gui);
		
		// upload direction
		t.setDirection(1);
		t.setString("uploading...");
		t.start();
		
		gui.addLog("upload start.");

		try {
			gui.getRemoteDataStore().copyEntityOfKindFromLocaltoGAE(this);
		} catch (Exception e) {
			error = true;
		}
		
		if(error) {
			gui.addLog("server error.  upload was canceled.");
		} else {
			if(cancel) {
				gui.addLog("upload was canceled.");
			} else {
				gui.addLog("upload completed.");
			}
		}
		
		gui.upend();
		
		t.end();
		return;
	}
}
