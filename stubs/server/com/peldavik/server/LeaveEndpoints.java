/*
 * Part of the stand-in server (see StandInServer): leave requests — the teacher who
 * approves a pupil's leave (seed table leaveTeachers: the pupil's own, else the school's), apply
 * (stored in table leaves as AWAIT_APPROVAL), the parent's requests page by page, newest first,
 * one request in full, and revoke (the request is withdrawn from the list and the detail). A
 * reason with an emoji (a character outside the basic plane) is refused with code 102. Times go
 * out as the app reads them: UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS", which the app shows in China
 * time (+8); a half-day there is 08:00-12:00 (MORNING) or 12:00-18:00 (AFTERNOON).
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

final class LeaveEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private LeaveEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the teacher who approves the pupil's leave
        server.on("GET", "/sc/leave/teacher", request -> {
            JsonObject teacher = teacherOf(state, request.longParam("schoolId"), request.longParam("studentInfoId"));
            if (teacher == null) {
                throw new StandInServer.Failure(1, "未找到审批老师");
            }
            JsonObject data = new JsonObject();
            data.add("operatorId", teacher.get("operatorId"));
            data.add("operatorName", teacher.get("operatorName"));
            data.add("portrait", teacher.get("portrait"));
            return data;
        });
        server.on("POST", "/sc/leave/apply", request -> {
            String reason = request.param("reason");
            if (reason == null || reason.trim().isEmpty()) {
                throw new StandInServer.Failure(1, "请输入请假事由");
            }
            if (reason.codePoints().anyMatch(Character::isSupplementaryCodePoint)) {
                throw new StandInServer.Failure(102, "请假事由不能包含表情");
            }
            long studentId = request.longParam("studentId");
            state.ownStudent(request.userId, studentId);
            JsonObject teacher = teacherOf(state, request.longParam("schoolId"), studentId);
            if (teacher == null || teacher.get("operatorId").getAsLong() != request.longParam("teacherId")) {
                throw new StandInServer.Failure(1, "审批老师不存在");
            }
            String type = request.param("leaveType");
            if (!"PERSONAL_LEAVE".equals(type) && !"SICK_LEAVE".equals(type)) {
                throw new StandInServer.Failure(1, "请选择请假类型");
            }
            LocalDateTime start = halfDay(request.param("startDay"), request.param("startTime"), true);
            LocalDateTime end = halfDay(request.param("endDay"), request.param("endTime"), false);
            if (!end.isAfter(start)) {
                throw new StandInServer.Failure(1, "结束时间必须大于起始时间");
            }
            JsonElement images = request.json().get("images");
            JsonObject leave = new JsonObject();
            leave.addProperty("id", String.valueOf(state.newId()));
            leave.addProperty("parentId", request.userId);
            leave.addProperty("studentId", studentId);
            leave.add("teacherId", teacher.get("operatorId"));
            leave.addProperty("type", type);
            leave.addProperty("status", "AWAIT_APPROVAL");
            leave.addProperty("applyTime", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
            leave.addProperty("startTime", start.minusHours(8).format(TIME));
            leave.addProperty("endTime", end.minusHours(8).format(TIME));
            leave.addProperty("reason", reason);
            leave.add("images", images != null && images.isJsonArray() ? images : new JsonArray());
            state.table("leaves").add(leave);
            return null;
        });
        // data = {rows, total}: the user's requests, newest first
        server.on("POST", "/sc/leave/list", request -> {
            List<JsonObject> leaves = state.where("leaves", "parentId", request.longParam("userId"));
            leaves.sort(Comparator.comparing((JsonObject leave) -> leave.get("applyTime").getAsString())
                    .thenComparing(leave -> leave.get("id").getAsLong()).reversed());
            int pageSize = (int) request.longParam("pageSize");
            int from = (int) Math.max(0, (request.longParam("pageNo") - 1) * pageSize);
            JsonArray rows = new JsonArray();
            for (JsonObject leave : leaves.subList(Math.min(from, leaves.size()), Math.min(from + pageSize, leaves.size()))) {
                JsonObject row = summary(state, leave);
                row.add("portrait", state.first("users", "id", leave.get("parentId").getAsLong()).get("portrait"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            data.addProperty("total", leaves.size());
            return data;
        });
        server.on("GET", "/sc/leave/detail/", request -> {
            JsonObject leave = ownLeave(state, request.tail(), request.userId);
            JsonObject data = summary(state, leave);
            JsonObject teacher = state.first("leaveTeachers", "operatorId", leave.get("teacherId").getAsLong());
            data.add("parentPortrait", state.first("users", "id", leave.get("parentId").getAsLong()).get("portrait"));
            data.add("images", leave.get("images"));
            data.add("teacherName", teacher.get("operatorName"));
            data.add("teacherPortrait", teacher.get("portrait"));
            data.add("approvalTime", leave.get("approvalTime"));
            data.add("approvalComment", leave.get("approvalComment"));
            return data;
        });
        server.on("POST", "/sc/leave/revoke/application", request -> {
            JsonObject leave = ownLeave(state, request.param("id"), request.longParam("userId"));
            if (!"AWAIT_APPROVAL".equals(leave.get("status").getAsString())) {
                throw new StandInServer.Failure(1, "该申请已处理，无法撤销");
            }
            state.table("leaves").remove(leave);
            return null;
        });
    }

    /** The pupil's own teacher, else the school's teacher for pupils without one (a row without studentId). */
    private static JsonObject teacherOf(State state, long schoolId, long studentId) {
        JsonObject found = null;
        for (JsonObject teacher : state.where("leaveTeachers", "schoolId", schoolId)) {
            if (teacher.has("studentId") ? teacher.get("studentId").getAsLong() == studentId : found == null) {
                found = teacher;
            }
        }
        return found;
    }

    /** The request with that id made by the user. */
    private static JsonObject ownLeave(State state, String id, long userId) throws StandInServer.Failure {
        JsonObject leave = state.first("leaves", "id", id);
        if (leave == null || leave.get("parentId").getAsLong() != userId) {
            throw new StandInServer.Failure(1, "请假记录不存在");
        }
        return leave;
    }

    /** The fields the list and the detail share. */
    private static JsonObject summary(State state, JsonObject leave) {
        JsonObject student = state.first("students", "id", leave.get("studentId").getAsLong());
        JsonObject parent = state.first("users", "id", leave.get("parentId").getAsLong());
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "type", "status", "applyTime", "startTime", "endTime", "reason"}) {
            row.add(field, leave.get(field));
        }
        row.add("studentName", student.get("name"));
        row.addProperty("relation", state.relation(student, leave.get("parentId").getAsLong()));
        row.add("parentName", parent.get("name"));
        return row;
    }

    /** The start (or end) of a half-day in China time. */
    private static LocalDateTime halfDay(String day, String half, boolean start) throws StandInServer.Failure {
        if (!"MORNING".equals(half) && !"AFTERNOON".equals(half)) {
            throw new StandInServer.Failure(1, "请选择请假时间");
        }
        try {
            int hour = "MORNING".equals(half) ? (start ? 8 : 12) : (start ? 12 : 18);
            return LocalDate.parse(day).atTime(hour, 0);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new StandInServer.Failure(1, "请选择请假时间");
        }
    }
}
