/*
 * Keeps all of the mock server's data in memory. It is loaded once from seed.json, and sessions,
 * unlocks and changes are lost when the process ends. call splits the path on "/" and sends it to
 * one route method, and an unmatched path gives ApiError code 2. Each route reads or changes the
 * shared maps and appends a JSON record of the change for tests. records, userOfSession and call
 * are synchronized, so routes run one at a time. New bags, emojis, comments and users all take ids
 * from one counter starting at 1000, prefixed b, e, c or u.
 */
package com.ixdetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in server (tests / local runs only): the state and the rules of the stand-in for the app's
 * own server. Loads users, categories, banners, bags, emojis, comments, tags and DIY materials
 * from stubs/server/seed.json, keeps sessions, and records collects, unlocks, comments, new bags,
 * uploads and sends. Every answer is computed from this state and the request.
 * Codes: 0 ok, 1 bad request, 2 not found, 3 not allowed, 4 session refused.
 */
public class StubState {
    public static final int DEFAULT_LIMIT = 15;

    static class User {
        String id, nickname, avatar, openid;
    }

    static class Category {
        String id, name;
    }

    static class Banner {
        String name, desc, bag;
    }

    static class Bag {
        String id, name, desc, cover, owner, category;
        boolean locked;
        long time;
        List<String> emojis = new ArrayList<>();
        List<String> favorers = new ArrayList<>();
    }

    static class Emoji {
        String id, image, desc, format, owner;
        int width, height, use, status;
        long time;
        boolean diy;
    }

    static class Comment {
        String id, item, type, user, content;
        long time;
        int up;
    }

    static class Material {
        String id, image, desc;
    }

    static class Seed {
        String defaultCover, defaultAvatar;
        List<User> users;
        List<Category> categories;
        List<Banner> banners;
        List<Bag> bags;
        List<Emoji> emojis;
        List<Comment> comments;
        List<String> tags;
        Map<String, List<Material>> diy;
    }

    /** A refused request: the reply carries this code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Seed seed;
    private final File uploadDir;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Bag> bags = new LinkedHashMap<>();
    private final Map<String, Emoji> emojis = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    /** uid + "/" + bagId -> time of the collect (seed collects count as time 0). */
    private final Map<String, Long> collectTimes = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private int nextId = 1000;

    public StubState(File seedFile, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
        try {
            seed = new Gson().fromJson(reader, Seed.class);
        } finally {
            reader.close();
        }
        for (User u : seed.users) users.put(u.id, u);
        File images = new File(seedFile.getParentFile(), "images");
        for (Emoji e : seed.emojis) {
            measure(e, Files.readAllBytes(new File(images, e.image).toPath()));
            emojis.put(e.id, e);
        }
        for (Comment c : seed.comments) comments.put(c.id, c);
        for (Bag b : seed.bags) {
            bags.put(b.id, b);
            for (String uid : b.favorers) collectTimes.put(uid + "/" + b.id, 0L);
        }
    }

