/*
 * Starts the local IpLocationServer on a free port and points IpInfoUtil at it through the URL
 * system property. It also sets a key property and builds a Spring context holding only
 * IpInfoHelper. The tests check the client IP taken from the remote address or X-Forwarded-For,
 * the province and city for a listed IP, and a null city for an unlisted one.
 */
package top.solvezo.boot.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

import com.sun.net.httpserver.HttpServer;

import stubs.qqlbs.IpLocationServer;
import top.solvezo.boot.core.util.IpInfoUtil;

class IpInfoHelperTest {

    static HttpServer server;

    static AnnotationConfigApplicationContext context;

    static IpInfoHelper helper;

    @BeforeAll
    static void setUp() throws Exception {
        server = IpLocationServer.start(0);
        System.setProperty(IpInfoUtil.URL_PROPERTY,
                        "http://127.0.0.1:" + server.getAddress().getPort() + IpLocationServer.PATH);
        System.setProperty("solvezo.qqlbs.key", "test-key");
        context = new AnnotationConfigApplicationContext(IpInfoHelper.class);
        helper = context.getBean(IpInfoHelper.class);
    }

    @AfterAll
    static void tearDown() {
        context.close();
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    static MockHttpServletRequest request(String remoteAddr, String forwardedFor) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr(remoteAddr);
        if (forwardedFor != null) {
            request.addHeader("X-Forwarded-For", forwardedFor);
        }
        return request;
    }

    @Test
    void getIpReadsRemoteAddressOrForwardingHeader() {
        assertEquals("58.60.1.2", helper.getIp(request("58.60.1.2", null)));
        // The first address in X-Forwarded-For wins over the remote address 10.0.0.1.
        assertEquals("111.206.145.41", helper.getIp(request("10.0.0.1", "111.206.145.41, 10.0.0.2")));
    }

    @Test
    void getCityInfoOfRequestNamesProvinceAndCity() {
        assertEquals("广东省深圳市", helper.getCityInfo(request("10.0.0.1", "58.60.1.2")));
    }

    @Test
    void getInfoOutsideTheTableHasNoCity() {
        assertNull(helper.getInfo("8.8.8.8").getCityInfo());
    }
}
