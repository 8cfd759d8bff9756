package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 公共运输管理
 */
public class PublicTransportActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PublicTransportActivity.class));
    }
}
