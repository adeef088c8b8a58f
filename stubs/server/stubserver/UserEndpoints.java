package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Stand-in backend: the user module's endpoints beyond sign-in (SignInEndpoints), on the account
 * service (new.user.example, paths /user/&lt;TNPUserService method&gt;) and the black list service
 * (blacklist-api.example). E-mail codes, the security check of a new device, birthday and
 * security questions, the login protection switch, moving to another phone, the notification
 * setting, common information and positions, the FAQ with the user's verdicts, the new functions,
 * feedback, device info, and the black list. Each works on the store; the signed-in user comes
 * from the app's auth header (Call.requireUser).
 */
public class UserEndpoints implements Endpoint {

    static final String BLACKLIST_DOMAIN = "blacklist-api.example";

    static final String SETTINGS = "userSettings";

    static final String COMMON_INFOS = "commonInfos";

    static final String COMMON_POSITIONS = "commonPositions";

    static final String FAQS = "faqs";

    static final String FAQ_STATUS = "faqStatus";

    static final String FUN_DESCS = "funDescs";

    static final String FEEDBACKS = "feedbacks";

    static final String SWITCHES = "switches";

    private final Random mRandom = new Random();

    @Override
    public List<String> domains() {
        return Arrays.asList(SignInEndpoints.DOMAIN, BLACKLIST_DOMAIN);
    }

    /**
     * The FAQ and the new functions an admin would have published.
     */
    @Override
    public void seed(Store store) {
        String[][] faqs = {
                {"如何更换绑定的手机号？", "在“我的-设置-账号与安全”中点击手机号，输入新手机号并验证即可。"},
                {"忘记密码怎么办？", "在登录页点击“找回密码”，可通过短信验证码、邮箱或密保问题找回。"},
                {"如何把某人移出黑名单？", "在“设置-通用-黑名单”中长按对方，选择移出。"}};
        for (String[] faq : faqs) {
            JsonObject row = new JsonObject();
            row.addProperty("title", faq[0]);
            row.addProperty("content", faq[1]);
            store.insert(FAQS, row);
        }
        JsonObject fun = new JsonObject();
        fun.addProperty("version", "1.6.0");
        fun.addProperty("title", "常用信息与常用地址");
        fun.addProperty("content", "聊天时可一键发送保存好的常用信息和地址。");
        store.insert(FUN_DESCS, fun);
    }

    @Override
    public void register(Routes routes) {
        String user = SignInEndpoints.DOMAIN;
        routes.add(user, "/user/sendVCodeToEmail", this::sendEmailCode);
        routes.add(user, "/user/safeCheckCode", UserEndpoints::safeCheckCode);
        routes.add(user, "/user/checkBirthday", UserEndpoints::checkBirthday);
        routes.add(user, "/user/getSecretQuestion", UserEndpoints::getSecretQuestion);
        routes.add(user, "/user/checkSecretQuestion", UserEndpoints::checkSecretQuestion);
        routes.add(user, "/user/updatePasswordProtectStatus", UserEndpoints::updateProtect);
        routes.add(user, "/user/updateMobile", UserEndpoints::updateMobile);
        routes.add(user, "/user/updateDeviceInfo", UserEndpoints::updateDeviceInfo);
        routes.add(user, "/user/getCommonSetting", UserEndpoints::getCommonSetting);
        routes.add(user, "/user/updateCommonSetting", UserEndpoints::updateCommonSetting);
        routes.add(user, "/user/getListCommonInfo", UserEndpoints::listCommonInfo);
        routes.add(user, "/user/addCommonInfo", call -> saveCommonInfo(call, false));
        routes.add(user, "/user/editCommonInfo", call -> saveCommonInfo(call, true));
        routes.add(user, "/user/deleteCommonInfo", call -> deleteOwn(call, COMMON_INFOS, "commonInformationId"));
        routes.add(user, "/user/getListCommonPosition", UserEndpoints::listCommonPosition);
        routes.add(user, "/user/saveCommonPosition", UserEndpoints::saveCommonPosition);
        routes.add(user, "/user/deleteCommonPosition", call -> deleteOwn(call, COMMON_POSITIONS, "commonLocationId"));
        routes.add(user, "/user/getListFaq", UserEndpoints::listFaq);
        routes.add(user, "/user/updateFaqStatus", UserEndpoints::updateFaqStatus);
        routes.add(user, "/user/getListFunDesc", call -> {
            JsonArray list = new JsonArray();
            call.store.list(FUN_DESCS).forEach(list::add);
            return list;
        });
        routes.add(user, "/user/addFeedback", UserEndpoints::addFeedback);
        routes.add(BLACKLIST_DOMAIN, "/user/querySwitchInfo", UserEndpoints::querySwitchInfo);
        routes.add(BLACKLIST_DOMAIN, "/user/switchOff", UserEndpoints::switchOff);
        routes.add(BLACKLIST_DOMAIN, "/user/switchOn", UserEndpoints::switchOn);
    }

