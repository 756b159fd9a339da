/*
 * Carries a mode plus either one course info object or a course list, depending on the
 * constructor. TYPE_DEFAULT, TYPE_ALT and TYPE_EXTRA use 3 to 5, above the base message's 1 and 2.
 */
package com.xs.lib.core.b;

import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.db.entity.Course;

import java.util.List;

/**
 * used to send Course related information
 */
public class CourseMessage extends BaseMessage {
    /**
     * Not final, unlike the keys of most other messages, so it can be changed after construction.
     */
    public int mode;
    public CourseInfo courseInfo;
    public List<Course> courses;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;
    /**
     * alternative type
     */
    public static final int TYPE_ALT = 4;
    /**
     * extra type
     */
    public static final int TYPE_EXTRA = 5;

    /**
     * 定义CourseMessage实例.
     */
    public CourseMessage(int mode) {
        super(null);
        this.mode = mode;
    }

    /**
     * Passing a bare null as the second argument does not compile, because both two-argument
     * constructors accept it. Cast it to pick one.
     */
    public CourseMessage(int mode, CourseInfo courseInfo) {
        super(null);
        this.mode = mode;
        this.courseInfo = courseInfo;
    }

    /**
     * Stores the caller's list itself, not a copy, and leaves courseInfo null.
     */
    public CourseMessage(int mode, List<Course> courses) {
        super(null);
        this.mode = mode;
        this.courses = courses;
    }
}
