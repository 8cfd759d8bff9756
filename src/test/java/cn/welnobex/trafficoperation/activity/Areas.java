package cn.welnobex.trafficoperation.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import trafficserver.TrafficDataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the dashboard and area tests share: the stand-in data server, opening an area from the dashboard, the title bar.
 */
public class Areas {
    /** The stand-in data server as the app's proxy for each test, answering from a folder or with the given answers. */
    public static class DataServer extends ExternalResource {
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
            for (String[] answer : answers) {
                write(answer[0], answer[1]);
            }
            server = new TrafficDataServer(data != null ? data : folder.getRoot(), 0);
            server.useAsProxy();
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }

        /** Sets the endpoint's answer: its JSON, where ' stands for ". */
        public void write(String endpoint, String json) throws IOException {
            Files.write(new File(folder.getRoot(), endpoint + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Opens the area as the dashboard's section (its layout_goto id) does. */
    public static <T extends AreaActivity> T open(Class<T> area, int section) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(section).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(area.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(area, intent).setup().get();
    }

    /** The tabs' names, in order. */
    public static String tabs(AreaActivity activity) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < activity.rgArea.getChildCount(); i++) {
            s.append(((RadioButton) activity.rgArea.getChildAt(i)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** The title bar shows the area's name, its time opens the time selection and its back closes the area. */
    public static void assertTitleBar(AreaActivity activity, String name) {
        assertEquals(name, activity.tvTitleUp.getText().toString());
        activity.ivTitleTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.ivTitleBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
