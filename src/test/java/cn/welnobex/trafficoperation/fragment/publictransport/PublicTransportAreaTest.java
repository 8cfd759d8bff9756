/*
 * Opens the public transport area from the dashboard's layout_goto2 entry and checks its pages
 * against JSON served for four endpoints. The daily and monthly replies are dated from the current
 * month, so each run checks that only this month's, or the expected recent months', records reach
 * the charts. Each test opens the activity, takes a page fragment through Areas.page and waits
 * until its charts hold data. It then compares texts, chart series flattened by lines(), and pie
 * slices and centre texts read through MainActivityTest's helpers. The taxi test also checks that
 * the page's charts come back after its view has been destroyed and made again.
 */
package cn.welnobex.trafficoperation.fragment.publictransport;

import android.os.Looper;
import android.view.View;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.activity.Areas;
import cn.welnobex.trafficoperation.activity.PublicTransportActivity;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import static cn.welnobex.trafficoperation.activity.Areas.await;
import static cn.welnobex.trafficoperation.activity.Areas.page;
import static cn.welnobex.trafficoperation.activity.MainActivityTest.slices;
import static cn.welnobex.trafficoperation.activity.MainActivityTest.tapSlice;
import static cn.welnobex.trafficoperation.activity.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public transport area as the dashboard opens it, fed by the stand-in data server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicTransportAreaTest {
    /**
     * Computed once when the class loads, so the served dates and the expected labels always come
     * from the same month.
     */
    private static final YearMonth NOW = YearMonth.now();
    private static final YearMonth LAST = NOW.minusMonths(1);

    @Rule
    public Areas.DataServer server = new Areas.DataServer(
            new String[]{"publictransportone", "{'busNum':'1500','lineNum':'120','avgPassengerFlowNum':'61.5','sequential':'-2%','huanbi':'+1%',"
                    + "'busPassengerFlowNum':'400','eastPassengerFlowNum':'200','westPassengerFlowNum':'150','otherPassengerFlowNum':'50',"
                    + "'passengerFlowList':[{'title':'1月','number':1800},{'title':'2月','number':1500}],"
                    + "'avgPassengerFlowList':[{'title':'1月','number':58.1},{'title':'2月','number':53.6},{'title':'3月','number':60.2}]}"},
            // newest first; the other month's records must not be shown
            new String[]{"dailylist", "{'data':[{'day':'" + NOW.atDay(2) + "','totalFlow':'520.5'},{'day':'" + NOW.atDay(1) + "','totalFlow':'480'},"
                    + "{'day':'" + LAST.atEndOfMonth() + "','totalFlow':'999'}]}"},
            new String[]{"monthlylist", "{'data':[" + month(NOW, "'dailyAvgFlow':'500'") + "," + month(LAST, "'dailyAvgFlow':'450.5'") + ","
                    + month(NOW.minusMonths(12), "'dailyAvgFlow':'999'") + "]}"},
            new String[]{"monthlyalllines", "{'data':[" + month(NOW, "'lineId':'1','totalFlow':'120'") + "," + month(NOW, "'lineId':'2','totalFlow':'200'") + ","
                    + month(NOW, "'lineId':'3','totalFlow':'80'") + "," + month(LAST, "'lineId':'4','totalFlow':'999'") + "]}"});

    private static String month(YearMonth month, String fields) {
        // Year and month are sent as strings; a March month gives 'month':'3' with no leading
        // zero.
        return "{'year':'" + month.getYear() + "','month':'" + month.getMonthValue() + "'," + fields + "}";
    }

    /** Opens the area as the dashboard's 公共交通 section does. */
    private static PublicTransportActivity open() {
        return Areas.open(PublicTransportActivity.class, R.id.layout_goto2);
    }

    private static void tab(PublicTransportActivity activity, int index) {
        Areas.tab(activity, index).performClick();
        // Runs pending main-looper work, so the pager has switched and the page's fragment exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each series: its label, then each point as x label=y. */
    private static String lines(BarLineChartBase<?> chart) {
        StringBuilder s = new StringBuilder();
        for (DataSet<? extends Entry> set : chart.getData().getDataSets()) {
            // Series are joined by " | ", each starting with its label. An empty label leaves only
            // a leading space before the points, as the bar chart check expects.
            s.append(s.length() > 0 ? " | " : "").append(set.getLabel());
            for (Entry e : set.getValues()) {
                s.append(' ').append(chart.getXAxis().getFormattedLabel(e.getX())).append('=').append(e.getY());
            }
        }
        return s.toString();
    }

    @Test
    public void busShowsItsFiguresLinesAndPie() throws Exception {
        PublicTransportActivity activity = open();
        final PublicTransportOneFragment one = page(activity, PublicTransportOneFragment.class);
        // The test treats a pie with data as the sign that the reply has been applied to this
        // page.
        await(() -> one.pieChartPtf.getData() != null);
        assertEquals("1500 120 61.5 -2% +1% 400 200 150 50", texts(one.tvBusNum, one.tvLineNum, one.tvAvgPassengerFlowNum,
                one.tvSequential, one.tvHuanbi, one.tvBusPassengerFlowNum, one.tvEastPassengerFlowNum, one.tvWestPassengerFlowNum,
                one.tvOtherPassengerFlowNum));
        assertEquals("客运量(万人次) 1月=1800.0 2月=1500.0", lines(one.lineChartPassengerTraffic));
        // The second toggle swaps the series to avgPassengerFlowList, which has three points
        // instead of two.
        one.rbPt2.performClick();
        assertEquals("日均客运量(万人次) 1月=58.1 2月=53.6 3月=60.2", lines(one.lineChartPassengerTraffic));
        // Slices come from the east, west and other flows of 200, 150 and 50 out of their sum of
        // 400, giving 50, 37.5 and 12.5. busPassengerFlowNum is not part of the pie.
        assertEquals("[东部 50.0, 西部 37.5, 其他 12.5]", slices(one.pieChartPtf));
        // The centre text starts on the first slice; tapSlice moves it to the tapped slice, here
        // index 1.
        assertEquals("50.0\n占比(%)\n东部", one.pieChartPtf.getCenterText().toString());
        tapSlice(one.pieChartPtf, 1);
        assertEquals("37.5\n占比(%)\n西部", one.pieChartPtf.getCenterText().toString());
    }

    @Test
    public void metroShowsTheRecordsOfTheDatesAsked() throws Exception {
        PublicTransportActivity activity = open();
        tab(activity, 1);
        final PublicTransportTwoFragment two = page(activity, PublicTransportTwoFragment.class);
        // The pie, the daily line chart and the monthly list each come from a separate reply, and
        // all three are awaited before anything is read.
        await(() -> two.pieChartPt.getData() != null && two.lineChartPt2.getData() != null && !two.monthlyLists.isEmpty());
        assertEquals("日变化客运量 " + NOW.atDay(1) + "=480.0 " + NOW.atDay(2) + "=520.5", lines(two.lineChartPt2));
        two.rbPt22.performClick();
        // %ty formats the YearMonth's year as two digits, so labels read yy-m with the month
        // unpadded, for example 25-3 for March 2025.
        assertEquals(String.format("日均月变化客运量 %ty-%d=450.5 %ty-%d=500.0", LAST, LAST.getMonthValue(), NOW, NOW.getMonthValue()),
                lines(two.lineChartPt2));

        // The bar series has an empty label, hence the leading space.
        assertEquals(" 1号线=120.0 2号线=200.0 3号线=80.0", lines(two.barChartPt));
        assertEquals("客运量较大线路 2号线 1号线 200.0 120.0", texts(two.tvTitlePt1, two.tvTitlePt2, two.tvTitlePt3, two.tvTitlePt4, two.tvTitlePt6));
        two.rbPt25.performClick();
        assertEquals(View.VISIBLE, two.pieChartPt.getVisibility());
        // Shares of the 400 total are 120 → 30, 200 → 50 and 80 → 20. The centre text here uses
        // two decimals, unlike the bus page.
        assertEquals("[1号线 30.0, 2号线 50.0, 3号线 20.0]", slices(two.pieChartPt));
        assertEquals("30.00\n占比(%)\n1号线", two.pieChartPt.getCenterText().toString());
        assertEquals("客运量较大线路占比 2号线 1号线 50.00 30.00", texts(two.tvTitlePt1, two.tvTitlePt2, two.tvTitlePt3, two.tvTitlePt4, two.tvTitlePt6));
    }

    @Test
    public void metroSaysWhenTheMonthHasNoRecords() throws Exception {
        // The replies are replaced before open(), so the very first requests already see only LAST
        // records.
        server.write("dailylist", "{'data':[{'day':'" + LAST.atDay(1) + "','totalFlow':'480'}]}");
        server.write("monthlyalllines", "{'data':[" + month(LAST, "'lineId':'1','totalFlow':'120'") + "]}");
        PublicTransportActivity activity = open();
        final PublicTransportTwoFragment two = page(activity, PublicTransportTwoFragment.class);
        // Waits for both the monthly list and the toast. The daily and per-line replies hold
        // nothing for NOW, so the pie must stay empty.
        await(() -> !two.monthlyLists.isEmpty() && ShadowToast.shownToastCount() > 0);
        assertEquals("没有此月份数据", ShadowToast.getTextOfLatestToast());
        assertEquals(null, two.pieChartPt.getData());
    }

    @Test
    public void taxiShowsItsChartsAgainWhenItsPageIsMadeAgain() throws Exception {
        PublicTransportActivity activity = open();
        // the first page's data comes before its view goes
        final PublicTransportOneFragment one = page(activity, PublicTransportOneFragment.class);
        await(() -> one.pieChartPtf.getData() != null);
        tab(activity, 2);
        PublicTransportThreeFragment three = page(activity, PublicTransportThreeFragment.class);
        // The taxi series expected below are fixed values in the test, from 17-09 to 18-05; none
        // of them comes from the served replies.
        String[] charts = {lines(three.lineChartPt3), lines(three.lineChartPt32), lines(three.lineChartPt33)};
        assertEquals("平均营业里程 17-09=396.5 17-10=397.8 17-11=401.2 17-12=397.0 18-01=398.5 18-02=402.2 18-03=403.3 18-04=397.8 18-05=396.5"
                + " | 平均空驶里程 17-09=268.1 17-10=265.3 17-11=270.5 17-12=265.3 18-01=270.5 18-02=260.8 18-03=262.3 18-04=259.5 18-05=268.1"
                + " | 平均行驶里程 17-09=128.3 17-10=125.3 17-11=130.3 17-12=128.3 18-01=131.3 18-02=130.3 18-03=129.3 18-04=128.3 18-05=129.0",
                charts[0]);
        assertEquals("月平均营业里程 17-09=285.3 17-10=282.3 17-11=286.3 17-12=270.3 18-01=290.3 18-02=286.3 18-03=265.3 18-04=286.3 18-05=288.3",
                charts[1]);
        assertEquals("月平均里程利用率 17-09=69.0 17-10=68.5 17-11=69.5 17-12=66.0 18-01=70.0 18-02=69.5 18-03=65.0 18-04=69.5 18-05=69.8",
                charts[2]);
        // the first tab's page is two away, so the taxi page's view goes and is made again
        tab(activity, 0);
        // Two tabs away, the taxi page's view is destroyed, and the test expects the chart field
        // to be null once it is gone.
        assertEquals(null, three.lineChartPt3);
        tab(activity, 2);
        // Coming back must rebuild all three charts with exactly the series they showed before.
        assertEquals(charts[0] + charts[1] + charts[2], lines(three.lineChartPt3) + lines(three.lineChartPt32) + lines(three.lineChartPt33));
    }
}
