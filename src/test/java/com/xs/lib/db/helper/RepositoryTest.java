/*
 * Tests of the static repository helpers on the app's greenDAO database, run against Robolectric's
 * SQLite. Each test saves entities through one helper and reads them back through others, checking
 * replacement, merging, key lookups, ordering, paging and deletion. The entities are built with
 * the constructors of the entity classes, so each test sets its own data.
 */
package com.xs.lib.db.helper;

import com.xs.lib.core.App;
import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Teacher;
import com.xs.lib.db.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The helpers on the app's greenDAO database, in Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    /**
     * The cast fails unless the Robolectric application is the library's App class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void courseDataIsReplacedAndLookedUpByItsKeys() {
        CourseResult rst = new CourseResult();
        // Teacher t2 is stored under the course id "all" and not under one course.
        rst.tl = Arrays.asList(new Teacher("t1", "c1", "Li", "", "1", "", ""),
                new Teacher("t2", "all", "Wang", "", "2", "", ""), new Teacher("t3", "c2", "Zhao", "", "1", "", ""));
        rst.cll = Arrays.asList(new CourseClass("A", "2017-03-01", "", "", "", "k1", "", "c1", "s1", "1250"));
        rst.cl = Arrays.asList(new Course("one", "", "c1", "d1", "", 1), new Course("two", "", "c2", "d2", "", 1));
        rst.sl = Arrays.asList(new School("", "", "s1", "School", "", "Road 1"));
        rst.ml = Arrays.asList(new Music("m1", "a", "", "c1", "", 4), new Music("m2", "b", "", "c2", "", 5));
        CourseRepository.saveCourseResult(app, rst);

        CourseInfo info = CourseRepository.getCourseInfo(app, "c1");
        // Course c1 gets two teachers: t1, which is its own, and t2, stored under "all"; t3
        // belongs to c2.
        assertEquals(2, info.teacher.size());
        // The address reaches c1 through its class, whose school id is s1, and that school's
        // address.
        assertEquals("Road 1", info.courseClassAddress);
        // The class's price "1250" comes back as "12".
        assertEquals("12", info.price);
        assertEquals("two", CourseRepository.getCoursesByKey(app, "d2").get(0).t);
        // With ids c1 and c2 the first course returned is c2, so the results are not in the order
        // of the id list.
        assertEquals("c2", CourseRepository.getCoursesByIds(app, Arrays.asList("c1", "c2")).get(0).id);

        // Music comes back heaviest first: m2 (weight 5) comes before m1 (weight 4).
        assertEquals("m2", CourseRepository.getCourseResult(app).ml.get(0).mid);
        CourseRepository.incrementMusicWeight(app, rst.ml.get(0));
        CourseRepository.incrementMusicWeight(app, rst.ml.get(0));
        // Two increments take m1 past m2's 5, so m1 comes first.
        assertEquals("m1", CourseRepository.getCourseResult(app).ml.get(0).mid);

        // a result with only courses replaces the courses and keeps the rest
        CourseResult next = new CourseResult();
        next.cl = Arrays.asList(new Course("three", "", "c3", "d1", "", 1));
        CourseRepository.saveCourseResult(app, next);
        // Only c3 is left of the courses, while the three teachers from the first save remain.
        assertEquals(1, CourseRepository.getCourses(app).size());
        assertEquals(3, CourseRepository.getCourseResult(app).tl.size());
    }

    @Test
    public void floorsArePagedFromTheLatestAndDeletedUpToAFloor() {
        List<Floor> floors = new ArrayList<>();
        // Floors 70001 to 70025 of group 7, plus one floor of group 8 that the deletion must not
        // touch.
        for (long fid = 70001; fid <= 70025; fid++) {
            floors.add(new Floor(fid, "u", "", "", "", 7));
        }
        floors.add(new Floor(80001, "u", "", "", "", 8));
        FloorRepository.saveFloors(app, floors);

        assertEquals(70025, FloorRepository.getLatestFid(app, 7));
        // A group with no floors gives 0 and not an error.
        assertEquals(0, FloorRepository.getLatestFid(app, 9));
        List<Floor> page = FloorRepository.getFloorPage(app, 7, 70025);
        assertEquals(20, page.size());
        // A page is 20 floors counted down from the given fid, with that fid included: 70025 to
        // 70006.
        assertEquals(70006, page.get(19).getFid());
        // From 70005 only 70005 to 70001 are left, which gives a short page of 5.
        assertEquals(5, FloorRepository.getFloorPage(app, 7, 70005).size());

        FloorRepository.deleteFloorsFrom(app, 7, 70010);
        // Of the 25 floors, 10 are deleted, 70001 to 70010, so the deletion includes 70010 and
        // everything below it in group 7.
        assertEquals(15, FloorRepository.getFloors(app, 7).size());
        assertEquals(1, FloorRepository.getFloors(app, 8).size());
    }

    @Test
    public void newsAndMarksAreStoredOncePagedAndDeleted() {
        NewsRepository.saveNews(app, new ArrayList<>(Arrays.asList(
                new News(1, "a", 10, "", "", 2, ""), new News(2, "b", 20, "", "", 1, ""))));
        NewsRepository.saveNews(app, new ArrayList<>(Arrays.asList(
                new News(2, "b", 20, "", "", 1, ""), new News(3, "c", 30, "", "", 1, ""))));
        // News 2 arrives in both saves but is stored once, which gives three rows.
        assertEquals(3, NewsRepository.getNews(app).size());
        // The latest index is the largest third constructor value, 30, returned as a string.
        assertEquals("30", NewsRepository.getLatestIdx(app));
        assertEquals("2", NewsRepository.countNews(app));
        assertEquals(2, NewsRepository.getNewsPage(app, 3).size());

        MarkHelper.syncMarks(app, "1,2");
        MarkHelper.syncMarks(app, "2,3");
        MarkHelper.deleteMark(app, 2L);
        assertFalse(MarkHelper.hasMark(app, 2));
        // The second sync adds to the marks and does not replace them, so after mark 2 is deleted,
        // marks 1 and 3 remain with 3 second.
        assertEquals(3, MarkHelper.getAllMarks(app).get(1).getIid());

        NewsActionRepository.upsertNewsAction(app, new NewsAction(3, 2, 1, 1, 1, 0));
        NewsActionRepository.upsertNewsAction(app, new NewsAction(3, 2, 2, 1, 1, 0));
        // Both actions share news id 3, so the second one overwrites the first and does not add a
        // row.
        assertEquals(1, NewsActionRepository.getNewsActions(app).size());
        assertEquals(2, NewsActionRepository.getNewsAction(app, 3).getRead());

        NewsHelper.savePoster(app, new Poster(5, "", "u", "", "", "", 1, 0, "", "", ""));
        NewsHelper.savePoster(app, new Poster(5, "", "u", "", "", "", 2, 0, "", "", ""));
        // The second poster with id 5 replaces the first, so its lc value of 2 is what is read.
        assertEquals(2, NewsHelper.getPosterById(app, 5).getLc());
    }

    @Test
    public void userInfosAreReplacedMergedAndExpired() {
        UserInfoHelper.saveUserInfos(app, new ArrayList<>(Arrays.asList(
                new UserInfo("u1", "one", "", null, "", "", "", "", "", 0),
                new UserInfo("u2", "two", "", "a.png", "", "", "", "", "", 0))), "u1,u2");
        UserInfoHelper.saveUserInfos(app, new ArrayList<>(Arrays.asList(
                new UserInfo("u2", "two", "", "b.png", "", "", "", "", "", 0))), "u2");
        assertEquals(2, UserInfoHelper.getUserInfosByUids(app, Arrays.asList("u1", "u2")).size());
        // The second save updates u2's avatar and leaves u1 in place, since only u2 was named in
        // it.
        assertEquals("b.png", UserInfoHelper.getUserInfo(app, "u2").getAv());

        // a user without avatar from before today is dropped
        UserInfoHelper.replaceUserInfo(app, new UserInfo("u1", "new", "", null, "", "", "", "", "", 0));
        assertEquals(1, UserInfoHelper.getRecentUserInfos(app).size());
        assertNull(UserInfoHelper.getUserInfo(app, "u1"));

        UserInfoRepository.saveMyUserInfo(app, new MyUserInfo("m1", "me", "", "", "", "", "", "", 0, ""));
        UserInfoRepository.saveMyUserInfo(app, new MyUserInfo("m1", "me2", "", "", "", "", "", "", 0, ""));
        UserInfoRepository.updateAvatar(app, "m1", "c.png");
        // Saving the same uid again overwrites the row, so one profile remains, with the newer
        // nickname and the avatar set afterwards.
        assertEquals(1, UserInfoRepository.getAllMyUserInfos(app).size());
        MyUserInfo me = UserInfoRepository.getMyUserInfo(app, "m1");
        assertTrue("me2".equals(me.getNick()) && "c.png".equals(me.getAv_u()));
    }
}
