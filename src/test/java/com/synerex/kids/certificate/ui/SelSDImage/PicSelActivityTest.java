/*
 * Checks that the picture picker lists the paths passed in RESULT_PICS_ARRAY, and that tapping one
 * removes it from MyAdapter.mSelectedImage. That list is static and shared by the screen and this
 * test.
 */
package com.synerex.kids.certificate.ui.SelSDImage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.synerex.kids.certificate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicSelActivityTest {

    @Test
    public void tappingAPickedPictureDropsItFromTheSharedSelection() {
        ArrayList<String> picked = new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        // The static selection outlives each test, so it is cleared and refilled to match the
        // intent before the activity starts.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.addAll(picked);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicSelActivity.class);
        intent.putExtra("RESULT_PICS_ARRAY", picked);
        PicSelActivity picSel = Robolectric.buildActivity(PicSelActivity.class, intent).setup().get();
        GridView grid = (GridView) picSel.findViewById(R.id.gv_pics);

        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is a.jpg. The click passes no view and id 0, so it relies on the position
        // alone, and only b.jpg should remain.
        grid.performItemClick(null, 0, 0);

        assertEquals(Collections.singletonList("/sdcard/DCIM/b.jpg"), MyAdapter.mSelectedImage);
    }
}
