/*
 * Opens the passenger and cargo screen from the dashboard's layout_goto5 entry and checks each of
 * its four tabs against a JSON reply that the rule serves for that tab. data(t) builds a reply in
 * which every figure starts with t, so a value shown on the wrong tab fails its match. page(i)
 * waits until the passenger total has left its "--" placeholder before anything on the page is
 * read. The single test clicks each tab in turn and compares the six totals. It then flips the
 * tab's toggle to the second button and back, comparing the chart title and points each time.
 */
package cn.welnobex.trafficoperation.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welnobex.trafficoperation.R;

import static cn.welnobex.trafficoperation.activity.Areas.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PassengerCargoTransportationActivityTest {
    /**
     * Indexed by tab number minus one, so data(t) pairs ENDPOINTS[t - 1] with the reply for tab t.
     */
    private static final String[] ENDPOINTS = {"passengercargoone", "passengercargotwo", "passengercargothree", "passengercargofour"};
    /** Per tab: its toggle, the toggle's two buttons, the chart title and the chart. */
    private static final int[][] VIEWS = {
            {R.id.rg_pc_1, R.id.rb_pc_1, R.id.rb_pc_2, R.id.tv_pc_title1, R.id.barChart_transport},
            {R.id.rg_pc_2, R.id.rb_pc2_1, R.id.rb_pc2_2, R.id.tv_pc_title2, R.id.barChart_pc_2},
            {R.id.rg_pc_3, R.id.rb_pc3_1, R.id.rb_pc3_2, R.id.tv_pc_title3, R.id.lineChart_pc3},
            {R.id.rg_pc_4, R.id.rb_pc4_1, R.id.rb_pc4_2, R.id.tv_pc_title4, R.id.lineChart_pc4}};
    /**
     * Expected chart titles per tab: index 0 goes with the toggle's first button and index 1 with
     * its second.
     */
    private static final String[][] TITLES = {{"客运量(万人次)", "货运量(万吨)"}, {"客运量(万人次)", "货运量(万吨)"},
            {"货物吞吐量(万吨)", "集装箱吞吐量(万吨)"}, {"旅客吞吐量(万人次)", "货邮吞吐量(万吨)"}};

    @Rule
    public Areas.DataServer server = new Areas.DataServer(data(1), data(2), data(3), data(4));
    private PassengerCargoTransportationActivity activity;

    /** Tab t's endpoint and data: totals t1.5, +t.1%, -t.2% (客运) and t2.5, +t.3%, -t.4% (货运), two months of each. */
    private static String[] data(int t) {
        // Only the placeholder uses a capital T; no JSON key contains one, so keys stay intact.
        // For t = 2, 'T1.5' becomes '21.5' and number T3 becomes 23, which the chart later reports
        // as 23.0.
        return new String[]{ENDPOINTS[t - 1], ("{'keyunNum':'T1.5','keyunhuanbi':'+T.1%','keyuntongbi':'-T.2%','huoyunNum':'T2.5','huoyunhuanbi':'+T.3%',"
                + "'huoyuntongbi':'-T.4%','keyunDataList':[{'title':'T月a','number':T1},{'title':'T月b','number':T2}],"
                + "'huoyunDataList':[{'title':'T月c','number':T3},{'title':'T月d','number':T4}]}").replace("T", "" + t)};
    }

    @Before
    public void openFromTheDashboard() {
        activity = Areas.open(PassengerCargoTransportationActivity.class, R.id.layout_goto5);
    }

    /** Page i's view, once its data has come. */
    private View page(int i) throws InterruptedException {
        View page = activity.commonFragmentPagerAdapter.getItem(i).getView();
        TextView num = page.findViewById(R.id.tv_keyunNum);
        // The passenger total reads "--" until the reply has been applied, so waiting on it keeps
        // the assertions off an unfilled layout.
        Areas.await(() -> !"--".contentEquals(num.getText()));
        return page;
    }

    /** The chart's points, each as its x axis label and its value. */
    private static String points(BarLineChartBase<?> chart) {
        StringBuilder s = new StringBuilder();
        // Only the first data set is read, because each toggle state is expected to show a single
        // series.
        DataSet<? extends Entry> set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Labels go through the x axis formatter, so the test sees the month titles the chart
            // draws. For example, tab 1's first point reads "1月a=11.0".
            s.append(chart.getXAxis().getFormattedLabel(e.getX())).append('=').append(e.getY()).append(' ');
        }
        // Drops the space left after the last point.
        return s.toString().trim();
    }

    @Test
    public void eachTabShowsItsTotalsAndTheChartOfItsToggle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            int t = i + 1;
            Areas.tab(activity, i).performClick();
            View page = page(i);
            assertEquals(t + "1.5 +" + t + ".1% -" + t + ".2% " + t + "2.5 +" + t + ".3% -" + t + ".4%", texts(page,
                    R.id.tv_keyunNum, R.id.tv_keyunhuanbi, R.id.tv_keyuntongbi, R.id.tv_huoyunNum, R.id.tv_huoyunhuanbi, R.id.tv_huoyuntongbi));
            BarLineChartBase<?> chart = page.findViewById(VIEWS[i][4]);
            RadioGroup toggle = page.findViewById(VIEWS[i][0]);
            // For t = 1 this is the first title followed by "1月a=11.0 1月b=12.0"; the integer
            // numbers in the JSON come back as floats.
            String keyun = TITLES[i][0] + " " + t + "月a=" + t + "1.0 " + t + "月b=" + t + "2.0";
            String huoyun = TITLES[i][1] + " " + t + "月c=" + t + "3.0 " + t + "月d=" + t + "4.0";
            assertEquals(keyun, texts(page, VIEWS[i][3]) + " " + points(chart));
            // The second button must swap both the title and the series to the cargo list.
            // Clicking the first button again must restore the passenger view exactly.
            toggle.findViewById(VIEWS[i][2]).performClick();
            assertEquals(huoyun, texts(page, VIEWS[i][3]) + " " + points(chart));
            toggle.findViewById(VIEWS[i][1]).performClick();
            assertEquals(keyun, texts(page, VIEWS[i][3]) + " " + points(chart));
        }
    }
}
