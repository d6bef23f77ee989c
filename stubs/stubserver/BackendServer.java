package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's own backend (tab list, review status, activity channel, privacy switch,
 * ad position config, …), which can't be had. It listens on loopback only and answers each request
 * path with the JSON that its data file (stubs/stubserver/backend.json) gives for that path, with
 * "{server}" replaced by its own address; a path the file does not name gets 404. An entry of the
 * form {"$by": "field", "<value>": answer, …} answers by that field of the posted JSON body (the ad
 * position, say), with "$default" for other values and 404 when there is none. Files under
 * static/ beside the data file (tab icons) are served as they are. Bodies that clients post are
 * kept per path for reading back. The app is pointed at it through
 * CameraParams.SERVER_ADDRESS_PROPERTY.
 */
public class BackendServer {

    public static final File DEFAULT_DATA_FILE = new File("stubs/stubserver/backend.json");

    private final HttpServer mServer;

    private final File mStaticDir;

    private final Map<String, String> mResponses = new ConcurrentHashMap<>();

    private final Map<String, List<String>> mPosted = new ConcurrentHashMap<>();

    private final List<String> mRequested = new CopyOnWriteArrayList<>();

    private final File mDataFile;

    private BackendServer(File dataFile) throws IOException {
        mDataFile = dataFile;
        reset();
        mStaticDir = new File(dataFile.getAbsoluteFile().getParentFile(), "static");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static BackendServer start(File dataFile) throws IOException {
        BackendServer backendServer = new BackendServer(dataFile);
        backendServer.mServer.start();
        return backendServer;
    }

    /**
     * The base address the app joins its relative API paths to, ending in a slash.
     */
    public String getAddress() {
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /**
     * Replaces the answer for one path, or removes it (then the path gets 404) when json is null.
     */
    public void setResponse(String path, String json) {
        if (json == null) {
            mResponses.remove(path);
        } else {
            mResponses.put(path, json);
        }
    }

    /**
     * Every path asked for so far, in order.
     */
    public List<String> getRequested() {
        return new ArrayList<>(mRequested);
    }

    /**
     * Answers from the data file again, dropping every answer set since.
     */
    public void reset() throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8));
        mResponses.clear();
        for (String path : data.keySet()) {
            mResponses.put(path, JSON.toJSONString(data.get(path)));
        }
    }

    public List<String> getPosted(String path) {
        List<String> bodies = mPosted.get(path);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String body = readAll(exchange.getRequestBody());
        mRequested.add(path);
        if (!body.isEmpty()) {
            mPosted.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
        }
        File staticFile = new File(mStaticDir, path.replaceFirst("^static/", ""));
        if (path.startsWith("static/") && staticFile.isFile()) {
            byte[] bytes = Files.readAllBytes(staticFile.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String response = page(pick(mResponses.get(path), body), body);
        byte[] bytes = (response == null ? "{\"msg\":\"not found\"}" : response.replace("{server}", getAddress()))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String pick(String response, String body) {
        if (response == null || !response.contains("\"$by\"")) {
            return response;
        }
        JSONObject choices = JSON.parseObject(response);
        String value = null;
        try {
            JSONObject request = JSON.parseObject(body);
            value = request == null ? null : request.getString(choices.getString("$by"));
        } catch (RuntimeException notJson) {
            // answered by $default
        }
        Object answer = value != null && choices.containsKey(value) ? choices.get(value) : choices.get("$default");
        return answer == null ? null : JSON.toJSONString(answer);
    }

    private static String page(String response, String body) {
        if (response == null || !response.startsWith("{\"$page\"")) {
            return response;
        }
        com.alibaba.fastjson.JSONArray items = JSON.parseObject(response).getJSONArray("$page");
        JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        int size = Math.max(1, request.getIntValue("pageSize"));
        int from = Math.min(items.size(), (Math.max(1, request.getIntValue("pageNum")) - 1) * size);
        int to = Math.min(items.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("data", items.subList(from, to));
        page.put("hasNext", to < items.size());
        JSONObject answer = new JSONObject();
        answer.put("data", page);
        return JSON.toJSONString(answer);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
