// Stand-in for the Podfreeca API, click-tracking and sign-in hosts: the JDK HttpServer over an in-memory store seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Serves every path of PodfreecaApi and ClickApi on 127.0.0.1. Objects come back with "code":200
 * and a message; failures carry the status as HTTP code and an ErrorRes body (code, error, message).
 * Users sign in with POST /users?code=..., and the token it returns is read from X-PODFREECA-TOKEN.
 * Uploaded files and generated placeholders are served under /files/ and /img/RRGGBB.png.
 */
public final class ApiServer {
    private static final String TIME = "yyyy-MM-dd HH:mm";
    private static final String TOKEN = "X-PODFREECA-TOKEN";

    private final HttpServer http;
    private final String base;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final JsonObject singles = new JsonObject();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Path seedFile;

    /** Starts on 127.0.0.1:port (0 picks a free port) with the store read from seedFile. */
    public static ApiServer start(int port, Path seedFile) throws IOException {
        return new ApiServer(port, seedFile);
    }

    /** Starts with the seed from -Dpodfreeca.seed, stubs/server/seed.json or next to this class. */
    public static ApiServer start(int port) throws IOException {
        return start(port, defaultSeed());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for -Dpodfreeca.api.url. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of a stored row (e.g. a user with its push_token). */
    public synchronized JsonObject row(String table, long id) {
        JsonObject o = find(table, id);
        return o == null ? null : o.deepCopy();
    }

    /** Replaces a top-level seed value such as "config" or "status"; returns the old one. */
    public synchronized JsonElement putSingle(String key, JsonElement value) {
        JsonElement old = singles.get(key);
        singles.add(key, value);
        return old;
    }

    /** Click records posted to belmerex/Api/setPodfreecaClickData, oldest first. */
    public synchronized List<JsonObject> clicks() {
        return new ArrayList<>(table("clicks"));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : defaultSeed());
        System.out.println(server.baseUrl());
    }

    private static Path defaultSeed() {
        String given = System.getProperty("podfreeca.seed");
        if (given != null) return Paths.get(given);
        Path local = Paths.get("stubs", "server", "seed.json");
        if (Files.exists(local)) return local;
        try {
            return Paths.get(ApiServer.class.getResource("ApiServer.class").toURI()).resolveSibling("seed.json");
        } catch (Exception e) {
            return local;
        }
    }

    /** Puts the store back to the seed, as a fresh start does, so that no earlier writes show. */
    public synchronized void reset() throws IOException {
        db.clear();
        singles.entrySet().clear();
        sessions.clear();
        files.clear();
        load();
    }

    private ApiServer(int port, Path seedFile) throws IOException {
        this.seedFile = seedFile;
        load();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + port() + "/";
    }

