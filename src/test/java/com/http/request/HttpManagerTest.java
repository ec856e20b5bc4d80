/*
 * Robolectric tests of HttpManager against a local JDK HttpServer. Each test sends one request
 * through HttpManager; the server records the exchange and its body, and the test waits for the
 * callback. It then checks the method, path, query or form, headers and what the callback got. The
 * assertions need requests to reach the server named by api.base.url rather than the URL given to
 * setUrl. Callbacks come through the main looper, so waiting means idling that looper.
 */
package com.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /**
     * One fixed answer for every path; the tests compare the callback's result with it exactly.
     */
    private static final String ANSWER = "{\"rtnCode\":\"1\",\"data\":\"ok\"}";

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes these fields and the test thread reads
     * them after await.
     */
    private volatile HttpExchange received;
    private volatile String receivedBody;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<Boolean> onMainThread = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedBody = read(exchange.getRequestBody());
            // The body and exchange are stored before the response goes out, so they are already
            // set by the time the callback runs.
            received = exchange;
            byte[] body = ANSWER.getBytes(StandardCharsets.UTF_8);
            // Any path ending in broken.do gets a 500 with the same body, which the failure test
            // expects to arrive as an empty string.
            int status = exchange.getRequestURI().getPath().endsWith("broken.do") ? 500 : 200;
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // The assertions need the request to arrive at the local server, so api.base.url has to
        // take precedence over this value.
        HttpManager.getInstance().setUrl("http://api.unused.example");
        // Every request is expected to carry this stored value, both as the tag parameter and as
        // the accessAuthKey header.
        context.getSharedPreferences("aibeibei", Context.MODE_PRIVATE).edit().putString("tag", "tag-1").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.base.url");
        // Interceptors live in the HttpConfig singleton and would otherwise carry over into later
        // tests.
        HttpConfig.getInstance().getInterceptors().clear();
    }

    @Test
    public void getSendsTheParamsAsAQueryWithTagAndHeadersAndAnswersOnTheMainThread() {
        HttpManager.getInstance().get(context, "/v6/login/getSmsData.do", params("schoolId", "s1"), this::record);
        await(answer);

        assertEquals(ANSWER, answer.get());
        // record notes the looper it ran on; the callback must arrive on the main looper even
        // though the request ran elsewhere.
        assertTrue(onMainThread.get());
        assertEquals("GET", received.getRequestMethod());
        assertEquals("/v6/login/getSmsData.do", received.getRequestURI().getPath());
        String query = received.getRequestURI().getQuery();
        assertTrue(query, query.contains("schoolId=s1") && query.contains("tag=tag-1"));
        assertEquals("tag-1", received.getRequestHeaders().getFirst("accessAuthKey"));
        assertEquals("Android", received.getRequestHeaders().getFirst("PlatformType"));
        // Only the prefix of the version header is checked.
        assertTrue(received.getRequestHeaders().getFirst("aibeibei-version").startsWith("Android-"));
    }

    @Test
    public void postSendsTheParamsAsAForm() {
        HttpManager.getInstance().request(context, "/v6/message/saveMessage.do", params("content", "hello"), HttpMethod.POST, this::record);
        await(answer);

        assertEquals("POST", received.getRequestMethod());
        assertEquals("/v6/message/saveMessage.do", received.getRequestURI().getPath());
        assertTrue(received.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(receivedBody, receivedBody.contains("content=hello") && receivedBody.contains("tag=tag-1"));
    }

    @Test
    public void octetStreamSendsTheBytesAsAMultipartFile() {
        Map<String, Object> params = params("fileName", "1.jpg");
        // The tests expect a byte array under file to become a multipart file part, with fileName
        // as its filename.
        params.put("file", "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        HttpManager.getInstance().request(context, "/v6/file/newUpload.do", params, HttpMethod.OCTET_STREAM, this::record);
        await(answer);

        assertTrue(received.getRequestHeaders().getFirst("Content-Type").startsWith("multipart/form-data"));
        assertTrue(receivedBody, receivedBody.contains("name=\"file\"; filename=\"1.jpg\"") && receivedBody.contains("JPEGDATA"));
    }

    @Test
    public void aFailedRequestHandsBackAnEmptyBody() {
        // null params are allowed, and the request still goes out.
        HttpManager.getInstance().get(context, "/v6/broken.do", null, this::record);
        await(answer);

        // The 500 body is not passed on: a failed request reaches the callback as the empty string
        // rather than null, which also ends await.
        assertEquals("", answer.get());
    }

    @Test
    public void aFilterThatAcceptsSwallowsTheCallback() {
        AtomicReference<String> filtered = new AtomicReference<>();
        AtomicReference<Context> filterContext = new AtomicReference<>();
        // An interceptor that returns true takes the result, and the callback is then not called.
        HttpManager.getInstance().addInterceptor((ctx, result) -> {
            filterContext.set(ctx);
            filtered.set(result);
            return true;
        });
        HttpManager.getInstance().get(context, "/v6/login/getSmsData.do", null, this::record);
        // Waits on filtered because answer is expected to stay null; the extra idle runs anything
        // still queued, so a late callback would fail the assertNull.
        await(filtered);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ANSWER, filtered.get());
        assertSame(context, filterContext.get());
        assertNull(answer.get());
    }

    private void record(String result) {
        onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
        answer.set(result);
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so posted callbacks run; on timeout
     * it returns quietly and the assertions that follow fail.
     */
    private static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
