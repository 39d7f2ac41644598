/*
 * Part of the stand-in server (see StandInServer): school fees and the VIP card —
 * orders for the communication fee (a month at the plan's discount price, or 1-3 years at the
 * plan's priceJson price for an IMMEDIATE_CHARGE plan), for the voice costs owed and for a VIP
 * card; the order status; the payment and VIP purchase records. A school's fee plan is its
 * "feePlans" row. Every order starts unpaid ("paid": false) and no call here pays it: the pay
 * clients stand in for Alipay/WeChat and never report to this server, so an order is paid only
 * when a test itself sets its "paid" in state. The first status check that finds an order paid
 * books it: a fee extends the pupils' "communicationFees" (read by HomeEndpoints), a voice-cost
 * payment clears the pupils' "voiceCosts", a VIP card sets the user's vipType/vipLeftDay, and a
 * record row is added ("payRecords" or "vipRecords").
 */
package com.peldavik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // body {userId, payWay, payDtoList: [{studentId, costId, costTotal (years, yearly plans)}]}
        server.on("POST", "/sc/pay/communicate/pay", request -> {
            JsonElement list = request.json().get("payDtoList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new StandInServer.Failure(1, "请选择学生");
            }
            JsonObject order = newOrder(state, request, "FEE");
            double price = 0;
            JsonArray items = new JsonArray();
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject student = state.ownStudent(request.userId, item.get("studentId").getAsLong());
                JsonObject plan = plan(state, student);
                if (plan == null || plan.get("costId").getAsLong() != item.get("costId").getAsLong()) {
                    throw new StandInServer.Failure(1, "缴费项目不存在");
                }
                JsonObject booked = new JsonObject();
                booked.add("studentId", student.get("id"));
                if (yearly(plan)) {
                    long years = item.has("costTotal") ? item.get("costTotal").getAsLong() : 0;
                    JsonElement yearPrice = JsonParser.parseString(plan.get("priceJson").getAsString()).getAsJsonObject().get(String.valueOf(years));
                    if (yearPrice == null) {
                        throw new StandInServer.Failure(1, "请选择缴费年限");
                    }
                    price += yearPrice.getAsDouble();
                    booked.addProperty("years", years);
                } else {
                    price += plan.get("discountPrice").getAsDouble();
                    booked.addProperty("months", 1);
                }
                items.add(booked);
            }
            order.add("items", items);
            return place(state, order, price);
        });
        // body {userId, payWay, studentIds}: the voice costs those pupils owe
        server.on("POST", "/sc/pay/cost/pay", request -> {
            JsonObject order = newOrder(state, request, "COST");
            JsonElement ids = request.json().get("studentIds");
            JsonArray items = new JsonArray();
            double price = 0;
            for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject student = state.ownStudent(request.userId, id.getAsLong());
                for (JsonObject cost : state.where("voiceCosts", "studentId", student.get("id").getAsLong())) {
                    price += cost.get("cost").getAsDouble();
                }
                JsonObject booked = new JsonObject();
                booked.add("studentId", student.get("id"));
                items.add(booked);
            }
            if (price <= 0) {
                throw new StandInServer.Failure(1, "没有需要缴纳的费用");
            }
            order.add("items", items);
            return place(state, order, price);
        });
        // body {outTradeNo, payType}; data = {status: SUCCESS once paid, else NOTPAY}
        server.on("POST", "/sc/pay/communicate/payStatus/check", request -> status(state, request));
        // body {pageNo, pageSize, userId}; data = {total, rows} of the user's payments, newest first
        server.on("POST", "/sc/pay/communicate/recharge/record", request -> {
            JsonObject data = new JsonObject();
            List<JsonObject> records = newestFirst(state.where("payRecords", "userId", request.userId), "createTime");
            data.addProperty("total", records.size());
            data.add("rows", page(request, records));
            return data;
        });
        // data = the VIP cards on sale
        server.on("GET", "/sc/vip/level/list", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement level : state.table("vipLevels")) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "name", "type", "price", "discountPrice"}) {
                    row.add(field, level.getAsJsonObject().get(field));
                }
                data.add(row);
            }
            return data;
        });
        // body {payWay, userId, vipLevelId}
        StandInServer.Handler buyVip = request -> {
            JsonObject level = state.first("vipLevels", "id", request.longParam("vipLevelId"));
            if (level == null) {
                throw new StandInServer.Failure(1, "服务卡不存在");
            }
            JsonObject order = newOrder(state, request, "VIP");
            order.add("vipLevelId", level.get("id"));
            return place(state, order, level.get("discountPrice").getAsDouble());
        };
        server.on("POST", "/sc/pay/vip/alipay", buyVip);
        server.on("POST", "/sc/pay/vip/wxpay", buyVip);
        // body {outTradeNo, payWay}; data = {status}
        server.on("POST", "/sc/pay/vip/status/check", request -> status(state, request));
        // body {pageNo, pageSize, userId}; data = {rows} of the user's VIP purchases, newest first
        server.on("POST", "/sc/pay/vip/recharge/record/list", request -> {
            JsonObject data = new JsonObject();
            data.add("rows", page(request, newestFirst(state.where("vipRecords", "userId", request.userId), "time")));
            return data;
        });
    }

    /** Adds the pupil's fee plan to its communication-fee card (HomeEndpoints' pay card). */
    static void addFeePlan(State state, JsonObject student, JsonObject record, long daysLeft) {
        JsonObject plan = plan(state, student);
        JsonObject device = state.first("devices", "deviceId", student.has("deviceId") ? student.get("deviceId").getAsLong() : 0);
        record.addProperty("doId", device == null ? "" : device.get("deviceNo").getAsString());
        if (plan != null) {
            for (String field : new String[]{"costId", "chargeStrategy", "price", "discountPrice", "priceJson"}) {
                record.add(field, plan.get(field));
            }
            // a yearly plan must be paid at once when the paid time has run out
            record.addProperty("charge", yearly(plan) && daysLeft < 0);
        }
    }

    /** The months of voice costs a pupil owes, as the arrears detail shows them. */
    static JsonArray monthCosts(State state, long studentId) {
        JsonArray months = new JsonArray();
        for (JsonObject cost : state.where("voiceCosts", "studentId", studentId)) {
            JsonObject month = new JsonObject();
            month.add("chargeMonth", cost.get("chargeMonth"));
            month.add("voiceCost", cost.get("cost"));
            month.add("extraVoiceUsage", cost.get("extraVoiceUsage"));
            month.add("extraCost", cost.get("extraCost"));
            months.add(month);
        }
        return months;
    }

    private static JsonObject plan(State state, JsonObject student) {
        return state.first("feePlans", "schoolId", student.get("schoolId").getAsLong());
    }

    private static boolean yearly(JsonObject plan) {
        return "IMMEDIATE_CHARGE".equals(plan.get("chargeStrategy").getAsString());
    }

    private static JsonObject newOrder(State state, StandInServer.Request request, String kind) throws StandInServer.Failure {
        String payWay = request.param("payWay");
        if (!"ALIPAY".equals(payWay) && !"WXPAY".equals(payWay)) {
            throw new StandInServer.Failure(1, "请选择支付方式");
        }
        JsonObject order = new JsonObject();
        order.addProperty("outTradeNo", "T" + state.newId());
        order.addProperty("userId", request.userId);
        order.addProperty("kind", kind);
        order.addProperty("payWay", payWay);
        order.addProperty("createTime", now());
        order.addProperty("paid", false);
        return order;
    }

    /** Stores the order and answers what the pay client is handed: the order string and trade number. */
    private static JsonObject place(State state, JsonObject order, double price) {
        order.addProperty("price", price);
        state.table("payOrders").add(order);
        String no = order.get("outTradeNo").getAsString();
        String orderString;
        if ("WXPAY".equals(order.get("payWay").getAsString())) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstandin");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", no);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", no);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "standin");
            orderString = wx.toString();
        } else {
            orderString = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + price + "&sign=standin";
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderString", orderString);
        data.addProperty("outTradeNo", no);
        return data;
    }

    private static JsonObject status(State state, StandInServer.Request request) throws StandInServer.Failure {
        JsonObject order = state.first("payOrders", "outTradeNo", String.valueOf(request.param("outTradeNo")));
        if (order == null || order.get("userId").getAsLong() != request.userId) {
            throw new StandInServer.Failure(1, "订单不存在");
        }
        JsonObject data = new JsonObject();
        if (!order.get("paid").getAsBoolean()) {
            request.message = "订单未支付";
            data.addProperty("status", "NOTPAY");
            return data;
        }
        if (!order.has("booked")) {
            book(state, order);
            order.addProperty("booked", true);
        }
        data.addProperty("status", "SUCCESS");
        return data;
    }

    /** What a paid order changes, done once. */
    private static void book(State state, JsonObject order) {
        String kind = order.get("kind").getAsString();
        if ("VIP".equals(kind)) {
            JsonObject level = state.first("vipLevels", "id", order.get("vipLevelId").getAsLong());
            JsonObject user = state.first("users", "id", order.get("userId").getAsLong());
            user.add("vipType", level.get("type"));
            user.addProperty("vipLeftDay", Math.max(0, user.get("vipLeftDay").getAsLong()) + level.get("days").getAsLong());
            JsonObject record = new JsonObject();
            record.add("userId", order.get("userId"));
            record.add("vipLevelType", level.get("type"));
            record.addProperty("time", now());
            record.add("payWay", order.get("payWay"));
            record.add("fee", order.get("price"));
            state.table("vipRecords").add(record);
            return;
        }
        List<String> names = new ArrayList<>();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            long studentId = item.get("studentId").getAsLong();
            names.add(state.first("students", "id", studentId).get("name").getAsString());
            if ("COST".equals(kind)) {
                for (JsonObject cost : state.where("voiceCosts", "studentId", studentId)) {
                    state.table("voiceCosts").remove(cost);
                }
                continue;
            }
            long paidUntil = System.currentTimeMillis();
            for (JsonObject fee : state.where("communicationFees", "studentId", studentId)) {
                paidUntil = Math.max(paidUntil, fee.get("paidUntil").getAsLong());
            }
            Calendar until = Calendar.getInstance();
            until.setTimeInMillis(paidUntil);
            if (item.has("years")) {
                until.add(Calendar.YEAR, item.get("years").getAsInt());
            } else {
                until.add(Calendar.MONTH, item.get("months").getAsInt());
            }
            JsonObject fee = new JsonObject();
            fee.addProperty("studentId", studentId);
            fee.addProperty("paidUntil", until.getTimeInMillis());
            state.table("communicationFees").add(fee);
        }
        JsonObject record = new JsonObject();
        record.add("userId", order.get("userId"));
        record.addProperty("studentNames", String.join(",", names));
        record.add("price", order.get("price"));
        record.add("payWay", order.get("payWay"));
        record.addProperty("createTime", now());
        state.table("payRecords").add(record);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String timeField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString()));
        return sorted;
    }

    /** One page of the rows, without the owner's id. */
    private static JsonArray page(StandInServer.Request request, List<JsonObject> rows) throws StandInServer.Failure {
        int pageNo = Math.max(1, (int) request.longParam("pageNo"));
        int pageSize = Math.max(1, (int) request.longParam("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.remove("userId");
            page.add(row);
        }
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
