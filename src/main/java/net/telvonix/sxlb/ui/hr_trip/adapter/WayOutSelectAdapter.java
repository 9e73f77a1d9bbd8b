/*
 * Draws transport rows, each a name with a check box, from two lists the caller supplies. checked
 * needs an entry for every name, because getView reads both lists at the same position, and row
 * ids are simply positions.
 */
package net.telvonix.sxlb.ui.hr_trip.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;

/**
 * 交通工具选择Adapter: 名称和勾选状态按下标对应，勾选由列表的点击切换
 */
public class WayOutSelectAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> names;
    private ArrayList<Boolean> checked;

    public WayOutSelectAdapter(Activity activity, ArrayList<String> names, ArrayList<Boolean> checked) {
        this.activity = activity;
        // Keeps the caller's lists rather than copies, so a change the caller makes to checked
        // shows the next time that row is drawn.
        this.names = names;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_way_out_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.way_out_name)).setText(names.get(position));
        ((CheckBox) convertView.findViewById(R.id.way_out_check)).setChecked(checked.get(position));
        return convertView;
    }
}
