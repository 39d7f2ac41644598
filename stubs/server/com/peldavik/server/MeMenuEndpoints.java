/*
 * Part of the stand-in server (see StandInServer): the Me page's entries — changing the user's
 * nickname or photo, the common questions ("questions" rows: id, type, title, content), the school
 * notices ("notices" rows: id, schoolId, userType, title, description, role, createTime, content)
 * and the app's update package that the latest version's downloadUrl points at.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class MeMenuEndpoints {

    /** Where the update package is served; seed.json's latestVersion.downloadUrl names it. */
    static final String APK_PATH = "/download/securityschool.apk";
    static final byte[] APK = "stand-in update package of the app".getBytes(StandardCharsets.UTF_8);

    private MeMenuEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {id, name, portrait} (an absent field stays as it is); data = {name, portrait}
        server.on("POST", "/sc/user/modify", request -> {
            JsonObject user = state.first("users", "id", request.userId);
            String name = request.param("name");
            String portrait = request.param("portrait");
            if (name != null) {
                if (name.codePoints().anyMatch(Character::isSupplementaryCodePoint)) {
                    throw new StandInServer.Failure(102, "这里不可以输入表情");
                }
                user.addProperty("name", name);
            }
            if (portrait != null) {
                user.addProperty("portrait", portrait);
            }
            JsonObject data = new JsonObject();
            data.add("name", user.get("name"));
            data.add("portrait", user.get("portrait"));
            return data;
        });
        // ?type; data = [{id, title}] of that audience's questions
        server.on("GET", "/sc/questions/list", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject question : state.where("questions", "type", request.param("type"))) {
                JsonObject row = new JsonObject();
                row.add("id", question.get("id"));
                row.add("title", question.get("title"));
                data.add(row);
            }
            return data;
        });
        // ?id; data = {content: the answer's HTML}
        server.on("GET", "/sc/questions/detail", request -> {
            JsonObject question = state.first("questions", "id", request.longParam("id"));
            if (question == null) {
                throw new StandInServer.Failure(1, "问题不存在");
            }
            JsonObject data = new JsonObject();
            data.add("content", question.get("content"));
            return data;
        });
        // body {pageNo, pageSize, schoolId, userType}; data = {total, rows} of the school's notices
        // for that audience
        server.on("POST", "/sc/notice/list", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject notice : state.where("notices", "schoolId", request.longParam("schoolId"))) {
                if (notice.get("userType").getAsString().equals(request.param("userType"))) {
                    found.add(notice);
                }
            }
            return FeedEndpoints.page(found, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // ?noticeId&userType; data = {content: the notice's HTML}
        server.on("GET", "/sc/notice/detail", request -> {
            JsonObject notice = state.first("notices", "id", request.longParam("noticeId"));
            if (notice == null) {
                throw new StandInServer.Failure(1, "通知不存在");
            }
            JsonObject data = new JsonObject();
            data.add("content", notice.get("content"));
            return data;
        });
        server.file(APK_PATH, "application/vnd.android.package-archive", APK);
    }
}
