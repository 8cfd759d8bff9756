package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 智慧交通服务
 */
public class IntelligentTransportationActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, IntelligentTransportationActivity.class));
    }
}
