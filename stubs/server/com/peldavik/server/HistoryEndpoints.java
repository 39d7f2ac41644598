/*
 * Part of the stand-in server (see StandInServer): what the watches have recorded — a watch's trail
 * on one day and its step counts per day. Seeded records name their day as days before today
 * ("daysAgo"), so they stay recent whenever the server starts; a trail point's "time" is its time
 * of day. Only a parent of the watch's pupil may read them.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

final class HistoryEndpoints {

    private HistoryEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = {pointList: the day's positions in time order, each with its timestamp}; the list
        // is empty on a day without records
        server.on("GET", "/sc/device/getTrail", request -> {
            long deviceId = state.ownDevice(request).get("deviceId").getAsLong();
            LocalDate date = date(request.param("date"));
            JsonArray points = new JsonArray();
            for (JsonObject trail : state.where("trails", "deviceId", deviceId)) {
                if (trail.get("daysAgo").getAsLong() != daysAgo(date)) {
                    continue;
                }
                for (JsonElement element : trail.getAsJsonArray("points")) {
                    JsonObject point = element.getAsJsonObject().deepCopy();
                    LocalTime time = LocalTime.parse(point.remove("time").getAsString());
                    point.addProperty("timestamp", date.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    points.add(point);
                }
            }
            JsonObject data = new JsonObject();
            data.add("pointList", points);
            return data;
        });
        // data = {date, stepCount} for each of the `days` days that end on `date`, oldest first;
        // 0 steps on a day without a record
        server.on("GET", "/sc/step/getStepCount", request -> {
            long deviceId = state.ownDevice(request).get("deviceId").getAsLong();
            LocalDate last = date(request.param("date"));
            long days = request.longParam("days");
            JsonArray data = new JsonArray();
            for (long i = days - 1; i >= 0; i--) {
                LocalDate day = last.minusDays(i);
                long steps = 0;
                for (JsonObject record : state.where("steps", "deviceId", deviceId)) {
                    if (record.get("daysAgo").getAsLong() == daysAgo(day)) {
                        steps = record.get("stepCount").getAsLong();
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("date", day.format(DateTimeFormatter.BASIC_ISO_DATE));
                entry.addProperty("stepCount", steps);
                data.add(entry);
            }
            return data;
        });
    }

    private static LocalDate date(String text) throws StandInServer.Failure {
        try {
            return LocalDate.parse(String.valueOf(text), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new StandInServer.Failure(1, "参数错误: date");
        }
    }

    private static long daysAgo(LocalDate date) {
        return ChronoUnit.DAYS.between(date, LocalDate.now());
    }
}
