/*
 * Opens the road traffic area from the dashboard's layout_goto1 entry and feeds it replies read
 * from the files in stubs/data. tab() clicks a tab, idles the main looper, and returns the page
 * fragment after checking the pager position and the fragment's prtName argument. await then waits
 * until a chart holds data. check() presses toggle buttons, and results are compared as flat
 * strings: series() and first() for charts, row() for list rows and texts() for text views. The
 * last three tests cover a reply arriving after its page was taken away, a checked choice kept
 * when the activity is recreated, and a scroll callback after the page's view is gone.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.activity.Areas;
import cn.welnobex.trafficoperation.activity.RoadTrafficActivity;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static cn.welnobex.trafficoperation.activity.MainActivityTest.tapFarTabs;
import static cn.welnobex.trafficoperation.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The road traffic area as the dashboard opens it, fed by the stand-in server with the sample data
 * in stubs/data (roadtrafficone … roadtrafficfive).
 */
@RunWith(RobolectricTestRunner.class)
public class RoadTrafficAreaTest {
    @Rule
    public Areas.DataServer server = new Areas.DataServer(new File("stubs/data"));
    private RoadTrafficActivity activity;

    @Before
    public void openTheArea() {
        // Most tests work on the activity built here; two of them replace it.
        activity = Areas.open(RoadTrafficActivity.class, R.id.layout_goto1);
    }

    @Test
    public void roadNetworkShowsTheCityOrTheCentre() throws InterruptedException {
        RoadTrafficOneFragment one = tab(0, RoadTrafficOneFragment.class);
        await(one.lineChartRoadtraffic);
        // Chart data shows the reply has been applied; the gauges are then run to the end before
        // their values are read.
        gauges();
        assertEquals("全市工作日早晚高峰交通运行指数变化情况", texts(one.tvTitle1));
        assertEquals("早高峰: 1月=32.0 2月=33.0 3月=34.0 4月=35.0 5月=36.0 6月=37.0; 晚高峰: 1月=29.0 2月=29.5 3月=30.0 4月=30.5 5月=31.0 6月=31.5;",
                series(one.lineChartRoadtraffic));
        assertEquals("1.62 1.95 1.31 1.78 2.14 1.45 34.6km/h +2.1% 30.6km/h -1.3%", texts(one.tvAvgMorningNum, one.tvMaxMorningNum,
                one.tvMinMorningNum, one.tvAvgNightNum, one.tvMaxNightNum, one.tvMinNightNum, one.tvMorningAvgSpeed,
                one.tvMorningSpeedSequential, one.tvNightAvgSpeed, one.tvNightSpeedSequential));
        // the gauges run up to the rounded speeds
        assertEquals("35 31", one.dashboardView1.getVelocity() + " " + one.dashboardView2.getVelocity());
        assertEquals("56.5 52.2 38.3 36.8 33.7 31.4 27.8 26.5", texts(one.tvRoad1, one.tvRoad2, one.tvRoad3, one.tvRoad4,
                one.tvRoad5, one.tvRoad6, one.tvRoad7, one.tvRoad8));
        // The first road's bar is laid out at this pixel height for its value of 56.5.
        assertEquals(171, one.pbRoad1.getLayoutParams().height);

        // Switching to the centre relabels both titles and replaces every figure, so the gauges
        // must run again before they are read.
        check(one.rbTitleCenter);
        gauges();
        assertEquals("中心区工作日早晚高峰交通运行指数变化情况 中心区早晚高峰各类道路平均车速", texts(one.tvTitle1, one.tvTitle5));
        assertEquals("1.88 26.6km/h 48.5", texts(one.tvAvgMorningNum, one.tvMorningAvgSpeed, one.tvRoad1));
        assertEquals("27 23", one.dashboardView1.getVelocity() + " " + one.dashboardView2.getVelocity());
        assertEquals("早高峰: 1月=24.0", first(one.lineChartRoadtraffic));
        // Going back to the whole city restores the first reply's figures: 1.62 and a gauge of 35.
        check(one.rbTitleAll);
        gauges();
        assertEquals("1.62 35", texts(one.tvAvgMorningNum) + " " + one.dashboardView1.getVelocity());
    }

