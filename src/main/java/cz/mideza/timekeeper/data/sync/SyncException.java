/*
 * Checked error for failed sync or login requests; the code here builds its message from the
 * server's error body.
 */
package cz.mideza.timekeeper.data.sync;

public class SyncException extends Exception {
    public SyncException(String msg) {
        super(msg);
    }

    public SyncException(String msg, Exception inner) {
        super(msg, inner);
    }
}
