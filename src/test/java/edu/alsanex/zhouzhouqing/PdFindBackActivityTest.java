/*
 * Tests the screen that fetches a phone number and a QQ number for the saved areaId, shows them,
 * and after a confirming dialog dials the one or opens a chat with the other. contact builds the
 * loaded screen and confirm walks one icon through its dialog; an unreachable server gives a
 * network toast, and back closes the screen.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.ui.PdFindBackActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PdFindBackActivityTest extends AppTest {

    /**
     * Saves area 3 and gives the server its answer before building, then idles until the QQ text
     * is filled, because the answer reaches the screen later through the main looper.
     */
    private PdFindBackActivity contact() throws Exception {
        save("areaId", "3");
        answer("{\"status\":\"1\",\"data\":{\"phone\":\"4000000001\",\"qq\":\"800000001\"}}");
        PdFindBackActivity activity = Robolectric.setupActivity(PdFindBackActivity.class);
        TextView qq = (TextView) activity.findViewById(R.id.tv_qq);
        idleUntil(() -> qq.length() > 0);
        return activity;
    }

    /**
     * Accepts the dialog the click opened and runs the main looper, so the activity started from
     * the dialog is recorded before it is read.
     */
    private static Intent confirm(PdFindBackActivity activity, int icon) {
        click(activity, icon);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsServiceOfSavedAreaAndDialsIt() throws Exception {
        PdFindBackActivity activity = contact();
        RecordedRequest request = request();
        assertEquals("/assistant/api/getServerByAreaId.action?areaId=3", request.getPath());
        assertEquals("4000000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("800000001", ((TextView) activity.findViewById(R.id.tv_qq)).getText().toString());
        Intent dial = confirm(activity, R.id.iv_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());
    }

    @Test
    public void qqOpensChatOrToastsWhenNothingCanOpenIt() throws Exception {
        PdFindBackActivity activity = contact();
        Intent chat = confirm(activity, R.id.iv_qq);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000001", chat.getDataString());
        // From here Robolectric throws ActivityNotFoundException for an intent that nothing
        // resolves, and nothing resolves the chat scheme, so the second try ends in the toast
        // instead.
        shadowOf(app).checkActivities(true);
        confirm(activity, R.id.iv_qq);
        assertToast("请检查qq是否安装");
    }

    @Test
    public void noAnswerToastsAndBackCloses() throws Exception {
        server.shutdown();
        PdFindBackActivity activity = Robolectric.setupActivity(PdFindBackActivity.class);
        assertToast("网络异常，请查看");
        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }
}
