/*
 * Shows a static error screen, opened when a web page fails to load. It sets a fixed title and
 * makes the back icon visible, and that icon's only action is to finish the activity; there is no
 * other content or state.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.R;

public class ErrorWebActivity extends BaseActivity {

    private ImageView mIvLeft;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_web);
        initView();
    }

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("出错了");
    }
}
