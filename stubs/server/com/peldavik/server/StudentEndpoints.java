/*
 * Part of the stand-in server (see StandInServer): a parent's pupils and their watch settings —
 * the alarm switch, a pupil's alarm (left-the-fence) records page by page, the pupil's photo,
 * unbinding (the pupil leaves the caller's list; its last guardian frees the watch), the working mode,
 * firmware upgrades, listening in, and the phone book ("mailMembers") with the watch's whitelist. A watch here
 * carries out every command at once: an upgrade finishes when its result is asked for, and numbers
 * sent with a whitelist update are then set on the watch (queryStatus "1"; "0" = not yet set) and
 * in the phone book (telState 1; -1 = not set).
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class StudentEndpoints {

    private StudentEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {ignoreAlarm, studentId, userId}
        server.on("POST", "/sc/student/ignore/alarm", request -> {
            JsonObject student = state.ownStudent(request.userId, request.longParam("studentId"));
            student.addProperty("ignoreAlarmFlag", Boolean.parseBoolean(request.param("ignoreAlarm")));
            return null;
        });
        // body {pageNo, pageSize, studentId}; data = {total, rows} of the pupil's alarms, newest first
        server.on("POST", "/sc/student/alarm/list", request -> {
            state.ownStudent(request.userId, request.longParam("studentId"));
            List<JsonObject> alarms = state.where("alarms", "studentId", request.longParam("studentId"));
            return FeedEndpoints.page(alarms, Math.max(1, (int) request.longParam("pageNo")), Math.max(1, (int) request.longParam("pageSize")));
        });
        // body {studentId, portrait: the address of an uploaded image}
        server.on("POST", "/sc/student/info/modify", request -> {
            state.ownStudent(request.userId, request.longParam("studentId")).addProperty("portrait", request.param("portrait"));
            return null;
        });
        // body {deviceId, studentId, userId}: the pupil leaves the caller's list; once no guardian
        // is left, the watch is free
        server.on("POST", "/sc/device/unbind", request -> {
            JsonObject student = state.ownStudent(request.userId, request.longParam("studentId"));
            JsonObject device = state.ownDevice(request);
            if (device.get("studentId").getAsLong() != student.get("id").getAsLong()) {
                throw new StandInServer.Failure(1, "该学生未绑定此设备");
            }
            JsonObject guardians = student.getAsJsonObject("guardians");
            guardians.remove(String.valueOf(request.userId));
            if (guardians.size() > 0) {
                // a guardian left keeps the pupil and its watch
                student.addProperty("userId", Long.parseLong(guardians.keySet().iterator().next()));
                return null;
            }
            student.addProperty("userId", 0);
            student.remove("guardians");
            student.addProperty("deviceId", 0);
            device.addProperty("studentId", 0);
            return null;
        });
        // ?deviceId&mode&second; data = {success, commendResult}
        server.on("POST", "/sc/device/sendWorkmodeMessage", request -> {
            String mode = String.valueOf(request.param("mode"));
            if (!mode.equals("SMART") && !mode.equals("TRACKING") && !mode.equals("STANDBY")) {
                throw new StandInServer.Failure(1, "参数错误: mode");
            }
            JsonObject device = state.ownDevice(request);
            device.addProperty("mode", mode);
            return command(state, device, "WORKMODE_" + mode);
        });
        // ?deviceIds=1,2; data = [{deviceId, upgradeable, upgrading}] for the user's watches among them
        server.on("POST", "/sc/device/devicesUpgradeable", request -> {
            JsonArray data = new JsonArray();
            String ids = request.param("deviceIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject device = state.first("devices", "deviceId", id.trim());
                if (device != null && state.ownsDevice(request.userId, device)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("deviceId", device.get("deviceId").getAsLong());
                    row.addProperty("upgradeable", flag(device, "upgradeable"));
                    row.addProperty("upgrading", flag(device, "upgrading"));
                    data.add(row);
                }
            }
            return data;
        });
        // ?deviceId; data = {upgradeable}
        server.on("POST", "/sc/device/deviceUpgradeable", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("upgradeable", flag(state.ownDevice(request), "upgradeable"));
            return data;
        });
        // ?deviceId; the watch starts upgrading; data = {success, commendResult: the command's uuid}
        server.on("POST", "/sc/device/deviceUpgrade", request -> {
            JsonObject device = state.ownDevice(request);
            if (!flag(device, "upgradeable")) {
                throw new StandInServer.Failure(1, "手环已是最新版本");
            }
            device.addProperty("upgrading", true);
            return command(state, device, "UPGRADE");
        });
        // ?deviceId&uuid; the watch reports the upgrade done; data = {success, commendResult}
        server.on("POST", "/sc/device/getUpgradeCommandResult", request -> {
            JsonObject device = state.ownDevice(request);
            JsonObject command = sent(state, device, request);
            device.addProperty("upgradeable", false);
            device.addProperty("upgrading", false);
            return result(command);
        });
        // ?deviceId&userId; the watch is to call the parent back; data = {success, commendResult}
        server.on("POST", "/sc/device/sendRemoteMonitorCommand", request ->
                command(state, state.ownDevice(request), "MONITOR"));
        // ?deviceId&uuid; data = {success, commendResult}
        server.on("POST", "/sc/device/getRemoteMonitorCommandResult", request ->
                result(sent(state, state.ownDevice(request), request)));
        server.on("POST", "/sc/device/cleanUpgrading", request -> {
            state.ownDevice(request).addProperty("upgrading", false);
            return null;
        });
        // data = the phone book the parents keep for the watch
        server.on("GET", "/sc/device/mailmember/list/", request -> {
            ownDeviceNo(state, request);
            return state.where("mailMembers", "deviceNo", request.tail());
        });
        // data = the numbers on the watch's whitelist with their queryStatus
        server.on("GET", "/sc/device/whiteList/list/", request -> {
            ownDeviceNo(state, request);
            return state.where("whiteList", "deviceNo", request.tail());
        });
        // body {deviceNo, bindPhones}: the watch then has these numbers set
        server.on("POST", "/sc/device/whitelist/batchUpdate", request -> {
            JsonObject body = request.json();
            String deviceNo = request.param("deviceNo");
            JsonObject device = state.first("devices", "deviceNo", String.valueOf(deviceNo));
            if (device == null || !state.ownsDevice(request.userId, device) || body == null || !body.has("bindPhones")) {
                throw new StandInServer.Failure(1, "无权操作该设备");
            }
            for (JsonElement phone : body.getAsJsonArray("bindPhones")) {
                JsonObject entry = null;
                for (JsonObject row : state.where("whiteList", "deviceNo", deviceNo)) {
                    if (row.get("whiteNumber").getAsString().equals(phone.getAsString())) {
                        entry = row;
                    }
                }
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("deviceNo", deviceNo);
                    entry.addProperty("whiteNumber", phone.getAsString());
                    state.table("whiteList").add(entry);
                }
                entry.addProperty("queryStatus", "1");
                for (JsonObject member : state.where("mailMembers", "deviceNo", deviceNo)) {
                    if (member.get("phoneNum").getAsString().equals(phone.getAsString())) {
                        member.addProperty("telState", 1);
                    }
                }
            }
            return null;
        });
    }

    /** The watch whose number ends the path, if it is linked to one of the user's pupils. */
    private static void ownDeviceNo(State state, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject device = state.first("devices", "deviceNo", request.tail());
        if (device == null || !state.ownsDevice(request.userId, device)) {
            throw new StandInServer.Failure(1, "无权操作该设备");
        }
    }

    /** Records a command the watch has carried out. */
    static JsonObject command(State state, JsonObject device, String action) {
        JsonObject command = new JsonObject();
        command.addProperty("uuid", "cmd" + state.newId());
        command.addProperty("deviceId", device.get("deviceId").getAsLong());
        command.addProperty("action", action);
        command.addProperty("success", true);
        state.table("commands").add(command);
        return result(command);
    }

    /** The command with the asked uuid that was sent to this watch. */
    static JsonObject sent(State state, JsonObject device, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject command = state.first("commands", "uuid", String.valueOf(request.param("uuid")));
        if (command == null || command.get("deviceId").getAsLong() != device.get("deviceId").getAsLong()) {
            throw new StandInServer.Failure(1, "指令不存在");
        }
        return command;
    }

    /** data = {success, commendResult: the command's uuid} */
    static JsonObject result(JsonObject command) {
        JsonObject data = new JsonObject();
        data.addProperty("success", command.get("success").getAsBoolean());
        data.addProperty("commendResult", command.get("uuid").getAsString());
        return data;
    }

    private static boolean flag(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }
}
