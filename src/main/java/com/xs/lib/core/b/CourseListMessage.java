/*
 * Message carrying a category id plus an optional course list and result object as public fields.
 */
package com.xs.lib.core.b;

import com.xs.lib.core.bean.CourseResult;
import com.xs.lib.db.entity.Course;

import java.util.List;

/**
 * used to send a course list
 */
public class CourseListMessage extends BaseMessage {
    /**
     * Final, so the category stays fixed for the life of the message.
     */
    public final int categoryId;
    /**
     * Neither constructor sets this, so the sender assigns it directly.
     */
    public CourseResult result;
    public List<Course> courses;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * 定义CourseListMessage
     */
    public CourseListMessage(int categoryId) {
        super(null);
        this.categoryId = categoryId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the message.
     */
    public CourseListMessage(int categoryId, List<Course> courses) {
        super(null);
        this.categoryId = categoryId;
        this.courses = courses;
    }
}
