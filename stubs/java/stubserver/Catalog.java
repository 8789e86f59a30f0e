// Stand-in for the store's content server (not reachable): the catalog and the query behind each path.
package stubserver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items are kept as plain values in catalog.json; every reply wraps each field as {"value": v},
 * the form the app's parsers read. Lists answer {"rows": [...]}, a count (size=0) {"CNT": n,
 * "rows": []}.
 */
final class Catalog {
    /** Catalog-only keys, never sent. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("items", "top", "location", "isSM"));
    private static final String[] DOWN_KEYS = {"downUrl", "downUrlSD", "downUrlHD", "liveUrl", "liveUrlSD", "liveUrlHD"};

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> videoById = new HashMap<>();
    private final Map<String, Map<String, Object>> gameById = new HashMap<>();
    private final Map<String, Long> downloads = new HashMap<>();

    @SuppressWarnings("unchecked")
    Catalog(String json) {
        data = (Map<String, Object>) Json.parse(json);
        for (Map<String, Object> v : list("videos")) {
            videoById.put(str(v, "id"), v);
        }
        for (Map<String, Object> g : list("games")) {
            gameById.put(str(g, "id"), g);
        }
        List<Map<String, Object>> all = new ArrayList<>(list("videos"));
        all.addAll(list("games"));
        for (Map<String, Object> item : all) {
            for (String key : DOWN_KEYS) {
                String url = str(item, key);
                if (url.isEmpty()) {
                    continue;
                }
                String size = key.endsWith("HD") && item.containsKey("fileSizeHD") ? str(item, "fileSizeHD")
                        : item.containsKey("fileSizeSD") ? str(item, "fileSizeSD") : str(item, "fileSize");
                URI u = URI.create(url);
                if (!downloads.containsKey(u.getHost() + u.getPath())) {
                    downloads.put(u.getHost() + u.getPath(), Long.valueOf(size));
                }
            }
        }
    }

    static Catalog load(Path file) throws IOException {
        return new Catalog(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** Length of the file behind a catalog download URL, or null when no item names it. */
    Long downloadSize(String host, String path) {
        return downloads.get(host + path);
    }