    @Test
    public void borderShowsSaturationFlowsAndRoads() throws InterruptedException {
        RoadTrafficTwoFragment two = tab(1, RoadTrafficTwoFragment.class);
        await(two.barChartRt);
        assertEquals("进关饱和度: 布吉关=0.55 梅林关=0.6 南头关=0.65 沙湾关=0.7 白石洲=0.75 福田口岸=0.8; "
                + "出关饱和度: 布吉关=0.48 梅林关=0.52 南头关=0.56 沙湾关=0.6 白石洲=0.64 福田口岸=0.68;", series(two.barChartRt));
        assertEquals("0.81 0.62 布吉关 梅林关 南头关 沙湾关 白石洲 12% 8% 5%", texts(two.tvSaturated11, two.tvSaturated12,
                two.tvSaturated21, two.tvSaturated22, two.tvSaturated23, two.tvSaturated24, two.tvSaturated25,
                two.tvSaturated31, two.tvSaturated32, two.tvSaturated33));
        int[] flow = {R.id.tv_flowName, R.id.tv_flowNum1, R.id.tv_flowNum2, R.id.tv_flowNum3};
        // row() starts with the adapter's row count, so "6:" means six rows, followed by the four
        // columns of row 0.
        assertEquals("6: 布吉关 4200 3900 1.05", row(two.lvRtTwo, 0, flow));
        // rbRt2 changes the saturation titles and chart but leaves the flow list on the same first
        // row.
        check(two.rbRt2);
        assertEquals("工作日晚高峰进出关饱和度趋势 0.91 22%", texts(two.tvTitle1Rt, two.tvSaturated11, two.tvSaturated31));
        assertEquals("进关饱和度: 布吉关=0.65", first(two.barChartRt));
        assertEquals("6: 布吉关 4200 3900 1.05", row(two.lvRtTwo, 0, flow));
        // rbRt4 switches the flow list to other figures for the same first gate.
        check(two.rbRt4);
        assertEquals("晚高峰进出关流量及方向不均匀系数统计", texts(two.tvTitle2Rt));
        assertEquals("6: 布吉关 4700 4400 1.05", row(two.lvRtTwo, 0, flow));

        check(two.rbTitle2);
        // rbTitle2 hides the first layout and shows the second; rbTitle1 reverses this at the end
        // of the test.
        assertEquals(View.GONE + " " + View.VISIBLE, two.layoutTitle1.getVisibility() + " " + two.layoutTitle2.getVisibility());
        int[] section = {R.id.tv_name, R.id.tv_direction1, R.id.tv_direction2, R.id.tv_lane1, R.id.tv_lane2, R.id.tv_flow1,
                R.id.tv_flow2, R.id.tv_saturation1, R.id.tv_saturation2, R.id.tv_coefficient};
        assertEquals("梅观高速北行 5200 08:00-09:00 梅观高速南行 17:30-18:30 9500 11% 22%", texts(two.tvRoadName1, two.tvFlowData1,
                two.tvTime1, two.tvRoadName2, two.tvTime3, two.tvFlowData6, two.tvAccount1, two.tvAccount12));
        // The section list has three rows; its first row carries ten columns.
        assertEquals("3: 梅观高速断面1 北行 南行 3 3 2200 1990 0.71 0.61 1.11", row(two.lvRtTwo2, 0, section));
        check(two.rbTitle6);
        assertEquals("南坪快速北行 5500 14%", texts(two.tvRoadName1, two.tvFlowData1, two.tvAccount1));
        assertEquals("3: 南坪快速断面1 北行 南行 3 3 2500 2290 0.71 0.61 1.11", row(two.lvRtTwo2, 0, section));
        check(two.rbTitle7);
        assertEquals("龙华大道北行", texts(two.tvRoadName1));
        check(two.rbTitle1);
        assertEquals(View.VISIBLE + " " + View.GONE, two.layoutTitle1.getVisibility() + " " + two.layoutTitle2.getVisibility());
    }

