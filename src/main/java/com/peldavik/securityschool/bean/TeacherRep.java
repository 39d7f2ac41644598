/*
 * Holds a school name and a teacher id kept as a string, both set by the constructor.
 */
package com.peldavik.securityschool.bean;

public class TeacherRep {
    String schoolName;
    String teacherId;

    public TeacherRep(String schoolName, String teacherId) {
        this.schoolName = schoolName;
        this.teacherId = teacherId;
    }
}
