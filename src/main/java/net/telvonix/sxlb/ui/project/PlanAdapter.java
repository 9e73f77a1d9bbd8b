/*
 * Renders a mixed list of PlanItem entries in which each row is either a plan or a task. Both
 * kinds share one inflated layout, and the type field decides which of its two sections is shown
 * and filled. Plan rows show a percent circle, title, date range, count ratio and arrow; task rows
 * show their own circle, title, creator and a time span. A null or empty list yields one
 * placeholder row, and rows are inflated fresh on every call, so nothing carries over between
 * bindings.
 */
package net.telvonix.sxlb.ui.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.PlanItem;
import net.telvonix.sxlb.ui.view.CircleView;
import net.telvonix.sxlb.util.DateUtil;

public class PlanAdapter extends BaseAdapter {

    private Context context;
    private List<PlanItem> data;

    public PlanAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PlanItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null or empty gives a count of 1 for the placeholder row; otherwise it is the item
        // count.
        return data == null || data.size() == 0 ? 1 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        if (data == null || data.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.listempty_view, null);
        } else {
            // The holder is filled fresh on each call and never stored in a tag; convertView is
            // not used.
            ViewHolder viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.plan_adapter, null);
            viewHolder.plan_item_plan_lnr = (RelativeLayout) view.findViewById(R.id.plan_item_plan_lnr);
            viewHolder.plan_circle_progress = (CircleView) view.findViewById(R.id.plan_circle_progress);
            viewHolder.plan_circle_number = (TextView) view.findViewById(R.id.plan_circle_number);
            viewHolder.plan_item_arrow = (ImageView) view.findViewById(R.id.plan_item_arrow);
            viewHolder.plan_item_title = (TextView) view.findViewById(R.id.plan_item_title);
            viewHolder.plan_item_time = (TextView) view.findViewById(R.id.plan_item_time);
            viewHolder.plan_item_radio = (TextView) view.findViewById(R.id.plan_item_radio);

            viewHolder.plan_item_task_lnr = (RelativeLayout) view.findViewById(R.id.plan_item_task_lnr);
            viewHolder.plan_task_circle_progress = (CircleView) view.findViewById(R.id.plan_task_circle_progress);
            viewHolder.plan_task_circle_number = (TextView) view.findViewById(R.id.plan_task_circle_number);
            viewHolder.plan_task_item_title = (TextView) view.findViewById(R.id.plan_task_item_title);
            viewHolder.plan_task_item_manager = (TextView) view.findViewById(R.id.plan_task_item_manager);
            viewHolder.plan_task_item_endtime = (TextView) view.findViewById(R.id.plan_task_item_endtime);

            PlanItem planItem = data.get(i);
            // Any type other than "plan" takes the task branch; type must be non-null because
            // equals is called on it.
            if (planItem.type.equals("plan")) {
                viewHolder.plan_item_plan_lnr.setVisibility(View.VISIBLE);
                viewHolder.plan_item_task_lnr.setVisibility(View.GONE);
                // Text color and circle are set only when progress text exists; an empty value
                // leaves the circle as it was inflated.
                if (!TextUtils.isEmpty(data.get(i).progress)) {
                    viewHolder.plan_circle_number.setTextColor(context.getResources().getColor(R.color.event_detail_dot_green));
                    // Strips "%" and then truncates the decimal: "45.6%" becomes 45.6 and then 45
                    // for the circle.
                    viewHolder.plan_circle_progress.setValue((int) Double.parseDouble(data.get(i).progress.replace("%", "")), R.color.event_detail_dot_green, R.color.base_color_text_gray);
                }
                // Rebuilds the label with exactly one trailing percent sign, so "45.6%" and "45.6"
                // both show as "45.6%".
                viewHolder.plan_circle_number.setText(TextUtils.isEmpty(data.get(i).progress) ? "" : data.get(i).progress.replace("%", "") + "%");
                viewHolder.plan_item_title.setText(planItem.wbstitle);
                // Both dates go through DateUtil.getDate and are joined as start ~ end.
                viewHolder.plan_item_time.setText(DateUtil.getDate(planItem.startdate) + " ~ " + DateUtil.getDate(planItem.enddate));
                viewHolder.plan_item_radio.setText(planItem.todocount + "/" + planItem.totalcount);
                viewHolder.plan_item_arrow.setVisibility(View.VISIBLE);
            } else {//task
                viewHolder.plan_item_plan_lnr.setVisibility(View.GONE);
                viewHolder.plan_item_task_lnr.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.get(i).taskprogress)) {
                    viewHolder.plan_task_circle_number.setTextColor(context.getResources().getColor(R.color.event_detail_dot_green));
                    // Unlike the plan branch this uses Integer.parseInt, so taskprogress must be a
                    // whole number once "%" is removed: "80%" gives 80, while "80.5%" throws
                    // NumberFormatException.
                    viewHolder.plan_task_circle_progress.setValue(Integer.parseInt(data.get(i).taskprogress.replace("%", "")), R.color.event_detail_dot_green, R.color.base_color_text_gray);
                }
                viewHolder.plan_task_circle_number.setText(TextUtils.isEmpty(data.get(i).taskprogress) ? "" : data.get(i).taskprogress.replace("%", "") + "%");
                viewHolder.plan_task_item_title.setText(data.get(i).tasktitle);
                // The start time is shown whole, but only characters 5 to 9 of the end time are
                // kept, which for a yyyy-MM-dd... string is the MM-dd part; an end time shorter
                // than 10 characters throws StringIndexOutOfBoundsException.
                viewHolder.plan_task_item_endtime.setText(data.get(i).taskplanstarttime + "~" +
                        data.get(i).taskplanendtime.substring(5, 10));
                viewHolder.plan_task_item_manager.setText(data.get(i).taskcreator);
            }
        }
        return view;

    }

    /**
     * Holds both the plan section's views and the task section's views of one row.
     */
    class ViewHolder {
        public RelativeLayout plan_item_plan_lnr;
        public CircleView plan_circle_progress;
        public TextView plan_circle_number;
        public ImageView plan_item_arrow;
        public TextView plan_item_title;
        public TextView plan_item_time;
        public TextView plan_item_radio;

        public RelativeLayout plan_item_task_lnr;
        public CircleView plan_task_circle_progress;
        public TextView plan_task_circle_number;
        public TextView plan_task_item_title;
        public TextView plan_task_item_manager;
        public TextView plan_task_item_endtime;
    }
}
