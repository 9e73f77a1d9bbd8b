/*
 * Shows leave requests as list rows. setList copies the given beans into the adapter's own list
 * and asks the list view to redraw. getView fills one row layout per position with the bean's type
 * name, status, explanation and application date. Each row keeps its four text views in a
 * ViewHolder stored as the view's tag, so a recycled row skips the lookups.
 */
package net.telvonix.sxlb.ui.vacation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.util.responseBean.VacationItemBean;

/**
 * 请假申请列表Adapter
 */
public class VacationListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before the first setList. setList copies the caller's items
     * into this list, so later adds or removes on the caller's list don't show until setList is
     * called again.
     */
    private List<VacationItemBean> mList = new ArrayList<VacationItemBean>();

    public VacationListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<VacationItemBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VacationItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. It does not follow a bean when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the list has no row to reuse. Then the layout is inflated,
        // its text views are found once and the holder is kept as the tag, which the else branch
        // reads back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vacation_list, null);
            holder.type = (TextView) convertView.findViewById(R.id.vacation_item_type);
            holder.status = (TextView) convertView.findViewById(R.id.vacation_item_status);
            holder.explain = (TextView) convertView.findViewById(R.id.vacation_item_explain);
            holder.date = (TextView) convertView.findViewById(R.id.vacation_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VacationItemBean bean = getItem(position);
        holder.type.setText(bean.vactypename);
        holder.status.setText(bean.status);
        holder.explain.setText(bean.detailexplain);
        holder.date.setText(bean.appdtm);
        return convertView;
    }

    static class ViewHolder {
        private TextView type;
        private TextView status;
        private TextView explain;
        private TextView date;
    }
}
