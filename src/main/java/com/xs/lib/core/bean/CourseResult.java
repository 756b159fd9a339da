/*
 * Collects six entity lists, each paired with a string declared beside it, plus one Assign object.
 */
package com.xs.lib.core.bean;

import com.xs.lib.db.entity.Assign;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Domain;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Teacher;

import java.util.List;

public class CourseResult {

    public List<Teacher> tl;
    public String tut;

    public List<CourseClass> cll;
    public String clut;

    public List<Course> cl;
    public String cut;

    public List<School> sl;
    public String sut;

    public List<Domain> dl;
    public String dut;

    public List<Music> ml;
    public String mut;

    public Assign assign;

    /**
     * 是否没有任何数据
     */
    public boolean isEmpty() {
        // True only when every list and assign are all null. A non-null but empty list counts as
        // data, and the six strings are not checked, so a result that only has strings set still
        // reports empty.
        return tl == null
                && cll == null
                && cl == null
                && sl == null
                && dl == null
                && ml == null
                && assign == null
                ;
    }

}
