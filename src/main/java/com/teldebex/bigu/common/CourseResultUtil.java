/*
 * Post-processes a CourseResult in place. filterResult narrows the teacher, course-class, course
 * and school lists to the ids named in comma-separated fields of result.assign. The other methods
 * then decorate entries by matching ids: they add stored weights to music, copy domain fields from
 * dl onto courses, music and classes, and flag music that belongs to given courses. Matching is by
 * string equality and stops at the first hit, except for course classes.
 */
package com.teldebex.bigu.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.db.entity.Assign;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Domain;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Teacher;
import com.xs.lib.db.helper.CourseRepository;

import java.util.ArrayList;
import java.util.List;

public class CourseResultUtil {
    /**
     * Each filter reads result.assign, so it must be non-null. The four filters touch separate
     * lists and do not depend on each other's order.
     */
    public static void filterResult(CourseResult result) {
        filterTeachers(result);
        filterCourseClasses(result);
        filterCourses(result);
        filterSchools(result);
    }

    @NonNull
    private static void filterSchools(CourseResult result) {
        Assign assign = result.assign;
        List<School> sl = result.sl;
        String s = assign.s;
        // An empty id list or a list of at most one school is left untouched. Otherwise only
        // schools whose id appears in s survive, in the order of s. For example, s "3,1" over
        // schools [1,2,3] gives [3,1].
        if (TextUtils.isEmpty(s) ||
                sl == null || sl.size() == 0 || sl.size() == 1)
            return;

        List<School> filtered = new ArrayList<School>(2);
        for(String ss: s.split(",")) {
            int index = -1;
            for(int i = 0, size = sl.size(); i < size; i++) {
                School school = sl.get(i);
                if (school.id.equals(ss)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // Removing the match from sl means a repeated id in s adds that school only once.
                filtered.add(sl.remove(index));
            }
        }
        result.sl = filtered;
    }

    @NonNull
    private static void filterCourses(CourseResult result) {
        Assign assign = result.assign;
        List<Course> cl = result.cl;
        String c = assign.c;
        if (TextUtils.isEmpty(c) ||
                cl == null || cl.size() == 0 || cl.size() == 1)
            return;

        List<Course> filtered = new ArrayList<Course>(1);
        for(String cc: c.split(",")) {
            int index = -1;
            for(int i = 0, size = cl.size(); i < size; i++) {
                Course course = cl.get(i);
                if (course.id.equals(cc)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                filtered.add(cl.remove(index));
            }
        }
        result.cl = filtered;
    }

    @NonNull
    private static void filterCourseClasses(CourseResult result) {
        Assign assign = result.assign;
        List<CourseClass> cll = result.cll;
        String dl = assign.cdl;
        // Unlike the other filters, a single-element list is still filtered, and every class whose
        // dm matches is kept rather than only the first.
        if (TextUtils.isEmpty(dl) ||
                cll == null || cll.size() == 0)
            return;

        List<CourseClass> filtered = new ArrayList<CourseClass>(2);
        for(String dd: dl.split(",")) {
            // Walking backwards keeps indexes valid while removing. Matches for one dm therefore
            // come out in reverse order: [a(x), b(y), c(x)] with "x" gives [c, a].
            for(int i = cll.size() - 1; i >= 0; i--) {
                CourseClass cc = cll.get(i);
                if (cc.dm.equals(dd)) {
                    filtered.add(cll.remove(i));
                }
            }
        }
        result.cll = filtered;
    }

    @NonNull
    private static void filterTeachers(CourseResult result) {
        Assign assign = result.assign;
        List<Teacher> tl = result.tl;
        String t = assign.t;
        // Follows the same rules as the school filter: lists of one teacher are kept, and
        // survivors follow the order of the ids in t.
        if (TextUtils.isEmpty(t) ||
                tl == null || tl.size() == 0 || tl.size() == 1)
            return;

        List<Teacher> filtered = new ArrayList<Teacher>(1);
        for(String tt: t.split(",")) {
            int index = -1;
            for(int i = 0, size = tl.size(); i < size; i++) {
                Teacher teacher = tl.get(i);
                if (teacher.id.equals(tt)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                filtered.add(tl.remove(index));
            }
        }
        result.tl = filtered;
    }

    public static void applyMusicWeights(Context ctx, CourseResult result) {
        List<Music> list = result.ml;
        if (list == null || list.size() == 0)
            return;

        // weight by position in the list
        int size = list.size();
        for(int i = 0; i < size; i++) {
            // The first of n items gets weight n and the last gets 1. For example, 3 items get 3,
            // 2, 1.
            list.get(i).weight = size - i;
        }

        // add the weights of the stored music
        List<Music> allMusic = CourseRepository.getMusics(ctx);
        // Adds the weight of the stored music with the same mid. Items with no stored match keep
        // only their positional weight.
        for(Music m: list) {
            for(Music stored: allMusic) {
                if (m.mid.equals(stored.mid)) {
                    m.weight += stored.weight;
                    break;
                }
            }
        }
    }

    public static void markPrivilegedMusic(List<Course> courses, ArrayList<Music> musics) {
        // A null course list leaves all music unchanged; musics itself must be non-null.
        if (courses == null) return;

        for(Music m: musics) {
            for(Course c: courses) {
                if (m.cid.equals(c.id)) {
                    m.privilege = true;
                    break;
                }
            }
        }
    }

    public static void linkDomains(CourseResult result) {
        List<Domain> domains = result.dl;
        List<Course> courses = result.cl;
        List<Music> musics = result.ml;
        // Courses must get their domain fields first, because the second loop copies them from the
        // course onto each music item.
        for(Course c: courses) {
            for(Domain d: domains) {
                if (d.id.equals(c.did)) {
                    c.domainName = d.n;
                    c.domainWeb = d.w;
                    c.domainIcon = d.i;
                    break;
                }
            }
        }
        for(Music m: musics) {
            for(Course c: courses) {
                if (m.cid.equals(c.id)) {
                    m.did = c.did;
                    m.domainName = c.domainName;
                    m.domainWeb = c.domainWeb;
                    m.domainIcon = c.domainIcon;
                    break;
                }
            }
        }
    }

    public static void linkClassDomainNames(CourseResult result) {
        List<Domain> domains = result.dl;
        List<CourseClass> ccl = result.cll;
        // Classes whose dm matches no domain keep their existing dmName.
        for(CourseClass cc: ccl) {
            for(Domain d: domains) {
                if (d.id.equals(cc.dm)) {
                    cc.dmName = d.n;
                    break;
                }
            }
        }
    }
}
