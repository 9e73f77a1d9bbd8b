/*
 * Runs one step of a document's workflow: it asks the getWorkFlowCommand action which commands the
 * current node allows, lists their names in a bottom popup, and posts the chosen one's number to
 * sendWorkFlowCommand. On success it starts the target activity with CLEAR_TOP and finishes the
 * calling activity. Every request starts from App.getParams_2 and adds pgmId, tblNam and pkValue.
 * With a HeaderLayout the fetch waits for a tap on the header's right text; without one,
 * ShowCommandAndJump fetches at once.
 */
package net.telvonix.sxlb.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.util.Utils;
import net.telvonix.sxlb.util.responseBean.WorkWithCommResp;

/**
 * 流程操作: 取单据当前节点可执行的命令, 弹出供选择, 发送选中的命令, 成功后跳到目标列表并关闭当前界面
 */
public class WorkFlowUtil {

    private Activity activity;
    /**
     * The view the popup is shown against, at the bottom of its window.
     */
    private View anchor;
    private String pgmId;
    private String tblNam;
    private String pkValue;
    /**
     * Fully qualified class name, loaded with Class.forName after a successful command.
     */
    private String targetClassName;
    /**
     * Sent only with the command query, not with the command itself; may be null.
     */
    private String currNode;
    private HeaderLayout headerLayout;

    public WorkFlowUtil(Activity activity, View anchor, String pgmId, String tblNam, String pkValue,
                        String targetClassName, String currNode) {
        this.activity = activity;
        this.anchor = anchor;
        this.pgmId = pgmId;
        this.tblNam = tblNam;
        this.pkValue = pkValue;
        this.targetClassName = targetClassName;
        this.currNode = currNode;
    }

    /**
     * 详情界面用: 流程入口放在标题栏右侧. 表名或主键为空时取详情发出的FlowInfoEvent
     */
    public WorkFlowUtil(Activity activity, View anchor, String pgmId, String tblNam, String pkValue,
                        String targetClassName, String currNode, HeaderLayout headerLayout) {
        this(activity, anchor, pgmId, tblNam, pkValue, targetClassName, currNode);
        this.headerLayout = headerLayout;
        // The sticky event is read once, here, so only one already posted by now counts; it fills
        // only a tblNam or pkValue passed as null, and any non-null value passed in is kept.
        FlowInfoEvent event = EventBus.getDefault().getStickyEvent(FlowInfoEvent.class);
        if (event != null) {
            this.tblNam = tblNam == null ? event.tblNam : tblNam;
            this.pkValue = pkValue == null ? event.pkValue : pkValue;
        }
    }

    /**
     * 有标题栏时显示"流程", 点击后取命令; 否则立即取命令并弹出
     */
    public void ShowCommandAndJump() {
        // Each tap runs a new query, so the commands listed match the node at tap time.
        if (headerLayout != null) {
            headerLayout.setRightText("流程");
            headerLayout.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCommands();
                }
            });
        } else {
            getCommands();
        }
    }

    private void getCommands() {
        // getParams_2 returns a new set on each call, so the parameters added here stay with this
        // request alone.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("currNode", currNode);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkFlowCommand"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        WorkWithCommResp resp = JSON.parseObject(responseInfo.result, WorkWithCommResp.class);
                        // The popup opens only for a success result with at least one row; a
                        // failed result, null rows or an empty list all give the same toast.
                        if (resp != null && "success".equals(resp.result) && resp.rows != null && resp.rows.size() > 0) {
                            showPop(resp.rows);
                        } else {
                            Utils.toast("当前节点无可执行操作");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A request failure toasts the exception message and no popup opens.
                        Utils.toast(e.getMessage());
                    }
                });
    }

    /**
     * 命令列表从界面底部弹出, 点外面关闭
     */
    private void showPop(final List<CommandEntity> commands) {
        // Names keep the order of commands, so a list position maps straight back to the
        // CommandEntity at that index.
        List<String> names = new ArrayList<String>();
        for (CommandEntity command : commands) {
            names.add(command.name);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        // The last argument makes the popup focusable so it takes touches and the back key; the
        // white background with setOutsideTouchable lets a touch outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before sending, so no second command can be picked from this popup
                // while the request runs.
                popupWindow.dismiss();
                sendCommand(commands.get(position));
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void sendCommand(CommandEntity command) {
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        // The command is identified only by its no; currNode is not sent here.
        params.addBodyParameter("commandNo", command.no);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("sendWorkFlowCommand"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        WorkWithCommResp resp = JSON.parseObject(responseInfo.result, WorkWithCommResp.class);
                        if (resp != null && "success".equals(resp.result)) {
                            Utils.toast("操作成功");
                            try {
                                Intent intent = new Intent(activity, Class.forName(targetClassName));
                                // CLEAR_TOP removes the activities above an existing instance of
                                // the target in the task instead of stacking another copy on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            // finish runs even when the target class cannot be loaded, so after a
                            // successful command the current screen always closes.
                            activity.finish();
                        } else {
                            Utils.toast("操作失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.toast(e.getMessage());
                    }
                });
    }
}
