/*
 * Declares execute, which takes a lock name, two Integer durations sharing one TimeUnit, and a
 * Callback.
 */
package top.solvezo.boot.lock;

import java.util.concurrent.TimeUnit;

public interface DistributedLockTemplate {

    Object execute(String lockName, Integer timeout, Integer waitTime, TimeUnit unit, Callback callback);
}