    private static String phone(Call call) {
        return call.param("teleCode") + call.param("mobile");
    }

    private static JsonObject account(Call call) throws Routes.Fail {
        JsonObject user = call.store.get(SignInEndpoints.USERS, "phone", phone(call));
        if (user == null) {
            throw new Routes.Fail(100101, "该号码未注册");
        }
        return user;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject listOf(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("listObj", list);
        return data;
    }

    /**
     * Uses up the code issued to the phone ("teleCode" + the given number): false when it is not
     * the one issued (codes are those of SignInEndpoints, in its table).
     */
    private static boolean useCode(Call call, String phone, String code) {
        JsonObject issued = call.store.get(SignInEndpoints.CODES, "phone", phone);
        if (issued == null || !issued.get("code").getAsString().equals(code)) {
            return false;
        }
        call.store.delete(SignInEndpoints.CODES, "phone", phone);
        return true;
    }

    private Object sendEmailCode(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        if (text(user, "email").isEmpty()) {
            throw new Routes.Fail(100102, "未设置邮箱");
        }
        String code = String.format("%04d", mRandom.nextInt(10000));
        call.store.delete(SignInEndpoints.CODES, "phone", phone(call));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone(call));
        row.addProperty("code", code);
        row.addProperty("time", System.currentTimeMillis());
        call.store.insert(SignInEndpoints.CODES, row);
        System.out.println("stub server: e-mail code for " + text(user, "email") + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("strValue", "0");
        return data;
    }

    /**
     * A right code proves the user on this device, which becomes the account's device.
     */
    private static Object safeCheckCode(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        if (!useCode(call, phone(call), call.param("mobileVerfiyCode"))) {
            throw new Routes.Fail(SignInEndpoints.CODE_WRONG, "验证码错误或已过期");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("device", call.param("uuid"));
        changes.addProperty("errors", 0);
        call.store.update(SignInEndpoints.USERS, text(user, "id"), changes);
        JsonObject data = new JsonObject();
        data.addProperty("userId", text(user, "userId"));
        data.addProperty("token", text(user, "token"));
        return data;
    }

    private static Object checkBirthday(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        if (text(user, "birthday").isEmpty() || !text(user, "birthday").equals(call.param("birthday"))) {
            throw new Routes.Fail(100103, "生日不正确");
        }
        return new JsonObject();
    }

    /**
     * The account's questions as "id-text"; they are stored as {"questions": [{id, text, answer}]}.
     */
    private static Object getSecretQuestion(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        if (!user.has("questions") || user.getAsJsonArray("questions").size() == 0) {
            throw new Routes.Fail(100104, "未设置密保问题");
        }
        JsonArray list = new JsonArray();
        for (JsonElement question : user.getAsJsonArray("questions")) {
            JsonObject q = question.getAsJsonObject();
            list.add(text(q, "id") + "-" + text(q, "text"));
        }
        JsonObject data = new JsonObject();
        data.add("userQuestions", list);
        return data;
    }

    /**
     * "id1-answer1@id2-answer2": every answer must match; then the user is signed in.
     */
    private static Object checkSecretQuestion(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        String[] answers = call.param("secretQuestion").split("@");
        boolean right = user.has("questions") && answers.length > 0;
        for (String answer : answers) {
            int dash = answer.indexOf('-');
            boolean found = false;
            if (dash > 0 && user.has("questions")) {
                for (JsonElement question : user.getAsJsonArray("questions")) {
                    JsonObject q = question.getAsJsonObject();
                    found |= text(q, "id").equals(answer.substring(0, dash))
                            && text(q, "answer").equals(answer.substring(dash + 1));
                }
            }
            right &= found;
        }
        if (!right) {
            throw new Routes.Fail(100105, "密保答案不正确");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", text(user, "userId"));
        data.addProperty("token", text(user, "token"));
        return data;
    }

    private static Object updateProtect(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject changes = new JsonObject();
        changes.addProperty("protect", call.param("status"));
        call.store.update(SignInEndpoints.USERS, text(user, "id"), changes);
        return new JsonObject();
    }

    /**
     * Moves the account to changeToMobile, proven by the code issued to that number.
     */
    private static Object updateMobile(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        String phone = call.param("teleCode") + call.param("changeToMobile");
        if (call.store.get(SignInEndpoints.USERS, "phone", phone) != null) {
            throw new Routes.Fail(100106, "该手机号已注册");
        }
        if (!useCode(call, phone, call.param("mobileVerfiyCode"))) {
            throw new Routes.Fail(SignInEndpoints.CODE_WRONG, "验证码错误或已过期");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("phone", phone);
        changes.addProperty("mobile", call.param("changeToMobile"));
        changes.addProperty("teleCode", call.param("teleCode"));
        call.store.update(SignInEndpoints.USERS, text(user, "id"), changes);
        return new JsonObject();
    }

    private static Object updateDeviceInfo(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject changes = new JsonObject();
        changes.addProperty("device", call.param("uuid"));
        changes.addProperty("deviceName", call.param("deviceName"));
        changes.addProperty("channel", call.param("channel"));
        changes.addProperty("version", call.param("version"));
        call.store.update(SignInEndpoints.USERS, text(user, "id"), changes);
        return new JsonObject();
    }

    private static JsonObject settings(Call call, JsonObject user) {
        JsonObject row = call.store.get(SETTINGS, "userId", text(user, "userId"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", text(user, "userId"));
            row.addProperty("msgShowSign", "1");
            row = call.store.insert(SETTINGS, row);
        }
        return row;
    }

    private static Object getCommonSetting(Call call) throws Routes.Fail {
        JsonObject row = settings(call, call.requireUser());
        JsonObject setting = new JsonObject();
        setting.addProperty("msgShowSign", text(row, "msgShowSign"));
        JsonObject data = new JsonObject();
        data.add("commonSetting", setting);
        return data;
    }

    private static Object updateCommonSetting(Call call) throws Routes.Fail {
        JsonObject row = settings(call, call.requireUser());
        if (!call.param("msgShowSign").matches("[01]")) {
            throw new Routes.Fail(100107, "参数错误");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("msgShowSign", call.param("msgShowSign"));
        call.store.update(SETTINGS, text(row, "id"), changes);
        return new JsonObject();
    }

    private static Object listCommonInfo(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        return listOf(call.store.find(COMMON_INFOS, "userId", text(user, "userId")));
    }

    /**
     * A short name (at most 10) and a text (at most 1000); editing needs the entry's id.
     */
    private static Object saveCommonInfo(Call call, boolean edit) throws Routes.Fail {
        JsonObject user = call.requireUser();
        String name = call.param("simpleName");
        String content = call.param("content");
        if (name.isEmpty() || content.isEmpty() || name.length() > 10 || content.length() > 1000) {
            throw new Routes.Fail(100108, "输入内容不合法");
        }
        JsonObject row = new JsonObject();
        row.addProperty("simpleName", name);
        row.addProperty("content", content);
        row.addProperty("status", "1");
        if (edit) {
            JsonObject own = own(call, COMMON_INFOS, "commonInformationId", user);
            call.store.update(COMMON_INFOS, text(own, "id"), row);
            return new JsonObject();
        }
        String id = call.store.newId();
        row.addProperty("id", id);
        row.addProperty("commonInformationId", id);
        row.addProperty("userId", text(user, "userId"));
        call.store.insert(COMMON_INFOS, row);
        JsonObject data = new JsonObject();
        data.addProperty("commonInformationId", id);
        return data;
    }

    /**
     * The row of the table whose id field is the input's and which belongs to the user.
     */
    private static JsonObject own(Call call, String table, String idField, JsonObject user) throws Routes.Fail {
        JsonObject row = call.store.get(table, idField, call.param(idField));
        if (row == null || !text(row, "userId").equals(text(user, "userId"))) {
            throw new Routes.Fail(100109, "内容不存在");
        }
        return row;
    }

    private static Object deleteOwn(Call call, String table, String idField) throws Routes.Fail {
        JsonObject row = own(call, table, idField, call.requireUser());
        call.store.delete(table, "id", text(row, "id"));
        return new JsonObject();
    }

    private static Object listCommonPosition(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.find(COMMON_POSITIONS, "userId", text(user, "userId"))) {
            list.add(row);
        }
        return list;
    }

    /**
     * Adds a position (no commonLocationId) or changes the user's own one.
     */
    private static Object saveCommonPosition(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.param("name").isEmpty() || call.param("locationDetail").isEmpty()) {
            throw new Routes.Fail(100108, "输入内容不合法");
        }
        JsonObject row = new JsonObject();
        row.addProperty("name", call.param("name"));
        row.addProperty("locationDetail", call.param("locationDetail"));
        if (!call.param("commonLocationId").isEmpty()) {
            JsonObject own = own(call, COMMON_POSITIONS, "commonLocationId", user);
            call.store.update(COMMON_POSITIONS, text(own, "id"), row);
            return new JsonObject();
        }
        String id = call.store.newId();
        row.addProperty("id", id);
        row.addProperty("commonLocationId", id);
        row.addProperty("userId", text(user, "userId"));
        call.store.insert(COMMON_POSITIONS, row);
        return new JsonObject();
    }

    /**
     * The FAQ, each with this user's verdict (resolveStatus 0 none, 1 unresolved, 2 resolved).
     */
    private static Object listFaq(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject faq : call.store.list(FAQS)) {
            faq.addProperty("faqId", text(faq, "id"));
            int status = 0;
            for (JsonObject verdict : call.store.find(FAQ_STATUS, "faqId", text(faq, "id"))) {
                if (text(verdict, "userId").equals(text(user, "userId"))) {
                    status = verdict.get("status").getAsInt();
                }
            }
            faq.addProperty("resolveStatus", status);
            list.add(faq);
        }
        return list;
    }

    private static Object updateFaqStatus(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.store.get(FAQS, "id", call.param("faqId")) == null || !call.param("status").matches("[12]")) {
            throw new Routes.Fail(100107, "参数错误");
        }
        for (JsonObject verdict : call.store.find(FAQ_STATUS, "faqId", call.param("faqId"))) {
            if (text(verdict, "userId").equals(text(user, "userId"))) {
                throw new Routes.Fail(100110, "已经评价过");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("faqId", call.param("faqId"));
        row.addProperty("userId", text(user, "userId"));
        row.addProperty("status", Integer.parseInt(call.param("status")));
        call.store.insert(FAQ_STATUS, row);
        return new JsonObject();
    }

    private static Object addFeedback(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.param("content").trim().isEmpty()) {
            throw new Routes.Fail(100108, "请填写反馈内容");
        }
        JsonObject row = call.input.deepCopy();
        row.addProperty("userId", text(user, "userId"));
        row.addProperty("time", System.currentTimeMillis());
        call.store.insert(FEEDBACKS, row);
        return new JsonObject();
    }

    /**
     * The relations the user switched on (black list, bizType 1) from the card feedId, or from
     * all the user's cards for "-1".
     */
    private static Object querySwitchInfo(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject row : call.store.find(SWITCHES, "userId", text(user, "userId"))) {
            if (text(row, "bizType").equals(call.param("bizType").isEmpty() ? "1" : call.param("bizType"))
                    && ("-1".equals(call.param("feedId")) || call.param("feedId").isEmpty()
                    || text(row, "activeFeedId").equals(call.param("feedId")))) {
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("switchList", list);
        return data;
    }

    /**
     * Takes the card passiveFeedId off the blacklist of the card feedId; 107006 where it is not
     * on it.
     */
    private static Object switchOff(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        boolean removed = false;
        for (JsonObject row : call.store.find(SWITCHES, "activeFeedId", call.param("feedId"))) {
            if (text(row, "passiveFeedId").equals(call.param("passiveFeedId"))
                    && text(row, "userId").equals(text(user, "userId"))) {
                call.store.delete(SWITCHES, "id", text(row, "id"));
                removed = true;
            }
        }
        if (!removed) {
            throw new Routes.Fail(107006, "不在黑名单中");
        }
        return new JsonObject();
    }

    /**
     * Puts the card passiveFeedId on the blacklist (bizType 1) of the card feedId: a switched
     * relation, kept once.
     */
    private static Object switchOn(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        if (call.param("feedId").isEmpty() || call.param("passiveFeedId").isEmpty()) {
            throw new Routes.Fail(100107, "参数错误");
        }
        for (JsonObject row : call.store.find(SWITCHES, "activeFeedId", call.param("feedId"))) {
            if (text(row, "passiveFeedId").equals(call.param("passiveFeedId"))
                    && text(row, "bizType").equals(call.param("bizType"))) {
                return new JsonObject();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", text(user, "userId"));
        row.addProperty("activeFeedId", call.param("feedId"));
        row.addProperty("passiveFeedId", call.param("passiveFeedId"));
        row.addProperty("passiveUserId", call.param("passiveUserId"));
        row.addProperty("bizType", call.param("bizType"));
        row.addProperty("relationType", Integer.parseInt(call.param("bizType").isEmpty() ? "1" : call.param("bizType")));
        row.addProperty("relationStatus", 0);
        row.addProperty("status", 0);
        call.store.insert(SWITCHES, row);
        return new JsonObject();
    }
}
