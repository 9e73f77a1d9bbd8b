/*
 * Feeds a ListView with rows of SealTypeBean, each showing the bean's type name and a checkbox
 * that mirrors isChecked. getView re-reads the bean on every bind, so the checkboxes show whatever
 * state the caller last set.
 */
package net.telvonix.sxlb.util.MultiSelect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.seal.SealTypeBean;

/**
 * 多选列表的 Adapter，每行显示名称和勾选状态
 */
public class MultiSelectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SealTypeBean> mList = new ArrayList<>();

    public MultiSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is held as given: the caller toggles its beans and calls notifyDataSetChanged.
     */
    public void setList(ArrayList<SealTypeBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setList may be given null, and the list then shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SealTypeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_select_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.multi_select_name);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.multi_select_check);
        SealTypeBean bean = getItem(position);
        nameTv.setText(bean.getTypeName());
        // Set on every bind because a recycled row still shows the previous row's check state.
        checkBox.setChecked(bean.isChecked());
        return convertView;
    }
}
