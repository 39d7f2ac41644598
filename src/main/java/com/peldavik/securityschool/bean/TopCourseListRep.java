package com.peldavik.securityschool.bean;

/**
 * Request for the top courses of a grade and subject.
 */
public class TopCourseListRep {

    String grade;
    String secondClass;

    public TopCourseListRep(String grade, String secondClass) {
        this.grade = grade;
        this.secondClass = secondClass;
    }
}
