/*
 * Carries a focusSchoolPosition index, with an empty constructor for when no position is given.
 */
package com.peldavik.securityschool.bean;

public class ManageStudentEvent {

    private int focusSchoolPosition;

    /**
     * Leaves focusSchoolPosition at 0, which cannot be told apart from an explicit position 0.
     */
    public ManageStudentEvent() {
    }

    public ManageStudentEvent(int focusSchoolPosition) {
        this.focusSchoolPosition = focusSchoolPosition;
    }

    public int getFocusSchoolPosition() {
        return focusSchoolPosition;
    }

    public void setFocusSchoolPosition(int focusSchoolPosition) {
        this.focusSchoolPosition = focusSchoolPosition;
    }
}