    /** The reply for a path below the API base, or null for an unknown path. */
    Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "resource/v2/listVideo":
                return page(videos(list("videos"), p), p);
            case "resource/v2/listVideoByMark":
                return page(videos(list("videos"), p), p);
            case "resource/v2/getVideoDetail":
                return rows(byIds(videoById, p.get("id")));
            case "resource/v2/listCollection":
                return page(byIds(videoById, ids(find(list("collections"), "userId", p.get("userId")))), p);
            case "resource/v2/listGame":
            case "resource/v2/listGameByMark":
                return page(games(list("games"), p), p);
            case "resource/v2/listGame/rank":
                return page(rank(p.get("rank")), p);
            case "resource/v2/listGame/packageName":
                return rows(byKey(list("games"), "packageName", p.get("packageName")));
            case "resource/v2/listGame/recommend":
                return page(recommend(gameById.get(p.get("id"))), p);
            case "resource/v2/listGame/update":
                return rows(updated(byIds(gameById, p.get("id"))));
            case "resource/v2/getGameDetail":
                return rows(byIds(gameById, p.get("id")));
            case "resource/v2/listGame/all":
                return topics(list("gameTopics"), p.get("rt"));
            case "resource/v2/listTopicInMarks":
                return topics(list("topics"), p.get("rt"));
            case "resource/v2/listMarkName":
                return page(marks(p.get("rt")), p);
            case "resource/v2/listBgImg":
                return page(banners(p.get("location")), p);
            case "resource/v2/listHelp":
                return rows(list("help"));
            case "resource/v2/listDevice":
                return rows(list("devices"));
            case "resource/v2/getQQGroup":
                return rows(list("qqGroup"));
            case "resource/v2/u3d/index":
                return rows(list("u3dIndex"));
            case "resource/v2/getSupport4K":
                return phone(p.get("dodel"), null);
            case "resource/v2/getSupportH1":
                return phone(p.get("dodel"), "supportH1");
            case "resource/v2/getIsSM":
                return phone(p.get("dodel"), "isSM");
            case "resource/v2/getAuth":
                return auth(p.get("url"));
            default:
                return null;
        }
    }

    /** rt is a mask of VideoType codes (31 panoramas, 47 3D); mark a channel; mk=2 the pinned ones. */
    private List<Map<String, Object>> videos(List<Map<String, Object>> all, Map<String, String> p) {
        long rt = num(p.get("rt"), -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : all) {
            long type = num(str(v, "resourceType"), 0);
            if (rt >= 0 && (type == 0 || (type & rt) != type)) {
                continue;
            }
            if (p.get("mark") != null && !inList(str(v, "mark"), p.get("mark"))) {
                continue;
            }
            if ("2".equals(p.get("mk")) && !Boolean.TRUE.equals(v.get("top"))) {
                continue;
            }
            out.add(v);
        }
        return out;
    }

    /** pf is the headset platform: isOther=1 lists the games not made for it, else those made for it. */
    private List<Map<String, Object>> games(List<Map<String, Object>> all, Map<String, String> p) {
        String pf = p.get("pf");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : all) {
            if (p.get("rt") != null && !p.get("rt").equals(str(g, "resourceType"))) {
                continue;
            }
            if (p.get("mark") != null && !inList(str(g, "mark"), p.get("mark"))) {
                continue;
            }
            if (pf != null && !pf.isEmpty()) {
                Object platforms = Json.parse(str(g, "platFormList").isEmpty() ? "[]" : str(g, "platFormList"));
                if (((List<?>) platforms).contains(pf) == "1".equals(p.get("isOther"))) {
                    continue;
                }
            }
            out.add(g);
        }
        return out;
    }

    private List<Map<String, Object>> rank(String rank) {
        Map<String, Object> r = find(list("gameRanks"), "rank", rank);
        if (r == null) {
            return new ArrayList<>();
        }
        Map<String, String> filter = new HashMap<>();
        if (r.get("mark") != null) {
            filter.put("mark", str(r, "mark"));
        }
        List<Map<String, Object>> out = games(list("games"), filter);
        out.sort(descending(str(r, "sortBy")));
        return out;
    }

    /** Other games sharing a channel with the given one, most downloaded first. */
    private List<Map<String, Object>> recommend(Map<String, Object> game) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (game == null) {
            return out;
        }
        for (Map<String, Object> g : list("games")) {
            if (g == game) {
                continue;
            }
            for (String mark : str(game, "mark").split(",")) {
                if (!"1".equals(mark) && inList(str(g, "mark"), mark)) {
                    out.add(g);
                    break;
                }
            }
        }
        out.sort(descending("downNum"));
        return out;
    }

    /** Of the given games, those updated since they were published. */
    private List<Map<String, Object>> updated(List<Map<String, Object>> games) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if (num(str(g, "updateTime"), 0) > num(str(g, "publishTime"), 0)) {
                out.add(g);
            }
        }
        return out;
    }

    private Map<String, Object> topics(List<Map<String, Object>> all, String rt) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : all) {
            if (rt != null && !rt.equals(str(t, "rtType"))) {
                continue;
            }
            List<Map<String, Object>> items = byIds("3".equals(str(t, "type")) ? gameById : videoById, ids(t));
            List<Object> content = new ArrayList<>();
            for (Map<String, Object> item : items) {
                content.add(wrap(item));
            }
            Map<String, Object> row = wrap(t);
            row.put("contentList", value(ids(t)));
            row.put("content", value(content));
            rows.add(row);
        }
        return result(rows);
    }

    /** Channels of one kind (rt 1 panoramas, 2 3D videos, 3 games), each with its item count. */
    private List<Map<String, Object>> marks(String rt) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list("marks")) {
            if (rt != null && !rt.equals(str(m, "type"))) {
                continue;
            }
            Map<String, String> filter = Collections.singletonMap("mark", str(m, "marks"));
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.put("size", (long) ("3".equals(str(m, "type")) ? games(list("games"), filter)
                    : videos(list("videos"), filter)).size());
            out.add(row);
        }
        return out;
    }

    private List<Map<String, Object>> banners(String location) {
        List<Map<String, Object>> out = location == null ? new ArrayList<>(list("banners"))
                : byKey(list("banners"), "location", location);
        out.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(str(a, "inturn"), 0), num(str(b, "inturn"), 0));
            }
        });
        return out;
    }

    /** The model arrives URL-encoded inside the form, so it is matched decoded once more too. */
    private Map<String, Object> phone(String dodel, String field) {
        Map<String, Object> model = dodel == null ? null : find(list("phoneModels"), "dodel", dodel);
        if (model == null && dodel != null) {
            try {
                model = find(list("phoneModels"), "dodel", URLDecoder.decode(dodel, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                model = null;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (model == null) {
            reply.put("code", "0");
            return reply;
        }
        reply.put("code", "1");
        Map<String, Object> fields = wrap(model);
        if (field != null) {
            fields = new LinkedHashMap<>();
            fields.put(field, value(model.get(field)));
        }
        reply.put("data", fields);
        return reply;
    }

    /** A download URL of the catalog is renewed as {"code":"1","url":...}; any other is refused (code 0). */
    private Map<String, Object> auth(String url) {
        Map<String, Object> reply = new LinkedHashMap<>();
        URI u = url == null ? null : URI.create(url.replace(" ", "%20"));
        boolean known = u != null && downloads.containsKey(u.getHost() + u.getPath());
        reply.put("code", known ? "1" : "0");
        if (known) {
            reply.put("url", url);
        }
        return reply;
    }

    private Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> p) {
        long size = num(p.get("size"), -1);
        if (size == 0) {
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("CNT", (long) items.size());
            count.put("rows", new ArrayList<>());
            return count;
        }
        if (size > 0) {
            int from = (int) Math.min(Math.max(num(p.get("offset"), 0), 0), items.size());
            items = items.subList(from, (int) Math.min(from + size, items.size()));
        }
        return rows(items);
    }

    private Map<String, Object> rows(List<Map<String, Object>> items) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : items) {
            rows.add(wrap(item));
        }
        return result(rows);
    }

    private static Map<String, Object> result(List<Object> rows) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rows", rows);
        return r;
    }

    /** Wraps every field; a video also gets relatedList, the JSON text of its related videos. */
    private Map<String, Object> wrap(Map<String, Object> item) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                out.put(e.getKey(), value(e.getValue()));
            }
        }
        if (item.containsKey("relatedId")) {
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> v : byIds(videoById, str(item, "relatedId"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String key : new String[]{"id", "name", "iconUrl", "liveUrlHD"}) {
                    r.put(key, value(v.get(key)));
                }
                related.add(r);
            }
            out.put("relatedList", value(Json.write(related)));
        }
        return out;
    }

    private static Map<String, Object> value(Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", v);
        return m;
    }

    private static List<Map<String, Object>> byIds(Map<String, Map<String, Object>> index, String ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (index.containsKey(id.trim())) {
                    out.add(index.get(id.trim()));
                }
            }
        }
        return out;
    }

    private static List<Map<String, Object>> byKey(List<Map<String, Object>> all, String key, String values) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : all) {
            if (values != null && inList(values, str(item, key))) {
                out.add(item);
            }
        }
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, String key, String value) {
        for (Map<String, Object> item : all) {
            if (value != null && value.equalsIgnoreCase(str(item, key))) {
                return item;
            }
        }
        return null;
    }

    /** The "items" id list of a topic or collection, as comma-separated text. */
    private static String ids(Map<String, Object> holder) {
        StringBuilder sb = new StringBuilder();
        if (holder != null && holder.get("items") instanceof List) {
            for (Object id : (List<?>) holder.get("items")) {
                sb.append(sb.length() == 0 ? "" : ",").append(id);
            }
        }
        return sb.toString();
    }

    private static Comparator<Map<String, Object>> descending(final String key) {
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(str(b, key), 0), num(str(a, key), 0));
            }
        };
    }

    private static boolean inList(String commaList, String value) {
        for (String s : commaList.split(",")) {
            if (s.trim().equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        Object l = data.get(name);
        return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
    }

    private static String str(Map<String, Object> item, String key) {
        Object v = item.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
