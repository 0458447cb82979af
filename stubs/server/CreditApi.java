/*
 * Replacement of the app's server for local runs and tests; not the real server.
 * Credit centre: item list and states, Moxie imports, H5 import pages, bank cards and the face ID
 * upload (CreditInfo/FaceIDAuth).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import server.InstServer.Account;
import server.InstServer.Reply;
import server.InstServer.Req;

import static server.InstServer.*;

class CreditApi {
    static final int FACE_LIMIT = 5;
    static final List<String> REQUIRED = Arrays.asList("app_faceid", "app_bankcard", "app_mno");
    /** name, title, sdk ("" = open url as a route, "1" = Moxie SDK, "2" = H5 import page). */
    static final String[][] OPTIONAL = {
            {"app_taobao", "淘宝认证", "1"}, {"app_jingdong", "京东认证", "1"}, {"app_creditcardbill", "信用卡账单", "1"},
            {"app_socialsecurity", "社保认证", "2"}, {"app_fund", "公积金认证", "2"}};
    /** MoxieSubmit action -> item name. */
    static final String[][] ACTIONS = {{"Taobao", "app_taobao"}, {"JD", "app_jingdong"}, {"Email", "app_creditcardbill"}};

    static boolean requiredDone(Account a) {
        return a.creditDone.containsAll(REQUIRED);
    }

    static void register(InstServer s) {
        s.routeLoggedIn("CreditInfo/List", r -> {
            Account a = r.account;
            JsonArray must = arr(item(a, "app_faceid", "身份认证", "app://app.inst/Credit/FaceIdCheck", ""),
                    item(a, "app_bankcard", "银行卡认证", a.card == null ? "app://app.inst/BankCard/Add" : "app://app.inst/BankCard/Change", ""),
                    item(a, "app_mno", "运营商认证", "app://app.inst/Credit/H5", "2"));
            JsonArray chose = new JsonArray();
            for (String[] o : OPTIONAL) chose.add(item(a, o[0], o[1], o[2].equals("2") ? "app://app.inst/Credit/H5" : "", o[2]));
            int done = 0;
            for (String n : REQUIRED) if (a.creditDone.contains(n)) done++;
            JsonObject result = obj("title", "信用认证", "summary", "已完成" + done + "/" + REQUIRED.size() + "项必填认证",
                    "foot_html", "<p>认证信息仅用于借款审核，我们将严格保密。</p>");
            JsonObject mustList = obj("title", "必填认证项", "icon", "完成后可申请借款");
            mustList.add("list", must);
            JsonObject choseList = obj("title", "选填认证项", "icon", "完成可提高额度");
            choseList.add("list", chose);
            result.add("credit_list_must", mustList);
            result.add("credit_list_chose", choseList);
            result.add("credit_msg", a.creditSubmitted ? obj("status", "0", "info", "认证资料审核中，请耐心等待") : obj("status", "1", "info", ""));
            result.add("top_button", obj("hidden", "1", "enable", "0", "title", "", "click", ""));
            result.add("foot_button", obj("hidden", "0", "enable", "1", "title", a.creditSubmitted ? "已提交" : "提交认证", "click", "CreditInfo/Submit"));
            return okReply(result);
        });
        s.routeLoggedIn("CreditInfo/Step", r -> {
            Account a = r.account;
            int done = 0;
            for (String n : REQUIRED) if (a.creditDone.contains(n)) done++;
            JsonObject info = obj("step", String.valueOf(done));
            info.add("count", obj("faceid", String.valueOf(a.faceAttempts)));
            JsonObject result = new JsonObject();
            result.add("credit_info", info);
            return okReply(result);
        });
        s.routeLoggedIn("CreditInfo/MoxieUserId", r -> {
            if (itemOf(r.s("action")) == null) return refuse(REFUSED, "不支持的导入类型");
            if (r.s("user_id").isEmpty()) return refuse(REFUSED, "缺少魔蝎用户ID");
            r.account.moxieUserIds.put(r.s("action"), r.s("user_id"));
            return okReply(obj("user_id", r.s("user_id"), "action", r.s("action")));
        });
        s.routeLoggedIn("CreditInfo/MoxieSubmit", r -> {
            String item = itemOf(r.s("action"));
            if (item == null) return refuse(REFUSED, "不支持的导入类型");
            if (!r.account.moxieUserIds.containsKey(r.s("action"))) return refuse(REFUSED, "请先获取魔蝎用户ID");
            if (r.s("task_id").isEmpty()) return refuse(REFUSED, "缺少导入任务ID");
            r.account.creditDone.add(item);
            return okReply(null);
        });
        s.routeLoggedIn("CreditInfo/Submit", r -> {
            if (!requiredDone(r.account)) return refuse(REFUSED, "请完成必填认证项");
            r.account.creditSubmitted = true;
            return okReply(null);
        });
        s.routeLoggedIn("Credit/H5", r -> {
            String name = r.s("url");
            JsonObject page = s.data.getAsJsonObject("h5").getAsJsonObject(name);
            if (page == null) return okReply(obj("jump", "0", "sdk", "0", "html", ""));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(page, "title")) + "</title></head><body><h3>"
                    + esc(str(page, "title")) + "</h3><p>" + esc(str(page, "text")) + "</p><a href=\"" + s.getBaseUrl() + "page/h5/" + esc(name)
                    + "\">同意授权</a> <a href=\"" + s.getBaseUrl() + "page/end#jump=no\">取消</a></body></html>";
            return okReply(obj("jump", "1", "sdk", "0", "html", html));
        });

        s.route("BankCard/List", r -> {
            JsonArray banks = new JsonArray();
            for (JsonElement b : s.data.getAsJsonArray("banks")) {
                banks.add(obj("id", str(b.getAsJsonObject(), "id"), "name", str(b.getAsJsonObject(), "name")));
            }
            JsonObject result = new JsonObject();
            result.add("bank", banks);
            return okReply(result);
        });
        s.routeLoggedIn("BankCard/Add", r -> {
            Reply bad = checkCard(s, r);
            if (bad != null) return bad;
            if (r.s("name").trim().isEmpty() || r.s("identity").trim().isEmpty()) return refuse(REFUSED, "请填写持卡人姓名和身份证号");
            return keepCard(s, r);
        });
        s.routeLoggedIn("BankCard/Change", r -> {
            Reply bad = checkCard(s, r);
            if (bad != null) return bad;
            String code = s.codes.get(r.s("mobile"));
            if (code == null || !code.equals(r.s("code"))) return refuse(REFUSED, "验证码错误");
            s.codes.remove(r.s("mobile"));
            return keepCard(s, r);
        });

        s.routeLoggedIn("CreditInfo/FaceIDAuth", r -> {
            Account a = r.account;
            if (a.creditDone.contains("app_faceid")) return refuse("5066", "您已完成人脸识别");
            if (a.faceAttempts >= FACE_LIMIT) return refuse("5078", "人脸识别次数已达" + FACE_LIMIT + "次上限，请联系客服");
            a.faceAttempts++;
            if (!r.s("identity").isEmpty() && !r.s("identity").equalsIgnoreCase(a.idNumber)) return refuse("5014", "身份证信息与账户不符");
            double confidence, threshold;
            try {
                confidence = Double.parseDouble(r.s("confidence"));
                threshold = Double.parseDouble(r.s("1e-4"));
            } catch (NumberFormatException e) {
                return refuse("5012", "人脸比对未通过");
            }
            if (confidence < threshold) return refuse(REFUSED, "人脸比对未通过，还可尝试" + (FACE_LIMIT - a.faceAttempts) + "次");
            a.creditDone.add("app_faceid");
            return okReply(null);
        });
    }

    static JsonObject item(Account a, String name, String title, String url, String sdk) {
        boolean done = a.creditDone.contains(name);
        return obj("name", name, "show_title", title, "url", url, "icon", "", "expire", "1",
                "status", done ? "2" : "0", "sdk", sdk, "show_status_title", done ? "已认证" : "去认证");
    }

    static String itemOf(String action) {
        for (String[] x : ACTIONS) if (x[0].equals(action)) return x[1];
        return null;
    }

    static Reply checkCard(InstServer s, Req r) {
        if (s.bankName(r.s("id")) == null) return refuse(REFUSED, "请选择开户银行");
        if (!r.s("no").replace(" ", "").matches("\\d{12,19}")) return refuse(REFUSED, "请输入正确的银行卡号");
        if (!r.s("mobile").matches("\\d{11}")) return refuse(REFUSED, "请输入11位预留手机号");
        return null;
    }

    static Reply keepCard(InstServer s, Req r) {
        Account a = r.account;
        a.card = obj("bank_id", r.s("id"), "bank_name", s.bankName(r.s("id")), "no", r.s("no").replace(" ", ""), "mobile", r.s("mobile"));
        a.creditDone.add("app_bankcard");
        return okReply(null);
    }

    /** The H5 page's agree link: marks the item done and offers the way back. */
    static Reply h5Done(InstServer s, Account a, String name) {
        JsonObject page = s.data.getAsJsonObject("h5").getAsJsonObject(name);
        if (page == null) return html("认证项不存在", "<a href=\"" + s.getBaseUrl() + "page/end#jump=no\">返回</a>");
        a.creditDone.add(name);
        return html(str(page, "title"), "<p>授权成功</p><a href=\"" + s.getBaseUrl() + "page/end#jump=yes\">完成</a>");
    }
}
