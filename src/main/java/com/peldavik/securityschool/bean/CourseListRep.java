package com.peldavik.securityschool.bean;

/**
 * Request for one page of courses of a grade and subject.
 */
public class CourseListRep {

    String grade;
    int pageNo;
    int pageSize;
    String subjectName;

    public CourseListRep(String grade, int pageNo, int pageSize, String subjectName) {
        this.grade = grade;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.subjectName = subjectName;
    }
}
