/*
 * Checks two list adapters on their own, with no server: entity lists are set directly on
 * DocumentListAdapter and PlanAdapter, rows are inflated with getView into a throwaway FrameLayout
 * parent, and the TextViews are read to see how each adapter formats its fields. The document
 * adapter is tried empty and then with one file; the plan adapter gets one plan item and one task
 * item and must draw each with its own section of the row layout.
 */
package net.telvonix.sxlb.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.AttachEntity;
import net.telvonix.sxlb.entity.PlanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectAdaptersTest {
    /**
     * Robolectric's application context, used to build the adapters and as context for the parent
     * layouts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's text inside an inflated row; a wrong id fails with a
     * NullPointerException, a non-TextView with a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void documentListDrawsEmptyRowThenFileRows() {
        DocumentListAdapter adapter = new DocumentListAdapter(context);
        adapter.setList(new ArrayList<AttachEntity>());
        // An empty list still gives a count of 1: the adapter draws a single placeholder row
        // holding listempty_text.
        assertEquals(1, adapter.getCount());
        assertNotNull(adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.listempty_text));

        AttachEntity file = new AttachEntity();
        file.filename = "合同.pdf";
        file.uploadtime = "2024-05-06 09:30";
        // filesize is a byte count as a string; 2048 / 1024 gives the 2.0KB asserted below, with
        // one decimal place.
        file.filesize = "2048";
        file.fileext = "pdf";
        file.ownername = "张三";
        adapter.setList(Arrays.asList(file));
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("合同.pdf", text(row, R.id.documentfragment_file_name));
        assertEquals("2.0KB", text(row, R.id.documentfragment_file_size));
        assertEquals("张三", text(row, R.id.documentfragment_file_owner));
    }

    @Test
    public void planAdapterDrawsPlanAndTaskRows() {
        PlanItem plan = new PlanItem();
        plan.type = "plan";
        plan.progress = "40";
        plan.wbstitle = "一期工程";
        // Plan dates carry a time of day; the row shows only their date parts joined by " ~ ".
        plan.startdate = "2024-04-01 00:00:00";
        plan.enddate = "2024-05-01 00:00:00";
        plan.todocount = "3";
        plan.totalcount = "5";
        PlanItem task = new PlanItem();
        task.type = "task";
        task.taskprogress = "75";
        task.tasktitle = "设备检修";
        task.taskcreator = "李四";
        task.taskplanstarttime = "2024-04-02";
        // Task times come in different shapes; the row keeps the full start date and only
        // month-day of the end, joined by "~" with no spaces, so 2024-04-02 and 2024-04-20 18:00
        // become 2024-04-02~04-20.
        task.taskplanendtime = "2024-04-20 18:00";
        PlanAdapter adapter = new PlanAdapter(context);
        adapter.setList(Arrays.asList(plan, task));

        View row = adapter.getView(0, null, new FrameLayout(context));
        // Each item type shows its own section: a plan row makes plan_item_plan_lnr visible, a
        // task row plan_item_task_lnr.
        assertEquals(View.VISIBLE, row.findViewById(R.id.plan_item_plan_lnr).getVisibility());
        assertEquals("40%", text(row, R.id.plan_circle_number));
        assertEquals("一期工程", text(row, R.id.plan_item_title));
        assertEquals("2024-04-01 ~ 2024-05-01", text(row, R.id.plan_item_time));
        assertEquals("3/5", text(row, R.id.plan_item_radio));

        row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals(View.VISIBLE, row.findViewById(R.id.plan_item_task_lnr).getVisibility());
        assertEquals("75%", text(row, R.id.plan_task_circle_number));
        assertEquals("设备检修", text(row, R.id.plan_task_item_title));
        assertEquals("李四", text(row, R.id.plan_task_item_manager));
        assertEquals("2024-04-02~04-20", text(row, R.id.plan_task_item_endtime));
    }
}
