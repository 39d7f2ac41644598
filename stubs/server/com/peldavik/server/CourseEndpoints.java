/*
 * Part of the stand-in server (see StandInServer): the classroom tab — the course banners, one
 * page of the open classes ("openClasses" rows of a format) and their play counter — and the
 * courses by grade and subject ("courses"): the play token of a school ("courseTokens"), the
 * adverts over the list ("courseAdverts"), one page of a grade's subject, its top courses, one
 * course's detail and its teacher ("courseTeachers").
 */
package com.peldavik.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the banners, each {bannerImage, type (H5 | COURSE), url, productId}
        server.on("GET", "/sc/course/banner", request -> state.table("courseBanners"));
        // body {format, pageNo, pageSize}; data = {total, rows}
        server.on("POST", "/sc/course/openClass", request -> {
            List<JsonObject> classes = new ArrayList<>(state.where("openClasses", "format", String.valueOf(request.param("format"))));
            return FeedEndpoints.page(classes, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // ?id; one more play of the open class
        server.on("POST", "/sc/course/openClass/increaseDisplayCount", request -> {
            JsonObject course = state.first("openClasses", "id", request.longParam("id"));
            if (course == null) {
                throw new StandInServer.Failure(1, "课程不存在");
            }
            course.addProperty("watch", course.get("watch").getAsInt() + 1);
            return null;
        });
        // /{schoolName}; data = {courseToken}
        server.on("GET", "/sc/course/token/", request -> {
            JsonObject token = state.first("courseTokens", "schoolName", request.tail());
            if (token == null) {
                throw new StandInServer.Failure(1, "该学校未开通课程");
            }
            return token;
        });
        // data = the adverts over the course list, each {bannerImage, type (H5 | COURSE), url, productId}
        server.on("GET", "/sc/course/advert", request -> state.table("courseAdverts"));
        // body {grade, pageNo, pageSize, subjectName}; data = {total, rows}
        server.on("POST", "/sc/course/courseList", request ->
                FeedEndpoints.page(courses(state, request.param("grade"), request.param("subjectName")),
                        (int) request.longParam("pageNo"), (int) request.longParam("pageSize")));
        // body {grade, secondClass (the subject)}; data = the grade's top courses of the subject
        server.on("POST", "/sc/course/topCourse", request -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject course : courses(state, request.param("grade"), request.param("secondClass"))) {
                if (course.has("top") && course.get("top").getAsBoolean()) {
                    top.add(course);
                }
            }
            return top;
        });
        // body {schoolName, productId}; data = the course {name, watch, teacherId, summary, ...}
        server.on("POST", "/sc/course/courseDetail", request -> {
            String table = "OPEN_CLASS".equals(request.param("schoolName")) ? "openClasses" : "courses";
            for (JsonObject course : state.where(table, "productId", request.param("productId"))) {
                if (table.equals("openClasses") || course.get("schoolName").getAsString().equals(request.param("schoolName"))) {
                    return course;
                }
            }
            throw new StandInServer.Failure(1, "课程不存在");
        });
        // body {schoolName (none: any school's), teacherId}; data = {name, portrait, qualityId}
        server.on("POST", "/sc/course/teacher", request -> {
            for (JsonObject teacher : state.where("courseTeachers", "teacherId", request.param("teacherId"))) {
                if (request.param("schoolName") == null || teacher.get("schoolName").getAsString().equals(request.param("schoolName"))) {
                    return teacher;
                }
            }
            throw new StandInServer.Failure(1, "讲师不存在");
        });
    }

    /** The courses of a grade and subject, in seed order. */
    private static List<JsonObject> courses(State state, String grade, String subject) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : state.where("courses", "grade", grade)) {
            if (course.get("subject").getAsString().equals(subject)) {
                rows.add(course);
            }
        }
        return rows;
    }
}
