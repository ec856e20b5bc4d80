/*
 * Checks view reuse in CommonAdapter. An anonymous subclass's convert writes each item and the
 * holder's position into the platform's simple_list_item_1 row. Handing the first row back as
 * convertView must return that same View object, refilled as "b@1" rather than left as "a@0".
 */
package com.synerex.kids.certificate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdapterTest {

    @Test
    public void convertFillsEachRowAndARecycledRowIsFilledAgainForItsNewPosition() {
        Context context = RuntimeEnvironment.getApplication();
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, Arrays.asList("a", "b"),
                android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item) {
                // Appending getPosition() shows whether the holder's position is updated when a
                // row is reused, not fixed when the row was first made.
                holder.setText(android.R.id.text1, item + "@" + holder.getPosition());
            }
        };
        ListView parent = new ListView(context);

        View first = adapter.getView(0, null, parent);
        assertEquals("a@0", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // Passing first as convertView mimics a ListView recycling a scrolled-off row. The same
        // View must come back with position 1's content.
        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals("b@1", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
    }
}
