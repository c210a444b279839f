package top.solvezo.boot.lock;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;

/**
 * 基于 Redisson 的分布式锁模板
 */
public class RedisDistributedLockTemplate implements DistributedLockTemplate {

    private final RedissonClient redissonClient;

    public RedisDistributedLockTemplate(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

    /**
     * 获取锁后执行回调
     *
     * @param lockName 锁名称
     * @param timeout  最长持有时间
     * @param waitTime 最长等待时间
     * @param unit     时间单位
     * @param callback 回调：得到锁时 onGetLock，等待超时时 onTimeout
     * @return 回调的返回值，等待中被中断时为 null
     */
    @Override
    public Object execute(String lockName, Integer timeout, Integer waitTime, TimeUnit unit, Callback callback) {
        RLock lock = redissonClient.getLock(lockName);
        boolean locked = false;
        try {
            // Redisson takes the wait time first, then the lease; once the lease (timeout) runs
            // out, Redisson releases the lock even if the callback is still running.
            locked = lock.tryLock(waitTime, timeout, unit);
            return locked ? callback.onGetLock() : callback.onTimeout();
        } catch (InterruptedException e) {
            // Restore the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return null;
        } finally {
            // Unlock only a lock this call took and still owns. After the lease expires, another
            // caller may hold it, and unlock would then throw IllegalMonitorStateException.
            if (locked && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }
}
