/*
 * Starts a Spring context that proxies beans through the rate-limiter aspect and backs it with a
 * Redisson client, then calls annotated methods on the proxied bean to check refusals. Limit keys
 * in Redis are cleared before any test runs, so counts start at zero, and a reachable Redis server
 * is required. Refusals are expected as HTTP 429 status exceptions.
 */
package top.solvezo.boot.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.http.HttpStatus;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.server.ResponseStatusException;

import top.solvezo.boot.core.annotation.RateLimiter;
import top.solvezo.boot.core.constant.BuiltinConstant;

class RateLimiterAspectTest {

    @Configuration
    @EnableAspectJAutoProxy
    @ComponentScan(basePackageClasses = RateLimiterAspect.class)
    static class App {
        /**
         * Naming shutdown as the destroy method lets context.close() stop the Redisson client.
         */
        @Bean(destroyMethod = "shutdown")
        RedissonClient redissonClient() {
            Config config = new Config();
            // Uses a local default unless the solvezo.redis.address system property supplies
            // another address.
            config.useSingleServer().setAddress(System.getProperty("solvezo.redis.address", "redis://127.0.0.1:6379"));
            return Redisson.create(config);
        }
    }

    @Component
    static class Limited {
        @RateLimiter(rate = 2, interval = 1000)
        public String plain() {
            return "ok";
        }

        @RateLimiter(name = "perIp", rate = 1, interval = 60000, ipLimit = true)
        public String byIp() {
            return "ok";
        }
    }

    /**
     * Shared across tests because the context and bean are built once in setUp.
     */
    static AnnotationConfigApplicationContext context;

    static Limited limited;

    @BeforeAll
    static void setUp() {
        context = new AnnotationConfigApplicationContext(App.class);
        // Leftover counters from an earlier run would make the first calls fail, so they are
        // deleted before any call goes through the aspect.
        context.getBean(RedissonClient.class).getKeys().deleteByPattern(BuiltinConstant.LIMIT_PRE + "*");
        limited = context.getBean(Limited.class);
    }

    @AfterAll
    static void tearDown() {
        // from() binds a request to this thread, so it is cleared here.
        RequestContextHolder.resetRequestAttributes();
        context.close();
    }

    /**
     * Passes only when the call throws a ResponseStatusException whose status is
     * TOO_MANY_REQUESTS.
     */
    static void refused(Runnable call) {
        ResponseStatusException e = assertThrows(ResponseStatusException.class, call::run);
        assertEquals(HttpStatus.TOO_MANY_REQUESTS, e.getStatus());
    }

    @Test
    void refusesBeyondRateWithinInterval() throws InterruptedException {
        assertEquals("ok", limited.plain());
        assertEquals("ok", limited.plain());
        refused(limited::plain);
        // Sleeping 1100 ms passes the 1000 ms interval, so a third call is allowed again.
        Thread.sleep(1100);
        assertEquals("ok", limited.plain());
    }

    static void from(String ip) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr(ip);
        // Binds the mock request to the current thread, where the aspect can read the client
        // address.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @Test
    void countsEachClientIpApart() {
        from("58.60.1.2");
        assertEquals("ok", limited.byIp());
        // With rate 1 per 60000 ms, a second call from the same address is refused.
        refused(limited::byIp);
        from("58.60.1.3");
        // A new address has its own count, so its first call succeeds.
        assertEquals("ok", limited.byIp());
    }
}
