/*
 * Before each method carrying @RateLimiter, takes one permit from a Redisson rate limiter kept in
 * Redis and throws 429 when none is left. The key is LIMIT_PRE plus the annotation's name, or the
 * method name when that is blank. With ipLimit set, the caller IP is appended, so each IP gets its
 * own counter.
 */
package top.solvezo.boot.api.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.redisson.api.RRateLimiter;
import org.redisson.api.RateIntervalUnit;
import org.redisson.api.RateType;
import org.redisson.api.RedissonClient;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.server.ResponseStatusException;

import top.solvezo.boot.core.annotation.RateLimiter;
import top.solvezo.boot.core.constant.BuiltinConstant;
import top.solvezo.core.util.RsString;

/**
 * 功能描述: 限流切面，读取 {@link RateLimiter} 注解，计数保存在 Redis
 */
@Aspect
@Component
public class RateLimiterAspect {

    private final RedissonClient redissonClient;

    private final IpInfoHelper ipInfoHelper;

    public RateLimiterAspect(RedissonClient redissonClient, IpInfoHelper ipInfoHelper) {
        this.redissonClient = redissonClient;
        this.ipInfoHelper = ipInfoHelper;
    }

    /**
     * interval 毫秒内已通过 rate 次时拒绝调用（429）
     */
    @Before("@annotation(rateLimiter)")
    public void limit(JoinPoint point, RateLimiter rateLimiter) {
        String key = BuiltinConstant.LIMIT_PRE
                        + (RsString.isBlank(rateLimiter.name()) ? point.getSignature().getName() : rateLimiter.name());
        if (rateLimiter.ipLimit()) {
            // currentRequestAttributes throws when no request is bound to the thread, so ipLimit
            // works only on methods called during an HTTP request.
            key += ":" + ipInfoHelper.getIp(
                            ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
        }
        RRateLimiter limiter = redissonClient.getRateLimiter(key);
        // trySetRate sets the rate only when none is stored under the key. Changing rate or
        // interval in the annotation therefore leaves an existing limiter in Redis unchanged.
        limiter.trySetRate(RateType.OVERALL, rateLimiter.rate(), rateLimiter.interval(), RateIntervalUnit.MILLISECONDS);
        if (!limiter.tryAcquire()) {
            throw new ResponseStatusException(HttpStatus.TOO_MANY_REQUESTS, "访问过于频繁，请稍后再试");
        }
    }
}