    /** Records of one kind (collect_bag, uncollect_bag, unlock, comment, create_bag, upload, send, ...), oldest first. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (kind == null || kind.equals(r.get("kind").getAsString())) out.add(r.deepCopy());
        }
        return out;
    }

    /** The uid a session belongs to, or null. */
    public synchronized String userOfSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    /**
     * Answers one API call. path has no leading "/", base is "http://host:port/" as the client
     * reached us (image urls are built from it). Throws ApiError for a refused request.
     */
    public synchronized JsonObject call(String method, String path, Map<String, String> q, String session,
                                        byte[] body, String base) {
        String[] p = path.split("/");
        String viewer = session == null ? null : sessions.get(session);
        String r = p.length > 0 ? p[0] : "";
        // The one-segment home pages the categories, each carrying all its bags. bag/home instead
        // pages the bags of every category together, newest first.
        if (p.length == 1 && r.equals("home")) return legacyHome(q, viewer, base);
        if (r.equals("bag") && p.length == 2) {
            switch (p[1]) {
                case "home": return home(q, viewer, base);
                case "collect": return collectBag(q, login(viewer), true);
                case "uncollect": return collectBag(q, login(viewer), false);
                case "unlock": return unlockBag(q, viewer);
                case "create": return createBag(q, login(viewer), base);
                default: break;
            }
        }
        if (r.equals("bag") && p.length == 3 && p[2].equals("emojis")) return bagEmojis(p[1], q, viewer, base);
        if (r.equals("bag") && p.length == 3 && p[2].equals("upload")) return upload(p[1], q, body, login(viewer), base);
        if (r.equals("category") && p.length == 3 && p[2].equals("bags")) return categoryBags(p[1], q, viewer, base);
        if (r.equals("emoji") && p.length == 2) {
            switch (p[1]) {
                case "newest": return emojiList(q, viewer, base, false);
                case "hotest": return emojiList(q, viewer, base, true);
                case "collect": return collectEmoji(q, login(viewer), true);
                case "uncollect": return collectEmoji(q, login(viewer), false);
                default: break;
            }
        }
        if (r.equals("emoji") && p.length == 3 && p[2].equals("send")) return send(p[1], q, viewer);
        if (r.equals("user") && p.length >= 2) {
            if (p.length == 2 && p[1].equals("validate")) return res("user", userJson(login(viewer), base));
            if (p.length == 3 && p[1].equals("login") && p[2].equals("qq")) return qqLogin(q, base);
            if (p.length == 2 && p[1].equals("own_bags")) return ownBags(q, login(viewer), base);
            if (p.length == 3 && p[2].equals("emojis")) return userEmojis(p[1], q, viewer, base, false);
            if (p.length == 3 && p[2].equals("diy")) return userEmojis(p[1], q, viewer, base, true);
            if (p.length == 3 && p[2].equals("bags")) return userBags(p[1], q, viewer, base);
        }
        if (r.equals("comment") && p.length == 2) {
            switch (p[1]) {
                case "hot": return hotComments(q, base);
                case "new": return newComments(q, base);
                case "add": return addComment(q, login(viewer), base);
                default: break;
            }
        }
        if (r.equals("tag") && p.length == 2 && p[1].equals("search")) return tags(q);
        if (r.equals("diy") && p.length == 2) return materials(p[1], q, base);
        throw new ApiError(2, "no such call: " + method + " " + path);
    }

    // ---- routes ----

    private JsonObject legacyHome(Map<String, String> q, String viewer, String base) {
        JsonArray data = new JsonArray();
        for (Category c : page(seed.categories, q)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            JsonArray list = new JsonArray();
            for (Bag b : bagsOfCategory(c.id)) list.add(bagJson(b, viewer, base));
            o.add("bag", list);
            data.add(o);
        }
        JsonObject res = res("data", data);
        res.add("banner", banners(viewer, base));
        return res;
    }

    private JsonObject home(Map<String, String> q, String viewer, String base) {
        JsonArray head = new JsonArray();
        for (Category c : seed.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            head.add(o);
        }
        List<Bag> all = new ArrayList<>();
        for (Bag b : bags.values()) if (b.category != null) all.add(b);
        sortByTime(all);
        JsonArray data = new JsonArray();
        for (Bag b : page(all, q)) data.add(bagJson(b, viewer, base));
        JsonObject res = res("data", data);
        res.add("head", head);
        res.add("banner", banners(viewer, base));
        return res;
    }

