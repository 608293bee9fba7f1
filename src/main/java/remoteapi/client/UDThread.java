/*
 * Lets a worker thread expose a cancel flag to the code it runs.
 */
package remoteapi.client;

interface UDThread {
	public abstract boolean isCanceled();
}
