/*
 * Needs a running Redis at solvezo.redis.address, or localhost port 6379. A first caller takes
 * test-lock on another thread and blocks inside onGetLock. While it holds the lock, a second
 * caller with a 100 ms wait gets the onTimeout result. After release, the first call returns its
 * value and a third call gets the freed lock.
 */
package top.solvezo.boot.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;

class RedisDistributedLockTemplateTest {

    /**
     * The callback counts down held once it owns the lock, then waits on release before returning
     * got. This keeps the lock held for as long as the test needs.
     */
    static Callback callback(String got, CountDownLatch held, CountDownLatch release) {
        return new Callback() {
            @Override
            public Object onGetLock() throws InterruptedException {
                held.countDown();
                release.await();
                return got;
            }

            @Override
            public Object onTimeout() {
                return "timeout";
            }
        };
    }

    @Test
    void secondCallerTimesOutWhileTheLockIsHeld() throws Exception {
        Config config = new Config();
        config.useSingleServer().setAddress(System.getProperty("solvezo.redis.address", "redis://127.0.0.1:6379"));
        RedissonClient redisson = Redisson.create(config);
        try {
            DistributedLockTemplate template = new RedisDistributedLockTemplate(redisson);
            CountDownLatch held = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            CompletableFuture<Object> first = CompletableFuture.supplyAsync(() -> template.execute("test-lock", 10000,
                            1000, TimeUnit.MILLISECONDS, callback("first", held, release)));
            held.await();
            // A latch with count zero never blocks, so the second and third callbacks return at
            // once if they get the lock.
            CountDownLatch open = new CountDownLatch(0);
            assertEquals("timeout", template.execute("test-lock", 10000, 100, TimeUnit.MILLISECONDS,
                            callback("second", open, open)));
            release.countDown();
            assertEquals("first", first.get());
            // Success shows that the first call's finally block unlocked test-lock.
            assertEquals("third", template.execute("test-lock", 10000, 100, TimeUnit.MILLISECONDS,
                            callback("third", open, open)));
        } finally {
            redisson.shutdown();
        }
    }
}
