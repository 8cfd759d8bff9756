// Stand-in for Android-PickerView (not served by any registry): told the date chosen when the picker's
// confirm button is pressed; v is that button.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
