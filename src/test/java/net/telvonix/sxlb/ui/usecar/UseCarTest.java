/*
 * Drives the car-use application form, its list and the company picker against the server reached
 * through ServerTest, and checks a parcel round trip of UseCarWorkInfoBean. Pickers are simulated
 * with result(), which replays the next started intent, so it must follow the click that starts
 * the picker. Saved records are read back through server.store() in table OACARORDEMST, and a
 * successful save is recognised by offered(), a showing popup whose first row is 提交审批. The edit
 * test holds the store's monitor while building the form so the person picker opens before the
 * stored record arrives.
 */
package net.telvonix.sxlb.ui.usecar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.util.responseBean.UseCarWorkInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UseCarTest extends ServerTest {

    @Test
    public void newCarUseIsCheckedStoredOfferedToWorkflowAndListed() throws Exception {
        signIn("ADMIN", "123456");
        UseCarActivity form = Robolectric.buildActivity(UseCarActivity.class).setup().get();
        // Setup loads the cost option asynchronously; once 公司承担 shows, the form has its defaults,
        // including the signed-in user's name as person.
        waitFor(() -> "公司承担".equals(text(form, R.id.cost_value)));
        assertEquals("管理员", text(form, R.id.persons));
        form.findViewById(R.id.ll_orderusrNam).performClick();
        result(form, new Intent().putExtra("deptname", "财务部").putExtra("deptno", "D0103")
                .putExtra("currNo", "1001").putExtra("companyName", "泰沃尼克斯电力有限公司"));
        assertEquals(null, form.findViewById(R.id.persons).getTag());

        form.findViewById(R.id.ll_orgNo).performClick();
        // Switching to company 1002 clears department and person, and the next department picker
        // then receives 1002 as currNo.
        result(form, new Intent().putExtra("companyId", "1002").putExtra("companyName", "泰沃尼克斯检修有限公司"));
        assertEquals("", text(form, R.id.orderusrNam) + text(form, R.id.persons));
        assertEquals(null, form.findViewById(R.id.persons).getTag());
        form.findViewById(R.id.ll_orderusrNam).performClick();
        assertEquals("1002", shadowOf(form).peekNextStartedActivity().getStringExtra("currNo"));
        result(form, new Intent().putExtra("deptname", "机械检修部").putExtra("deptno", "D0201")
                .putExtra("currNo", "1002").putExtra("companyName", "泰沃尼克斯检修有限公司"));
        form.findViewById(R.id.ll_persons).performClick();
        result(form, new Intent().putStringArrayListExtra("userids", new ArrayList<String>(Arrays.asList("ZHAOLIU")))
                .putStringArrayListExtra("usernames", new ArrayList<String>(Arrays.asList("赵六"))));
        form.findViewById(R.id.ll_cost_value).performClick();
        // Row 1 of the cost popup is 部门承担, stored below as costValue 2.
        assertEquals("部门承担", clickPopupRow(1));
        // Start 10:30 and end 08:30 on the same day, so once the person count is fixed the save
        // fails on the date order.
        pickTime(form, R.id.ll_forestartDtm, 10);
        pickTime(form, R.id.ll_foreendDtm, 8);
        // Typed values pair by index with ids; a person count of 0 is rejected first as not a
        // positive integer.
        String[] typed = {"0", "送检", "电厂", "检修基地", "无"};
        int[] ids = {R.id.personSht, R.id.reasonSht, R.id.leaveplaceSht, R.id.arriveplaceSht, R.id.carordeNot};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(typed[i]);
        }
        // Row count before saving: both rejected saves must leave it unchanged, and the successful
        // one appends its row at index before.
        int before = server.store().list("OACARORDEMST").size();
        form.findViewById(R.id.header_right_text).performClick();
        assertEquals("用车人数为正整数", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.personSht)).setText("3");
        form.findViewById(R.id.header_right_text).performClick();
        assertEquals("结束日期应大于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("OACARORDEMST").size());

        // Moving the end to 12:30 makes the range valid.
        pickTime(form, R.id.ll_foreendDtm, 12);
        form.findViewById(R.id.header_right_text).performClick();
        waitFor(() -> offered());
        Map<String, String> r = server.store().list("OACARORDEMST").get(before);
        // The saved row keeps ids rather than names: company 1002, department D0201, ZHAOLIU, the
        // signed-in ADMIN as orderempId, cost 2, and times without seconds.
        assertEquals("1002|D0201|ZHAOLIU|ADMIN|3|2|2024-07-01 10:30|2024-07-01 12:30|送检", r.get("orgNo") + "|"
                + r.get("orderusrNam") + "|" + r.get("persons") + "|" + r.get("orderempId") + "|" + r.get("personSht")
                + "|" + r.get("costValue") + "|" + r.get("forestartDtm") + "|" + r.get("foreendDtm") + "|" + r.get("reasonSht"));

        UseCarListActivity list = Robolectric.buildActivity(UseCarListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.usecar_list);
        // rows() unwraps the header adapter, so index 0 here is the first data row.
        waitFor(() -> rows(lv).getCount() > 0);
        TextView reason = (TextView) rows(lv).getView(0, null, lv).findViewById(R.id.usecar_item_reason);
        assertEquals("送检", reason.getText().toString());
    }

    @Test
    public void listRowOpensStoredApplicationAndSubmitUpdatesItInPlace() throws Exception {
        signIn("ZHANGSAN", "123456");
        Map<String, String> v = new HashMap<String, String>();
        // Keys at even indexes and values at odd ones, copied pairwise into the map below.
        String[] kv = {"userId", "ZHANGSAN", "orgNo", "1001", "orderusrNam", "D0102", "orderempId", "ZHANGSAN",
                "personSht", "2", "persons", "LISI", "reasonSht", "开会", "costValue", "3", "forestartDtm",
                "2024-08-01 09:00:00", "foreendDtm", "2024-08-01 17:00:00", "leaveplaceSht", "甲", "arriveplaceSht", "乙"};
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        String pk = server.store().insert("OACARORDEMST", v);
        UseCarListActivity list = Robolectric.buildActivity(UseCarListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.usecar_list);
        waitFor(() -> rows(lv).getCount() > 0);
        // Position 1 in the ListView is the first data row behind the header; the intent carries
        // the record key as pkValue.
        shadowOf(lv).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(pk, open.getStringExtra("pkValue"));

        UseCarActivity form;
        synchronized (server.store()) { // holds the server's answers back: the picker opens before the record arrives
            form = Robolectric.buildActivity(UseCarActivity.class, open).setup().get();
            form.findViewById(R.id.ll_orderusrNam).performClick();
        }
        // The picker opened before the record loaded still receives currNo 1001.
        assertEquals("1001", shadowOf(form).getNextStartedActivity().getStringExtra("currNo"));
        // Once the monitor is released the record loads; stored ids show as names, cost 3 as 个人承担,
        // and times lose their seconds.
        waitFor(() -> text(form, R.id.orgNo).length() > 0);
        assertEquals("泰沃尼克斯电力有限公司|电气检修部|李四|个人承担|2024-08-01 09:00|2024-08-01 17:00|开会",
                text(form, R.id.orgNo) + "|" + text(form, R.id.orderusrNam) + "|" + text(form, R.id.persons) + "|"
                        + text(form, R.id.cost_value) + "|" + text(form, R.id.forestartDtm) + "|"
                        + text(form, R.id.foreendDtm) + "|" + text(form, R.id.reasonSht));
        int before = server.store().list("OACARORDEMST").size();
        ((TextView) form.findViewById(R.id.reasonSht)).setText("改为培训");
        form.findViewById(R.id.header_right_text).performClick();
        waitFor(() -> offered());
        // Saving an opened record updates it in place: the count is unchanged, the reason changes
        // and persons stays LISI.
        assertEquals(before, server.store().list("OACARORDEMST").size());
        assertEquals("改为培训", server.store().get("OACARORDEMST", pk).get("reasonSht"));
        assertEquals("LISI", server.store().get("OACARORDEMST", pk).get("persons"));
    }

    @Test
    public void workInfoKeepsItsCostValueThroughAParcel() {
        UseCarWorkInfoBean bean = new UseCarWorkInfoBean();
        bean.cstNo = "C01";
        bean.costValue = "2";
        bean.costValueName = "部门承担";
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to 0 before reading so createFromParcel starts at the first written field.
        parcel.setDataPosition(0);
        UseCarWorkInfoBean back = UseCarWorkInfoBean.CREATOR.createFromParcel(parcel);
        assertEquals("C01|2|部门承担", back.cstNo + "|" + back.costValue + "|" + back.costValueName);
    }

    @Test
    public void companyPickerListsServerCompaniesAndReturnsTheTappedOne() throws Exception {
        CompanyActivity picker = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        ListView lv = (ListView) picker.findViewById(R.id.company_list);
        // This list has no header: the server gives three companies and position 1 is the second,
        // 1002.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        shadowOf(lv).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("1002", shadowOf(picker).getResultIntent().getStringExtra("companyId"));
        assertEquals("泰沃尼克斯检修有限公司", shadowOf(picker).getResultIntent().getStringExtra("companyName"));
    }

    @Test
    public void companyPickerWithoutServerSaysNetworkUnstable() throws Exception {
        // Points the address preferences at port 1 so the picker's request fails and it reports
        // 网络不稳定.
        context().getSharedPreferences("address", Context.MODE_PRIVATE).edit().putString("port", "1").commit();
        Robolectric.buildActivity(CompanyActivity.class).setup();
        waitFor(() -> "网络不稳定".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Answers the next started intent with RESULT_OK and data; the field that starts that intent
     * must be clicked first.
     */
    private static void result(Activity form, Intent data) {
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /** Picks 2024-07-01 at hour:30 through the date and time dialogs. */
    private static void pickTime(Activity form, int row, int hour) {
        // Month 6 is July, as DatePicker months count from zero; the time dialog is expected to be
        // the latest dialog right after the date is set.
        form.findViewById(row).performClick();
        shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog()).getOnDateSetListenerCallback().onDateSet(null, 2024, 6, 1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the time and presses the positive button so the form receives hour:30.
        time.updateTime(hour, 30);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * True only while a popup is showing a ListView whose first item is 提交审批, which the tests
     * treat as a finished save.
     */
    private static boolean offered() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView() instanceof ListView
                && "提交审批".equals(((ListView) pop.getContentView()).getAdapter().getItem(0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
