/*
 * Builds SweetAlertDialogs over a bare activity with the chained setters and clicks their buttons.
 * The first test checks that a button with a listener only calls that listener, while a button
 * without one closes the dialog. The second test checks that a cancel listener can turn the open
 * dialog into a one-button notice. Alert types are passed as plain ints: 3 at creation and 1 when
 * changed.
 */
package com.zalbenex.alertdialoglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerex.kids.certificate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SweetAlertDialogTest {

    private Activity activity;
    /**
     * Records which listeners ran. Each test gets a fresh list because JUnit makes a new instance
     * per test.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aButtonWithAListenerCallsItAndOneWithoutClosesTheDialog() {
        // The cancel listener is set to null on purpose, so the cancel button falls back to
        // closing the dialog.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 3).setTitleText("Delete?")
                .setContentText("It cannot be undone").setCancelText("No").setConfirmText("Yes")
                .showCancelButton(true).setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog d) {
                        calls.add("confirm");
                    }
                });
        // The buttons are looked up only after show(), once the dialog's views exist.
        dialog.show();

        Button confirm = (Button) dialog.findViewById(R.id.sweet_confirm_button);
        assertEquals("Yes", confirm.getText().toString());
        confirm.performClick();
        assertEquals("[confirm]", calls.toString());
        assertTrue("closing is left to the listener", dialog.isShowing());

        // This button has no listener, so the click dismisses the dialog.
        dialog.findViewById(R.id.sweet_cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOpenDialogCanBeReskinnedIntoANotice() {
        // As the contact pickers do when the user cancels: the same dialog turns into an error
        // notice whose only button closes it.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 3).setTitleText("Send?")
                .setCancelText("No").setConfirmText("Yes").showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog d) {
                        calls.add("send");
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog d) {
                        // Clearing both listeners makes the remaining confirm button close the
                        // dialog, by the rule the first test pins down.
                        d.setTitleText("Cancelled").setConfirmText("OK").showCancelButton(false)
                                .setCancelClickListener(null).setConfirmClickListener(null)
                                .changeAlertType(1);
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.sweet_cancel_button).performClick();

        assertEquals("Cancelled", ((TextView) dialog.findViewById(R.id.sweet_title)).getText().toString());
        assertEquals(activity.getString(R.string.sweet_icon_error),
                ((TextView) dialog.findViewById(R.id.sweet_icon)).getText().toString());
        // showCancelButton(false) hides the cancel button as GONE, so it takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.sweet_cancel_button).getVisibility());
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertFalse(dialog.isShowing());
        // The send listener was removed before confirm was clicked, so nothing was recorded.
        assertTrue(calls.isEmpty());
    }
}
