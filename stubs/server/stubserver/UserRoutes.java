// Stand-in for the news API server (not available here): users and login, messages, feedback, image upload and the version entry.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class UserRoutes {

    /** A user and what the server keeps for them. */
    static class User {
        final JSONObject info = new JSONObject(true);
        final Set<String> thumbs = new HashSet<>();
        final LinkedList<String> favors = new LinkedList<>();
        final LinkedList<String> history = new LinkedList<>();
        final LinkedList<JSONObject> searches = new LinkedList<>();
        JSONObject settings;
    }

    /** A feedback conversation; `seen` entries were already shown to its owner. */
    private static class Conversation {
        final List<JSONObject> entries = new ArrayList<>();
        int seen;
    }

    private final JSONObject seed;
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> mobiles = new HashMap<>();
    private final Map<String, User> openIds = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    UserRoutes(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("messages")) {
            messages.add((JSONObject) o);
        }
    }

    User session(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** An uploaded picture by its file name, null if there is none. */
    byte[] image(String name) {
        return uploads.get(name);
    }

    /** Answers the routes of this group, or null for a route that is not one of them. */
    Object route(String route, Call c) {
        switch (route) {
            case "user/sendCode":
                return sendCode(c);
            case "user/login":
                checkCode(c);
                User user = mobiles.get(c.str("mobile"));
                return loggedIn(user != null ? user : newUser(c.str("mobile"), null, null, "1"), c);
            case "user/thirdLogin":
                return thirdLogin(c);
            case "user/bindPhone":
                return bindPhone(c);
            case "user/info":
                return c.login().info;
            case "user/settings":
                return c.login().settings;
            case "user/records":
                return new JSONArray(new ArrayList<Object>(c.login().history));
            case "user/update":
                return updateUser(c.login(), c);
            case "message/statistics":
                return statistics(c);
            case "message/list":
                return messageList(c);
            case "feedback/list":
                Conversation conversation = conversation(c);
                conversation.seen = conversation.entries.size();
                return new JSONArray(new ArrayList<Object>(conversation.entries));
            case "feedback/submit":
                return submitFeedback(c);
            case "upload/images":
                return upload(c);
            case "version/latest":
                return seed.getJSONObject("version");
            default:
                return null;
        }
    }

    private JSONObject sendCode(Call c) {
        String mobile = c.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(4001, "请输入正确的手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        JSONObject r = new JSONObject(true);
        r.put("verifyCode", code);
        return r;
    }

    /** The code must be the last one sent to the phone; it is used up by a match. */
    private void checkCode(Call c) {
        String mobile = c.str("mobile");
        if (!c.str("verifyCode").equals(codes.get(mobile))) {
            throw new ApiError(4002, "验证码错误");
        }
        codes.remove(mobile);
    }

    private User newUser(String mobile, String nickName, String avatar, String gender) {
        User user = new User();
        String id = String.valueOf(nextUserId++);
        user.info.put("userId", id);
        user.info.put("mobile", mobile == null ? "" : mobile);
        user.info.put("avatar", avatar == null ? "" : avatar);
        user.info.put("userNickName", nickName == null || nickName.isEmpty() ? "用户" + id : nickName);
        user.info.put("gender", "0".equals(gender) ? "0" : "1");
        user.settings = (JSONObject) seed.getJSONObject("defaultSettings").clone();
        if (mobile != null) {
            mobiles.put(mobile, user);
        }
        return user;
    }

    /** Issues a token, which the app then sends in the accessToken header and cookie. */
    private JSONObject loggedIn(User user, Call c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        c.setCookie = "accessToken=" + token + "; Path=/";
        c.message = "登录成功";
        JSONObject r = new JSONObject(true);
        r.put("accessToken", token);
        r.put("userId", user.info.getString("userId"));
        r.put("mobile", user.info.getString("mobile"));
        r.put("userInfo", user.info);
        return r;
    }

    private JSONObject thirdLogin(Call c) {
        String key = c.str("platform") + ":" + c.str("openId");
        User user = openIds.get(key);
        if (user == null) {
            user = newUser(null, c.str("nickName"), c.str("avatar"), c.str("gender"));
            openIds.put(key, user);
        }
        return loggedIn(user, c);
    }

    private JSONObject bindPhone(Call c) {
        User user = c.login();
        checkCode(c);
        String mobile = c.str("mobile");
        User owner = mobiles.get(mobile);
        if (owner != null && owner != user) {
            throw new ApiError(4004, "该手机号已绑定其他帐号");
        }
        mobiles.remove(user.info.getString("mobile"));
        mobiles.put(mobile, user);
        user.info.put("mobile", mobile);
        c.message = "绑定成功";
        return user.info;
    }

    /** Sets the fields the body holds (avatar, userNickName, gender). */
    private JSONObject updateUser(User user, Call c) {
        for (String key : new String[]{"avatar", "userNickName", "gender"}) {
            if (c.body.get(key) != null) {
                user.info.put(key, c.body.getString(key));
            }
        }
        return user.info;
    }

    /** A logged-in caller's conversation, else the device's. */
    private Conversation conversation(Call c) {
        String owner = c.user != null ? c.user.info.getString("userId") : "device:" + c.device;
        Conversation conversation = conversations.get(owner);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(owner, conversation);
        }
        return conversation;
    }

    private static JSONObject entry(String userType, String msgType, String content, String images) {
        JSONObject e = new JSONObject(true);
        e.put("userType", userType);
        e.put("msgType", msgType);
        e.put("content", content);
        e.put("images", images);
        return e;
    }

    /** The text and each picture join the conversation, followed by the service's reply. */
    private String submitFeedback(Call c) {
        String content = c.str("content");
        Conversation conversation = conversation(c);
        conversation.entries.add(entry("user", "text", content, ""));
        for (String url : c.str("images").split(",")) {
            if (!url.trim().isEmpty()) {
                conversation.entries.add(entry("user", "image", "", url.trim()));
            }
        }
        conversation.entries.add(entry("service", "text", seed.getString("feedbackReply"), ""));
        c.message = "反馈成功";
        return "1";
    }

    /** System messages newer than lastId, and the replies of the caller's conversation not yet shown. */
    private JSONObject statistics(Call c) {
        long lastId = c.num("lastId");
        int system = 0;
        for (JSONObject m : messages) {
            if (m.getLongValue("messageId") > lastId) {
                system++;
            }
        }
        Conversation conversation = conversation(c);
        int custom = 0;
        for (JSONObject e : conversation.entries.subList(conversation.seen, conversation.entries.size())) {
            if ("service".equals(e.getString("userType"))) {
                custom++;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("systemCount", system);
        r.put("customCount", custom);
        r.put("lastId", messages.isEmpty() ? 0 : messages.get(0).getLongValue("messageId"));
        return r;
    }

    private JSONObject messageList(Call c) {
        int size = (int) c.num("pageSize");
        int no = Math.max(1, (int) c.num("page"));
        JSONArray data = new JSONArray();
        for (JSONObject m : StubServer.page(messages, no, size)) {
            JSONObject o = new JSONObject(true);
            o.put("content", m.getString("content"));
            o.put("linkUrl", m.getString("linkUrl"));
            data.add(o);
        }
        JSONObject r = new JSONObject(true);
        r.put("pageNo", no);
        r.put("pageTotal", (messages.size() + size - 1) / size);
        r.put("data", data);
        return r;
    }

    /** Keeps each file part of a multipart form and answers their URLs, joined by commas. */
    private JSONObject upload(Call c) {
        String type = c.contentType;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder urls = new StringBuilder();
        int start = indexOf(c.raw, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(c.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(c.raw, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(c.raw, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("filename=")) {
                byte[] data = java.util.Arrays.copyOfRange(c.raw, headEnd + 4, next - 2);
                String name = "u" + (uploads.size() + 1) + (head.toLowerCase().contains(".png") ? ".png" : ".jpg");
                uploads.put(name, data);
                urls.append(urls.length() > 0 ? "," : "").append(StubServer.HOST).append("/img/").append(name);
            }
            start = next;
        }
        JSONObject r = new JSONObject(true);
        r.put("urls", urls.toString());
        return r;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
