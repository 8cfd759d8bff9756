/*
 * Checks each of the operating-vehicle area's four tabs against its own endpoint's answer. Every
 * test opens the area from a new dashboard's fourth section. Through page, it checks a tab and
 * waits until that tab's first text is filled. It then compares totals, a grouped bar chart and,
 * on the last two tabs, a ranked company list. All four answers share one two-month bar series, so
 * every chart must read the same.
 */
package cn.welnobex.trafficoperation.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static cn.welnobex.trafficoperation.activity.Areas.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperationVehicleActivityTest {
    /**
     * Two months, each with a drop count and an over-speed count, which the charts turn into one
     * group of two bars per month.
     */
    private static final String BARS = "[{'title':'一月','dropsNum':5,'overSpeedNum':7},{'title':'二月','dropsNum':6,'overSpeedNum':8}]";
    /**
     * Filled with one letter four times, so b gives b1 to b4 and each shown total tells which key
     * it came from.
     */
    private static final String TOTALS = "'dropsNumAll':'%s1','dropsNumSequential':'%s2','overSpeedNumAll':'%s3','overSpeedNumSequential':'%s4'";
    /**
     * %% comes out of String.format as a single %, giving proportions such as 13%.
     */
    private static final String ROWS = "[{'companyName':'%s甲','carNum':'11','times':'12','proportion':'13%%'},"
            + "{'companyName':'%s乙','carNum':'21','times':'22','proportion':'23%%'}]";
    /**
     * Tabs three and four also get two company rows each, named with 危 and 泥, so a list showing
     * the other tab's rows would fail.
     */
    private static final String[][] DATA = {
            {"operationvehicleone", "{'companyName':'鹏程','illegalTimes':'326','operationVehicleOneLists':" + BARS + "}"},
            {"operationvehicletwo", "{" + String.format(TOTALS, "b", "b", "b", "b") + ",'operationVehicleTwoLists':" + BARS + "}"},
            {"operationvehiclethree", "{" + String.format(TOTALS, "c", "c", "c", "c") + ",'operationVehicleThreeLists':" + BARS
                    + ",'operationVehicleThreeListViews':" + String.format(ROWS, "危", "危") + "}"},
            {"operationvehiclefour", "{" + String.format(TOTALS, "d", "d", "d", "d") + ",'operationVehicleFourLists':" + BARS
                    + ",'operationVehicleFourListViews':" + String.format(ROWS, "泥", "泥") + "}"}};

    @Rule
    public Areas.DataServer server = new Areas.DataServer(DATA);

    /** Opens the area as the dashboard's 运营车辆 does. */
    private static OperationVehicleActivity open() {
        return Areas.open(OperationVehicleActivity.class, R.id.layout_goto4);
    }

    /** Checks the tab at index and runs the main thread until its page shows the server's answer; returns the page. */
    private static View page(OperationVehicleActivity activity, int index, int firstText) throws InterruptedException {
        Areas.tab(activity, index).performClick();
        // Runs the click's page change so that the page for index exists with its view before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The test reads the view of the fragment the adapter returns for index and expects the
        // reply's texts there.
        View page = activity.commonFragmentPagerAdapter.getItem(index).getView();
        // The first text being filled is taken as the reply having been bound; another second of
        // looper time then lets delayed posts run.
        Areas.await(() -> !text(page, firstText).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Also proves the click moved the pager to that tab.
        assertEquals(index, activity.viewpagerArea.getCurrentItem());
        return page;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Each group's label at its middle, and each bar as group:value, the 掉线 bar left of the 超速 bar inside its group. */
    private static String bars(View page, int id) {
        BarChart chart = page.findViewById(id);
        StringBuilder s = new StringBuilder();
        // Only two groups are read, matching the two months in BARS.
        for (int i = 0; i < 2; i++) {
            // Labels are read at i + 0.5, the middle of group i, where the axis names that group's
            // month.
            s.append(chart.getXAxis().getFormattedLabel(i + 0.5f));
            for (BarDataSet set : chart.getData().getDataSets()) {
                BarEntry e = set.getEntryForIndex(i);
                // X is cast to int, so any bar inside group i reads as i. For example, 掉线0:5 is
                // the drop bar of 一月 with value 5.
                s.append(' ').append(set.getLabel()).append((int) e.getX()).append(':').append((int) e.getY());
            }
            s.append(i == 0 ? ", " : "");
        }
        BarDataSet drops = chart.getData().getDataSetByIndex(0), overSpeed = chart.getData().getDataSetByIndex(1);
        // Within the second group the drop bar must sit left of the over-speed bar.
        assertTrue(drops.getEntryForIndex(1).getX() < overSpeed.getEntryForIndex(1).getX());
        // The over-speed series must take its colour from barChart_gps2.
        assertEquals(page.getResources().getColor(R.color.barChart_gps2), overSpeed.getColor());
        return s.toString();
    }

    /** The ranked company rows the list shows. */
    private static String rows(View page, int id) {
        ListView list = page.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row gives rank, company, cars, times and proportion and ends with "; ", so the
            // first dangerous-goods row reads "1 危甲 11 12 13%; ".
            s.append(texts(list.getChildAt(i), R.id.tv_index, R.id.tv_companyName, R.id.tv_carNum, R.id.tv_times, R.id.tv_proportion)).append("; ");
        }
        return s.toString();
    }

    /**
     * Every tab's chart must read this, since all four answers carry the same BARS.
     */
    private static final String GROUPED = "一月 掉线0:5 超速0:7, 二月 掉线1:6 超速1:8";

    @Test
    public void taxiTabShowsTheCompanyAndItsGroupedBars() throws Exception {
        // The taxi page waits on its company name; it shows the company and its illegal-times
        // figure instead of totals.
        View page = page(open(), 0, R.id.tv_companyName);
        assertEquals("鹏程 326", texts(page, R.id.tv_companyName, R.id.tv_illegalTimes));
        assertEquals(GROUPED, bars(page, R.id.barChart_gps));
    }

    @Test
    public void coachTabShowsTheTotalsWithTheirSequentialAndTheGroupedBars() throws Exception {
        View page = page(open(), 1, R.id.tv_dropsNumAll);
        assertEquals("b1 b2 b3 b4", texts(page, R.id.tv_dropsNumAll, R.id.tv_dropsNumSequential, R.id.tv_overSpeedNumAll, R.id.tv_overSpeedNumSequential));
        assertEquals(GROUPED, bars(page, R.id.barChart_ov2));
    }

    @Test
    public void dangerousGoodsTabShowsTotalsBarsAndTheRankedCompanies() throws Exception {
        // The dangerous-goods page's ids end in 3 and the muck-truck page's in 4, so each wait and
        // read is aimed at its own page.
        View page = page(open(), 2, R.id.tv_dropsNumAll3);
        assertEquals("c1 c2 c3 c4", texts(page, R.id.tv_dropsNumAll3, R.id.tv_dropsNumSequential3, R.id.tv_overSpeedNumAll3, R.id.tv_overSpeedNumSequential3));
        assertEquals(GROUPED, bars(page, R.id.barChart_ov3));
        assertEquals("1 危甲 11 12 13%; 2 危乙 21 22 23%; ", rows(page, R.id.lv_ov_three));
    }

    @Test
    public void muckTruckTabShowsTotalsBarsAndTheRankedCompanies() throws Exception {
        View page = page(open(), 3, R.id.tv_dropsNumAll4);
        assertEquals("d1 d2 d3", texts(page, R.id.tv_dropsNumAll4, R.id.tv_dropsNumSequential4, R.id.tv_overSpeedNumAll4));
        assertEquals(GROUPED, bars(page, R.id.barChart_ov4));
        assertEquals("1 泥甲 11 12 13%; 2 泥乙 21 22 23%; ", rows(page, R.id.lv_ov_four));
    }
}
