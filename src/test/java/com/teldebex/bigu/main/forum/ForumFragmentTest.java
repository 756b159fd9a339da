/*
 * Opens the main screen without a login and switches to the forum tab. It checks that every module
 * title in the forum_module_title string array is shown. Tapping the second module's tile must
 * start PosterListAct with module id "2" and that title.
 */
package com.teldebex.bigu.main.forum;

import android.content.Intent;
import android.view.View;

import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.posterList.PosterListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest extends JobTestBase {

    /** The forum tab shows a tile per module; a tile opens the module's post list with its id and title. */
    @Test
    public void tileOpensTheModulesPosts() throws Exception {
        ActivityController<MainAct> c = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = c.get();
        main.findViewById(R.id.main_tv_tab2).performClick();
        // Waits for one known title, then checks the whole array, so a missing module fails on the
        // containsAll.
        waitFor(() -> Launcher.visibleTexts(main).contains("禅修分享"));
        String[] titles = main.getResources().getStringArray(R.array.forum_module_title);
        assertTrue(Launcher.visibleTexts(main).containsAll(Arrays.asList(titles)));

        ArrayList<View> found = new ArrayList<>();
        // Finds the views showing the second title and clicks the parent around the text, the
        // tile; index 1 of the array must give ID_MODULE "2".
        main.getWindow().getDecorView().findViewsWithText(found, titles[1], View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PosterListAct.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("ID_MODULE"));
        assertEquals(titles[1], next.getStringExtra("title"));
        c.pause().stop().destroy();
    }
}
