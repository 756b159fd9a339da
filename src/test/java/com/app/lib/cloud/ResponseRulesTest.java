/*
 * Checks which result codes a LikeReq treats as success and which ones post a CodeMessage on
 * EventBus. A local HttpServer on a free port answers every path with {"r":answer,"d":{}}. The
 * http.proxy properties route the app's plain-HTTP requests to that server. send sets the code,
 * sends one request and waits up to 20 s for "ok" or "error". Meanwhile, the test is registered on
 * the default EventBus and records each CodeMessage's statusCode.
 */
package com.app.lib.cloud;

import com.sun.net.httpserver.HttpServer;
import com.xs.lib.core.b.CodeMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * A request is sent through RequestManager (signed headers, OkHttp) to a local HTTP server that
 * answers with a given result code; only 100 reaches onResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, so it is volatile.
     */
    private volatile int answer;
    /**
     * CodeMessages may be posted from another thread. A copy-on-write list lets that thread add
     * entries while the test thread reads the list.
     */
    private final List<Integer> codeMessages = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"r\":" + answer + ",\"d\":{}}").getBytes("UTF-8");
            // The length is the UTF-8 byte count of the body, which must be declared before the
            // body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The JVM's default proxy selection honors these properties for http URLs, so every host
        // the request names is reached through this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        // The properties are cleared so later tests in the same JVM do not send traffic to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Subscribe
    public void onCode(CodeMessage message) {
        codeMessages.add(message.statusCode);
    }

    private String send(int code) throws InterruptedException {
        answer = code;
        final LinkedBlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        LikeReq req = new LikeReq();
        req.likeId = "赞" + code; // the body, and so the raw md header, is not ASCII
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                outcome.add("ok");
            }

            @Override
            public void onResponseError(BaseRequest request) {
                outcome.add("error");
            }
        });
        req.send();
        // Returns null if no answer arrives within 20 s, which then fails the caller's
        // assertEquals.
        return outcome.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void onlyCode100Succeeds() throws Exception {
        assertEquals("ok", send(100));
        // None of these codes, 101 included, counts as success, and none of them posts a
        // CodeMessage.
        for (int code : new int[]{20, 39, 50, 59, 1, 101}) {
            assertEquals("code " + code, "error", send(code));
        }
        assertEquals(0, codeMessages.size());
    }

    @Test
    public void codes13And14PostTheirCodeMessageAndFail() throws Exception {
        assertEquals("error", send(13));
        assertEquals("error", send(14));
        // Code 13 posts statusCode 3 and code 14 posts 4, in send order; both requests still end
        // in onResponseError.
        assertEquals("[3, 4]", codeMessages.toString());
    }
}