    private JsonArray banners(String viewer, String base) {
        JsonArray out = new JsonArray();
        for (Banner bn : seed.banners) {
            Bag b = bags.get(bn.bag);
            if (b == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", bn.name);
            o.addProperty("desc", bn.desc);
            o.add("bag", bagJson(b, viewer, base));
            out.add(o);
        }
        return out;
    }

    private JsonObject categoryBags(String id, Map<String, String> q, String viewer, String base) {
        boolean known = false;
        for (Category c : seed.categories) known |= c.id.equals(id);
        if (!known) throw new ApiError(2, "no such category");
        JsonArray data = new JsonArray();
        for (Bag b : page(bagsOfCategory(id), q)) data.add(bagJson(b, viewer, base));
        return res("data", data);
    }

    private JsonObject bagEmojis(String id, Map<String, String> q, String viewer, String base) {
        Bag b = bag(id);
        JsonArray data = new JsonArray();
        for (Emoji e : page(visibleEmojis(b, viewer), q)) data.add(emojiJson(e, viewer, base));
        JsonObject res = res("data", data);
        res.add("bag", bagJson(b, viewer, base));
        return res;
    }

    private JsonObject collectBag(Map<String, String> q, String uid, boolean collect) {
        Bag b = bag(required(q, "bag_id"));
        // Collecting a bag twice changes nothing but still adds a record. Uncollecting always adds
        // a record, even when the user had not collected the bag.
        if (collect && !b.favorers.contains(uid)) {
            b.favorers.add(0, uid);
            collectTimes.put(uid + "/" + b.id, System.currentTimeMillis());
        } else if (!collect) {
            b.favorers.remove(uid);
            collectTimes.remove(uid + "/" + b.id);
        }
        record(collect ? "collect_bag" : "uncollect_bag", uid, "bag", b.id);
        return new JsonObject();
    }

    private JsonObject unlockBag(Map<String, String> q, String viewer) {
        Bag b = bag(required(q, "bag_id"));
        // Without a session the unlock is only recorded, so bagJson keeps the bag locked.
        if (viewer != null) {
            Set<String> set = unlocked.get(viewer);
            if (set == null) unlocked.put(viewer, set = new HashSet<>());
            set.add(b.id);
        }
        record("unlock", viewer, "bag", b.id);
        return new JsonObject();
    }

    private JsonObject createBag(Map<String, String> q, String uid, String base) {
        String name = required(q, "name").trim();
        if (name.isEmpty()) throw new ApiError(1, "name is empty");
        Bag b = new Bag();
        b.id = "b" + (nextId++);
        b.name = name;
        b.desc = q.containsKey("desc") ? q.get("desc") : "";
        b.owner = uid;
        b.time = System.currentTimeMillis();
        bags.put(b.id, b);
        record("create_bag", uid, "bag", b.id);
        return res("bag", bagJson(b, uid, base));
    }

    private JsonObject upload(String bagId, Map<String, String> q, byte[] body, String uid, String base) {
        Bag b = bag(bagId);
        if (!uid.equals(b.owner)) throw new ApiError(3, "not your bag");
        if (body == null || body.length == 0) throw new ApiError(1, "no image");
        String format = q.containsKey("format") && !q.get("format").isEmpty() ? q.get("format").toLowerCase() : "png";
        if (!format.matches("[a-z0-9]{1,5}")) throw new ApiError(1, "bad format");
        Emoji e = new Emoji();
        e.id = "e" + (nextId++);
        e.image = "upload_" + e.id + "." + format;
        try {
            uploadDir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(uploadDir, e.image));
            try {
                out.write(body);
            } finally {
                out.close();
            }
            measure(e, body);
        } catch (IOException ex) {
            throw new ApiError(1, "can't store the image: " + ex.getMessage());
        }
        e.desc = "";
        e.format = format;
        e.owner = uid;
        e.time = System.currentTimeMillis();
        // An upload stays at status 0. Only the bag's owner sees it through visibleEmojis, and
        // emojiList lists status 1 only.
        e.status = 0; // auditing until reviewed
        emojis.put(e.id, e);
        b.emojis.add(0, e.id);
        record("upload", uid, "bag", b.id).addProperty("emoji", e.id);
        return res("data", emojiJson(e, uid, base));
    }

    private JsonObject emojiList(Map<String, String> q, String viewer, String base, boolean hottest) {
        String type = q.get("type");
        List<Emoji> list = new ArrayList<>();
        for (Emoji e : emojis.values()) {
            if (e.status != 1) continue;
            boolean gif = e.format != null && e.format.startsWith("gif");
            if ("gif".equals(type) && !gif || "static".equals(type) && gif) continue;
            list.add(e);
        }
        if (hottest) {
            Collections.sort(list, new Comparator<Emoji>() {
                @Override
                public int compare(Emoji a, Emoji b) {
                    return a.use != b.use ? Integer.compare(b.use, a.use) : Long.compare(b.time, a.time);
                }
            });
        } else {
            sortEmojisByTime(list);
        }
        JsonArray data = new JsonArray();
        for (Emoji e : page(list, q)) data.add(emojiJson(e, viewer, base));
        return res("data", data);
    }

