/*
 * Stand-in for libv2ray.V2RayPoint (the V2Ray core; a native engine that can't be had here). It
 * moves no traffic. runLoop reads the proxy server (address and port of the first outbound with
 * settings.vnext or settings.servers) from the V2Ray JSON config, calls the callback's setup with
 * "host:port" and then counts as running; stopLoop stops and calls shutdown. The line tools take
 * and give the app's JSON lists ({lineId, nodeId, nodeData, nodeInfo, ...}); a delay is the time
 * of a TCP connect to the node's server, -1 when it fails.
 */
package libv2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class V2RayPoint {
    private final V2RayVPNServiceSupportsSet callback;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private volatile boolean running;
    private volatile boolean cancelled;
    private String configureFileContent = "";
    private String directConfigure = "";
    private int routingMode;

    V2RayPoint(V2RayVPNServiceSupportsSet callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public String getDirectConfigure() {
        return directConfigure;
    }

    public void setDirectConfigure(String content) {
        directConfigure = content;
    }

    public int getRoutingMode() {
        return routingMode;
    }

    public void setRoutingMode(int mode) {
        routingMode = mode;
    }

    public synchronized void runLoop(boolean preferIPv6) throws Exception {
        if (running) return;
        InetSocketAddress server = server(configureFileContent);
        running = true;
        // Only setup is called back here; the core also calls protect for its own sockets, which
        // this stub never does.
        if (callback.setup(server.getHostString() + ":" + server.getPort()) != 0) {
            running = false;
            throw new Exception("VPN setup failed");
        }
    }

    public synchronized void stopLoop() throws Exception {
        if (!running) return;
        running = false;
        callback.shutdown();
    }

    /** Keeps the lines whose nodeData is a usable config (isSuccess true, nodeInfo "host:port" if empty); the rest lose nodeData. */
    public String processLineDataList(String linesJson) throws JSONException {
        JSONArray lines = new JSONArray(linesJson);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            try {
                InetSocketAddress server = server(line.getString("nodeData"));
                if (line.optString("nodeInfo").isEmpty()) line.put("nodeInfo", server.getHostString() + ":" + server.getPort());
                line.put("isSuccess", true);
            } catch (JSONException | IllegalArgumentException e) {
                line.remove("nodeData");
                line.put("isSuccess", false);
            }
        }
        return lines.toString();
    }

    /** Each line back with delay (ms, -1 on failure), success and error; all within timeoutMs. */
    public String batchMeasureDelayWithTimeout(String linesJson, String testUrl, long concurrency, long timeoutMs) throws Exception {
        JSONArray lines = new JSONArray(linesJson);
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        cancelled = false;
        ExecutorService pool = Executors.newFixedThreadPool((int) concurrency);
        List<Future<JSONObject>> results = new ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            results.add(pool.submit(() -> measure(line, deadline)));
        }
        pool.shutdown();
        JSONArray out = new JSONArray();
        for (Future<JSONObject> result : results) out.put(result.get());
        return out.toString();
    }

    public void cancelBatchMeasureDelay() {
        cancelled = true;
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private JSONObject measure(JSONObject line, long deadline) throws JSONException {
        JSONObject result = new JSONObject(line.toString());
        try (Socket socket = new Socket()) {
            sockets.add(socket);
            try {
                InetSocketAddress server = server(line.getString("nodeData"));
                long start = System.nanoTime();
                int left = (int) ((deadline - start) / 1_000_000L);
                if (cancelled || left <= 0) throw new IOException("timeout");
                socket.connect(new InetSocketAddress(server.getHostString(), server.getPort()), left);
                result.put("delay", (System.nanoTime() - start) / 1_000_000L).put("success", true);
            } finally {
                sockets.remove(socket);
            }
        } catch (Exception e) {
            result.put("delay", -1).put("success", false).put("error", cancelled ? "canceled" : String.valueOf(e.getMessage()));
        }
        return result;
    }

    private static InetSocketAddress server(String config) throws JSONException {
        JSONArray outbounds = new JSONObject(config).getJSONArray("outbounds");
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject settings = outbounds.getJSONObject(i).optJSONObject("settings");
            JSONArray servers = settings == null ? null
                    : settings.has("vnext") ? settings.optJSONArray("vnext") : settings.optJSONArray("servers");
            if (servers != null && servers.length() > 0) {
                JSONObject server = servers.getJSONObject(0);
                return InetSocketAddress.createUnresolved(server.getString("address"), server.getInt("port"));
            }
        }
        throw new JSONException("no outbound server in config");
    }
}
