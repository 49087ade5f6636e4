/*
 * Tests the password reset screen, which sends the parent's phone number and name to resetPwd:
 * empty fields are refused locally in order, the server's refusal message is toasted, and success
 * toasts the initial password and closes the screen. It also checks the ClearEditText phone field,
 * whose clear icon appears once the focused field has text and empties the field when tapped at
 * its right edge.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;

import edu.alsanex.zhouzhouqing.ui.PwdResetActivity;
import edu.alsanex.zhouzhouqing.view.ClearEditText;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PwdResetActivityTest extends AppTest {

    private PwdResetActivity reset(String phone, String name) {
        PwdResetActivity activity = Robolectric.setupActivity(PwdResetActivity.class);
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_name, name);
        click(activity, R.id.bt_reset);
        return activity;
    }

    @Test
    public void resetSendsAccountAndNameAndCloses() throws Exception {
        answer("{\"isSuccess\":\"1\"}");
        PwdResetActivity activity = reset("13800000002", "李家长");
        RecordedRequest request = request();
        assertEquals("/ucenterv1/interface/resetPwd.action", request.getRequestUrl().encodedPath());
        JSONObject sent = paramData(request);
        assertEquals("13800000002", sent.getString("userAccount"));
        assertEquals("李家长", sent.getString("userName"));
        assertToast("密码重置成功，初始密码为123456");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalsAndServerMessages() throws Exception {
        reset("", "李家长");
        assertToast("请输入家长手机号");
        reset("13800000002", "");
        assertToast("输入手机号对应的家长姓名");
        answer("{\"isSuccess\":\"0\",\"msg\":\"手机号与姓名不匹配\"}");
        PwdResetActivity activity = reset("13800000002", "王");
        assertToast("手机号与姓名不匹配");
        assertFalse(activity.isFinishing());
        server.shutdown();
        click(activity, R.id.bt_reset);
        assertToast("重置异常，请重试");
        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearButtonEmptiesTheField() {
        PwdResetActivity activity = Robolectric.setupActivity(PwdResetActivity.class);
        ClearEditText phone = (ClearEditText) activity.findViewById(R.id.et_phone);
        phone.requestFocus();
        // Index 2 of the compound drawables is the right-hand one, where the clear icon sits; with
        // empty text it is null.
        assertNull(phone.getCompoundDrawables()[2]);
        phone.setText("138");
        assertNotNull(phone.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        // A tap at x 1, at the left edge, lands outside the icon and leaves the text as it was.
        phone.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 5, 0));
        assertEquals("138", phone.getText().toString());
        // For a field 100 wide with 10 of right padding, x is 100 - 10 - 1 = 89, the last pixel
        // before the padding, where the right-hand drawable ends.
        float x = phone.getWidth() - phone.getPaddingRight() - 1;
        phone.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("", phone.getText().toString());
        assertNull(phone.getCompoundDrawables()[2]);
    }
}
