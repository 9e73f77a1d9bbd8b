/*
 * Lets the user pick one or more vehicles from lists the caller passes in, and returns the choice
 * as a result. Codes and display names arrive as two intent lists matched by index. A third list
 * of flags, one per code, starts all false and is shared with the adapter, so tapping a row flips
 * its flag and redraws. Confirming in the header joins the chosen names and codes and finishes
 * with RESULT_OK.
 */
package net.telvonix.sxlb.ui.hr_trip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.hr_trip.adapter.WayOutSelectAdapter;
import net.telvonix.sxlb.ui.view.HeaderLayout;

//交通工具
public class WayOutSelectActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private ListView listView;
    private WayOutSelectAdapter adapter;
    private ArrayList<String> trip_jtgj_shtno_list = new ArrayList<>();
    private ArrayList<String> trip_jtgj_shtname_list = new ArrayList<>();
    /**
     * Selection state by index. The adapter reads this same list object, so changes here show
     * after notifyDataSetChanged.
     */
    private ArrayList<Boolean> trip_jtgj_check_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_out_select);

        initIntent();
        initView();
        initData();
    }


    private void initIntent(){
        Intent intent = getIntent();
        trip_jtgj_shtno_list = intent.getStringArrayListExtra("trip_jtgj_shtno_list");
        trip_jtgj_shtname_list = intent.getStringArrayListExtra("trip_jtgj_shtname_list");

        // The flags are sized from the codes list, and each index is then used for both names and
        // codes.
        for (int i = 0; i < trip_jtgj_shtno_list.size(); i++) {
            trip_jtgj_check_list.add(false);
        }
    }

    private void initView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("选择交通工具");
        headerLayout.isShowRightText(true);
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retResult();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        adapter = new WayOutSelectAdapter(mActivity, trip_jtgj_shtname_list, trip_jtgj_check_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trip_jtgj_check_list.set(position, !trip_jtgj_check_list.get(position));
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initData(){

    }

    /**
     * Builds the name string with commas and the code string with pipes, each ending in a trailing
     * separator that is cut off afterwards. Picking names A and C with codes 1 and 3 gives A,C and
     * 1|3. An empty name string means nothing was picked, so a toast is shown and the screen stays
     * open.
     */
    private void retResult() {
        String name = "";
        String value = "";
        for (int i = 0; i < trip_jtgj_check_list.size(); i++) {
            if (trip_jtgj_check_list.get(i)) {
                name += trip_jtgj_shtname_list.get(i) + ",";
                value += trip_jtgj_shtno_list.get(i)+"|";
            }
        }
        if (name.length()==0){
            toast("至少选择一种交通工具");
        }else{
            name = name.substring(0, name.length() - 1);
            value = value.substring(0, value.length() - 1);

            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("value", value);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
