/*
 * Part of the stand-in server (see StandInServer): the parents' forum list — one page of a
 * school's "forumPosts" (or only the user's own with mine), pinned and newest first, each with its
 * like, collect and comment counts and whether the user liked/collected it ("forumThumbs",
 * "forumCollects" rows {postId, userId, createTime}; comments are the "forumComments" rows) — liking and
 * collecting a post and taking it back, and the ads placed in the forum, news and video lists
 * ("forumAds").
 */
package com.peldavik.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ForumEndpoints {

    private ForumEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {mine, pageNo, pageSize, schoolId, userId}; data = {total, rows}
        server.on("POST", "/sc/forum/parent/post/list", request -> {
            boolean mine = Boolean.parseBoolean(request.param("mine"));
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : state.where("forumPosts", "schoolId", request.longParam("schoolId"))) {
                if (!post.get("deleted").getAsBoolean() && (!mine || post.get("userId").getAsLong() == request.userId)) {
                    posts.add(post);
                }
            }
            posts.sort((a, b) -> a.get("topped").getAsBoolean() != b.get("topped").getAsBoolean()
                    ? (a.get("topped").getAsBoolean() ? -1 : 1)
                    : b.get("postTime").getAsString().compareTo(a.get("postTime").getAsString()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : posts) {
                rows.add(row(state, post, request.userId));
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // body {postId, userId}
        server.on("POST", "/sc/forum/parent/post/thumb/up", request -> mark(state, "forumThumbs", request, true));
        server.on("POST", "/sc/forum/parent/post/cancel/thumb/up", request -> mark(state, "forumThumbs", request, false));
        server.on("POST", "/sc/forum/parent/post/collect", request -> mark(state, "forumCollects", request, true));
        server.on("POST", "/sc/forum/parent/post/cancel/collect", request -> mark(state, "forumCollects", request, false));
        // data = the ads, each {id, type (FORUM | NEWS | VIDEO), title, content, nickName, portrait,
        // imageList, linkUrl, videoUrl}
        server.on("GET", "/sc/adv/page/list", request -> state.table("forumAds"));
    }

    /** The post as the list shows it to the user; a post without images has no images. */
    static JsonObject row(State state, JsonObject post, long userId) {
        JsonObject row = post.deepCopy();
        if (row.getAsJsonArray("images").size() == 0) {
            row.remove("images");
        }
        long id = post.get("id").getAsLong();
        row.addProperty("thumbUpCount", state.where("forumThumbs", "postId", id).size());
        row.addProperty("collectCount", state.where("forumCollects", "postId", id).size());
        row.addProperty("commentCount", state.where("forumComments", "postId", id).size());
        row.addProperty("thumbUpFlag", find(state, "forumThumbs", id, userId) != null);
        row.addProperty("collectFlag", find(state, "forumCollects", id, userId) != null);
        return row;
    }

    /** Adds (on) or removes the user's like/collect row of the post. */
    private static Object mark(State state, String table, StandInServer.Request request, boolean on) throws StandInServer.Failure {
        long postId = request.longParam("postId");
        JsonObject post = state.first("forumPosts", "id", postId);
        if (post == null || post.get("deleted").getAsBoolean()) {
            throw new StandInServer.Failure(1, "该帖子已被删除,请浏览其他内容");
        }
        JsonObject mark = find(state, table, postId, request.userId);
        if (on && mark == null) {
            mark = new JsonObject();
            mark.addProperty("postId", postId);
            mark.addProperty("userId", request.userId);
            mark.addProperty("createTime", ForumDetailEndpoints.now());
            state.table(table).add(mark);
        } else if (!on && mark != null) {
            state.table(table).remove(mark);
        }
        return null;
    }

    private static JsonObject find(State state, String table, long postId, long userId) {
        for (JsonObject mark : state.where(table, "postId", postId)) {
            if (mark.get("userId").getAsLong() == userId) {
                return mark;
            }
        }
        return null;
    }
}
