/*
 * Resets the password of a parent account identified by phone number and parent name, and is
 * opened from the login screen's forgot-password link. Submit checks that the phone is non-empty
 * first and the name second. One GET request then sends both inside a "paramData" JSON parameter.
 * On isSuccess "1" a toast announces the reset and the screen closes; otherwise the server's "msg"
 * is shown.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.view.ClearEditText;

public class PwdResetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private ClearEditText mEtPhone;
    private ClearEditText mEtName;
    private Button mBtReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset);
        initView();

    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mEtPhone = (ClearEditText) findViewById(R.id.et_phone);
        mEtName = (ClearEditText) findViewById(R.id.et_name);
        mBtReset = (Button) findViewById(R.id.bt_reset);
        mBtReset.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_reset:
                submit();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Only once the phone is filled in is the name read, so an empty phone is always reported
        // first.
        String phone = mEtPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this,"请输入家长手机号",Toast.LENGTH_SHORT).show();
        }else{
            String name = mEtName.getText().toString().trim();
            if(TextUtils.isEmpty(name)){
                Toast.makeText(this,"输入手机号对应的家长姓名",Toast.LENGTH_SHORT).show();
            }else{
              resetPwd(phone,name);
            }
        }
    }

    private void resetPwd(String phone, String name) {
        JSONObject obj = new JSONObject();
        // The phone number is sent as userAccount, matching the login screen, which uses the phone
        // number as the account name.
        obj.put("userAccount",phone);
        obj.put("userName",name);
        OkGo.get("http://203.0.113.10:8380/ucenterv1/interface/resetPwd.action")
                .tag(this)
                .params("paramData", obj.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissPb();
                        JSONObject object = JSON.parseObject(response.body());
                        // Only the string "1" counts as success; any other value shows the
                        // server's message and keeps the screen open.
                        if(object.getString("isSuccess").equals("1")){
                            showToast("密码重置成功，初始密码为123456");
                            finish();
                        }
                        else {
                            showToast(object.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissPb();
                        // A failed request only shows a toast; the form keeps its input so the
                        // user can retry.
                        showToast("重置异常，请重试");
                    }
                });
    }
}
