/*
 * Stand-in for the app's backend server: the book store, the cart, orders and their status, the
 * WeChat pay request (orderPay answers the parameters for WeChat's app; no payment notice ever
 * arrives, so orders stay unpaid), delivery addresses and collections.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the app's shop requests over the in-memory rows of Store. Each handler first looks up
 * the user from the request and gives a not-logged-in answer where one is needed. Store.where and
 * find hand back the live rows, so the puts and removes made here change the store directly. An
 * order is built by newOrder, then each addItem appends a detail line and adds its price times
 * quantity to total_price in BigDecimal, rounded to two places. orderPay then signs pay parameters
 * for an unpaid order found by code, or for one it finds or makes for a paid course. The orderSeq
 * counter gives the last four digits of each order code.
 */
class ShopHandlers extends Handlers {

    private long orderSeq;

    ShopHandlers(Store store) {
        super(store);
    }

    // ---- books ----

    /** Recommendations (best sellers), counts per book type and the store's banner. */
    String bookOtherInfo(Request req) {
        ObjectNode user = user(req);
        List<ObjectNode> books = filter("books", "institution_id", req.filterId("bookInfo.institution_id"));
        int[] counts = new int[3];
        for (ObjectNode b : books) {
            int type = b.path("book_type").asInt(-1);
            if (type >= 0 && type < 3) counts[type]++;
        }
        Collections.sort(books, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(b.path("sale_num").asLong(), a.path("sale_num").asLong());
            }
        });
        ArrayNode list = Store.array();
        for (ObjectNode b : books) list.add(book(b, user));
        List<ObjectNode> pictures = new ArrayList<ObjectNode>();
        for (ObjectNode p : store.where("pictures", "place", "book")) pictures.add(copy(p, "place"));
        ObjectNode body = Store.object();
        body.set("bookList", list);
        body.put("comTotal", counts[0]);
        body.put("expTotal", counts[1]);
        body.put("insTotal", counts[2]);
        body.set("pictureList", toArray(pictures));
        return ok(body);
    }

    /** By book_type (0 公益, 1 专家, 2 场馆) when sent. */
    String books(Request req) {
        ObjectNode user = user(req);
        List<ObjectNode> rows = filter("books", "institution_id", req.filterId("bookInfo.institution_id"));
        keep(rows, "book_type", req.get("bookInfo.book_type"));
        newestFirst(rows, "modify_time");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode b : rows) out.add(book(b, user));
        return list(out, req);
    }

    String bookById(Request req) {
        Long id = req.getLong("bookInfo.id");
        ObjectNode b = id == null ? null : store.find("books", "id", id);
        return b == null ? fail("图书不存在") : ok(book(b, user(req)));
    }

    // ---- cart ----

    /** The goods row for a category and id (book: books.id; course: courses.course_id), or null. */
    private ObjectNode goods(String category, Object id) {
        if ("course".equals(category)) return store.find("courses", "course_id", id);
        if ("book".equals(category)) return store.find("books", "id", id);
        return null;
    }

    private static String name(String category, ObjectNode g) {
        return g.path("course".equals(category) ? "course_name" : "book_name").asText();
    }

    private static String picture(String category, ObjectNode g) {
        return g.path("course".equals(category) ? "course_picture" : "book_picture").asText("");
    }

    private static double price(String category, ObjectNode g) {
        return g.path("course".equals(category) ? "course_price" : "book_price").asDouble();
    }

    private List<ObjectNode> cartOf(ObjectNode user) {
        return store.where("carts", "user_id", userId(user));
    }

    /** Adds goods to the cart; goods already there get the quantity added. */
    String addCart(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String category = req.get("cart.category", "book");
        Long goodsId = req.getLong("cart.goods_id");
        Long num = req.getLong("cart.goods_num");
        if (num == null) num = 1L;
        if (num <= 0) return fail("数量不正确");
        ObjectNode g = goodsId == null ? null : goods(category, goodsId);
        if (g == null) return fail("商品不存在");
        if (price(category, g) <= 0) return fail("免费商品无需购买");
        for (ObjectNode row : cartOf(user)) {
            if (Store.same(row.get("goods_id"), goodsId) && category.equals(row.path("category").asText())) {
                row.put("goods_num", row.path("goods_num").asInt() + num.intValue());
                return ok(null);
            }
        }
        ObjectNode row = Store.object();
        row.put("id", store.nextId("carts"));
        row.put("user_id", userId(user));
        row.put("goods_id", String.valueOf(goodsId));
        row.put("category", category);
        row.put("goods_num", num.intValue());
        row.put("goods_name", name(category, g));
        row.put("img_url", picture(category, g));
        row.put("price", price(category, g));
        row.put("belong_id", g.path("institution_id").asLong());
        row.put("belong_name", g.path("institution_name").asText(""));
        row.put("create_time", now());
        store.rows("carts").add(row);
        return ok(null);
    }

    String cartList(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> rows = cartOf(user);
        keep(rows, "id", req.get("cart.id"));
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode row : rows) {
            ObjectNode g = goods(row.path("category").asText(), row.path("goods_id").asText());
            ObjectNode c = copy(row);
            if (g != null) c.put("price", price(row.path("category").asText(), g));
            out.add(c);
        }
        newestFirst(out, "create_time");
        return list(out, req);
    }

    /** Ids = goods ids (joined by ",") to take out of the cart. */
    String deleteCart(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String ids = req.get("ids");
        if (ids == null) return fail("请选择商品");
        int removed = 0;
        for (String id : ids.split(",")) {
            for (ObjectNode row : cartOf(user)) {
                if (Store.same(row.get("goods_id"), id.trim())) {
                    store.rows("carts").remove(row);
                    removed++;
                }
            }
        }
        return removed == 0 ? fail("购物车中没有该商品") : ok(null);
    }

    // ---- orders ----

    private ObjectNode newOrder(ObjectNode user, String addr) {
        ObjectNode order = Store.object();
        order.put("id", store.nextId("orders"));
        order.put("code", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq % 10000));
        order.put("user_id", userId(user));
        order.put("status", "0");
        order.put("addr", addr);
        order.put("create_time", now());
        order.set("orderDetail", Store.array());
        return order;
    }

    private static void addItem(ObjectNode order, String category, ObjectNode g, Object goodsId, int num) {
        ObjectNode item = Store.object();
        item.put("goods_id", String.valueOf(goodsId));
        item.put("category", category);
        item.put("goods_name", name(category, g));
        item.put("img_url", picture(category, g));
        item.put("goods_price", price(category, g));
        item.put("goods_num", num);
        ((ArrayNode) order.get("orderDetail")).add(item);
        BigDecimal total = new BigDecimal(order.path("total_price").asText("0"))
                .add(BigDecimal.valueOf(price(category, g)).multiply(BigDecimal.valueOf(num)));
        order.put("total_price", total.setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    /** Raw {status,msg}; msg is the new order's code. The ordered goods leave the cart. */
    String insertOrder(Request req) {
        ObjectNode user = user(req);
        if (user == null) return simple(false, NOT_LOGIN);
        String ids = req.get("ids");
        String nums = req.get("nums");
        String categorys = req.get("categorys");
        String addr = req.get("orderInfo.addr");
        if (ids == null || nums == null) return simple(false, "请选择商品");
        if (addr == null) return simple(false, "请选择邮寄地址");
        String[] idList = ids.split(",");
        String[] numList = nums.split(",");
        String[] catList = categorys == null ? new String[0] : categorys.split(",");
        if (numList.length != idList.length) return simple(false, "商品数量不正确");
        ObjectNode order = newOrder(user, addr);
        order.put("total_price", 0.0);
        for (int i = 0; i < idList.length; i++) {
            String category = i < catList.length ? catList[i].trim() : "book";
            int num;
            try {
                num = Integer.parseInt(numList[i].trim());
            } catch (NumberFormatException e) {
                return simple(false, "商品数量不正确");
            }
            if (num <= 0) return simple(false, "商品数量不正确");
            ObjectNode g = goods(category, idList[i].trim());
            if (g == null) return simple(false, "商品不存在");
            addItem(order, category, g, idList[i].trim(), num);
        }
        store.rows("orders").add(order);
        for (String id : idList) {
            for (ObjectNode row : cartOf(user)) {
                if (Store.same(row.get("goods_id"), id.trim())) store.rows("carts").remove(row);
            }
        }
        return simple(true, order.path("code").asText());
    }

    /** The user's orders, by status when sent (0 unpaid, 1 cancelled, 2 paid, 3 shipped, 4 received, 5 done). */
    String orders(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> rows = store.where("orders", "user_id", userId(user));
        keep(rows, "status", req.get("orderInfo.status"));
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode o : rows) out.add(copy(o, "user_id", "prepay_id"));
        newestFirst(out, "create_time");
        return list(out, req);
    }

    /** The user may cancel an unpaid order (status 1) or confirm receipt of a shipped one (status 4). */
    String updateOrderStatus(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        ObjectNode order = ownOrder(user, req.get("orderInfo.code"));
        if (order == null) return fail("订单不存在");
        String to = req.get("orderInfo.status", "");
        String from = order.path("status").asText();
        if ((to.equals("1") && from.equals("0")) || (to.equals("4") && from.equals("3"))) {
            order.put("status", to);
            return ok(null);
        }
        return fail("当前订单状态不能进行此操作");
    }

    private ObjectNode ownOrder(ObjectNode user, String code) {
        if (code == null) return null;
        ObjectNode order = store.find("orders", "code", code);
        return order != null && Store.same(order.get("user_id"), userId(user)) ? order : null;
    }

    /**
     * The WeChat pay parameters for an unpaid order: by orderInfo.code, or (goods_type 1) for
     * a paid course given by cart.goods_id, whose unpaid order is made or reused here.
     */
    String orderPay(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        if (!"1".equals(req.get("orderInfo.pay_type", "1"))) return fail("不支持的支付方式");
        ObjectNode order;
        String code = req.get("orderInfo.code");
        if (code != null) {
            order = ownOrder(user, code);
            if (order == null) return fail("订单不存在");
            if (!"0".equals(order.path("status").asText())) return fail("订单已支付或已取消");
        } else if ("1".equals(req.get("orderInfo.goods_type"))) {
            Long courseId = req.getLong("cart.goods_id");
            ObjectNode course = courseId == null ? null : goods("course", courseId);
            if (course == null) return fail("课程不存在");
            if (course.path("is_free").asInt() != 1 || price("course", course) <= 0) return fail("免费课程无需购买");
            if (bought(user, courseId)) return fail("您已购买该课程");
            order = null;
            for (ObjectNode o : store.where("orders", "user_id", userId(user))) {
                if (!"0".equals(o.path("status").asText())) continue;
                for (JsonNode item : o.path("orderDetail")) {
                    if ("course".equals(item.path("category").asText()) && Store.same(item.get("goods_id"), courseId)) order = o;
                }
            }
            if (order == null) {
                order = newOrder(user, "");
                order.put("total_price", 0.0);
                addItem(order, "course", course, courseId, 1);
                store.rows("orders").add(order);
            }
        } else {
            return fail("订单不存在");
        }
        order.put("pay_type", "1");
        ObjectNode body = Store.object();
        body.set("parameterMap", payParameters(order));
        return ok(body);
    }

    /** The parameters WeChat's app takes for a prepaid order, signed with the merchant key (MD5). */
    private ObjectNode payParameters(ObjectNode order) {
        ObjectNode wx = store.setting("wxpay");
        // The prepay id is made here from the time and random hex. A real merchant server instead
        // gets it from WeChat Pay's unified-order request, so WeChat's app knows of no prepayment
        // with this id.
        String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.hex(8);
        order.put("prepay_id", prepayId);
        Map<String, String> p = new TreeMap<String, String>();
        p.put("appid", wx.path("appid").asText());
        p.put("partnerid", wx.path("partnerid").asText());
        p.put("prepayid", prepayId);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", store.hex(16));
        p.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(wx.path("key").asText());
        ObjectNode out = Store.object();
        for (Map.Entry<String, String> e : p.entrySet()) out.put(e.getKey(), e.getValue());
        out.put("sign", md5(sb.toString()).toUpperCase());
        return out;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(BackendServer.UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- addresses ----

    private List<ObjectNode> addressesOf(ObjectNode user) {
        return store.where("addresses", "user_id", userId(user));
    }

    private void onlyDefault(ObjectNode user, ObjectNode address) {
        for (ObjectNode a : addressesOf(user)) a.put("is_default", a == address ? 1 : 0);
    }

    /** The default address first. */
    String addresses(Request req) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode a : addressesOf(user)) out.add(copy(a, "user_id"));
        Collections.sort(out, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                int d = b.path("is_default").asInt() - a.path("is_default").asInt();
                return d != 0 ? d : Long.compare(b.path("id").asLong(), a.path("id").asLong());
            }
        });
        return list(out, req);
    }

    private String fillAddress(Request req, ObjectNode a, boolean isNew) {
        String[] keys = {"recipient_man", "phone_num", "province", "street", "detail"};
        for (String k : keys) {
            String v = req.get("userAddress." + k);
            if (v != null) a.put(k, v);
            else if (isNew) a.put(k, "");
        }
        if (a.path("recipient_man").asText().isEmpty()) return "收货人不能为空";
        if (!AccountHandlers.isMobile(a.path("phone_num").asText())) return "手机号码格式不正确";
        if (a.path("province").asText().isEmpty()) return "请选择所在地区";
        if (a.path("detail").asText().isEmpty()) return "详细地址不能为空";
        return null;
    }

    /** The first address, or one sent with is_default 1, becomes the default. */
    String insertAddress(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        ObjectNode a = Store.object();
        a.put("id", store.nextId("addresses"));
        a.put("user_id", userId(user));
        String bad = fillAddress(req, a, true);
        if (bad != null) return fail(bad);
        boolean first = addressesOf(user).isEmpty();
        a.put("is_default", 0);
        store.rows("addresses").add(a);
        if (first || "1".equals(req.get("userAddress.is_default"))) onlyDefault(user, a);
        return ok(null);
    }

    String updateAddress(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long id = req.getLong("userAddress.id");
        ObjectNode a = id == null ? null : store.find("addresses", "id", id);
        if (a == null || !Store.same(a.get("user_id"), userId(user))) return fail("地址不存在");
        ObjectNode edited = a.deepCopy();
        String bad = fillAddress(req, edited, false);
        if (bad != null) return fail(bad);
        a.setAll(edited);
        if ("1".equals(req.get("userAddress.is_default"))) onlyDefault(user, a);
        else if ("0".equals(req.get("userAddress.is_default"))) a.put("is_default", 0);
        return ok(null);
    }

    /** When the default goes, the newest remaining address becomes the default. */
    String deleteAddress(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        Long id = req.getLong("userAddress.id");
        ObjectNode a = id == null ? null : store.find("addresses", "id", id);
        if (a == null || !Store.same(a.get("user_id"), userId(user))) return fail("地址不存在");
        store.rows("addresses").remove(a);
        List<ObjectNode> rest = addressesOf(user);
        if (a.path("is_default").asInt() == 1 && !rest.isEmpty()) onlyDefault(user, rest.get(rest.size() - 1));
        return ok(null);
    }

    // ---- collections ----

    /** Collect_type 0 = course (obj_id = course_id), 1 = book (obj_id = book id). */
    String collect(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String type = req.get("collectInfo.collect_type", "");
        Long objId = req.getLong("collectInfo.obj_id");
        ObjectNode obj = objId == null ? null : goods(type.equals("0") ? "course" : type.equals("1") ? "book" : "", objId);
        if (obj == null) return fail("收藏的内容不存在");
        if (collected(user, type, objId)) return fail("已经收藏过了");
        ObjectNode c = Store.object();
        c.put("id", store.nextId("collections"));
        c.put("user_id", userId(user));
        c.put("collect_type", type);
        c.put("obj_id", objId);
        c.put("collect_title", req.get("collectInfo.collect_title", name(type.equals("0") ? "course" : "book", obj)));
        c.put("create_time", now());
        store.rows("collections").add(c);
        return ok(null);
    }

    /** Removes the user's collections of obj_id (the app sends no type). */
    String uncollect(Request req) {
        ObjectNode user = user(req);
        if (user == null) return notLogin();
        String objId = req.get("collectInfo.obj_id");
        int removed = 0;
        for (ObjectNode c : store.where("collections", "user_id", userId(user))) {
            if (Store.same(c.get("obj_id"), objId)) {
                store.rows("collections").remove(c);
                removed++;
            }
        }
        return removed == 0 ? fail("尚未收藏") : ok(null);
    }

    /** Courses (type 0) and books (type 1): the user's collections with their covers. */
    String collections(Request req, String defaultType) {
        ObjectNode user = user(req);
        if (user == null) return listNotLogin();
        String type = req.get("collectInfo.collect_type", defaultType);
        List<ObjectNode> rows = store.where("collections", "user_id", userId(user));
        keep(rows, "collect_type", type);
        newestFirst(rows, "create_time");
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode c : rows) {
            boolean course = "0".equals(c.path("collect_type").asText());
            ObjectNode g = goods(course ? "course" : "book", c.path("obj_id").asLong());
            if (g == null) continue;
            ObjectNode o = Store.object();
            o.put("id", c.path("id").asLong());
            o.put("obj_id", c.path("obj_id").asText());
            o.put("collect_type", c.path("collect_type").asText());
            o.put("collect_title", c.path("collect_title").asText());
            if (course) {
                o.put("name", g.path("course_name").asText());
                o.put("obj_picture", g.path("course_picture").asText(""));
                o.put("institution_name", g.path("institution_name").asText(""));
            } else {
                o.put("xurl", g.path("book_picture").asText(""));
                o.put("user_name", g.path("book_author").asText(""));
            }
            o.put("create_time", c.path("create_time").asLong());
            out.add(o);
        }
        return list(out, req);
    }
}
