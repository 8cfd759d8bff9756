/*
 * Checks the dashboard against one full answer from the mainapi endpoint, and supplies helpers the
 * area tests reuse: reading pie slices, tapping a slice at its drawn position, and driving a
 * pager's tabs to the end of their scroll. Each test starts from a dashboard whose figures have
 * arrived. The setup detects this by the first operating-vehicle figure leaving its "--"
 * placeholder. The tests then compare texts, bar heights, line-chart points, pie slices and centre
 * texts. They also check which area each section opens and the month picked in the time dialog.
 */
package cn.welnobex.trafficoperation.activity;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every figure is distinct, so a field bound to the wrong key shows up. The two months give
     * each line-chart series two points, and the two pies get three and five slices.
     */
    private static final String MAINAPI = "{'roadTrafficDataMain':{'speedDataMainList':["
            + "{'month':'7月','morningSpeedNum':31.5,'nightSpeedNum':22.5},{'month':'8月','morningSpeedNum':33.5,'nightSpeedNum':20.5}],"
            + "'morningAverageSpeed':32.5,'nightAverageSpeed':21.5,'morningKuaisuSpeed':50.4,'nightKuaisuSpeed':44.6,"
            + "'morningZhuganSpeed':35.2,'nightZhuganSpeed':30.1,'morningCiganSpeed':25.7,'nightCiganSpeed':20.3,"
            + "'morningZhiSpeed':15.1,'nightZhiSpeed':12.9},"
            + "'publicTransportData':{'transportAllNum':'999万','sequential':'+1.5%','trafficTypeDataList':["
            + "{'name':'地铁','proportion':60.0,'sequentialNum':'+2%'},{'name':'公交','proportion':30.0,'sequentialNum':'-3%'},"
            + "{'name':'出租车','proportion':10.0,'sequentialNum':'+4%'}]},"
            + "'intelligentTransportData':{'caseNum':'4321','sequential':'-0.5%','intelligentTypeDataList':["
            + "{'name':'违停','proportion':20.0},{'name':'超速','proportion':50.0},{'name':'闯灯','proportion':10.0},"
            + "{'name':'占道','proportion':15.0},{'name':'其他','proportion':5.0}]},"
            + "'operationVehicleData':{'chuzucheSpeedNum':'11','chuzucheOffLineNum':'12','lvkecheSpeedNum':'13',"
            + "'lvkecheOffLineNum':'14','weihuocheSpeedNum':'15','weihuocheOffLineNum':'16','nitoucheSpeedNum':'17','nitoucheOffLineNum':'18'},"
            + "'passengercargoData':{'highwayPassengerNum':'21','highwayFreightNum':'22','railwayPassengerNum':'23',"
            + "'railwayFreightNum':'24','portPassengerNum':'25','portFreightNum':'26','airportPassengerNum':'27','airportFreightNum':'28'}}";

    @Rule
    public Areas.DataServer server = new Areas.DataServer(new String[]{"mainapi", MAINAPI});
    private MainActivity activity;

    @Before
    public void startDashboard() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests read every section right after this wait, so they rely on all five being
        // filled in the same pass as the operating-vehicle figures.
        Areas.await(() -> !"--".contentEquals(activity.tvOv1.getText()));
    }

    public static String texts(TextView... views) {
        StringBuilder s = new StringBuilder();
        for (TextView view : views) {
            s.append(view.getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void showsTheServersDataInAllFiveSections() {
        MainActivity a = activity;
        assertEquals("32.5 21.5", texts(a.tvSpeed1, a.tvSpeed2));
        assertEquals("50.4 44.6 35.2 30.1 25.7 20.3 15.1 12.9",
                texts(a.tvRoad1, a.tvRoad2, a.tvRoad3, a.tvRoad4, a.tvRoad5, a.tvRoad6, a.tvRoad7, a.tvRoad8));
        // Bar heights follow the road speeds: the fastest, 50.4, gets 150 and the slowest, 12.9,
        // gets 39.
        assertEquals(150, a.pbRoad1.getLayoutParams().height);
        assertEquals(39, a.pbRoad8.getLayoutParams().height);
        LineDataSet morning = a.lineChart_trafficData.getData().getDataSetByIndex(0);
        LineDataSet night = a.lineChart_trafficData.getData().getDataSetByIndex(1);
        // X values start at 1: the second month, list index 1, sits at x 2.0, and the axis labels
        // that position 8月.
        assertEquals("早高峰 2.0 33.5 晚高峰 2.0 20.5", morning.getLabel() + " " + point(morning.getEntryForIndex(1))
                + " " + night.getLabel() + " " + point(night.getEntryForIndex(1)));
        assertEquals("8月", a.lineChart_trafficData.getXAxis().getFormattedLabel(2));

        assertEquals("999万 +1.5%", texts(a.tvTransportAllNum, a.tvSequential));
        assertEquals("[地铁 60.0, 公交 30.0, 出租车 10.0]", slices(a.pieChart_main));
        // Before any tap the centre shows the first slice, with that slice's own sequential figure
        // in brackets.
        assertEquals("60.0\n环比(+2%)\n地铁", a.pieChart_main.getCenterText().toString());

        assertEquals("4321 -0.5%", texts(a.tvCaseNum, a.tvSequential2));
        assertEquals("[违停 20.0, 超速 50.0, 闯灯 10.0, 占道 15.0, 其他 5.0]", slices(a.pieChart_main2));
        // The case pie's centre has 占比(%) as its middle line instead of a sequential figure.
        assertEquals("20.0\n占比(%)\n违停", a.pieChart_main2.getCenterText().toString());

        assertEquals("11 12 13 14 15 16 17 18", texts(a.tvOv1, a.tvOv2, a.tvOv3, a.tvOv4, a.tvOv5, a.tvOv6, a.tvOv7, a.tvOv8));
        assertEquals("21 22 23 24 25 26 27 28", texts(a.tvPassenger1, a.tvPassenger2, a.tvPassenger3,
                a.tvPassenger4, a.tvPassenger5, a.tvPassenger6, a.tvPassenger7, a.tvPassenger8));
    }

    /**
     * Checks an area's tabs in turn, each as a tap does, and ends the pager's scroll to it as the
     * screen's next frames do (the pager draws, settles and lays out its pages, dropping those it
     * left) before the main thread takes any reply; then lets the replies come for a second. A page
     * asked for and left in this way gets its reply after its view is gone.
     */
    public static void tapFarTabs(RadioGroup tabs, ViewPager pager, int... indexes) throws InterruptedException {
        for (int index : indexes) {
            ((RadioButton) tabs.getChildAt(index)).performClick();
            // With the clock a second ahead the pager's scroll animation has run out, so the
            // computeScroll calls that follow see it finished and leave the pager on its target
            // page.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            pager.computeScroll();
            pager.computeScroll();
            // Measuring the pager at its own exact size makes it lay out its pages again, which is
            // when pages it has moved away from are dropped.
            pager.measure(MeasureSpec.makeMeasureSpec(pager.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pager.getHeight(), MeasureSpec.EXACTLY));
        }
        // Real time, not just looper time, has to pass so that replies answered on other threads
        // can arrive. Idling every 20 ms runs what they post, after the pages they were meant for
        // are gone.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String point(Entry e) {
        // Gives "x y", for example "2.0 33.5" for the second morning point.
        return e.getX() + " " + e.getY();
    }

    public static String slices(PieChart chart) {
        List<String> slices = new ArrayList<>();
        // Lists each entry as label and value in data-set order, for example [地铁 60.0, 公交 30.0,
        // 出租车 10.0].
        for (PieEntry e : chart.getData().getDataSet().getValues()) {
            slices.add(e.getLabel() + " " + e.getValue());
        }
        return slices.toString();
    }

    /** Taps the middle of the slice at index, as a finger would. */
    public static void tapSlice(PieChart chart, int index) {
        List<PieEntry> values = chart.getData().getDataSet().getValues();
        // before sums the values of the slices ahead of index, and total sums them all.
        float total = 0, before = 0;
        for (int i = 0; i < values.size(); i++) {
            total += values.get(i).getValue();
            before += i < index ? values.get(i).getValue() : 0;
        }
        // Aims at the slice's middle angle, measured clockwise from 270 degrees, which is straight
        // up because screen y grows downward. For values 60, 30 and 10 at index 2: 360 × (90 + 5)
        // / 100 = 342, plus 270 gives 612 degrees, which points up and slightly left of centre.
        double angle = Math.toRadians(270 + 360 * (before + values.get(index).getValue() / 2) / total);
        // 85 % of the radius keeps the point inside the outer edge and away from the middle of the
        // pie.
        float r = chart.getRadius() * 0.85f;
        float x = chart.getCenterCircleBox().x + r * (float) Math.cos(angle);
        float y = chart.getCenterCircleBox().y + r * (float) Math.sin(angle);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make one tap, which selects the slice
        // under it.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingASliceShowsItsValueAndNameInTheCentre() {
        // Index 2 of the first pie is 出租车 with +4% in the centre; index 3 of the second pie is 占道
        // with its share.
        tapSlice(activity.pieChart_main, 2);
        assertEquals("10.0\n环比(+4%)\n出租车", activity.pieChart_main.getCenterText().toString());
        tapSlice(activity.pieChart_main2, 3);
        assertEquals("15.0\n占比(%)\n占道", activity.pieChart_main2.getCenterText().toString());
    }

    @Test
    public void eachSectionOpensItsArea() {
        // Sections, areas and expected titles with tab names line up by index.
        int[] sections = {R.id.layout_goto1, R.id.layout_goto2, R.id.layout_goto3, R.id.layout_goto4, R.id.layout_goto5};
        Class<?>[] areas = {RoadTrafficActivity.class, PublicTransportActivity.class, IntelligentTransportationActivity.class,
                OperationVehicleActivity.class, PassengerCargoTransportationActivity.class};
        String[] titlesAndTabs = {"道路交通运行监测: 路网状况 境界线 主干路 热点片区 拥堵状况", "公共运输管理: 常规公交 轨道交通 出租车",
                "智慧交通服务: 全委智慧交通 辖区交通基层 养护企业巡查", "运营车辆监测: 出租车 道路旅客车 危货车 泥头车", "客货运输运行管理: 公路 铁路 港口 机场"};
        AreaActivity area = null;
        for (int i = 0; i < sections.length; i++) {
            // Every area is opened from the same dashboard; each click starts one activity, which
            // getNextStartedActivity takes off the queue so the next section's intent is read
            // fresh.
            area = Areas.open(activity, areas[i].asSubclass(AreaActivity.class), sections[i]);
            assertEquals(titlesAndTabs[i], area.tvTitleUp.getText() + ": " + Areas.tabs(area));
        }
        // each area's host: the first tab is checked, a tab shows its page, a swipe checks its tab, each page has its tab's name
        assertTrue(Areas.tab(area, 0).isChecked());
        // Clicking the third tab must move the pager to page 2, and setting page 1 directly must
        // check the second tab in turn.
        area.rgArea.getChildAt(2).performClick();
        assertEquals(2, area.viewpagerArea.getCurrentItem());
        area.viewpagerArea.setCurrentItem(1);
        assertTrue(Areas.tab(area, 1).isChecked());
        // The fourth page's arguments carry its tab's name under prtName.
        assertEquals("机场", area.commonFragmentPagerAdapter.getItem(3).getArguments().getString("prtName"));
        // The last area opened is the passenger and cargo one, so its title bar is the one checked
        // here.
        Areas.assertTitleBar(area, "客货运输运行管理");
    }

    @Test
    public void theTimeIconPicksTheTitlesMonth() {
        activity.ivTitleTime.performClick();
        // lets ButterKnife's click debouncing enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        // The time icon's dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        // Gathers the dialog's views from its window's decor view down, so both pickers and the
        // confirm button are found wherever the layout nests them.
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> fields = new ArrayList<>();
        Button confirm = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                fields.add((NumberPicker) view);
            } else if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                confirm = (Button) view;
            }
        }
        // Exactly two pickers, found year first and month second, which the expected title 2023年3月
        // bears out.
        assertEquals(2, fields.size());
        fields.get(0).setValue(2023);
        fields.get(1).setValue(3);
        // Confirming writes the picked year and month into the dashboard's lower title and closes
        // the dialog.
        confirm.performClick();
        assertEquals("2023年3月", activity.tvTitleDown.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Collects views depth-first, each parent before its children. It does not descend into a
     * NumberPicker, so only the pickers themselves are matched, not the views they hold.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
