/*
 * Checks the login screen against queued server replies: the request's path and paramData fields,
 * what a staff login saves, and the refusals for empty fields, parent accounts, wrong passwords
 * and an unreachable server. USER is a successful reply whose type_code each test fills in, 3 for
 * staff and 2 for a parent.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import edu.alsanex.zhouzhouqing.ui.LoginActivity;
import edu.alsanex.zhouzhouqing.ui.MainActivity;
import edu.alsanex.zhouzhouqing.ui.PdFindBackActivity;
import edu.alsanex.zhouzhouqing.ui.PwdResetActivity;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {
    private static final String USER = "{\"isSuccess\":\"1\",\"user\":{\"user_id\":\"7\",\"user_name\":\"王老师\","
            + "\"user_photo\":\"p.jpg\",\"user_sex\":\"女\",\"user_telephone\":\"138\",\"area_id\":\"3\","
            + "\"space_url\":\"http://s/7\"},\"data\":{\"user_name\":\"王老师\",\"type_code\":\"%s\"}}";

    /**
     * Opens a fresh login screen, types both fields and taps submit; the caller queues any reply
     * first.
     */
    private LoginActivity login(String name, String pwd) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_pwd, pwd);
        click(activity, R.id.submit);
        return activity;
    }

    @Test
    public void staffLoginSavesUserAndOpensMain() throws Exception {
        answer(String.format(USER, "3"));
        LoginActivity activity = login("wang", "123456");
        RecordedRequest request = request();
        // encodedPath leaves out the query string, which carries paramData.
        assertEquals("/ucenterv1/interface/mobileLoginApp.action", request.getRequestUrl().encodedPath());
        JSONObject sent = paramData(request);
        // The password goes out as a 32-character hex value, not as typed.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", sent.getString("userPwd"));
        assertEquals("wang", sent.getString("userName"));
        // The device identifier is the one saved under "devkey", so the request and the
        // preferences must agree.
        assertEquals(PreferencesUtils.getString(app, "devkey"), sent.getString("deviceIdentifier"));
        // Forty hex characters is the length of a SHA-1 digest.
        assertTrue(sent.getString("securitySign").matches("[0-9a-f]{40}"));
        // The three fields are joined into one string so a single assert checks all of them:
        // deviceType 2, loginType 0, clientType 1.
        assertEquals("2/0/1", sent.getString("deviceType") + "/" + sent.getString("loginType") + "/" + sent.getString("clientType"));
        idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), next(activity));
        // Each saved key is paired by position with the reply field it holds: id from user_id,
        // type from type_code, header from user_photo, and so on.
        String[] saved = {"id", "type", "header", "name", "sex", "phone", "areaId", "spaceUrl"};
        String[] values = {"7", "3", "p.jpg", "王老师", "女", "138", "3", "http://s/7"};
        for (int i = 0; i < saved.length; i++) {
            assertEquals(values[i], PreferencesUtils.getString(app, saved[i]));
        }
    }

    @Test
    public void securitySignChangesWithTime() throws Exception {
        login("wang", "123456");
        String first = paramData(request()).getString("securitySign");
        // Sleeping 5 ms makes the time in the sign differ, so the two signs must differ even
        // though the name and password match.
        Thread.sleep(5);
        login("wang", "123456");
        assertFalse(first.equals(paramData(request()).getString("securitySign")));
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        login("", "123456");
        assertToast("请输入账号");
        // A password of one space is refused like an empty one.
        login("wang", " ");
        assertToast("请输入密码");
        // Neither refusal sent a request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void parentAccountIsRefusedAndNothingSaved() throws Exception {
        answer(String.format(USER, "2"));
        LoginActivity activity = login("li", "123456");
        assertToast(app.getString(R.string.parent));
        // For a parent account nothing is saved and the screen stays open.
        assertNull(PreferencesUtils.getString(app, "id"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAndUnreachableServerGiveTheirToasts() throws Exception {
        answer("{\"isSuccess\":\"0\",\"msg\":\"x\"}");
        LoginActivity activity = login("wang", "bad");
        assertToast("账号或密码错误，请重试");
        server.shutdown();
        click(activity, R.id.submit);
        // With the server down, the login error toast appears and still no user id is saved.
        assertToast("登录异常，请重试");
        assertNull(PreferencesUtils.getString(app, "id"));
    }

    @Test
    public void eyeBoxShowsAndHidesPassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText pwd = (EditText) activity.findViewById(R.id.et_pwd);
        CheckBox eye = (CheckBox) activity.findViewById(R.id.iv_pw_eye);
        assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
        eye.setChecked(true);
        // Checking the eye box swaps in the transformation that shows the password, and unchecking
        // it restores the masked one.
        assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
        eye.setChecked(false);
        assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());
    }

    @Test
    public void fillsSavedPhoneAndOpensResetAndContact() {
        save("phone", "13800000001");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // A saved "phone" prefills the account field.
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        click(activity, R.id.tv_pwd_foget);
        assertEquals(PwdResetActivity.class.getName(), next(activity));
        click(activity, R.id.tv_center);
        // The forgot-password link opens PwdResetActivity, and tv_center opens PdFindBackActivity.
        assertEquals(PdFindBackActivity.class.getName(), next(activity));
    }
}
