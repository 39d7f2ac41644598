/*
 * Part of the stand-in server (see StandInServer): calls that many screens share — image upload
 * (the images are kept in memory and served under /files/) and feedback.
 */
package com.peldavik.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        // data = the addresses of the stored images, in the order sent
        server.on("POST", "/sc/uploader/img", request -> {
            if (request.files.isEmpty()) {
                throw new StandInServer.Failure(1, "请选择图片");
            }
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < request.files.size(); i++) {
                String path = "/files/" + state.newId() + "_" + request.files.get(i);
                server.files.put(path, request.fileContents.get(i));
                urls.add("http://localhost:" + StandInServer.PORT + path);
            }
            return urls;
        });
        server.on("POST", "/sc/advice/create", request -> {
            JsonObject advice = request.json();
            advice.addProperty("id", state.newId());
            advice.addProperty("userId", request.userId);
            state.table("advices").add(advice);
            return null;
        });
    }
}
