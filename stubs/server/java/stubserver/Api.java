/*
 * Serves a fake backend from memory. reply finds the handler for the request path, checks a
 * logged-in user's mcode, runs the handler, and wraps its result or its Fail in a {code, info,
 * data} map. Handlers read fixed content from Seed. They also read or change the accounts, SMS
 * codes, collections, comments, shares, views, purchases, reports, feedback and stored files held
 * in this object's fields. reply and the four accessors are synchronized on the Api, so only one
 * of them touches that state at a time. Codes sent by getCode are consumed by register, login,
 * bindPhone, setPassword or changePhone. Ids for accounts, comments and stored files all come from
 * one counter.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The backend's paths, one handler each, computed from the request, the seed data and the state
 * kept in memory. Every reply is {code, info, data}: "200" with data, "203" with data "" for no
 * data / end of list / toggled off, "406" for a logged-in user's stale mcode, other codes for
 * errors (the codes the app's models map).
 */
final class Api {
    /**
     * Rows per page for page and slice; page p covers indexes (p-1)*6 up to p*6-1.
     */
    static final int PAGE_SIZE = 6;
    /**
     * String.matches needs the whole text to match: a 1 followed by ten digits, eleven in all.
     */
    private static final String PHONE = "1\\d{10}";
    /**
     * Six to 24 ASCII letters or digits; checked by register and setPassword, not by login.
     */
    private static final String PASSWORD = "[A-Za-z0-9]{6,24}";
    /** The salt the app's password login adds (LoginActivity.getPassWord). */
    private static final String LOGIN_SALT = "PASSWORD_SALT_PLACEHOLDER";

    /** A reply other than "200", thrown by a handler. */
    static final class Fail extends RuntimeException {
        final String code;
        /**
         * Sent as the envelope's data; most failures carry "", but phoneExists sends the head
         * picture here.
         */
        final Object data;

        Fail(String code, String info, Object data) {
            super(info);
            this.code = code;
            this.data = data;
        }
    }

    /**
     * One route's work: it takes the parsed request and returns the data of a "200" reply, or
     * throws Fail for any other code.
     */
    interface Handler {
        Object handle(StubServer.Request r);
    }

    /** A tourist (one per device session) or a registered user. */
    static final class Account {
        /**
         * Decimal string taken from the shared nextId counter; it is also this account's key in
         * accounts.
         */
        String uid;
        boolean tourist;
        String mcode;               // current session of a user; null when logged out
        String phone = "";
        String password = "";
        String name = "";
        String headpic = "";
        String regid = "";
        final Set<String> others = new HashSet<>();   // "types:otheruid" of bound third-party ids
    }

    /**
     * A comment or a reply on goods or an article, kept in comments in posting order.
     */
    static final class Comment {
        String id;
        String uid;
        String t;                   // "0" goods, "1" article
        String pid;
        String cotext;
        String cotime;
        /**
         * Display name of the author replied to; stays "" for a top-level comment.
         */
        String reply = "";
        /**
         * Id of the replied comment, "" for a top-level one; commentList counts replies by
         * matching it.
         */
        String aid = "";
        final List<String[]> imgs = new ArrayList<>();    // {image id, path}
        final Set<String> likes = new HashSet<>();        // uids
    }

    /**
     * One feedback message, kept in feedbacks oldest first and listed only to its author.
     */
    static final class Feedback {
        String uid;
        String content;
        String time;                // unix seconds
        String img;                 // path or null
    }

    /**
     * Fixed content such as goods, articles, categories, columns and texts; no handler here
     * changes it.
     */
    private final Seed seed;
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Source of the six-digit SMS codes.
     */
    private final Random random = new Random();
    /**
     * Shared counter for account uids, comment ids, comment image ids and stored file names, so no
     * two of them get the same number.
     */
    private int nextId = 10001;

    private final Map<String, Account> accounts = new HashMap<>();       // uid -> account
    private final Map<String, String> devices = new HashMap<>();         // device code -> tourist uid
    private final Map<String, String> codes = new HashMap<>();           // phone -> unused SMS code
    private final Map<String, String[]> pendingOther = new HashMap<>();  // client -> {types, otheruid}
    private final List<String[]> collects = new ArrayList<>();           // {uid, ctype, cid}, oldest first
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();            // {uid, plid, ruid, t, tid, text}
    private final List<String[]> purchases = new ArrayList<>();          // {uid, pid, time}
    private final Map<String, Integer> shares = new HashMap<>();         // "page:id" -> count
    private final Map<String, Integer> views = new HashMap<>();          // pid -> goodsContent views
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();           // stored path -> bytes

