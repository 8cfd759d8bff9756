package cn.welnobex.trafficoperation.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import trafficserver.TrafficDataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the dashboard and area tests share: the stand-in data server, opening an area from the dashboard, waiting for
 * the server's answers, an area's tabs and pages, the title bar.
 */
public class Areas {
    /** The stand-in data server as the app's proxy for each test, answering from a folder or with the given answers. */
    public static class DataServer extends ExternalResource {
        /**
         * The folder is always created and later deleted, even when a data folder is given and it
         * serves nothing.
         */
        private final TemporaryFolder folder = new TemporaryFolder();
        private final File data;
        private final String[][] answers;
        private TrafficDataServer server;

        /** Each answer: its endpoint and its JSON (as write takes it). */
        public DataServer(String[]... answers) {
            this.data = null;
            this.answers = answers;
        }

        public DataServer(File data) {
            this.data = data;
            this.answers = new String[0][];
        }

        @Override
        protected void before() throws IOException {
            folder.create();
            // Answers are written before the server starts, so its first request already finds
            // them.
            for (String[] answer : answers) {
                write(answer[0], answer[1]);
            }
            // The temporary folder is served only when no data folder was given; otherwise write()
            // puts files where the server does not read.
            server = new TrafficDataServer(data != null ? data : folder.getRoot(), 0);
            server.useAsProxy();
        }

        @Override
        protected void after() {
            // The server is stopped before its folder is deleted.
            server.stop();
            folder.delete();
        }

        /** Sets the endpoint's answer: its JSON, where ' stands for ". */
        public void write(String endpoint, String json) throws IOException {
            // Each endpoint is answered from "<endpoint>.json". Replacing ' lets JSON sit in Java
            // strings without escapes, so no answer can hold a literal apostrophe. For example
            // {'a':'b'} is written as {"a":"b"}, in UTF-8 for the Chinese names.
            Files.write(new File(folder.getRoot(), endpoint + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Opens the area as the section (its layout_goto id) of a new dashboard does. */
    public static <T extends AreaActivity> T open(Class<T> area, int section) {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), area, section);
    }

    /** Opens the area as the dashboard's section (its layout_goto id) does. */
    public static <T extends AreaActivity> T open(MainActivity dashboard, Class<T> area, int section) {
        dashboard.findViewById(section).performClick();
        // Runs the click's queued work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the section started nothing, and the test then fails on getComponent.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(area.getName(), intent.getComponent().getClassName());
        // The area is built from the dashboard's own intent, so it gets the same extras.
        return Robolectric.buildActivity(area, intent).setup().get();
    }

    /** Runs the main thread until the condition holds (as the server's answer has come), for at most 30 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeping lets the server's thread answer, and idling runs the callbacks it posted to the
        // main thread.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so an answer that lands right at the deadline still
        // passes.
        assertTrue(condition.getAsBoolean());
    }

    /** The tab at index. */
    public static RadioButton tab(AreaActivity activity, int index) {
        // Assumes every child of rgArea is a RadioButton.
        return (RadioButton) activity.rgArea.getChildAt(index);
    }

    /** The tabs' names, in order. */
    public static String tabs(AreaActivity activity) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < activity.rgArea.getChildCount(); i++) {
            s.append(tab(activity, i).getText()).append(' ');
        }
        // Trimming drops the last space; an area with no tabs gives "".
        return s.toString().trim();
    }

    /** The area's page of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Returns the first page of the class or of a subclass.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the parent's views with the ids, in order. */
    public static String texts(View parent, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) parent.findViewById(id)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** The title bar shows the area's name, its time opens the time selection and its back closes the area. */
    public static void assertTitleBar(AreaActivity activity, String name) {
        assertEquals(name, activity.tvTitleUp.getText().toString());
        // Like a click, the time icon's intent is read only after the main thread idles.
        activity.ivTitleTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.ivTitleBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
