/*
 * Base activity that the other screens extend for shared helpers. onCreate stores the activity as
 * mctx and records the display size in static fields, so the last created activity's metrics are
 * what every class reads. The navigation helpers start activities and always apply the same enter
 * and exit animations. The dialog and progress helpers create their views lazily and reuse them
 * per activity.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.ResourceUtils;
import edu.alsanex.zhouzhouqing.utils.ToastUtils;
import edu.alsanex.zhouzhouqing.view.CircleProgres;

public class BaseActivity extends AppCompatActivity {
    public Context mctx;
    public static int screenHeigh;
    public static int screenWidth;


    public AlertDialog alertDialog;
    public CircleProgres progres;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mctx must be set before any helper runs, since toasts, dialogs and the progress view all
        // build on it.
        mctx = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
    }

    public void showToast(String msg) {
        ToastUtils.show(mctx, msg);
    }

    public void showToast(int msg) {
        ToastUtils.show(mctx, ResourceUtils.getString(mctx, msg));
    }


    /**
     * Passing null makes the two-argument overload skip putExtras.
     */
    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // Called right after startActivity so that the custom animation replaces the default
        // transition.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Builds an explicit intent with no extras before starting it for a result.
     */
    public void startActivityForResult(Class<?> pClass, int request) {
        Intent intent = new Intent(this, pClass);
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public void startActForResult(Intent intent, int request) {
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * The dialog is built only on the first call and reused afterwards; each call sets its own
     * message and listener.
     */
    public void showdialog(String message, DialogInterface.OnClickListener oklistener) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mctx).setTitle(R.string.dialog_title_hint)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancle, null)
                    .setPositiveButton(R.string.ok, oklistener)
                    .create();
        } else {
            alertDialog.setMessage(message);
            // Replacing the positive button on reuse keeps an earlier listener from firing for a
            // new message; the title and cancel button stay as first built.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), oklistener);
        }
        alertDialog.show();
    }


    /**
     * Unlike showdialog, builds a new dialog on every call and keeps no reference to it.
     */
    public void showListdialog(String title, String[] item, DialogInterface.OnClickListener oklistener) {
        new AlertDialog.Builder(mctx)
                .setTitle(title)
                .setItems(item, oklistener).create().show();
    }

    /**
     * 显示进度条
     */
    public void showPb() {
        // One progress view per activity, created on first use and shown again on later calls.
        if (progres == null) {
            progres = new CircleProgres(mctx);
        }
        progres.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissPb() {
        // Does nothing if showPb was never called or the view is already hidden.
        if (progres != null) {
            if (progres.isShowing()) {
                progres.dismiss();
            }
        }
    }

}
