/*
 * Presents the login form and prefills the account with the phone number saved by the previous
 * successful login. Submitting checks that account and password are non-empty, then sends one GET
 * request whose single "paramData" parameter carries a JSON object with the account, an MD5 of the
 * password, a timestamp, a device identifier and a sign computed by SHAUtil from those same
 * values. On a success reply the user's profile fields are written to preferences, MainActivity
 * opens and this screen closes, except for type_code "1" or "2", which only show a message. The
 * two text links open the password reset screen and the service contact screen.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.bean.User;
import edu.alsanex.zhouzhouqing.utils.DeviceUtil;
import edu.alsanex.zhouzhouqing.utils.Md5Util;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;
import edu.alsanex.zhouzhouqing.utils.SHAUtil;
import edu.alsanex.zhouzhouqing.view.ClearEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private ClearEditText mEtName;
    private ClearEditText mEtPwd;
    private Button mSubmit;
    private CheckBox mIvPwEye;
    private TextView mTvPwdFoget;
    private TextView mTvCenter;
    /**
     * Loaded from the "phone" preference; a successful login overwrites that preference with
     * user_telephone, so the next launch prefills the last logged-in number.
     */
    private String phone;
    private String url = "http://203.0.113.10:8380/ucenterv1/interface/mobileLoginApp.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

    }

    private void initView() {
        // Read without a default, so this is null on first launch and the check below leaves the
        // field empty.
        phone = PreferencesUtils.getString(mctx, "phone");
        mEtName = (ClearEditText) findViewById(R.id.et_name);
        if (phone != null) {
            mEtName.setText(phone);
        }
        mEtPwd = (ClearEditText) findViewById(R.id.et_pwd);
        // The password starts masked; the eye checkbox below switches between plain and masked
        // text without clearing what was typed.
        mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mIvPwEye = (CheckBox) findViewById(R.id.iv_pw_eye);
        mIvPwEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //睁开  正常可打开
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //闭眼隐藏密码
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mTvPwdFoget = (TextView) findViewById(R.id.tv_pwd_foget);
        mTvPwdFoget.setOnClickListener(this);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mTvCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.tv_pwd_foget:
                openActivity(PwdResetActivity.class);
                break;
            case R.id.tv_center:
                openActivity(PdFindBackActivity.class);
            default:
                break;
        }
    }

    private void submit() {
        // Both values are trimmed, so input of only spaces counts as empty and surrounding spaces
        // never reach the hash or the sign.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
        } else {
            String pwd = mEtPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                login(name, pwd);
            }
        }
    }

    private void login(String name, String pwd) {
        // The progress shown here is dismissed in both the success and the error callback.
        showPb();
        // One millisecond value feeds both the sign and the "time" field, so the two always agree.
        long time = System.currentTimeMillis();
        // Runs before getDeviceIdentifier, so the identifier used in the sign and in the request
        // is read after this call.
        DeviceUtil.cleanDevId(mctx);
        String deviceIdentifier = getDeviceIdentifier();
        // The sign takes the plain password, while the request body below carries only its MD5.
        String security_sign = SHAUtil.generateCode(name, pwd, deviceIdentifier, time);
        JSONObject obj = new JSONObject();
        obj.put("deviceType", "2");
        obj.put("deviceIdentifier", deviceIdentifier);//设备标识
        obj.put("userName", name);//电话号码
        obj.put("time", time);//时间戳
        obj.put("loginType", "0");//登陆模式
        obj.put("securitySign", security_sign);
        obj.put("userPwd", Md5Util.getMD5(pwd));
        obj.put("clientType", "1");
        // tag(this) groups the request under this activity so it can be cancelled by that tag.
        OkGo.get(url)
                .tag(this)
                .params("paramData", obj.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissPb();
                        // The whole reply maps onto User; isSuccess "1" marks an accepted login
                        // and data.type_code gives the account type.
                        User user = JSON.parseObject(response.body(), User.class);
                        if (user.isSuccess.equals("1")) {
                            // Accounts with type_code "1" or "2" get the R.string.parent message
                            // and nothing is saved, so the user stays on this screen.
                            if ("2".equals(user.data.type_code) || "1".equals(user.data.type_code)) {
                                Toast.makeText(mctx, R.string.parent, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // Other screens read these keys back: PwdChangeActivity sends
                                // "id", PdFindBackActivity sends "areaId", and initView here
                                // prefills from "phone".
                                PreferencesUtils.putString(mctx, "id", user.user.user_id); //保存id
                                PreferencesUtils.putString(mctx, "type", user.data.type_code);  //保存userType
                                PreferencesUtils.putString(mctx, "header", user.user.user_photo);    //保存用户头像
                                PreferencesUtils.putString(mctx, "name", user.user.user_name);  //保存用户名
                                PreferencesUtils.putString(mctx, "sex", user.user.user_sex);  //保存性别
                                PreferencesUtils.putString(mctx, "phone", user.user.user_telephone); //保存手机号
                                PreferencesUtils.putString(mctx, "areaId", user.user.area_id);   //保存园ID
                                PreferencesUtils.putString(mctx, "spaceUrl", user.user.space_url);   //保存空间地址
                                openActivity(MainActivity.class);
                                // Finishing removes the login screen from the back stack, so back
                                // from MainActivity doesn't return here.
                                finish();
                            }
                        } else {
                            // Any isSuccess other than "1" is reported as a wrong account or
                            // password.
                            showToast("账号或密码错误，请重试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissPb();
                        showToast("登录异常，请重试");
                    }
                });


    }


    /**
     * Returns DeviceUtil.getId for this activity's context; login calls it just after
     * DeviceUtil.cleanDevId.
     */
    public String getDeviceIdentifier() {
        return DeviceUtil.getId(mctx);
    }

}
