/*
 * Stand-in for the app's backend server: what all endpoint handlers share. The reply shapes the
 * app reads: {status,msg,body} (R), {code,msg,aaData,iTotalRecords,...} (L), {status,msg} (S) and
 * the upload reply {code,message}; every one goes out with HTTP 200. A missing or unknown
 * token_value on an endpoint that needs a user is answered "NOT_LOGIN".
 */
package backend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class Handlers {

    static final String NOT_LOGIN = "NOT_LOGIN";

    final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    // ---- replies ----

    static String write(JsonNode node) {
        try {
            return Store.JSON.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** R: {"status":true,"msg":"","body":body}. */
    static String ok(JsonNode body) {
        ObjectNode r = Store.object();
        r.put("status", true);
        r.put("msg", "");
        r.set("body", body);
        return write(r);
    }

    /** R: {"status":false,"msg":msg,"body":null}. */
    static String fail(String msg) {
        ObjectNode r = Store.object();
        r.put("status", false);
        r.put("msg", msg);
        r.putNull("body");
        return write(r);
    }

    /** S: {"status":..,"msg":..}. */
    static String simple(boolean status, String msg) {
        ObjectNode r = Store.object();
        r.put("status", status);
        r.put("msg", msg);
        return write(r);
    }

    /** L: one page of rows (iDisplayStart / iDisplayLength; all rows when they are missing). */
    static String list(List<? extends JsonNode> rows, Request req) {
        int total = rows.size();
        Long start = req.getLong("iDisplayStart");
        Long length = req.getLong("iDisplayLength");
        int from = start == null ? 0 : (int) Math.max(0, Math.min(total, start));
        int to = length == null || length < 0 ? total : (int) Math.min(total, from + length);
        ArrayNode page = Store.array();
        for (int i = from; i < to; i++) {
            page.add(rows.get(i));
        }
        ObjectNode r = Store.object();
        r.put("code", 1);
        r.put("msg", "");
        r.put("sEcho", req.getLong("sEcho") == null ? 0 : req.getLong("sEcho"));
        r.put("iTotalRecords", total);
        r.put("iTotalDisplayRecords", total);
        r.set("aaData", page);
        return write(r);
    }

    /** L failure: code 0 and the reason in msg. */
    static String listFail(String msg) {
        ObjectNode r = Store.object();
        r.put("code", 0);
        r.put("msg", msg);
        r.set("aaData", Store.array());
        return write(r);
    }

    static String notLogin() {
        return fail(NOT_LOGIN);
    }

    static String listNotLogin() {
        return listFail(NOT_LOGIN);
    }

    // ---- users ----

    /** The user of the request's token_value, or null. */
    ObjectNode user(Request req) {
        return store.userByToken(req.get("token_value"));
    }

    static long userId(ObjectNode user) {
        return user == null ? -1 : user.path("id").asLong();
    }

    // ---- rows ----

    static long now() {
        return System.currentTimeMillis();
    }

    /** A copy of the row without the given keys (links the app does not read). */
    static ObjectNode copy(ObjectNode row, String... hide) {
        ObjectNode c = row.deepCopy();
        for (String h : hide) c.remove(h);
        return c;
    }

    static boolean contains(JsonNode node, String text) {
        return text == null || (node != null && node.asText("").toLowerCase().contains(text.toLowerCase()));
    }

    /** Sorts newest first by the given time key. */
    static void newestFirst(List<ObjectNode> rows, final String key) {
        Collections.sort(rows, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                long x = a.path(key).asLong();
                long y = b.path(key).asLong();
                return x < y ? 1 : x > y ? -1 : 0;
            }
        });
    }

    /** Rows of the table whose key matches id, or all rows when id is null. */
    List<ObjectNode> filter(String table, String key, Long id) {
        return id == null ? new ArrayList<ObjectNode>(store.rows(table)) : store.where(table, key, id);
    }

    static void keep(List<ObjectNode> rows, String key, String value) {
        if (value == null) return;
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode row : rows) {
            if (Store.same(row.get(key), value)) out.add(row);
        }
        rows.retainAll(out);
    }

    // ---- per-user fields ----

    boolean collected(ObjectNode user, String type, Object objId) {
        if (user == null) return false;
        for (ObjectNode c : store.where("collections", "user_id", userId(user))) {
            if (Store.same(c.get("collect_type"), type) && Store.same(c.get("obj_id"), objId)) return true;
        }
        return false;
    }

    /** A course counts as bought when an order of the user holding it has been paid (status 2..5). */
    boolean bought(ObjectNode user, Object courseId) {
        if (user == null) return false;
        for (ObjectNode order : store.where("orders", "user_id", userId(user))) {
            String status = order.path("status").asText();
            if (status.equals("0") || status.equals("1")) continue;
            for (JsonNode item : order.path("orderDetail")) {
                if ("course".equals(item.path("category").asText()) && Store.same(item.get("goods_id"), courseId)) return true;
            }
        }
        return false;
    }

    ObjectNode course(ObjectNode row, ObjectNode user) {
        ObjectNode c = copy(row, "chapters");
        c.put("is_buy", bought(user, row.path("course_id").asLong()) ? "yes" : "no");
        c.put("isCollect", collected(user, "0", row.path("course_id").asLong()) ? 1 : 0);
        return c;
    }

    ObjectNode book(ObjectNode row, ObjectNode user) {
        ObjectNode b = copy(row);
        b.put("isCollect", collected(user, "1", row.path("id").asLong()) ? 1 : 0);
        return b;
    }

    ObjectNode institution(ObjectNode row, ObjectNode user) {
        ObjectNode o = copy(row);
        boolean follows = false;
        if (user != null) {
            for (ObjectNode f : store.where("follows", "user_id", userId(user))) {
                if (Store.same(f.get("institution_id"), row.path("id").asLong())) follows = true;
            }
        }
        o.put("is_follow", follows ? 1 : 0);
        return o;
    }

    static ArrayNode toArray(List<ObjectNode> rows) {
        ArrayNode a = Store.array();
        for (ObjectNode r : rows) a.add(r);
        return a;
    }
}
