/*
 * Changes the password of the logged-in user. The user id saved at login is read when the view is
 * set up. Submit checks old, new and confirm in that order for emptiness and then requires new and
 * confirm to match. A GET request then sends the id and MD5 hashes of the old and new passwords
 * inside one "paramData" JSON parameter. On isSuccess "1" the screen confirms and closes;
 * otherwise it shows the server's "msg".
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.Md5Util;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

public class PwdChangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtCheckPwd;
    private Button mBtSure;
    private ImageView mIvLeft;
    private TextView mTitle;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_change);
        initView();

    }

    private void initView() {
        // Defaults to "" when no login was saved, and that empty id is what gets sent.
        userid = PreferencesUtils.getString(mctx, "id", "");
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.pwd_change);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtCheckPwd = (EditText) findViewById(R.id.et_check_pwd);
        mEtCheckPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mBtSure.setOnClickListener(this);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        // The left title icon is made visible and wired to finish(), so it acts as the back
        // control.
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                submit();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Trimmed as on the login screen, so the old password is compared in the same form it was
        // typed at login.
        String oldpwd = mEtOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldpwd)) {
            showToast(R.string.old_pwd_input);
        } else {
            String newpwd = mEtNewPwd.getText().toString().trim();
            if (TextUtils.isEmpty(newpwd)) {
                showToast(R.string.new_pwd_input);
            } else {
                String checkpwd = mEtCheckPwd.getText().toString().trim();
                if (TextUtils.isEmpty(checkpwd)) {
                    showToast(R.string.check_pwd_input);
                } else {
                    // The comparison runs after trimming, so "abc " and "abc" count as a match.
                    if (newpwd.equals(checkpwd)) {
                        changePdw(oldpwd, newpwd);
                    } else {
                        showToast(getString(R.string.pwd_check_err));
                    }
                }
            }
        }

    }

    private void changePdw(String oldpwd, String newpwd) {
        showPb();
        JSONObject obj = new JSONObject();
        obj.put("userId", userid);
        // Both passwords are hashed with the same Md5Util the login request uses.
        obj.put("newUserPwd", Md5Util.getMD5(newpwd));
        obj.put("userPwd", Md5Util.getMD5(oldpwd));
        OkGo.get("http://203.0.113.10:8380/ucenterv1/interface/updatePwd.action")
                .tag(this)
                .params("paramData", obj.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissPb();
                        JSONObject object = JSON.parseObject(response.body());
                        // isSuccess arrives as a string and only "1" counts as success.
                        if (object.getString("isSuccess").equals("1")) {
                            showToast("密码修改成功");
                            finish();
                        } else {
                            // The server's "msg" text is shown exactly as received.
                            showToast(object.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissPb();
                        showToast("修改异常，请重试");
                    }
                });
    }
}
