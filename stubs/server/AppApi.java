/*
 * Replacement of the app's server for local runs and tests; not the real server.
 * Token, main config, user (login, codes, reset), orders, loan, the small html pages and the
 * install file download.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.InstServer.Account;
import server.InstServer.Reply;
import server.InstServer.Req;

import static server.InstServer.*;

class AppApi {
    static final int PAGE = 20;
    static final String AES_KEY = "YOUR_AES_KEY";
    static final String STATUS = "init,ready,pass,pay_in,pay_fail=审核中;reject=审核失败;paid=待还款;overdue_in,overdue_fail=已逾期;"
            + "actrepay_in,deduct_succ,deduct_fail,repay_in,overdue_actrepay_in,overdue_actrepay_fail,overdue_deduct_succ=还款处理中;"
            + "repay_succ,overdue_succ=已结清;closed=订单关闭";

    static void register(InstServer s) {
        s.route("Token/Apply", r -> okReply(obj("token", s.newToken(), "expire_in", String.valueOf(EXPIRE_IN))));
        s.route("Token/Renew", r -> {
            String token = r.s("token").isEmpty() ? r.token : r.s("token");
            if (!s.sessions.containsKey(token)) return refuse(BAD_TOKEN, "令牌无效，请重新申请");
            return okReply(obj("expire_in", String.valueOf(EXPIRE_IN)));
        });
        s.route("AppMain/Index", r -> {
            JsonObject app = obj("ver", s.appVer, "must_upgrade", s.mustUpgrade);
            String file = str(s.data.getAsJsonObject("app"), "install_name");
            app.add("install", arr(obj("name", file, "url", s.getBaseUrl() + "download/" + file)));
            JsonObject result = new JsonObject();
            result.add("tab_bar", s.data.getAsJsonArray("tab_bar").deepCopy());
            result.add("app", app);
            return okReply(result);
        });
        s.route("download/" + str(s.data.getAsJsonObject("app"), "install_name"), r -> Reply.of("application/vnd.android.package-archive", apk(s.appVer)));

        s.route("User/SendCode", r -> sendCode(s, r, true));
        s.route("BankCard/SendCode", r -> sendCode(s, r, false));
        s.route("User/Login", r -> {
            if (!r.knownToken) return refuse(BAD_TOKEN, "令牌无效，请重启应用");
            Account a = s.accounts.get(r.s("mobile"));
            if (a == null || !a.password.equals(decrypt(r.s("password")))) return refuse(REFUSED, "账号或密码错误");
            s.sessions.put(r.token, a);
            JsonObject o = envelope(OK, "登录成功", obj("mobile", a.mobile, "user_id", a.userId));
            o.add("app_jpush", obj("alias", a.userId));
            return Reply.json(o);
        });
        s.route("User/ResetPassword", r -> {
            Account a = s.accounts.get(r.s("mobile"));
            if (a == null) return refuse(REFUSED, "该手机号未注册");
            String code = s.codes.get(a.mobile);
            if (code == null || !code.equals(r.s("code"))) return refuse(REFUSED, "验证码错误");
            String pass = decrypt(r.s("password"));
            if (!pass.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) return refuse(REFUSED, "请设置6-16位字母数字为密码，至少1位字母");
            a.password = pass;
            s.codes.remove(a.mobile);
            return okReply(null);
        });

        s.routeLoggedIn("Order/Unfinished", r -> orders(s, r, false));
        s.routeLoggedIn("Order/Finished", r -> orders(s, r, true));
        s.routeLoggedIn("Order/Check", r -> {
            JsonObject open = blockingOrder(r.account);
            if (open == null) return okReply(obj("on", "1"));
            return okReply(obj("on", "0", "title", "温馨提示", "msg", "您有一笔借款（" + str(open, "title") + "）尚未结清，结清后才能再次借款"));
        });
        s.routeLoggedIn("Loan/Index", r -> {
            if (!CreditApi.requiredDone(r.account)) return redirect(REFUSED, "请先完成认证", "app://app.inst/CreditInfo/List");
            return okReply(loanIndex(s));
        });
        s.routeLoggedIn("Loan/Submit", r -> {
            if (CreditApi.requiredDone(r.account)) return okReply(obj("credit_ok", "1", "go_url", s.getBaseUrl() + "page/loan"));
            return okReply(obj("credit_ok", "0", "title", "认证未完成", "msg", "请先完成必填认证项再申请借款", "go_url", "app://app.inst/CreditInfo/List"));
        });

        s.route("page/", r -> page(s, r));
    }

    static Reply sendCode(InstServer s, Req r, boolean mustBeAccount) {
        String mobile = r.s("mobile");
        if (!mobile.matches("\\d{11}")) return refuse(REFUSED, "请输入11位手机号");
        if (mustBeAccount && !s.accounts.containsKey(mobile)) return refuse(REFUSED, "该手机号未注册");
        s.newCode(mobile);
        return Reply.json(envelope(OK, "验证码已发送", null));
    }

    /** The app's AES: AES/ECB/PKCS5Padding, key UTF-8 zero-padded to 16 bytes, Base64. "" when it fails. */
    static String decrypt(String base64) {
        try {
            byte[] key = Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static Reply orders(InstServer s, Req r, boolean finished) {
        List<JsonObject> all = finished ? r.account.finished : r.account.unfinished;
        String lastId = r.s("last_id").isEmpty() ? "0" : r.s("last_id");
        int from = 0;
        if (!lastId.equals("0")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (str(all.get(i), "id").equals(lastId)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        String last = lastId;
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            JsonObject o = all.get(i);
            last = str(o, "id");
            page.add(obj("title", str(o, "title"), "amount", str(o, "amount"), "time", str(o, "time"),
                    "status", str(o, "status"), "url", s.getBaseUrl() + "page/order/" + last));
        }
        JsonObject result = obj("last_id", last);
        result.add("order", page);
        return okReply(result);
    }

    /** An unfinished order that stops a new loan (anything but reject). */
    static JsonObject blockingOrder(Account a) {
        for (JsonObject o : a.unfinished) if (!str(o, "status").equals("reject")) return o;
        return null;
    }

    static JsonObject loanIndex(InstServer s) {
        JsonObject loan = s.data.getAsJsonObject("loan");
        JsonArray money = new JsonArray();
        JsonObject month = new JsonObject(), map = new JsonObject();
        for (JsonElement amount : loan.getAsJsonArray("amounts")) {
            String a = amount.getAsString();
            money.add(obj("loan_money", a));
            JsonArray terms = new JsonArray();
            for (JsonElement t : loan.getAsJsonObject("terms").getAsJsonArray(a)) {
                terms.add(obj("loan_month", t.getAsString()));
                map.add("_" + a + "_" + t.getAsString(), feeRows(loan, a, t.getAsString()));
            }
            month.add("_" + a, terms);
        }
        JsonArray useFor = new JsonArray();
        for (JsonElement p : loan.getAsJsonArray("purposes")) {
            useFor.add(obj("use_for_id", str(p.getAsJsonObject(), "id"), "use_for_name", str(p.getAsJsonObject(), "name")));
        }
        JsonObject result = new JsonObject();
        result.add("money", money);
        result.add("month", month);
        result.add("map", map);
        result.add("use_for", useFor);
        result.add("rule", obj("step_line", str(loan, "step_line"), "max_amount", str(loan, "max_amount")));
        result.add("other", obj("risk_alert", str(loan, "risk_alert")));
        return result;
    }

    /** Fee rows for one amount and term (months): interest and service fee are monthly rates on the amount. */
    static JsonArray feeRows(JsonObject loan, String amount, String months) {
        BigDecimal a = new BigDecimal(amount), m = new BigDecimal(months);
        BigDecimal interest = a.multiply(new BigDecimal(str(loan, "interest_rate_month"))).multiply(m).setScale(2, RoundingMode.HALF_UP);
        BigDecimal service = a.multiply(new BigDecimal(str(loan, "service_rate_month"))).multiply(m).setScale(2, RoundingMode.HALF_UP);
        return arr(obj("left", "借款金额", "right", amount + "元", "bold", "0"),
                obj("left", "利息", "right", interest.toPlainString() + "元", "bold", "0"),
                obj("left", "服务费", "right", service.toPlainString() + "元", "bold", "0"),
                obj("left", "到期应还", "right", a.add(interest).add(service).setScale(2, RoundingMode.HALF_UP).toPlainString() + "元", "bold", "1"));
    }

    // ---- html pages ----

    static Reply page(InstServer s, Req r) {
        Account a = r.account;
        String[] p = r.path.split("/");
        if (a == null) return html("请先登录", "<p>登录后才能查看此页面。</p><a href=\"" + s.getBaseUrl() + "page/end#jump=no\">返回</a>");
        if (p.length == 3 && p[1].equals("order")) return orderPage(s, a, p[2]);
        if (p.length >= 2 && p[1].equals("loan")) return loanPage(s, r, a, p.length == 3 && p[2].equals("confirm"));
        if (p.length == 3 && p[1].equals("h5")) return CreditApi.h5Done(s, a, p[2]);
        return html("页面已关闭", "<a href=\"" + s.getBaseUrl() + "page/end#jump=yes\">返回</a>");
    }

    static Reply orderPage(InstServer s, Account a, String id) {
        for (List<JsonObject> list : Arrays.asList(a.unfinished, a.finished)) {
            for (JsonObject o : list) {
                if (!str(o, "id").equals(id)) continue;
                return html("订单详情", "<p>订单号：" + esc(id) + "</p><p>" + esc(str(o, "title")) + "</p><p>金额：" + esc(str(o, "amount"))
                        + "元</p><p>申请时间：" + esc(str(o, "time")) + "</p><p>状态：" + esc(statusText(str(o, "status"))) + "</p><p>客服电话："
                        + esc(str(s.data, "service_phone")) + "</p><a href=\"" + s.getBaseUrl() + "page/end#jump=InstBorrowList\">返回借款列表</a>");
            }
        }
        return html("订单不存在", "<a href=\"" + s.getBaseUrl() + "page/end#jump=InstBorrowList\">返回借款列表</a>");
    }

    /** /page/loan?month=&loan_amount=&use_for_id= shows the terms; /page/loan/confirm?... creates the order. */
    static Reply loanPage(InstServer s, Req r, Account a, boolean confirm) {
        JsonObject loan = s.data.getAsJsonObject("loan");
        String amount = r.query.getOrDefault("loan_amount", ""), month = r.query.getOrDefault("month", ""), use = r.query.getOrDefault("use_for_id", "");
        String useName = null;
        for (JsonElement p : loan.getAsJsonArray("purposes")) if (str(p.getAsJsonObject(), "id").equals(use)) useName = str(p.getAsJsonObject(), "name");
        JsonObject terms = loan.getAsJsonObject("terms");
        boolean valid = terms.has(amount) && terms.getAsJsonArray(amount).toString().contains("\"" + month + "\"") && useName != null;
        String home = "<a href=\"" + s.getBaseUrl() + "page/end#jump=InstHome\">返回首页</a>";
        if (!valid) return html("借款申请", "<p>借款参数有误，请重新选择借款金额、期限和用途。</p>" + home);
        if (!CreditApi.requiredDone(a)) return html("借款申请", "<p>请先完成必填认证项。</p>" + home);
        if (blockingOrder(a) != null) return html("借款申请", "<p>您有一笔借款尚未结清，结清后才能再次借款。</p>" + home);
        if (confirm) {
            JsonObject o = obj("id", String.valueOf(s.nextOrderId++), "title", "借款" + amount + "元", "amount", amount + ".00",
                    "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "status", "init");
            a.unfinished.add(0, o);
            return html("申请已提交", "<p>借款" + esc(amount) + "元（" + esc(month) + "个月，" + esc(useName) + "）已提交审核，订单号 " + str(o, "id")
                    + "。</p><a href=\"" + s.getBaseUrl() + "page/end#jump=InstBorrowList\">查看我的借款</a> " + home);
        }
        StringBuilder rows = new StringBuilder("<table>");
        for (JsonElement row : feeRows(loan, amount, month)) {
            rows.append("<tr><td>").append(esc(str(row.getAsJsonObject(), "left"))).append("</td><td>")
                    .append(esc(str(row.getAsJsonObject(), "right"))).append("</td></tr>");
        }
        rows.append("<tr><td>借款期限</td><td>").append(esc(month)).append("个月</td></tr><tr><td>借款用途</td><td>").append(esc(useName)).append("</td></tr></table>");
        String query = "?month=" + month + "&loan_amount=" + amount + "&use_for_id=" + use;
        return html("确认借款", rows + "<p>收款银行卡：" + esc(a.card == null ? "未绑定" : str(a.card, "bank_name") + " " + str(a.card, "no"))
                + "</p><a href=\"" + s.getBaseUrl() + "page/loan/confirm" + query.replace("&", "&amp;") + "\">确认借款</a> " + home);
    }

    static String statusText(String status) {
        for (String group : STATUS.split(";")) {
            String[] kv = group.split("=");
            if (Arrays.asList(kv[0].split(",")).contains(status)) return kv[1];
        }
        return status;
    }

    /** A small zip standing in for the install file. */
    static byte[] apk(String ver) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/INST.txt"));
            zip.write(("com.soldeto.inst " + ver + " (本地替代服务生成的安装包，不是真实应用)\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
