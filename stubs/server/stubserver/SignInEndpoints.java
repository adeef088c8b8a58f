package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in backend: sign-in, a plain stand-in for the app's account service (domain key
 * new.user.example, paths /user/&lt;TNPUserService method&gt;). Accounts are kept by phone
 * (teleCode + mobile). A code is issued by sendVCodeBeforeLogin / getVoiceCode and printed on the
 * console (no SMS is sent); checkVCodeBeforeLogin with a right code registers a new phone, or
 * answers the stored account. Passwords are stored as the MD5 text the app sends; password
 * sign-in compares it and counts the failures (loginErrorTimes is the number of attempts left).
 * The userId, token and ticket answered are the stored ones, made once at registration.
 */
public class SignInEndpoints implements Endpoint {

    static final String USERS = "users";

    static final String CODES = "vcodes";

    static final String DOMAIN = "new.user.example";

    /**
     * Wrong passwords allowed before password sign-in is locked (a code sign-in unlocks it).
     */
    static final int MAX_PASSWORD_ERRORS = 5;

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    /**
     * Meta code of a wrong or expired code in the register/check calls.
     */
    static final int CODE_WRONG = 100100;

    private final Random mRandom = new Random();

    @Override
    public List<String> domains() {
        return Arrays.asList(DOMAIN);
    }

    @Override
    public void register(Routes routes) {
        routes.add(DOMAIN, "/user/checkRegisterBeforeLogin", this::checkRegister);
        routes.add(DOMAIN, "/user/sendVCodeBeforeLogin", this::sendCode);
        routes.add(DOMAIN, "/user/getVoiceCode", this::sendCode);
        routes.add(DOMAIN, "/user/loginWithVCode", this::loginWithCode);
        routes.add(DOMAIN, "/user/checkVCodeBeforeLogin", this::checkCode);
        routes.add(DOMAIN, "/user/registerWithPassword", this::registerWithPassword);
        routes.add(DOMAIN, "/user/loginWithPassword", this::loginWithPassword);
        routes.add(DOMAIN, "/user/checkPasswordBeforeLogin", this::checkPassword);
        routes.add(DOMAIN, "/user/updatePasswordBeforeLogin", this::updatePasswordBeforeLogin);
        routes.add(DOMAIN, "/user/setPasswordAfterLogin", this::setPasswordAfterLogin);
    }

    private static String phone(Call call) {
        return call.param("teleCode") + call.param("mobile");
    }

    private static JsonObject account(Call call) {
        return call.store.get(USERS, "phone", phone(call));
    }

    private Object checkRegister(Call call) {
        JsonObject user = account(call);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", call.param("mobile"));
        if (user == null) {
            data.addProperty("accountState", "0");
            return data;
        }
        data.addProperty("accountState", "1");
        data.addProperty("email", user.get("email").getAsString());
        data.addProperty("isSetPassword", user.get("password").getAsString().isEmpty() ? "0" : "1");
        data.addProperty("isSetEmail", user.get("email").getAsString().isEmpty() ? "0" : "1");
        data.addProperty("isSetSafeQuestion", user.has("questions") && user.getAsJsonArray("questions").size() > 0 ? "1" : "0");
        String device = user.get("device").getAsString();
        data.addProperty("isChangeDevice", device.isEmpty() || device.equals(call.param("uuid")) ? "0" : "1");
        data.addProperty("isLoginProtectStatus", user.has("protect") && "1".equals(user.get("protect").getAsString()) ? "1" : "0");
        return data;
    }

