/*
 * Tests two Home entries: the teacher library list and the community news reader. The news test
 * adds an extra article row straight into the backend store before login. It checks both tabs'
 * lists and opens an announcement in the WebView reader. Then it removes the extra row, so opening
 * that article from the already-loaded notices list must produce the missing-article toast. The
 * helpers find a tab's list by fragment index and a row title by its visible text.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher library, community news tabs and the article reader, from Home. */
@RunWith(RobolectricTestRunner.class)
public class TeachersAndNewsJobsTest {

    @Test
    public void teacherLibraryListsTheTeachers() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        home(main, R.id.fragment_main_1_header_szk_fl);
        TeacherListActivity teachers = TestApp.next(main, TeacherListActivity.class);
        assertEquals("师资库", TestApp.text(teachers, R.id.layout_daohanglan_title));
        ListView list = teachers.findViewById(R.id.activity_teacher_list_lv);
        // The rows appear only after loading, so the test polls for a known name before reading
        // the whole list.
        TestApp.waitFor("the teachers", () -> TestApp.visibleTexts(list).contains("周老师"));
        String shown = TestApp.visibleTexts(list);
        assertTrue(shown, shown.contains("周老师 | 大一班班主任，幼教十年。") && shown.contains("刘老师 | 美术教师，擅长儿童画。"));
    }

    @Test
    public void newsTabsOpenTheArticleAndTellWhenItIsGone() {
        List<ObjectNode> articles = TestApp.server().store().rows("articles");
        // Copies the first article under a new id, 1000 plus the current row count (with 6 rows,
        // 1006), a new title and the current time as create_time. The notices tab is expected to
        // list it first.
        ObjectNode gone = articles.get(0).deepCopy().put("id", 1000 + articles.size()).put("article_title", "即将撤下的新闻")
                .put("create_time", System.currentTimeMillis());
        // Added before login so the lists fetched afterwards include it.
        articles.add(gone);
        MainActivity main = TestApp.login(TestApp.PHONE);
        // Waits until Home's news header exists and shows text, so Home has loaded before the news
        // entry is tapped.
        TestApp.waitFor("the Home news", () -> main.findViewById(R.id.fragment_main_1_header_xinwen_tc) != null
                && TestApp.text(main, R.id.fragment_main_1_header_xinwen_tc).length() > 0);
        TestApp.click(main, R.id.main_current_zx);
        ZixunListActivity news = TestApp.next(main, ZixunListActivity.class);
        assertEquals("社区资讯", TestApp.text(news, R.id.layout_daohanglan_title));
        // Tab lists are looked up by fragment order, 0 for notices and 1 for announcements.
        RecyclerView notices = tab(news, 0);
        RecyclerView announcements = tab(news, 1);
        String shown = TestApp.visibleTexts(notices);
        assertTrue(shown, shown.startsWith("即将撤下的新闻 | 教育局发布暑期安全提示 | 全市幼儿园春季招生开始"));
        // visibleTexts ends each text with " |", which gives the trailing separator.
        assertEquals("如何陪孩子度过分离焦虑期 | 少看屏幕，多读绘本 |", TestApp.visibleTexts(announcements));

        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its "公告" label. Clicking it must move the pager to page 1.
        news.findViewById(R.id.zixun_list_tab).findViewsWithText(tabs, "公告", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(tabs.get(0).performClick());
        assertEquals(1, ((ViewPager) news.findViewById(R.id.zixun_list_viewpager)).getCurrentItem());
        title(announcements, "如何陪孩子度过分离焦虑期").performClick();
        ArticleDetailActivity article = TestApp.next(news, ArticleDetailActivity.class);
        TestApp.waitFor("the article", () -> TestApp.text(article, R.id.layout_daohanglan_title).equals("如何陪孩子度过分离焦虑期"));
        WebView page = article.findViewById(R.id.activity_webview);
        // The article body is loaded into the WebView as data with a base URL, and the shadow
        // records that call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("入园初期的哭闹是正常的"));

        // The row leaves only the store. The notices list already shows it, so tapping it asks the
        // server for an article that no longer exists.
        articles.remove(gone);
        title(notices, "即将撤下的新闻").performClick();
        ArticleDetailActivity missing = TestApp.next(news, ArticleDetailActivity.class);
        TestApp.waitFor("the refusal", () -> "文章不存在".equals(TestApp.lastToast()));
        // When loading fails, the title bar keeps its default text.
        assertEquals("详情", TestApp.text(missing, R.id.layout_daohanglan_title));
    }

    /** The list of the screen's n-th tab. */
    private static RecyclerView tab(android.support.v4.app.FragmentActivity screen, int n) {
        // The n-th fragment in the manager is taken as the n-th tab, and its list is read from the
        // fragment's view.
        return screen.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.active_course_list);
    }

    /** The row title with this text. */
    private static View title(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.zixun_item_name);
            // visibleTexts of a single title view gives its text plus " |", so the match is exact
            // rather than a prefix.
            if (TestApp.visibleTexts(name).equals(text + " |")) {
                return name;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void home(MainActivity main, int id) {
        // Home's entries may not be built yet, so the test polls for the view before clicking it.
        TestApp.waitFor("the Home entry", () -> main.findViewById(id) != null);
        TestApp.click(main, id);
    }
}
