package com.teldebex.bigu.main.newslist;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldebex.bigu.JobTestBase;
import com.teldebex.bigu.Launcher;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.main.MainAct;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.news.NewsAct;
import com.xs.lib.core.event.NewsEvent;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.helper.NewsActionRepository;
import com.xs.lib.db.helper.NewsRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.daoyibigu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest extends JobTestBase {

    /**
     * The news tab shows the banners and the server's news, two to a row, and keeps them; a banner opens its page or
     * the free courses, a card the article; load more brings what was published since, with the reader's pending
     * actions, which are then cleared; the tab's end lets go of the bus; opened again, it shows the kept news.
     */
    @Test
    public void newsTabShowsBannersAndNewsOpensThemAndLoadsMore() throws Exception {
        // setup() takes MainAct through create, start, resume and visible, so the news tab's first
        // load has begun when this returns.
        ActivityController<MainAct> main = openNewsTab();
        MainAct act = main.get();
        ListView list = act.findViewById(R.id.fragment_home_lv);
        // Both must hold: three cached articles two to a row give 2 rows, and the list counts two
        // rows more, 2 + 2 = 4. With five articles it is 3 + 2 = 5, as asserted after load more.
        waitFor(() -> NewsRepository.getNews(act.getApplication()).size() == 3 && list.getCount() == 4);
        List<String> texts = Launcher.visibleTexts(act);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("静坐的呼吸", "春季养生要点")));

        // The banner view's first child is its pager; pager children follow the banners' order.
        ViewPager pager = (ViewPager) ((ViewGroup) act.findViewById(R.id.cbanner_news)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(CourseWebAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://cdnpic.service.example/page/act1.html", web.getStringExtra("url"));
        pager.getChildAt(1).performClick();
        Intent free = shadowOf(act).getNextStartedActivity();
        assertEquals(MyCourseAct.class.getName(), free.getComponent().getClassName());
        assertEquals(3, free.getIntExtra("TYPE_COURSE", 0));

        // Child 1 is the first row of cards, below the row at child 0.
        list.getChildAt(1).findViewById(R.id.in_left).performClick();
        Intent article = shadowOf(act).getNextStartedActivity();
        assertEquals(NewsAct.class.getName(), article.getComponent().getClassName());
        assertEquals(100003, ((News) article.getParcelableExtra("news")).getIid());

        publish(100004, 4);
        publish(100005, 5);
        // A pending reader action on 100003. Load more must send it with its request and then
        // clear it; both are asserted below.
        NewsActionRepository.saveNewsAction(act.getApplication(), new NewsAction(100003, 2, 2, 1, 1, 30));
        // Selecting the last row scrolls to the footer, which starts load more.
        list.setSelection(list.getCount() - 1);
        TextView footer = act.findViewById(R.id.text_more);
        // The footer shows its end text only after load more has finished, so the counts below are
        // final.
        waitFor(() -> "到底了".equals(footer.getText().toString()));
        assertEquals(5, NewsRepository.getNews(act.getApplication()).size());
        assertEquals(5, list.getCount());
        assertTrue(NewsActionRepository.getNewsActions(act.getApplication()).isEmpty());
        // The backend's JSON state is also used by the server's threads, so every read or write
        // here holds its lock, as publish does.
        synchronized (backend) {
            // The server files the sent action as the first entry of that article's _ops, with its
            // fields as strings.
            JsonObject op = find(100003).getAsJsonArray("_ops").get(0).getAsJsonObject();
            assertEquals("30", op.get("t").getAsString());
            assertEquals("12", op.get("b").getAsString());
        }

        main.pause().stop().destroy();
        // The destroyed tab must have unregistered from the default bus, or a later NewsEvent
        // would reach a dead fragment.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(NewsEvent.class));

        publish(100006, 6); // the tab opened again shows the kept news and asks only for the banners
        main = openNewsTab();
        View banner = main.get().findViewById(R.id.cbanner_news);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // A second of idle time lets any request still queued run. If the reopened tab had asked
        // for news, 100006 would have made the counts 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, ((ListView) main.get().findViewById(R.id.fragment_home_lv)).getCount());
        // Robolectric gives every activity the same application, so the first activity's one still
        // reads the shared cache.
        assertEquals(5, NewsRepository.getNews(act.getApplication()).size());
        main.pause().stop().destroy();
    }

    /**
     * A failed load more says so and asks again only after 10 s; when nothing newer comes, the gaps below the newest
     * iid are asked for by iid, and then the list has reached its end.
     */
    @Test
    public void loadMoreFailsThenFillsGapsAndEnds() throws Exception {
        // Ten articles, iids 100004 to 100013, each with idx equal to its last digits, on top of
        // the seeded ones.
        for (int i = 4; i <= 13; i++) {
            publish(100000 + i, i);
        }
        ActivityController<MainAct> main = openNewsTab();
        MainAct act = main.get();
        ListView list = act.findViewById(R.id.fragment_home_lv);
        TextView footer = act.findViewById(R.id.text_more);
        waitFor(() -> list.getCount() == 7);
        failMoreThenLoadToTheEnd(list, footer);
        List<News> cached = NewsRepository.getNews(act.getApplication());
        assertEquals(12, cached.size());
        main.pause().stop().destroy();
    }

    /**
     * After the list has reached its end, a pull and the end of the list ask the server for more again; when nothing
     * newer comes, the gaps asked for by iid run past the last iid shown up to the newest iid.
     */
    @Test
    public void aPullAfterTheEndLoadsMoreAndFillsTheGapsUpToTheNewestIid() throws Exception {
        ActivityController<MainAct> main = openNewsTab();
        MainAct act = main.get();
        ListView list = act.findViewById(R.id.fragment_home_lv);
        TextView footer = act.findViewById(R.id.text_more);
        waitFor(() -> list.getCount() == 4);
        list.setSelection(list.getCount() - 1);
        // Reach the end once first; the test is that a pull can restart loading after it.
        waitFor(() -> "到底了".equals(footer.getText().toString()));

        publish(100005, 4);
        publish(100006, 2); // filed among the older articles, so no load more brings them
        publish(100007, 3);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(act.findViewById(R.id.refreshLayout), "mListener")).onRefresh();
        // The pull above is fired through the layout's listener field. Selecting the top first
        // makes the jump to the last row a new scroll to the end.
        list.setSelection(0);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> "到底了".equals(footer.getText().toString()));
        List<Long> iids = new java.util.ArrayList<>();
        for (News n : NewsRepository.getNews(act.getApplication())) {
            iids.add(n.getIid());
        }
        // 100005 has a newer idx and comes by load more. 100006 has idx 2, so only the gap fill by
        // iid can bring it.
        assertTrue(iids.toString(), iids.containsAll(java.util.Arrays.asList(100005L, 100006L)));
        assertEquals(5, list.getCount());
        main.pause().stop().destroy();
    }

    private ActivityController<MainAct> openNewsTab() {
        return Robolectric.buildActivity(MainAct.class).setup();
    }

    /** The server publishes an article. */
    private void publish(long iid, long idx) {
        JsonObject n = new JsonObject();
        n.addProperty("iid", iid);
        // idx, not iid, decides where the article is filed: one published with a low idx is not
        // among what load more brings.
        n.addProperty("idx", idx);
        n.addProperty("t", "新闻" + iid);
        n.addProperty("url", iid + ".html");
        synchronized (backend) {
            backend.state().getAsJsonArray("news").add(n);
        }
    }

    /**
     * Null when no article has the iid; callers hold the backend lock around it.
     */
    private JsonObject find(long iid) {
        for (com.google.gson.JsonElement e : backend.state().getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("iid").getAsLong() == iid) return e.getAsJsonObject();
        }
        return null;
    }
}
