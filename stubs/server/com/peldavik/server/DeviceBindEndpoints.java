/*
 * Part of the stand-in server (see StandInServer): binding a watch — the pupil a watch number
 * belongs to, the schools to choose from (with search), a school's pupils by name, the relations,
 * the bind itself (the pupil then belongs to the parent and wears the watch; a family member invited
 * to a watch that already carries the pupil becomes one more guardian), the commands sent to
 * a newly bound watch and their results (a watch here always carries a command out), and the
 * device types. Watches are the "devices" rows; a watch with studentId 0 is not linked to a pupil.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DeviceBindEndpoints {

    /** Code the app shows with the server's message when a watch number is unknown. */
    private static final int NO_SUCH_DEVICE = 108;

    private DeviceBindEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the watch's school and, if it is linked, its pupil (studentId 0 otherwise)
        server.on("GET", "/sc/student/info", request -> {
            JsonObject device = state.first("devices", "deviceNo", String.valueOf(request.param("deviceKey")));
            if (device == null) {
                throw new StandInServer.Failure(NO_SUCH_DEVICE, "设备不存在，请核对IMEI号");
            }
            JsonObject data = new JsonObject();
            data.addProperty("deviceImei", device.get("deviceNo").getAsString());
            JsonObject school = state.first("schools", "schoolId", device.get("schoolId").getAsLong());
            data.addProperty("schoolId", device.get("schoolId").getAsLong());
            data.addProperty("schoolName", school == null ? "" : school.get("schoolName").getAsString());
            JsonObject student = state.first("students", "id", device.get("studentId").getAsLong());
            data.addProperty("studentId", student == null ? 0 : student.get("id").getAsLong());
            if (student != null) {
                data.addProperty("studentName", student.get("name").getAsString());
                data.addProperty("portrait", text(student, "portrait"));
                data.addProperty("guardian", guardian(state, student));
                data.addProperty("tel", text(device, "tel"));
            }
            return data;
        });
        // body {province: the search text, pageNo, pageSize}; data = {total, rows} of the schools
        // whose name, province or city contains the text
        server.on("POST", "/sc/school/list/simple", request -> {
            String keyword = request.param("province") == null ? "" : request.param("province");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : state.table("schools")) {
                JsonObject school = element.getAsJsonObject();
                if (text(school, "schoolName").contains(keyword) || text(school, "province").contains(keyword)
                        || text(school, "city").contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("schoolId", school.get("schoolId").getAsLong());
                    row.addProperty("schoolName", text(school, "schoolName"));
                    row.addProperty("province", text(school, "province"));
                    row.addProperty("city", text(school, "city"));
                    row.addProperty("district", text(school, "district"));
                    found.add(row);
                }
            }
            return FeedEndpoints.page(found, Math.max(1, (int) request.longParam("pageNo")), Math.max(1, (int) request.longParam("pageSize")));
        });
        // data = the school's pupils whose name contains the keyword, with their guardian
        server.on("GET", "/sc/device/student/list", request -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword");
            JsonArray data = new JsonArray();
            for (JsonObject student : state.where("students", "schoolId", request.longParam("schoolId"))) {
                if (student.get("name").getAsString().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("studentId", student.get("id").getAsLong());
                    row.addProperty("studentName", student.get("name").getAsString());
                    row.addProperty("guardian", guardian(state, student));
                    data.add(row);
                }
            }
            return data;
        });
        server.on("GET", "/sc/user/relation/list", request -> state.value("relations"));
        // body DeviceInfoBean; data = {deviceId}. The pupil then belongs to the signed-in parent
        // and wears the watch; if the watch already carries another parent's pupil, the caller
        // joins the pupil's "guardians" (user id → relation, the parent's too).
        server.on("POST", "/sc/device/bind", request -> {
            JsonObject device = state.first("devices", "deviceNo", String.valueOf(request.param("deviceKey")));
            if (device == null) {
                throw new StandInServer.Failure(1, "设备不存在，请核对IMEI号");
            }
            long studentId = request.longParam("studentId");
            long linked = device.get("studentId").getAsLong();
            if (linked != 0 && linked != studentId) {
                throw new StandInServer.Failure(1, "该设备已经绑定学生");
            }
            JsonObject student = state.first("students", "id", studentId);
            if (student == null || student.get("schoolId").getAsLong() != request.longParam("schoolId")) {
                throw new StandInServer.Failure(1, "请选择学生");
            }
            long parent = student.get("userId").getAsLong();
            if (parent != 0 && parent != request.userId && linked == studentId) {
                if (!state.guards(student, request.userId)) {
                    student.getAsJsonObject("guardians").addProperty(String.valueOf(request.userId), request.param("relation"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("deviceId", device.get("deviceId").getAsLong());
                return data;
            }
            if (parent != 0 && parent != request.userId) {
                throw new StandInServer.Failure(1, "该学生已由其他家长绑定");
            }
            long deviceId = device.get("deviceId").getAsLong();
            student.addProperty("userId", request.userId);
            student.addProperty("deviceId", deviceId);
            JsonObject guardians = student.has("guardians") ? student.getAsJsonObject("guardians") : new JsonObject();
            guardians.addProperty(String.valueOf(request.userId), request.param("relation"));
            student.add("guardians", guardians);
            student.addProperty("portrait", request.param("portrait"));
            device.addProperty("studentId", studentId);
            device.addProperty("tel", request.param("tel"));
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", deviceId);
            return data;
        });
        server.on("POST", "/sc/device/sendInitCommand", request -> command(state, request, "INIT"));
        server.on("POST", "/sc/device/sendSyncCommand", request -> command(state, request, request.param("action")));
        server.on("POST", "/sc/device/sendWhiltelistMessage", request -> command(state, request, "WHITE_LIST_" + request.param("open")));
        server.on("POST", "/sc/device/sendLocationCommand", request -> command(state, request, "LOCATION"));
        // data = {success, commendResult: the command's uuid}
        server.on("POST", "/sc/device/getCommandResult", request ->
                StudentEndpoints.result(StudentEndpoints.sent(state, state.ownDevice(request), request)));
        server.on("GET", "/sc/device/type/list", request -> state.value("deviceTypes"));
    }

    /** Records a command sent to one of the user's watches, which carries it out at once. */
    private static JsonObject command(State state, StandInServer.Request request, String action) throws StandInServer.Failure {
        return StudentEndpoints.command(state, state.ownDevice(request), action);
    }

    /** The pupil's parent's name once bound, else the guardian the school has on record. */
    private static String guardian(State state, JsonObject student) {
        JsonObject user = state.first("users", "id", student.get("userId").getAsLong());
        return user != null ? text(user, "name") : text(student, "guardian");
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
