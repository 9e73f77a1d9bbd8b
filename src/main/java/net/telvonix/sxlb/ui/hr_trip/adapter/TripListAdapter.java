/*
 * Binds HRTripListBean rows to the trip list item layout with a ViewHolder kept in each row view's
 * tag, so the five TextViews are looked up once per inflated view. Each bind overwrites all five
 * texts, which keeps recycled rows from showing the values of the row they held before.
 */
package net.telvonix.sxlb.ui.hr_trip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.hr_trip.bean.HRTripListBean;

/**
 * 出差申请列表Adapter
 */
public class TripListAdapter extends BaseAdapter {

    private List<HRTripListBean> list = new ArrayList<HRTripListBean>();

    /**
     * The list activity passes the same list object each time, so only the refresh is needed.
     */
    public void setList(List<HRTripListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setList(null) shows no rows rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public HRTripListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are added or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the parent's context and attachToRoot false, since the list view
            // attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_list, parent, false);
            holder.typ = (TextView) convertView.findViewById(R.id.trip_item_typ);
            holder.address = (TextView) convertView.findViewById(R.id.trip_item_address);
            holder.time = (TextView) convertView.findViewById(R.id.trip_item_time);
            holder.appDate = (TextView) convertView.findViewById(R.id.trip_item_app_date);
            holder.wfSta = (TextView) convertView.findViewById(R.id.trip_item_wf_sta);
            // The holder rides in the view's tag; a recycled view comes back with it, which is how
            // the else branch finds it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HRTripListBean bean = getItem(position);
        holder.typ.setText(bean.getTrip_typ());
        holder.address.setText(bean.getTrip_address());
        // The plan begin and end times share one TextView, joined as begin ~ end.
        holder.time.setText(bean.getPlan_begin_dtm() + " ~ " + bean.getPlan_end_dtm());
        holder.appDate.setText(bean.getApp_date());
        holder.wfSta.setText(bean.getWf_sta());
        return convertView;
    }

    /**
     * Static so each holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private TextView typ;
        private TextView address;
        private TextView time;
        private TextView appDate;
        private TextView wfSta;
    }
}