    @Test
    public void arterialRoadsShowTwoMonthsSpeeds() throws InterruptedException {
        RoadTrafficThreeFragment three = tab(2, RoadTrafficThreeFragment.class);
        await(three.barChartRt31);
        assertEquals("4月: 北环大道=30.0 滨河大道=31.5 深南大道=33.0 红荔路=34.5; 5月: 北环大道=30.8 滨河大道=32.3 深南大道=33.8 红荔路=35.3;",
                series(three.barChartRt31));
        assertEquals("4月: 北环大道=27.0", first(three.barChartRt32));
        check(three.rbRt32);
        assertEquals("4月: 新洲路=22.0 彩田路=23.5 皇岗路=25.0 华富路=26.5; 5月: 新洲路=22.8 彩田路=24.3 皇岗路=25.8 华富路=27.3;",
                series(three.barChartRt31));
        assertEquals("4月: 新洲路=19.0", first(three.barChartRt32));
    }

    @Test
    public void hotAreasShowTheChosenKindOfArea() throws InterruptedException {
        RoadTrafficFourFragment four = tab(3, RoadTrafficFourFragment.class);
        await(four.barChartRt41);
        assertEquals("4月: 福田枢纽=21.0 深圳北站=22.5 罗湖火车站=24.0; 5月: 福田枢纽=21.8 深圳北站=23.3 罗湖火车站=24.8;", series(four.barChartRt41));
        assertEquals("4月: 福田枢纽=18.0", first(four.barChartRt42));
        check(four.rbRt42);
        assertEquals("口岸片区早高峰车速状态统计 口岸片区晚高峰车速状态统计", texts(four.tvRt4Title1, four.tvRt4Title2));
        assertEquals("4月: 皇岗口岸=25.0 | 4月: 皇岗口岸=23.0",
                first(four.barChartRt41) + " | " + first(four.barChartRt42));
        check(four.rbRt43);
        assertEquals("热门商业区/医院早高峰车速环比统计", texts(four.tvRt4Title1));
        assertEquals("4月: 华强北=16.0 | 4月: 华强北=14.0",
                first(four.barChartRt41) + " | " + first(four.barChartRt42));
        check(four.rbRt41);
        assertEquals("交通枢纽片区早高峰车速环比统计 4月: 福田枢纽=21.0", texts(four.tvRt4Title1) + " " + first(four.barChartRt41));
    }

