/*
 * Replacement of the app's server for local runs and tests; not the real server.
 * Plain stand-in for the Megvii (Face++) cloud API under /megvii/: ID card OCR
 * (faceid/v3/ocridcard) and face verify (faceid/v2/verify). It reads no pictures; the card data
 * comes from the logged-in account of the app-info token, else the data file's first account.
 */
package server;

import com.google.gson.JsonObject;

import java.util.UUID;

import server.InstServer.Account;
import server.InstServer.Reply;
import server.InstServer.Req;

import static server.InstServer.obj;

class MegviiApi {

    static void register(InstServer s) {
        s.route("megvii/faceid/v3/ocridcard", r -> {
            Reply bad = missing(r, "image");
            if (bad != null) return bad;
            Account a = r.account != null ? r.account : s.accounts.values().iterator().next();
            JsonObject o = obj("request_id", requestId());
            // The side is picked from the uploaded file's name, so a name containing "back" gives
            // the back side; the Face++ service instead tells the side from the picture itself.
            if (r.fileNames.get("image").contains("back")) {
                o.addProperty("side", "back");
                o.addProperty("issued_by", a.issuedBy);
                String from = a.idNumber.length() == 18 ? "2016." + a.idNumber.substring(10, 12) + "." + a.idNumber.substring(12, 14) : "2016.01.01";
                o.addProperty("valid_date", from + "-" + from.replace("2016", "2036"));
                return Reply.json(o);
            }
            String id = a.idNumber;
            boolean full = id.length() == 18;
            o.addProperty("side", "front");
            o.addProperty("name", a.name);
            o.addProperty("id_card_number", id);
            o.addProperty("gender", full && (id.charAt(16) - '0') % 2 == 0 ? "女" : "男");
            o.addProperty("race", "汉");
            o.addProperty("address", a.address);
            o.add("birthday", full ? obj("year", id.substring(6, 10), "month", String.valueOf(Integer.parseInt(id.substring(10, 12))),
                    "day", String.valueOf(Integer.parseInt(id.substring(12, 14)))) : obj("year", "1990", "month", "1", "day", "1"));
            o.add("legality", nums("Edited", 0.0, "Photocopy", 0.0, "ID Photo", 1.0, "Screen", 0.0, "Temporary ID Photo", 0.0));
            return Reply.json(o);
        });
        s.route("megvii/faceid/v2/verify", r -> {
            Reply bad = missing(r, "image_ref1");
            if (bad != null) return bad;
            byte[] best = r.files.get("image_best");
            // The confidence is a fixed number chosen only by whether a non-empty image_best part
            // was sent, whereas the real verify service scores the faces it compares.
            double confidence = best != null && best.length > 0 ? 87.521 : 12.304;
            JsonObject ref = nums("confidence", confidence);
            ref.add("thresholds", nums("1e-3", 62.169, "1e-4", 69.315, "1e-5", 74.399, "1e-6", 78.038));
            JsonObject o = obj("request_id", requestId());
            o.addProperty("time_used", 312);
            o.add("result_ref1", ref);
            o.add("face_genuineness", nums("mask_confidence", 0.001, "mask_threshold", 0.5, "screen_replay_confidence", 0.002,
                    "screen_replay_threshold", 0.5, "synthetic_face_confidence", 0.001, "synthetic_face_threshold", 0.5));
            return Reply.json(o);
        });
    }

    /** Megvii-style error (HTTP 400) when the keys or a file part are missing. */
    static Reply missing(Req r, String file) {
        String what = r.s("api_key").isEmpty() ? "api_key" : r.s("api_secret").isEmpty() ? "api_secret" : r.files.containsKey(file) ? null : file;
        if (what == null) return null;
        Reply reply = Reply.json(obj("request_id", requestId(), "error_message", "MISSING_ARGUMENTS: " + what));
        reply.status = 400;
        return reply;
    }

    static JsonObject nums(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty((String) kv[i], (Number) kv[i + 1]);
        return o;
    }

    static String requestId() {
        return System.currentTimeMillis() / 1000 + "," + UUID.randomUUID();
    }
}
