/*
 * Binds ThreeInfo rows to an inflated item layout, putting each row's name and value side by side
 * and a group heading only where a new no begins.
 */
package net.telvonix.sxlb.ui.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.ThreeInfo;

/**
 * 审批详情的字段列表：每行一个 名称/值。子表的行带 no（如"明细（1）"），同一 no 的第一行上显示该标题。
 */
public class ApprovalDetailXQAdapter extends BaseAdapter {

    private Context context;
    private String tblNam;
    private ArrayList<ThreeInfo> list = new ArrayList<ThreeInfo>();

    public ApprovalDetailXQAdapter(Context context) {
        this.context = context;
    }

    public ApprovalDetailXQAdapter(Context context, String tblNam) {
        this.context = context;
        this.tblNam = tblNam;
    }

    /**
     * The caller passes the same list it keeps filling, so it is held, not copied.
     */
    public void setList(ArrayList<ThreeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public ThreeInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, but the three TextViews are looked up again on every bind
        // since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.approvaldetail_xq_item, parent, false);
        }
        TextView noTv = (TextView) convertView.findViewById(R.id.approvaldetail_item_no);
        TextView nameTv = (TextView) convertView.findViewById(R.id.approvaldetail_item_name);
        TextView valueTv = (TextView) convertView.findViewById(R.id.approvaldetail_item_value);
        ThreeInfo info = getItem(position);
        // A heading starts where no is non-empty and differs from the previous row's: no values A,
        // A, B show it at positions 0 and 2 and hide it at 1, and rows with an empty or null no
        // never show one.
        boolean groupStart = !TextUtils.isEmpty(info.no)
                && (position == 0 || !info.no.equals(getItem(position - 1).no));
        // Visibility is set on every bind, both ways, because a recycled view may still carry the
        // previous row's state.
        noTv.setVisibility(groupStart ? View.VISIBLE : View.GONE);
        noTv.setText(info.no);
        nameTv.setText(info.name);
        valueTv.setText(info.value);
        return convertView;
    }
}
