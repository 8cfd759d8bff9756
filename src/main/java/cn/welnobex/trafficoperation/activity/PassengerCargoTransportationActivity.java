package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 客货运输运行管理
 */
public class PassengerCargoTransportationActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PassengerCargoTransportationActivity.class));
    }
}
