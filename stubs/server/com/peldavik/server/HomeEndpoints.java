/*
 * Part of the stand-in server (see StandInServer): what the home map loads — a parent's pupils
 * with their watches, the watches' last positions, the pupils' warnings (SOS, alarms) page by page,
 * the communication-fee card and the voice costs owed. A watch's position is its "locations" row;
 * seeded positions and warnings name their time as minutes before now ("minutesAgo"). A pupil's
 * fee is paid up to the latest "paidUntil" (ms) of its "communicationFees" rows, which only a
 * payment writes; without one the pupil is in arrears.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the user's pupils, each with its school and watch
        server.on("GET", "/sc/student/list", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                data.add(studentRow(state, student, request.longParam("userId")));
            }
            return data;
        });
        // ?deviceId=1,2; data = the last position and state of each of those watches that one of
        // the user's pupils wears (latitude/longitude -1 while a watch has none)
        server.on("GET", "/sc/device/deviceInfo", request -> {
            JsonArray data = new JsonArray();
            String ids = request.param("deviceId");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject device = state.first("devices", "deviceId", id.trim());
                if (device == null || !state.ownsDevice(request.userId, device)) {
                    continue;
                }
                JsonObject location = state.first("locations", "deviceId", id.trim());
                JsonObject row = new JsonObject();
                row.addProperty("id", device.get("deviceId").getAsLong());
                row.addProperty("tel", text(device, "tel"));
                if (location == null) {
                    row.addProperty("latitude", -1);
                    row.addProperty("longitude", -1);
                } else {
                    for (String field : new String[]{"latitude", "longitude", "coordinate", "power", "gsm", "online", "simEnabled", "sos"}) {
                        row.add(field, location.get(field));
                    }
                    row.addProperty("locationTimestamp", minutesAgo(location.get("minutesAgo").getAsLong()));
                    if (location.has("sosMinutesAgo")) {
                        row.addProperty("sosTimestamp", minutesAgo(location.get("sosMinutesAgo").getAsLong()));
                    }
                    // a watch here reports its position as soon as it is asked
                    row.addProperty("latest", true);
                }
                data.add(row);
            }
            return data;
        });
        // body {pageNo, pageSize, userId}; data = {total, rows} of the user's pupils' warnings,
        // newest first
        server.on("POST", "/sc/user/warning/list", request -> {
            List<JsonObject> warnings = new ArrayList<>();
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                for (JsonObject warning : state.where("warnings", "studentId", student.get("id").getAsLong())) {
                    JsonObject row = new JsonObject();
                    row.add("studentName", student.get("name"));
                    row.add("warningType", warning.get("warningType"));
                    row.add("content", warning.get("content"));
                    row.addProperty("minutesAgo", warning.get("minutesAgo").getAsLong());
                    warnings.add(row);
                }
            }
            warnings.sort((a, b) -> Long.compare(a.get("minutesAgo").getAsLong(), b.get("minutesAgo").getAsLong()));
            int pageNo = Math.max(1, (int) request.longParam("pageNo"));
            int pageSize = Math.max(1, (int) request.longParam("pageSize"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonArray rows = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < warnings.size() && i < pageNo * pageSize; i++) {
                JsonObject row = warnings.get(i);
                row.addProperty("createTime", format.format(new Date(minutesAgo(row.remove("minutesAgo").getAsLong()))));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", warnings.size());
            data.add("rows", rows);
            return data;
        });
        // data = {show (the fee function is on), useTotal (pupils in arrears), studentRecordVoList:
        // per pupil its watch, fee end time and the days left (negative once expired)}
        server.on("GET", "/sc/pay/communicate/pay/card", request -> {
            long now = System.currentTimeMillis();
            int inArrears = 0;
            JsonArray records = new JsonArray();
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                long paidUntil = 0;
                for (JsonObject fee : state.where("communicationFees", "studentId", student.get("id").getAsLong())) {
                    paidUntil = Math.max(paidUntil, fee.get("paidUntil").getAsLong());
                }
                long daysLeft = paidUntil > now ? TimeUnit.MILLISECONDS.toDays(paidUntil - now) : -1;
                if (daysLeft < 0) {
                    inArrears++;
                }
                JsonObject record = new JsonObject();
                record.add("studentId", student.get("id"));
                record.add("studentName", student.get("name"));
                record.addProperty("portrait", text(student, "portrait"));
                record.add("deviceId", student.get("deviceId"));
                record.addProperty("endTime", paidUntil);
                record.addProperty("extendedDays", daysLeft);
                record.addProperty("now", now);
                PayEndpoints.addFeePlan(state, student, record, daysLeft);
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("show", state.value("appConfig").getAsJsonObject().get("pay"));
            data.addProperty("useTotal", inArrears);
            data.add("studentRecordVoList", records);
            data.add("summary", state.value("paySummary"));
            return data;
        });
        // data = the user's pupils that owe voice (listening) costs, with the sum owed
        server.on("GET", "/sc/pay/cost/pay/student", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                double owed = 0;
                for (JsonObject cost : state.where("voiceCosts", "studentId", student.get("id").getAsLong())) {
                    owed += cost.get("cost").getAsDouble();
                }
                if (owed > 0) {
                    JsonObject row = new JsonObject();
                    row.add("studentId", student.get("id"));
                    row.add("studentName", student.get("name"));
                    row.addProperty("portrait", text(student, "portrait"));
                    row.addProperty("voiceTotalCost", owed);
                    row.add("monthCost", PayEndpoints.monthCosts(state, student.get("id").getAsLong()));
                    data.add(row);
                }
            }
            return data;
        });
    }

    /** A pupil as the student list shows it to the user: the pupil, its school and the watch it wears. */
    private static JsonObject studentRow(State state, JsonObject student, long userId) {
        JsonObject device = state.first("devices", "deviceId", student.has("deviceId") ? student.get("deviceId").getAsLong() : 0);
        JsonObject school = state.first("schools", "schoolId", student.get("schoolId").getAsLong());
        JsonObject row = new JsonObject();
        row.add("studentId", student.get("id"));
        row.add("studentName", student.get("name"));
        row.addProperty("portrait", text(student, "portrait"));
        row.addProperty("relation", state.relation(student, userId));
        row.add("schoolId", student.get("schoolId"));
        row.addProperty("schoolName", school == null ? "" : text(school, "schoolName"));
        row.addProperty("ignoreAlarmFlag", flag(student, "ignoreAlarmFlag"));
        row.addProperty("alarmCount", state.where("alarms", "studentId", student.get("id").getAsLong()).size());
        row.addProperty("status", "NORMAL");
        if (device != null) {
            row.add("deviceId", device.get("deviceId"));
            row.add("deviceNo", device.get("deviceNo"));
            row.addProperty("tel", text(device, "tel"));
            row.addProperty("mode", text(device, "mode"));
            row.addProperty("supplier", text(device, "supplier"));
            row.addProperty("whiteListOpened", flag(device, "whiteListOpened"));
            row.addProperty("upgradeable", flag(device, "upgradeable"));
            row.addProperty("upgrading", flag(device, "upgrading"));
            // the watch's own id, printed on it and in its QR code, is its device number here
            row.add("doId", device.get("deviceNo"));
            row.add("deviceSn", device.get("deviceNo"));
            row.addProperty("deviceName", device.has("deviceName") ? text(device, "deviceName") : student.get("name").getAsString() + "的手环");
            row.addProperty("protectDays", device.has("protectDays") ? device.get("protectDays").getAsLong() : 0);
        }
        return row;
    }

    private static long minutesAgo(long minutes) {
        return System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes);
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean flag(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