    /**
     * Each path maps to one handler; registering a path twice would keep the later one, since
     * HashMap.put replaces.
     */
    Api(Seed seed) {
        this.seed = seed;
        route("Gafaer/Home/homePage", this::homePage);
        route("Gafaer/Home/homeColumnV31col", this::homeColumns);
        route("Gafaer/Home/homeColumnV31pro", this::homeGoods);
        route("Gafaer/Home/homeColumnMainV31", this::article);
        route("Gafaer/Home/homeFanerColumnV31", this::columnPage);
        route("Gafaer/Home/homeFanerColumn", this::columnArticles);
        route("Gafaer/Home/homeArea", this::homeArea);
        route("Gafaer/Home/homeScene", this::homeScene);
        route("Gafaer/Home/homeAreaGoods", this::areaGoods);
        // Hot words go out as stored, without paging.
        route("Gafaer/Search/searchHot", r -> seed.hotWords);
        route("Gafaer/Search/searchVague", this::searchVague);
        route("Gafaer/Search/searchAccuracy", this::searchAccuracy);
        route("Gafaer/Search/viewMore", this::viewMore);
        route("Gafaer/User/getCode", this::getCode);
        route("Gafaer/User/getOnlyCode", this::getOnlyCode);
        route("Gafaer/User/getGafaer", this::checkUid);
        route("Gafaer/User/reg", this::register);
        route("Gafaer/User/login", this::login);
        route("Gafaer/User/cPhoneExist", this::phoneExists);
        route("Gafaer/User/otherLogin", this::otherLogin);
        route("Gafaer/User/bindPhone", this::bindPhone);
        // need throws "406" for an unknown uid, so only a known caller's phone is returned.
        route("Gafaer/User/gPhone", r -> map("phone", need(r).phone));
        route("Gafaer/User/setPawd", this::setPassword);
        route("Gafaer/User/cPhone", this::changePhone);
        route("Gafaer/User/loginOut", this::logout);
        route("Gafaer/User/setRegid", this::setRegid);
        route("Gafaer/Basic/userInfo", this::userInfo);
        route("Gafaer/Basic/UpdateBinfo", this::updateInfo);
        route("Gafaer/Basic/Faceupload", this::faceUpload);
        route("Gafaer/Basic/getVersion", this::version);
        route("Gafaer/Basic/collectDisplay", this::collectDisplay);
        route("Gafaer/Goods/collectGoods", this::collect);
        route("Gafaer/Goods/goodsDetails", this::goodDetail);
        route("Gafaer/Goods/goodsContent", this::goodContent);
        route("Gafaer/Goods/goodsComment", this::commentList);
        route("Gafaer/Goods/releaseComment", this::releaseComment);
        route("Gafaer/Goods/likeComment", this::likeComment);
        route("Gafaer/Goods/commentReport", this::reportComment);
        route("Gafaer/Goods/goodsBuy", this::buy);
        route("Gafaer/Share/myshare", this::share);
        route("Gafaer/Share/setShare", this::shareDone);
        route("Gafaer/Pictorial/huabao", this::pictorials);
        route("Info/feedlist", this::feedbackList);
        route("Info/feedback", this::feedback);
    }

    private void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- wire

