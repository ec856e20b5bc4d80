/*
 * Opens the user detail screen with a user in the UnicmfUser extra and fromActivity set to
 * BabyGroup. It checks that the name, relation and phone views show that user.
 */
package com.synerex.kids.certificate.ui_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.bean.UnicmfUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherUserDetailTest {

    @Test
    public void showsTheFriendBabyGroupPassed() {
        UnicmfUser friend = new UnicmfUser();
        friend.setCnName("王芳");
        // Relation is passed as a code. The screen is expected to show the text asserted on
        // tv_relation, not the raw value.
        friend.setRelation("8");
        friend.setMobile("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserDetail.class);
        intent.putExtra("UnicmfUser", friend);
        intent.putExtra("fromActivity", "BabyGroup");
        OtherUserDetail detail = Robolectric.buildActivity(OtherUserDetail.class, intent).setup().get();

        assertEquals("王芳", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("朋友", ((TextView) detail.findViewById(R.id.tv_relation)).getText().toString());
        assertEquals("13800000001", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
    }
}