    private void load() throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                singles.add(entry.getKey(), entry.getValue());
                continue;
            }
            for (JsonElement row : entry.getValue().getAsJsonArray()) table(entry.getKey()).add(row.getAsJsonObject());
        }
        for (JsonObject u : table("users")) if (u.has("token")) sessions.put(str(u, "token"), num(u, "id"));
        files.put("silence.wav", new Upload("silence.wav", "audio/wav", silentWav()));
    }

    // ---------------------------------------------------------------------------------------------
    // Routes

    private void routes() {
        // users
        on("POST", "/users", r -> {
            String code = r.str("code");
            if (code == null || code.isEmpty()) throw new ApiError(400, "invalid_code", "code is required");
            JsonObject u = rows("users").filter(x -> code.equals(str(x, "code"))).findFirst().orElse(null);
            if (u == null) u = insert("users", obj("code", code, "name", code, "nickname", code, "afreeca_id", code,
                    "img", "/img/9e9e9e.png", "push", true, "download", true, "balloon", 0));
            String token = UUID.randomUUID().toString();
            sessions.put(token, num(u, "id"));
            return user(u, token);
        });
        auth("POST", "/users/update", r -> {
            JsonObject me = me(r);
            if (r.has("push_on")) me.addProperty("push", Boolean.parseBoolean(r.str("push_on")));
            if (r.has("download")) me.addProperty("download", Boolean.parseBoolean(r.str("download")));
            if (r.has("push_token")) me.addProperty("push_token", r.str("push_token"));
            if (r.has("agree_migration_to_podty")) me.addProperty("agree_migration_to_podty", r.num("agree_migration_to_podty", 0));
            if (r.uploads.containsKey("img")) me.addProperty("img", store(r.uploads.get("img")));
            return user(me, r.token);
        });
        auth("GET", "/users/me", r -> user(me(r), r.token));
        auth("DELETE", "/users/logout", r -> {
            JsonObject me = me(r);
            sessions.remove(r.token);
            return user(me, null);
        });
        on("GET", "/users/{id}/stations", r -> page(r, rows("stations")
                .filter(s -> num(s, "user_id") == r.id("id") && (flag(s, "active") || owns(r.user, s)))
                .sorted(by("id")).map(s -> station(s, r.user))));
        on("GET", "/users/{id}/episodes", r -> page(r, rows("episodes")
                .filter(e -> num(stationOf(e), "user_id") == r.id("id") && published(e))
                .sorted(by("created_at").reversed()).map(e -> episode(e, r.user))));
        on("GET", "/users/{id}/profile", r -> {
            JsonObject u = need("users", r.id("id"));
            Predicate<JsonObject> byUser = x -> num(x, "user_id") == r.id("id");
            JsonObject o = obj("id", num(u, "id"), "nickname", str(u, "nickname"), "img", str(u, "img"),
                    "likes_count", rows("likes").filter(byUser).count(), "plays_count", rows("plays").filter(byUser).count(),
                    "subscriptions_count", rows("subscriptions").filter(byUser).count());
            o.addProperty("owner", r.user != null && num(r.user, "id") == num(u, "id"));
            return o;
        });
        auth("GET", "/notifications", r -> {
            JsonObject me = me(r);
            return page(r, rows("notifications").filter(n -> num(n, "user_id") == num(me, "id")).sorted(by("id").reversed()).map(n -> notification(n, me)));
        });

        // my
        auth("GET", "/my/stations", r -> page(r, rows("stations").filter(s -> owns(me(r), s)).sorted(by("id")).map(s -> station(s, r.user))));
        auth("GET", "/my/comments", r -> page(r, rows("histories")
                .filter(h -> owns(me(r), stationOf(h)) && num(h, "episode_id") > 0 && num(h, "cash") == 0 && status(h, r.str("status")))
                .sorted(by("id").reversed()).map(h -> comment(h, r.user))));
        auth("GET", "/my/sponsors", r -> page(r, rows("histories")
                .filter(h -> owns(me(r), stationOf(h)) && num(h, "cash") > 0 && status(h, r.str("sub_type")) && sponsorType(h, r.str("type")))
                .sorted(by("id").reversed()).map(h -> wrap(h, r.user, "sponable"))));
        auth("GET", "/my/stat", r -> {
            JsonObject me = me(r);
            List<JsonObject> got = rows("histories").filter(h -> owns(me, stationOf(h)) && num(h, "cash") > 0).collect(Collectors.toList());
            return obj("episode", got.stream().filter(h -> num(h, "episode_id") > 0).mapToLong(h -> num(h, "cash")).sum(),
                    "station", got.stream().filter(h -> num(h, "episode_id") == 0).mapToLong(h -> num(h, "cash")).sum());
        });
        auth("GET", "/cash", r -> obj("balloon", String.valueOf(num(me(r), "balloon")), "user_id", String.valueOf(num(me(r), "id"))));

        // home
        on("GET", "/home/live", r -> singles.get("live"));
        on("GET", "/home/new_episodes", r -> {
            List<Long> seen = new ArrayList<>();
            return page(r, rows("episodes").filter(this::published).sorted(by("created_at").reversed())
                    .filter(e -> r.num("restrict", 0) == 0 || (!seen.contains(num(e, "station_id")) && seen.add(num(e, "station_id"))))
                    .map(e -> episode(e, r.user)));
        });
        on("GET", "/home/recommend_episodes", r -> page(r, rows("episodes").filter(e -> published(e) && flag(e, "recommend"))
                .sorted(by("created_at").reversed()).map(e -> episode(e, r.user))));
        on("GET", "/home/tags", r -> array(rows("home_tags").map(t -> {
            JsonObject o = obj("id", num(t, "id"), "title", str(t, "title"));
            o.add("episodes", array(ids(t, "episode_ids").map(id -> find("episodes", id)).filter(this::published).map(e -> episode(e, r.user))));
            return o;
        })));
        on("GET", "/home/notices", r -> array(rows("home_notices").sorted(by("id").reversed())));
        on("GET", "/home/category_stations", r -> {
            long category = r.num("category_id", -1);
            return page(r, activeStations().filter(s -> category <= 0 || num(s, "category_id") == category)
                    .map(s -> station(s, r.user)).sorted(by("created_at".equals(r.str("order")) ? "created_at" : "score").reversed()));
        });
        on("GET", "/home/best_stations", r -> page(r, activeStations().map(s -> station(s, r.user)).sorted(by("score").reversed())));
        on("GET", "/home/banners", r -> page(r, rows("banners").filter(b -> r.str("kind") == null || r.str("kind").equals(str(b, "kind"))).map(b -> {
            JsonObject o = copy(b);
            JsonObject s = find("stations", num(b, "station_id"));
            if (s != null) o.add("station", station(s, r.user));
            return o;
        })));

        // tags, papers, listen
        on("GET", "/tags", r -> array(rows("tags")));
        on("GET", "/tags/{id}/episodes", r -> page(r, rows("episodes").filter(e -> published(e) && ids(e, "tag_ids").anyMatch(t -> t == r.id("id")))
                .sorted(by("created_at").reversed()).map(e -> episode(e, r.user))));
        on("GET", "/papers", r -> page(r, rows("papers").sorted(by("id").reversed()).map(p -> copy(p, "tag_ids", "episode_ids", "description"))));
        on("GET", "/papers/{id}", r -> {
            JsonObject p = need("papers", r.id("id"));
            JsonObject o = copy(p, "tag_ids", "episode_ids", "content");
            o.add("tags", array(ids(p, "tag_ids").map(t -> find("tags", t))));
            o.add("episodes", array(ids(p, "episode_ids").map(e -> find("episodes", e)).filter(this::published).map(e -> episode(e, r.user))));
            return o;
        });
        auth("GET", "/listen/interests", r -> {
            JsonObject me = me(r);
            String type = r.str("type") == null ? "all" : r.str("type");
            Stream<JsonObject> likes = rows("likes").filter(l -> num(l, "user_id") == num(me, "id") && type.matches("all|like")).map(l -> {
                JsonObject o = obj("id", num(l, "id"), "interestable_type", "like", "sponsor", false, "created_at", str(l, "created_at"));
                o.add("interestable", obj("id", num(l, "id")));
                return interest(o, find("episodes", num(l, "episode_id")), me);
            });
            Stream<JsonObject> talk = rows("histories").filter(h -> num(h, "user_id") == num(me, "id") && num(h, "episode_id") > 0
                    && (type.equals("all") || type.equals(num(h, "cash") > 0 ? "sponsor" : "comment"))).map(h -> {
                JsonObject o = obj("id", num(h, "id"), "interestable_type", "comment", "sponsor", num(h, "cash") > 0, "created_at", str(h, "created_at"));
                o.add("interestable", history(h, me));
                return interest(o, find("episodes", num(h, "episode_id")), me);
            });
            return page(r, Stream.concat(likes, talk).filter(o -> o.has("episode")).sorted(by("created_at").reversed()));
        });
        auth("GET", "/listen/plays", r -> {
            JsonObject me = me(r);
            List<Long> seen = new ArrayList<>();
            return page(r, rows("plays").filter(p -> num(p, "user_id") == num(me, "id")).sorted(by("id").reversed())
                    .filter(p -> !seen.contains(num(p, "episode_id")) && seen.add(num(p, "episode_id")))
                    .map(p -> {
                        JsonObject e = find("episodes", num(p, "episode_id"));
                        JsonObject o = obj("id", num(p, "id"));
                        o.add("user", user(me, null));
                        o.add("episode", episode(e, me));
                        o.add("station", station(stationOf(e), me));
                        return o;
                    }));
        });
        auth("GET", "/listen/sponsors", r -> page(r, rows("histories").filter(h -> num(h, "user_id") == num(me(r), "id") && num(h, "cash") > 0)
                .sorted(by("id").reversed()).map(h -> wrap(h, r.user, "sponable"))));
        auth("GET", "/listen/subscriptions", r -> page(r, rows("subscriptions").filter(s -> num(s, "user_id") == num(me(r), "id"))
                .sorted(by("id").reversed()).map(s -> {
                    JsonObject o = copy(s, "user_id", "station_id");
                    o.add("station", station(find("stations", num(s, "station_id")), r.user));
                    return o;
                })));

        // stations
        auth("POST", "/stations", r -> {
            JsonObject s = obj("user_id", num(me(r), "id"), "active", true);
            return station(editStation(s, r, true), r.user);
        });
        on("GET", "/stations/{id}", r -> station(need("stations", r.id("id")), r.user));
        auth("PUT", "/stations/{id}", r -> station(editStation(mine(r, need("stations", r.id("id"))), r, false), r.user));
        on("GET", "/stations/{id}/episodes", r -> {
            JsonObject s = need("stations", r.id("id"));
            Predicate<JsonObject> which = r.has("active") ? (r.num("active", 0) == 0 ? e -> !deleted(e) && !published(e) : this::published) : this::published;
            Comparator<JsonObject> order = by("created_at");
            return page(r, rows("episodes").filter(e -> num(e, "station_id") == num(s, "id") && which.test(e))
                    .sorted("ASC".equalsIgnoreCase(r.str("order")) ? order : order.reversed()).map(e -> episode(e, r.user)));
        });
        on("GET", "/stations/{id}/histories", r -> cursor(r, rows("histories").filter(h -> num(h, "station_id") == r.id("id")),
                h -> wrap(h, r.user, "historyable")));
        auth("POST", "/stations/{id}/subscribe", r -> {
            JsonObject s = need("stations", r.id("id"));
            if (subscription(me(r), num(s, "id")) == null) insert("subscriptions", obj("user_id", num(r.user, "id"), "station_id", num(s, "id")));
            return station(s, r.user);
        });
        auth("POST", "/stations/{id}/unsubscribe", r -> {
            JsonObject s = need("stations", r.id("id"));
            table("subscriptions").remove(subscription(me(r), num(s, "id")));
            return station(s, r.user);
        });
        auth("POST", "/stations/{id}/sponsors", r -> comment(post(r, need("stations", r.id("id")), null), r.user));

        // episodes
        auth("POST", "/stations/{id}/episodes", r -> {
            JsonObject s = mine(r, need("stations", r.id("id")));
            JsonObject e = editEpisode(obj("station_id", num(s, "id"), "plays_count", 0, "downloads_count", 0), r, true);
            for (JsonObject sub : table("subscriptions")) if (num(sub, "station_id") == num(s, "id"))
                notify(num(sub, "user_id"), "episode", obj("episode_id", num(e, "id")));
            return episode(e, r.user);
        });
        on("GET", "/episodes/{id}", r -> episode(need("episodes", r.id("id")), r.user));
        auth("PUT", "/episodes/{id}", r -> {
            JsonObject e = need("episodes", r.id("id"));
            mine(r, stationOf(e));
            return episode(editEpisode(e, r, false), r.user);
        });
        auth("DELETE", "/episodes/{id}", r -> {
            JsonObject e = need("episodes", r.id("id"));
            mine(r, stationOf(e));
            e.addProperty("deleted", true);
            return obj();
        });
        on("GET", "/episodes/{id}/comments", r -> cursor(r, rows("histories").filter(h -> num(h, "episode_id") == r.id("id")),
                h -> comment(h, r.user)));
        auth("POST", "/episodes/{id}/comments", r -> {
            JsonObject e = need("episodes", r.id("id"));
            return comment(post(r, stationOf(e), e), r.user);
        });
        on("POST", "/episodes/{id}/play", r -> {
            JsonObject e = count(need("episodes", r.id("id")), "plays_count");
            if (r.user != null) insert("plays", obj("user_id", num(r.user, "id"), "episode_id", num(e, "id")));
            return episode(e, r.user);
        });
        on("POST", "/episodes/{id}/download", r -> episode(count(need("episodes", r.id("id")), "downloads_count"), r.user));
        auth("POST", "/episodes/{id}/like", r -> {
            JsonObject e = need("episodes", r.id("id"));
            if (like(me(r), num(e, "id")) == null) insert("likes", obj("user_id", num(r.user, "id"), "episode_id", num(e, "id")));
            return episode(e, r.user);
        });
        auth("POST", "/episodes/{id}/unlike", r -> {
            JsonObject e = need("episodes", r.id("id"));
            table("likes").remove(like(me(r), num(e, "id")));
            return episode(e, r.user);
        });

        // comments, replies
        auth("PUT", "/comments/{id}", r -> {
            JsonObject h = need("histories", r.id("id"));
            if (num(h, "user_id") != num(me(r), "id")) throw new ApiError(403, "forbidden", "not your comment");
            h.addProperty("content", r.str("content"));
            return obj();
        });
        auth("DELETE", "/comments/{id}", r -> {
            JsonObject h = need("histories", r.id("id"));
            if (num(h, "user_id") != num(me(r), "id") && !owns(r.user, stationOf(h))) throw new ApiError(403, "forbidden", "not your comment");
            table("histories").remove(h);
            table("notifications").removeIf(n -> num(n, "history_id") == num(h, "id"));
            return obj();
        });
        auth("POST", "/comments/{id}/reply", r -> reply(r));
        auth("POST", "/sponsors/{id}/reply", r -> reply(r));

        // search
        on("GET", "/search/stations", r -> search(r, activeStations().map(s -> station(s, r.user)), "title", "intro", "user.nickname"));
        on("GET", "/search/episodes", r -> search(r, rows("episodes").filter(this::published).sorted(by("created_at").reversed())
                .map(e -> episode(e, r.user)), "title", "intro", "station.title"));
        on("GET", "/search/papers", r -> search(r, rows("papers").map(p -> copy(p, "tag_ids", "episode_ids", "description")), "title", "content"));
        on("GET", "/search/live_broadcasts", r -> search(r, stream(singles.getAsJsonObject("live").getAsJsonArray("live_broadcasts")),
                "broad_title", "station_name", "afreeca_station_title"));

        // fixed content
        on("GET", "/advertisements", r -> array(rows("advertisements")));
        on("GET", "/faqs", r -> array(rows("faqs")));
        on("GET", "/notices", r -> array(rows("notices").sorted(by("id").reversed())));
        // a user who has agreed gets an empty popup: the agreement is done
        on("GET", "/migration_to_podty/popup", r -> obj("popup", num(r.user, "agree_migration_to_podty") == 1 ? "" : str(singles.getAsJsonObject("migration"), "popup")));
        on("GET", "/migration_to_podty/contents", r -> copy(singles.getAsJsonObject("migration"), "popup"));
        on("GET", "/config/version", r -> {
            JsonObject o = copy(singles.getAsJsonObject("config"));
            o.addProperty("badge_count", r.user == null ? 0 : rows("notifications").filter(n -> num(n, "user_id") == num(r.user, "id")).count());
            return o;
        });
        on("GET", "/api/v1/podfreeca/end", r -> singles.get("status"));

        // click host and sign-in page
        on("POST", "/belmerex/Api/setPodfreecaClickData", r -> {
            JsonObject click = new JsonObject();
            for (String k : r.params.keySet()) click.addProperty(k, r.str(k));
            insert("clicks", click);
            return obj();
        });
        on("GET", "/authorize.php", r -> {
            String code = r.has("login") ? r.str("login") : str(table("users").get(0), "code");
            throw new ApiError(302, r.str("redirect_uri") + "?code=" + code, "redirect"); // error carries the Location
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Writes

    private JsonObject editStation(JsonObject s, Req r, boolean create) {
        String title = r.has("title") ? r.str("title") : str(s, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "invalid_title", "title is required");
        if (r.has("title")) s.addProperty("title", r.str("title"));
        if (r.has("intro")) s.addProperty("intro", r.str("intro"));
        if (r.has("category_id")) s.addProperty("category_id", need("categories", r.num("category_id", 0)).get("id").getAsLong());
        if (r.has("active")) s.addProperty("active", Boolean.parseBoolean(r.str("active")));
        if (r.uploads.containsKey("img")) s.addProperty("img", store(r.uploads.get("img")));
        return create ? insert("stations", s) : s;
    }

    private JsonObject editEpisode(JsonObject e, Req r, boolean create) {
        String title = r.has("title") ? r.str("title") : str(e, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "invalid_title", "title is required");
        if (r.has("title")) e.addProperty("title", r.str("title"));
        if (r.has("intro")) e.addProperty("intro", r.str("intro"));
        JsonArray tags = new JsonArray();
        for (String t : r.all("tag_ids[]")) tags.add(need("tags", Long.parseLong(t.trim())).get("id"));
        e.add("tag_ids", tags);
        String at = r.str("active_at");
        if (at != null) e.addProperty("active_at", at.trim().isEmpty() ? null : at.trim());
        Upload audio = r.uploads.get("audio");
        if (create && audio == null) throw new ApiError(400, "invalid_audio", "audio is required");
        if (audio != null) {
            e.addProperty("audio", store(audio));
            e.addProperty("size", (long) audio.data.length);
            e.addProperty("duration", wavSeconds(audio.data));
        }
        return create ? insert("episodes", e) : e;
    }

    /** A comment, or with cash a donation that moves balloons from the writer to the station's AJ. */
    private JsonObject post(Req r, JsonObject station, JsonObject episode) {
        JsonObject me = me(r);
        long cash = r.num("cash", 0);
        String content = r.str("content") == null ? "" : r.str("content");
        if (cash < 0 || (episode == null && cash == 0)) throw new ApiError(400, "invalid_cash", "cash must be positive");
        if (cash == 0 && content.trim().isEmpty()) throw new ApiError(400, "invalid_content", "content is required");
        if (cash > num(me, "balloon")) throw new ApiError(400, "not_enough_cash", "not enough balloons");
        JsonObject aj = find("users", num(station, "user_id"));
        me.addProperty("balloon", num(me, "balloon") - cash);
        aj.addProperty("balloon", num(aj, "balloon") + cash);
        JsonObject h = insert("histories", obj("user_id", num(me, "id"), "station_id", num(station, "id"),
                "episode_id", episode == null ? 0 : num(episode, "id"), "content", content));
        if (cash > 0) h.addProperty("cash", cash);
        notify(num(aj, "id"), cash == 0 ? "aj_comment" : episode == null ? "aj_station_sponsor" : "aj_episode_sponsor", obj("history_id", num(h, "id")));
        return h;
    }

    /** AJ reply to a comment or donation: text from the JSON body, or an uploaded audio part. */
    private JsonObject reply(Req r) {
        JsonObject h = need("histories", r.id("id"));
        mine(r, stationOf(h));
        Upload audio = r.uploads.get("audio");
        if (audio != null) h.addProperty("audio", store(audio));
        else if (r.str("reply") != null && !r.str("reply").trim().isEmpty()) h.addProperty("reply", r.str("reply"));
        else if (r.str("reply") != null && h.has("reply")) h.remove("reply"); // an empty reply deletes the AJ's text reply
        else throw new ApiError(400, "invalid_reply", "reply or audio is required");
        h.addProperty("reply_at", now());
        notify(num(h, "user_id"), audio != null ? "episode_sponsor" : "comment", obj("history_id", num(h, "id")));
        return comment(h, r.user);
    }

    private void notify(long userId, String type, JsonObject target) {
        JsonObject n = obj("user_id", userId, "type", type);
        for (Map.Entry<String, JsonElement> e : target.entrySet()) n.add(e.getKey(), e.getValue());
        insert("notifications", n);
    }

    private JsonObject count(JsonObject o, String field) {
        o.addProperty(field, num(o, field) + 1);
        return o;
    }

    private String store(Upload upload) {
        String name = "u" + (files.size() + 1) + "-" + upload.name.replaceAll("[^A-Za-z0-9._-]", "");
        files.put(name, upload);
        return "/files/" + name;
    }

    // ---------------------------------------------------------------------------------------------
    // Views (the JSON shapes of the response models)

    private JsonObject user(JsonObject u, String token) {
        if (u == null) return null;
        JsonObject o = copy(u, "code", "token", "push_token", "balloon", "agree_migration_to_podty");
        o.addProperty("img_thumb", str(u, "img"));
        if (token != null) o.addProperty("token", token);
        return o;
    }

    private JsonObject station(JsonObject s, JsonObject me) {
        if (s == null) return null;
        long id = num(s, "id");
        List<JsonObject> eps = rows("episodes").filter(e -> num(e, "station_id") == id && published(e)).collect(Collectors.toList());
        List<JsonObject> talk = rows("histories").filter(h -> num(h, "station_id") == id).collect(Collectors.toList());
        long plays = eps.stream().mapToLong(e -> num(e, "plays_count")).sum();
        long subs = rows("subscriptions").filter(x -> num(x, "station_id") == id).count();
        JsonObject o = copy(s);
        o.addProperty("img_thumb", str(s, "img"));
        o.addProperty("active_enable", true);
        o.addProperty("episodes_count", eps.size());
        o.addProperty("plays_count", plays);
        o.addProperty("downloads_count", eps.stream().mapToLong(e -> num(e, "downloads_count")).sum());
        o.addProperty("likes_count", rows("likes").filter(l -> num(stationOf(find("episodes", num(l, "episode_id"))), "id") == id).count());
        o.addProperty("comments_count", talk.stream().filter(h -> num(h, "cash") == 0).count());
        o.addProperty("sponsors_count", talk.stream().filter(h -> num(h, "cash") > 0).count());
        o.addProperty("subscriptions_count", subs);
        o.addProperty("score", plays + 10 * subs);
        o.addProperty("owner", owns(me, s));
        o.addProperty("subscription", subscription(me, id) != null);
        o.add("user", user(find("users", num(s, "user_id")), null));
        o.add("category", find("categories", num(s, "category_id")));
        return o;
    }

    private JsonObject episode(JsonObject e, JsonObject me) {
        if (e == null) return null;
        long id = num(e, "id");
        JsonObject o = copy(e);
        o.addProperty("likes_count", rows("likes").filter(l -> num(l, "episode_id") == id).count());
        o.addProperty("comments_count", rows("histories").filter(h -> num(h, "episode_id") == id && num(h, "cash") == 0).count());
        o.addProperty("sponsors_count", rows("histories").filter(h -> num(h, "episode_id") == id && num(h, "cash") > 0).count());
        o.addProperty("owner", owns(me, stationOf(e)));
        o.add("tags", array(ids(e, "tag_ids").map(t -> find("tags", t))));
        JsonObject like = like(me, id);
        if (like != null) o.add("like", copy(like, "episode_id", "created_at"));
        o.add("station", station(stationOf(e), me));
        return o;
    }

    /** History: the comment or donation itself, with its episode. */
    private JsonObject history(JsonObject h, JsonObject me) {
        JsonObject o = copy(h, "user_id", "station_id", "episode_id", "created_at", "reply_at");
        o.addProperty("sponsor", num(h, "cash") > 0);
        o.addProperty("time_ago", ago(str(h, "created_at")));
        if (h.has("reply_at")) o.addProperty("reply_time_ago", ago(str(h, "reply_at")));
        if (num(h, "episode_id") > 0) o.add("episode", episode(find("episodes", num(h, "episode_id")), me));
        return o;
    }

    /** Comment_Episode_User_Aj: history plus writer, station and the station's AJ. */
    private JsonObject comment(JsonObject h, JsonObject me) {
        JsonObject o = history(h, me);
        people(o, h, me);
        return o;
    }

    /** HistoryType_… (kind "historyable") and SponType_… (kind "sponable"). */
    private JsonObject wrap(JsonObject h, JsonObject me, String kind) {
        JsonObject o = obj("id", num(h, "id"), kind + "_type", num(h, "episode_id") > 0 ? "comment" : "station_sponsor");
        o.add(kind, history(h, me));
        people(o, h, me);
        return o;
    }

    private void people(JsonObject o, JsonObject h, JsonObject me) {
        JsonObject s = stationOf(h);
        o.add("station", station(s, me));
        o.add("aj", user(find("users", num(s, "user_id")), null));
        o.add("user", user(find("users", num(h, "user_id")), null));
    }

    private JsonObject interest(JsonObject o, JsonObject episode, JsonObject me) {
        if (episode != null) o.add("episode", episode(episode, me));
        o.add("user", user(me, null));
        return o;
    }

    /** NotificationsRes: a notiable built from the history or the episode it points at. */
    private JsonObject notification(JsonObject n, JsonObject me) {
        JsonObject h = find("histories", num(n, "history_id"));
        JsonObject e = h != null ? find("episodes", num(h, "episode_id")) : find("episodes", num(n, "episode_id"));
        JsonObject s = h != null ? stationOf(h) : stationOf(e);
        JsonObject notiable = h != null ? history(h, me) : obj("id", num(e, "id"));
        if (h != null) notiable.add("user", user(find("users", num(h, "user_id")), null));
        if (e != null) notiable.add("episode", episode(e, me));
        notiable.add("station", station(s, me));
        JsonObject o = obj("id", num(n, "id"), "type", str(n, "type"),
                "scheme", e != null ? "podfreeca://episodes/" + num(e, "id") : "podfreeca://stations/" + num(s, "id"));
        o.add("notiable", notiable);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Queries

    private Stream<JsonObject> activeStations() {
        return rows("stations").filter(s -> flag(s, "active"));
    }

    private boolean deleted(JsonObject e) {
        return flag(e, "deleted");
    }

    /** Not deleted, and with no active_at or one that has passed; later ones are scheduled. */
    private boolean published(JsonObject e) {
        String at = e == null ? null : str(e, "active_at");
        return e != null && !deleted(e) && (at == null || at.compareTo(now()) <= 0);
    }

    private boolean status(JsonObject h, String status) {
        boolean replied = h.has("reply") || h.has("audio");
        return status == null || status.equals("all") || (status.equals("complete") == replied);
    }

    private boolean sponsorType(JsonObject h, String type) {
        return type == null || type.equals("all") || type.equals(num(h, "episode_id") > 0 ? "episode" : "station");
    }

    private boolean owns(JsonObject me, JsonObject station) {
        return me != null && station != null && num(station, "user_id") == num(me, "id");
    }

    private JsonObject mine(Req r, JsonObject station) {
        if (!owns(me(r), station)) throw new ApiError(403, "forbidden", "not your station");
        return station;
    }

    private JsonObject stationOf(JsonObject o) {
        return o == null ? null : find("stations", num(o, "station_id"));
    }

    private JsonObject subscription(JsonObject me, long stationId) {
        return me == null ? null : rows("subscriptions").filter(s -> num(s, "user_id") == num(me, "id") && num(s, "station_id") == stationId).findFirst().orElse(null);
    }

    private JsonObject like(JsonObject me, long episodeId) {
        return me == null ? null : rows("likes").filter(l -> num(l, "user_id") == num(me, "id") && num(l, "episode_id") == episodeId).findFirst().orElse(null);
    }

    private JsonObject me(Req r) {
        // a token the server no longer knows is an ended session: the app's code 90000
        if (r.user == null && r.token != null && !r.token.isEmpty()) throw new ApiError(401, "session_expired", "session expired");
        if (r.user == null) throw new ApiError(401, "unauthorized", "login required");
        return r.user;
    }

    /** Page of a list: page from 1, per items (all when per is absent). */
    private JsonArray page(Req r, Stream<JsonObject> items) {
        int per = r.num("per", 0);
        int page = Math.max(1, r.num("page", 1));
        return array(per <= 0 ? items : items.skip((long) (page - 1) * per).limit(per));
    }

    /** Newest first, only ids below last_id (when given), at most count. */
    private JsonArray cursor(Req r, Stream<JsonObject> items, Function<JsonObject, JsonObject> view) {
        long last = r.num("last_id", 0);
        return array(items.filter(o -> last <= 0 || num(o, "id") < last).sorted(by("id").reversed()).limit(r.num("count", 20)).map(view));
    }

    private JsonObject search(Req r, Stream<JsonObject> items, String... fields) {
        String q = r.str("q") == null ? "" : r.str("q").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = items.filter(o -> Arrays.stream(fields).anyMatch(f -> text(o, f).contains(q))).collect(Collectors.toList());
        JsonObject res = new JsonObject();
        if (r.num("with_count", 0) == 1) res.addProperty("count", hits.size());
        res.add("result", page(r, hits.stream()));
        return res;
    }

    private static String text(JsonObject o, String dotted) {
        JsonElement e = o;
        for (String k : dotted.split("\\.")) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().toLowerCase(Locale.ROOT);
    }

    private static Comparator<JsonObject> by(String field) {
        return (a, b) -> {
            JsonElement x = a.get(field), y = b.get(field);
            if (x == null || x.isJsonNull()) return y == null || y.isJsonNull() ? 0 : -1;
            if (y == null || y.isJsonNull()) return 1;
            if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
            return x.getAsString().compareTo(y.getAsString());
        };
    }

    // ---------------------------------------------------------------------------------------------
    // Store

    private List<JsonObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Stream<JsonObject> rows(String name) {
        return new ArrayList<>(table(name)).stream();
    }

    private JsonObject find(String name, long id) {
        for (JsonObject o : table(name)) if (num(o, "id") == id) return o;
        return null;
    }

    private JsonObject need(String name, long id) {
        JsonObject o = find(name, id);
        if (o == null) throw new ApiError(404, "not_found", name + " " + id + " not found");
        return o;
    }

    private JsonObject insert(String name, JsonObject o) {
        o.addProperty("id", rows(name).mapToLong(x -> num(x, "id")).max().orElse(0) + 1);
        if (!o.has("created_at")) o.addProperty("created_at", now());
        table(name).add(o);
        return o;
    }

    private static Stream<Long> ids(JsonObject o, String field) {
        return o.has(field) ? ApiServer.<JsonElement>stream(o.getAsJsonArray(field)).map(JsonElement::getAsLong) : Stream.empty();
    }

    @SuppressWarnings("unchecked")
    private static <T> Stream<T> stream(JsonArray a) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : a) list.add((T) (e.isJsonObject() ? e.getAsJsonObject() : e));
        return list.stream();
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? null : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject copy(JsonObject from, String... drop) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!Arrays.asList(drop).contains(e.getKey())) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean flag(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
    }

    /** "방금 전", "5분 전", "3시간 전", "2일 전", or the date itself after a month. */
    private static String ago(String time) {
        if (time == null) return "";
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat(TIME, Locale.ROOT).parse(time).getTime()) / 60000;
            return min < 1 ? "방금 전" : min < 60 ? min + "분 전" : min < 1440 ? min / 60 + "시간 전" : min < 43200 ? min / 1440 + "일 전" : time.substring(0, 10);
        } catch (ParseException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private interface Handler {
        JsonElement handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            while (m.find()) names.add(m.group(1));
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;
        final String error;

        ApiError(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private static final class Upload {
        final String name;
        final String type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type == null ? "application/octet-stream" : type;
            this.data = data;
        }
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** A route that answers 401 unless X-PODFREECA-TOKEN names a signed-in user. */
    private void auth(String method, String path, Handler handler) {
        on(method, path, r -> {
            me(r);
            return handler.handle(r);
        });
    }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = x.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                Upload file = path.startsWith("/img/") ? placeholder(path.substring(5)) : files.get(path.substring(7));
                if (file == null) throw new ApiError(404, "not_found", path);
                type = file.type;
                out = file.data;
            } else {
                JsonElement body = dispatch(x, path);
                out = gson.toJson(finish(body == null ? obj() : body)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            if (status == 302) x.getResponseHeaders().set("Location", e.error);
            out = gson.toJson(obj("code", e.error.equals("session_expired") ? 90000 : status, "error", e.error, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = gson.toJson(obj("code", 500, "error", "server_error", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private synchronized JsonElement dispatch(HttpExchange x, String path) throws IOException {
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            known = true;
            if (!route.method.equals(x.getRequestMethod())) continue;
            Req r = new Req(x);
            for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), m.group(i + 1));
            r.token = x.getRequestHeaders().getFirst(TOKEN);
            Long uid = r.token == null ? null : sessions.get(r.token);
            r.user = uid == null ? null : find("users", uid);
            return route.handler.handle(r);
        }
        throw known ? new ApiError(405, "method_not_allowed", x.getRequestMethod() + " " + path) : new ApiError(404, "not_found", path);
    }

    /** Adds code 200 and a message to every object, and makes stored paths absolute URLs. */
    private JsonElement finish(JsonElement e) {
        if (e.isJsonNull()) return e;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) a.add(finish(item));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), finish(m.getValue()));
            if (!o.has("code")) o.addProperty("code", 200);
            if (!o.has("message")) o.addProperty("message", "success");
            return o;
        }
        if (e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(files|img)/.*")) return new JsonPrimitive(base + e.getAsString().substring(1));
        return e;
    }

    /** A request's path variables, query, form, JSON body and multipart parts. */
    private static final class Req {
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();
        String token;
        JsonObject user;

        Req(HttpExchange x) throws IOException {
            form(x.getRequestURI().getRawQuery());
            byte[] body = readAll(x.getRequestBody());
            String type = "";
            List<String> types = x.getRequestHeaders().get("Content-Type");
            if (types != null) for (String t : types) if (type.isEmpty() || t.startsWith("multipart/") || t.contains("urlencoded")) type = t;
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (type.contains("urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (body.length > 0 && body[0] == '{') {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) add(e.getKey(), e.getValue().getAsString());
            }
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        String str(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String k) {
            return params.containsKey(k) ? params.get(k) : new ArrayList<String>();
        }

        int num(String k, int fallback) {
            try {
                return str(k) == null ? fallback : Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "invalid_param", k + " must be a number");
            }
        }

        long id(String var) {
            try {
                return Long.parseLong(vars.get(var));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "not_found", var + " " + vars.get(var));
            }
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }

        private void form(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** Text parts become params (Gson-converted values lose their JSON quotes); file parts uploads. */
        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
            int at = indexOf(b, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
                int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                    uploads.put(name, new Upload(file, t.find() ? t.group(1) : null, data));
                } else {
                    String v = new String(data, StandardCharsets.UTF_8);
                    add(name, v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? new JsonParser().parse(v).getAsString() : v);
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] part, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) if (b[i + j] != part[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Generated media

    /** One second of 8 kHz 8-bit mono silence. */
    private static byte[] silentWav() {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'R', 'I', 'F', 'F'}, 0, 4);
        le(out, 36 + rate, 4);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}, 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write(new byte[]{'d', 'a', 't', 'a'}, 0, 4);
        le(out, rate, 4);
        for (int i = 0; i < rate; i++) out.write(128);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** Seconds of a PCM WAV upload (byte rate at offset 28, data size at 40); 0 for other audio. */
    private static long wavSeconds(byte[] d) {
        if (d.length < 44 || d[0] != 'R' || d[1] != 'I' || d[8] != 'W') return 0;
        long rate = (d[28] & 0xff) | (d[29] & 0xff) << 8 | (d[30] & 0xff) << 16 | (long) (d[31] & 0xff) << 24;
        long size = (d[40] & 0xff) | (d[41] & 0xff) << 8 | (d[42] & 0xff) << 16 | (long) (d[43] & 0xff) << 24;
        return rate == 0 ? 0 : size / rate;
    }

    /** /img/RRGGBB.png: a 64×64 solid square of that colour. */
    private static Upload placeholder(String name) {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(name.substring(0, 6), 16)).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return null;
        }
        return new Upload(name, "image/png", out.toByteArray());
    }
}
