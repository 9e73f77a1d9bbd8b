/*
 * Shows the approval detail screen with a back button and title, a workflow entry in the header,
 * and the detail fragment in its container.
 */
package net.telvonix.sxlb.ui.approval;

import android.os.Bundle;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.seal.SealListActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;

/**
 * 审批详情：承载 ApprovalDetailXQFragment，Intent 的参数（pgmId、tblNam、pkValue 等）即 Fragment 的参数；
 * 标题栏右侧"流程"发送命令后回到印章申请列表
 */
public class ApprovalDetailSPActivity extends BaseActivity {

    private HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvaldetail_sp_activity);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("审批详情");
        // The header serves as both popup anchor and header, so commands are fetched only when its
        // right text is tapped; a successful command returns to the seal list, and currNode is
        // null.
        new WorkFlowUtil(this, mHeaderLayout, getIntent().getStringExtra("pgmId"),
                getIntent().getStringExtra("tblNam"), getIntent().getStringExtra("pkValue"),
                SealListActivity.class.getName(), null, mHeaderLayout).ShowCommandAndJump();

        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            ApprovalDetailXQFragment fragment = new ApprovalDetailXQFragment();
            Bundle args = getIntent().getExtras();
            // A start without extras still gives the fragment an empty Bundle rather than null.
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.approvaldetail_container, fragment).commit();
        }
    }
}
