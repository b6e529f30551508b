// Stand-in for the news API server (not available here): news and flash timelines, articles, likes, favourites, history and search.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class NewsRoutes {
    private static final int SEARCH_PAGE_SIZE = 10;
    private static final int SEARCH_HISTORY_SIZE = 10;

    /** Newest first; ids grow with the publish time. */
    private final List<JSONObject> news = new ArrayList<>();
    private final List<JSONObject> flash = new ArrayList<>();
    private final Map<String, JSONObject> articles = new HashMap<>();
    private final List<String> hotWords = new ArrayList<>();
    private final Map<String, Integer> keywordIds = new HashMap<>();

    NewsRoutes(JSONObject seed) {
        for (Object o : seed.getJSONArray("news")) {
            news.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("flash")) {
            flash.add((JSONObject) o);
        }
        for (JSONObject a : news) {
            articles.put(a.getString("articleId"), a);
        }
        for (JSONObject a : flash) {
            articles.put(a.getString("articleId"), a);
        }
        for (Object word : seed.getJSONArray("hotWords")) {
            hotWords.add((String) word);
            keywordId((String) word);
        }
    }

    /** Answers the routes of this group, or null for a route that is not one of them. */
    Object route(String route, Call c) {
        switch (route) {
            case "news/list":
                return timeline(news, c);
            case "flash/list":
                return timeline(flash, c);
            case "flash/read":
                count(article(c.str("articleId")), "pv", 1);
                return "1";
            case "article/detail":
                return detail(c);
            case "article/thumb":
                return thumb(c);
            case "article/favor":
                return favor(c);
            case "article/share":
                count(article(c.str("articleId")), "shareCount", 1);
                return "1";
            case "favor/list":
                return page(c.login().favors, c);
            case "favor/delete":
                c.login().favors.removeAll(ids(c.str("articleIds")));
                return "1";
            case "history/list":
                return page(c.login().history, c);
            case "history/articles":
                return page(ids(c.str("ids")), c);
            case "history/delete":
                c.login().history.removeAll(ids(c.str("articleIds")));
                return "1";
            case "search/all":
                return search(c, true);
            case "search/list":
                return search(c, false);
            case "search/words":
                return words(c);
            case "search/history/delete":
                List<String> searchIds = ids(c.str("searchIds"));
                c.login().searches.removeIf(w -> searchIds.contains(w.getString("keywordId")));
                return "1";
            default:
                return null;
        }
    }

    /** The article as a plain HTML page (share links and links inside articles), null if unknown. */
    String page(String id) {
        JSONObject a = articles.get(id);
        if (a == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + a.getString("articleTitle") + "</title></head><body><h1>"
                + a.getString("articleTitle") + "</h1>" + a.getString("content") + "</body></html>";
    }

    private JSONObject article(String id) {
        JSONObject a = articles.get(id);
        if (a == null) {
            throw new ApiError(4020, "该文章已不存在");
        }
        return a;
    }

    private static long id(JSONObject a) {
        return Long.parseLong(a.getString("articleId"));
    }

    private static void count(JSONObject a, String key, int delta) {
        a.put(key, a.getIntValue(key) + delta);
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String dura(int minutes) {
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        return minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    /** What the app shows of an article, with the caller's like and favourite status. */
    private JSONObject view(JSONObject a, UserRoutes.User user) {
        String id = a.getString("articleId");
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"articleId", "articleType", "articleTitle", "author", "coverImg", "imagesArr", "content"}) {
            if (a.containsKey(key)) {
                o.put(key, a.get(key));
            }
        }
        o.put("publishTimeDura", dura(a.getIntValue("minutesAgo")));
        o.put("pvShow", String.valueOf(a.getIntValue("pv")));
        o.put("thumbCount", String.valueOf(a.getIntValue("thumbCount")));
        o.put("shareCount", String.valueOf(a.getIntValue("shareCount")));
        o.put("thumbStatus", user != null && user.thumbs.contains(id) ? "1" : "0");
        o.put("favorStatus", user != null && user.favors.contains(id) ? "1" : "0");
        String text = a.getString("content").replaceAll("<[^>]*>", "");
        JSONObject share = new JSONObject(true);
        share.put("title", a.getString("articleTitle"));
        share.put("content", text.length() > 60 ? text.substring(0, 60) : text);
        share.put("url", StubServer.HOST + "/news/" + id + ".html");
        o.put("shareConfig", share);
        return o;
    }

    /**
     * One page of a timeline, newest first (a flash page oldest first, as the flash tab lays out its
     * timeline): items older than `oldest` when it is set, else from the newest. latest is the newest id there is, latestCount how many of a refresh's items are newer
     * than the caller's `latest`, nextCursor the next page number or 0 when nothing older is left.
     */
    private JSONObject timeline(List<JSONObject> items, Call c) {
        int size = (int) c.num("pageSize");
        long latest = c.num("latest");
        long oldest = c.num("oldest");
        List<JSONObject> source = new ArrayList<>();
        for (JSONObject a : items) {
            if (oldest <= 0 || id(a) < oldest) {
                source.add(a);
            }
        }
        List<JSONObject> page = source.subList(0, Math.min(size, source.size()));
        JSONArray data = new JSONArray();
        int newer = 0;
        for (JSONObject a : page) {
            data.add(view(a, c.user));
            if (oldest <= 0 && id(a) > latest) {
                newer++;
            }
        }
        if (items == flash) {
            Collections.reverse(data);
        }
        JSONObject r = new JSONObject(true);
        r.put("data", data);
        r.put("latest", items.isEmpty() ? latest : id(items.get(0)));
        r.put("oldest", page.isEmpty() ? oldest : id(page.get(page.size() - 1)));
        r.put("nextCursor", source.size() > size ? Math.max(1, (int) c.num("cursor")) + 1 : 0);
        r.put("latestCount", newer);
        return r;
    }

    /** Page `cursor` (from 1) of the given articles; nextCursor 0 on the last page. */
    private JSONObject page(List<String> ids, Call c) {
        int size = (int) c.num("pageSize");
        int no = Math.max(1, (int) c.num("cursor"));
        List<JSONObject> all = new ArrayList<>();
        for (String id : ids) {
            if (articles.containsKey(id)) {
                all.add(articles.get(id));
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject a : StubServer.page(all, no, size)) {
            data.add(view(a, c.user));
        }
        JSONObject r = new JSONObject(true);
        r.put("pageNo", no);
        r.put("nextCursor", no * size < all.size() ? no + 1 : 0);
        r.put("data", data);
        return r;
    }

    /** Reading an article counts a view and, for a logged-in caller, moves it to the top of the history. */
    private JSONObject detail(Call c) {
        JSONObject a = article(c.str("articleId"));
        count(a, "pv", 1);
        String id = a.getString("articleId");
        if (c.user != null) {
            c.user.history.remove(id);
            c.user.history.addFirst(id);
        }
        JSONObject o = view(a, c.user);
        JSONArray recommend = new JSONArray();
        int at = news.indexOf(a);
        for (int i = 1; recommend.size() < 3 && i < news.size(); i++) {
            JSONObject other = news.get((Math.max(at, 0) + i) % news.size());
            if (other != a) {
                recommend.add(view(other, c.user));
            }
        }
        o.put("recommendAticles", recommend);
        return o;
    }

    private String thumb(Call c) {
        JSONObject a = article(c.str("articleId"));
        UserRoutes.User user = c.login();
        boolean on = "1".equals(c.str("thumbStatus"));
        if (on ? user.thumbs.add(a.getString("articleId")) : user.thumbs.remove(a.getString("articleId"))) {
            count(a, "thumbCount", on ? 1 : -1);
        }
        return "1";
    }

    private String favor(Call c) {
        String id = article(c.str("articleId")).getString("articleId");
        UserRoutes.User user = c.login();
        user.favors.remove(id);
        if ("1".equals(c.str("favorStatus"))) {
            user.favors.addFirst(id);
        }
        return "1";
    }

    private int keywordId(String keyword) {
        Integer id = keywordIds.get(keyword);
        if (id == null) {
            id = keywordIds.size() + 1;
            keywordIds.put(keyword, id);
        }
        return id;
    }

    private static JSONObject word(int id, String keyword) {
        JSONObject w = new JSONObject(true);
        w.put("keywordId", id);
        w.put("keyword", keyword);
        return w;
    }

    /**
     * News whose title or text holds the keyword, newest first, SEARCH_PAGE_SIZE a page (all at once
     * for searchAll). The first page of a logged-in caller's search goes to the top of their history.
     */
    private JSONObject search(Call c, boolean all) {
        String keyword = c.str("keyword");
        String lower = keyword.toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : news) {
            if ((a.getString("articleTitle") + a.getString("content").replaceAll("<[^>]*>", "")).toLowerCase().contains(lower)) {
                found.add(a);
            }
        }
        int size = all ? Math.max(1, found.size()) : SEARCH_PAGE_SIZE;
        int no = all ? 1 : Math.max(1, (int) c.num("page"));
        JSONArray data = new JSONArray();
        for (JSONObject a : StubServer.page(found, no, size)) {
            data.add(view(a, c.user));
        }
        if (c.user != null && no == 1) {
            int id = keywordId(keyword);
            c.user.searches.removeIf(w -> w.getIntValue("keywordId") == id);
            c.user.searches.addFirst(word(id, keyword));
            while (c.user.searches.size() > SEARCH_HISTORY_SIZE) {
                c.user.searches.removeLast();
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("pageTotal", (found.size() + size - 1) / size);
        r.put("data", data);
        return r;
    }

    /** The first `size` hot words and the caller's search history (empty when logged out). */
    private JSONObject words(Call c) {
        int size = (int) c.num("size");
        JSONArray hots = new JSONArray();
        for (String word : hotWords.subList(0, Math.min(size, hotWords.size()))) {
            hots.add(word(keywordId(word), word));
        }
        JSONObject r = new JSONObject(true);
        r.put("hots", hots);
        r.put("history", c.user == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(c.user.searches)));
        return r;
    }
}
