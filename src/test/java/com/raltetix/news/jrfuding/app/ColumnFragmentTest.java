/*
 * Tests the column list that ColumnActivity shows for a module id, fed by classifies added to the
 * NewsApiServer. The open helper builds the activity and idles the main looper so the fetched
 * columns are on screen before any assert. The tests cover caching, switching columns, and
 * editing. News columns survive the server's list being cleared, but square columns are fetched
 * again each time. Tapping a column that is not the current one switches the title, brings the
 * front layout back and posts one action to the server. The column editor's result replaces the
 * host's list.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentTest extends ApiServerTest {

    private ColumnActivity open(int moduleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class)
                .putExtra("EXTRA_MODULE_ID", moduleId);
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.column_title)).getText().toString();
    }

    private static ListView columns(Activity activity) {
        return (ListView) activity.findViewById(R.id.column_list);
    }

    @Test
    public void newsColumnsAreFetchedOnceThenReadFromTheCacheSquareOnesEveryTime() {
        // As the asserts show, classifies added with 4 appear under the news module and the one
        // added with 1 appears under the square module. The first column listed gives the screen
        // its title.
        server.addClassify(4, -1, "要闻");
        server.addClassify(4, -1, "本地");
        server.addClassify(1, -1, "美食");
        ColumnActivity news = open(R.id.news_module);
        assertEquals("要闻", title(news));
        assertEquals(2, columns(news).getCount());
        ColumnActivity square = open(R.id.square_module);
        assertEquals("美食", title(square));
        // The square module hides the edit layout.
        assertEquals(View.GONE, square.findViewById(R.id.edit_layou).getVisibility());

        // With the server's classifies cleared, the news screen still shows its two columns from
        // the cache, while the square screen fetches again and gets none.
        server.classifies.clear();
        ColumnActivity cached = open(R.id.news_module);
        assertEquals("要闻", title(cached));
        assertEquals(2, columns(cached).getCount());
        assertEquals(0, columns(open(R.id.square_module)).getCount());
    }

    @Test
    public void aTapOnAnotherColumnSwitchesItAndSendsTheAction() {
        server.addClassify(4, -1, "要闻");
        NewsApiServer.Classify local = server.addClassify(4, -1, "本地");
        ColumnActivity activity = open(R.id.news_module);
        activity.showBehindLayout();
        // Tapping row 0, the column already shown, must send no action.
        shadowOf(columns(activity)).performItemClick(0);
        assertTrue(server.actions.isEmpty());

        shadowOf(columns(activity)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本地", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.front_layout).getVisibility());
        // The action records the chosen column's name and idx together with a ModelIdx of "01" for
        // the news module.
        JsonObject action = server.actions.get(0);
        assertEquals(1, server.actions.size());
        assertEquals("本地", action.get("ColumnName").getAsString());
        assertEquals(local.idx, action.get("ColumnIdx").getAsInt());
        assertEquals("01", action.get("ModelIdx").getAsString());
    }

    @Test
    public void theEditedColumnsReplaceTheListAndShowTheFront() {
        server.addClassify(4, -1, "要闻");
        server.addClassify(4, -1, "本地");
        ColumnActivity host = open(R.id.news_module);
        host.showBehindLayout();
        // The edit button starts EditColumnActivity and passes the module id on, so the editor
        // works on the same module's columns.
        host.findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(R.id.news_module, edit.getIntExtra("EXTRA_MODULE_ID", 0));

        EditColumnActivity editor = Robolectric.buildActivity(EditColumnActivity.class, edit).setup().get();
        // After the editor's first row is tapped and Done is pressed, the editor returns
        // RESULT_OK. That result is handed to the host with receiveResult, because Robolectric
        // does not deliver it by itself, and the host's list is left holding only 本地.
        shadowOf((ListView) editor.findViewById(R.id.edit_column_list)).performItemClick(0);
        editor.findViewById(R.id.edit_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, columns(host).getCount());
        assertEquals("本地", ((ClassifyInfo) columns(host).getItemAtPosition(0)).getName());
        assertEquals(View.VISIBLE, host.findViewById(R.id.front_layout).getVisibility());
    }
}
