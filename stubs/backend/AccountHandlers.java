/*
 * Stand-in for the app's backend server: the parents' account (SMS codes, register, login by code
 * or by password, password and phone changes, name and avatar) and the file upload. There is no
 * SMS gateway: a code is printed on the console ("SMS code for <phone>: <code>") and kept for
 * the caller (BackendServer.lastCode).
 */
package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;

class AccountHandlers extends Handlers {

    AccountHandlers(Store store) {
        super(store);
    }

    /** The UserInfo the app stores after login/register (the NIM login uses accid/token, EaseMob user_id). */
    ObjectNode userInfo(ObjectNode user, String token) {
        ObjectNode u = Store.object();
        u.put("login_token", token);
        u.put("user_id", user.path("id").asText());
        u.put("mobile", user.path("mobile").asText());
        u.put("parents_name", user.path("parents_name").asText(""));
        u.put("nick_name", user.path("parents_name").asText(""));
        u.put("parents_sex", user.path("parents_sex").asText(""));
        u.put("province", user.path("province").asText(""));
        u.put("city", user.path("city").asText(""));
        u.put("address", user.path("address").asText(""));
        u.put("img_url", user.path("img_url").asText(""));
        if (!user.hasNonNull("nim_token")) user.put("nim_token", store.hex(16));
        u.put("accid", "parent" + user.path("id").asText());
        u.put("token", user.path("nim_token").asText());
        return u;
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** VerifyCodeType 0 register (phone must be new), 1 login (phone must be known), 2 reset password / change phone. */
    String sendVerifyCode(Request req) {
        String mobile = req.get("parentsInfo.mobile");
        if (mobile == null) return fail("手机号码不能为空");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        String type = req.get("verifyCodeType", "0");
        ObjectNode user = store.userByMobile(mobile);
        if (type.equals("0") && user != null) return fail("该手机号已注册");
        if (type.equals("1") && user == null) return fail("该手机号未注册");
        String code = store.newCode(mobile);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok(null);
    }

    /** A new account from phone + code; it has no password until modifyPwd sets one. */
    String register(Request req) {
        String mobile = req.get("parentsInfo.mobile");
        String smsCode = req.get("smsCode");
        if (mobile == null) return fail("手机号码不能为空");
        if (smsCode == null) return fail("验证码不能为空");
        if (store.userByMobile(mobile) != null) return fail("该手机号已注册");
        String bad = store.useCode(mobile, smsCode);
        if (bad != null) return fail(bad);
        ObjectNode user = Store.object();
        user.put("id", store.nextId("users"));
        user.put("mobile", mobile);
        user.put("parents_name", "家长" + mobile.substring(mobile.length() - 4));
        user.put("parents_sex", "");
        user.put("img_url", "");
        user.put("regist_time", now());
        if (req.get("parentsInfo.registration_id") != null) user.put("registration_id", req.get("parentsInfo.registration_id"));
        store.rows("users").add(user);
        return ok(userInfo(user, store.newToken(user)));
    }

    /** VerifyPwd=1 checks the MD5 password the app sends, verifyPwd=2 the SMS code. */
    String login(Request req) {
        String mobile = req.get("parentsInfo.mobile");
        if (mobile == null) return fail("手机号码不能为空");
        ObjectNode user = store.userByMobile(mobile);
        if (user == null) return fail("该手机号未注册");
        if ("1".equals(req.get("verifyPwd"))) {
            String password = req.get("parentsInfo.password");
            if (password == null) return fail("密码不能为空");
            if (!user.hasNonNull("password") || user.path("password").asText().isEmpty()) return fail("尚未设置密码，请使用验证码登录");
            if (!user.path("password").asText().equals(password)) return fail("密码错误");
        } else {
            String smsCode = req.get("smsCode");
            if (smsCode == null) return fail("验证码不能为空");
            String bad = store.useCode(mobile, smsCode);
            if (bad != null) return fail(bad);
        }
        if (req.get("parentsInfo.registration_id") != null) user.put("registration_id", req.get("parentsInfo.registration_id"));
        user.put("last_login", now());
        return ok(userInfo(user, store.newToken(user)));
    }

    /** Sets the password (the app's MD5 of it) after a code check; used to reset and after register. */
    String modifyPwd(Request req) {
        String mobile = req.get("parentsInfo.mobile");
        String smsCode = req.get("smsCode");
        String password = req.get("parentsInfo.password");
        if (mobile == null) return fail("手机号码不能为空");
        if (smsCode == null) return fail("验证码不能为空");
        if (password == null) return fail("密码不能为空");
        ObjectNode user = store.userByMobile(mobile);
        if (user == null) return fail("该手机号未注册");
        String bad = store.useCode(mobile, smsCode);
        if (bad != null) return fail(bad);
        user.put("password", password);
        return ok(null);
    }

    /** Moves the logged-in account to a new phone; the code must have been sent to the new phone. */
    String resetPhone(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String mobile = req.get("parentsInfo.mobile");
        String smsCode = req.get("smsCode");
        if (mobile == null) return fail("手机号码不能为空");
        if (smsCode == null) return fail("验证码不能为空");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        ObjectNode other = store.userByMobile(mobile);
        if (other != null && other != user) return fail("该手机号已被使用");
        String bad = store.useCode(mobile, smsCode);
        if (bad != null) return fail(bad);
        user.put("mobile", mobile);
        return ok(null);
    }

    String updateName(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String name = req.get("parentsInfo.parents_name");
        if (name == null) return fail("昵称不能为空");
        user.put("parents_name", name);
        return ok(null);
    }

    /** The avatar (a name returned by /uploadFile). */
    String updateInfo(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String img = req.get("parentsInfo.img_url");
        if (img == null) return fail("头像不能为空");
        if (store.file(img) == null) return fail("头像文件不存在");
        user.put("img_url", img);
        return ok(null);
    }

    /**
     * Keeps the file part (any field name) and answers its stored path. The reply has only a
     * code for failures (the app reads no message then), so the session is checked where the file
     * is put to use (updateParentsInfo answers NOT_LOGIN).
     */
    String upload(Request req) {
        ObjectNode r = Store.object();
        if (req.files.isEmpty() || req.files.get(0).data.length == 0) {
            r.put("code", 0);
            r.put("message", "没有上传文件");
            return write(r);
        }
        Multipart.Part part = req.files.get(0);
        String original = part.filename != null && !part.filename.isEmpty() ? part.filename : req.get("qqfile");
        String name = store.saveUpload(original, part.data);
        r.put("code", 1);
        r.put("message", "uploadFiles/" + name);
        return write(r);
    }
}
