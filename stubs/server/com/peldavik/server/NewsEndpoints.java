/*
 * Part of the stand-in server (see StandInServer): reading a news article or video of the feed —
 * its comments, newest first and paged, each with its replies ("feedComments" rows {id, feedId,
 * userId, userName, portrait, content, postTime, replies [{userId, userName, portrait, content,
 * atUserId, atUserName, timestamp}]}); commenting and replying; liking the item, a comment or a
 * reply and taking it back ("feedUpvotes" {feedId, userId}, "feedCommentUpvotes" {commentId,
 * userId}, "feedReplyUpvotes" {commentId, replyUserId, timestamp, userId}); collecting it, the
 * collected list and uncollecting ("feedCollects" {feedId, userId}); and the item as a shared link
 * opens it. Counts and the user's own flags are worked out from those rows.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsEndpoints {

    private NewsEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // ?userId&feedId&pageNo&pageSize; data = {total, upvoted, collected, feedComments}
        server.on("GET", "/sc/feed/feedDetail", request -> {
            long feedId = feed(state, request.longParam("feedId")).get("id").getAsLong();
            List<JsonObject> comments = state.where("feedComments", "feedId", feedId);
            comments.sort((a, b) -> Long.compare(b.get("postTime").getAsLong(), a.get("postTime").getAsLong()));
            JsonArray shown = new JsonArray();
            for (JsonElement row : FeedEndpoints.page(comments, (int) request.longParam("pageNo"), (int) request.longParam("pageSize")).getAsJsonArray("rows")) {
                shown.add(comment(state, row.getAsJsonObject(), request.userId));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", comments.size());
            data.addProperty("upvoted", mark(state, "feedUpvotes", "feedId", feedId, request.userId) != null);
            data.addProperty("collected", mark(state, "feedCollects", "feedId", feedId, request.userId) != null);
            data.add("feedComments", shown);
            return data;
        });
        // ?feedId&portrait&userId&userName&content; data = the new comment's id
        server.on("POST", "/sc/feed/addComment", request -> {
            long feedId = feed(state, request.longParam("feedId")).get("id").getAsLong();
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "fc" + state.newId());
            comment.addProperty("feedId", feedId);
            comment.addProperty("userId", request.userId);
            comment.addProperty("userName", request.param("userName"));
            comment.addProperty("portrait", request.param("portrait"));
            comment.addProperty("content", content(request));
            comment.addProperty("postTime", System.currentTimeMillis());
            comment.add("replies", new JsonArray());
            state.table("feedComments").add(comment);
            return comment.get("id").getAsString();
        });
        // ?feedCommentId&userId&portrait&username&content&atUserId&atUserName&atUserPortrait
        server.on("POST", "/sc/feed/addReply", request -> {
            JsonObject comment = comment(state, request.param("feedCommentId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("userId", request.userId);
            reply.addProperty("userName", request.param("username"));
            reply.addProperty("portrait", request.param("portrait"));
            reply.addProperty("content", content(request));
            reply.addProperty("atUserId", request.longParam("atUserId"));
            reply.addProperty("atUserName", request.param("atUserName"));
            reply.addProperty("timestamp", System.currentTimeMillis());
            comment.getAsJsonArray("replies").add(reply);
            return null;
        });
        // ?feedId&userId
        server.on("POST", "/sc/feed/addUpvote", request -> feedMark(state, "feedUpvotes", request, true));
        server.on("POST", "/sc/feed/deleteUpvote", request -> feedMark(state, "feedUpvotes", request, false));
        server.on("POST", "/sc/feed/collectFeed", request -> feedMark(state, "feedCollects", request, true));
        // ?feedIds (comma-separated)&userId
        server.on("POST", "/sc/feed/deleteCollectFeed", request -> {
            for (String id : String.valueOf(request.param("feedIds")).split(",")) {
                JsonObject collect = mark(state, "feedCollects", "feedId", id.trim(), request.userId);
                if (collect != null) {
                    state.table("feedCollects").remove(collect);
                }
            }
            return null;
        });
        // ?userId&format&pageNo&pageSize; data = {total, rows}, the latest collected first
        server.on("POST", "/sc/feed/listCollectFeed", request -> {
            String format = request.param("format");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : state.where("feedCollects", "userId", request.userId)) {
                JsonObject feed = state.first("feeds", "id", collect.get("feedId").getAsLong());
                if (feed != null && (format == null || format.isEmpty() || format.equals(feed.get("format").getAsString()))) {
                    rows.add(0, feed);
                }
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // ?feedCommentId&userId
        server.on("POST", "/sc/feed/addCommentUpvote", request -> commentMark(state, request, true));
        server.on("POST", "/sc/feed/deleteCommentUpvote", request -> commentMark(state, request, false));
        // ?feedCommentId&userId (the reply's author)&timeStamp (the reply's)&upvoteUserId
        server.on("POST", "/sc/feed/addReplyUpvote", request -> replyMark(state, request, true));
        server.on("POST", "/sc/feed/deleteReplyUpvote", request -> replyMark(state, request, false));
        // body {format, id}; data = the item, as a shared link opens it
        server.on("POST", "/sc/feed/share", request -> feed(state, request.longParam("id")));
    }

    private static JsonObject feed(State state, long id) throws StandInServer.Failure {
        JsonObject feed = state.first("feeds", "id", id);
        if (feed == null) {
            throw new StandInServer.Failure(1, "内容不存在");
        }
        return feed;
    }

    private static JsonObject comment(State state, String id) throws StandInServer.Failure {
        JsonObject comment = state.first("feedComments", "id", id);
        if (comment == null) {
            throw new StandInServer.Failure(1, "评论不存在");
        }
        return comment;
    }

    private static String content(StandInServer.Request request) throws StandInServer.Failure {
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.Failure(1, "内容不能为空");
        }
        return content;
    }

    /** The comment as the user sees it: like counts and the user's own flags, on it and its replies. */
    private static JsonObject comment(State state, JsonObject stored, long userId) {
        JsonObject comment = stored.deepCopy();
        String id = stored.get("id").getAsString();
        comment.addProperty("upvoteCount", state.where("feedCommentUpvotes", "commentId", id).size());
        comment.addProperty("upvoted", mark(state, "feedCommentUpvotes", "commentId", id, userId) != null);
        for (JsonElement element : comment.getAsJsonArray("replies")) {
            JsonObject reply = element.getAsJsonObject();
            List<JsonObject> upvotes = replyUpvotes(state, id, reply.get("userId").getAsLong(), reply.get("timestamp").getAsLong());
            reply.addProperty("upvoteCount", upvotes.size());
            reply.addProperty("upvoted", upvotes.stream().anyMatch(upvote -> upvote.get("userId").getAsLong() == userId));
        }
        return comment;
    }

    /** The user's row in the table whose key field holds the value, or null. */
    private static JsonObject mark(State state, String table, String field, Object value, long userId) {
        for (JsonObject mark : state.where(table, field, value)) {
            if (mark.get("userId").getAsLong() == userId) {
                return mark;
            }
        }
        return null;
    }

    /** Adds (on) or removes the row of the item and the user. */
    private static Object toggle(State state, String table, String field, Object value, long userId, boolean on) {
        JsonObject mark = mark(state, table, field, value, userId);
        if (on && mark == null) {
            mark = new JsonObject();
            mark.addProperty(field, String.valueOf(value));
            mark.addProperty("userId", userId);
            state.table(table).add(mark);
        } else if (!on && mark != null) {
            state.table(table).remove(mark);
        }
        return null;
    }

    private static Object feedMark(State state, String table, StandInServer.Request request, boolean on) throws StandInServer.Failure {
        long feedId = feed(state, request.longParam("feedId")).get("id").getAsLong();
        return toggle(state, table, "feedId", feedId, request.userId, on);
    }

    private static Object commentMark(State state, StandInServer.Request request, boolean on) throws StandInServer.Failure {
        String id = comment(state, request.param("feedCommentId")).get("id").getAsString();
        return toggle(state, "feedCommentUpvotes", "commentId", id, request.userId, on);
    }

    private static Object replyMark(State state, StandInServer.Request request, boolean on) throws StandInServer.Failure {
        JsonObject comment = comment(state, request.param("feedCommentId"));
        long author = request.longParam("userId");
        long timestamp = request.longParam("timeStamp");
        boolean found = false;
        for (JsonElement reply : comment.getAsJsonArray("replies")) {
            found |= reply.getAsJsonObject().get("userId").getAsLong() == author
                    && reply.getAsJsonObject().get("timestamp").getAsLong() == timestamp;
        }
        if (!found) {
            throw new StandInServer.Failure(1, "回复不存在");
        }
        String id = comment.get("id").getAsString();
        JsonObject mine = null;
        for (JsonObject upvote : replyUpvotes(state, id, author, timestamp)) {
            if (upvote.get("userId").getAsLong() == request.userId) {
                mine = upvote;
            }
        }
        if (on && mine == null) {
            mine = new JsonObject();
            mine.addProperty("commentId", id);
            mine.addProperty("replyUserId", author);
            mine.addProperty("timestamp", timestamp);
            mine.addProperty("userId", request.userId);
            state.table("feedReplyUpvotes").add(mine);
        } else if (!on && mine != null) {
            state.table("feedReplyUpvotes").remove(mine);
        }
        return null;
    }

    private static List<JsonObject> replyUpvotes(State state, String commentId, long author, long timestamp) {
        List<JsonObject> upvotes = new ArrayList<>();
        for (JsonObject upvote : state.where("feedReplyUpvotes", "commentId", commentId)) {
            if (upvote.get("replyUserId").getAsLong() == author && upvote.get("timestamp").getAsLong() == timestamp) {
                upvotes.add(upvote);
            }
        }
        return upvotes;
    }
}
