/*
 * Checks BaseActivity's shared helpers on a MainActivity: the confirm dialog, the list dialog, the
 * progress dialog and openActivity. Each dialog listener records its name followed by the button
 * or item index it received. The clicks list therefore shows which listener ran and with what.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.ui.BaseActivity;
import edu.alsanex.zhouzhouqing.ui.ErrorWebActivity;
import edu.alsanex.zhouzhouqing.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BaseActivityTest extends AppTest {
    private final List<String> clicks = new ArrayList<>();

    private DialogInterface.OnClickListener listener(String name) {
        // Records values such as "item2" for list item 2, or "second-1" for the positive button,
        // whose constant is -1.
        return (dialog, which) -> clicks.add(name + which);
    }

    @Test
    public void confirmDialogIsBuiltOnceAndTakesEachCallsMessageAndListener() {
        BaseActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.showdialog("a", listener("first"));
        AlertDialog dialog = activity.alertDialog;
        dialog.dismiss();
        activity.showdialog("b", listener("second"));
        // The second call reuses the dialog built by the first, but swaps in the new message and
        // listener and shows it again.
        assertSame(dialog, activity.alertDialog);
        assertTrue(dialog.isShowing());
        assertEquals("b", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second listener fires, so the first call's listener must not linger after the
        // dialog is reused.
        assertEquals(Collections.singletonList("second" + DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void tappedListItemIndexReachesListener() {
        BaseActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.showListdialog("t", new String[]{"x", "y", "z"}, listener("item"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping position 2 passes index 2 to the listener and closes the dialog.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("item2"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressShowsAndHidesAndOpenActivityAnimates() {
        BaseActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Dismissing before anything was shown must not throw.
        activity.dismissPb();
        activity.showPb();
        assertTrue(activity.progres.isShowing());
        activity.dismissPb();
        assertFalse(activity.progres.isShowing());
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        activity.openActivity(ErrorWebActivity.class, extras);
        assertEquals("v", shadowOf(activity).getNextStartedActivity().getStringExtra("k"));
        // openActivity carries the extras into the started intent and sets activity_in as the
        // enter animation.
        assertEquals(R.anim.activity_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
