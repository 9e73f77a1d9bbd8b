/*
 * Builds the home grid from a fixed list of module names and opens the matching screen when a cell
 * is tapped. Each name becomes an ApprovelGridItem with no badge count and goes to an
 * ApprovalGridAdapter, while the tapped position indexes a parallel array of activity classes.
 */
package net.telvonix.sxlb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.ApprovelGridItem;
import net.telvonix.sxlb.ui.approval.ApprovalGridAdapter;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.hr_trip.ui.TripListActivity;
import net.telvonix.sxlb.ui.profile.VersionHistoryActivity;
import net.telvonix.sxlb.ui.seal.SealListActivity;
import net.telvonix.sxlb.ui.usecar.UseCarListActivity;
import net.telvonix.sxlb.ui.vacation.VacationListActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;

/**
 * The home screen: a grid of the app's modules, each opening its first screen.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * NAMES and SCREENS are matched by index, so both must keep the same length and order:
     * position 3 shows the fourth name and opens TripListActivity.
     */
    private static final String[] NAMES = {"印章申请", "请假申请", "用车申请", "出差申请", "版本历史"};
    private static final Class<?>[] SCREENS = {SealListActivity.class, VacationListActivity.class,
            UseCarListActivity.class, TripListActivity.class, VersionHistoryActivity.class};

    /**
     * Starts the home screen from any activity, with no extras.
     */
    public static void gonMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getString(R.string.app_name));
        // Only pgmName is set, so every cell starts without a count.
        ArrayList<ApprovelGridItem> items = new ArrayList<ApprovelGridItem>();
        for (String name : NAMES) {
            ApprovelGridItem item = new ApprovelGridItem();
            item.pgmName = name;
            items.add(item);
        }
        ApprovalGridAdapter adapter = new ApprovalGridAdapter(this);
        GridView grid = (GridView) findViewById(R.id.main_grid);
        grid.setAdapter(adapter);
        adapter.setList(items);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid holds one cell per name, so position indexes SCREENS directly.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
