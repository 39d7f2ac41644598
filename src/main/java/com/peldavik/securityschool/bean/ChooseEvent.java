package com.peldavik.securityschool.bean;

/**
 * EventBus event: the class (grade) picked in the class dialog, by number and name.
 */
public class ChooseEvent {

    private int classNum;
    private String className;

    public ChooseEvent(int classNum, String className) {
        this.classNum = classNum;
        this.className = className;
    }

    public int getClassNum() {
        return classNum;
    }

    public String getClassName() {
        return className;
    }
}
