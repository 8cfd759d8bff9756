package cn.welnobex.trafficoperation.adapter;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.welnobex.trafficoperation.myview.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /** A MyListView in a scrolling page shows every row, each with the texts convert set. */
    @Test
    public void myListViewShowsAllRowsFilledByConvert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l");
        MyListView listView = new MyListView(activity);
        listView.setAdapter(new CommonAdapter<String>(activity, names, android.R.layout.simple_list_item_2) {
            @Override
            public void convert(CommonViewHolder holder, String item) {
                holder.setText(android.R.id.text1, holder.getPosition() + 1 + "");
                holder.setText(android.R.id.text2, item);
            }
        });
        ScrollView page = new ScrollView(activity);
        page.addView(listView);
        activity.setContentView(page);
        page.measure(0, 0);
        page.layout(0, 0, 480, 200);

        assertEquals(names.size(), listView.getChildCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(i + 1 + "", ((TextView) listView.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
            assertEquals(names.get(i), ((TextView) listView.getChildAt(i).findViewById(android.R.id.text2)).getText().toString());
        }
    }
}
