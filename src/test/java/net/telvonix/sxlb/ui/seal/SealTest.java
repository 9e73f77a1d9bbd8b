/*
 * Exercises the seal application screens against the server reached through ServerTest: the list
 * with paging and refresh, the new-application form with its pickers, file rows, image and
 * submission, the detail view, and the stamp-type multi-select. Records are created by newSeal,
 * which posts addStampApply directly, and results are checked both on screen and by querying the
 * server again. Pickers are simulated by taking the intent the form starts and feeding back a
 * RESULT_OK intent with the extras the form reads, so a field must be clicked before its result is
 * handed over. Lists are counted through their wrapped adapter, and position 0 of those ListViews
 * is a header, so the first data row is position 1.
 */
package net.telvonix.sxlb.ui.seal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.util.MultiSelect.MultiSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SealTest extends ServerTest {

    /** Stores a seal application of ZHANGSAN with n file rows and returns its key. */
    public static String newSeal(int n, String user) throws Exception {
        // With n of 0 filelist is an empty JSON array; otherwise rows are named 文件1 to 文件n with
        // fixed counts and an empty note.
        JSONArray files = new JSONArray();
        for (int i = 1; i <= n; i++) files.put(new JSONObject().put("filename", "文件" + i).put("filenum", "1").put("pagenum", "2").put("stampnum", "1").put("note", ""));
        // user goes in as userId while the applicant stays ZHANGSAN; the new key is read from the
        // response field pkvlaue.
        return new JSONObject(post("addStampApply", "userId", user, "orgNo", "1001", "applydeptno", "D0102", "applyuserid", "ZHANGSAN",
                "applydate", "2024-05-06", "place", "办公室", "type", "1|2", "send", "市供电局", "reason", "合同用印",
                "jyuserid", "LISI", "gyuserid", "WANGWU", "filelist", files.toString())).getString("pkvlaue");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts data rows only: the list's adapter is a HeaderViewListAdapter, and its wrapped
     * adapter excludes header and footer views.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * True when no dialog has been shown yet or the latest one is no longer showing; used to wait
     * until the screen's current dialog closes.
     */
    static boolean idle() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void listPagesRefreshesAndOpensARow() throws Exception {
        signIn("ADMIN", "123456");
        SealListActivity a = Robolectric.buildActivity(SealListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> idle());
        // The parser answers null for a response whose result is error.
        assertNull(a.parseToSealListBeanListResult("{\"result\":\"error\"}"));
        // The list is empty at this point, so its empty view is visible.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        String newest = null;
        // Creates 21 records, one more than a page of 20, keeping the key of the last one created,
        // which the list must show first.
        for (int i = 0; i < 21; i++) newest = newSeal(0, "ADMIN");
        a.onRefresh();
        // A refresh loads one page of 20 rows; loading more adds the 21st.
        waitFor(() -> rows(list) == 20);
        a.onLoadMore();
        waitFor(() -> rows(list) == 21);
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        // Position 1 is the first data row behind the header, and it must open the detail of the
        // newest record by its key.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SealDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra(SealListActivity.INTENT_KEY_PKVALUE));
    }

    /**
     * Clicks the field so the person picker is started, then returns a result whose userids and
     * usernames lists each hold one entry.
     */
    private static void pickPerson(SealAddActivity a, int id, String userId, String name) {
        a.findViewById(id).performClick();
        Bundle b = new Bundle();
        b.putStringArrayList("userids", new ArrayList<>(Arrays.asList(userId)));
        b.putStringArrayList("usernames", new ArrayList<>(Arrays.asList(name)));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(b));
    }

    /**
     * getView is called with no convertView, so each call builds a new row view from the adapter's
     * data at that moment.
     */
    private static EditText field(ListView files, int row, int id) {
        return (EditText) files.getAdapter().getView(row, null, files).findViewById(id);
    }

    @Test
    public void newApplicationIsStoredUploadedAndSubmitted() throws Exception {
        signIn("ZHANGSAN", "123456");
        // Total before submission, so the end of the test can check that exactly one record was
        // added.
        int before = new JSONObject(post("getStampApplyList", "userId", "ZHANGSAN", "page", "1", "limit", "20")).getInt("total");
        SealAddActivity a = Robolectric.buildActivity(SealAddActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        // The company name is already filled on setup, before any input.
        assertEquals("泰沃尼克斯电力有限公司", text(a, R.id.tv_org));
        a.findViewById(R.id.header_right_text).performClick();
        // Submitting the untouched form stops on the first rule, the missing handler.
        assertEquals("经办人不能为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_dept).performClick();
        Intent org = sa.getNextStartedActivity();
        // The department picker receives the current company number 1001 as currNo.
        assertEquals("1001", org.getStringExtra("currNo"));
        sa.receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("deptname", "财务部").putExtra("deptno", "D0103"));
        pickPerson(a, R.id.tv_handler, "ZHANGSAN", "张三");
        pickPerson(a, R.id.tv_supervise, "LISI", "李四");
        pickPerson(a, R.id.tv_executor, "WANGWU", "王五");
        a.findViewById(R.id.tv_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field shows 2024-05-06.
        shadowOf(date).getOnDateSetListenerCallback().onDateSet(date.getDatePicker(), 2024, 4, 6);
        assertEquals("2024-05-06", text(a, R.id.tv_date));

        a.findViewById(R.id.tv_stamp).performClick();
        Intent pick = sa.getNextStartedActivity();
        MultiSelectActivity types = Robolectric.buildActivity(MultiSelectActivity.class, pick).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.multi_select_listview);
        // The stamp-type list holds four data rows; positions 1 and 3 are picked, and their names
        // come back joined by a comma.
        waitFor(() -> rows(typeList) == 4);
        typeList.performItemClick(null, 1, 1);
        typeList.performItemClick(null, 3, 3);
        types.findViewById(R.id.header_right_text).performClick();
        // The picker's own result intent is handed to the form as if that activity had finished.
        sa.receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("公章,财务专用章", text(a, R.id.tv_stamp));
        ((EditText) a.findViewById(R.id.et_deliver)).setText("市供电局");
        ((EditText) a.findViewById(R.id.et_reason)).setText("合同盖章");

        ListView files = (ListView) a.findViewById(R.id.lv_seal);
        // Only a name is typed into row 0 before a second row is added; submitting then names row
        // 2 as incomplete.
        field(files, 0, R.id.et_filename).setText("草稿");
        a.findViewById(R.id.ll_additem).performClick();
        a.findViewById(R.id.header_right_text).performClick();
        assertEquals("用印文件明细（2）的信息不完整！", ShadowToast.getTextOfLatestToast());
        // Deleting row 0 and confirming leaves one row, into which the final file name is typed.
        files.getAdapter().getView(0, null, files).findViewById(R.id.seal_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> files.getAdapter().getCount() == 1);
        field(files, 0, R.id.et_filename).setText("购销合同");

        // The add button is the first child two levels inside ImageLayout's second child; clicking
        // it starts an image pick whose result is a file URI.
        ImageLayout images = (ImageLayout) a.findViewById(R.id.imageLayout);
        ((ViewGroup) ((ViewGroup) images.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        File png = File.createTempFile("scan", ".png");
        // Three bytes are enough content, since only the number of images and attachments is
        // checked.
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(1, images.getImagePaths().size());

        a.findViewById(R.id.header_right_text).performClick();
        // After submission a popup list appears; choosing its row 0 finishes the form and starts
        // the list screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView()).performItemClick(null, 0, 0);
        waitFor(() -> a.isFinishing());
        Intent back = sa.getNextStartedActivity();
        assertEquals(SealListActivity.class.getName(), back.getComponent().getClassName());

        JSONObject list = new JSONObject(post("getStampApplyList", "userId", "ZHANGSAN", "page", "1", "limit", "20"));
        // Exactly one record was added, its state is 审批中, and the department name, file name and
        // single attachment survived the round trip.
        assertEquals(before + 1, list.getInt("total"));
        JSONObject row = list.getJSONArray("rows").getJSONObject(0);
        assertEquals("审批中", row.getString("state"));
        JSONObject detail = new JSONObject(post("getStampDetail", "pkvalue", row.getString("pkvalue")));
        assertEquals("财务部", detail.getString("applydeptnam"));
        assertEquals("购销合同", detail.getJSONArray("filelist").getJSONObject(0).getString("filename"));
        assertEquals(1, detail.getJSONArray("attach").length());
        // The intent the form started is replayed to build the list screen, whose first data row
        // must show the new state.
        SealListActivity shown = Robolectric.buildActivity(SealListActivity.class, back).setup().get();
        ListView rows = (ListView) shown.findViewById(R.id.list);
        waitFor(() -> rows(rows) > 0);
        assertEquals("审批中", ((SealListBean) rows.getItemAtPosition(1)).getState());
    }

    @Test
    public void detailShowsTheRecordAndOpensItsFlow() throws Exception {
        signIn("ZHANGSAN", "123456");
        String pk = newSeal(2, "ZHANGSAN");
        // One file is attached to this record so the detail shows its image area; the second
        // record below has none and hides it.
        server.store().attach("OASTAMPAPPLY", pk, "scan.png", new byte[]{1, 2, 3}, "ZHANGSAN");
        SealDetailActivity a = Robolectric.buildActivity(SealDetailActivity.class,
                new Intent().putExtra(SealListActivity.INTENT_KEY_PKVALUE, pk)).setup().get();
        // The record loads after setup, so the test waits for its state text before reading other
        // fields.
        waitFor(() -> "新建".equals(text(a, R.id.tv_state)));
        // The type 1|2 sent by newSeal is shown as two stamp names joined by a comma.
        assertEquals("公章,合同专用章", text(a, R.id.tv_stamp));
        assertEquals("李四", text(a, R.id.tv_supervise));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_seal)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageLayout).getVisibility());
        // The header image opens the approval flow with the program id, table name and record key
        // as extras.
        a.findViewById(R.id.header_right_image).performClick();
        Intent flow = shadowOf(a).getNextStartedActivity();
        assertEquals(ApprovalDetailSPActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(Arrays.asList("OA_STAMP", "OASTAMPAPPLY", pk),
                Arrays.asList(flow.getStringExtra("pgmId"), flow.getStringExtra("tblNam"), flow.getStringExtra("pkValue")));

        String bare = newSeal(1, "ZHANGSAN");
        SealDetailActivity b = Robolectric.buildActivity(SealDetailActivity.class,
                new Intent().putExtra(SealListActivity.INTENT_KEY_PKVALUE, bare)).setup().get();
        waitFor(() -> "新建".equals(text(b, R.id.tv_state)));
        assertEquals(View.GONE, b.findViewById(R.id.imageLayout).getVisibility());
    }

    @Test
    public void typePickerWantsOneTicked() throws Exception {
        signIn("ZHANGSAN", "123456");
        MultiSelectActivity a = Robolectric.buildActivity(MultiSelectActivity.class,
                new Intent().putExtra("title", "请选择印章类型").putExtra("action", "getStampType")).setup().get();
        ListView list = (ListView) a.findViewById(R.id.multi_select_listview);
        waitFor(() -> rows(list) == 4);
        // Tapping the same row twice ticks and then unticks it, so confirming with nothing ticked
        // shows a toast and leaves the activity open.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        a.findViewById(R.id.header_right_text).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
