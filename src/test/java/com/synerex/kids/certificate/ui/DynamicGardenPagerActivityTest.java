/*
 * Starts the banner pager screen from an intent carrying a serializable list of three banners and
 * a start index. It then checks that the pager opens on that index and that the title view follows
 * whichever page is shown. The activity is only created, so the views are read straight after
 * onCreate.
 */
package com.synerex.kids.certificate.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfBackground;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicGardenPagerActivityTest {

    @Test
    public void opensAtTheTappedBannerAndTitlesThePageShown() {
        ArrayList<UnicmfBackground> banners = new ArrayList<UnicmfBackground>();
        for (String title : new String[] { "开学典礼", "亲子运动会", "六一汇演" }) {
            UnicmfBackground banner = new UnicmfBackground();
            banner.setTitle(title);
            // Each URL is built from the list size before the banner is added, so the three
            // banners get /banner/0.jpg, /banner/1.jpg and /banner/2.jpg.
            banner.setUrl("/banner/" + banners.size() + ".jpg");
            banners.add(banner);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicGardenPagerActivity.class);
        intent.putExtra("dynamicList", banners);
        // Index 2 is the last banner, so a pass also shows the screen neither clamps nor resets
        // the start index to the first page.
        intent.putExtra("currentItem", 2);
        // created only: no layout pass, so no banner image is fetched
        DynamicGardenPagerActivity pagerScreen = Robolectric.buildActivity(DynamicGardenPagerActivity.class, intent)
                .create().get();
        ViewPager pager = (ViewPager) pagerScreen.findViewById(R.id.vp_dynamic);
        TextView title = (TextView) pagerScreen.findViewById(R.id.tvTitle);

        assertEquals(2, pager.getCurrentItem());
        assertEquals("六一汇演", title.getText().toString());
        // The title changes here with no new intent and no layout pass, so it must follow page
        // changes and not only the start index.
        pager.setCurrentItem(0);
        assertEquals("开学典礼", title.getText().toString());
    }
}
