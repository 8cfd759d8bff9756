/*
 * Drives the intelligent-transport area end to end under Robolectric. A rule serves three JSON
 * answers, one per tab. Each test opens the area from a fresh dashboard's third section, switches
 * to its tab and runs the main thread until the first reply shows. It then compares the visible
 * counts, pie slices, figures and list rows with the answers. The JSON is built from templates, so
 * every expected string can be read straight off the names fed in, and the list reader rebuilds
 * each shown row from its four cells.
 */
package cn.welnobex.trafficoperation.activity;

import android.os.Looper;
import android.widget.TextView;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.MyListView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntelligentTransportationActivityTest {
    /**
     * Each row repeats one name four times: for 甲 it gives name 甲 and data1 to data3 as 甲1, 甲2 and
     * 甲3, which is why a shown row reads "甲 甲1 甲2 甲3".
     */
    private static final String ROW = "{'name':'%s','data1':'%s1','data2':'%s2','data3':'%s3'}";
    /**
     * One answer per endpoint; the lists carry 3 and 1 records on tab two and 2, 1 and 4 on tab
     * three, so each list's row count is checked as well as its contents.
     */
    private static final String[][] DATA = {
            {"intelligentone", "{'allCaseNum':'901','avgCaseNum':'30','comparedCaseNum':'+2%','sequentialNum':'-1%','intelligentTypeDataList':["
                    + "{'name':'违停','proportion':40.0},{'name':'超速','proportion':30.0},{'name':'闯灯','proportion':20.0},"
                    + "{'name':'其他','proportion':10.0}]}"},
            {"intelligenttwo", "{'intelligentTwoListData1':[" + rows("甲", "乙", "丙") + "],'intelligentTwoListData2':[" + rows("丁") + "]}"},
            {"intelligentthree", "{'data1':'d1','data2':'d2','data3':'d3','data4':'d4','data5':'d5','data6':'d6','data7':'d7','data8':'d8','data9':'d9',"
                    + "'intelligentThreeListData1':[" + rows("子", "丑") + "],'intelligentThreeListData2':[" + rows("寅") + "],"
                    + "'intelligentThreeListData3':[" + rows("卯", "辰", "巳", "午") + "]}"}};

    @Rule
    public Areas.DataServer server = new Areas.DataServer(DATA);

    /**
     * Builds the inside of a JSON array, one ROW per name joined by commas; with no names it
     * yields an empty string, so the array would be empty.
     */
    private static String rows(String... names) {
        List<String> rows = new ArrayList<>();
        for (String name : names) {
            rows.add(String.format(ROW, name, name, name, name));
        }
        return String.join(",", rows);
    }

    /** Opens the area as the dashboard's 智慧交通 does. */
    private static IntelligentTransportationActivity open() {
        return Areas.open(IntelligentTransportationActivity.class, R.id.layout_goto3);
    }

    /** Runs the main thread until the view shows the server's answer. */
    private static void await(TextView view) throws InterruptedException {
        // Non-empty text is taken as the reply having been bound to the page.
        Areas.await(() -> view.getText().length() > 0);
        // A further second of looper time lets anything the page posted with a delay run before
        // the assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(IntelligentTransportationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows the list shows, each as its four texts. */
    private static List<String> rows(IntelligentTransportationActivity activity, int id) {
        // Walks the list's laid-out children, one per row, and reads the four cells in the same
        // order the expected strings list them.
        MyListView list = (MyListView) activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int cell : new int[]{R.id.tv_name, R.id.tv_data1, R.id.tv_data2, R.id.tv_data3}) {
                row.append(((TextView) list.getChildAt(i).findViewById(cell)).getText()).append(' ');
            }
            rows.add(row.toString().trim());
        }
        return rows;
    }

    @Test
    public void tabOneShowsTheCaseCountsAndTheCaseTypePie() throws Exception {
        IntelligentTransportationActivity activity = open();
        // Tab one is shown on opening, so no click is needed before waiting for its total.
        await((TextView) activity.findViewById(R.id.tv_allCaseNum));
        assertEquals("901 30 +2% -1%", text(activity, R.id.tv_allCaseNum) + " " + text(activity, R.id.tv_avgCaseNum) + " "
                + text(activity, R.id.tv_comparedCaseNum) + " " + text(activity, R.id.tv_sequentialNum));
        PieChart pie = (PieChart) activity.findViewById(R.id.pieChart_intelligent);
        assertEquals("[违停 40.0, 超速 30.0, 闯灯 20.0, 其他 10.0]", MainActivityTest.slices(pie));
        // Before any tap the centre shows the first slice, 违停 at 40.0, with the 占比(%) line between
        // value and name.
        assertEquals("40.0\n占比(%)\n违停", pie.getCenterText().toString());
        // Slice 2 is the third record: 40 and 30 come before it, so tapSlice aims at (70 + 20 / 2)
        // / 100 of the circle, which is 288 degrees past its start, and the centre switches to 闯灯
        // at 20.0.
        MainActivityTest.tapSlice(pie, 2);
        assertEquals("20.0\n占比(%)\n闯灯", pie.getCenterText().toString());
    }

    @Test
    public void tabTwoShowsARowPerRecord() throws Exception {
        IntelligentTransportationActivity activity = open();
        // Index 1 is the second tab, whose page fills both of its lists from one answer.
        Areas.tab(activity, 1).performClick();
        MyListView list = (MyListView) activity.findViewById(R.id.lv_it_two);
        // Waits on the second list's adapter being set, then both lists are read, the first
        // holding three rows and the second one.
        Areas.await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[甲 甲1 甲2 甲3, 乙 乙1 乙2 乙3, 丙 丙1 丙2 丙3]", rows(activity, R.id.lv_it_one).toString());
        assertEquals("[丁 丁1 丁2 丁3]", rows(activity, R.id.lv_it_two).toString());
    }

    @Test
    public void tabThreeShowsItsFiguresAndARowPerRecord() throws Exception {
        IntelligentTransportationActivity activity = open();
        // Index 2 picks the third tab, whose page has nine single figures and three lists.
        Areas.tab(activity, 2).performClick();
        // Runs the click's page change first, so the view looked up next belongs to the page now
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        await((TextView) activity.findViewById(R.id.tv_it_data1));
        StringBuilder figures = new StringBuilder();
        // The nine figures are joined without spaces, so each must equal its own d-value exactly
        // and in order.
        for (int id : new int[]{R.id.tv_it_data1, R.id.tv_it_data2, R.id.tv_it_data3, R.id.tv_it_data4, R.id.tv_it_data5,
                R.id.tv_it_data6, R.id.tv_it_data7, R.id.tv_it_data8, R.id.tv_it_data9}) {
            figures.append(text(activity, id));
        }
        assertEquals("d1d2d3d4d5d6d7d8d9", figures.toString());
        assertEquals("[子 子1 子2 子3, 丑 丑1 丑2 丑3]", rows(activity, R.id.lv_it_three).toString());
        assertEquals("[寅 寅1 寅2 寅3]", rows(activity, R.id.lv_it_four).toString());
        assertEquals("[卯 卯1 卯2 卯3, 辰 辰1 辰2 辰3, 巳 巳1 巳2 巳3, 午 午1 午2 午3]", rows(activity, R.id.lv_it_five).toString());
    }
}
