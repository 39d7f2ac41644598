/*
 * Part of the stand-in server (see StandInServer): a forum post and what hangs on it — posting
 * (text and the uploaded image addresses; text with an emoji, a character outside the basic plane,
 * is refused with code 102), the post in full, its comments page by page with each comment's first
 * replies, all replies of a comment, commenting, replying (to a comment, to a reply, to a teacher's
 * reply), deleting one's own post (it stays, flagged deleted), and the user's replies, likes and
 * collections. Comments and replies are the "forumComments" rows {id, postId, userId, operatorId
 * (a teacher's replies have userId 0), userName, portrait, content, createTime
 * "yyyy-MM-dd HH:mm:ss"}; a reply also has commentId (its comment), parentId (the comment or reply
 * it answers) and, answering a reply, parentUserName.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ForumDetailEndpoints {

    static final String DELETED = "该帖子已被删除,请浏览其他内容";

    private ForumDetailEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {content, schoolId, userId, images, firstImageWidth, firstImageHeight}
        server.on("POST", "/sc/forum/parent/post/create", request -> {
            String content = text(request);
            JsonObject user = state.first("users", "id", request.userId);
            JsonObject post = new JsonObject();
            post.addProperty("id", state.newId());
            post.addProperty("schoolId", request.longParam("schoolId"));
            post.addProperty("userId", request.userId);
            post.add("userName", user.get("name"));
            post.addProperty("userType", "PARENT");
            post.add("portrait", user.get("portrait"));
            post.addProperty("content", content);
            JsonElement images = request.json().get("images");
            post.add("images", images != null && images.isJsonArray() ? images : new JsonArray());
            post.addProperty("firstImageWidth", String.valueOf(request.param("firstImageWidth")));
            post.addProperty("firstImageHeight", String.valueOf(request.param("firstImageHeight")));
            post.addProperty("postTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            post.addProperty("topped", false);
            post.addProperty("deleted", false);
            state.table("forumPosts").add(post);
            return null;
        });
        // body {postId, userId}; data = the post as the list shows it, deleted ones flagged
        server.on("POST", "/sc/forum/parent/post/detail", request -> {
            JsonObject post = state.first("forumPosts", "id", request.longParam("postId"));
            if (post == null) {
                throw new StandInServer.Failure(1, DELETED);
            }
            return ForumEndpoints.row(state, post, request.userId);
        });
        // body {pageNo, pageSize, replyCount, postId}; data = {total, rows}: the comments, newest
        // first, each with its first replyCount replies
        server.on("POST", "/sc/forum/post/comment/list", request -> {
            long replyCount = request.longParam("replyCount");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : state.where("forumComments", "postId", request.longParam("postId"))) {
                if (!comment.has("commentId")) {
                    JsonObject row = comment.deepCopy();
                    JsonArray replies = new JsonArray();
                    for (JsonObject reply : replies(state, comment.get("id").getAsLong())) {
                        if (replies.size() < replyCount) {
                            replies.add(reply);
                        }
                    }
                    row.add("replies", replies);
                    rows.add(0, row);
                }
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // GET /sc/forum/post/comment/{commentId}/reply/list; data = every reply of the comment
        server.on("GET", "/sc/forum/post/comment/", request -> {
            String[] parts = request.path.split("/");
            try {
                return replies(state, Long.parseLong(parts[5]));
            } catch (RuntimeException e) {
                throw new StandInServer.Failure(1, "参数错误: commentId");
            }
        });
        // body {commentId "0", content, postId, userId}
        server.on("POST", "/sc/forum/parent/post/comment/create", request -> {
            JsonObject comment = written(state, request, text(request));
            state.table("forumComments").add(comment);
            return null;
        });
        // body {commentId, content, postId, userId} and, answering a reply, {parentReplyId,
        // parentUserId | parentOperatorId, replyId}
        server.on("POST", "/sc/forum/parent/post/comment/reply/create", request -> {
            String content = text(request);
            long commentId = request.longParam("commentId");
            JsonObject comment = state.first("forumComments", "id", commentId);
            if (comment == null || comment.has("commentId")
                    || comment.get("postId").getAsLong() != request.longParam("postId")) {
                throw new StandInServer.Failure(1, "评论不存在");
            }
            JsonObject reply = written(state, request, content);
            reply.addProperty("commentId", commentId);
            reply.addProperty("parentId", commentId);
            String parentReplyId = request.param("parentReplyId");
            if (parentReplyId != null) {
                JsonObject parent = state.first("forumComments", "id", parentReplyId);
                if (parent == null || !parent.has("commentId") || parent.get("commentId").getAsLong() != commentId) {
                    throw new StandInServer.Failure(1, "回复不存在");
                }
                reply.add("parentId", parent.get("id"));
                reply.add("parentUserName", parent.get("userName"));
            }
            state.table("forumComments").add(reply);
            return null;
        });
        // body {postId, userId}: only the author deletes a post
        server.on("POST", "/sc/forum/post/delete", request -> {
            JsonObject post = state.first("forumPosts", "id", request.longParam("postId"));
            if (post == null || post.get("deleted").getAsBoolean()) {
                throw new StandInServer.Failure(1, DELETED);
            }
            if (post.get("userId").getAsLong() != request.userId) {
                throw new StandInServer.Failure(1, "只能删除自己的帖子");
            }
            post.addProperty("deleted", true);
            return null;
        });
        // body {pageNo, pageSize, userId}; data = {total, rows}: the user's comments and replies,
        // newest first, each {id (the post's), userName, portrait, replyContent, replyTime,
        // postContent, images (the post's first image), deleted}
        server.on("POST", "/sc/forum/parent/post/list/reply/me", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject reply : state.where("forumComments", "userId", request.userId)) {
                JsonObject post = state.first("forumPosts", "id", reply.get("postId").getAsLong());
                JsonObject row = about(post);
                row.add("userName", reply.get("userName"));
                row.add("portrait", reply.get("portrait"));
                row.add("replyContent", reply.get("content"));
                row.add("replyTime", reply.get("createTime"));
                row.add("postContent", post.get("content"));
                rows.add(0, row);
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // body {pageNo, pageSize, userId}; data = {total, rows}: the posts the user liked, latest
        // like first, each {id, userName, portrait (the user's), content, thumbUpTime, images (the
        // first image), deleted}
        server.on("POST", "/sc/forum/parent/post/list/thumb/up/me", request -> {
            JsonObject user = state.first("users", "id", request.userId);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject thumb : state.where("forumThumbs", "userId", request.userId)) {
                JsonObject post = state.first("forumPosts", "id", thumb.get("postId").getAsLong());
                JsonObject row = about(post);
                row.add("userName", user.get("name"));
                row.add("portrait", user.get("portrait"));
                row.add("content", post.get("content"));
                row.add("thumbUpTime", thumb.get("createTime"));
                rows.add(0, row);
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // body {pageNo, pageSize, userId}; data = {total, rows}: the posts the user collected,
        // latest first, as posted {id, userName, portrait, content, images, postTime, deleted}
        server.on("POST", "/sc/forum/parent/post/favorites", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : state.where("forumCollects", "userId", request.userId)) {
                JsonObject post = state.first("forumPosts", "id", collect.get("postId").getAsLong());
                JsonObject row = about(post);
                for (String field : new String[]{"userName", "portrait", "content", "postTime"}) {
                    row.add(field, post.get(field));
                }
                if (post.getAsJsonArray("images").size() > 0) {
                    row.add("images", post.get("images"));
                }
                rows.add(0, row);
            }
            return FeedEndpoints.page(rows, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
    }

    /** The trimmed content of the body; empty text and emoji are refused. */
    private static String text(StandInServer.Request request) throws StandInServer.Failure {
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.Failure(1, "请输入内容");
        }
        if (content.codePoints().anyMatch(Character::isSupplementaryCodePoint)) {
            throw new StandInServer.Failure(102, "这里不可以输入表情");
        }
        return content.trim();
    }

    /** A new comment by the signed-in user on the body's post, which must not be deleted. */
    private static JsonObject written(State state, StandInServer.Request request, String content) throws StandInServer.Failure {
        long postId = request.longParam("postId");
        JsonObject post = state.first("forumPosts", "id", postId);
        if (post == null || post.get("deleted").getAsBoolean()) {
            throw new StandInServer.Failure(1, DELETED);
        }
        JsonObject user = state.first("users", "id", request.userId);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", state.newId());
        comment.addProperty("postId", postId);
        comment.addProperty("userId", request.userId);
        comment.addProperty("operatorId", 0);
        comment.add("userName", user.get("name"));
        comment.add("portrait", user.get("portrait"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", now());
        return comment;
    }

    /** The replies of a comment, oldest first. */
    private static List<JsonObject> replies(State state, long commentId) {
        return state.where("forumComments", "commentId", commentId);
    }

    /** The start of a "my ..." row: the post's id, first image and deleted flag. */
    private static JsonObject about(JsonObject post) {
        JsonObject row = new JsonObject();
        row.add("id", post.get("id"));
        JsonArray images = post.getAsJsonArray("images");
        if (images.size() > 0) {
            row.add("images", images.get(0));
        }
        row.add("deleted", post.get("deleted"));
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
