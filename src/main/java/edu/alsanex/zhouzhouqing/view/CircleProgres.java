/*
 * Builds a title-less dialog whose only content is a spinning ProgressBar on a transparent window.
 */
package edu.alsanex.zhouzhouqing.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The screens' progress indicator: a small dialog with a round indeterminate ProgressBar.
 */
public class CircleProgres extends Dialog {

    public CircleProgres(Context context) {
        super(context);
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
