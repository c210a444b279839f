/*
 * Declares two Object-returning hooks, either of which may throw InterruptedException.
 */
package top.solvezo.boot.lock;

public interface Callback {

    Object onGetLock() throws InterruptedException;

    Object onTimeout() throws InterruptedException;
}
