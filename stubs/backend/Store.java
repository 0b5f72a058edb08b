/*
 * Stand-in for the app's backend server: its data, in memory. It starts from seed.json (on the
 * class path next to this class): one JSON array of rows per table, each row holding the JSON keys
 * the app's beans read plus the links between tables (user_id, institution_id, ...). Users, login
 * tokens, SMS codes and uploaded files live here too.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    static final ObjectMapper JSON = new ObjectMapper();

    /** How long an SMS code stays valid. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private final Map<String, List<ObjectNode>> tables = new LinkedHashMap<String, List<ObjectNode>>();
    private final Map<String, ObjectNode> settings = new LinkedHashMap<String, ObjectNode>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, String[]> codes = new HashMap<String, String[]>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private long uploadSeq;

    /** A store filled from seed.json. */
    public static Store fromSeed() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        try {
            if (in == null) {
                File file = new File("stubs/backend/seed.json");
                if (!file.isFile()) throw new IllegalStateException("seed.json is neither on the class path (backend/) nor in stubs/backend/");
                in = new FileInputStream(file);
            }
            return new Store(JSON.readTree(in));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }

    Store(JsonNode seed) {
        Iterator<Map.Entry<String, JsonNode>> it = seed.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().isArray()) {
                List<ObjectNode> rows = new ArrayList<ObjectNode>();
                for (JsonNode row : e.getValue()) {
                    rows.add((ObjectNode) row.deepCopy());
                }
                tables.put(e.getKey(), rows);
            } else if (e.getValue().isObject()) {
                settings.put(e.getKey(), (ObjectNode) e.getValue().deepCopy());
            }
        }
    }

    // ---- tables ----

    /** The live rows of a table (an empty table is created on first use). */
    public synchronized List<ObjectNode> rows(String table) {
        List<ObjectNode> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<ObjectNode>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** A setting object of seed.json (e.g. "version", "wxpay"). */
    public synchronized ObjectNode setting(String name) {
        ObjectNode s = settings.get(name);
        if (s == null) {
            s = JSON.createObjectNode();
            settings.put(name, s);
        }
        return s;
    }

    /** The version the home page announces; set it above the app's versionName to get the update prompt. */
    public synchronized void setVersion(String version) {
        setting("version").put("version", version);
    }

    /** The first row whose key has this value (compared as text), or null. */
    synchronized ObjectNode find(String table, String key, Object value) {
        for (ObjectNode row : rows(table)) {
            if (same(row.get(key), value)) return row;
        }
        return null;
    }

    /** The rows whose key has this value (compared as text). */
    synchronized List<ObjectNode> where(String table, String key, Object value) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode row : rows(table)) {
            if (same(row.get(key), value)) out.add(row);
        }
        return out;
    }

    static boolean same(JsonNode node, Object value) {
        if (node == null || node.isNull() || value == null) return false;
        String a = node.asText();
        String b = String.valueOf(value);
        if (a.equals(b)) return true;
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One more than the largest value of key in the table. */
    synchronized long nextId(String table, String key) {
        long max = 0;
        for (ObjectNode row : rows(table)) {
            max = Math.max(max, row.path(key).asLong());
        }
        return max + 1;
    }

    synchronized long nextId(String table) {
        return nextId(table, "id");
    }

    // ---- users, tokens, codes ----

    public synchronized ObjectNode userByMobile(String mobile) {
        return mobile == null ? null : find("users", "mobile", mobile);
    }

    /** The user a login token belongs to, or null for a missing or unknown token. */
    public synchronized ObjectNode userByToken(String token) {
        if (token == null) return null;
        Long id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    synchronized String newToken(ObjectNode user) {
        String token = hex(16);
        tokens.put(token, user.path("id").asLong());
        return token;
    }

    /** Makes and keeps a new 6-digit code for this phone; the caller prints it (no SMS gateway). */
    synchronized String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        lastCodes.put(mobile, code);
        return code;
    }

    /** The last SMS code sent to this phone (also after it was used), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Checks a code sent to this phone. A good code is used up. Returns null when the code is
     * good, else the message for the user.
     */
    synchronized String useCode(String mobile, String code) {
        String[] kept = codes.get(mobile);
        if (kept == null || code == null || !kept[0].equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - Long.parseLong(kept[1]) > CODE_LIFETIME_MS) {
            codes.remove(mobile);
            return "验证码已过期，请重新获取";
        }
        codes.remove(mobile);
        return null;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- files ----

    /** Keeps an uploaded file under a new name (keeping its extension) and returns that name. */
    synchronized String saveUpload(String originalName, byte[] data) {
        String ext = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).toLowerCase();
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        }
        String name = System.currentTimeMillis() + "" + (++uploadSeq) + ext;
        uploads.put(name, data);
        return name;
    }

    /** The bytes served under /uploadFiles/<name>: an upload, else a seed file; null if neither. */
    public synchronized byte[] file(String name) {
        byte[] data = uploads.get(name);
        if (data != null) return data;
        InputStream in = Store.class.getResourceAsStream("uploadFiles/" + name);
        try {
            if (in == null) {
                File f = new File("stubs/backend/uploadFiles", name);
                if (!f.isFile()) return null;
                in = new FileInputStream(f);
            }
            return BackendServer.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    static ArrayNode array() {
        return JSON.createArrayNode();
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }
}
