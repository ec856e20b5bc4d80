/*
 * Runs AllClassAttendanceFragment against a local JDK HttpServer and reads each class row's rate
 * text. The server answers the class list with two classes and the attendance query from the
 * rollCalls map. Before each test the server starts, its port goes into the api.base.url system
 * property and a principal with a school id is set in AppSession. After each test the server stops
 * and the property is cleared. show attaches the fragment and spins the main looper until both
 * rows have loaded.
 */
package com.synerex.kids.certificate.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllClassAttendanceFragmentTest {

    /** Roll calls the server holds: "classId atdDayTime" → {totalNum, realNum}. */
    private final Map<String, int[]> rollCalls = new HashMap<String, int[]>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        rollCalls.put("c1 2020-02-03", new int[] { 10, 8 });
        rollCalls.put("c1 2020-02-04", new int[] { 10, 6 });
        // Port 0 lets the system pick a free port, which is read back for api.base.url. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v6/address/getClassList.do", exchange -> answer(exchange,
                "{\"rtnCode\":\"1\",\"data\":[{\"pid\":\"c1\",\"name\":\"小一班\"},{\"pid\":\"c2\",\"name\":\"大二班\"}]}"));
        server.createContext("/v6/atd/getAtdList.do", exchange -> {
            Map<String, String> q = new HashMap<String, String>();
            // Hand-parses the raw query: keys are taken raw and only values are URL-decoded. A
            // parameter with no '=' maps to "".
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // A class and day with no roll call get all zeros, which the screen shows as 暂无数据
            // instead of a 0% rate. absence is total minus present, e.g. 10 − 8 = 2.
            int[] n = rollCalls.get(q.get("classId") + " " + q.get("atdDayTime"));
            answer(exchange, "{\"rtnCode\":\"1\",\"total\":{\"totalNum\":" + (n == null ? 0 : n[0])
                    + ",\"realNum\":" + (n == null ? 0 : n[1]) + ",\"leaveNum\":0,\"sickLeaveNum\":0,\"absence\":"
                    + (n == null ? 0 : n[0] - n[1]) + "}}");
        });
        server.start();
        // Set before any fragment exists, so the requests it makes go to this server's port.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
        UnicmfUser principal = new UnicmfUser();
        principal.setSchoolId("s1");
        AppSession.getInstance().setLoginUser(principal);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("api.base.url");
    }

    @Test
    public void aDayTabShowsEachClassForThatDay() {
        ListView list = show(AllClassAttendanceFragment.newInstance("2020,02,03,周一", false));

        // Class c1 on its day has 8 of 10 present, giving 80.0%. c2 has no roll call, so it shows
        // no rate.
        assertEquals("出勤率：80.0%", rate(list, 0));
        assertEquals("暂无数据", rate(list, 1));
    }

    @Test
    public void theAllTabAddsUpTheWholeMonth() {
        ListView list = show(AllClassAttendanceFragment.newInstance("2020,02,01,周六", true));

        // The all-month tab sums c1's two roll calls: (8 + 6) / (10 + 10) = 14/20 = 70.0%.
        assertEquals("出勤率：70.0%", rate(list, 0));
        assertEquals("暂无数据", rate(list, 1));
    }

    private ListView show(AllClassAttendanceFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv);
        long end = System.currentTimeMillis() + 20000;
        // Loading is asynchronous, so the main looper is idled until the adapter holds two rows or
        // 20 seconds pass. On timeout the list is returned as it is and the rate checks fail.
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String rate(ListView list, int position) {
        // Draws a fresh row through the adapter instead of reading the ListView's children, which
        // need not be laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvRate)).getText().toString();
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // The length sent is the byte count of the UTF-8 body, not the character count; the class
        // names take several bytes per character.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
