/*
 * Groups a course's location, price, teachers and class details. Address and price start as empty
 * strings rather than null, while both lists start null, and toString prints all four.
 */
package com.xs.lib.core.bean;

import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Teacher;

import java.util.List;

public class CourseInfo {
    /**
     * 地点
     */
    public String courseClassAddress="";
    /**
     * 课程价格
     */
    public String price="";

    /**
     * 老师信息
     */
    public List<Teacher> teacher;


    /**
     * 课程班详情
     */
    public List<CourseClass> courseClasses;

    @Override
    public String toString() {
        return "CourseInfo{" +
                "courseClassAddress='" + courseClassAddress + '\'' +
                ", price='" + price + '\'' +
                ", teacher=" + teacher +
                ", courseClasses=" + courseClasses +
                '}';
    }
}