    private Object sendCode(Call call) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        call.store.delete(CODES, "phone", phone(call));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone(call));
        row.addProperty("code", code);
        row.addProperty("time", System.currentTimeMillis());
        call.store.insert(CODES, row);
        System.out.println("stub server: code for " + call.param("teleCode") + " " + call.param("mobile") + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("strValue", "0");
        return data;
    }

    /**
     * "1" right (and used up), "2" wrong or none issued, "3" expired.
     */
    private static String useCode(Call call, String code) {
        JsonObject issued = call.store.get(CODES, "phone", phone(call));
        if (issued == null || !issued.get("code").getAsString().equals(code)) {
            return "2";
        }
        call.store.delete(CODES, "phone", phone(call));
        if (System.currentTimeMillis() - issued.get("time").getAsLong() > CODE_LIFETIME_MS) {
            return "3";
        }
        return "1";
    }

    private static JsonObject signedIn(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("userId", user.get("userId").getAsString());
        data.addProperty("token", user.get("token").getAsString());
        data.addProperty("ticket", user.get("ticket").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("mobile", user.get("mobile").getAsString());
        info.addProperty("email", user.get("email").getAsString());
        data.add("userInfo", info);
        return data;
    }

    private static JsonObject status(String status) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return data;
    }

    private Object loginWithCode(Call call) {
        JsonObject user = account(call);
        String result = useCode(call, call.param("password"));
        if (user == null || !result.equals("1")) {
            return status(user == null ? "2" : result);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("device", call.param("uuid"));
        changes.addProperty("errors", 0);
        return signedIn(call.store.update(USERS, user.get("id").getAsString(), changes));
    }

    private JsonObject registerOrGet(Call call, String password) {
        JsonObject user = account(call);
        if (user != null) {
            return user;
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone(call));
        row.addProperty("mobile", call.param("mobile"));
        row.addProperty("teleCode", call.param("teleCode"));
        row.addProperty("userId", call.store.newId());
        row.addProperty("token", UUID.randomUUID().toString());
        row.addProperty("ticket", UUID.randomUUID().toString());
        row.addProperty("password", password);
        row.addProperty("email", "");
        row.addProperty("device", call.param("uuid"));
        row.addProperty("errors", 0);
        return call.store.insert(USERS, row);
    }

    private Object checkCode(Call call) throws Routes.Fail {
        if (!useCode(call, call.param("mobileVerfiyCode")).equals("1")) {
            throw new Routes.Fail(CODE_WRONG, "验证码错误或已过期");
        }
        return signedIn(registerOrGet(call, ""));
    }

    private Object registerWithPassword(Call call) throws Routes.Fail {
        if (!useCode(call, call.param("mobileVerfiyCode")).equals("1")) {
            throw new Routes.Fail(CODE_WRONG, "验证码错误或已过期");
        }
        JsonObject user = registerOrGet(call, call.param("password"));
        JsonObject changes = new JsonObject();
        changes.addProperty("password", call.param("password"));
        return signedIn(call.store.update(USERS, user.get("id").getAsString(), changes));
    }

    /**
     * Compares the MD5 text and counts the failure; null when right.
     */
    private static JsonObject refusedPassword(Call call, JsonObject user, String md5) {
        int errors = user.get("errors").getAsInt();
        String stored = user.get("password").getAsString();
        if (errors < MAX_PASSWORD_ERRORS && !stored.isEmpty() && stored.equalsIgnoreCase(md5)) {
            return null;
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("errors", Math.min(errors + 1, MAX_PASSWORD_ERRORS));
        call.store.update(USERS, user.get("id").getAsString(), changes);
        JsonObject data = status("2");
        data.addProperty("loginErrorTimes", String.valueOf(MAX_PASSWORD_ERRORS - Math.min(errors + 1, MAX_PASSWORD_ERRORS)));
        return data;
    }

    private Object loginWithPassword(Call call) {
        JsonObject user = account(call);
        if (user == null) {
            return status("2");
        }
        JsonObject refused = refusedPassword(call, user, call.param("password"));
        if (refused != null) {
            return refused;
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("device", call.param("uuid"));
        changes.addProperty("errors", 0);
        return signedIn(call.store.update(USERS, user.get("id").getAsString(), changes));
    }

    private Object checkPassword(Call call) {
        JsonObject user = account(call);
        if (user == null) {
            return status("2");
        }
        JsonObject refused = refusedPassword(call, user, call.param("mobileVerfiyCode"));
        if (refused != null) {
            return refused;
        }
        JsonObject data = status("1");
        data.addProperty("loginErrorTimes", String.valueOf(MAX_PASSWORD_ERRORS));
        return data;
    }

    private Object updatePasswordBeforeLogin(Call call) throws Routes.Fail {
        JsonObject user = account(call);
        if (user == null || !useCode(call, call.param("mobileVerfiyCode")).equals("1")) {
            throw new Routes.Fail(CODE_WRONG, "验证码错误或已过期");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("password", call.param("password"));
        changes.addProperty("errors", 0);
        call.store.update(USERS, user.get("id").getAsString(), changes);
        return new JsonObject();
    }

    private Object setPasswordAfterLogin(Call call) throws Routes.Fail {
        JsonObject user = call.requireUser();
        JsonObject changes = new JsonObject();
        changes.addProperty("password", call.param("password"));
        changes.addProperty("errors", 0);
        call.store.update(USERS, user.get("id").getAsString(), changes);
        return new JsonObject();
    }
}
