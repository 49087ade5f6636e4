/*
 * Lays out the signed-in home screen and routes its four buttons through one click handler. The
 * buttons open the guide, the user's web page, feedback and password change. The web page address
 * comes from preferences saved earlier, not from this screen.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

/**
 * The screen after login: one entry each for the guide page, the user's web page, feedback and
 * password change.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.app_name);
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.bt_guide).setOnClickListener(this);
        findViewById(R.id.bt_space).setOnClickListener(this);
        findViewById(R.id.bt_feedback).setOnClickListener(this);
        findViewById(R.id.bt_pwd_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_guide:
                openActivity(FunctionActivity.class);
                break;
            case R.id.bt_space:
                Intent intent = new Intent(this, WebviewActivity.class);
                // The saved "spaceUrl" is passed under the key "url". When none was saved,
                // PreferencesUtils gives null, and that null is what gets passed.
                intent.putExtra("url", PreferencesUtils.getString(mctx, "spaceUrl"));
                openActivity(intent);
                break;
            case R.id.bt_feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.bt_pwd_change:
                openActivity(PwdChangeActivity.class);
                break;
            default:
                break;
        }
    }
}
