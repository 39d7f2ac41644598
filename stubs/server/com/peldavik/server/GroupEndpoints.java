/*
 * Part of the stand-in server (see StandInServer): warning groups. Seed tables:
 * groups (per school, with its notice), groupMembers (groupId + IM id) and groupTeachers (the
 * teachers' IM profiles). IM ids as the app reads them: a parent is "U" + user id (profile from
 * users), a teacher "O" + operator id. Calls: a school's groups page by page with the parent's
 * membership, join, one group with its members, members by keyword, one member, quit.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GroupEndpoints {

    private GroupEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = {rows, total}: the school's groups, each with memberFlag for the parent
        server.on("POST", "/sc/message/group/list", request -> {
            String parent = "U" + request.longParam("parentId");
            List<JsonObject> groups = state.where("groups", "schoolId", request.longParam("schoolId"));
            int pageSize = (int) request.longParam("pageSize");
            int from = (int) Math.max(0, (request.longParam("pageNo") - 1) * pageSize);
            JsonArray rows = new JsonArray();
            for (JsonObject group : groups.subList(Math.min(from, groups.size()), Math.min(from + pageSize, groups.size()))) {
                long groupId = group.get("groupId").getAsLong();
                JsonObject row = new JsonObject();
                row.addProperty("groupId", groupId);
                row.add("groupName", group.get("groupName"));
                row.add("portrait", group.get("portrait"));
                row.addProperty("memberCount", members(state, groupId).size());
                row.addProperty("memberFlag", membership(state, groupId, parent) != null);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", groups.size());
            return data;
        });
        server.on("GET", "/sc/message/group/join", request -> {
            long groupId = group(state, request.longParam("groupId")).get("groupId").getAsLong();
            String parent = "U" + request.longParam("parentId");
            if (membership(state, groupId, parent) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("groupId", groupId);
                member.addProperty("rongcloudId", parent);
                state.table("groupMembers").add(member);
            }
            return null;
        });
        server.on("GET", "/sc/message/group/quit", request -> {
            long groupId = group(state, request.longParam("groupId")).get("groupId").getAsLong();
            JsonObject member = membership(state, groupId, "U" + request.longParam("parentId"));
            if (member == null) {
                throw new StandInServer.Failure(1, "您不在该群组中");
            }
            state.table("groupMembers").remove(member);
            return null;
        });
        // data = the group with its notice and members
        server.on("GET", "/sc/message/group/info", request -> {
            JsonObject group = group(state, request.longParam("groupId"));
            JsonArray members = new JsonArray();
            for (String rongcloudId : members(state, group.get("groupId").getAsLong())) {
                JsonObject profile = profile(state, rongcloudId);
                JsonObject member = new JsonObject();
                member.add("name", profile.get("name"));
                member.add("portrait", profile.get("portrait"));
                member.addProperty("rongcloudId", rongcloudId);
                members.add(member);
            }
            JsonObject data = new JsonObject();
            data.add("groupId", group.get("groupId"));
            data.add("groupName", group.get("groupName"));
            data.add("portrait", group.get("portrait"));
            data.add("groupNoticeVo", group.get("groupNoticeVo"));
            data.add("members", members);
            return data;
        });
        // data = the members whose name holds the keyword (all without one)
        server.on("GET", "/sc/message/group/member/list", request -> {
            JsonObject group = group(state, request.longParam("groupId"));
            String keyword = request.param("keyword");
            JsonArray data = new JsonArray();
            for (String rongcloudId : members(state, group.get("groupId").getAsLong())) {
                JsonObject profile = profile(state, rongcloudId);
                if (keyword == null || profile.get("name").getAsString().contains(keyword)) {
                    JsonObject member = new JsonObject();
                    member.add("name", profile.get("name"));
                    member.add("portrait", profile.get("portrait"));
                    member.addProperty("relation", relation(state, group, rongcloudId, profile));
                    member.addProperty("rongcloudId", rongcloudId);
                    data.add(member);
                }
            }
            return data;
        });
        // data = one member's name, phone and portrait
        server.on("GET", "/sc/message/group/member/info", request -> {
            JsonObject profile = profile(state, request.param("rongcloudId"));
            JsonObject data = new JsonObject();
            data.add("name", profile.get("name"));
            data.add("phone", profile.get("phone"));
            data.add("portrait", profile.get("portrait"));
            return data;
        });
    }

    private static JsonObject group(State state, long groupId) throws StandInServer.Failure {
        JsonObject group = state.first("groups", "groupId", groupId);
        if (group == null) {
            throw new StandInServer.Failure(1, "群组不存在");
        }
        return group;
    }

    private static JsonObject membership(State state, long groupId, String rongcloudId) {
        for (JsonObject member : state.where("groupMembers", "groupId", groupId)) {
            if (member.get("rongcloudId").getAsString().equals(rongcloudId)) {
                return member;
            }
        }
        return null;
    }

    private static List<String> members(State state, long groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject member : state.where("groupMembers", "groupId", groupId)) {
            ids.add(member.get("rongcloudId").getAsString());
        }
        return ids;
    }

    /** name, phone and portrait of a parent (from users) or a teacher (from groupTeachers). */
    private static JsonObject profile(State state, String rongcloudId) throws StandInServer.Failure {
        JsonObject profile = null;
        if (rongcloudId != null && rongcloudId.startsWith("U")) {
            profile = state.first("users", "id", rongcloudId.substring(1));
        } else if (rongcloudId != null) {
            profile = state.first("groupTeachers", "rongcloudId", rongcloudId);
        }
        if (profile == null) {
            throw new StandInServer.Failure(1, "成员不存在");
        }
        return profile;
    }

    /** A teacher's seeded title; for a parent, the names of the parent's pupils in the group's school. */
    private static String relation(State state, JsonObject group, String rongcloudId, JsonObject profile) {
        if (!rongcloudId.startsWith("U")) {
            return profile.get("relation").getAsString();
        }
        StringBuilder pupils = new StringBuilder();
        for (JsonObject student : state.pupilsOf(Long.parseLong(rongcloudId.substring(1)))) {
            if (student.get("schoolId").getAsString().equals(group.get("schoolId").getAsString())) {
                pupils.append(pupils.length() == 0 ? "" : "、").append(student.get("name").getAsString()).append("家长");
            }
        }
        return pupils.toString();
    }
}
