package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 道路交通运行监测
 */
public class RoadTrafficActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, RoadTrafficActivity.class));
    }
}