    private JsonObject collectEmoji(Map<String, String> q, String uid, boolean collect) {
        Emoji e = emoji(required(q, "resource_id"));
        List<Bag> targets = new ArrayList<>();
        for (String id : required(q, "bag_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            Bag b = bag(id.trim());
            if (!uid.equals(b.owner)) throw new ApiError(3, "not your bag");
            targets.add(b);
        }
        if (targets.isEmpty()) throw new ApiError(1, "no bag");
        for (Bag b : targets) {
            if (collect && !b.emojis.contains(e.id)) b.emojis.add(0, e.id);
            if (!collect) b.emojis.remove(e.id);
            record(collect ? "collect_emoji" : "uncollect_emoji", uid, "bag", b.id).addProperty("emoji", e.id);
        }
        return new JsonObject();
    }

    private JsonObject send(String id, Map<String, String> q, String viewer) {
        Emoji e = emoji(id);
        String dest = required(q, "dest");
        e.use++;
        record("send", viewer, "emoji", e.id).addProperty("dest", dest);
        return new JsonObject();
    }

    private JsonObject qqLogin(Map<String, String> q, String base) {
        String openid = required(q, "openid");
        String token = required(q, "token");
        if (openid.isEmpty() || token.isEmpty()) throw new ApiError(1, "openid and token needed");
        User user = null;
        for (User u : users.values()) if (openid.equals(u.openid)) user = u;
        if (user == null) {
            user = new User();
            user.id = "u" + (nextId++);
            user.openid = openid;
            // For example, openid ABCDEFGH gives the nickname QQ用户EFGH. An openid of four or fewer
            // characters is used whole.
            user.nickname = "QQ用户" + (openid.length() > 4 ? openid.substring(openid.length() - 4) : openid);
            user.avatar = seed.defaultAvatar;
            users.put(user.id, user);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.id);
        record("login", user.id, "openid", openid);
        JsonObject res = res("user", userJson(user.id, base));
        res.addProperty("session", session);
        return res;
    }

    private JsonObject ownBags(Map<String, String> q, String uid, String base) {
        String emojiId = q.get("resource_id");
        JsonArray data = new JsonArray();
        for (Bag b : ownedBags(uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("name", b.name);
            o.addProperty("cover", image(base, cover(b)));
            o.addProperty("count", b.emojis.size());
            o.addProperty("isIn", emojiId != null && b.emojis.contains(emojiId));
            data.add(o);
        }
        return res("data", data);
    }

    private JsonObject userEmojis(String uid, Map<String, String> q, String viewer, String base, boolean diy) {
        user(uid);
        List<Emoji> list = new ArrayList<>();
        if (diy) {
            for (Emoji e : emojis.values()) {
                if (e.diy && uid.equals(e.owner) && (e.status == 1 || uid.equals(viewer))) list.add(e);
            }
        } else {
            Set<String> seen = new HashSet<>();
            for (Bag b : ownedBags(uid)) {
                for (Emoji e : visibleEmojis(b, viewer)) if (seen.add(e.id)) list.add(e);
            }
        }
        sortEmojisByTime(list);
        JsonArray data = new JsonArray();
        for (Emoji e : page(list, q)) data.add(emojiJson(e, viewer, base));
        return res("data", data);
    }

    private JsonObject userBags(final String uid, Map<String, String> q, String viewer, String base) {
        user(uid);
        List<Bag> list = ownedBags(uid);
        List<Bag> collected = new ArrayList<>();
        for (Bag b : bags.values()) if (b.favorers.contains(uid) && !uid.equals(b.owner)) collected.add(b);
        Collections.sort(collected, new Comparator<Bag>() {
            @Override
            public int compare(Bag a, Bag b) {
                // Newest collect comes first. Seed collects have time 0, so they sort after any
                // collect made while the server runs.
                return Long.compare(collectTimes.get(uid + "/" + b.id), collectTimes.get(uid + "/" + a.id));
            }
        });
        list.addAll(collected);
        JsonArray data = new JsonArray();
        for (Bag b : page(list, q)) data.add(bagJson(b, viewer, base));
        return res("data", data);
    }

    private JsonObject hotComments(Map<String, String> q, String base) {
        List<Comment> list = commentsOf(required(q, "item_id"), required(q, "type"));
        List<Comment> hot = new ArrayList<>();
        for (Comment c : list) if (c.up > 0) hot.add(c);
        Collections.sort(hot, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return a.up != b.up ? Integer.compare(b.up, a.up) : Long.compare(b.time, a.time);
            }
        });
        JsonArray data = new JsonArray();
        for (Comment c : hot.subList(0, Math.min(3, hot.size()))) data.add(commentJson(c, base));
        return res("data", data);
    }

