/*
 * Reads and writes the course catalogue tables (teachers, classes, courses, schools, domains,
 * music and the assignment) through the DaoSession held by App; every method casts its context to
 * App. saveCourseResult and getCourseResult move a whole CourseResult between the bean and the
 * tables. The other methods answer narrower lookups by id, domain key or course. getCourseInfo and
 * fillSchoolAddresses join a class to its school through scid to find an address.
 * incrementMusicWeight raises the weight that getCourseResult uses to sort music.
 */
package com.xs.lib.db.helper;

import android.content.Context;

import com.xs.lib.core.App;
import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.core.bean.MyClass;
import com.xs.lib.db.entity.Assign;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Domain;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Teacher;
import com.xs.lib.db.gen.CourseClassDao;
import com.xs.lib.db.gen.CourseDao;
import com.xs.lib.db.gen.DomainDao;
import com.xs.lib.db.gen.MusicDao;
import com.xs.lib.db.gen.SchoolDao;
import com.xs.lib.db.gen.TeacherDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class CourseRepository {

    public static void saveCourseResult(Context context, CourseResult rst) {
        TeacherDao teacherDao = ((App) context).getDatabase().getTeacherDao();
        CourseClassDao courseClassDao = ((App) context).getDatabase().getCourseClassDao();
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        SchoolDao schoolDao = ((App) context).getDatabase().getSchoolDao();
        DomainDao domainDao = ((App) context).getDatabase().getDomainDao();
        MusicDao musicDao = ((App) context).getDatabase().getMusicDao();

        List<Teacher> teachers = rst.tl;
        List<CourseClass> classes = rst.cll;
        List<Course> courses = rst.cl;
        List<School> schools = rst.sl;
        List<Domain> domains = rst.dl;
        List<Music> musics = rst.ml;
        Assign assign = rst.assign;
        // A table is replaced as a whole only when its list has rows. A null or empty list leaves
        // the stored rows untouched, so a partial result updates just the tables it carries.
        if(teachers != null && teachers.size() != 0){
            teacherDao.deleteAll();
            teacherDao.insertInTx(teachers);
        }
        if(classes != null && classes.size() != 0){
            courseClassDao.deleteAll();
            courseClassDao.insertInTx(classes);
        }
        if(courses != null && courses.size() != 0){
            courseDao.deleteAll();
            courseDao.insertInTx(courses);
        }
        if(schools != null && schools.size() != 0){
            schoolDao.deleteAll();
            schoolDao.insertInTx(schools);
        }
        if(domains != null && domains.size() != 0){
            domainDao.deleteAll();
            domainDao.insertInTx(domains);
        }
        if(musics != null && musics.size() != 0){
            musicDao.deleteAll();
            musicDao.insertInTx(musics);
        }
        // The assignment goes through AssignRepository, which also clears its table first, so a
        // single row is kept.
        if(assign!=null){
            AssignRepository.saveAssign(context,assign);
        }
    }

    public static CourseResult getCourseResult(Context context) {
        TeacherDao teacherDao = ((App) context).getDatabase().getTeacherDao();
        CourseClassDao courseClassDao = ((App) context).getDatabase().getCourseClassDao();
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        SchoolDao schoolDao = ((App) context).getDatabase().getSchoolDao();
        DomainDao domainDao = ((App) context).getDatabase().getDomainDao();
        MusicDao musicDao = ((App) context).getDatabase().getMusicDao();

        QueryBuilder<Teacher> tq = teacherDao.queryBuilder();
        QueryBuilder<CourseClass> ccq = courseClassDao.queryBuilder();
        QueryBuilder<Course> coq = courseDao.queryBuilder();
        QueryBuilder<School> schq = schoolDao.queryBuilder();
        QueryBuilder<Domain> domq = domainDao.queryBuilder();
        // Music comes back heaviest first; incrementMusicWeight raises the weight.
        QueryBuilder<Music> mq = musicDao.queryBuilder().orderDesc(MusicDao.Properties.Weight);

        CourseResult result = new CourseResult();
        result.tl = tq.list();
        result.cll = ccq.list();
        result.cl = coq.list();
        result.sl = schq.list();
        result.dl = domq.list();
        result.ml = mq.list();
        // result.assign is null when no assignment is stored.
        result.assign = AssignRepository.getAssign(context);
        return result;
    }

    public static List<Domain> getDomains(Context context) {
        DomainDao domainDao = ((App) context).getDatabase().getDomainDao();
        return domainDao.queryBuilder().list();
    }

    public static List<Course> getCoursesByIds(Context context, List<String> cids) {
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        // Only courses whose id is in cids are returned, highest id first.
        return courseDao.queryBuilder().where(CourseDao.Properties.Id.in(cids)).orderDesc(CourseDao.Properties.Id).list();
    }

    public static List<Course> getCourses(Context context) {
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        return courseDao.queryBuilder().list();
    }

    public static CourseInfo getCourseInfo(Context context, String cid) {
        CourseInfo info = new CourseInfo();
        TeacherDao teacherDao = ((App) context).getDatabase().getTeacherDao();
        CourseClassDao courseClassDao = ((App) context).getDatabase().getCourseClassDao();
        SchoolDao schoolDao = ((App) context).getDatabase().getSchoolDao();
        // teachers of this course or of all courses
        QueryBuilder<Teacher> q = teacherDao.queryBuilder().whereOr(TeacherDao.Properties.Cid.eq(cid),
                TeacherDao.Properties.Cid.eq("all"), new WhereCondition[0]);
        List<Teacher> teachers = q.list();
        info.teacher = teachers;

        // Classes are linked to the course through their dm column, compared here with the course
        // id.
        QueryBuilder<CourseClass> courseClassQuery = courseClassDao.queryBuilder().where(CourseClassDao.Properties.Dm.eq(cid));
        List<CourseClass> courseClasses = courseClassQuery.list();

        List<CourseClass> courseClassList = new ArrayList<>();
        if(courseClasses != null){
            if(courseClasses.size() > 0){
                for(int i = 0; i < courseClasses.size(); i++){
                    // At most the first two matching classes are used. Later ones are neither
                    // listed nor read for address or price.
                    if(i == 2){
                        break;
                    }
                    CourseClass cc = courseClasses.get(i);
                    QueryBuilder<School> schoolQ = schoolDao.queryBuilder().where(SchoolDao.Properties.Id.eq(cc.scid));
                    List<School> schools = schoolQ.list();
                    if(schools != null && schools.size() > 0){
                        // Address and price are overwritten on each pass, so with two classes the
                        // second class's school address and price end up in info. The address
                        // stays unset when no school matches scid.
                        info.courseClassAddress = schools.get(0).getAddr();
                    }
                    String p = cc.getP();
                    // "%3s" left-pads p with spaces to three characters and the spaces become
                    // zeros, then the last two characters are dropped. So "5" becomes "005" and
                    // then "0", "150" gives "1", and "1234" gives "12".
                    p = String.format("%3s", p).replace(" ", "0");
                    p = p.substring(0, p.length() - 2);
                    info.price = p;
                    courseClassList.add(cc);
                }
            }
        }

        info.courseClasses = courseClassList;

        return info;
    }

    public static List<Course> getCoursesByKey(Context context, String key) {
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        // Courses are matched on their did column equal to key.
        List<Course> courses = courseDao.queryBuilder().where(CourseDao.Properties.Did.eq(key)).list();
        return courses;
    }

    public static List<Course> getCoursesByIdList(Context context, List<String> cList){
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        // Same filter as getCoursesByIds, but with no ordering.
        List<Course> courses = courseDao.queryBuilder().where(CourseDao.Properties.Id.in(cList)).list();
        return courses;
    }

    public static List<Music> getMusics(Context context) {
        MusicDao musicDao = ((App) context).getDatabase().getMusicDao();
        List<Music> musics = musicDao.queryBuilder().list();
        return musics;
    }

    public static void incrementMusicWeight(Context context, Music m) {
        MusicDao musicDao = ((App) context).getDatabase().getMusicDao();
        QueryBuilder<Music> mq = musicDao.queryBuilder();
        // A stored row with the same mid must exist; if there is none, get(0) below throws
        // IndexOutOfBoundsException.
        mq.where(MusicDao.Properties.Mid.in(new Object[]{m.mid}));
        List<Music> musics = mq.list();
        // Only the first matching row changes. Its weight goes up by one on the stored copy, not
        // on m.
        Music mm = musics.get(0);
        mm.weight++;
        musicDao.update(mm);
    }

    public static void clearCourseData(Context context) {
        TeacherDao teacherDao = ((App) context).getDatabase().getTeacherDao();
        CourseClassDao courseClassDao = ((App) context).getDatabase().getCourseClassDao();
        CourseDao courseDao = ((App) context).getDatabase().getCourseDao();
        SchoolDao schoolDao = ((App) context).getDatabase().getSchoolDao();

        // Only these four tables are emptied; domain, music and assignment rows are kept.
        teacherDao.deleteAll();
        courseClassDao.deleteAll();
        courseDao.deleteAll();
        schoolDao.deleteAll();
    }


    public static List<MyClass> fillSchoolAddresses(Context context,List<MyClass> classesList) {
        // A null or empty list is returned as it is, without touching the database.
        if(classesList==null || classesList.size()==0)return classesList;
        CourseClassDao courseClassDao=((App)context).getDatabase().getCourseClassDao();
        SchoolDao schoolDao=((App)context).getDatabase().getSchoolDao();

        for(int i=0;i<classesList.size();i++){
            // The class is matched by both domain (dm) and class name (n). Entries with no
            // matching class or school keep their old l value.
            QueryBuilder<CourseClass> q=courseClassDao.queryBuilder().where(CourseClassDao.Properties.Dm.eq(classesList.get(i).d),
                    new WhereCondition[]{CourseClassDao.Properties.N.eq(classesList.get(i).n)});
            List<CourseClass> list=q.list();
            if(list==null || list.size()==0)continue;
            // get school address
            QueryBuilder<School> schoolQ=schoolDao.queryBuilder().where(SchoolDao.Properties.Id.eq(list.get(0).scid));
            List<School> schoolList=schoolQ.list();
            if(schoolList==null || schoolList.size()==0)continue;
            // The address is written into the caller's objects, so the list returned is the same
            // list with l filled in wherever a match was found.
            classesList.get(i).l=schoolList.get(0).getAddr();
        }
        return classesList;
    }
}