    @Test
    public void congestionShowsCountsListsAndTheFocusRoad() throws InterruptedException {
        RoadTrafficFiveFragment five = tab(4, RoadTrafficFiveFragment.class);
        await(five.lineChartRoadTraffic);
        assertEquals("日拥堵路段数量: 6-1=40.0 6-2=43.0 6-3=46.0 6-4=49.0 6-5=52.0;", series(five.lineChartRoadTraffic));
        int[] road = {R.id.tv_name, R.id.tv_startAdd, R.id.tv_endAdd, R.id.tv_direction, R.id.tv_district, R.id.tv_speed, R.id.tv_indexNum};
        assertEquals("3: 北环大道 彩田路口 新洲路口 西行 福田 15 7.5", row(five.lvOne, 0, road));
        assertEquals(": 泥岗路=20.0 笋岗路=17.0 布心路=14.0 宝安大道=11.0;", series(five.barChartRt5));
        assertEquals("780 153 68 81", texts(five.tvNum1, five.tvNum2, five.tvMorningRoadFrequencyNum, five.tvNightRoadFrequencyNum));
        int[] ranking = {R.id.tv_position, R.id.tv_name, R.id.tv_startAdd, R.id.tv_direction, R.id.tv_speed, R.id.tv_indexNum};
        assertEquals("3: 2 笋岗路 皇岗路口 东行 16 7.6", row(five.lvTwo, 1, ranking));
        assertEquals("日拥堵路段数量: 福田区=12.0 罗湖区=13.0 南山区=14.0;", series(five.lineChartRt));
        assertEquals("深南大道 东行 车公庙—华强北 西行 7.8km 畅通 缓行 拥堵 26.4km/h 21.9km/h 32.5km 41.2km 126 143 18 22",
                texts(five.tvFocusRoadName, five.tvFocusRoadDirection1, five.tvFocusRoadDirectionName, five.tvFocusRoadDirection2,
                        five.tvFocusRoadLength, five.tvFocusRoadStatus1, five.tvFocusRoadStatus2, five.tvFocusRoadStatus3,
                        five.tvAvgSpeed1, five.tvAvgSpeed2, five.tvRoadLength1, five.tvRoadLength2,
                        five.tvTrafficNum1, five.tvTrafficNum2, five.tvTrafficNum3, five.tvTrafficNum4));

        // Visibility values: 0 is VISIBLE and 8 is GONE, so each section button shows only its own
        // layout.
        String[] shown = {"0 8 8", "8 0 8", "8 8 0"};
        View[] sections = {five.rbRt51, five.rbRt52, five.rbRt53};
        // The order 1, 2, 0 makes every click a change of section, ending back on the first.
        for (int i : new int[]{1, 2, 0}) {
            check(sections[i]);
            assertEquals(shown[i], five.layoutRt1.getVisibility() + " " + five.layoutRt2.getVisibility() + " " + five.layoutRt3.getVisibility());
        }
        check(five.rbRt55);
        // rbRt55 replaces the daily count series; its first point changes from 40.0 to 52.0.
        assertEquals("日拥堵路段数量: 6-1=52.0", first(five.lineChartRoadTraffic));
        check(five.rbRt57);
        assertEquals("4: 深南大道 彩田路口 新洲路口 西行 福田 15 7.5", row(five.lvOne, 0, road));
        check(five.rbRt59);
        // rbRt59 changes the bar ranking and the two counts together, and rbRt58 brings the first
        // figures back.
        assertEquals(": 宝安大道=24.0 泥岗路=22.0 沙河西路=20.0 笋岗路=18.0; 959 190", series(five.barChartRt5) + " " + texts(five.tvNum1, five.tvNum2));
        check(five.rbRt58);
        assertEquals(": 泥岗路=20.0 780 153", first(five.barChartRt5) + " " + texts(five.tvNum1, five.tvNum2));
        check(five.rbRt511);
        assertEquals("日拥堵路段数量: 福田区=15.0 罗湖区=17.0 南山区=19.0;", series(five.lineChartRt));
        check(five.rbRt56);
        // rbRt56 returns the first list to its three-row data.
        assertEquals("3: 北环大道", row(five.lvOne, 0, R.id.tv_name));
    }

