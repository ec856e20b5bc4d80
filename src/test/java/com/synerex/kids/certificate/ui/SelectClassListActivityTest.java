/*
 * Runs the class picker against a local JDK HTTP server that answers the class-list request with
 * two classes. The test taps the second class and checks two things: the request carried the
 * logged-in user's school id, and the tapped class came back as the activity result. The server,
 * the api.base.url system property and the session user are set before each test, and the server
 * and the property are removed after it.
 */
package com.synerex.kids.certificate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfClass;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectClassListActivityTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String query;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back for the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v6/address/getClassList.do", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = "{\"rtnCode\":\"1\",\"data\":[{\"pid\":\"c1\",\"name\":\"小一班\"},{\"pid\":\"c2\",\"name\":\"大二班\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // This is set after start so that the bound port is known. It must also come before the
        // activity is built, because that is when the request is sent.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        UnicmfUser principal = new UnicmfUser();
        principal.setSchoolId("s1");
        // s1 is the school id the captured query is later checked for.
        AppSession.getInstance().setLoginUser(principal);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.base.url");
    }

    @Test
    public void returnsTheTappedClassOfTheSchoolUnderClass() {
        SelectClassListActivity select = Robolectric.buildActivity(SelectClassListActivity.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lv_class);
        // The response arrives asynchronously, so the loop idles the main looper until both rows
        // are in the adapter or ten seconds have passed.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Position 1 is the second class, c2 (大二班).
        list.performItemClick(null, 1, 1);

        // The query itself is the failure message, so a miss shows what was actually sent.
        assertTrue(query, query.contains("schoolId=s1"));
        ShadowActivity shadow = shadowOf(select);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        UnicmfClass chosen = (UnicmfClass) shadow.getResultIntent().getSerializableExtra("class");
        assertEquals("c2", chosen.getPid());
        assertEquals("大二班", chosen.getName());
        assertTrue(select.isFinishing());
    }
}
