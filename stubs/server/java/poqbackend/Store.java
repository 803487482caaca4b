/* Part of the stand-in for the app's own backend: the in-memory store, seeded from seed.json beside this class. */
package poqbackend;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/** Rows are plain maps. Seed media values start with "/" and are keys of the object store, shown as URLs on the request's host. */
final class Store {
    static final int PAGE = 10;
    static final int SYSTEM_USER = 88888888;
    final Map<String, Object> seed;
    final List<Map<String, Object>> users, videos, topics, musics, comments, categories, musicCategories, sheets,
            soundCategories, sounds, avatars, banners, reasons;
    final List<Map<String, Object>> reports = new ArrayList<>(), feedbacks = new ArrayList<>(), stats = new ArrayList<>();
    final Set<String> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
    final Map<String, String> codes = new HashMap<>(), wxTokens = new HashMap<>(); // wxTokens: WeChat sign-in token to openid
    final Map<String, Integer> noticeStates = new HashMap<>();
    final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    final Map<String, byte[]> objects = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Map<Integer, byte[]>> parts = Collections.synchronizedMap(new HashMap<>()); // multipart uploads under way, by upload id
    String base = "http://127.0.0.1/";
    private long msgSeq;

    @SuppressWarnings("unchecked")
    Store() throws IOException {
        seed = (Map<String, Object>) Json.parse(readSeed());
        users = list("users");
        videos = list("videos");
        topics = list("topics");
        musics = list("musics");
        comments = list("comments");
        categories = list("categories");
        musicCategories = list("musicCategories");
        sheets = list("songSheets");
        soundCategories = list("soundCategories");
        sounds = list("sounds");
        avatars = list("avatars");
        banners = list("banners");
        reasons = list("reasons");
        for (Object o : (List<Object>) seed.get("follows")) follows.add(pair(o));
        for (Object o : (List<Object>) seed.get("likes")) likes.add(pair(o));
        for (Object o : (List<Object>) seed.get("collects")) collects.add(pair(o));
        for (Map<String, Object> u : users) {
            u.putIfAbsent("password", "pw" + u.get("uid"));
            u.putIfAbsent("_token", Long.toHexString(Double.doubleToLongBits(Math.random())));
        }
        fillMedia(seed);
    }

