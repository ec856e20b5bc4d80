/*
 * Exercises ResponseParser's static helpers: envelope parsing by rtnCode, the toasts shown on
 * failure, and the date and time texts.
 */
package com.synerex.kids.certificate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The server envelope as the screens read it, and the date texts they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void successGivesTheWholeAnswer() {
        // rtnCode "1" returns the parsed object itself, with its data field left as sent.
        JSONObject json = ResponseParser.parseResponse(context,
                "{\"rtnCode\":\"1\",\"rtnMsg\":\"\",\"data\":\"/upload/image/a.jpg\"}", true);
        assertEquals("/upload/image/a.jpg", json.getString("data"));
    }

    @Test
    public void serverErrorGivesNullAndShowsItsMessage() {
        // rtnCode "0" gives null and toasts rtnMsg. The toast is posted to the main looper, so the
        // looper is idled before it is read.
        assertNull(ResponseParser.parseResponse(context, "{\"rtnCode\":\"0\",\"rtnMsg\":\"密码错误\"}", true));
        ShadowLooper.idleMainLooper();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBodyGivesNullAndShowsTheNetworkMessage() {
        // An empty body also gives null, but the toast shows the login_error string because there
        // is no server message.
        assertNull(ResponseParser.parseResponse(context, "", true));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(com.synerex.kids.certificate.R.string.login_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesShowAsTheScreensWriteThem() {
        assertEquals("2016-03-05", ResponseParser.formatDate("2016-03-05 08:09:10"));
        // An unpadded month and day come out padded to two digits.
        assertEquals("2016-03-05", ResponseParser.formatDate("2016-3-5"));
        assertEquals("03月05日", ResponseParser.toMonthDay("2016-03-05"));
        assertEquals("03月05日 08:09", ResponseParser.formatShowTime("2016-03-05 08:09"));

        // Formatting the current time puts the chat-time check in the just-now case every time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        assertEquals(context.getString(com.synerex.kids.certificate.R.string.just),
                ResponseParser.formatChatTime(context, now));
        // Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are HH:mm, e.g. 08:09 from 2016-03-05
        // 08:09:10.
        assertEquals(now.substring(11, 16), ResponseParser.formatTime(context, now));

        // The month is given as year,month. February 2016 is in a leap year, so it has 29 days,
        // and its first day fell on a Monday.
        List<String> days = ResponseParser.getMonthDays(context, "2016,02");
        assertEquals(29, days.size());
        assertEquals("01,周一", days.get(0));
    }
}
