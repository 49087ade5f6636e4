/*
 * Shows the service phone number and QQ account for the user's area and lets the user dial or chat
 * with them. The area id saved at login is sent in one GET request; a reply with status "1" fills
 * both the fields and the text views from its "data" object. Tapping either icon opens a
 * confirmation dialog, then starts the dialer or a QQ chat intent. Both actions return early while
 * their value is still null, that is before the request has succeeded or when the reply left it
 * out.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

public class PdFindBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mback;
    private ImageView mIvPhone;
    private ImageView mIvQq;
    private String areaId;
    private String url = "http://203.0.113.10:8380/assistant/api/getServerByAreaId.action";
    private TextView mTvPhone;
    private TextView mTvQq;
    private String phone;
    private String qq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pd_find_back);
        // Defaults to "", so without a saved login the request still goes out, with an empty
        // areaId.
        areaId = PreferencesUtils.getString(mctx, "areaId","");
        // initView must come first: the request callback writes to mTvPhone and mTvQq, which
        // initView looks up.
        initView();
        initdata();

    }

    private void initdata() {
        showPb();
        OkGo.<String>get(url)
                .tag(this)
                .params("areaId", areaId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissPb();
                        // Only status "1" fills phone and qq; any other status leaves them null,
                        // so both icons stay inactive.
                        JSONObject object = JSON.parseObject(response.body());
                        if (object.getString("status").equals("1")) {
                            // Kept in fields as well as shown, because the dialogs later build the
                            // dial and chat URIs from these values.
                            phone = object.getJSONObject("data").getString("phone");
                            qq = object.getJSONObject("data").getString("qq");
                            mTvPhone.setText(phone);
                            mTvQq.setText(qq);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissPb();
                        // A failed request only shows a toast; nothing retries, and both icons
                        // stay inactive.
                        showToast("网络异常，请查看");
                    }
                });
    }

    private void initView() {
        mback = (ImageView) findViewById(R.id.back);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvQq = (ImageView) findViewById(R.id.iv_qq);
        mIvPhone.setOnClickListener(this);
        mIvQq.setOnClickListener(this);
        mback.setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_phone:
                callphone();
                break;
            case R.id.iv_qq:
                openQQ();
                break;
            default:
                break;
        }
    }

    /**
     * 打电话
     */
    private void callphone() {
        // Nothing to call before the number has loaded.
        if (phone == null) {
            return;
        }
        // The confirmation text is the call_phone string with the number appended.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getString(R.string.call_phone) + phone)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // startActivity throws when no app handles the intent; the catch turns
                        // that into a toast instead of a crash.
                        try {
                            Intent intent = new Intent();
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);

                        } catch (Exception e) {
                            showToast("电话拨打异常，请检查");
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create()
                .show();

    }

    /**
     * 打开qq
     */
    private void openQQ() {
        // Nothing to open before the account has loaded.
        if (qq == null) {
            return;
        }
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(R.string.open_qq)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            showToast("请检查qq是否安装");
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create()
                .show();

    }
}
