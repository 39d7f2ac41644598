/*
 * Carries a school name and a product id, both strings set once in the constructor.
 */
package com.peldavik.securityschool.bean;

public class CourseDetailRep {
    String schoolName;
    String productId;

    public CourseDetailRep(String schoolName, String productId) {
        this.schoolName = schoolName;
        this.productId = productId;
    }
}
