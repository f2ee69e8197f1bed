/*
 * A stand-in for the app's own server: the argus-api calls under <base>/argus-api/, plus plain pages
 * for the code-server (/?folder=) and ttyd (/terminal/?arg=) panes. Tests and the start example run
 * it in-process on a free loopback port. State lives in memory in the public fields; tests set and
 * read them between calls. Local work is real: dirs lists the directory, upload stores the bytes,
 * stats reads /proc. Not the real server and not for use outside tests.
 */
package network.domian.argus.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** A tmux window; its index is its place in the session's list. */
    public static class Win {
        public String name; public boolean active; public long activity = now();
        public int panes = 1;
        Win(String name) { this.name = name; }
    }

    /**
     * A tmux session; a grouped one (mirror) shares its target's list of windows. [extra] keeps the
     * create request's other keys as sent.
     */
    public static class Tmux {
        public String name, cwd, type;
        public boolean busy, attached;
        public long created = now(), activity = created;
        public int resizes;
        public List<Win> windows = new ArrayList<>();
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    /** Bearer token the calls must carry; blank = none checked. */
    public String token = "";
    /** When set, creating a session through POST tmux-sessions fails with 500. */
    public boolean refuseCreate;
    public String clip = "";
    public boolean autoCapture;
    public int scrollLines;
    public final File uploadsDir;
    /** Claude sessions for GET sessions: maps with id, cwd, title, mtime, tier, current, session_type. */
    public final List<Map<String, Object>> claude = new ArrayList<>();
    /** tmux sessions by name; the last one is the current session (most recently created or attached). */
    public final LinkedHashMap<String, Tmux> tmux = new LinkedHashMap<>();
    public final List<Object> history = new ArrayList<>();
    public final List<JsonObject> fcmTokens = new ArrayList<>(), replies = new ArrayList<>();
    public final Map<String, JsonObject> flow = new LinkedHashMap<>();
    public final ArrayDeque<JsonElement> pendingOpens = new ArrayDeque<>();
    public final List<Map<String, Object>> subagents = new ArrayList<>();
    public final Map<String, Object> fleet = new LinkedHashMap<>();
    /** Morphed Claude sessions: session uuid → tmux session name. */
    public final Map<String, String> persisted = new HashMap<>();
    public int claudeUsed, claudeTotal;
    public String geminiModel = "";
    public boolean geminiAvailable;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private long[] lastCpu = {0, 0, 0};

    private StubServer() throws IOException {
        uploadsDir = Files.createTempDirectory("argus-stub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.server.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        for (File f : uploadsDir.listFiles()) f.delete();
        uploadsDir.delete();
    }

    /** Adds a Claude session to the sessions list with every field the client reads. */
    public synchronized void addClaude(String id, String cwd, String title) {
        claude.add(obj("id", id, "cwd", cwd, "title", title, "mtime", System.currentTimeMillis() / 1000, "tier", null,
            "current", false, "session_type", "CLAUDE"));
    }

    /** Creates a tmux session with one window (named [window], or "0") and makes it current. */
    public synchronized Tmux create(String name, String cwd, String window, String command) {
        Tmux t = new Tmux();
        t.name = name;
        t.cwd = cwd == null || cwd.isBlank() ? System.getProperty("user.home") : cwd;
        String c = command == null || command.isBlank() ? "" : command.trim().split("\\s+")[0].toUpperCase();
        t.type = List.of("CLAUDE", "GEMINI", "QWEN").contains(c) ? c : "SHELL";
        Win w = new Win(window == null || window.isBlank() ? "0" : window);
        w.active = true;
        t.windows.add(w);
        tmux.put(name, t);
        return t;
    }

    private Tmux attach(String name) {
        Tmux t = tmux.remove(name);
        if (t == null) t = create(name, null, null, null); else tmux.put(name, t);
        t.attached = true;
        t.activity = now();
        return t;
    }

    private static Win active(Tmux t) {
        return t.windows.stream().filter(w -> w.active).findFirst().orElse(t.windows.get(0));
    }

    private String unique(String prefix) {
        int i = 1;
        while (tmux.containsKey(prefix + "-" + i)) i++;
        return prefix + "-" + i;
    }

    private record Resp(int code, String type, String body) {}

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            // The raw scheme-specific part keeps a doubled "//" that URI would read as an authority.
            String[] pq = x.getRequestURI().getRawSchemeSpecificPart().split("\\?", 2);
            String path = pq[0].replaceAll("/{2,}", "/");
            Map<String, String> q = new HashMap<>();
            if (pq.length > 1) for (String kv : pq[1].split("&")) {
                String[] p = kv.split("=", 2);
                q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
            }
            byte[] body = x.getRequestBody().readAllBytes();
            String auth = x.getRequestHeaders().getFirst("Authorization");
            Resp r;
            if (!path.startsWith("/argus-api/")) r = page(path, q);
            else if (!token.isBlank() && !("Bearer " + token).equals(auth)) r = err(401, "unauthorized");
            else {
                try {
                    r = api(x.getRequestMethod(), path.substring(11).replaceAll("/$", ""), q, body);
                } catch (Exception e) {
                    r = err(500, String.valueOf(e));
                }
            }
            byte[] b = r.body.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", r.type + "; charset=utf-8");
            x.sendResponseHeaders(r.code, b.length);
            x.getResponseBody().write(b);
        } finally {
            x.close();
        }
    }

    private Resp api(String method, String route, Map<String, String> q, byte[] raw) throws IOException {
        String[] seg = Arrays.stream(route.split("/")).map(StubServer::dec).toArray(String[]::new);
        String key = seg.length == 3 && seg[0].equals("sessions") ? "sessions/*/" + seg[2] : route;
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject b;
        try { b = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { b = new JsonObject(); }
        switch (method + " " + key) {
            case "GET sessions": return json(200, claude);
            case "GET sessions/history": return json(200, history);
            case "POST sessions/revive": {
                String name = str(b, "session_name"), cwd = str(b, ""), id = str(b, "claude_id");
                if (name.isBlank()) return err(400, "session_name required");
                Tmux t = tmux.containsKey(name) ? attach(name) : create(name, cwd, null, id.isBlank() ? null : "claude --resume " + id);
                t.extra.put("claude_id", id);
                return json(200, obj("ok", true, "", true, "session_name", t.name));
            }
            case "POST sessions/new": {
                String agent = str(b, "agent_type");
                Tmux t = create(unique(agent.isBlank() ? "agent" : agent), null, null, agent);
                return json(200, obj("ok", true, "", true, "session_name", t.name));
            }
            case "POST sessions/*/kill": {
                Tmux t = tmux.remove(seg[1]);
                if (t == null) return err(404, "no such session");
                history.add(obj("session_name", t.name, "cwd", t.cwd, "", t.cwd, "claude_id", t.extra.getOrDefault("claude_id", ""),
                    "session_type", t.type, "ended", now()));
                return json(200, obj("ok", true));
            }
            case "POST sessions/*/resize": {
                Tmux t = tmux.get(seg[1]);
                if (t == null) return err(404, "no such session");
                t.resizes++;
                t.activity = now();
                return json(200, obj("ok", true));
            }
            case "GET tmux-sessions": {
                List<Object> out = new ArrayList<>();
                for (Tmux t : tmux.values())
                    out.add(obj("name", t.name, "windows", t.windows.size(), "attached", t.attached, "created", t.created,
                        "activity", t.activity, "cwd", t.cwd, "", t.cwd, "busy", t.busy, "session_type", t.type));
                return json(200, out);
            }
            case "POST tmux-sessions": {
                String name = str(b, "name").trim(), mode = str(b, "mode"), window = str(b, "window");
                if (name.isEmpty()) return err(400, "name required");
                Tmux t = tmux.get(name);
                if (t == null && !mode.isEmpty() && !mode.equals("new")) return err(404, "no such session");
                switch (mode) {
                    case "new-window": {
                        Win w = new Win(window.isBlank() ? String.valueOf(t.windows.size()) : window);
                        if (!Boolean.parseBoolean(str(b, "detach"))) { for (Win o : t.windows) o.active = false; w.active = true; }
                        t.windows.add(w);
                        return json(200, obj("ok", true, "name", name, "window", w.name));
                    }
                    case "split-h": case "split-v": {
                        Win w = window.isBlank() ? active(t) : t.windows.stream().filter(o -> o.name.equals(window)).findFirst().orElse(null);
                        if (w == null) return err(404, "no such window");
                        w.panes++;
                        return json(200, obj("ok", true, "name", name, "window", w.name));
                    }
                    case "mirror": {
                        Tmux g = create(unique(name), t.cwd, null, null);
                        g.type = t.type;
                        g.windows = t.windows;
                        return json(200, obj("ok", true, "name", g.name, "window", active(g).name));
                    }
                }
                if (t != null && Boolean.parseBoolean(str(b, "attach_if"))) return json(200, obj("ok", true, "name", name, "window", active(attach(name)).name));
                if (t != null) return err(409, "session exists");
                if (refuseCreate) return err(500, "refused");
                t = create(name, str(b, "cwd"), window, str(b, "command"));
                for (String k : b.keySet()) t.extra.put(k, b.get(k));
                return json(200, obj("ok", true, "name", t.name, "window", t.windows.get(0).name));
            }
            case "GET tmux-windows": {
                List<Object> out = new ArrayList<>();
                Tmux cur = null;
                for (Tmux t : tmux.values()) cur = t;
                if (cur != null) for (int i = 0; i < cur.windows.size(); i++) {
                    Win w = cur.windows.get(i);
                    out.add(obj("index", i, "name", w.name, "active", w.active, "activity", w.activity));
                }
                return json(200, out);
            }
            case "GET dirs": {
                File d = new File(q.getOrDefault("path", "/"));
                if (!d.isDirectory()) return err(404, "not a directory");
                d = d.getCanonicalFile();
                String[] names = d.list((p, n) -> new File(p, n).isDirectory());
                Arrays.sort(names);
                return json(200, obj("path", d.getPath(), "parent", d.getParent(), "dirs", names));
            }
            case "GET clip": return json(200, obj("text", clip));
            case "POST clip": clip = text; return json(200, obj("ok", true));
            case "POST scratch-autocapture": autoCapture = b.get("on").getAsBoolean(); return json(200, obj("ok", true, "on", autoCapture));
            case "POST scroll-lines": scrollLines = b.get("lines").getAsInt(); return json(200, obj("ok", true, "lines", scrollLines));
            case "POST upload": {
                String name = new File(q.getOrDefault("name", "")).getName();
                if (name.isBlank()) return err(400, "name required");
                File f = new File(uploadsDir, name);
                Files.write(f.toPath(), raw);
                return json(200, obj("ok", true, "path", f.getAbsolutePath()));
            }
            case "POST spawn": {
                String agent = str(b, "agent");
                Tmux t = create(unique(agent.isBlank() ? "agent" : agent), null, null, agent);
                t.extra.put("params", b.get("params"));
                return json(200, obj("ok", true, "session_name", t.name));
            }
            case "POST fcm-token": fcmTokens.add(b); return json(200, obj("ok", true));
            case "POST notify/reply": replies.add(b); return json(200, obj("ok", true));
            case "POST persist": {
                String uuid = str(b, "session_uuid"), name = persisted.get(uuid);
                if (name != null) return json(409, obj("ttyd_url", terminal(name), "window_name", name));
                String cwd = null;
                for (Map<String, Object> c : claude) if (uuid.equals(c.get("id"))) cwd = (String) c.get("cwd");
                Tmux t = create(unique("morph"), cwd, str(b, "pane_label"), "claude --resume " + uuid);
                t.extra.put("claude_id", uuid);
                persisted.put(uuid, t.name);
                return json(200, obj("ttyd_url", terminal(t.name), "window_name", t.name, "session_uuid", uuid));
            }
            case "POST flow/register": {
                b.addProperty("last_seen", now());
                flow.put(str(b, "device_id"), b);
                return json(200, obj("ok", true));
            }
            case "GET flow/peers": {
                String self = q.getOrDefault("self", "");
                JsonElement hash = flow.containsKey(self) ? flow.get(self).get("pairing_token_hash") : null;
                JsonArray out = new JsonArray();
                for (JsonObject p : flow.values()) {
                    if (str(p, "device_id").equals(self) || hash != null && !hash.equals(p.get("pairing_token_hash"))) continue;
                    JsonObject c = p.deepCopy();
                    c.remove("pairing_token_hash");
                    c.addProperty("stale", now() - p.get("last_seen").getAsLong() > 15);
                    out.add(c);
                }
                return json(200, out);
            }
            case "GET stats": return json(200, stats());
            case "GET ai-usage": {
                boolean qwen = tmux.values().stream().anyMatch(t -> t.type.equals("QWEN"));
                return json(200, obj("claude", obj("used", claudeUsed, "total", claudeTotal),
                    "gemini", obj("best_model", geminiModel, "", geminiAvailable), "qwen", obj("running", qwen)));
            }
            case "GET fleet": return json(200, fleet);
            case "POST fleet/control": {
                // The device takes the action's state and, on start, the chosen model.
                List<Object> devices = new ArrayList<>();
                boolean found = false;
                for (Object o : (List<?>) fleet.getOrDefault("devices", List.of())) {
                    Map<String, Object> d = new LinkedHashMap<>((Map<String, Object>) o);
                    if (str(b, "device").equals(d.get("name"))) {
                        found = true;
                        d.put("status", str(b, "action").equals("start") ? "running" : "stopped");
                        if (str(b, "action").equals("start")) d.put("model", str(b, "model"));
                    }
                    devices.add(d);
                }
                if (!found) return err(404, "no such device");
                fleet.put("devices", devices);
                return json(200, obj("ok", true));
            }
            case "GET pending-opens": {
                JsonArray out = new JsonArray();
                while (!pendingOpens.isEmpty()) out.add(pendingOpens.poll());
                return json(200, out);
            }
            case "GET subagents": return json(200, subagents);
            case "POST qwen": {
                Tmux t = create(unique("qwen"), str(b, "cwd"), null, "qwen --model " + str(b, "model"));
                t.extra.put("model", str(b, "model"));
                return json(200, obj("target", t.name));
            }
            default: return err(404, "no such call: " + method + " " + route);
        }
    }

    private Map<String, Object> stats() throws IOException {
        String[] c = Files.readAllLines(Path.of("/proc/stat")).get(0).trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < c.length; i++) total += Long.parseLong(c[i]);
        long idle = Long.parseLong(c[4]) + Long.parseLong(c[5]);
        // Busy share since the last call (since boot on the first).
        if (total > lastCpu[0]) lastCpu = new long[]{total, idle, 100 - 100 * (idle - lastCpu[1]) / (total - lastCpu[0])};
        Map<String, Long> mem = new HashMap<>();
        for (String l : Files.readAllLines(Path.of("/proc/meminfo"))) {
            String[] p = l.split("[:\\s]+");
            mem.put(p[0], Long.parseLong(p[1]));
        }
        long memTotal = mem.get("MemTotal"), used = memTotal - mem.get("MemAvailable");
        String[] load = Files.readString(Path.of("/proc/loadavg")).trim().split(" ");
        long up = (long) Double.parseDouble(Files.readString(Path.of("/proc/uptime")).split(" ")[0]);
        return obj("cpu_pct", lastCpu[2], "mem_pct", 100 * used / memTotal, "mem_used_gb", used / 1048576.0,
            "mem_total_gb", memTotal / 1048576.0, "load_avg", load[0] + " " + load[1] + " " + load[2],
            "procs", new File("/proc").list((d, n) -> n.matches("\\d+")).length,
            "uptime_days", up / 86400, "uptime_hours", up % 86400 / 3600);
    }

    /** The pane pages: code-server at /?folder=, ttyd at /terminal/?arg= (attaching or creating the session). */
    private Resp page(String path, Map<String, String> q) {
        if (path.equals("/")) {
            String folder = q.getOrDefault("folder", "");
            String[] names = new File(folder).list();
            StringBuilder list = new StringBuilder();
            if (names != null) { Arrays.sort(names); for (String n : names) list.append("<li>").append(esc(n)).append("</li>"); }
            return html("code-server stand-in", "<h1>" + esc(folder) + "</h1><ul>" + list + "</ul>");
        }
        if (path.equals("/terminal/") || path.equals("/terminal")) {
            String arg = q.getOrDefault("arg", q.getOrDefault("w", ""));
            String name = arg.split(":", 2)[0];
            String info = name.isBlank() ? "no session" : name + " in " + attach(name).cwd;
            return html("ttyd - " + arg, "<div id=\"terminal-container\"><div id=\"terminal\">" + esc(info) + "</div></div>");
        }
        return new Resp(404, "text/plain", "not found");
    }

    private String terminal(String session) {
        return url() + "/terminal/?arg=" + URLEncoder.encode(session, StandardCharsets.UTF_8);
    }

    private Resp json(int code, Object v) { return new Resp(code, "application/json", gson.toJson(v)); }

    private Resp err(int code, String msg) { return json(code, obj("ok", false, "error", msg)); }

    private static Resp html(String title, String body) {
        return new Resp(200, "text/html", "<!doctype html><html><head><title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static long now() { return System.currentTimeMillis() / 1000; }
}
