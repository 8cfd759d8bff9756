// Stand-in for Android-PickerView (not served by any registry): told the date each time a field of the
// picker changes.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
