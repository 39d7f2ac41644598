/*
 * Holds the details linking a device key to a student and a user: relation, names, ids, portrait,
 * phone and school id.
 */
package com.peldavik.securityschool.bean;

public class DeviceInfoBean {
    private String relation;
    private String studentName;
    private long studentId;
    private String portrait;
    private long userId;
    private String tel;
    private long schoolId;
    private String deviceKey;

    /**
     * The parameter order differs from the field order. deviceKey comes first and relation fourth,
     * with long and String parameters mixed, so a wrong order can still compile.
     */
    public DeviceInfoBean(String deviceKey, String studentName, long studentId, String relation, long userId, String portrait, String tel, long schoolId){
        this.deviceKey = deviceKey;
        this.relation = relation;
        this.studentName = studentName;
        this.studentId = studentId;
        this.portrait = portrait;
        this.userId = userId;
        this.tel = tel;
        this.schoolId = schoolId;
    }
}
