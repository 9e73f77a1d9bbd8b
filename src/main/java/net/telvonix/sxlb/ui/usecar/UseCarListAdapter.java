/*
 * Binds car-use application rows to list items showing reason, status, arrival place and a date.
 * It reuses recycled item views through a ViewHolder kept in each view's tag, and the list it
 * shows is its own, refilled by setList.
 */
package net.telvonix.sxlb.ui.usecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.util.responseBean.UseCarWorkItemBean;

/**
 * 用车申请列表Adapter
 */
public class UseCarListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter: setList copies the given rows in, so later changes to the caller's
     * list show only after the next setList.
     */
    private List<UseCarWorkItemBean> mList = new ArrayList<UseCarWorkItemBean>();

    public UseCarListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<UseCarWorkItemBean> list) {
        mList.clear();
        mList.addAll(list);
        // Notifies only after the copy is complete, so the list view redraws with the full new
        // data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UseCarWorkItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_usecar_list, null);
            holder.reason = (TextView) convertView.findViewById(R.id.usecar_item_reason);
            holder.status = (TextView) convertView.findViewById(R.id.usecar_item_status);
            holder.place = (TextView) convertView.findViewById(R.id.usecar_item_place);
            holder.date = (TextView) convertView.findViewById(R.id.usecar_item_date);
            // Storing the holder lets a recycled view skip the four findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is reassigned on each bind, so a recycled view never shows the previous
        // row's text.
        UseCarWorkItemBean bean = getItem(position);
        holder.reason.setText(bean.reasonSht);
        holder.status.setText(bean.status);
        holder.place.setText(bean.arriveplaceSht);
        holder.date.setText(bean.fstusrDtm);
        return convertView;
    }

    static class ViewHolder {
        private TextView reason;
        private TextView status;
        private TextView place;
        private TextView date;
    }
}
