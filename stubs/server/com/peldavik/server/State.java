/*
 * Part of the stand-in server (see StandInServer): its in-memory data, started from seed.json.
 * Each table is a JSON array of objects that the endpoints read and change.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class State {

    private final JsonObject tables;
    private long nextId = 1000;

    State(String seedJson) {
        tables = JsonParser.parseString(seedJson).getAsJsonObject();
    }

    /** The named table; an unknown name starts empty. */
    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** A seeded single value such as a setting. */
    public JsonElement value(String name) {
        return tables.get(name);
    }

    public long newId() {
        return nextId++;
    }

    /** The rows whose field equals the value (compared as text). */
    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(String.valueOf(value))) {
                rows.add(object);
            }
        }
        return rows;
    }

    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Whether the user is a guardian of the pupil: its parent (userId) or one of its "guardians"
     * (user id → that guardian's own relation, the parent's too; others join by an invite).
     */
    public boolean guards(JsonObject student, long userId) {
        return student.get("userId").getAsLong() == userId
                || student.has("guardians") && student.getAsJsonObject("guardians").has(String.valueOf(userId));
    }

    /** The user's own relation to the pupil ("" once the user is no guardian of it). */
    public String relation(JsonObject student, long userId) {
        JsonElement relation = student.has("guardians") ? student.getAsJsonObject("guardians").get(String.valueOf(userId)) : null;
        return relation == null ? "" : relation.getAsString();
    }

    /** The pupils the user is a guardian of. */
    public List<JsonObject> pupilsOf(long userId) {
        List<JsonObject> pupils = new ArrayList<>();
        for (JsonElement row : table("students")) {
            if (guards(row.getAsJsonObject(), userId)) {
                pupils.add(row.getAsJsonObject());
            }
        }
        return pupils;
    }

    /** Whether the watch is worn by one of the user's pupils. */
    public boolean ownsDevice(long userId, JsonObject device) {
        JsonObject student = first("students", "id", device.get("studentId").getAsLong());
        return student != null && guards(student, userId);
    }

    /** The pupil, if the user is one of its guardians. */
    public JsonObject ownStudent(long userId, long studentId) throws StandInServer.Failure {
        JsonObject student = first("students", "id", studentId);
        if (student == null || !guards(student, userId)) {
            throw new StandInServer.Failure(1, "学生不存在");
        }
        return student;
    }

    /** The watch the call names (deviceId), if one of the caller's pupils wears it. */
    public JsonObject ownDevice(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject device = first("devices", "deviceId", request.longParam("deviceId"));
        if (device == null || !ownsDevice(request.userId, device)) {
            throw new StandInServer.Failure(1, "无权操作该设备");
        }
        return device;
    }
}
