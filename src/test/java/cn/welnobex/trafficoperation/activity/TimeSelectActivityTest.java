/*
 * Tests the time selection screen, which start() launches through actionStart and then builds from
 * the recorded intent. The screen holds three pages in a ViewPager, tied to the rbYear, rbMonth
 * and rbWeek tabs. An underline view slides under whichever tab is checked. lineLeft replays that
 * slide to its end to find where the line lands, and assertPage checks the current page, the
 * checked tab and that the line lies within the tab. Further tests cover the category buttons that
 * relabel nine sub-item views, the highlight a tap gives one item, and the back view finishing the
 * screen.
 */
package cn.welnobex.trafficoperation.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welnobex.trafficoperation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectActivityTest {
    /**
     * Category buttons in the order of ITEMS, which holds the labels each button gives the
     * sub-items at the same index.
     */
    private static final int[] MENUS = {R.id.rb_time_main, R.id.rb_time_rt, R.id.rb_time_pt, R.id.rb_time_it, R.id.rb_time_ov, R.id.rb_time_pct};
    private static final String[][] ITEMS = {
            {"数据概览"},
            {"路网状况", "镜界线", "主干路", "热点片区", "拥堵状况"},
            {"常规公交", "轨道交通", "出租车"},
            {"全委智慧交通", "辖区交通基层", "养护企业巡查"},
            {"出租车", "道路旅客车", "危货车", "泥头车"},
            {"公路", "铁路", "港口", "机场"}};
    /**
     * All nine sub-item views; those past a category's label count are expected to be blank and
     * INVISIBLE.
     */
    private static final int[] SMALL_ITEMS = {R.id.tv_small_item1, R.id.tv_small_item2, R.id.tv_small_item3, R.id.tv_small_item4,
            R.id.tv_small_item5, R.id.tv_small_item6, R.id.tv_small_item7, R.id.tv_small_item8, R.id.tv_small_item9};

    private static TimeSelectActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        TimeSelectActivity.actionStart(app);
        // actionStart only asks the application to start the activity. The shadow records that
        // intent instead of launching it, so the test builds the activity from the intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TimeSelectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TimeSelectActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Runs a second of queued main-looper work, so page changes, animations and listeners set
        // off by the click have taken effect before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Where the line stands once its slide is over. */
    private static float lineLeft(TimeSelectActivity activity) {
        TextView line = activity.viewTimeSelectLine;
        Animation animation = line.getAnimation();
        // With no animation attached, the line was placed directly and its x is already final.
        if (animation == null) {
            return line.getX();
        }
        Transformation transformation = new Transformation();
        // Initialises the animation with the line's own size and a zero parent size. It then
        // samples the transformation at the full duration from a start time of 0, which gives the
        // end-of-slide translation.
        animation.initialize(line.getWidth(), line.getHeight(), 0, 0);
        animation.setStartTime(0);
        animation.getTransformation(animation.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // The final left edge is the layout x plus the matrix's x translation; for example, x 0
        // with a translation of 360 gives 360.
        return line.getX() + values[Matrix.MTRANS_X];
    }

    private static void assertPage(TimeSelectActivity activity, int page, RadioButton tab) {
        assertEquals(page, activity.viewpagerTimeSelect.getCurrentItem());
        assertTrue(tab.isChecked());
        float left = lineLeft(activity);
        // The whole width of the line must fit between the tab's left and right edges.
        assertTrue(tab.getLeft() <= left && left + activity.viewTimeSelectLine.getWidth() <= tab.getRight());
    }

    @Test
    public void opensOnTheYearPage() {
        TimeSelectActivity activity = start();
        // One page per tab, three in all.
        assertEquals(3, activity.viewpagerTimeSelect.getAdapter().getCount());
        assertPage(activity, 0, activity.rbYear);
        assertEquals("数据概览", ((TextView) activity.findViewById(R.id.tv_small_item1)).getText().toString());
    }

    @Test
    public void tabsAndSwipeSwitchPagesAndMoveTheLine() {
        TimeSelectActivity activity = start();
        click(activity.rbMonth);
        assertPage(activity, 1, activity.rbMonth);
        click(activity.rbWeek);
        assertPage(activity, 2, activity.rbWeek);

        ViewPager pager = activity.viewpagerTimeSelect;
        int width = pager.getWidth();
        int y = pager.getHeight() / 2;
        // The swipe goes down 10 px from the left edge, makes ten moves 20 ms apart, and goes up
        // 10 px from the right edge. Dragging rightwards brings in the previous page, so from page
        // 2 it should land on page 1.
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 10 + i * (width - 20) / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, width - 10, y, 0));
        // Lets the pager settle and the line finish its slide before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertPage(activity, 1, activity.rbMonth);

        click(activity.rbYear);
        assertPage(activity, 0, activity.rbYear);
    }

    @Test
    public void categoriesRelabelTheSubItemsAndATapHighlightsOne() {
        TimeSelectActivity activity = start();
        int chosen = ContextCompat.getColor(activity, R.color.goto1);
        int other = ContextCompat.getColor(activity, R.color.main_text);
        RadioButton[] tabs = {activity.rbYear, activity.rbMonth, activity.rbWeek};
        for (int page = 0; page < tabs.length; page++) {
            click(tabs[page]);
            View root = activity.commonFragmentPagerAdapter.getItem(page).getView();
            // Going from last to first makes every click a change of category, ending on the first
            // one.
            for (int menu = MENUS.length - 1; menu >= 0; menu--) {
                click(root.findViewById(MENUS[menu]));
                for (int m = 0; m < MENUS.length; m++) {
                    // Exactly one category is checked: the one just clicked.
                    assertEquals(m == menu, ((RadioButton) root.findViewById(MENUS[m])).isChecked());
                }
                // For example, the fourth category (index 3) has three labels, so items 1 to 3
                // show them and items 4 to 9 are blank and INVISIBLE.
                int shown = ITEMS[menu].length;
                for (int i = 0; i < SMALL_ITEMS.length; i++) {
                    TextView item = root.findViewById(SMALL_ITEMS[i]);
                    assertEquals(i < shown ? ITEMS[menu][i] : "", item.getText().toString());
                    assertEquals(i < shown ? View.VISIBLE : View.INVISIBLE, item.getVisibility());
                    // Choosing a category must clear any earlier highlight, leaving every item in
                    // the main_text colour.
                    assertEquals(other, item.getCurrentTextColor());
                }
                // Taps the last visible item; only that item may turn to the goto1 colour.
                click(root.findViewById(SMALL_ITEMS[shown - 1]));
                for (int i = 0; i < SMALL_ITEMS.length; i++) {
                    assertEquals(i == shown - 1 ? chosen : other, ((TextView) root.findViewById(SMALL_ITEMS[i])).getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void backClosesIt() {
        TimeSelectActivity activity = start();
        assertFalse(activity.isFinishing());
        // Tapping the title bar's back view must finish the activity.
        click(activity.ivTitleBack);
        assertTrue(activity.isFinishing());
    }
}
