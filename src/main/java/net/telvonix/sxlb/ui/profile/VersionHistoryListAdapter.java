/*
 * Binds a list of VersionInfoBean to rows showing version code, time and description, and recycles
 * row views through a ViewHolder kept in each view's tag.
 */
package net.telvonix.sxlb.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.VersionInfoBean;

public class VersionHistoryListAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0 and no rows are requested from getView.
     */
    private List<VersionInfoBean> infoBeanList;
    private LayoutInflater mInflater;
    private Context context;

    public VersionHistoryListAdapter(Context context, List<VersionInfoBean> infoBeanList) {
        this.context = context;
        this.infoBeanList = infoBeanList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and tells the ListView to redraw; passing the list already held
     * just triggers the redraw.
     */
    public void setListData(List<VersionInfoBean> infoBeanList) {
        this.infoBeanList = infoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (infoBeanList == null) ? 0 : infoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return (infoBeanList == null) ? null : infoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a newly inflated row looks up its three TextViews; a recycled convertView reuses
        // the holder stored in its tag and skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.versionhistory_item, null);
            viewHolder.version_code = (TextView) convertView.findViewById(R.id.version_code);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.version_time);
            viewHolder.version_description = (TextView) convertView.findViewById(R.id.version_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, so text left on a recycled row is always
        // overwritten.
        VersionInfoBean versionInfoBean = infoBeanList.get(position);
        viewHolder.version_code.setText(versionInfoBean.versionCode);
        viewHolder.timeTextView.setText(versionInfoBean.time);
        viewHolder.version_description.setText(versionInfoBean.description);
        return convertView;
    }

    /**
     * Caches one row's TextViews; one instance lives in each row view's tag.
     */
    class ViewHolder {
        public TextView version_code;
        public TextView timeTextView;
        public TextView version_description;
    }

}
