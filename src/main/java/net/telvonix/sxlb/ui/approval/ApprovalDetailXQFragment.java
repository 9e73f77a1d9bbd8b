package net.telvonix.sxlb.ui.approval;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.ThreeInfo;
import net.telvonix.sxlb.entity.TwoInfo;
import net.telvonix.sxlb.ui.view.CustomProgressDialog;
import net.telvonix.sxlb.ui.view.ExpandListView;
import net.telvonix.sxlb.ui.view.xlist.XListView;
import net.telvonix.sxlb.util.HttpUtils.HttpUtils;
import net.telvonix.sxlb.util.PixelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives check events from the in-list child tabs and the XListView load-more callback that
 * fetches further child pages.
 */
public class ApprovalDetailXQFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener,
        XListView.IXListViewListener {
    private static final String Tag = "ApprovalDetailXQ";
    private Toast myToast = null;

    /**
     * Holds the master record's name/value fields. The same list objects are handed to the
     * adapters, so clearing, refilling and calling setList again refreshes the views.
     */
    private ArrayList<ThreeInfo> root = new ArrayList<ThreeInfo>();
    /**
     * Tab label in name and child table name in no; the index in this list equals the id of the
     * in-list tab button.
     */
    private ArrayList<TwoInfo> childtab = new ArrayList<TwoInfo>();
    /**
     * All child rows of the selected tab, flattened across pages, with each field labelled by its
     * record number.
     */
    private ArrayList<ThreeInfo> child = new ArrayList<ThreeInfo>();

    private ExpandListView rootListView;
    private ApprovalDetailXQAdapter rootadapter;

    private XListView childlistview;
    private ApprovalDetailXQAdapter adapter;

    private WebView webView;

    private Context context;
    private App app;

    private TextView approvaldetail_xq_title;
    private RadioGroup childTab;
    /**
     * Index of the selected child tab. In-list buttons have ids 0..n-1 and sticky copies have ids
     * i+10, so both map back to this index.
     */
    private int childselect = 0;
    private RadioGroup childTabHeader;
    private LinearLayout approvaldetail_xq_lnr;
    /**
     * Swallows the first check event on childTab, which comes from the setChecked call at the end
     * of inflateTabView, so the tab already delivered with the business detail is not requested
     * again.
     */
    private boolean firstIn = true;
    /**
     * Page size sent to the server; page is the next page number to request and is advanced after
     * each parsed page.
     */
    private int limit = 20;
    private int page = 1;
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";
    public String title = "";
    public String pgmNam = "";
    public String module = "";
    public String todoNo = "";
    public String jspFlag = "";
    public String url = "";
    public boolean todo = true;
    /**
     * Count of child records already shown, used to keep numbering the labels across pages.
     */
    private int num = 0 ;
    private View divider_space;
    public CustomProgressDialog progressDialog;

    private LinearLayout approvaldetail_normal;

    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pgmId = bundle.getString("pgmId");
            pkValue = bundle.getString("pkValue");
            title = bundle.getString("title");
            pgmNam = bundle.getString("pgmNam");
            module = bundle.getString("module");
            todoNo = bundle.getString("todoNo");
            jspFlag = bundle.getString("jspFlag");
            url = bundle.getString("url");
            todo = bundle.getBoolean("todo", true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approvaldetail_xq_fragment, null);
        approvaldetail_normal = (LinearLayout) view.findViewById(R.id.approvaldetail_normal);
        webView = (WebView) view.findViewById(R.id.webView);
        // Decides the mode now that the native container and the WebView have been looked up.
        setViewByFlag(view);
        return view;
    }

    private void setViewByFlag(View view){
        // An empty jspFlag or "1" means the native layout; any other value, for example "2", hides
        // it and shows the WebView.
        approvaldetail_normal.setVisibility(TextUtils.isEmpty(jspFlag) || jspFlag.equals("1") ? View.VISIBLE : View.GONE);
        webView.setVisibility(TextUtils.isEmpty(jspFlag) || jspFlag.equals("1")  ? View.GONE :View.VISIBLE);

        // Mode 2 loads the server base URL joined with the relative url and keeps the progress
        // dialog up until onPageFinished dismisses it.
        if(!TextUtils.isEmpty(jspFlag) && jspFlag.equals("2")){
            initWebView(webView);
            webView.loadUrl(App.ctx.getUrl()+url);
            if(progressDialog == null){
                progressDialog = new CustomProgressDialog(getActivity());
            }
            progressDialog.show("正在获取数据...");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(progressDialog != null)
                        progressDialog.dismiss();
                }
            });
        }else if(!TextUtils.isEmpty(jspFlag) && jspFlag.equals("3")){
            // Mode 3 fetches HTML for a field of the record (the url argument serves as the field
            // name) and renders it in the WebView.
            approvaldetail_normal.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initWebView(webView);
            GetRichTextData();
        }else if(view != null){
            initNormalView(view);
        }
    }

    /**
     * Enables JavaScript, UTF-8 text, zoom with controls and a wide viewport with overview mode,
     * so pages fit the screen width in a single column.
     */
    private void initWebView(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //设置支持javascript脚本
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        settings.setBlockNetworkImage(false);//显示图片
        settings.setUseWideViewPort(true);//自适应屏幕大小
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Order matters: the list must be found before setListviewHeader adds the header to it, and
     * the header is added before setAdapter. Load-more stays off until a response reports a total.
     */
    private void initNormalView(View view){
        childlistview = (XListView) view.findViewById(R.id.approvaldetail_xp_childlistview);
        childlistview.setXListViewListener(this);
        childlistview.setPullLoadEnable(false);
        childlistview.setPullRefreshEnable(false);
        this.setListviewHeader();
        adapter = new ApprovalDetailXQAdapter(context);
        adapter.setList(child);
        childlistview.setAdapter(adapter);
        childTabHeader = (RadioGroup) view.findViewById(R.id.approvaldetail_xq_childTabHeader);
        childTabHeader.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Header copies carry ids offset by 10, so a tap on sticky id 12 checks in-list
                // button 2, whose listener (this fragment) then loads that tab.
                childselect = i - 10;
                ((RadioButton) childTab.getChildAt(childselect)).setChecked(true);
            }
        });
        childlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Once the first visible position passes 1, the sticky copy is shown with the
                // current tab checked, but only if tabs exist and it is hidden; scrolling back
                // hides it again.
                if (i > 1) {
                    if (childTabHeader.getChildCount() > 0 && childTabHeader.getVisibility() == View.GONE) {
                        ((RadioButton) childTabHeader.getChildAt(childselect)).setChecked(true);
                        childTabHeader.setVisibility(View.VISIBLE);
                    }
                } else {
                    childTabHeader.setVisibility(View.GONE);
                }
            }
        });
        if ("NotificationOpenHelper".equals(module)) {
            checkWorkFlowStatus();
        } else {
            getNetData();
        }
    }

    /**
     * Builds the header holding the title, the master field list and the in-list child tabs. It
     * must be added before setAdapter, which older Android versions require for list headers.
     */
    private void setListviewHeader() {
        View headerview = LayoutInflater.from(context).inflate(R.layout.approvaldetail_xq_fragment_header, null);//头视图
        approvaldetail_xq_lnr = (LinearLayout) headerview.findViewById(R.id.approvaldetail_xq_lnr);
        approvaldetail_xq_title = (TextView) headerview.findViewById(R.id.approvaldetail_xq_title);
        approvaldetail_xq_title.setText(pgmNam);
        divider_space = headerview.findViewById(R.id.divider_space);
        rootListView = (ExpandListView) headerview.findViewById(R.id.approvaldetail_xq_listview);
        childTab = (RadioGroup) headerview.findViewById(R.id.approvaldetail_xq_childTab);
        // Stays hidden until inflateTabView finds tabs worth showing.
        childTab.setVisibility(View.GONE);
        childTab.setOnCheckedChangeListener(this);
        // This adapter gets the table name as well, unlike the child row adapter.
        rootadapter = new ApprovalDetailXQAdapter(context, tblNam);
        rootadapter.setList(root);
        rootListView.setAdapter(rootadapter);
        childlistview.addHeaderView(headerview);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later request and inflation uses this context and the App instance.
        context = activity;
        app = (App) context.getApplicationContext();

    }

    /**
     * Requests the master fields, the tab list and the first page of the first child table in one
     * POST.
     */
    private void getNetData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("limit", limit + "");
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblName", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        // An empty detailtype asks for the to-do view; "done" asks for a handled record.
        params.addBodyParameter("detailtype", todo ? "" : "done");
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show("正在获取数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getBusinessDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The result is parsed only while a dialog exists; getNetData creates one before
                // sending.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    Log.e("result", "getBusinessDetail ---  " + responseInfo.result);
                    parseResponse(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }
        });
    }

    /**
     * Expects root as an array of {name, value, recodeid}, childtab as an array of {tabsht,
     * tblname}, and child as an object with total and rows. A JSONException stops parsing where it
     * occurs and shows a toast, but inflaterData still shows whatever was parsed.
     */
    public void parseResponse(String result) {
        // All three lists are cleared first, so a repeated call replaces the data rather than
        // appending to it.
        root.clear();
        childtab.clear();
        child.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("root");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempobj = jsonArray.getJSONObject(i);
                ThreeInfo entity = new ThreeInfo();
                entity.name = tempobj.getString("name");
                entity.value = tempobj.getString("value");
                entity.id=tempobj.getString("recodeid");
                entity.no = "";
                root.add(entity);
            }
            jsonArray = jsonObject.getJSONArray("childtab");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempobj = jsonArray.getJSONObject(i);
                TwoInfo twoInfo = new TwoInfo();
                twoInfo.name = tempobj.getString("tabsht");
                twoInfo.no = tempobj.getString("tblname");
                childtab.add(twoInfo);
            }

            JSONObject jsonObjectchild = jsonObject.getJSONObject("child");
            // Without rows no child page was delivered, so load-more and page stay as they were.
            if (jsonObjectchild.has("rows")) {
                String totalString = jsonObjectchild.optString("total");
                int total = Integer.parseInt(totalString);
                // Load-more is on only when the first page misses rows: limit 20 with total 45
                // enables it, and total 12 leaves it off.
                childlistview.setPullLoadEnable(limit < total);
                jsonArray = jsonObjectchild.getJSONArray("rows");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each outer element is one child record and its inner array holds that
                    // record's fields. Every field gets the same label, so two records of three
                    // fields give six entries labelled 明细（1） three times and 明细（2） three times.
                    JSONArray tempArray = jsonArray.getJSONArray(i);
                    for (int j = 0; j < tempArray.length(); j++) {
                        JSONObject tempobj = tempArray.getJSONObject(j);
                        ThreeInfo entity = new ThreeInfo();
                        entity.name = tempobj.getString("name");
                        entity.value = tempobj.getString("value");
                        entity.no="明细（"+(i+1)+"）";
                        child.add(entity);
                    }
                    // Ends equal to the number of records on this page, so the next page's
                    // numbering continues after them.
                    num = jsonArray.length();
                }
                // Moves from 1 to 2, so the first onLoadMore asks for the second page.
                page++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myToast = Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT);
            myToast.show();
        }
        inflaterData();
    }

    /**
     * Shows the header container, passes the lists to the adapters again to refresh them, and
     * builds tabs only when the server sent any.
     */
    private void inflaterData() {
        approvaldetail_xq_lnr.setVisibility(View.VISIBLE);
        rootadapter.setList(root);
        adapter.setList(child);

        if (childtab.size() > 0) {
            inflateTabView();
        }
    }

    private void inflateTabView() {
        // A single tab with no rows has nothing to switch to, so no tab bar is shown.
        if (childtab.size() == 0 || (child.size() == 0 && childtab.size() == 1)) {
            return;
        }
        // Every tab in both groups gets the same width.
        int tabwidth = caculateTabWidth();
        childTab.setVisibility(View.VISIBLE);
        divider_space.setVisibility(View.VISIBLE);
        childTab.removeAllViews();
        childTabHeader.removeAllViews();
        for (int i = 0; i < childtab.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sp_radion_layout, null);
            // Ids double as indexes into childtab; the sticky copy below uses the same index plus
            // 10.
            radioButton.setId(i);
            radioButton.setText(childtab.get(i).name);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(tabwidth, ViewGroup.LayoutParams.MATCH_PARENT));
            childTab.addView(radioButton);
            RadioButton radioButton1 = (RadioButton) LayoutInflater.from(context).inflate(R.layout.sp_radion_layout, null);
            radioButton1.setId(i + 10);
            radioButton1.setText(childtab.get(i).name);
            radioButton1.setLayoutParams(new RadioGroup.LayoutParams(tabwidth, ViewGroup.LayoutParams.MATCH_PARENT));
            childTabHeader.addView(radioButton1);
        }

        // Checking the button at childselect afterwards fires onCheckedChanged, and the first time
        // firstIn absorbs that event.
        childTab.invalidate();
        childTabHeader.invalidate();

        ((RadioButton) childTab.getChildAt(childselect)).setChecked(true);

    }

    /**
     * Splits the screen width minus a 30dp margin evenly between tabs: 1080 px, with 30dp giving
     * 90 px, and 3 tabs gives 330 px each.
     */
    private int caculateTabWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return (dm.widthPixels - PixelUtils.dp2px(30)) / childtab.size();
    }

    /**
     * The button id equals the tab index. After the first event, a tab switch restarts paging and
     * numbering and loads that tab's first page.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!firstIn) {
            childselect = i;
            page = 1;
            num = 0;
            getChildNetData();
        } else {
            firstIn = false;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Uses the current childselect and page, so it continues the tab that is shown.
        getChildNetData();
    }

    /**
     * Posts for one page of the selected tab's child table, named by that tab's no value.
     */
    private void getChildNetData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblName", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("childName", childtab.get(childselect).no);
        params.addBodyParameter("detailtype", todo ? "" : "done");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("limit", limit + "");

        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show("正在获取数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getChildDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Load-more is stopped on both outcomes so the list footer does not stay in the
                // loading state.
                progressDialog.dismiss();
                Log.e("result", responseInfo.result);
                parseChildResponse(responseInfo.result);
                childlistview.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                childlistview.stopLoadMore();
                myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                myToast.show();
            }
        });
    }


    /**
     * Page 1 replaces the child rows and later pages append to them. The response holds total and
     * rows at its top level, unlike the nested child object in the business detail.
     */
    public void parseChildResponse(String result) {
        try {
            if (page == 1)
                child.clear();
            JSONObject jsonObject = new JSONObject(result);
            // A response without total means no rows: the sticky tabs are hidden and the list is
            // refreshed, already emptied if this was page 1.
            if (!jsonObject.has("total")) {
                childTabHeader.setVisibility(View.GONE);
                adapter.setList(child);
                return;
            }
            String totalString = jsonObject.optString("total");
            int total = Integer.parseInt(totalString);
            // Page 2 with limit 20 and total 45 keeps load-more on (40 < 45); on page 3, 60 ≥ 45
            // turns it off.
            childlistview.setPullLoadEnable(page * limit < total);
            JSONArray jsonArray = jsonObject.optJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray tempArray = jsonArray.getJSONArray(i);
                for (int j = 0; j < tempArray.length(); j++) {
                    JSONObject tempobj = tempArray.getJSONObject(j);
                    ThreeInfo entity = new ThreeInfo();
                    entity.name = tempobj.getString("name");
                    entity.value = tempobj.getString("value");
                    // With num at 20 after the first page, the first record on the next page
                    // becomes 明细（21）.
                    entity.no="明细（"+(num+i+1)+"）";
                    child.add(entity);
                }
            }
            // keep the running row count so the next page continues the numbering
            num += jsonArray.length();
            page++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, so rows parsed before the error are still shown.
        adapter.setList(child);
    }

    /*
    * 判断流程处理
    * */
    private void checkWorkFlowStatus(){
        HttpUtils httpUtils = new HttpUtils();
        // Starts from the App's shared parameter set and adds the record keys; note the key here
        // is tblNam, not tblName.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("pkValue",pkValue);
        params.addBodyParameter("todoNo",todoNo);
        params.addBodyParameter("pgmId",pgmId);
        params.addBodyParameter("tblNam",tblNam);
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show("正在获取数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("checkWorkFlowStatus"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        progressDialog.dismiss();
                        Log.e("result", response.result);
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String status = jsonObject.optString("status");
                            // The server's jspFlag and url replace the arguments, and
                            // setViewByFlag(null) switches the visibility, starting a web or
                            // rich-text load when the mode requires it.
                            jspFlag  = jsonObject.optString("jspFlag");
                            url  = jsonObject.optString("url");
                            setViewByFlag(null);
                            // A non-empty status decides the detail type, where "0" means still to
                            // do, and then the business detail is loaded.
                            if (!TextUtils.isEmpty(status)) {
                                todo = status.equals("0");
                                getNetData();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            myToast = Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    private void GetRichTextData() {
        HttpUtils httpUtils = new HttpUtils();
        // The url argument serves here as the name of the field whose HTML is wanted.
        RequestParams params = app.getParams_2();
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("fieldName", url);
        params.addBodyParameter("tableName",tblNam);
        if (progressDialog == null)
            progressDialog = new CustomProgressDialog(getActivity());
        progressDialog.show("正在获取数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("GetRichTextData"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        progressDialog.dismiss();
                        Log.e("result", response.result);
                        // Replaces every "/Liems/" path segment in the HTML with the App's
                        // configured path before rendering.
                        String htm = response.result.replaceAll("/Liems/",app.getUrlPath());
                        Log.e("webview", htm);
                        // Base64 keeps characters such as '#' and '%' from being treated as URL
                        // syntax by loadData.
                        webView.loadData(Base64.encodeToString(htm.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=UTF-8", "base64");
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }
}
