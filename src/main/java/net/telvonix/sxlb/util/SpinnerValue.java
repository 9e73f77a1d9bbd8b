/*
 * Pairs infos.get(i) with spinners.get(i) so that each choice field gets its own popup.
 * initSpinnerdata loads the names into each popup and installs both the field's click listener and
 * the popup's pick listener. The ValueCallBack, when set, learns which field and which row were
 * picked.
 */
package net.telvonix.sxlb.util;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.sxlb.entity.SpinnerSelectedInfo;
import net.telvonix.sxlb.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.sxlb.ui.view.SpinerPop.SpinerPopWindow;

/**
 * Joins each choice field to its popup: a tap on the field shows the names, a pick writes the name
 * into the field, its value into the tag, and tells the callback.
 */
public class SpinnerValue {

    public interface ValueCallBack {
        void handlerDate();

        void onSelect(int position, int select);
    }

    private Activity activity;
    private ArrayList<SpinerPopWindow> spinners;
    private ArrayList<SpinnerSelectedInfo> infos;
    /**
     * Can be set before or after initSpinnerdata, because the pick listener reads it at pick time.
     */
    private ValueCallBack callBack;

    public SpinnerValue(Activity activity, ArrayList<SpinerPopWindow> spinners, ArrayList<SpinnerSelectedInfo> infos) {
        this.activity = activity;
        this.spinners = spinners;
        this.infos = infos;
    }

    public void setCallBack(ValueCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * spinners needs at least as many entries as infos, and each info's names and values must line
     * up row for row.
     */
    public void initSpinnerdata() {
        for (int i = 0; i < infos.size(); i++) {
            final int position = i;
            final SpinnerSelectedInfo info = infos.get(i);
            final SpinerPopWindow popWindow = spinners.get(i);
            // Always passes index 0, whatever the field currently shows.
            popWindow.refreshData(Arrays.asList(info.names), 0);
            popWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    info.target.setText(info.names[pos]);
                    info.target.setTag(info.values[pos]);
                    if (callBack != null) {
                        callBack.onSelect(position, pos);
                    }
                }
            });
            info.target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fixes the popup to the field's width on every tap, so it still matches after
                    // a resize and skips showAsDropDown's wrap-content sizing.
                    popWindow.setWidth(info.target.getWidth());
                    popWindow.showAsDropDown(info.target);
                }
            });
        }
    }
}