    /** Makes a small file for each object the seed names: images, silent MP3 audio, an MP4 header, or bytes of the name. */
    private void fillMedia(Object v) throws IOException {
        if (v instanceof Map) for (Object o : ((Map<?, ?>) v).values()) fillMedia(o);
        if (v instanceof List) for (Object o : (List<?>) v) fillMedia(o);
        if (!(v instanceof String) || !((String) v).startsWith("/poq") || objects.containsKey(((String) v).substring(1))) return;
        String key = ((String) v).substring(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (key.matches(".*\\.(png|jpg|jpeg|gif|webp)")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(key.hashCode() & 0xffffff));
            g.fillRect(0, 0, 96, 96);
            ImageIO.write(img, "png", out);
        } else if (key.endsWith(".mp3")) {
            for (int f = 0; f < 39; f++) { // one second of silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz mono
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0xC0;
                out.write(frame);
            }
        } else if (key.endsWith(".mp4")) { // ftyp and a moov holding only the movie header: 1000 units a second, 3 s
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(24); d.writeBytes("ftypisom"); d.writeInt(0x200); d.writeBytes("isommp41");
            d.writeInt(116); d.writeBytes("moov"); d.writeInt(108); d.writeBytes("mvhd");
            d.writeInt(0); d.writeInt(0); d.writeInt(0); d.writeInt(1000); d.writeInt(3000); d.writeInt(0x10000); d.writeShort(0x100);
            d.write(new byte[10]);
            for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) d.writeInt(m);
            d.write(new byte[24]); d.writeInt(1);
        } else {
            out.write(key.getBytes(StandardCharsets.UTF_8));
        }
        objects.put(key, out.toByteArray());
    }

    private static String readSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("poq.seed", "stubs/server/poqbackend/seed.json")));
        try (InputStream s = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    private static String pair(Object o) {
        List<?> l = (List<?>) o;
        return in(l.get(0)) + ":" + in(l.get(1));
    }

    static int in(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int in(Map<String, Object> row, String key) {
        return in(row.get(key));
    }

    static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? null : v.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int nextId(List<Map<String, Object>> rows, String key) {
        int max = 0;
        for (Map<String, Object> r : rows) max = Math.max(max, in(r, key));
        return max + 1;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) if (String.valueOf(r.get(key)).equals(String.valueOf(value))) return r;
        return null;
    }

    static <T> List<T> page(List<T> all, int page) {
        return page(all, page, PAGE);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> where(List<T> rows, Predicate<T> p) {
        return rows.stream().filter(p).collect(Collectors.toList());
    }

    /** Seed values that start with "/" name objects of the store; they are shown on the host of the current request. */
    String url(Object v) {
        if (v == null) return null;
        String s = v.toString();
        return s.startsWith("/") ? base + s.substring(1) : s;
    }

    // ---- users and counts ----

    Map<String, Object> user(int uid) {
        return find(users, "uid", uid);
    }

    boolean follows(int uid, int fid) {
        return follows.contains(uid + ":" + fid);
    }

    int fans(int uid) {
        return (int) follows.stream().filter(f -> f.endsWith(":" + uid)).count();
    }

    int focus(int uid) {
        return (int) follows.stream().filter(f -> f.startsWith(uid + ":")).count();
    }

    /** Likes the user's videos received. */
    int favorites(int uid, int categoryId) {
        int n = 0;
        for (Map<String, Object> v : liveVideos()) {
            if (in(v, "uid") == uid && (categoryId == 0 || in(v, "category_id") == categoryId)) n += likeCount(in(v, "vid"));
        }
        return n;
    }

    List<Integer> likedBy(int uid) {
        List<Integer> vids = new ArrayList<>();
        for (String l : likes) if (l.startsWith(uid + ":")) vids.add(Integer.parseInt(l.substring(l.indexOf(':') + 1)));
        Collections.reverse(vids);
        return vids;
    }

    Map<String, Object> createUser(String nickname, String headimg) {
        int uid = Math.max(nextId(where(users, u -> in(u, "uid") != SYSTEM_USER), "uid"), 10001);
        Map<String, Object> u = map("uid", uid, "nickname", nickname, "headimg", headimg == null ? "/poq/avatar/default.png" : headimg,
                "sign", "", "location", "", "birthday", "", "title_time", "", "password", "pw" + uid,
                "_token", Long.toHexString(Double.doubleToLongBits(Math.random())));
        users.add(u);
        return u;
    }

    Map<String, Object> baseUser(int viewer, Map<String, Object> u) {
        int uid = in(u, "uid");
        return map("uid", uid, "nickname", u.get("nickname"), "headimg", url(u.get("headimg")), "sign", u.get("sign"),
                "location", u.get("location"), "fans", fans(uid), "focus", focus(uid), "favorites", favorites(uid, 0),
                "likes", where(likedBy(uid), vid -> isLive(video(vid))).size(),
                "works", where(liveVideos(), v -> in(v, "uid") == uid).size(), "friendship", follows(viewer, uid) ? 1 : 0,
                "authentication", u.get("authentication"), "weibo_nickname", u.get("weibo_nickname"),
                "weibo_homepage", u.get("weibo_homepage"), "weibo_verifiedReason", u.get("weibo_verifiedReason"));
    }

    /** The signed-in user's own record (LoginBean): the public fields plus the account ones. */
    Map<String, Object> fullUser(Map<String, Object> u) {
        Map<String, Object> m = baseUser(0, u);
        m.put("hello_id", u.get("uid"));
        for (String k : new String[]{"birthday", "sex", "register", "title_time", "password", "_token"}) m.put(k, u.get(k));
        return m;
    }

    Map<String, Object> topUser(Map<String, Object> u, int categoryId) {
        return map("uid", u.get("uid"), "nickname", u.get("nickname"), "headimg", url(u.get("headimg")),
                "favorites", String.valueOf(favorites(in(u, "uid"), categoryId)));
    }

    Map<String, Object> searchUser(int viewer, Map<String, Object> u) {
        int uid = in(u, "uid");
        return map("uid", uid, "nickname", u.get("nickname"), "headimg", url(u.get("headimg")), "sign", u.get("sign"),
                "location", u.get("location"), "fans_cnt", fans(uid), "isFollow", follows(viewer, uid) ? 1 : 0);
    }

    // ---- videos, topics, music ----

    Map<String, Object> video(int vid) {
        return find(videos, "vid", vid);
    }

    static boolean isLive(Map<String, Object> v) {
        return v != null && in(v, "is_del") == 0;
    }

    List<Map<String, Object>> liveVideos() {
        return where(videos, Store::isLive);
    }

    int likeCount(int vid) {
        return (int) likes.stream().filter(l -> l.endsWith(":" + vid)).count();
    }

    int commentCount(int vid) {
        return where(comments, c -> in(c, "vid") == vid).size();
    }

    Comparator<Map<String, Object>> newest() {
        return Comparator.comparingInt((Map<String, Object> v) -> in(v, "vid")).reversed();
    }

    Comparator<Map<String, Object>> hottest() {
        return Comparator.comparingInt((Map<String, Object> v) -> likeCount(in(v, "vid")))
                .thenComparingInt(v -> in(v, "views")).reversed().thenComparing(newest());
    }

    /** People by fans, topics by the people who joined them, music by the videos that use it; the most first. */
    Comparator<Map<String, Object>> mostFollowed() {
        return Comparator.comparingInt((Map<String, Object> u) -> fans(in(u, "uid"))).reversed();
    }

    Comparator<Map<String, Object>> mostJoined() {
        return Comparator.comparingInt((Map<String, Object> t) -> joinCount(in(t, "id"))).reversed();
    }

    Comparator<Map<String, Object>> mostUsed() {
        return Comparator.comparingInt((Map<String, Object> m) -> useCount(in(m, "mid"))).reversed();
    }

    Map<String, Object> videoJson(int viewer, Map<String, Object> v) {
        int vid = in(v, "vid");
        Map<String, Object> owner = user(in(v, "uid"));
        Map<String, Object> topic = find(topics, "id", v.get("tid"));
        Map<String, Object> music = find(musics, "mid", v.get("mid"));
        Map<String, Object> cat = in(v, "category_id") == 0 ? null : find(categories, "category_id", v.get("category_id")); // 0: none (the app's hot entry)
        Map<String, Object> video = map("vid", vid, "cover", url(v.get("cover")), "title", v.get("title"),
                "play_time", String.valueOf(in(v, "views")), "friendship", follows(viewer, in(v, "uid")) ? 1 : 0,
                "islike", likes.contains(viewer + ":" + vid) ? 1 : 0, "comments", commentCount(vid),
                "favorite_times", likeCount(vid), "stick", in(v, "stick"), "gif", url(v.get("gif")),
                "play_url", url(v.get("play_url")), "is_del", in(v, "is_del"), "is_handpick", in(v, "is_handpick"),
                "download_addr", url(v.get("play_url")), "webp", url(v.get("gif")));
        return map("category", cat == null ? null : map("category_id", cat.get("category_id"), "category_name", cat.get("name")),
                "topic", topic == null ? null : topicJson(topic), "user", owner == null ? null : baseUser(viewer, owner),
                "music", music == null ? null : musicJson(viewer, music), "video", video);
    }

    int joinCount(int tid) {
        return (int) liveVideos().stream().filter(v -> in(v, "tid") == tid).map(v -> v.get("uid")).distinct().count();
    }

    /** One shape for TopicBean, the topic SearchBean and NewTopicType's topicInfo. */
    Map<String, Object> topicJson(Map<String, Object> t) {
        int tid = in(t, "id");
        Map<String, Object> sponsor = user(in(t, "sponsor"));
        return map("id", tid, "title", t.get("title"), "desc", t.get("desc"), "sponsor", in(t, "sponsor"),
                "userName", sponsor == null ? null : sponsor.get("nickname"), "headImg", sponsor == null ? null : url(sponsor.get("headimg")),
                "users_count", joinCount(tid), "s_list", where(liveVideos(), v -> in(v, "tid") == tid).size(), "share_times", 0, "is_exist", 1);
    }

    int useCount(int mid) {
        return where(liveVideos(), v -> in(v, "mid") == mid).size();
    }

    /** One shape for MusicBean and the music SearchBean. */
    Map<String, Object> musicJson(int viewer, Map<String, Object> m) {
        int mid = in(m, "mid");
        return map("mid", mid, "musicer", m.get("musicer"), "music_name", m.get("music_name"),
                "music_url", url(m.get("music_url")), "music_cover", url(m.get("music_cover")), "music_lyric", url(m.get("music_lyric")),
                "music_len", m.get("music_len"), "g_start", "0", "g_end", m.get("g_end"),
                "is_del", "0", "islike", collects.contains(viewer + ":" + mid) ? 1 : 0, "user_count", useCount(mid));
    }

    Map<String, Object> sheetJson(Map<String, Object> s) {
        return map("shid", s.get("shid"), "sSheet", s.get("sSheet"), "scover", url(s.get("scover")));
    }

    List<Map<String, Object>> sheetMusics(int shid) {
        return where(musics, m -> m.get("sheets") instanceof List && ((List<?>) m.get("sheets")).stream().anyMatch(x -> in(x) == shid));
    }

    // ---- lists and other answers' shapes ----

    List<Map<String, Object>> videoList(int viewer, List<Map<String, Object>> rows) {
        return rows.stream().map(v -> videoJson(viewer, v)).collect(Collectors.toList());
    }

    /** Ids of the people uid follows (following) or of uid's fans, the latest first. */
    List<Integer> followIds(boolean following, int uid) {
        List<Integer> ids = new ArrayList<>();
        for (String f : follows) {
            String[] ab = f.split(":");
            if (ab[following ? 0 : 1].equals(String.valueOf(uid))) ids.add(Integer.parseInt(ab[following ? 1 : 0]));
        }
        Collections.reverse(ids);
        return ids;
    }

    List<Map<String, Object>> userList(int viewer, List<Integer> uids, int page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int uid : page(uids, page)) if (user(uid) != null) rows.add(baseUser(viewer, user(uid)));
        return rows;
    }

    Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> author = user(in(c, "uid")), replied = find(comments, "id", c.get("rid"));
        Map<String, Object> repliedAuthor = replied == null ? null : user(in(replied, "uid"));
        return map("id", c.get("id"), "uid", c.get("uid"), "nickname", author == null ? null : author.get("nickname"),
                "headimg", author == null ? null : url(author.get("headimg")), "content", c.get("content"),
                "replyTo", repliedAuthor == null ? null : repliedAuthor.get("nickname"));
    }

    Map<String, Object> banner(Map<String, Object> b) {
        return map("title", b.get("title"), "url", url(b.get("url")), "schema", url(b.get("schema")));
    }

    /** The first uploaded picture stored beside a video (same name, an image extension), else the default cover. */
    String picture(String stem) {
        for (String ext : new String[]{".jpg", ".png", ".webp", ".gif"}) if (objects.containsKey(stem + ext)) return "/" + stem + ext;
        return "/poq/cover/default.png";
    }

    // ---- chat relay and system notices ----

    void relay(Map<String, Object> msg) {
        inbox.computeIfAbsent(String.valueOf(msg.get("to")), k -> new ArrayList<>()).add(msg);
    }

    /**
     * Posts a notice from the system user to {@code to} as the message screen reads it (type like, comment or fan),
     * unless the receiver's notice setting refuses it: setting 0 closes new-fan notices and keeps like and comment
     * notices to people the receiver follows.
     */
    void notice(int to, int from, String type, String text, Map<String, Object> v, String comment) {
        Map<String, Object> actor = user(from);
        if (to == from || actor == null) return;
        int setting = noticeStates.getOrDefault(to + ":" + (type.equals("like") ? 2 : type.equals("fan") ? 3 : 4), 1);
        if (setting == 0 && (type.equals("fan") || !follows(to, from))) return;
        Map<String, Object> ext = map("type", type, "type_string", text, "user_id", from, "user_name", actor.get("nickname"),
                "user_avatar", url(actor.get("headimg")), "is_following", follows(to, from) ? 1 : 0);
        if (v != null) {
            ext.put("video_id", v.get("vid"));
            ext.put("video_cover", url(v.get("cover")));
        }
        if (comment != null) ext.put("comment", comment);
        relay(map("msgId", "sys" + (++msgSeq) + "-" + System.currentTimeMillis(), "from", String.valueOf(SYSTEM_USER),
                "to", String.valueOf(to), "time", System.currentTimeMillis(), "type", "txt", "body", text, "ext", ext));
    }
}
