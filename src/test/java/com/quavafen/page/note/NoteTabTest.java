package com.quavafen.page.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mimetor.page.R;
import com.quavafen.colorfulcamera.start.AppDriver;
import com.quavafen.colorfulcamera.start.MainTabs;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The notes tab: notes added, edited and deleted, kept in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTabTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppDriver.startServer();
    }

    @Test
    public void aNoteIsAddedEditedAndDeleted() {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View page = MainTabs.open(driver, "记事本").requireView();
        assertTrue(page.findViewById(R.id.rl_empty).isShown());

        write(driver, page.findViewById(R.id.iv_add), "买牛奶");
        assertTrue(texts(driver).contains("买牛奶"));
        assertFalse(page.findViewById(R.id.rl_empty).isShown());

        write(driver, row(page, 0), "买酸奶");
        assertTrue(texts(driver).contains("买酸奶"));
        assertFalse(texts(driver).contains("买牛奶"));

        row(page, 0).performLongClick();
        driver.run(Duration.ofMillis(200));
        assertTrue(driver.tap("确定"));
        assertFalse(texts(driver).contains("买酸奶"));
        assertTrue(page.findViewById(R.id.rl_empty).isShown());
    }

    @Test
    public void editsAndDeletesAreKeptWhenTheScreenStartsAgain() throws JSONException {
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View page = MainTabs.open(driver, "记事本").requireView();
        write(driver, page.findViewById(R.id.iv_add), "周一");
        write(driver, page.findViewById(R.id.iv_add), "周二");
        // Newest first: 周二, 周一.
        write(driver, row(page, 1), "周三");
        row(page, 0).performLongClick();
        driver.run(Duration.ofMillis(200));
        driver.tap("确定");

        AppDriver again = new AppDriver();
        MainTabs.launchToMain(again);
        View restarted = MainTabs.open(again, "记事本").requireView();

        assertEquals(1, ((RecyclerView) restarted.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertTrue(texts(again).contains("周三"));
        JSONArray stored = new JSONArray(AppDriver.app().getSharedPreferences(AppDriver.app().getPackageName(),
                Context.MODE_PRIVATE).getString("note_data", null));
        assertEquals(1, stored.length());
        assertEquals("周三", stored.getJSONObject(0).getString("content"));
    }

    @Test
    public void aStoredNoteWithoutContentIgnoresTheLongPress() {
        AppDriver.app().getSharedPreferences(AppDriver.app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("note_data", "[{\"timestamp\":1600000000000}]").commit();
        AppDriver driver = new AppDriver();
        MainTabs.launchToMain(driver);
        View page = MainTabs.open(driver, "记事本").requireView();

        assertTrue(row(page, 0).performLongClick());
        driver.run(Duration.ofMillis(200));

        assertNull(AppDriver.dialog());
    }

    /**
     * Opens the note editor from the given view, writes the text and saves it.
     */
    private static void write(AppDriver driver, View opener, String text) {
        opener.performClick();
        driver.runUntil(() -> driver.top() instanceof NoteBookActivity, Duration.ofSeconds(2));
        ((EditText) driver.top().findViewById(R.id.et_edit)).setText(text);
        driver.top().findViewById(R.id.iv_yes).performClick();
        driver.run(Duration.ofMillis(300));
    }

    private static View row(View page, int index) {
        return ((RecyclerView) page.findViewById(R.id.recycle_view)).getLayoutManager().findViewByPosition(index);
    }

    private static List<String> texts(AppDriver driver) {
        return AppDriver.texts(driver.top().getWindow().getDecorView());
    }
}
