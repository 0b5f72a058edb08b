/*
 * Robolectric tests drive the app's shop screens from login onward: the book store and its
 * filters, collecting a book, the cart, placing, paying and cancelling orders, delivery addresses
 * and removing collections. Each test logs in with TestApp.login and moves between screens with
 * TestApp.next. It checks both what the views show and the rows of the test server's store, read
 * through TestApp.server().store(). The helpers at the end find adapter rows by their visible
 * texts, wait on conditions through TestApp.waitFor, replay touch gestures and hand a finished
 * screen's result to its parent; each input helper idles the main looper afterwards so posted work
 * runs before the next check.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.bean.GoodInOrder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.qingtian.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Book store, cart, orders and payment, delivery addresses, collections, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /** The second seed account (no addresses, no orders). */
    private static final String SECOND_PHONE = "13900139000";

    /**
     * The flow is: store list, the venue tab's filter, the expert category screen, one book's
     * detail, then collect and uncollect it. The server's collections table is checked for user 1
     * and goods 303, the id the order test also sees for this book.
     */
    @Test
    public void bookStoreBrowseFilterViewAndCollect() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        TestApp.click(main, R.id.fragment_main_1_header_sjdx_fl);
        BookStoreActivity store = TestApp.next(main, BookStoreActivity.class);
        ListView list = (ListView) store.findViewById(R.id.activity_book_store_lv);
        // waitForRow returns the texts of all data rows once the wanted one appears, so the next
        // assertion can check several books from one snapshot.
        String all = waitForRow(list, "正面管教");
        assertTrue(all, all.contains("￥：38.5") && all.contains("猜猜我有多爱你 | 经典亲子绘本。 | 作者：山姆·麦克布雷尼 | 免费"));
        assertEquals("2", TestApp.text(store, R.id.activity_book_store_zjsj_tv));

        // tab 场馆书籍: only the venue's books stay
        ((SmartTabLayout) store.findViewById(R.id.activity_book_store_tabs)).getTabAt(3).performClick();
        waitForRowGone(list, "正面管教");
        assertTrue(rows(list).contains("幼儿园里的科学课"));

        // header shortcut 专家书籍 -> the category's own screen; a book opens from it
        TestApp.click(store, R.id.activity_book_store_zjsj_ll);
        BookListActivity experts = TestApp.next(store, BookListActivity.class);
        assertEquals("专家书籍", TestApp.text(experts, R.id.layout_daohanglan_title));
        ListView expertList = (ListView) experts.findViewById(R.id.activity_book_store_lv);
        waitForRow(expertList, "好妈妈胜过好老师");
        assertFalse(rows(expertList).contains("猜猜我有多爱你"));
        clickRow(expertList, "好妈妈胜过好老师");
        final BookDetailActivity detail = TestApp.next(experts, BookDetailActivity.class);
        TestApp.waitFor("the book", textIs(detail, R.id.activity_book_deatil_title, "好妈妈胜过好老师"));
        assertEquals("作者：尹建莉", TestApp.text(detail, R.id.activity_book_deatil_author));
        assertEquals("29.8", TestApp.text(detail, R.id.activity_book_deatil_price));
        assertEquals("收藏", TestApp.text(detail, R.id.layout_daohanglan_right));

        // Each tap on the title bar's right button toggles the collection: the label flips and the
        // server row is created, then deleted.
        TestApp.click(detail, R.id.layout_daohanglan_right);
        TestApp.waitFor("collected", textIs(detail, R.id.layout_daohanglan_right, "已收藏"));
        assertNotNull(collection(1, 303));
        TestApp.click(detail, R.id.layout_daohanglan_right);
        TestApp.waitFor("uncollected", textIs(detail, R.id.layout_daohanglan_right, "收藏"));
        assertNull(collection(1, 303));
    }

    @Test
    public void cartAddViewSelectChangeRemoveCheckOut() {
        // The cart may already hold this book from seed data, so counts are taken relative to
        // `before`.
        BookDetailActivity detail = openBook(TestApp.login(TestApp.PHONE), "正面管教");
        long before = cartNum(1, 302);
        // The assertion below expects three copies added, which matches a sheet starting at one: 1
        // + 2 presses - 1 + 1 = 3.
        sheet(detail, R.id.activity_book_deatil_jrgwc, 2);
        // Adding to the cart opens the cart screen; started only peeks, so TestApp.next can still
        // take that intent below.
        TestApp.waitFor("the cart", started(detail));
        assertEquals("添加到书包成功", TestApp.lastToast());
        assertEquals(before + 3, cartNum(1, 302));
        ShoppingCartActivity cart = TestApp.next(detail, ShoppingCartActivity.class);
        ListView list = (ListView) cart.findViewById(R.id.activity_shopping_cart_lv);
        waitForRow(list, "正面管教");
        assertEquals(String.valueOf(before + 3), text(shown(list, "正面管教"), R.id.adapter_shopping_cart_list_item_number));

        // nothing selected: no order
        TestApp.click(cart, R.id.activity_shopping_cart_submit);
        assertEquals("至少选择一个商品", TestApp.lastToast());
        // getNextStartedActivity consumes the intent, and null here proves the empty selection
        // started nothing.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // select all, then only this row with one more copy, then one less again
        TestApp.click(cart, R.id.activity_shopping_cart_add_all);
        assertTrue(((CheckBox) shown(list, "正面管教").findViewById(R.id.adapter_shopping_cart_list_item_cb)).isChecked());
        TestApp.click(cart, R.id.activity_shopping_cart_add_all);
        assertEquals("0.0", TestApp.text(cart, R.id.activity_shopping_cart_sum));
        shown(list, "正面管教").findViewById(R.id.adapter_shopping_cart_list_item_cb).performClick();
        // The sum is a float price times a long count, formatted with String.valueOf. Example:
        // before = 0 gives 38.5f * 3 = 115.5, shown as "115.5".
        assertEquals(String.valueOf(38.5f * (before + 3)), TestApp.text(cart, R.id.activity_shopping_cart_sum));
        shown(list, "正面管教").findViewById(R.id.adapter_shopping_cart_list_item_plus).performClick();
        assertEquals(String.valueOf(38.5f * (before + 4)), TestApp.text(cart, R.id.activity_shopping_cart_sum));
        shown(list, "正面管教").findViewById(R.id.adapter_shopping_cart_list_item_minus).performClick();
        assertEquals(String.valueOf(38.5f * (before + 3)), TestApp.text(cart, R.id.activity_shopping_cart_sum));

        TestApp.click(cart, R.id.activity_shopping_cart_submit);
        CreateOrderActivity order = TestApp.next(cart, CreateOrderActivity.class);
        ListView goods = (ListView) order.findViewById(R.id.activity_create_order_lv);
        // One goods row is expected, as "title | price * count". Example: before = 0 gives "正面管教 |
        // 38.5 * 3".
        assertEquals("正面管教 | 38.5 * " + (before + 3) + "\n", rows(goods));
        assertEquals("共计：" + 38.5f * (before + 3), TestApp.text(order, R.id.activity_create_order_total_price));

        // swipe the row to the left and tap 删除
        View cartRow = shown(list, "正面管教");
        // The cart screen is still alive behind the order screen, so its list can be swiped
        // directly. The row comes from shown, because the swipe needs the row's on-screen top.
        swipeLeft(list, cartRow);
        clickText(cartRow, "删除");
        TestApp.waitFor("deleted", toastIs("删除成功"));
        assertEquals(-1, rowWith(list, "正面管教"));
        // cartNum sums every matching row, so 0 means all cart rows for this book are gone, not
        // just one.
        assertEquals(0, cartNum(1, 302));
    }

    @Test
    public void orderPlacePayCancelAndListByStatus() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        BookDetailActivity detail = openBook(main, "好妈妈胜过好老师");
        // With plus = 1 the sheet ends at 1 + 1 - 1 + 1 = 2 copies, giving the expected total 29.8
        // * 2 = 59.6 and goods_num 2.
        sheet(detail, R.id.activity_book_deatil_ljgm, 1);
        CreateOrderActivity create = TestApp.next(detail, CreateOrderActivity.class);
        TestApp.waitFor("the default address", textIs(create, R.id.activity_create_order_tv1, "收货人：王妈妈"));
        assertEquals("电话：13800138000", TestApp.text(create, R.id.activity_create_order_tv2));
        assertEquals("共计：59.6", TestApp.text(create, R.id.activity_create_order_total_price));

        // The order count is taken before submitting, so the new order is found as the last of
        // user 1's rows.
        int before = ordersOf(1).size();
        TestApp.click(create, R.id.activity_create_order_submit);
        TestApp.waitFor("the order", toastIs("订单创建成功"));
        List<ObjectNode> orders = ordersOf(1);
        assertEquals(before + 1, orders.size());
        ObjectNode order = orders.get(orders.size() - 1);
        assertEquals("0", order.path("status").asText());
        assertEquals(59.6, order.path("total_price").asDouble(), 0.001);
        assertEquals("山东省青岛市市南区香港中路1号,王妈妈,13800138000", order.path("addr").asText());
        assertEquals("303", order.path("orderDetail").get(0).path("goods_id").asText());
        assertEquals(2, order.path("orderDetail").get(0).path("goods_num").asInt());

        // 微信支付: the server prepares the payment; with no WeChat app it stays unpaid
        PopupWindow pay = popup();
        assertTrue(pay.isShowing());
        pay.getContentView().findViewById(R.id.popupwindow_pick_second_choice).performClick();
        TestApp.waitFor("the pay request", toastIs("未检测到微信，请安装微信"));
        // `order` was read before paying; the check relies on the server updating that same row
        // object in place.
        assertTrue(order.path("prepay_id").asText().startsWith("wx"));
        assertEquals("0", order.path("status").asText());

        // 提交订单 again on this screen: 微信支付 pays the new order
        TestApp.click(create, R.id.activity_create_order_submit);
        TestApp.waitFor("the second order", toastIs("订单创建成功"));
        // The second order is expected right after the first in the store's order, at index before
        // + 1.
        ObjectNode second = ordersOf(1).get(before + 1);
        popup().getContentView().findViewById(R.id.popupwindow_pick_second_choice).performClick();
        TestApp.waitFor("the second pay request", toastIs("未检测到微信，请安装微信"));
        assertTrue(second.path("prepay_id").asText().startsWith("wx"));

        // Mine › 待付款 opens the orders on that tab
        TestApp.click(main, R.id.fragment_main_4_dfk_fl);
        MyOrderActivity mine = TestApp.next(main, MyOrderActivity.class);
        ViewPager pager = (ViewPager) mine.findViewById(R.id.activity_my_order_vp);
        // Opening from Mine's 待付款 entry must select pager page 1.
        assertEquals(1, pager.getCurrentItem());
        final ListView unpaid = orderList(pager, 1);
        waitForRow(unpaid, "好妈妈胜过好老师");
        int goods = rowWith(unpaid, "好妈妈胜过好老师");
        assertTrue(rows(unpaid).contains("好妈妈胜过好老师 | ￥：29.8         x2"));
        // The row right after the goods row is that order's summary, with its total, pay and
        // cancel buttons. It is built with getView; its click listeners still work off screen.
        View summary = unpaid.getAdapter().getView(goods + 1, null, unpaid);
        assertEquals("59.6", text(summary, R.id.adapter_my_order_fragment_1_list_item_1_b_tv2));
        // Page 2 must not list this unpaid order.
        assertEquals(-1, rowWith(orderList(pager, 2), "好妈妈胜过好老师"));

        // 付款 › 支付宝 is not offered
        summary.findViewById(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).performClick();
        popup().getContentView().findViewById(R.id.popupwindow_pick_first_choice).performClick();
        assertEquals("暂不支持支付宝支付", TestApp.lastToast());

        // 付款 on the other order, 微信支付: that order is paid, not the one tapped before
        String other = ((GoodInOrder) unpaid.getAdapter().getItem(goods + 3)).getParentOrder().getCode();
        ObjectNode paid = other.equals(order.path("code").asText()) ? order : second;
        ObjectNode listedFirst = paid == order ? second : order;
        String paidBefore = paid.path("prepay_id").asText();
        String firstBefore = listedFirst.path("prepay_id").asText();
        unpaid.getAdapter().getView(goods + 3, null, unpaid).findViewById(R.id.adapter_my_order_fragment_1_list_item_1_b_tv4).performClick();
        popup().getContentView().findViewById(R.id.popupwindow_pick_second_choice).performClick();
        TestApp.waitFor("the pay request", toastIs("未检测到微信，请安装微信"));
        assertNotEquals(paidBefore, paid.path("prepay_id").asText());
        assertEquals(firstBefore, listedFirst.path("prepay_id").asText());

        // The row count is taken before cancelling; the order's rows leave the list once the
        // cancel succeeds.
        int listed = unpaid.getAdapter().getCount();
        // 取消订单 asks first; 取消 keeps the order, 确定 cancels it
        summary.findViewById(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).performClick();
        // The negative button must leave the order at status "0"; only the positive one, below,
        // sets it to "1".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("0", listedFirst.path("status").asText());
        summary.findViewById(R.id.adapter_my_order_fragment_1_list_item_1_b_tv3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor("the cancel", toastIs("取消订单成功"));
        assertEquals("1", listedFirst.path("status").asText());
        TestApp.waitFor("one unpaid order left", () -> unpaid.getAdapter().getCount() == listed - 2);
        ((SmartTabLayout) mine.findViewById(R.id.activity_my_order_stl)).getTabAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        final ListView all = orderList(pager, 0);
        // The all-orders page loaded before the cancel, so it is pulled down to refresh before its
        // rows are searched for 已取消.
        pullDown(all);
        TestApp.waitFor("the cancelled order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(all).contains("已取消");
            }
        });

        // The system recreates the screen: 待付款 still lists only the unpaid order
        MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(main, MyOrderActivity.class).putExtra(MyOrderActivity.STATUS, "0")).setup().recreate().get();
        // After recreation the pages are restored by the fragment manager under
        // FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tags, so page 1 is
        // looked up by that tag.
        ListView unpaidAgain = (ListView) again.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.activity_my_order_vp + ":1").getView().findViewById(R.id.fragment_my_order_1_lv);
        waitForRow(unpaidAgain, "好妈妈胜过好老师");
        assertFalse(rows(unpaidAgain).contains("已取消"));
    }

    @Test
    public void addressesChooseAddEditDelete() {
        // The second account has no addresses, so submitting first shows the missing-address toast
        // and creates no order.
        MainActivity main = TestApp.login(SECOND_PHONE);
        BookDetailActivity detail = openBook(main, "正面管教");
        sheet(detail, R.id.activity_book_deatil_ljgm, 0);
        CreateOrderActivity create = TestApp.next(detail, CreateOrderActivity.class);
        // The order screen's loading reply must arrive before counting orders and tapping submit.
        waitForProgress();
        int orders = ordersOf(2).size();
        TestApp.click(create, R.id.activity_create_order_submit);
        assertEquals("请选择邮寄地址", TestApp.lastToast());
        assertEquals(orders, ordersOf(2).size());

        TestApp.click(create, R.id.activity_create_order_address_ll);
        ChooseAddressActivity choose = TestApp.next(create, ChooseAddressActivity.class);
        waitForProgress();
        ListView list = (ListView) choose.findViewById(R.id.activity_choose_address_lv);
        assertEquals("", rows(list));

        // add: the form's checks, then the region from the wheels
        TestApp.click(choose, R.id.layout_daohanglan_right_iv);
        CreateOrEditAddressActivity add = TestApp.next(choose, CreateOrEditAddressActivity.class);
        TestApp.click(add, R.id.layout_daohanglan_right);
        assertEquals("请填写完整", TestApp.lastToast());
        TestApp.type(add, R.id.activity_create_or_update_address_et1, "李爸爸");
        TestApp.type(add, R.id.activity_create_or_update_address_et2, SECOND_PHONE);
        // Tapping the region field must show the wheel container before the wheels can be spun.
        TestApp.click(add, R.id.activity_create_or_update_address_tv3);
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_create_or_update_address_city_ll).getVisibility());
        spin((WheelView) add.findViewById(R.id.activity_create_or_update_address_province), 15);
        spin((WheelView) add.findViewById(R.id.activity_create_or_update_address_city), 1);
        TestApp.click(add, R.id.activity_create_or_update_address_submit);
        assertEquals("山东省  青岛市  市南区", TestApp.text(add, R.id.activity_create_or_update_address_tv3));
        TestApp.type(add, R.id.activity_create_or_update_address_et4, "海尔路");
        TestApp.click(add, R.id.layout_daohanglan_right);
        // A detail of three characters is refused as too short; the longer detail below is
        // accepted.
        assertEquals("详细地址长度不够", TestApp.lastToast());
        TestApp.type(add, R.id.activity_create_or_update_address_et4, "崂山区海尔路2号");
        TestApp.click(add, R.id.layout_daohanglan_right);
        TestApp.waitFor("the new address", toastIs("添加成功"));
        // Robolectric does not deliver activity results by itself, so the form's result is handed
        // to the chooser to reload its list.
        returnResult(choose, add);
        ObjectNode address = addressOf(2);
        assertEquals("山东省  青岛市  市南区", address.path("province").asText());
        assertEquals("崂山区海尔路2号", address.path("detail").asText());
        waitForRow(list, "收货人：李爸爸");

        // edit: the form comes filled in
        shown(list, "李爸爸").findViewById(R.id.adapter_choose_address_list_item_tv5).performClick();
        CreateOrEditAddressActivity edit = TestApp.next(choose, CreateOrEditAddressActivity.class);
        assertEquals("崂山区海尔路2号", TestApp.text(edit, R.id.activity_create_or_update_address_et4));
        TestApp.type(edit, R.id.activity_create_or_update_address_et4, "崂山区海尔路88号");
        TestApp.click(edit, R.id.layout_daohanglan_right);
        TestApp.waitFor("the edit", toastIs("修改成功"));
        returnResult(choose, edit);
        assertEquals("崂山区海尔路88号", addressOf(2).path("detail").asText());
        // A row shows the region and detail joined with no separator, as the expected text shows.
        waitForRow(list, "山东省  青岛市  市南区崂山区海尔路88号");

        // choose: the order shows the address
        clickRow(list, "李爸爸");
        returnResult(create, choose);
        assertEquals("收货人：李爸爸", TestApp.text(create, R.id.activity_create_order_tv1));
        assertEquals("收货地址：山东省  青岛市  市南区崂山区海尔路88号", TestApp.text(create, R.id.activity_create_order_tv3));

        // delete
        TestApp.click(create, R.id.activity_create_order_address_ll);
        ChooseAddressActivity again = TestApp.next(create, ChooseAddressActivity.class);
        ListView rows = (ListView) again.findViewById(R.id.activity_choose_address_lv);
        waitForRow(rows, "李爸爸");
        // tv4 is the row's delete button; it also removes the server row, leaving user 2 without
        // any address.
        shown(rows, "李爸爸").findViewById(R.id.adapter_choose_address_list_item_tv4).performClick();
        waitForRowGone(rows, "李爸爸");
        assertNull(addressOf(2));
    }

    @Test
    public void collectionsViewOpenRemove() {
        // One course (type "0", id 201) and one book (type "1", id 303) are collected for user 2
        // before login, so the collection screens load them from the server.
        collect(2, "0", 201, "好妈妈胜过好老师");
        collect(2, "1", 303, "好妈妈胜过好老师");
        MainActivity main = TestApp.login(SECOND_PHONE);
        TestApp.click(main, R.id.fragment_main_4_sc_ll);
        MyCollectionActivity mine = TestApp.next(main, MyCollectionActivity.class);
        ViewPager pager = (ViewPager) mine.findViewById(R.id.activity_my_collection_vp);
        ListView courses = collectionList(pager, 0);
        ListView books = collectionList(pager, 1);
        assertTrue(waitForRow(courses, "好妈妈胜过好老师").contains("好妈妈胜过好老师 | 学校：青岛市第一实验幼儿园 | 取消收藏"));
        assertTrue(waitForRow(books, "好妈妈胜过好老师").contains("好妈妈胜过好老师 | 尹建莉 | 取消收藏"));

        clickRow(courses, "好妈妈胜过好老师");
        // Only the started intent is checked for the course, with its class and COURSE_ID extra;
        // the course screen itself is not driven.
        Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("201", course.getStringExtra(CourseDetailActivity.COURSE_ID));
        clickRow(books, "好妈妈胜过好老师");
        BookDetailActivity book = TestApp.next(mine, BookDetailActivity.class);
        TestApp.waitFor("the book", textIs(book, R.id.activity_book_deatil_title, "好妈妈胜过好老师"));
        // The detail screen must show the book as already collected.
        assertEquals("已收藏", TestApp.text(book, R.id.layout_daohanglan_right));

        shown(books, "尹建莉").findViewById(R.id.adapter_collect_book_list_list_item_cancel).performClick();
        waitForRowGone(books, "好妈妈胜过好老师");
        assertNull(collection(2, 303));
        // The course row is found by its school label, a text its row shows and the book row does
        // not.
        shown(courses, "学校：").findViewById(R.id.adapter_collect_course_list_list_item_cancel).performClick();
        waitForRowGone(courses, "好妈妈胜过好老师");
        assertNull(collection(2, 201));
    }

    // ---- helpers (StudyJobsTest uses them too) ----


    /** A collection made on the server beforehand (as the course and book screens make them). */
    private static void collect(long userId, String type, long objId, String title) {
        // The new id is one above the largest existing id, or 1 on an empty table. Example: ids 3
        // and 7 give 8. The row is added to the returned list itself, so this relies on rows
        // handing back the store's live list.
        List<ObjectNode> rows = TestApp.server().store().rows("collections");
        long id = 0;
        for (ObjectNode row : rows) {
            id = Math.max(id, row.path("id").asLong());
        }
        ObjectNode c = new ObjectMapper().createObjectNode();
        c.put("id", id + 1);
        c.put("user_id", userId);
        c.put("collect_type", type);
        c.put("obj_id", objId);
        c.put("collect_title", title);
        c.put("create_time", System.currentTimeMillis());
        rows.add(c);
    }

    private static ListView collectionList(ViewPager pager, int tab) {
        // FragmentPagerItemAdapter.getPage gives the fragment created for that tab. Both
        // collection pages use the same list id as the order pages.
        Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(tab);
        return (ListView) page.getView().findViewById(R.id.fragment_my_order_1_lv);
    }

    /**
     * Matches on user and object id only, ignoring collect_type, and returns the first match or
     * null.
     */
    private static ObjectNode collection(long userId, long objId) {
        for (ObjectNode c : TestApp.server().store().rows("collections")) {
            if (c.path("user_id").asLong() == userId && c.path("obj_id").asLong() == objId) {
                return c;
            }
        }
        return null;
    }

    /** From Home's 书城 to the book's detail. */
    private static BookDetailActivity openBook(MainActivity main, String name) {
        // The same entry the store test taps. The waits cover the asynchronous store list and the
        // detail's own loading before anything is tapped.
        TestApp.click(main, R.id.fragment_main_1_header_sjdx_fl);
        BookStoreActivity store = TestApp.next(main, BookStoreActivity.class);
        ListView list = (ListView) store.findViewById(R.id.activity_book_store_lv);
        waitForRow(list, name);
        clickRow(list, name);
        BookDetailActivity detail = TestApp.next(store, BookDetailActivity.class);
        TestApp.waitFor("the book", textIs(detail, R.id.activity_book_deatil_title, name));
        return detail;
    }

    /** The quantity sheet of a book: opened by the button, + pressed (and - and + once), then 确定. */
    private static void sheet(BookDetailActivity detail, int button, int plus) {
        TestApp.click(detail, button);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Pressing minus and then plus after the plus presses exercises both buttons; the tests'
        // expected counts assume they cancel out.
        for (int i = 0; i < plus; i++) {
            sheet.findViewById(R.id.dialog_book_detail_plus).performClick();
        }
        sheet.findViewById(R.id.dialog_book_detail_minus).performClick();
        sheet.findViewById(R.id.dialog_book_detail_plus).performClick();
        sheet.findViewById(R.id.dialog_book_detail_qd).performClick();
        // Idling lets the dialog's confirm work run before the caller checks toasts or started
        // screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sums goods_num across every cart row of the user and goods, so duplicate rows count
     * together; 0 when none exist.
     */
    private static long cartNum(long userId, long goodsId) {
        long num = 0;
        for (ObjectNode row : TestApp.server().store().rows("carts")) {
            if (row.path("user_id").asLong() == userId && row.path("goods_id").asLong() == goodsId) {
                num += row.path("goods_num").asLong();
            }
        }
        return num;
    }

    /**
     * Returns the user's first address or null, which the address test uses to prove deletion for
     * an account that starts with none.
     */
    private static ObjectNode addressOf(long userId) {
        for (ObjectNode address : TestApp.server().store().rows("addresses")) {
            if (address.path("user_id").asLong() == userId) {
                return address;
            }
        }
        return null;
    }

    /** The result a finished screen set, handed to the screen that started it. */
    static void returnResult(Activity parent, Activity child) {
        // A result is only delivered after the child finishes. receiveResult matches the child's
        // starting intent to the parent's request, then calls the parent's result handler with the
        // child's code and data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the reply to the screen's request closed its progress dialog. */
    static void waitForProgress() {
        TestApp.waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the most recent dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** A finger drawn up a wheel by that many items. */
    private static void spin(WheelView wheel, int items) {
        // The step per item is taken as twice 16sp in pixels. Example: at a scaled density of 1
        // that is 32 px, so 15 items means a finger drawn 480 px up.
        int item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events are 20 ms apart and end with ACTION_UP at the last position, so the wheel sees a
        // drag rather than a tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= items; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - item * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * items + 20, MotionEvent.ACTION_UP, x, y - item * items, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        // Robolectric's shadow application tracks the most recently shown popup; the pay choice
        // popups are read from it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Returns the user's orders in store order, which the order test relies on to find its newest
     * orders by index.
     */
    private static List<ObjectNode> ordersOf(long userId) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        for (ObjectNode order : TestApp.server().store().rows("orders")) {
            if (order.path("user_id").asLong() == userId) {
                out.add(order);
            }
        }
        return out;
    }

    private static ListView orderList(ViewPager pager, int tab) {
        // getItem is asked for the tab's page fragment; the lookup expects that fragment to
        // already have its view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return (ListView) page.getView().findViewById(R.id.fragment_my_order_1_lv);
    }

    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the most recent toast only, so an earlier toast with the same text
                // also satisfies it.
                return text.equals(TestApp.lastToast());
            }
        };
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> started(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity,
                // so a later TestApp.next still finds it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }

    /** The row on screen that shows the text (as laid out on the screen). */
    static View shown(ListView list, String text) {
        // Idling first lets pending layout finish. Only rows currently attached to the list are
        // searched, so listeners and positions are the live ones; an off-screen row fails.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row on screen shows " + text);
    }

    /** A finger drawn from the row's right side to its left. */
    private static void swipeLeft(ListView list, View row) {
        // The finger runs along the row's vertical middle, from 90% to 20% of the list's width,
        // over 150 ms in two moves.
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() * 0.9f;
        float left = list.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (right + left) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, left, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, left, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn down the list from its top: the pull that refreshes it. */
    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger moves down from y = 10 by 40 px per step over 10 steps to 410, then lifts
        // there at 250 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 410, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the one visible view inside that shows the text. */
    private static void clickText(View view, String text) {
        ArrayList<View> found = new ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so an ambiguous or missing label fails instead of tapping
        // the wrong view.
        assertEquals("views showing " + text, 1, found.size());
        assertTrue(found.get(0).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every data row of the list (headers and footers left out), one row a line. */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = first(list); i < last(list); i++) {
            // Each row is a freshly built adapter view. A trailing " |" at the end of its joined
            // text is dropped, so expected rows such as "正面管教 | 38.5 * 3" end at their last text.
            out.append(TestApp.visibleTexts(adapter.getView(i, null, list)).replaceAll(" \\|$", "")).append('\n');
        }
        return out.toString();
    }

    private static int first(AdapterView<?> list) {
        // A ListView with headers wraps its adapter so that positions include the headers;
        // starting past them skips header rows. Other adapter views start at 0.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private static int last(AdapterView<?> list) {
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        // Footers sit at the adapter's end, so subtracting their count stops before them.
        return list.getAdapter().getCount() - footers;
    }

    /**
     * Returns the adapter position of the first data row containing the text, or -1, so callers
     * can also assert a row's absence.
     */
    static int rowWith(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = first(list); i < last(list); i++) {
            if (TestApp.visibleTexts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    static void clickRow(AdapterView<?> list, String text) {
        int position = rowWith(list, text);
        assertTrue("no row " + text, position >= 0);
        // Fires the item click listener with a freshly built view, the position and that
        // position's item id; the row need not be on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String waitForRow(final AdapterView<?> list, final String text) {
        TestApp.waitFor("a row " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWith(list, text) >= 0;
            }
        });
        // Returns every row's text once the wanted row is present, for further contains checks.
        return rows(list);
    }

    static void waitForRowGone(final AdapterView<?> list, final String text) {
        TestApp.waitFor("no row " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWith(list, text) < 0;
            }
        });
    }

    static Callable<Boolean> textIs(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the view's text afresh on each call through TestApp.text, so a wait sees
                // later changes.
                return text.equals(TestApp.text(activity, id));
            }
        };
    }
}
