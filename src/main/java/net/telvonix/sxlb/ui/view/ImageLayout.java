/*
 * The attachment area has two parts. docLayout shows a document's existing attachments as rows
 * built by DocumentAdapter. Below it, a horizontal row holds thumbnails of picked images and ends
 * with an add tile. The host must call init(activity) before the add tile is tapped, and must
 * forward onActivityResult here. Each picked image is copied into the cache directory, its path is
 * added to imagePaths and its thumbnail is inserted before the add tile. upLoadImage sends all
 * collected files in one multipart POST and passes the response text, or null on failure, to the
 * listener.
 */
package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.AttachEntity;
import net.telvonix.sxlb.ui.project.DocumentAdapter;
import net.telvonix.sxlb.util.PixelUtils;
import net.telvonix.sxlb.util.Utils;

/**
 * 附件区: 编辑时选取图片并上传, 查看时列出单据的附件
 */
public class ImageLayout extends LinearLayout {

    /** 选图的请求码, 与调用界面自己的请求码不同 */
    private static final int REQUEST_PICK_IMAGE = 0x7101;

    /**
     * Set only by init. Both the add tile's click and onActivityResult use it, so init must come
     * first.
     */
    private Activity activity;
    private LinearLayout docLayout;
    private HorizontalScrollView imageScroll;
    private LinearLayout imageRow;
    private ImageView addTile;
    /**
     * Absolute paths of the cached copies, in the order they were picked. Nothing in this class
     * removes entries. getImagePaths returns this same list, so a caller's changes to it alter
     * what upLoadImage sends.
     */
    private List<String> imagePaths = new ArrayList<String>();

    public interface UploadResultListener {
        /** result: 服务器返回的json, 失败时为null */
        void onResult(String result);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        docLayout = new LinearLayout(context);
        docLayout.setOrientation(VERTICAL);
        addView(docLayout);
        imageScroll = new HorizontalScrollView(context);
        imageRow = new LinearLayout(context);
        imageScroll.addView(imageRow);
        addView(imageScroll);
        addTile = new ImageView(context);
        addTile.setImageResource(R.drawable.eventhome_add_icon);
        addTile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        // The add tile is the row's first child. Thumbnails are later inserted at getChildCount()
        // - 1, which keeps the tile last.
        imageRow.addView(addTile, tileParams());
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** 不可编辑时只显示附件, 不显示选图 */
    public void setEditable(boolean editable) {
        // Hides the whole thumbnail row, add tile included. docLayout stays visible either way.
        imageScroll.setVisibility(editable ? VISIBLE : GONE);
    }

    /** 单据的附件, 每个一行 */
    public void setDocs(List<AttachEntity> docs) {
        // The adapter is used only to build row views. Each getView call gets a null convertView,
        // so every row is newly inflated. removeAllViews makes a repeated call replace the rows
        // instead of adding to them.
        DocumentAdapter adapter = new DocumentAdapter(getContext());
        adapter.setList(docs);
        docLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            docLayout.addView(adapter.getView(i, null, docLayout));
        }
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    /** 只处理自己的选图结果: 把选中的图片复制到缓存目录, 作为待上传文件 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checking the request code lets the host forward every result without filtering it first.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // A name based on the current milliseconds, with no extension yet. The extension is added
        // after the content is read.
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis());
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Utils.toast("图片读取失败");
            return;
        }
        // 扩展名按图片内容定, 读不出时按jpg
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // With inJustDecodeBounds, only the image header is read, which fills outMimeType without
        // decoding pixels. For example, image/png gives png, so the file becomes IMG_<millis>.png.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType);
        File named = new File(file.getPath() + "." + (ext == null ? "jpg" : ext));
        file.renameTo(named);
        file = named;
        // The path is added after the rename, so it points to the file with the extension.
        imagePaths.add(file.getAbsolutePath());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(thumbnail(file.getAbsolutePath()));
        // Inserting at getChildCount() - 1 puts the new thumbnail just before the add tile.
        imageRow.addView(imageView, imageRow.getChildCount() - 1, tileParams());
    }

    /** 上传所有选取的图片 */
    public void upLoadImage(String userId, String pkValue, String tableName, final UploadResultListener listener) {
        // Sends userId, pkValue and tableName, plus one part named files for each picked path.
        // With no images picked, only the three fields are sent. Both callbacks call the listener,
        // so it must not be null.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("tableName", tableName);
        for (String path : imagePaths) {
            params.addBodyParameter("files", new File(path));
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("uploadAttach"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        listener.onResult(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        listener.onResult(null);
                    }
                });
    }

    private LayoutParams tileParams() {
        // A 64 dp square, converted to pixels. The margins are given in raw pixels.
        int size = PixelUtils.dp2px(64);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(8, 8, 8, 8);
        return params;
    }

    private Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size comes from the longer side divided by 256. A 1024x768 image gives 4, so
        // it decodes to about 256x192. Anything under 512 px gives 1, since max keeps 0 from
        // reaching the decoder. The decoder rounds other values down to a power of two, so 1600 px
        // gives 6, which is used as 4.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