    private JsonObject newComments(Map<String, String> q, String base) {
        List<Comment> list = commentsOf(required(q, "item_id"), required(q, "type"));
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return Long.compare(b.time, a.time);
            }
        });
        JsonArray data = new JsonArray();
        for (Comment c : page(list, q)) data.add(commentJson(c, base));
        return res("data", data);
    }

    private JsonObject addComment(Map<String, String> q, String uid, String base) {
        String item = required(q, "item_id");
        String type = required(q, "type");
        String content = required(q, "content").trim();
        if (content.isEmpty()) throw new ApiError(1, "comment is empty");
        if ("resource".equals(type)) emoji(item);
        Comment c = new Comment();
        c.id = "c" + (nextId++);
        c.item = item;
        c.type = type;
        c.user = uid;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.put(c.id, c);
        record("comment", uid, "item", item).addProperty("comment", c.id);
        return res("data", commentJson(c, base));
    }

    private JsonObject tags(Map<String, String> q) {
        JsonArray data = new JsonArray();
        for (String t : page(seed.tags, q)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", t);
            data.add(o);
        }
        return res("data", data);
    }

    private JsonObject materials(String kind, Map<String, String> q, String base) {
        List<Material> list = seed.diy.get(kind);
        if (list == null) throw new ApiError(2, "no such material kind");
        JsonArray data = new JsonArray();
        for (Material m : page(list, q)) {
            JsonObject o = new JsonObject();
            String url = image(base, m.image);
            o.addProperty("id", m.id);
            o.addProperty("url", url);
            o.addProperty("bigUrl", url);
            o.addProperty("smallUrl", url);
            o.addProperty("staticUrl", url);
            o.addProperty("desc", m.desc);
            o.addProperty("format", m.image.substring(m.image.lastIndexOf('.') + 1));
            o.addProperty("status", 1);
            data.add(o);
        }
        return res("data", data);
    }

    // ---- helpers ----

    /** Width and height from the image itself (0 when it can't be read). */
    private static void measure(Emoji e, byte[] image) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
        if (img != null) {
            e.width = img.getWidth();
            e.height = img.getHeight();
        }
    }

    private String login(String viewer) {
        if (viewer == null) throw new ApiError(4, "请先登录");
        return viewer;
    }

    private static String required(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) throw new ApiError(1, "missing " + key);
        return v;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        int skip = number(q, "skip", 0);
        int limit = number(q, "limit", DEFAULT_LIMIT);
        if (skip < 0 || limit < 0) throw new ApiError(1, "bad paging");
        // For example, skip 20 and limit 15 over 25 items give items 20 to 24. A skip past the end
        // gives an empty page.
        int from = Math.min(skip, list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    private static int number(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "bad " + key);
        }
    }

    private JsonObject record(String kind, String uid, String key, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("user", uid);
        r.addProperty(key, value);
        r.addProperty("time", System.currentTimeMillis());
        records.add(r);
        return r;
    }

    private static JsonObject res(String key, com.google.gson.JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private Bag bag(String id) {
        Bag b = bags.get(id);
        if (b == null) throw new ApiError(2, "no such bag");
        return b;
    }

    private Emoji emoji(String id) {
        Emoji e = emojis.get(id);
        if (e == null) throw new ApiError(2, "no such emoji");
        return e;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(2, "no such user");
        return u;
    }

    private List<Bag> bagsOfCategory(String category) {
        List<Bag> list = new ArrayList<>();
        for (Bag b : bags.values()) if (category.equals(b.category)) list.add(b);
        sortByTime(list);
        return list;
    }

    private List<Bag> ownedBags(String uid) {
        List<Bag> list = new ArrayList<>();
        for (Bag b : bags.values()) if (uid.equals(b.owner)) list.add(b);
        sortByTime(list);
        return list;
    }

    /** The owner sees every emoji of the bag; others only the approved ones. */
    private List<Emoji> visibleEmojis(Bag b, String viewer) {
        List<Emoji> list = new ArrayList<>();
        for (String id : b.emojis) {
            Emoji e = emojis.get(id);
            if (e != null && (e.status == 1 || b.owner.equals(viewer))) list.add(e);
        }
        return list;
    }

    private List<Comment> commentsOf(String item, String type) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (c.item.equals(item) && c.type.equals(type)) list.add(c);
        return list;
    }

    private static void sortByTime(List<Bag> list) {
        Collections.sort(list, new Comparator<Bag>() {
            @Override
            public int compare(Bag a, Bag b) {
                return Long.compare(b.time, a.time);
            }
        });
    }

    private static void sortEmojisByTime(List<Emoji> list) {
        Collections.sort(list, new Comparator<Emoji>() {
            @Override
            public int compare(Emoji a, Emoji b) {
                return Long.compare(b.time, a.time);
            }
        });
    }

    private String cover(Bag b) {
        // Without a set cover, the bag uses its first approved emoji in list order, where new
        // emojis are added at the front. If there is none, it uses the seed default.
        if (b.cover != null) return b.cover;
        for (String id : b.emojis) {
            Emoji e = emojis.get(id);
            if (e != null && e.status == 1) return e.image;
        }
        return seed.defaultCover;
    }

    private static String image(String base, String name) {
        return name == null ? null : base + "images/" + name;
    }

    private JsonObject userJson(String uid, String base) {
        User u = user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", image(base, u.avatar));
        return o;
    }

    private JsonObject bagJson(Bag b, String viewer, String base) {
        JsonObject o = new JsonObject();
        String cover = image(base, cover(b));
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("desc", b.desc);
        o.addProperty("count", visibleEmojis(b, viewer).size());
        o.addProperty("cover", cover);
        o.addProperty("staticCover", cover);
        o.add("user", userJson(b.owner, base));
        JsonArray favorer = new JsonArray();
        for (String uid : b.favorers.subList(0, Math.min(6, b.favorers.size()))) favorer.add(userJson(uid, base));
        o.add("favorer", favorer);
        o.addProperty("favorCount", b.favorers.size());
        o.addProperty("isOwn", b.owner.equals(viewer));
        o.addProperty("isfavor", viewer != null && b.favorers.contains(viewer));
        Set<String> mine = viewer == null ? null : unlocked.get(viewer);
        // A locked bag reads as unlocked only for a viewer whose own unlock set holds its id.
        o.addProperty("locked", b.locked && (mine == null || !mine.contains(b.id)));
        o.addProperty("showDownload", true);
        return o;
    }

    private JsonObject emojiJson(Emoji e, String viewer, String base) {
        JsonObject o = new JsonObject();
        String url = image(base, e.image);
        o.addProperty("id", e.id);
        o.addProperty("url", url);
        o.addProperty("bigUrl", url);
        o.addProperty("smallUrl", url);
        o.addProperty("staticUrl", url);
        o.addProperty("desc", e.desc);
        o.addProperty("width", e.width);
        o.addProperty("height", e.height);
        o.addProperty("format", e.format);
        o.addProperty("status", e.status);
        boolean favor = false;
        if (viewer != null) {
            // True when any bag the viewer owns contains this emoji.
            for (Bag b : bags.values()) favor |= viewer.equals(b.owner) && b.emojis.contains(e.id);
        }
        o.addProperty("isfavor", favor);
        return o;
    }

    private JsonObject commentJson(Comment c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.content);
        o.add("user", userJson(c.user, base));
        o.addProperty("time", c.time);
        o.addProperty("upCount", c.up);
        return o;
    }
}
