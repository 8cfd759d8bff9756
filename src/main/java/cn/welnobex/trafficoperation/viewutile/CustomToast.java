/*
 * Keeps one static Toast for all calls. Each call cancels any pending hide, changes the text or
 * creates the Toast, schedules a cancel after duration milliseconds and shows it.
 */
package cn.welnobex.trafficoperation.viewutile;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 短时间内频繁调用时复用同一个Toast，并刷新显示时间
 */
public class CustomToast {

    private static Toast mToast;
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class. That
     * thread must have a Looper, normally the main thread, or class initialisation fails.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, String text, int duration) {
        //Toast是有顺序的，前一个显示完了，下一个才会出现。
        //因此已有Toast时直接更新文字，show出最新的Toast
        mHandler.removeCallbacks(hideToastRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // Only the first call's context is used to build the Toast; later calls ignore their
            // context.
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        //设置Toast的显示时间
        mHandler.postDelayed(hideToastRunnable, duration);
        mToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }
}
