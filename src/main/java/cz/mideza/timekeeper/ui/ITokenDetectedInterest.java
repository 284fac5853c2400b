/*
 * Callback that receives the id of each detected token.
 */
package cz.mideza.timekeeper.ui;

public interface ITokenDetectedInterest {
    void tokenDetected(String id);
}
