/*
 * Covers the leave screens: a new leave filled through its pickers with one image, then stored,
 * uploaded and offered to the workflow; the failure paths for a missing field and a failed image
 * upload; the detail view of a stored leave; and the list with paging and refresh. fill() builds a
 * complete form and leave() inserts a record into VACATEMST through server.store(), so tests start
 * either from a ready form or from stored data. A save counts as done once offered() sees a
 * showing popup whose first row is the expected command.
 */
package net.telvonix.sxlb.ui.vacation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.ui.view.ImageLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class VacationTest extends ServerTest {

    @Test
    public void newLeaveIsStoredUploadedOfferedToWorkflowAndListed() throws Exception {
        signIn("ADMIN", "123456");
        NewVacationActivity form = fill();
        form.findViewById(R.id.header_right_text).performClick();
        // Saving a filled form ends with the command popup rather than finishing the activity.
        waitFor(() -> offered("提交审批"));

        List<Map<String, String>> all = server.store().list("VACATEMST");
        // The newest record is last in the table; it holds codes rather than names, vactype 2 for
        // 病假 and isLeader 1 for the rank picked in fill.
        Map<String, String> r = all.get(all.size() - 1);
        assertEquals("ADMIN|D0101|2024-07-01|2024-07-03|3|2|LISI|1|事由", r.get("applyuserid") + "|" + r.get("deptno")
                + "|" + r.get("startdtm") + "|" + r.get("enddtm") + "|" + r.get("daynum") + "|" + r.get("vactype")
                + "|" + r.get("chargeid") + "|" + r.get("isLeader") + "|" + r.get("detailexplain"));
        // The image from fill is uploaded as exactly one attachment of that record.
        assertEquals(1, server.store().attachments("VACATEMST", r.get("pk")).size());

        // Choosing 提交审批 finishes the form and starts the list, whose first row shows the type name
        // and 审批中.
        assertEquals("提交审批", clickPopupRow(0));
        waitFor(() -> form.isFinishing());
        assertEquals(VacationListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        VacationListActivity list = Robolectric.buildActivity(VacationListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.vacation_list);
        waitFor(() -> rows(lv).getCount() > 0);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("病假", ((TextView) row.findViewById(R.id.vacation_item_type)).getText().toString());
        assertEquals("审批中", ((TextView) row.findViewById(R.id.vacation_item_status)).getText().toString());
    }

    @Test
    public void missingFieldToastAndFailedUploadRetryDialog() throws Exception {
        signIn("ADMIN", "123456");
        NewVacationActivity empty;
        synchronized (server.store()) { // holds the server's answers back: the leave types open before they arrive
            empty = Robolectric.buildActivity(NewVacationActivity.class).setup().get();
            empty.findViewById(R.id.ll_vactype).performClick();
        }
        // On an empty form the first missing field reported is the start time.
        empty.findViewById(R.id.header_right_text).performClick();
        assertEquals("请输入请假开始时间", ShadowToast.getTextOfLatestToast());
        // Reads the private vactype_select list by reflection to know when the leave types have
        // arrived, then opens the picker again.
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(empty, "vactype_select").isEmpty());
        empty.findViewById(R.id.ll_vactype).performClick();
        assertEquals("病假", clickPopupRow(1));

        NewVacationActivity form = fill();
        ImageLayout images = (ImageLayout) form.findViewById(R.id.vacation_imagelayout);
        // Deleting the picked image file makes the upload fail, which brings up the retry
        // question.
        new File(String.valueOf(images.getImagePaths().get(0))).delete();
        form.findViewById(R.id.header_right_text).performClick();
        waitFor(() -> "照片上传失败是否重新上传?".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The submit button stays hidden while the retry dialog is up and also after declining it.
        assertEquals(View.GONE, form.findViewById(R.id.header_right_text).getVisibility());
        int saved = server.store().list("VACATEMST").size();
        // Declining the retry still offers the workflow and adds no further record.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> offered("提交审批"));
        assertEquals(View.GONE, form.findViewById(R.id.header_right_text).getVisibility());
        assertEquals(saved, server.store().list("VACATEMST").size());
    }

    @Test
    public void detailShowsStoredLeaveAndItsAttachmentAndOffersWorkflow() throws Exception {
        signIn("ADMIN", "123456");
        String pk = leave("ADMIN");
        server.store().attach("VACATEMST", pk, "sick.jpg", new byte[]{1, 2}, "ADMIN");
        // The extras pass the applicant name, the record key as vacateno and the current node.
        Intent intent = new Intent(context(), VacationDetailActivity.class).putExtra("username", "管理员")
                .putExtra("vacateno", pk).putExtra("approvenode", "新建");
        VacationDetailActivity detail = Robolectric.buildActivity(VacationDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.business_number).length() > 0);
        // Expected texts pair by index with ids: stored codes show as names (vactype 1 as 事假,
        // isLeader 2 as 公司领导), daynum gains 天, and applydtm loses its seconds.
        String[] expect = {pk, "新建", "管理员", "综合办公室", "3天", "2024-07-01 09:00", "2024-07-01", "2024-07-03", "事假",
                "13800000000", "李四", "事由", "公司领导"};
        int[] ids = {R.id.business_number, R.id.business_zhuangtai, R.id.sqr, R.id.ssbm, R.id.qjxss, R.id.sqsj, R.id.qjkssj,
                R.id.qjjssj, R.id.jqlx, R.id.jjlxdh, R.id.gzjjr, R.id.xxsm, R.id.isLeader};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expect[i], text(detail, ids[i]));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vacation_detail_imagelayout).getVisibility());
        // On the detail screen the header's right text reads 流程 and opens the same command popup.
        assertEquals("流程", text(detail, R.id.header_right_text));
        detail.findViewById(R.id.header_right_text).performClick();
        waitFor(() -> offered("提交审批"));
    }

    @Test
    public void listPagesRefreshesAndOpensDetail() throws Exception {
        signIn("ZHANGSAN", "123456");
        // Sixteen records give a first page of 15, one more on load-more, and a refresh back to
        // the first 15.
        for (int i = 0; i < 16; i++) {
            leave("ZHANGSAN");
        }
        VacationListActivity list = Robolectric.buildActivity(VacationListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.vacation_list);
        waitFor(() -> rows(lv).getCount() == 15);
        list.onLoadMore();
        waitFor(() -> rows(lv).getCount() == 16);
        list.onRefresh();
        waitFor(() -> rows(lv).getCount() == 15);
        // Position 1 is the first data row; it opens the newest stored leave with the applicant's
        // display name and node 新建.
        shadowOf(lv).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VacationDetailActivity.class.getName(), open.getComponent().getClassName());
        List<Map<String, String>> all = server.store().list("VACATEMST");
        assertEquals(all.get(all.size() - 1).get("pk"), open.getStringExtra("vacateno"));
        assertEquals("张三", open.getStringExtra("username"));
        assertEquals("新建", open.getStringExtra("approvenode"));
    }

    /** A leave form filled through its pickers, with one image. */
    private static NewVacationActivity fill() throws Exception {
        NewVacationActivity form = Robolectric.buildActivity(NewVacationActivity.class).setup().get();
        TextView rank = (TextView) form.findViewById(R.id.isLeader);
        // the rank options and the leave-type options come by two requests, in either order
        waitFor(() -> rank.hasOnClickListeners() && !ReflectionHelpers.<List<?>>getField(form, "vactype_select").isEmpty());
        // Start 2024-07-01 and end 2024-07-03 count as 3 days, both ends included.
        pickDate(form, R.id.ll_startdtm, 1);
        pickDate(form, R.id.ll_enddtm, 3);
        assertEquals("3", text(form, R.id.daynum));
        form.findViewById(R.id.ll_vactype).performClick();
        assertEquals("病假", clickPopupRow(1));
        rank.performClick();
        // Item 1 of the rank dialog is 中层干部.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("中层干部", rank.getText().toString());
        form.findViewById(R.id.ll_chargeid).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList("LISI")))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList("李四"))));
        ((TextView) form.findViewById(R.id.detailexplain)).setText("事由");
        // A temporary three-byte jpg serves as the picked image; its path is what the form
        // records.
        File image = File.createTempFile("leave", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The add button sits two levels inside ImageLayout's second child, as in the seal form.
        ImageLayout images = (ImageLayout) form.findViewById(R.id.vacation_imagelayout);
        ((ViewGroup) ((ViewGroup) images.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, images.getImagePaths().size());
        return form;
    }

    private static void pickDate(Activity form, int row, int day) {
        form.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 6 is July, as DatePicker months count from zero.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(null, 2024, 6, day);
    }

    /**
     * True only while a popup shows a ListView whose first item equals command.
     */
    private static boolean offered(String command) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView() instanceof ListView
                && command.equals(((ListView) pop.getContentView()).getAdapter().getItem(0));
    }

    /**
     * Inserts a leave for user straight into the store and returns its key: 3 days from 2024-07-01
     * to 2024-07-03, vactype 1 and isLeader 2.
     */
    private static String leave(String user) {
        Map<String, String> r = new HashMap<String, String>();
        String[] kv = {"userId", user, "applyuserid", user, "deptno", "D0101", "applydtm", "2024-07-01 09:00:00",
                "daynum", "3", "startdtm", "2024-07-01", "enddtm", "2024-07-03", "vactype", "1", "emernum", "13800000000",
                "chargeid", "LISI", "detailexplain", "事由", "isLeader", "2"};
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return server.store().insert("VACATEMST", r);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the header adapter so counts and positions cover data rows only.
     */
    private static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
