/*
 * Animates the GUI's progress bar on its own thread until end() is called. The bar steps by 5
 * every 50 ms, from 0 to 95 rising or 100 to 5 falling, and repeats. On finishing it is set to 100
 * with the end label. The label and indeterminate setters count only before start(), because run
 * reads them once at its top.
 */
package remoteapi.client;

class ProgressThread extends Thread {

    private RemoteDataStoreTestGUI gui;
    /**
     * Written by end() on another thread; volatile, so the loop sees the change.
     */
    private volatile boolean wait = true;
    private int direction = 1;
    private boolean indeterminate = false;
    private String str = "loading...";
    private String endstr = "ok";

    ProgressThread(RemoteDataStoreTestGUI testGUI) {
        this.gui = testGUI;
    }

    /**
     * Any positive value rises, and zero or a negative value falls.
     */
    public void setDirection(int direction) {
        if (direction > 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
    }

    public void setString(String str) {
        this.str = str;
    }

    public void setEndString(String str) {
        this.endstr = str;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void end() {
        wait = false;
    }

    @Override
    public void run() {
        gui.jProgressBar.setString(str);
        gui.jProgressBar.setStringPainted(true);
        gui.jProgressBar.setIndeterminate(indeterminate);
        while (wait) {
            // Testing wait inside the sweep lets end() stop it within about 50 ms.
            for (int i = 0; i < 100 && wait; i = i + 5) {
                if (direction > 0) {
                    gui.jProgressBar.setValue(i);
                } else {
                    gui.jProgressBar.setValue(100 - i);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends only the current sweep; the outer loop goes on while wait
                    // is true.
                    break;
                }
            }
        }
        gui.jProgressBar.setValue(100);
        gui.jProgressBar.setString(endstr);
        gui.jProgressBar.setIndeterminate(false);
    }
}
