/*
 * Robolectric tests of the approval detail screen against the local server. Each test signs in,
 * creates a seal record through SealTest, opens the screen with intent extras naming that record,
 * then reads its fragment, list adapters, popups and web views. They cover the field list and the
 * tabbed child rows that load in pages, the command popup that changes a record's state on the
 * server, and the web and notification modes chosen by extras.
 */
package net.telvonix.sxlb.ui.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.net.URL;
import java.util.Scanner;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.ThreeInfo;
import net.telvonix.sxlb.ui.seal.SealListActivity;
import net.telvonix.sxlb.ui.seal.SealTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ApprovalDetailTest extends ServerTest {

    /**
     * Opens the screen for the record pk in the seal table. Extras are name, value pairs added
     * after the three fixed ones, so a later extra with the same name replaces a fixed one.
     */
    private ApprovalDetailSPActivity open(String pk, String... extras) {
        Intent intent = new Intent().putExtra("pgmId", "OA_STAMP").putExtra("tblNam", "OASTAMPAPPLY").putExtra("pkValue", pk);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(ApprovalDetailSPActivity.class, intent).setup().get();
    }

    /**
     * Returns the no field of the ThreeInfo row at i, the label that numbers the child rows.
     */
    private static String no(ListAdapter adapter, int i) {
        return ((ThreeInfo) adapter.getItem(i)).no;
    }

    @Test
    public void fieldsTabsAndRowsNumberedAcrossPages() throws Exception {
        signIn("ZHANGSAN", "123456");
        String pk = SealTest.newSeal(25, "ZHANGSAN");
        // One attachment, so the second tab has something to show.
        server.store().attach("OASTAMPAPPLY", pk, "scan.png", new byte[]{1, 2, 3}, "ZHANGSAN");
        ApprovalDetailSPActivity a = open(pk);
        ApprovalDetailXQFragment f = (ApprovalDetailXQFragment) a.getSupportFragmentManager().findFragmentById(R.id.approvaldetail_container);
        ListView list = (ListView) f.getView().findViewById(R.id.approvaldetail_xp_childlistview);
        // The list wraps its row adapter to add headers. Counts below come from the wrapped
        // adapter, so header views are not counted.
        ListAdapter child = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // 25 details give 100 rows on the first page: 20 details of 5 rows each, as the labels at
        // rows 0 and 99 confirm.
        waitFor(() -> child.getCount() == 100);
        // Position 1 of the full adapter is the header that holds the field list and the tabs.
        View header = list.getAdapter().getView(1, null, list);
        ListAdapter root = ((ListView) header.findViewById(R.id.approvaldetail_xq_listview)).getAdapter();
        // Eleven field rows; the one at index 5 shows the seal types joined by a comma.
        assertEquals(11, root.getCount());
        ThreeInfo type = (ThreeInfo) root.getItem(5);
        assertEquals("印章类型=公章,合同专用章", type.name + "=" + type.value);
        RadioGroup tabs = (RadioGroup) header.findViewById(R.id.approvaldetail_xq_childTab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("文件明细|附件", ((RadioButton) tabs.getChildAt(0)).getText() + "|" + ((RadioButton) tabs.getChildAt(1)).getText());
        assertEquals("明细（1）|明细（20）", no(child, 0) + "|" + no(child, 99));

        // Loading more brings the remaining 5 details at 5 rows each: 100 + 25 = 125.
        f.onLoadMore();
        waitFor(() -> child.getCount() == 125);
        assertEquals("明细（21）|明细（25）", no(child, 100) + "|" + no(child, 124));

        // The second tab replaces the rows with attachments. One attachment gives 4 rows, and the
        // numbering starts again at 1.
        tabs.getChildAt(1).performClick();
        waitFor(() -> child.getCount() == 4);
        assertEquals("明细（1）", no(child, 0));
        assertEquals("scan.png", ((ThreeInfo) child.getItem(0)).value);
    }

    @Test
    public void flowOnASubmittedSealOffersAgreeAndBackAndSendsTheChoice() throws Exception {
        signIn("ZHANGSAN", "123456");
        String pk = SealTest.newSeal(1, "ZHANGSAN");
        // Sets the record to submitted directly in the store, so the flow offers its commands.
        server.store().get("OASTAMPAPPLY", pk).put("state", "1");
        ApprovalDetailSPActivity a = open(pk);
        a.findViewById(R.id.header_right_text).performClick();
        // Matches only a showing popup whose content is a ListView.
        waitFor(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && pop.getContentView() instanceof ListView;
        });
        ListView commands = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("同意|退回", commands.getAdapter().getItem(0) + "|" + commands.getAdapter().getItem(1));
        // Choosing the first command should move the state from 1 to 2, finish the screen and
        // start the seal list.
        commands.performItemClick(null, 0, 0);
        waitFor(() -> a.isFinishing());
        assertEquals("2", server.store().get("OASTAMPAPPLY", pk).get("state"));
        assertEquals(SealListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webModesAndNotificationStatusCheck() throws Exception {
        signIn("ZHANGSAN", "123456");
        String pk = SealTest.newSeal(1, "ZHANGSAN");
        server.store().attach("OASTAMPAPPLY", pk, "scan.png", new byte[]{1, 2, 3}, "ZHANGSAN");

        // A relative page path; with jspFlag 2 the screen loads it appended to the app's base URL.
        String page = "/Liems/page?tblNam=OASTAMPAPPLY&pkValue=" + pk;
        WebView web = (WebView) open(pk, "jspFlag", "2", "url", page).findViewById(R.id.webView);
        assertEquals(App.ctx.getUrl() + page, shadowOf(web).getLastLoadedUrl());
        // Fetches the same URL over HTTP to check that the server serves the page the web view was
        // pointed at.
        assertTrue(new Scanner(new URL(App.ctx.getUrl() + page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("合同用印"));

        // With jspFlag 3 the screen loads HTML content into the view rather than a URL. The shadow
        // records that data Base64-encoded, so it is decoded below.
        WebView rich = (WebView) open(pk, "jspFlag", "3", "url", "reason").findViewById(R.id.webView);
        assertEquals(View.VISIBLE, rich.getVisibility());
        waitFor(() -> shadowOf(rich).getLastLoadData() != null);
        String html = new String(Base64.decode(shadowOf(rich).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        // Image sources must point at the server's attach action under the app's URL path.
        assertTrue(html, html.startsWith("<p>合同用印</p>") && html.contains("src=\"" + App.ctx.getUrlPath() + "webservice/attach?"));

        // A module extra of NotificationOpenHelper opens the plain detail: the field list loads
        // and the web view stays hidden.
        ApprovalDetailSPActivity todo = open(pk, "module", "NotificationOpenHelper");
        ListView list = (ListView) todo.findViewById(R.id.approvaldetail_xp_childlistview);
        View header = list.getAdapter().getView(1, null, list);
        ListAdapter root = ((ListView) header.findViewById(R.id.approvaldetail_xq_listview)).getAdapter();
        waitFor(() -> root.getCount() == 11);
        assertEquals(View.GONE, todo.findViewById(R.id.webView).getVisibility());
    }
}
