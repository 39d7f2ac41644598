/*
 * Part of the stand-in server (see StandInServer): what the Me page loads — the user's profile,
 * how many of the user's pupils have alarms, the replies to the user's forum posts since a time,
 * the latest app version, the start-up ads — and logging out. Forum posts are the "forumPosts"
 * rows (id, userId), their replies the "forumComments" rows (postId, userId, createTime as
 * "yyyy-MM-dd HH:mm:ss").
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MeEndpoints {

    private MeEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = {name, protectDay, vipType, vipLeftDay}
        server.on("GET", "/sc/user/info", request -> {
            JsonObject user = state.first("users", "id", request.longParam("userId"));
            if (user == null) {
                throw new StandInServer.Failure(1, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("name", user.get("name"));
            data.addProperty("protectDay", user.has("protectDay") ? user.get("protectDay").getAsLong() : 0);
            data.add("vipType", user.get("vipType"));
            data.add("vipLeftDay", user.get("vipLeftDay"));
            return data;
        });
        // data = {studentCount: the user's pupils with alarms}
        server.on("GET", "/sc/user/statistics", request -> {
            long count = 0;
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                if (!state.where("alarms", "studentId", student.get("id").getAsLong()).isEmpty()) {
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("studentCount", count);
            return data;
        });
        // body {lastReadTime, userId}; data = how many replies by others to the user's posts came
        // after lastReadTime (the times compare as text, both "yyyy-MM-dd HH:mm:ss")
        server.on("POST", "/sc/forum/parent/count/unread/comments/about/my/posts", request -> {
            long userId = request.longParam("userId");
            String lastReadTime = String.valueOf(request.param("lastReadTime"));
            int count = 0;
            for (JsonObject post : state.where("forumPosts", "userId", userId)) {
                for (JsonObject comment : state.where("forumComments", "postId", post.get("id").getAsLong())) {
                    if (comment.get("userId").getAsLong() != userId
                            && comment.get("createTime").getAsString().compareTo(lastReadTime) > 0) {
                        count++;
                    }
                }
            }
            return count;
        });
        // ?type (PARENT), header platform; data = the latest version of that app
        server.on("GET", "/sc/settings/version/latest", request -> state.value("latestVersion"));
        // ?platform; data = the start-up ads for that platform
        server.on("GET", "/sc/adv/starting/list", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement ad : state.table("startingAds")) {
                JsonElement platform = ad.getAsJsonObject().get("platform");
                if (platform == null || platform.getAsString().equals(request.param("platform"))) {
                    data.add(ad);
                }
            }
            return data;
        });
        // ends the session of the token
        server.on("GET", "/sc/user/logout", request -> {
            state.table("sessions").remove(state.first("sessions", "token", request.header("token")));
            return null;
        });
    }
}
