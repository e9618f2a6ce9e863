/*
 * Two helpers for the profile screens. One fills a CourseModel with a weekday and three free/busy
 * flags; the other turns a sex code into its Chinese label.
 */
package com.garvarex.teacher.util;

import com.garvarex.teacher.model.CourseModel;

/**
 * Small conversions for the teacher profile screens.
 */
public class GetData {

    /**
     * One day of the free-time grid: week is 1 (Monday) to 7, and each part of the day is 1 when
     * free and 0 when not.
     */
    public static CourseModel getCourseModel(int week, int morning, int afternoon, int night) {
        // Values are stored as given; nothing checks the 1 to 7 or 0/1 ranges.
        CourseModel model = new CourseModel();
        model.week = week;
        model.morning = morning;
        model.afternoon = afternoon;
        model.night = night;
        return model;
    }

    /**
     * 0 is male (男) and 1 female (女); null or another value gives "".
     */
    public static String convertSex(Integer sex) {
        if (sex == null) {
            return "";
        }
        if (sex == 0) {
            return "男";
        }
        if (sex == 1) {
            return "女";
        }
        return "";
    }
}
