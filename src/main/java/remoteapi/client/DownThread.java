/*
 * Runs one download on its own thread, which the constructor starts: it runs a falling progress
 * animation and passes itself to the data store copy so that call can poll isCanceled. It then
 * logs the outcome and tells the GUI and the animation to stop.
 */
package remoteapi.client;

class DownThread extends Thread implements UDThread {

    private RemoteDataStoreTestGUI gui;
    private volatile boolean cancel = false;
    private boolean error = false;

    public void cancel() {
        cancel = true;
    }

    @Override
    public boolean isCanceled() {
        return cancel;
    }

    public DownThread(RemoteDataStoreTestGUI testGUI) {
        this.gui = testGUI;
        start();
    }

    @Override
    public void run() {
        ProgressThread t = new ProgressThread(gui);
        t.setDirection(-1);
        t.setString("downloading...");
        t.start();
        gui.addLog("download start.");

        try {
            gui.getRemoteDataStore().copyEntityOfKindFromGAEtoLocal(this);
        } catch (Exception e) {
            error = true;
        }

        // A thrown exception outranks a cancel request when choosing the log message.
        if (error) {
            gui.addLog("server error.  download was canceled.");
        } else {
            if (cancel) {
                gui.addLog("download was canceled.");
            } else {
                gui.addLog("download completed.");
            }
        }

        gui.downend();
        t.end();

    }
}
