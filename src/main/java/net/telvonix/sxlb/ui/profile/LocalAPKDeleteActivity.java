/*
 * loadFiles rebuilds the parallel files and names lists from disk and refreshes the adapter, which
 * shows names. A tap maps its position back to files to pick the file to confirm. After each
 * delete attempt the list is reloaded, so it reflects what is on disk.
 */
package net.telvonix.sxlb.ui.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ListEmptyFiller;

/**
 * 本地安装包管理：列出 extra "localfilepath" 目录下的 apk 文件，点击一项确认后删除
 */
public class LocalAPKDeleteActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    private ListView listview;
    private List<File> files = new ArrayList<>();
    /**
     * Kept index-aligned with files: entry i is the name of files.get(i).
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String localFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_apk_delete_layout);
        localFilePath = getIntent().getStringExtra("localfilepath");
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.apk_manager));
        listview = (ListView) findViewById(R.id.apk_list);
        ListEmptyFiller.fill(this, listview, "暂无安装包");
        // The adapter wraps names itself, so loadFiles refills that list and notifies the adapter
        // rather than building a new one.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(files.get(position));
            }
        });
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        names.clear();
        // A missing extra, a path that is not a directory, or a folder that cannot be read all
        // give null here and leave the list empty.
        File[] list = localFilePath == null ? null : new File(localFilePath).listFiles();
        if (list != null) {
            // Sorted by path name, so the list has a stable order.
            Arrays.sort(list);
            for (File file : list) {
                // Only regular files count, and the extension test ignores case, so "app.APK" is
                // listed while a folder named "x.apk" is not.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void confirmDelete(final File file) {
        new AlertDialog.Builder(this).setTitle("删除安装包").setMessage("确定删除 " + file.getName() + " ？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A failed delete only shows a toast; the reload below runs either way.
                        if (!file.delete()) {
                            toast("删除失败");
                        }
                        loadFiles();
                    }
                }).show();
    }
}
