/*
 * Binds AttachEntity file records to the same document rows as DocumentAdapter, but shows a single
 * placeholder row from listempty_view when the list is null or empty. Each getView call inflates a
 * fresh view and ignores convertView, so a placeholder view is never rebound as a file row or the
 * reverse.
 */
package net.telvonix.sxlb.ui.project;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.AttachEntity;
import net.telvonix.sxlb.util.FileExtUtil;
import net.telvonix.sxlb.util.FileUtil;

public class DocumentListAdapter extends BaseAdapter {

    private Context context;
    private List<AttachEntity> list;

    public DocumentListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<AttachEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row for a null or empty list to make room for the placeholder: null or 0
        // items gives 1, 3 items gives 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Reads the list directly, so it needs setList to have supplied at least i+1 entries.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view;
        // Same empty test as getCount, so the single counted row becomes the placeholder.
        if (list == null || list.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.listempty_view, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.documentfragment_item, null);
            // The holder is local to this call and is not stored in a tag, since this adapter
            // never reuses a view.
            ViewHolder holder = new ViewHolder();
            holder.file_image = (ImageView) view.findViewById(R.id.documentfragment_file_image);
            holder.file_layout = (RelativeLayout) view.findViewById(R.id.documentfragment_file_layout);
            holder.file_name = (TextView) view.findViewById(R.id.documentfragment_file_name);
            holder.file_modify_time = (TextView) view.findViewById(R.id.documentfragment_file_modify_time);
            holder.file_size = (TextView) view.findViewById(R.id.documentfragment_file_size);
            holder.file_owner = (TextView) view.findViewById(R.id.documentfragment_file_owner);
            holder.file_layout.setVisibility(View.VISIBLE);
            holder.file_name.setText(list.get(i).filename);
            Log.e("filename", list.get(i).filename);
            holder.file_modify_time.setText(list.get(i).uploadtime);
            // filesize is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException while the row is bound.
            holder.file_size.setText(FileUtil.getSize(Integer.parseInt(list.get(i).filesize)));
            holder.file_image.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(list.get(i).fileext)));
            holder.file_owner.setText(list.get(i).ownername);
        }

        return view;
    }

    static class ViewHolder {
        public ImageView file_image;
        private TextView file_name;
        private TextView file_modify_time;
        private TextView file_size;
        private TextView file_owner;
        private RelativeLayout file_layout;
    }
}