    @Test
    public void aReplyAfterAFarTabTookItsPageAwayIsDroppedAndThePageAsksAgain() throws InterruptedException {
        // each page is asked for, then left for a far one before its reply comes (first the near pages, then the far ones)
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_area);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_area);
        // The pages are visited as 4, 0, 2, 4 and then 0, 4, 0; afterwards tab() reaches the first
        // page the normal way.
        tapFarTabs(tabs, pager, 4, 0, 2, 4);
        tapFarTabs(tabs, pager, 0, 4, 0);
        RoadTrafficOneFragment one = tab(0, RoadTrafficOneFragment.class);
        await(one.lineChartRoadtraffic);
        // The page must still end up showing the city series, so a reply that arrived late left it
        // neither blank nor stale.
        assertEquals("早高峰: 1月=32.0", first(one.lineChartRoadtraffic));
    }

    @Test
    public void hotAreasKeepTheCheckedKindWhenTheScreenIsMadeAnew() throws InterruptedException {
        // A controller is kept so that this same activity can be recreated; it reuses the intent
        // Areas.open started with.
        ActivityController<RoadTrafficActivity> area = Robolectric.buildActivity(RoadTrafficActivity.class, activity.getIntent()).setup();
        activity = area.get();
        RoadTrafficFourFragment four = tab(3, RoadTrafficFourFragment.class);
        await(four.barChartRt41);
        // rbRt42 is the choice that must survive recreation.
        check(four.rbRt42);
        // as on turning the device: the checked kind comes back before the new page's data
        activity = area.recreate().get();
        // recreate() yields a new activity, and the page is looked up without clicking any tab, so
        // the fourth page must be current after recreation.
        RoadTrafficFourFragment again = Areas.page(activity, RoadTrafficFourFragment.class);
        await(again.barChartRt41);
        // The restored rbRt42 choice must decide both the title and the first chart point.
        assertEquals("口岸片区早高峰车速状态统计 4月: 皇岗口岸=25.0", texts(again.tvRt4Title1) + " " + first(again.barChartRt41));
    }

    @Test
    public void aScrollAfterTheRoadNetworkPageWasTakenAwayLeavesItAlone() throws InterruptedException {
        RoadTrafficOneFragment one = tab(0, RoadTrafficOneFragment.class);
        await(one.lineChartRoadtraffic);
        tapFarTabs((RadioGroup) activity.findViewById(R.id.rg_area), (ViewPager) activity.findViewById(R.id.viewpager_area), 3);
        // Leaving for the fourth tab destroyed the page's view, and the test expects the scroll
        // view field to be null afterwards.
        assertNull(one.scrollViewRoadTraffic);
        // what a draw after any scroll in the window calls
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /** Checks the tab at index as a tap does, and returns its page (its data may still be on the way). */
    private <T extends Fragment> T tab(int index, Class<T> page) {
        Areas.tab(activity, index).performClick();
        idle();
        T found = Areas.page(activity, page);
        // The pager must follow the tab, and the page must have been made for this tab's name.
        assertEquals(index, ((ViewPager) activity.findViewById(R.id.viewpager_area)).getCurrentItem());
        assertEquals(Areas.tab(activity, index).getText().toString(), found.getArguments().getString("prtName"));
        return found;
    }

    private static void idle() {
        // 100 ms of fake time lets the queued work from a click run; the gauges need longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the speed gauges run for their two seconds. */
    private static void gauges() {
        // 2.1 s covers the gauges' two-second run with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Waits until the page's response has been shown: the chart has data. */
    private static void await(BarLineChartBase<?> chart) throws InterruptedException {
        // Areas.await is given the condition that the chart holds data.
        Areas.await(() -> chart.getData() != null);
    }

    private static void check(View button) {
        button.performClick();
        idle();
    }

    /** The chart's series: each one's label and its points (x label: y). */
    private static String series(BarLineChartBase<?> chart) {
        StringBuilder s = new StringBuilder();
        for (DataSet<? extends Entry> set : chart.getData().getDataSets()) {
            s.append(set.getLabel()).append(':');
            for (Entry e : set.getValues()) {
                // For example, a set labelled 早高峰 with 32 and 33 at 1月 and 2月 gives "早高峰: 1月=32.0
                // 2月=33.0; ", and the last trailing space is trimmed.
                s.append(' ').append(chart.getXAxis().getFormattedLabel(e.getX())).append('=').append(e.getY());
            }
            s.append("; ");
        }
        return s.toString().trim();
    }

    /** The chart's first series with its first point. */
    private static String first(BarLineChartBase<?> chart) {
        // Keeps everything up to the first '=' and the value after it, stopping at a space or ';'.
        // The example above becomes "早高峰: 1月=32.0".
        return series(chart).replaceFirst("^([^=]*=[^ ;]*).*$", "$1");
    }

    /** The texts of a list's row, as its adapter shows them. */
    private static String row(ListView list, int position, int... ids) {
        // Asks the adapter for a new row view with no view to reuse, so the texts are what the
        // adapter binds for that position.
        View row = list.getAdapter().getView(position, null, list);
        // Starts with the adapter's row count, for example "3:".
        StringBuilder s = new StringBuilder(list.getAdapter().getCount() + ":");
        for (int id : ids) {
            s.append(' ').append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }
}
