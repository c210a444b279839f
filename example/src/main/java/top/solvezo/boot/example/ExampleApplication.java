/*
 * Starts a Spring Boot app that scans the whole top.solvezo.boot package and supplies the
 * RedissonClient that the rate-limit aspect needs.
 */
package top.solvezo.boot.example;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 示例应用：扫描 top.solvezo.boot，取得 IpInfoHelper 与限流切面
 */
@SpringBootApplication(scanBasePackages = "top.solvezo.boot")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * The client connects to one Redis server at solvezo.redis.address, and Spring calls shutdown
     * on it when the context closes.
     */
    @Bean(destroyMethod = "shutdown")
    public RedissonClient redissonClient(@Value("${solvezo.redis.address}") String address) {
        Config config = new Config();
        config.useSingleServer().setAddress(address);
        return Redisson.create(config);
    }
}