    /** The reply envelope for one request. */
    synchronized Map<String, Object> reply(StubServer.Request r) {
        // Unknown paths answer "404" before any identity check.
        Handler handler = routes.get(r.path);
        if (handler == null) {
            return envelope("404", "没有这个接口: " + r.path, "");
        }
        try {
            Account me = me(r);
            // A session is stale only for a registered user who sends an mcode different from the
            // one session last issued; tourists and requests without mcode pass. After logout
            // mcode is null, so any sent mcode fails.
            if (me != null && !me.tourist && r.params.containsKey("mcode") && !r.p("mcode").equals(me.mcode)) {
                throw new Fail("406", "您的账号在别处登录，请重新登录", "");
            }
            // Only Fail becomes a non-"200" envelope; any other exception from a handler leaves
            // reply.
            return envelope("200", "请求成功", handler.handle(r));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), f.data);
        }
    }

    /**
     * The code waiting for phone, or null once it is used or if none was sent.
     */
    synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /**
     * Returns a copy of the list taken under the lock, so a caller can read it while requests keep
     * changing the original.
     */
    synchronized List<String[]> purchases() {
        return new ArrayList<>(purchases);
    }

    synchronized List<String[]> reports() {
        return new ArrayList<>(reports);
    }

    /**
     * null for an unknown uid; "" for an account that never called setRegid.
     */
    synchronized String regid(String uid) {
        Account a = accounts.get(uid);
        return a == null ? null : a.regid;
    }

    static Map<String, Object> envelope(String code, String info, Object data) {
        return map("code", code, "info", info, "data", data);
    }

    /** An ordered JSON object from key, value, key, value, ... */
    private static Map<String, Object> map(Object... keysAndValues) {
        // LinkedHashMap keeps keys in argument order, which matters where the app reads fields by
        // position. Arguments must come in pairs, with each key a String.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Fail fail(String code, String info) {
        return new Fail(code, info, "");
    }

    private static Fail noData(String info) {
        return new Fail("203", info, "");
    }

    /** Page p of the list; "203" when that page is empty. */
    private static <T> List<T> page(List<T> all, int p) {
        // With 10 items, page 2 gives items 6 to 9, and page 3 is empty and throws "203" with the
        // no-more-data text; page 1 of an empty list uses the no-data text instead.
        List<T> page = slice(all, p);
        if (page.isEmpty()) {
            throw noData(p == 1 ? "没有数据" : "没有更多数据");
        }
        return page;
    }

    /** Page p of the list, empty past its end. */
    private static <T> List<T> slice(List<T> all, int p) {
        // from is capped at the size, so a page past the end gives an empty range, not an
        // exception; with 10 items and p 3, from is 10 and the range is 10 to 10.
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        // Copies the range so the result is not a view of all.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String absolute(StubServer.Request r, String path) {
        return path.startsWith("http") ? path : "http://" + r.host + "/" + path;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashes the UTF-8 bytes; each byte becomes two lowercase hex digits, so the result is
            // 32 characters.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        // Local server time to the minute, used as a comment's cotime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---------------------------------------------------------------- identity

    /** The caller, or null for an unknown uid (content is still served). */
    private Account me(StubServer.Request r) {
        // Looks up the uid parameter; the result may be a tourist or a registered user.
        return accounts.get(r.p("uid"));
    }

    /** The caller; an unknown uid gets "406" so the app registers its device again. */
    private Account need(StubServer.Request r) {
        Account a = me(r);
        if (a == null) {
            throw fail("406", "身份已失效，请重新登录");
        }
        return a;
    }

    /**
     * The account goes into accounts at once, with the seed's default head picture and a uid from
     * nextId.
     */
    private Account newAccount(boolean tourist) {
        Account a = new Account();
        a.uid = String.valueOf(nextId++);
        a.tourist = tourist;
        a.headpic = seed.defaultHead;
        accounts.put(a.uid, a);
        return a;
    }

    /**
     * Tourists are skipped, since they keep the empty phone.
     */
    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.tourist && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Starts a new session for an account: a fresh mcode makes any older one stale. */
    private Map<String, Object> session(Account a) {
        // A UUID without hyphens is 32 hex characters; reply then answers "406" to the account's
        // previous mcode.
        a.mcode = UUID.randomUUID().toString().replace("-", "");
        return map("uid", a.uid, "mcode", a.mcode);
    }

    /** True, and the code used up, when code is the unused code last sent to phone. */
    private boolean useCode(String phone, String code) {
        // A phone with no pending code never matches. The code is removed only on success, so a
        // wrong guess leaves it usable.
        if (!code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static String displayName(Account a) {
        // Tourists have no name, so they show as a fixed prefix plus their uid.
        return a.tourist ? "游客" + a.uid : a.name;
    }

    /** Keeps the bytes under upload/{folder}/{id}.{ext} and returns that path. */
    private String store(StubServer.Upload upload, String folder, String id) {
        // Lowercasing first makes the extension check case-insensitive: Photo.PNG keeps .png,
        // while photo.bmp or a name with no dot is stored as .jpg.
        String name = upload.filename.toLowerCase();
        String ext = name.matches(".*\\.(png|gif|jpeg|jpg)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "upload/" + folder + "/" + id + ext;
        files.put(path, upload.bytes);
        return path;
    }

    // ---------------------------------------------------------------- items

    private Map<String, Object> goodItem(Seed.Good g) {
        // Counts are worked out at call time and sent as strings: vnum comes from goodsContent
        // views and collect_number from collects of type "0".
        return map("pid", g.pid, "cname", g.cname, "cdesc", g.cdesc, "cprice", g.cprice, "cimg", g.cimg,
                "vnum", String.valueOf(views.getOrDefault(g.pid, 0)),
                "collect_number", String.valueOf(collectCount("0", g.pid)));
    }

    private Map<String, Object> topicItem(Seed.Article a) {
        return map("id", a.id, "title", a.title, "intro", a.intro, "pit", a.pit, "date", a.date,
                "authorName", a.authorName, "typeName", a.typeName);
    }

    private List<Object> goodItems(List<Seed.Good> goods) {
        List<Object> list = new ArrayList<>();
        for (Seed.Good g : goods) {
            list.add(goodItem(g));
        }
        return list;
    }

    private List<Object> topicItems(List<Seed.Article> articles) {
        List<Object> list = new ArrayList<>();
        for (Seed.Article a : articles) {
            list.add(topicItem(a));
        }
        return list;
    }

    private static Map<String, Object> categoryItem(Seed.Category c) {
        return map("id", c.id, "tname", c.tname, "timg", c.timg);
    }

    private Map<String, Object> columnItem(Seed.Column c, Account me) {
        // Columns are collected under ctype "2"; lstate is "1" only when this caller has collected
        // the column, and "0" for an unknown caller.
        return map("id", c.id, "tname", c.tname, "timg", c.timg, "tdesc", c.tdesc, "faner", c.faner,
                "lnum", String.valueOf(collectCount("2", c.id)), "lstate", collected(me, "2", c.id) ? "1" : "0");
    }

    // ---------------------------------------------------------------- home

    private Object homePage(StubServer.Request r) {
        // Categories are listed in the order their ids appear in seed.life.
        List<Object> types = new ArrayList<>();
        for (String id : seed.life) {
            types.add(categoryItem(seed.category(id)));
        }
        List<Object> faner = new ArrayList<>();
        for (Seed.Column c : seed.faner) {
            // These columns are sent without tdesc, faner, lnum or lstate, unlike columnItem.
            faner.add(map("id", c.id, "tname", c.tname, "timg", c.timg));
        }
        return map("type", types, "faner", faner, "banner", seed.banners);
    }

    /** homeColumnV31col: all articles, newest first, by page. */
    private Object homeColumns(StubServer.Request r) {
        return page(topicItems(seed.articles), r.page());
    }

    private Object homeGoods(StubServer.Request r) {
        return page(goodItems(seed.goods), r.page());
    }

    /** homeColumnMainV31: an article with its goods and neighbours in its column. */
    private Object article(StubServer.Request r) {
        // An unknown id answers "203" rather than an error code.
        Seed.Article a = seed.article(r.p("id"));
        if (a == null) {
            throw noData("文章不存在");
        }
        Account me = me(r);
        List<Seed.Article> column = seed.articlesOf(a.tid);
        // The article's position in its column sets up and down; e.g. at index 0 of a
        // three-article column, up is "0" and down is the id at index 1.
        int i = column.indexOf(a);
        List<Object> products = new ArrayList<>();
        for (String pid : a.products) {
            Seed.Good g = seed.good(pid);
            // Product ids with no goods in the seed are dropped, and colproduct counts only the
            // goods found.
            if (g != null) {
                products.add(goodItem(g));
            }
        }
        Seed.Column c = seed.column(a.tid);
        // share_number reads the "1:id" key that setShare increases for page 1; pl_num counts
        // every comment on the article, replies included.
        Map<String, Object> home = map("id", a.id, "tid", a.tid,
                "up", i > 0 ? column.get(i - 1).id : "0",
                "down", i < column.size() - 1 ? column.get(i + 1).id : "0",
                "column_title", c.tname,
                "coltitle", a.title, "coldesc", a.body, "colimg", a.pit,
                "colproduct", String.valueOf(products.size()), "coltype", a.typeName,
                "collect_number", String.valueOf(collectCount("1", a.id)),
                "cstate", collected(me, "1", a.id) ? "1" : "0",
                "share_number", String.valueOf(shares.getOrDefault("1:" + a.id, 0)),
                "pl_num", String.valueOf(commentsOf("1", a.id).size()),
                "product", products);
        // Recommended: the rest of its column first, then other articles, three at most.
        List<Seed.Article> related = new ArrayList<>(column);
        // Adds each other article after the column's own, skipping ones already present, so none
        // appears twice.
        for (Seed.Article other : seed.articles) {
            if (!related.contains(other)) {
                related.add(other);
            }
        }
        // remove(Object) drops the article itself, and tj takes up to three of the rest.
        related.remove(a);
        return map("home", home, "tj", topicItems(related.subList(0, Math.min(3, related.size()))));
    }

    /** homeFanerColumnV31: a column with its articles by page. */
    private Object columnPage(StubServer.Request r) {
        Seed.Column c = seed.column(r.p("id"));
        // The column head uses columnItem, so lnum and lstate reflect collections of type "2";
        // main is paged and throws "203" past its end.
        return map("home", columnItem(c, me(r)), "main", page(topicItems(seed.articlesOf(c.id)), r.page()));
    }

    /** homeFanerColumn: a column's articles by page. */
    private Object columnArticles(StubServer.Request r) {
        return page(topicItems(seed.articlesOf(r.p("id"))), r.page());
    }

    /** homeArea: category sid with its subcategories, or with itself when it has none. */
    private Object homeArea(StubServer.Request r) {
        String sid = r.p("sid");
        Seed.Category c = seed.category(sid);
        List<Object> second = new ArrayList<>();
        for (Seed.Category child : seed.children(c.id)) {
            second.add(categoryItem(child));
        }
        // A category with no subcategories becomes its own single entry, so sec is never empty.
        if (second.isEmpty()) {
            second.add(categoryItem(c));
        }
        // fir and sec each hold one element; sec's element is itself the list of subcategories.
        return map("fir", Collections.singletonList(categoryItem(c)), "sec", Collections.singletonList(second));
    }

    private Object homeScene(StubServer.Request r) {
        List<Object> groups = new ArrayList<>();
        // Each group of category ids in seed.scene.gn becomes a list of category items, keeping
        // both group and item order.
        for (List<String> ids : seed.scene.gn) {
            List<Object> group = new ArrayList<>();
            for (String id : ids) {
                group.add(categoryItem(seed.category(id)));
            }
            groups.add(group);
        }
        return map("banner", seed.scene.banner, "gn", groups);
    }

    /** homeAreaGoods: the goods in category sid or below it, by page. */
    private Object areaGoods(StubServer.Request r) {
        String sid = r.p("sid");
        List<Seed.Good> found = new ArrayList<>();
        for (Seed.Good g : seed.goods) {
            for (String cat : g.cats) {
                // break adds each good once, even when several of its categories fall under sid.
                if (seed.under(cat, sid)) {
                    found.add(g);
                    break;
                }
            }
        }
        return page(goodItems(found), r.page());
    }

    // ---------------------------------------------------------------- search

    private static boolean has(String text, String word) {
        // Case-insensitive substring test; a null text never matches, and an empty word matches
        // any non-null text.
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    private List<Seed.Good> goodsMatching(String val) {
        List<Seed.Good> found = new ArrayList<>();
        for (Seed.Good g : seed.goods) {
            // A good matches on its name, its description, or the name of any of its categories.
            boolean match = has(g.cname, val) || has(g.cdesc, val);
            for (String cat : g.cats) {
                match |= has(seed.category(cat).tname, val);
            }
            if (match) {
                found.add(g);
            }
        }
        return found;
    }

    private List<Seed.Article> articlesMatching(String val) {
        List<Seed.Article> found = new ArrayList<>();
        for (Seed.Article a : seed.articles) {
            // Articles match on title or intro only, not on body.
            if (has(a.title, val) || has(a.intro, val)) {
                found.add(a);
            }
        }
        return found;
    }

    /** sid 1 sorts by price high to low, 2 low to high, anything else keeps the stored order. */
    private static void sortByPrice(List<Seed.Good> goods, String sid) {
        // cprice is parsed as a number, so 12.5 sorts below 100 where string order would not; the
        // sort is stable, so equal prices keep the stored order.
        Comparator<Seed.Good> byPrice = Comparator.comparingDouble(g -> Double.parseDouble(g.cprice));
        // The sort changes the list passed in; searchAccuracy passes its own fresh list.
        if (sid.equals("1")) {
            goods.sort(byPrice.reversed());
        } else if (sid.equals("2")) {
            goods.sort(byPrice);
        }
    }

    /** Suggestions containing the typed text: hot words, goods names, article titles. */
    private Object searchVague(StubServer.Request r) {
        String val = r.p("val");
        Set<String> tips = new LinkedHashSet<>();
        // Hot words come first, then goods names, then article titles; the LinkedHashSet keeps
        // that order and drops repeats.
        List<String> candidates = new ArrayList<>(seed.hotWords);
        for (Seed.Good g : seed.goods) {
            candidates.add(g.cname);
        }
        for (Seed.Article a : seed.articles) {
            candidates.add(a.title);
        }
        for (String candidate : candidates) {
            // The limit is checked before add, so at most ten tips are kept and later matches are
            // skipped.
            if (has(candidate, val) && tips.size() < 10) {
                tips.add(candidate);
            }
        }
        return new ArrayList<>(tips);
    }

    private Object searchAccuracy(StubServer.Request r) {
        String val = r.p("val");
        List<Seed.Article> articles = articlesMatching(val);
        List<Seed.Good> goods = goodsMatching(val);
        // "203" is thrown only when both searches find nothing; an empty goods page past the end
        // still answers "200".
        if (articles.isEmpty() && goods.isEmpty()) {
            throw noData("没有找到相关内容");
        }
        // Sorting happens before slicing, so every page follows the chosen price order.
        sortByPrice(goods, r.p("sid"));
        // topicBeanList holds at most the first three articles whatever the page, while the two
        // counts give the full totals.
        return map("topicBeanList", topicItems(articles.subList(0, Math.min(3, articles.size()))),
                "goodBeanList", goodItems(slice(goods, r.page())),
                "column_num", String.valueOf(articles.size()),
                "commodity_num", String.valueOf(goods.size()));
    }

    private Object viewMore(StubServer.Request r) {
        // Pages through the full article list for the same search text; "203" past its end.
        return page(topicItems(articlesMatching(r.p("val"))), r.page());
    }

    // ---------------------------------------------------------------- accounts

    private Object getCode(StubServer.Request r) {
        String phone = r.p("phone");
        // Only numbers matching PHONE ever receive a code; a new request replaces the phone's
        // earlier code.
        if (!phone.matches(PHONE)) {
            throw fail("1001", "手机号格式不正确");
        }
        // nextInt(1000000) gives 0 to 999999, and %06d pads to six digits, e.g. 4217 becomes
        // 004217.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed to standard output; smsCode also hands it to other classes in
        // this package.
        System.out.println("[sms] to " + phone + ": 验证码 " + code);
        return "";
    }

    /** The device's tourist uid; a device code seen before keeps its uid. */
    private Object getOnlyCode(StubServer.Request r) {
        String device = r.p("onlycode");
        // For an unseen device, devices.get gives null and accounts.get(null) finds nothing, so a
        // new tourist is made.
        Account a = accounts.get(devices.get(device));
        if (a == null) {
            a = newAccount(true);
            // Later calls with this device code return the same uid until logout maps the device
            // to a new tourist.
            devices.put(device, a.uid);
        }
        return map("uid", a.uid);
    }

    private Object register(StubServer.Request r) {
        String phone = r.p("uphone");
        String password = r.p("uspawd");
        // Checks run in the order format, duplicate phone, code, so a request that fails either of
        // the first two leaves the SMS code unused.
        if (!password.matches(PASSWORD)) {
            throw fail("403", "手机号或密码格式不正确");
        }
        if (byPhone(phone) != null) {
            throw fail("404", "手机号已经注册过");
        }
        if (!useCode(phone, r.p("vcode"))) {
            throw fail("206", "验证码错误");
        }
        Account a = newAccount(false);
        a.phone = phone;
        a.password = password;
        // The default name is a fixed prefix plus the phone from index 7; e.g. 13912345678 gives
        // the prefix plus 5678.
        a.name = "用户" + phone.substring(7);
        // Registering logs the user in at once; the reply is the new uid and mcode.
        return session(a);
    }

    /** s "0": by password, which the app sends as md5(md5(password) + its salt); s "1": by the SMS code. */
    private Object login(StubServer.Request r) {
        String phone = r.p("uphone");
        Account a = byPhone(phone);
        if (a == null) {
            throw fail("405", "账号不存在");
        }
        // Any s other than "1" is treated as a password login.
        if (r.p("s").equals("1")) {
            if (!useCode(phone, r.p("vcode"))) {
                throw fail("206", "验证码错误");
            }
        } else {
            // The password is stored as sent at registration, so the expected value is built here:
            // the lowercase hex md5 of the password, plus the salt, hashed again.
            if (!r.p("uspawd").equals(md5(md5(a.password) + LOGIN_SALT))) {
                throw fail("402", "密码错误");
            }
        }
        return session(a);
    }

    /** "200" for a new phone; "203" with the head picture for a registered one. */
    private Object phoneExists(StubServer.Request r) {
        Account a = byPhone(r.p("uphone"));
        if (a != null) {
            // The head picture travels as the data of a "203" reply, which reply copies from the
            // Fail.
            throw new Fail("203", "手机号已注册", map("headpic", a.headpic));
        }
        return "";
    }

    /**
     * A bound third-party id logs in. An unknown one gets "203" and is remembered for the client
     * (otherLogin carries no device code), so that its next bindPhone can bind it.
     */
    private Object otherLogin(StubServer.Request r) {
        String other = r.p("otheruid");
        String types = r.p("types");
        for (Account a : accounts.values()) {
            // Bindings are stored as types:otheruid, so the same otheruid under another types is a
            // different binding.
            if (a.others.contains(types + ":" + other)) {
                return session(a);
            }
        }
        // Keyed by r.client; a later otherLogin from the same client replaces the pending id.
        pendingOther.put(r.client, new String[]{types, other});
        throw noData("请绑定手机号");
    }

    /** Binds the pending third-party id to the phone's account, making the account if needed. */
    private Object bindPhone(StubServer.Request r) {
        String phone = r.p("uphone");
        String code = r.p("vcode");
        String[] other = pendingOther.get(r.client);
        // The presence check comes before the code match, so "207" (no code pending) is told apart
        // from "206" (wrong code).
        if (!codes.containsKey(phone)) {
            throw fail("207", "请重新请求验证码");
        }
        Account a = byPhone(phone);
        if (a != null) {
            // An account holds at most one id per types; this check runs before useCode, so the
            // code stays usable after the "203".
            for (String bound : a.others) {
                if (bound.startsWith(other[0] + ":")) {
                    throw noData("手机号已经绑定过");
                }
            }
        }
        if (!useCode(phone, code)) {
            throw fail("206", "验证码错误");
        }
        if (a == null) {
            a = newAccount(false);
            a.phone = phone;
            // An empty name falls back to the same default as register.
            a.name = r.p("name").isEmpty() ? "用户" + phone.substring(7) : r.p("name");
            // Image fields stay relative (the app prepends its host), so a third-party URL is not kept.
            a.headpic = r.p("headpic").isEmpty() || r.p("headpic").startsWith("http") ? seed.defaultHead : r.p("headpic");
        }
        // An existing account gains the binding without any change to its name or head picture;
        // the pending entry is then cleared and a session begins.
        a.others.add(other[0] + ":" + other[1]);
        pendingOther.remove(r.client);
        return session(a);
    }

    /** Sets the password of the account whose phone was last sent the code sCode. */
    private Object setPassword(StubServer.Request r) {
        String password = r.p("uspawd");
        if (!password.matches(PASSWORD)) {
            throw fail("404", "新密码格式不正确");
        }
        String code = r.p("sCode");
        // The code is matched across all pending codes, not looked up by phone; codes sent to
        // phones with no user account are skipped. HashMap order decides between phones that share
        // a code.
        for (Map.Entry<String, String> e : codes.entrySet()) {
            Account a = byPhone(e.getKey());
            if (a != null && e.getValue().equals(code)) {
                a.password = password;
                // Returning straight after remove ends the loop, so the entry set is not iterated
                // again after the change.
                codes.remove(e.getKey());
                return "";
            }
        }
        throw fail("405", "验证条件失效，请重新验证");
    }

    private Object changePhone(StubServer.Request r) {
        Account me = need(r);
        String phone = r.p("uphone");
        Account owner = byPhone(phone);
        // Confirming the caller's own phone again is allowed; only a phone held by another account
        // is refused.
        if (owner != null && owner != me) {
            throw noData("手机号已存在");
        }
        if (!useCode(phone, r.p("vcode"))) {
            throw fail("206", "验证码错误");
        }
        me.phone = phone;
        return "";
    }

    /** Ends a user's session and starts a new tourist session for the device. */
    private Object logout(StubServer.Request r) {
        Account me = me(r);
        if (me != null && !me.tourist) {
            // With mcode cleared, reply answers "406" to any later request carrying an mcode for
            // this user, until the next login.
            me.mcode = null;
        }
        // A new tourist is made even when the caller was already a tourist; the old tourist
        // account stays in accounts.
        Account tourist = newAccount(true);
        devices.put(r.p("onlycode"), tourist.uid);
        return session(tourist);
    }

    /** "200" for a known uid with a current session. */
    private Object checkUid(StubServer.Request r) {
        // need only checks the uid; when an mcode is sent, reply has already checked it.
        need(r);
        return "";
    }

    private Object setRegid(StubServer.Request r) {
        need(r).regid = r.p("regid");
        return "";
    }

    private Object userInfo(StubServer.Request r) {
        Account me = need(r);
        return map("uid", me.uid, "name", me.name, "headpic", me.headpic, "phone", me.phone);
    }

    private Object updateInfo(StubServer.Request r) {
        Account me = need(r);
        // The name is replaced with the parameter as given, with no format check.
        me.name = r.p("name");
        return "";
    }

    /** Stores the uploaded head picture and returns its path. */
    private Object faceUpload(StubServer.Request r) {
        Account me = need(r);
        // Only the first upload is used; the file is named from nextId, and the stored relative
        // path becomes headpic.
        me.headpic = store(r.uploads.get(0), "head", String.valueOf(nextId++));
        return me.headpic;
    }

    private Object version(StubServer.Request r) {
        // Only link is made absolute; ver and text are sent as stored.
        return map("ver", seed.version.ver, "text", seed.version.text, "link", absolute(r, seed.version.link));
    }

    // ---------------------------------------------------------------- collections

    private String[] findCollect(Account me, String ctype, String cid) {
        // An unknown caller has no collections.
        if (me == null) {
            return null;
        }
        for (String[] c : collects) {
            if (c[0].equals(me.uid) && c[1].equals(ctype) && c[2].equals(cid)) {
                return c;
            }
        }
        return null;
    }

    private boolean collected(Account me, String ctype, String cid) {
        return findCollect(me, ctype, cid) != null;
    }

    /**
     * Counts entries from every user for the item, giving the totals shown as collect_number and
     * lnum.
     */
    private int collectCount(String ctype, String cid) {
        int n = 0;
        for (String[] c : collects) {
            if (c[1].equals(ctype) && c[2].equals(cid)) {
                n++;
            }
        }
        return n;
    }

    /** Toggles: "200" with the new count when collected, "203" when removed. */
    private Object collect(StubServer.Request r) {
        Account me = need(r);
        String ctype = r.p("ctype");
        String cid = r.p("cid");
        String[] found = findCollect(me, ctype, cid);
        // A second collect of the same item removes it; the removal stays in place even though the
        // reply is "203".
        if (found != null) {
            collects.remove(found);
            throw noData("已取消收藏");
        }
        collects.add(new String[]{me.uid, ctype, cid});
        // Returns the new total as a string, e.g. "3" when two other users had already collected
        // the item.
        return String.valueOf(collectCount(ctype, cid));
    }

    /** t "0": collected goods; "1": collected articles; newest first, by page. */
    private Object collectDisplay(StubServer.Request r) {
        Account me = need(r);
        // Any t other than "0" lists articles.
        boolean goods = r.p("t").equals("0");
        List<Object> items = new ArrayList<>();
        // Walks backwards so the newest collections come first; items are built for all before
        // paging, so collect_number is the full count.
        for (int i = collects.size() - 1; i >= 0; i--) {
            String[] c = collects.get(i);
            if (c[0].equals(me.uid) && c[1].equals(goods ? "0" : "1")) {
                items.add(goods ? goodItem(seed.good(c[2])) : topicItem(seed.article(c[2])));
            }
        }
        return map("collect", page(items, r.page()), "collect_number", String.valueOf(items.size()));
    }

    // ---------------------------------------------------------------- goods

    private Object goodDetail(StubServer.Request r) {
        Seed.Good g = seed.good(r.p("pid"));
        if (g == null) {
            throw noData("没有更多详情");
        }
        return map("pid", g.pid, "detail", g.detail);
    }

    /** The goods with images and buy link, goods of the same categories (recs) and articles with it (recl). */
    private Object goodContent(StubServer.Request r) {
        Seed.Good g = seed.good(r.p("pid"));
        if (g == null) {
            throw noData("商品已下架");
        }
        // Views rise before goodItem runs, so the vnum sent already includes this view;
        // goodsDetails does not count views.
        views.merge(g.pid, 1, Integer::sum);
        Map<String, Object> goods = goodItem(g);
        goods.put("like", collected(me(r), "0", g.pid) ? "1" : "0");
        List<Object> images = new ArrayList<>();
        for (Seed.Image image : g.imgs) {
            images.add(map("simg", image.simg, "limg", image.limg));   // exactly these two, in this order
        }
        // An empty image list is sent as "" rather than an empty array; recs and recl below follow
        // the same rule.
        goods.put("imgs", images.isEmpty() ? "" : images);
        goods.put("pro", map("tz", g.pro.tz, "proid", g.pro.proid, "propid", g.pro.propid, "prohref", g.pro.prohref));
        List<Object> recs = new ArrayList<>();
        for (Seed.Good other : seed.goods) {
            boolean related = false;
            for (String cat : other.cats) {
                for (String mine : g.cats) {
                    Seed.Category a = seed.category(cat);
                    Seed.Category b = seed.category(mine);
                    // Two goods are related when they share a category id, or when two of their
                    // categories have the same non-empty parent; a category with an empty parent
                    // relates only by id.
                    related |= cat.equals(mine) || (!a.parent.isEmpty() && a.parent.equals(b.parent));
                }
            }
            // other != g compares identity, skipping this good itself; at most four related goods
            // are kept, in seed order.
            if (other != g && related && recs.size() < 4) {
                // Read by position: pid, name, image, intro, price.
                recs.add(map("pid", other.pid, "cname", other.cname, "cimg", other.cimg, "cdesc", other.cdesc, "cprice", other.cprice));
            }
        }
        List<Object> recl = new ArrayList<>();
        for (Seed.Article a : seed.articles) {
            if (a.products.contains(g.pid)) {
                // Read by position: id, image, title, intro.
                recl.add(map("id", a.id, "img", a.pit, "title", a.title, "intro", a.intro));
            }
        }
        return map("goods", goods, "recs", recs.isEmpty() ? "" : recs, "recl", recl.isEmpty() ? "" : recl);
    }

    private Object buy(StubServer.Request r) {
        Account me = need(r);
        // Each call adds a row, so buying the same goods twice gives two rows; the time is in unix
        // seconds.
        purchases.add(new String[]{me.uid, r.p("id"), String.valueOf(System.currentTimeMillis() / 1000)});
        return "";
    }

    // ---------------------------------------------------------------- comments

    private List<Comment> commentsOf(String t, String pid) {
        List<Comment> list = new ArrayList<>();
        // Walks backwards so the list is newest first; replies are included, since aid is not
        // checked.
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.t.equals(t) && c.pid.equals(pid)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The first comment with this id, or null.
     */
    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Comments on goods (t 0) or an article (t 1), newest first, with totals. */
    private Object commentList(StubServer.Request r) {
        Account me = me(r);
        List<Comment> all = commentsOf(r.p("t"), r.p("pid"));
        // The like total covers every comment on the item, not only this page.
        int likes = 0;
        for (Comment c : all) {
            likes += c.likes.size();
        }
        List<Object> main = new ArrayList<>();
        // page throws "203" when this page is empty, so an item with no comments never gets the
        // totals.
        for (Comment c : page(all, r.page())) {
            Account author = accounts.get(c.uid);
            int replies = 0;
            for (Comment other : comments) {
                // Replies are counted over all comments, whatever item they belong to.
                replies += other.aid.equals(c.id) ? 1 : 0;
            }
            List<Object> images = new ArrayList<>();
            for (String[] image : c.imgs) {
                images.add(map("id", image[0], "simg", image[1], "limg", image[1]));   // exactly these three, in this order
            }
            // like is sent as the number 1 or 0, while lnum and rnum are strings.
            main.add(map("id", c.id, "uid", c.uid, "pid", c.pid, "name", displayName(author),
                    "headpic", author.headpic,
                    "cotext", c.cotext, "cotime", c.cotime, "reply", c.reply,
                    "like", me != null && c.likes.contains(me.uid) ? 1 : 0,
                    "lnum", String.valueOf(c.likes.size()), "rnum", String.valueOf(replies),
                    "imgs", images.isEmpty() ? "" : images));
        }
        // The totals are sent as numbers here, unlike the per-comment counts.
        return map("rnum", all.size(), "lnum", likes, "main", main);
    }

    /** A comment or reply (reply, aid), as a form or multipart with images img0, img1, ... */
    private Object releaseComment(StubServer.Request r) {
        Account me = need(r);
        String t = r.p("t");
        // The text may be empty when at least one image is attached.
        if (r.p("cotext").isEmpty() && r.uploads.isEmpty()) {
            throw fail("404", "评论内容不能为空");
        }
        Comment c = new Comment();
        // With aid set, reply defaults to the replied author's display name when none is given.
        if (!r.p("aid").isEmpty()) {
            Comment replied = comment(r.p("aid"));
            c.aid = replied.id;
            c.reply = r.p("reply").isEmpty() ? displayName(accounts.get(replied.uid)) : r.p("reply");
        }
        // The comment takes its id before its images, so ids run on; with nextId 10020 the comment
        // is 10020 and two images get 10021 and 10022.
        c.id = String.valueOf(nextId++);
        c.uid = me.uid;
        c.t = t;
        c.pid = r.p("pid");
        c.cotext = r.p("cotext");
        c.cotime = now();
        for (StubServer.Upload upload : r.uploads) {
            String id = String.valueOf(nextId++);
            c.imgs.add(new String[]{id, store(upload, "comment", id)});
        }
        // Added at the end, so commentsOf lists it first.
        comments.add(c);
        return c.id;
    }

    /** Once per user: again gets "204". */
    private Object likeComment(StubServer.Request r) {
        Account me = need(r);
        Comment c = comment(r.p("plid"));
        // Set.add returns false for a uid already present, which is how a second like is refused.
        if (!c.likes.add(me.uid)) {
            throw fail("204", "您已点赞");
        }
        return String.valueOf(c.likes.size());
    }

    private Object reportComment(StubServer.Request r) {
        Account me = need(r);
        // Reports are only recorded, readable through reports(); the comment itself is not
        // changed.
        reports.add(new String[]{me.uid, r.p("plid"), r.p("ruid"), r.p("t"), r.p("tid"), r.p("text")});
        return "";
    }

    // ---------------------------------------------------------------- share

    /** {title, description, relative image} of page 0 goods, 1 article, 2 the app. */
    private String[] shareTarget(String page, String id) {
        // Any page other than "0" or "1" gives the app's own share text.
        switch (page) {
            case "0":
                Seed.Good g = seed.good(id);
                return new String[]{g.cname, g.cdesc, g.cimg};
            case "1":
                Seed.Article a = seed.article(id);
                return new String[]{a.title, a.intro, a.pit};
            default:
                return new String[]{seed.app.str, seed.app.des, seed.app.pic};
        }
    }

    /** lx 4 shares text only, so str then carries the link too. */
    private Object share(StubServer.Request r) {
        String page = r.p("page");
        String[] target = shareTarget(page, r.p("id"));
        String link = absolute(r, "share/" + page + (page.equals("2") ? "" : "/" + r.p("id")));
        boolean textOnly = r.p("lx").equals("4");
        // pic goes through absolute, so relative seed images gain the host while full URLs stay as
        // they are.
        return map("str", textOnly ? target[0] + " " + link : target[0], "link", link,
                "pic", absolute(r, target[2]), "des", target[1]);
    }

    private Object shareDone(StubServer.Request r) {
        // merge stores and returns the new count, so the first share of a page and id answers "1".
        return String.valueOf(shares.merge(r.p("page") + ":" + r.p("id"), 1, Integer::sum));
    }

    // ---------------------------------------------------------------- pictorials

    private Object pictorials(StubServer.Request r) {
        List<Object> list = new ArrayList<>();
        for (Seed.Column c : seed.pictorials) {
            list.add(columnItem(c, me(r)));
        }
        // Always page 1, whatever the request asks; an empty pictorial list gives "203".
        return page(list, 1);
    }

    // ---------------------------------------------------------------- feedback

    private Object feedbackList(StubServer.Request r) {
        Account me = need(r);
        List<Object> list = new ArrayList<>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback f = feedbacks.get(i);
            if (f.uid.equals(me.uid)) {
                // headpic is the author's current picture for every entry; indeximg is null for
                // text-only feedback.
                list.add(map("content", f.content, "time", f.time, "headpic", me.headpic, "indeximg", f.img));
            }
        }
        return page(list, r.page());
    }

    /** tp "0": text only; tp "1": with one image part img0. */
    private Object feedback(StubServer.Request r) {
        Account me = need(r);
        // Text is required even when an image is attached.
        if (r.p("content").isEmpty()) {
            throw fail("404", "反馈内容不能为空");
        }
        Feedback f = new Feedback();
        f.uid = me.uid;
        f.content = r.p("content");
        f.time = String.valueOf(System.currentTimeMillis() / 1000);
        // tp is not read: any upload means an image, and only the first is kept.
        f.img = r.uploads.isEmpty() ? null : store(r.uploads.get(0), "feedback", String.valueOf(nextId++));
        feedbacks.add(f);
        return "";
    }
}
