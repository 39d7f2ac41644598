/*
 * Part of the stand-in server (see StandInServer): the school's news and video feed — one page of
 * the "feeds" rows of a school by category (NEWS, VIDEO) and, when given, format ("mp4"), pinned
 * rows first — and its read/play counter.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FeedEndpoints {

    private FeedEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {category, format, pageNo, pageSize, schoolId, userId}; data = {total, rows}
        server.on("POST", "/sc/feed/list", request -> {
            String category = String.valueOf(request.param("category"));
            String format = request.param("format");
            List<JsonObject> top = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            String schoolId = String.valueOf(request.longParam("schoolId"));
            for (JsonElement element : state.table("feeds")) {
                JsonObject feed = element.getAsJsonObject();
                if (schoolId.equals(feed.get("schoolId").getAsString())
                        && category.equals(feed.get("category").getAsString())
                        && (format == null || format.isEmpty() || format.equals(feed.get("format").getAsString()))) {
                    (feed.get("top").getAsBoolean() ? top : rest).add(feed);
                }
            }
            top.addAll(rest);
            return page(top, (int) request.longParam("pageNo"), (int) request.longParam("pageSize"));
        });
        // ?feedId&userId; one more read or play of the item
        server.on("POST", "/sc/feed/increaseDisplayCount", request -> {
            JsonObject feed = state.first("feeds", "id", request.longParam("feedId"));
            if (feed == null) {
                throw new StandInServer.Failure(1, "内容不存在");
            }
            feed.addProperty("displayCount", feed.get("displayCount").getAsInt() + 1);
            return null;
        });
    }

    /** {total, rows} with the rows of the 1-based page. */
    static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < all.size() && i < pageNo * pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", rows);
        return data;
    }
}
