/*
 * Drives the dashboard end to end in one Robolectric test: a TrafficDataServer is started and
 * useAsProxy is called on it, MainActivity is built through setup, and the main looper is pumped
 * until the first overview text leaves its placeholder. The finished window is then walked by
 * print and rendered by save, and the finally block stops the server whether the run passes or
 * fails.
 */
package cn.welnobex.trafficoperation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.welnobex.trafficoperation.activity.MainActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import trafficserver.TrafficDataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command, mvn -B test -Pstart; not part of the test run): starts
 * the stand-in data server on a free port of 127.0.0.1 with the data in stubs/data (or -Ddata=folder),
 * opens MainActivity under Robolectric pointed at it, waits for the data, prints the texts the screen
 * shows and saves target/dashboard.png (the screen) and target/dashboard-full.png (the whole page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartDashboard {

    @Test
    public void start() throws Exception {
        TrafficDataServer server = new TrafficDataServer(new File(System.getProperty("data", "stubs/data")), 0);
        server.useAsProxy();
        System.out.println("Traffic data server on 127.0.0.1:" + server.getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // tv_ov_1 serves as the readiness signal: it shows -- until data has arrived.
            TextView loaded = (TextView) activity.findViewById(R.id.tv_ov_1);
            // Polls every 20 ms for up to 15 s, about 750 rounds; each round idles the main looper
            // so tasks posted by the data load get executed.
            for (long end = System.currentTimeMillis() + 15000; "--".contentEquals(loaded.getText()); ) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the dashboard got no data from the server");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            print(screen, "");
            save(screen, new File("target/dashboard.png"));
            ScrollView page = (ScrollView) activity.findViewById(R.id.scrollView_main);
            // Child 0 is the scroll content at its full laid-out height, so this image holds the
            // whole page while dashboard.png holds only the visible window.
            save(page.getChildAt(0), new File("target/dashboard-full.png"));
        } finally {
            server.stop();
        }
    }

    /** Prints the texts in screen order, a group of texts side by side on one line, and the charts' data. */
    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof PieChart) {
            // The chart checks come before the ViewGroup branch because MPAndroidChart charts are
            // ViewGroups and would otherwise be walked as plain children.
            PieChart pie = (PieChart) view;
            System.out.println(indent + "[pie] " + pie.getData().getDataSet().getValues().size() + " slices, centre: "
                    + pie.getCenterText().toString().replace('\n', ' '));
        } else if (view instanceof LineChart) {
            // One printed line per data set, each point given as the x axis label for its x, then
            // = and its y.
            for (LineDataSet set : ((LineChart) view).getData().getDataSets()) {
                StringBuilder line = new StringBuilder(indent + "[line] " + set.getLabel() + ":");
                for (Entry e : set.getValues()) {
                    line.append(' ').append(((LineChart) view).getXAxis().getFormattedLabel(e.getX())).append('=').append(e.getY());
                }
                System.out.println(line);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                // A group whose children are all TextViews prints as one line with two spaces
                // between them, so A, B and C give A  B  C; any other child switches to recursion.
                if (!(group.getChildAt(i) instanceof TextView)) {
                    texts = null;
                    break;
                }
                texts.append(i == 0 ? "" : "  ").append(((TextView) group.getChildAt(i)).getText().toString().replace('\n', ' '));
            }
            // An empty group falls through to the loop below, which prints nothing.
            if (texts != null && group.getChildCount() > 0) {
                System.out.println(indent + texts);
                return;
            }
            // Children keep the same indent, so nesting depth does not show in the output.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View view, File file) throws IOException {
        // The view must already be laid out, since the bitmap takes its current width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist; PNG is lossless, so the quality of 100 is ignored.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
