/*
 * Shows the feedback-sent confirmation screen. It sets the layout, makes the title bar's left
 * arrow visible and wires it to finish, and puts the feedback-done text in the title.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.R;

/**
 * Confirmation shown after a feedback is sent; the back arrow closes it.
 */
public class FeedBackSuccessfulActivity extends BaseActivity {

    private ImageView mIvLeft;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_successful);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        // The arrow is set visible here, so it shows whatever visibility the layout gives it.
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.feedback_ok);
    }
}
