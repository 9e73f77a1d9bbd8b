/*
 * Drives the person picker, the department picker and a detail screen's workflow entry under
 * Robolectric, using the server, signIn, waitFor and context that ServerTest supplies. Each test
 * signs in first, builds the screen, waits until data from the server has reached it, then checks
 * what the screen returns or shows. tapRow holds the steps the two picker tests share: wait for an
 * exact row count, tap one row, then require RESULT_OK and a finishing activity. The third test
 * seeds a record through the server's store and hands it to WorkFlowUtil only through a sticky
 * EventBus event.
 */
package net.telvonix.sxlb.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.ui.MainActivity;
import net.telvonix.sxlb.ui.approval.FlowInfoEvent;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pickers and the detail screens' workflow entry; the module tests cover upload and the submit flow. */
public class SharedPartsTest extends ServerTest {

    private <T extends Activity> T tapRow(Class<T> screen, Intent intent, int rows, int tap) throws Exception {
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.select_listview);
        // The rows reach the adapter only after a request completes, so the click waits for the
        // exact count; clicking earlier would hit an empty or partial list.
        waitFor(() -> list.getAdapter().getCount() == rows);
        // Passes no view and uses the same index for both position and id, which is enough for an
        // item-click listener that reads only the position.
        list.performItemClick(null, tap, tap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void personPickerReturnsTappedPersonOfCompany() throws Exception {
        signIn("ADMIN", "123456");
        Intent intent = new Intent(context(), SelectPersonActivity.class).putExtra("type", 1).putExtra("currNo", "1002");
        // Type 1 with currNo 1002 lists that company's people. Two rows are expected and index 1,
        // the second, is tapped; its id and name come back as the first entries of the userids and
        // usernames lists.
        Intent result = shadowOf(tapRow(SelectPersonActivity.class, intent, 2, 1)).getResultIntent();
        assertEquals("SUNQI", result.getStringArrayListExtra("userids").get(0));
        assertEquals("孙七", result.getStringArrayListExtra("usernames").get(0));
    }

    @Test
    public void deptPickerReturnsDeptAndItsCompany() throws Exception {
        signIn("ADMIN", "123456");
        Intent intent = new Intent(context(), OrgSelectList.class).putExtra("currNo", "1002").putExtra("level", "0");
        // Expects two departments for company 1002 at level 0 and taps the first. The result must
        // carry the company it was picked under as well as the department.
        Intent result = shadowOf(tapRow(OrgSelectList.class, intent, 2, 0)).getResultIntent();
        assertEquals("机械检修部", result.getStringExtra("deptname"));
        assertEquals("D0201", result.getStringExtra("deptno"));
        assertEquals("1002", result.getStringExtra("currNo"));
        assertEquals("泰沃尼克斯检修有限公司", result.getStringExtra("companyName"));
    }

    @Test
    public void detailFlowTakesRecordFromStickyEvent() throws Exception {
        signIn("ADMIN", "123456");
        String pk = server.store().insert("VACATEMST", new HashMap<String, String>());
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = "VACATEMST";
        event.pkValue = pk;
        // Posted as sticky, so a subscriber that registers after this call, as WorkFlowUtil must
        // do here, still receives the table and key.
        EventBus.getDefault().postSticky(event);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderLayout header = new HeaderLayout(activity, null);
        activity.setContentView(header);
        new WorkFlowUtil(activity, header, "OA_VACATE", null, null, MainActivity.class.getName(), null, header)
                .ShowCommandAndJump();
        header.findViewById(R.id.header_right_text).performClick();
        // The commands arrive from the server asynchronously after the click, so the popup is
        // polled for before it is read.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("提交审批", ((ListView) popup.getContentView()).getAdapter().getItem(0));
    }
}
