/*
 * Tests the password change screen: it checks the three fields in order before sending anything,
 * sends the saved user id with the old and new passwords to updatePwd, toasts the server's message
 * on refusal and closes only on success.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import edu.alsanex.zhouzhouqing.ui.PwdChangeActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PwdChangeActivityTest extends AppTest {

    /**
     * Builds a fresh screen on every call, so input from an earlier call never carries over.
     */
    private PwdChangeActivity change(String old, String pwd, String check) {
        PwdChangeActivity activity = Robolectric.setupActivity(PwdChangeActivity.class);
        type(activity, R.id.et_old_pwd, old);
        type(activity, R.id.et_new_pwd, pwd);
        type(activity, R.id.et_check_pwd, check);
        click(activity, R.id.bt_sure);
        return activity;
    }

    @Test
    public void changeSendsSavedIdAndMd5sAndCloses() throws Exception {
        save("id", "7");
        answer("{\"isSuccess\":\"1\"}");
        PwdChangeActivity activity = change("123456", "654321", "654321");
        assertEquals(app.getString(R.string.pwd_change), ((TextView) activity.findViewById(R.id.title)).getText());
        RecordedRequest request = request();
        assertEquals("/ucenterv1/interface/updatePwd.action", request.getRequestUrl().encodedPath());
        JSONObject sent = paramData(request);
        assertEquals("7", sent.getString("userId"));
        // Both passwords go out hashed, never as typed.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", sent.getString("userPwd"));
        assertEquals("c33367701511b4f6020ec61ded352059", sent.getString("newUserPwd"));
        assertToast("密码修改成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalsAndServerMessages() throws Exception {
        change("", "a", "a");
        assertToast(app.getString(R.string.old_pwd_input));
        change("o", "", "a");
        assertToast(app.getString(R.string.new_pwd_input));
        change("o", "a", "");
        assertToast(app.getString(R.string.check_pwd_input));
        change("o", "a", "b");
        assertToast(app.getString(R.string.pwd_check_err));
        // Each of the four local refusals stops before a request, so the server has seen none of
        // them.
        assertEquals(0, server.getRequestCount());
        answer("{\"isSuccess\":\"0\",\"msg\":\"原密码错误\"}");
        PwdChangeActivity activity = change("o", "a", "a");
        assertToast("原密码错误");
        assertFalse(activity.isFinishing());
        // With the server shut down the same press can't connect, which gives the separate error
        // toast, while the screen stays open until the back arrow.
        server.shutdown();
        click(activity, R.id.bt_sure);
        assertToast("修改异常，请重试");
        click(activity, R.id.iv_left);
        assertTrue(activity.isFinishing());
    }
}
