package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 运营车辆监测
 */
public class OperationVehicleActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OperationVehicleActivity.class));
    }
}
