/*
 * Runs BaseDaoNet's static request methods against an in-process HttpServer on a loopback port.
 * The handler stores what it saw of the last request in volatile fields. It replies with JSON
 * echoing the method, or a 500 with a plain body for the /fail path. call() starts a request and
 * idles Robolectric's main looper until the callback fires, so each test reads the recorded fields
 * right after its request. The auth key is static state, reset after each test.
 */
package com.elnovik.ptm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnovik.ptm.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BaseDaoNet against a local server: what each request sends, and how replies reach the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseDaoNetTest {

    /** What the server saw of the last request. */
    private volatile String method, query, contentType, authorization, body;
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler runs on the server's thread, and each request overwrites the fields, so
        // assertions describe only the most recent request.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // The body is read even for GET and DELETE, where it ends up as "".
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                body = buf.toString(StandardCharsets.UTF_8);
            }
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            // The success reply's msg echoes the method, so the callback's text shows which verb
            // arrived.
            byte[] reply = (fail ? "boom" : "{\"status\":true,\"msg\":\"" + method + "\"}").getBytes(StandardCharsets.UTF_8);
            // The length passed equals the exact byte count of the reply.
            exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The auth key is static in BaseDaoNet, so it is cleared to keep later tests from sending
        // a stale Authorization header.
        BaseDaoNet.setAuthKey(null);
        server.stop(0);
    }

    @Test
    public void getPutDeleteSendParamsAndTheAuthorizationHeader() throws Exception {
        BaseDaoNet.setAuthKey("Bearer t1");

        // GET and DELETE send params in the query string, while PUT sends them form-encoded in the
        // body.
        Reply reply = call(cb -> BaseDaoNet.get(base + "/items", Collections.singletonMap("page", "2"), cb));
        assertEquals("{\"status\":true,\"msg\":\"GET\"}", reply.success);
        assertEquals("page=2", query);
        assertEquals("Bearer t1", authorization);

        reply = call(cb -> BaseDaoNet.put(base + "/items", Collections.singletonMap("name", "n1"), cb));
        assertEquals("PUT", method);
        assertEquals("name=n1", body);
        assertTrue(reply.success.contains("PUT"));

        call(cb -> BaseDaoNet.delete(base + "/items", Collections.singletonMap("id", "7"), cb));
        assertEquals("DELETE", method);
        assertEquals("id=7", query);

        // With the key cleared, the header is absent (null), not sent empty.
        BaseDaoNet.setAuthKey(null);
        call(cb -> BaseDaoNet.get(base + "/items", null, cb));
        assertNull(authorization);
    }

    @Test
    public void postSendsFormFieldsTheImgPartAndTheFilePart() throws Exception {
        Map<String, String> form = Collections.singletonMap("mobile", "13800000000");

        // A plain POST is form-urlencoded. Adding bytes switches to multipart with a part named
        // "img", and uploadFile uses the file's name as its part name.
        call(cb -> BaseDaoNet.post(base + "/login", form, cb));
        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("mobile=13800000000", body);

        call(cb -> BaseDaoNet.post(base + "/avatar", form, "PNGBYTES".getBytes(StandardCharsets.UTF_8), cb));
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        assertTrue(body, body.contains("name=\"img\"") && body.contains("PNGBYTES"));
        assertTrue(body, body.contains("name=\"mobile\"") && body.contains("13800000000"));

        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "JPEGBYTES".getBytes(StandardCharsets.UTF_8));
        Reply reply = call(cb -> BaseDaoNet.uploadFile(base + "/upload", form, file, cb));
        assertTrue(reply.success.contains("POST"));
        assertTrue(body, body.contains("name=\"" + file.getName() + "\"") && body.contains("JPEGBYTES"));
        assertTrue(body, body.contains("name=\"mobile\""));
        file.delete();
    }

    @Test
    public void anErrorStatusCallsOnFailed() throws Exception {
        // POST's failure message includes the status code while GET's does not; the two asserts
        // pin that difference.
        Reply reply = call(cb -> BaseDaoNet.post(base + "/fail", null, cb));
        assertNull(reply.success);
        assertEquals("网络异常500", reply.failed);

        reply = call(cb -> BaseDaoNet.get(base + "/fail", null, cb));
        assertNull(reply.success);
        assertEquals("网络异常", reply.failed);
    }

    /** Starts a request and idles the main looper, where replies are delivered, until it ends. */
    private static Reply call(Consumer<AjaxCallBack<String>> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        // A 10 s deadline bounds the wait. Each pass runs callbacks posted to the main looper, and
        // the sleep gives the network thread time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!reply.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "request ended" if neither onSuccess nor onFailed ran before the deadline.
        assertTrue("request ended", reply.done);
        return reply;
    }

    /**
     * Records only the success text or the failure message. done is written last, so a thread that
     * reads done as true also sees the value stored before it.
     */
    private static class Reply implements AjaxCallBack<String> {
        volatile boolean done;
        String success;
        String failed;

        @Override
        public void onSuccess(String s) {
            success = s;
            done = true;
        }

        @Override
        public void onFailed(String strMsg, String strVal) {
            failed = strMsg;
            done = true;
        }

        @Override
        public void onLoading(long current, long total) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCancel() {
        }
    }
}
