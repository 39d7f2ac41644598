/*
 * Part of the stand-in server (see StandInServer): the classroom tab — the course banners, one
 * page of the open classes ("openClasses" rows of a format) and their play counter.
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
    }
}
