/*
 * Part of the stand-in server (see StandInServer): start-up and account calls — the intro video,
 * the app configuration, the schools of a user's pupils, SMS codes, register, log in and reset the
 * password. Passwords arrive already encoded by the app (EncodeUtils) and are stored and compared
 * in that form. The SMS code that would be texted is kept per phone and written to the log.
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the address of the video that shows how to add a watch
        server.open("GET", "/sc/device/introduce/", request -> state.value("introduceVideoUrl").getAsString());
        server.open("GET", "/sc/settings/app/config", request -> state.value("appConfig"));
        // data = the schools of the user's pupils, each once; none for a user without pupils
        server.on("GET", "/sc/school/list", request -> {
            Set<String> schoolIds = new LinkedHashSet<>();
            for (JsonObject student : state.pupilsOf(request.longParam("userId"))) {
                schoolIds.add(student.get("schoolId").getAsString());
            }
            JsonArray schools = new JsonArray();
            for (String schoolId : schoolIds) {
                JsonObject school = state.first("schools", "schoolId", schoolId);
                if (school != null) {
                    schools.add(school);
                }
            }
            return schools;
        });
        server.open("GET", "/sc/user/tel/code/", request -> {
            String phone = required(request, "phone", "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject sms = state.first("smsCodes", "phone", phone);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phone", phone);
                state.table("smsCodes").add(sms);
            }
            sms.addProperty("code", code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });
        server.open("POST", "/sc/user/register/next", request -> {
            String phone = required(request, "phone", "请输入手机号");
            String pwd = required(request, "pwd", "请输入密码");
            if (state.first("users", "phone", phone) != null) {
                throw new StandInServer.Failure(1, "该手机号已注册");
            }
            useCode(state, phone, request.param("code"));
            JsonObject user = new JsonObject();
            user.addProperty("id", state.newId());
            user.addProperty("phone", phone);
            user.addProperty("pwd", pwd);
            user.addProperty("name", phone);
            user.addProperty("portrait", "");
            user.addProperty("vipType", "NONE");
            user.addProperty("vipLeftDay", 0);
            state.table("users").add(user);
            return null;
        });
        // data = the user with a new session token
        server.open("POST", "/sc/user/login/next", request -> {
            JsonObject user = state.first("users", "phone", required(request, "account", "请输入手机号"));
            if (user == null || !user.get("pwd").getAsString().equals(request.param("pwd"))) {
                throw new StandInServer.Failure(1, "手机号或密码错误");
            }
            long id = user.get("id").getAsLong();
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.add("name", user.get("name"));
            data.add("portrait", user.get("portrait"));
            data.addProperty("token", server.signIn(id));
            data.addProperty("rongcloudId", "U" + id);
            data.addProperty("rongcloudToken", "rc" + state.newId());
            data.add("vipType", user.get("vipType"));
            data.add("vipLeftDay", user.get("vipLeftDay"));
            return data;
        });
        server.open("POST", "/sc/user/retrieve/next", request -> {
            String phone = required(request, "phone", "请输入手机号");
            JsonObject user = state.first("users", "phone", phone);
            if (user == null) {
                throw new StandInServer.Failure(1, "该手机号未注册");
            }
            useCode(state, phone, request.param("code"));
            user.addProperty("pwd", required(request, "pwd", "请输入密码"));
            return null;
        });
    }

    private static String required(StandInServer.Request request, String name, String message) throws StandInServer.Failure {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new StandInServer.Failure(1, message);
        }
        return value;
    }

    /** Accepts the code last sent to the phone, once. */
    private static void useCode(State state, String phone, String code) throws StandInServer.Failure {
        JsonObject sms = state.first("smsCodes", "phone", phone);
        if (sms == null || !sms.get("code").getAsString().equals(code)) {
            throw new StandInServer.Failure(1, "验证码错误");
        }
        state.table("smsCodes").remove(sms);
    }
}
