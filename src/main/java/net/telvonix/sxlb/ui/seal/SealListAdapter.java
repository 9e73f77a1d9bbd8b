/*
 * Shows the rows of the seal application list, one per SealListBean, with applicant, department,
 * date and state. It keeps its own list, which setBeans replaces wholesale, and recycles row views
 * through a ViewHolder stored as each view's tag.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;

/**
 * 印章申请申请列表页面Adapter
 */
public class SealListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Created empty in the constructor and changed only by setBeans.
     */
    private List<SealListBean> mBeans;

    public SealListAdapter(Context context) {
        mContext = context;
        mBeans = new ArrayList<>();
    }

    /**
     * Copies the given rows rather than keeping the caller's list, so later changes to that list
     * do not show until setBeans runs again.
     */
    public void setBeans(List<SealListBean> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public SealListBean getItem(int position) {
        return mBeans == null ? null : mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seal_list, null);
            viewHolder.applyuserTextView = (TextView) convertView.findViewById(R.id.tv_applyuser);
            viewHolder.applydeptTextView = (TextView) convertView.findViewById(R.id.tv_applydept);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings its holder back from the tag, which saves the four
            // findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SealListBean bean = getItem(position);
        // All four fields are set on every bind, so a recycled row never keeps text from the row
        // it showed before.
        viewHolder.applyuserTextView.setText(bean.getApplyusernam());
        viewHolder.applydeptTextView.setText(bean.getApplydeptnam());
        viewHolder.dateTextView.setText(bean.getApplydate());
        viewHolder.stateTextView.setText(bean.getState());

        return convertView;
    }

    static class ViewHolder {
        private TextView applyuserTextView;
        private TextView applydeptTextView;
        private TextView dateTextView;
        private TextView stateTextView;
    }


}
