/*
 * Checks cossCreateSSLChannel, which reports a local proxy URL to a target through a callback. One
 * test sends an HTTP request through the returned URL to a local HttpServer and reads its echo.
 * The other checks the answers for bad flags, empty or scheme-less URLs, and a closed port.
 */
package cn.org.bjca.signet.coss.api;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.org.bjca.signet.coss.bean.CossCreateSSLChannelResult;
import cn.org.bjca.signet.coss.impl.bean.protocol.gateway.CertOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SSL channel: a local proxy (native library srp, through JNA) to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SslChannelTest {

    /**
     * The result is read right after the call returns, so a callback that had not yet run would
     * leave null here.
     */
    static CossCreateSSLChannelResult channel(String url, int flags) {
        CossCreateSSLChannelResult[] result = new CossCreateSSLChannelResult[1];
        SignetCossApi.cossCreateSSLChannel(url, flags, new CertOptions(), r -> result[0] = r);
        return result[0];
    }

    @Test
    public void requestsReachTheServerThroughTheChannel() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler echoes the request URI so the test can see the path and query arrive
        // unchanged through the proxy.
        server.createContext("/", exchange -> {
            byte[] body = ("reached " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            CossCreateSSLChannelResult result = channel("http://127.0.0.1:" + server.getAddress().getPort(), 2);
            assertEquals("0x00000000", result.getErrCode());
            // The path and query are appended to the channel URL, and the echoed body must read
            // "reached /job?id=2".
            try (InputStream in = new URL(result.getSslUrl() + "/job?id=2").openStream()) {
                assertEquals("reached /job?id=2", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void badArgumentsAndUnreachableTargetsAnswerErrors() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port with nothing listening, used
        // as the unreachable target.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Flags 3 is rejected by the argument checks before any connection is tried.
        assertEquals("参数异常：flags 只支持 2 或 4", channel("http://127.0.0.1:8080", 3).getErrMsg());
        assertEquals("参数异常：url为空", channel("", 2).getErrMsg());
        assertEquals("参数异常：url格式错误", channel("127.0.0.1:8080", 2).getErrMsg());
        CossCreateSSLChannelResult unreachable = channel("http://127.0.0.1:" + closedPort, 4);
        assertEquals("0x12200000", unreachable.getErrCode());
        assertEquals("网关错误:-2", unreachable.getErrMsg());
        // no port in the URL: the scheme's default (80), a valid target, goes to the proxy
        String defaultPort = channel("http://127.0.0.1", 2).getErrMsg();
        // Whether port 80 answers depends on the machine, so success and the gateway error are
        // both accepted, with the message as the assertion text.
        assertTrue(defaultPort, defaultPort.equals("成功") || defaultPort.equals("网关错误:-2"));
    }
}
