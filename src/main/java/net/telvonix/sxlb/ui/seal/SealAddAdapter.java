/*
 * Keeps the file-detail rows of the seal form as a list of SealItemBean, starting with one empty
 * row. Each getView call inflates a fresh row and adds watchers that write every edit back into
 * that position's bean. The beans therefore always hold the current text, which objectToJson
 * serializes for the "filelist" request parameter. Deleting a row asks for confirmation and
 * removes it by position.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.util.SimpleTextWatcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 印章ListView的 Adapter.
 */
public class SealAddAdapter extends BaseAdapter {
    private Context mContext;
    private List<SealItemBean> mBeans;

    public SealAddAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
        addItem();
    }

    /**
     * 将条目列表转为Json字符串
     */
    public String objectToJson() {
        // Null fields become empty strings, so every object has all five keys. A new, untouched
        // row gives {"filename":"","filenum":"","pagenum":"","stampnum":"","note":""}.
        JSONArray array = new JSONArray();
        try {
            for (SealItemBean bean : mBeans) {
                JSONObject object = new JSONObject();
                object.put("filename", bean.getFilename() == null ? "" : bean.getFilename());
                object.put("filenum", bean.getFilenum() == null ? "" : bean.getFilenum());
                object.put("pagenum", bean.getPagenum() == null ? "" : bean.getPagenum());
                object.put("stampnum", bean.getStampnum() == null ? "" : bean.getStampnum());
                object.put("note", bean.getNote() == null ? "" : bean.getNote());
                array.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("params", "params is " + array.toString());
        return array.toString();
    }


    /**
     * Appends an empty row and redraws the list. The activity then scrolls down to it.
     */
    public void addItem() {
        mBeans.add(new SealItemBean());
        notifyDataSetChanged();
    }

    /**
     * The position is captured when the dialog is built, and the row is removed only if the user
     * confirms.
     */
    public void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确定删除该条目？");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBeans.remove(position);
                notifyDataSetChanged();
            }
        });
        builder.create().show();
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
        // The id is just the position, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated every time, so the watchers below are
        // never stacked on a reused view bound to another bean.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_seal_add, parent, false);
        TextView mIndexTextView = (TextView) convertView.findViewById(R.id.seal_index);
        TextView mDeleteTextView = (TextView) convertView.findViewById(R.id.seal_delete);
        EditText mFileNameEditText = (EditText) convertView.findViewById(R.id.et_filename);
        EditText mCountsEditText = (EditText) convertView.findViewById(R.id.et_counts);
        EditText mPagesEditText = (EditText) convertView.findViewById(R.id.et_pages);
        EditText mStampEditText = (EditText) convertView.findViewById(R.id.et_stamps);
        EditText mNoteEditText = (EditText) convertView.findViewById(R.id.et_note);

        final SealItemBean bean = getItem(position);
        // The label is 1-based: position 0 shows as (1).
        mIndexTextView.setText("用印文件明细（ " + (position + 1) + "）");
        // Hiding delete on the last row keeps at least one row, so the filename check in the
        // activity always has a row to check.
        mDeleteTextView.setVisibility((getCount() == 1 ? View.GONE : View.VISIBLE));//仅剩一条时不允许删除

        // Text is filled in before the watchers are added, so filling it does not trigger a
        // write-back.
        mFileNameEditText.setText(bean.getFilename());
        mCountsEditText.setText(bean.getFilenum());
        mPagesEditText.setText(bean.getPagenum());
        mStampEditText.setText(bean.getStampnum());
        mNoteEditText.setText(bean.getNote());

        // Each watcher writes into the bean captured for this position, and that bean is what
        // objectToJson reads.
        mFileNameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                bean.setFilename(s.toString());
            }
        });
        mCountsEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                bean.setFilenum(s.toString());
            }
        });
        mPagesEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                bean.setPagenum(s.toString());
            }
        });
        mStampEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                bean.setStampnum(s.toString());
            }
        });
        mNoteEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                bean.setNote(s.toString());
            }
        });

        // Deletion uses the position this view was built for; notifyDataSetChanged then rebuilds
        // the views with new positions.
        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });
        return convertView;
    }
}
