/*
 * Adapts the file rows of a seal application for the detail screen, one row per SealItemBean, with
 * a one-based heading and the item's five string fields.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.sxlb.R;

/**
 * 印章申请
 */
public class SealDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied; null is allowed and reads as zero rows, so getView is
     * never reached for it.
     */
    private List<SealItemBean> mBeans;

    public SealDetailAdapter(Context context, List<SealItemBean> beans) {
        mContext = context;
        mBeans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public SealItemBean getItem(int position) {
        return mBeans == null ? null : mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each visible row
        // costs a full inflation.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seal_detail, null);
        TextView indexTv = (TextView) convertView.findViewById(R.id.seal_index);
        TextView fileNameTv = (TextView) convertView.findViewById(R.id.tv_filename);
        TextView countsTv = (TextView) convertView.findViewById(R.id.tv_counts);
        TextView pagesTv = (TextView) convertView.findViewById(R.id.tv_pages);
        TextView stampTv = (TextView) convertView.findViewById(R.id.tv_stamps);
        TextView noteTv = (TextView) convertView.findViewById(R.id.tv_note);

        SealItemBean bean = getItem(position);
        // Positions start at zero, so the first row is headed with 1; position 2 gives a heading
        // ending in （ 3）.
        indexTv.setText("用印文件明细（ " + (position + 1) + "）");
        fileNameTv.setText(bean.getFilename());
        // The counts are Strings, so setText shows them as text; passing an int instead would make
        // setText treat it as a resource id.
        countsTv.setText(bean.getFilenum());
        pagesTv.setText(bean.getPagenum());
        stampTv.setText(bean.getStampnum());
        noteTv.setText(bean.getNote());

        return convertView;
    }

}
