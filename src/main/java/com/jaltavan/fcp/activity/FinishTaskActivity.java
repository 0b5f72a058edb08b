/*
 * Lets the user hand in homework for a Task passed in the intent: it shows the task's details and
 * teacher attachments, collects photos from the camera or gallery, uploads each one and finally
 * posts a description plus the uploaded names. onCreate seeds the upload list, builds views, wires
 * clicks and then refetches the task, whose result fills the header in refreshView. Picking flows
 * through choosePicture, a picker intent, onActivityResult, the shared bmBitmap field and
 * uploadFile, whose success prepends a name to mData. submit reads mData and the description field
 * to post the answer.
 */
package com.jaltavan.fcp.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Task;
import com.jaltavan.fcp.bean.result.FileUploadResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.ImageHelper;
import com.jaltavan.fcp.helpers.PathHelper;
import com.jaltavan.fcp.service.FileService;
import com.jaltavan.fcp.service.GeneratedTaskService;
import com.jaltavan.fcp.utils.BitmapUtil;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.PickChosePopupWindow;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.CompatibilityUtils;
import com.elnovik.ptm.utils.FileUtils;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 交作业
 *
 */
public class FinishTaskActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers put the serializable Task; onCreate reads it back under
     * the same key.
     */
    public static final String TASK = "TASK";
    private Task task;
    private TextView activity_finish_task_kcnr;
    private TextView activity_finish_task_xx;
    private TextView activity_finish_task_fbr;
    private TextView activity_finish_task_fbsj;
    private EditText activity_finish_task_zyms;
    private GridView activity_finish_task_gv;
    /**
     * Names of uploaded images, always ending with one empty placeholder that the grid draws as
     * the add tile; new names are inserted at index 0 so the placeholder stays last.
     */
    private List<String> mData;
    private FinishTaskAdapter mAdapter;
    private PickChosePopupWindow pickAvatar;
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery
     * result.
     */
    private final int REQUEST_CODE_CAMERA = 11;
    private final int REQUEST_CODE_LOCAL = 12;
    private final int REQUEST_CODE_RESIZE = 13;
    private File cameraFile;
    /**
     * Holds the most recently picked image between onActivityResult and uploadFile, which reads
     * it.
     */
    private Bitmap bmBitmap;
    /**
     * Target size for grid thumbnails, set once in onCreate and used by both adapters.
     */
    private int mWidth;
    private int mHeight;
    private GridView activity_finish_task_gv0;
    private FinishTaskAdapter0 mAdapter0;
    /**
     * Attachment paths from the task itself, shown read-only in the upper grid; refreshView clears
     * and refills it in place because the adapter holds this same list.
     */
    private List<String> mData0=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sides are 102 dp converted to pixels, so thumbnails are square.
        mWidth = mHeight = DisplayUtil.dp2px(this, 102);
        try {
            task = (Task) getIntent().getSerializableExtra(TASK);
            // Without a task there is no id to fetch or submit against, so the screen closes
            // before any view is built.
            if (task == null) {
                DialogUtil.showToast(this, "传递数据错误");
                finish();
                return;
            }
            LogUtil.e("finishtaskac", task.toString());
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
        // The placeholder is added before initView so the adapter starts with exactly one item,
        // the add tile.
        mData = new ArrayList<>();
        mData.add("");
        // initView must run before initEvent and initData, because both look up or fill the views
        // it inflates.
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        setContentView(R.layout.activity_finish_task);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("交作业");
        activity_finish_task_kcnr = (TextView) findViewById(R.id.activity_finish_task_kcnr);
        activity_finish_task_xx = (TextView) findViewById(R.id.activity_finish_task_xx);
        activity_finish_task_fbr = (TextView) findViewById(R.id.activity_finish_task_fbr);
        activity_finish_task_fbsj = (TextView) findViewById(R.id.activity_finish_task_fbsj);
        activity_finish_task_zyms = (EditText) findViewById(R.id.activity_finish_task_et);
        activity_finish_task_gv0 = (GridView) findViewById(R.id.activity_finish_task_gv0);
        mAdapter0 = new FinishTaskAdapter0(this, mData0);
        activity_finish_task_gv0.setAdapter(mAdapter0);
        activity_finish_task_gv = (GridView) findViewById(R.id.activity_finish_task_gv);
        mAdapter = new FinishTaskAdapter(this, mData);
        activity_finish_task_gv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(this);
        activity_finish_task_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the add tile, opens the picker; taps on uploaded thumbnails
                // do nothing.
                if (position == mData.size() - 1) {
                    choosePicture();
                }
            }
        });
        findViewById(R.id.activity_finish_task_tjzy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        try {
            StringBuffer sb = new StringBuffer();
            // Joins every name except the trailing placeholder with commas: for
            // ["a.jpg","b.jpg",""] the loop runs for i 0 and 1 and skips the comma after i 1,
            // giving "a.jpg,b.jpg"; with only the placeholder the result is an empty string.
            for (int i = 0; i < mData.size() - 1; i++) {
                sb.append(mData.get(i));
                if (i != mData.size() - 2) {
                    sb.append(",");
                }
            }
            String scrbtion = activity_finish_task_zyms.getText().toString().trim();
            // Posts the trimmed description, the joined image names and the task id; success
            // closes the screen, while failure keeps it open so the user can retry.
            new GeneratedTaskService().postupdateTaskResultByParentIdAndTaskId(scrbtion,
                    sb.toString(), String.valueOf(task.getId()),
                    new SimpleServiceCallBack<Object>() {
                        @Override
                        public void onStart() {
                            showProgressDialog(FinishTaskActivity.this, "请稍后...",
                                    false, true);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            closeProgressDialog();
                            DialogUtil.showToast(FinishTaskActivity.this, "交作业成功");
                            finish();
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            closeProgressDialog();
                            DialogUtil.showToast(FinishTaskActivity.this, showMessage);
                            // ActivityHelper decides from the server message whether to send the
                            // user to login.
                            ActivityHelper.goToLoginActivityIfNecessary(FinishTaskActivity.this, showMessage);
                        }
                    });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_daohanglan_fanhui:
                finish();
                break;
        }
    }

    private void initData() {
        try {
            // Refetches the task by id so the header shows the server copy instead of only what
            // the caller passed in.
            new GeneratedTaskService().postGetTaskInfoById(String.valueOf(task.getId()), new SimpleServiceCallBack<Task>() {
                @Override
                public void onStart() {
                    showProgressDialog(FinishTaskActivity.this, "请稍后", false, true);
                }

                @Override
                public void onSuccess(Task t) {
                    try {
                        closeProgressDialog();
                        // The fetched task replaces the field, so a later submit uses its id.
                        task = t;
                        refreshView();
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(FinishTaskActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(FinishTaskActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    private void refreshView() {
        try {
            activity_finish_task_kcnr.setText("作业内容：" + task.getTask_content());
            activity_finish_task_xx.setText("学        校：" + task.getInstitution_id());
            activity_finish_task_fbr.setText("发  布  人：" + task.getTeacher_name());
            activity_finish_task_fbsj.setText("发布时间：" + TimeUtils.format("yyyy-MM-dd", task.getTask_time()));
            mData0.clear();
            // An empty or null path leaves the attachment grid empty; "x.jpg,y.jpg" becomes two
            // entries and a value without commas becomes one.
            if (!TextUtils.isEmpty(task.getFile_path())) {
                if (task.getFile_path().contains(",")) {
                    mData0.addAll(Arrays.asList(task.getFile_path().split(",")));
                } else {
                    mData0.add(task.getFile_path());
                }
            }
            mAdapter0.notifyDataSetChanged();
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    private void choosePicture() {
        // The popup is built once and reused; its first choice starts the camera and its second
        // the gallery.
        if (pickAvatar == null) {
            pickAvatar = new PickChosePopupWindow(this);
            pickAvatar.setChoseListener(new PickChosePopupWindow.ChoseListener() {
                @Override
                public void onPickSecondChoice() {
                    selectPicFromLocal();
                }

                @Override
                public void onPickFirstChoice() {
                    selectPicFromCamera();
                }
            });
        }
        // Avoids showing the same popup twice when the add tile is tapped again while it is open.
        if (!pickAvatar.isShowing()) {
            pickAvatar.showPopWin(this);
        }
    }

    public void selectPicFromCamera() {
        // Without external storage the camera path stops here and nothing is launched.
        if (!FileUtils.isSdcardExist()) {
            DialogUtil.showToast(getApplicationContext(), R.string.sd_card_does_not_exist);
            return;
        }
        // File name is the current time in milliseconds with a .jpg suffix inside the bitmap cache
        // directory.
        cameraFile = new File(PathHelper.getBitmapCachePath(), System.currentTimeMillis() + ".jpg");
        try {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // If no activity can handle the capture intent the exception is printed and the picker
            // simply does nothing.
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectPicFromLocal() {
        Intent intent;
        // Before KitKat a GET_CONTENT chooser filtered to images is used; from KitKat on the media
        // store's external images are picked directly; both report back under REQUEST_CODE_LOCAL.
        if (!CompatibilityUtils.hasKitKat()) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // A camera app either returns a content URI to read the full image from or
                    // puts a small bitmap in the extras under "data".
                    Uri uri = data.getData();
                    if (uri == null) {
                        // no uri returned: take the thumbnail from the extras
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            bmBitmap = (Bitmap) bundle.get("data");
                        } else {
                            // With neither a URI nor extras there is no image; this return also
                            // skips the super call at the end of the method.
                            return;
                        }
                    } else {
                        ContentResolver cr = this.getContentResolver();
                        try {
                            // The previous bitmap is recycled before being replaced by the decoded
                            // stream.
                            if (bmBitmap != null)
                                bmBitmap.recycle();
                            // If the stream cannot be opened, the exception is only printed.
                            // Nothing is uploaded in that case.
                            InputStream in = cr.openInputStream(uri);
                            try {
                                bmBitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Clearing the field and breaking skips uploadFile, so a stale image
                            // is not sent.
                            bmBitmap = null;
                            break;
                        }
                    }
                    // Reached after either branch has stored a bitmap in bmBitmap.
                    uploadFile();
                    break;
                case REQUEST_CODE_LOCAL:
                    if (data != null) {
                        Uri sourceUri = data.getData();
                        if (sourceUri != null) {
                            // The gallery URI is resolved to a file path through the media store's
                            // DATA column, then decoded from that path.
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = this.getContentResolver().query(sourceUri, filePathColumns, null, null, null);
                            if (c == null) {
                                break;
                            }
                            try {
                                c.moveToFirst();
                                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                                // A missing column breaks out without uploading; the finally block
                                // still closes the cursor.
                                if (columnIndex < 0) {
                                    break;
                                }
                                String imagePath = c.getString(columnIndex);
                                bmBitmap = BitmapFactory.decodeFile(imagePath);
                            } finally {
                                c.close();
                            }
                            // Runs only when a path was read; the upload uses whatever bmBitmap
                            // now holds.
                            uploadFile();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cutBitmap(Uri uri) {

    }

    /**
     * Uploads the bitmap returned in the intent's extras
     *
     * @param data
     */
    private void showResizeImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            bmBitmap = extras.getParcelable("data");
            uploadFile();
        }
    }

    private void uploadFile() {
        try {
            // The bitmap is written to a file first because the upload service takes a path.
            String path = BitmapUtil.saveMyBitmap(bmBitmap);
            new FileService().uploadFile(path, new SimpleServiceCallBack<FileUploadResult>() {
                @Override
                public void onStart() {
                    showProgressDialog(FinishTaskActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(FileUploadResult o) {
                    closeProgressDialog();
                    try {
                        com.elnovik.ptm.utils.LogUtil.d("上传图片成功后的result:" + JsonUtil.pojo2json(o));
                        // The name derived from the server message goes to index 0, ahead of the
                        // placeholder, so submit will include it.
                        mData.add(0, ImageHelper.getName(o.getMessage()));
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(FinishTaskActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(FinishTaskActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * Grid of uploaded images whose last cell is always the add tile; it shares the mData list
     * with the activity, so notifyDataSetChanged after edits is enough.
     */
    class FinishTaskAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> datas;

        public FinishTaskAdapter(Context context, List<String> datas) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {
            // A new item view is inflated for each position; recycledView is not reused.
            View convertView = inflater.inflate(R.layout.adapter_finish_task_grid_item, null);
            ImageView adapter_finish_task_grid_item_iv = (ImageView) convertView.findViewById(R.id.adapter_finish_task_grid_item_iv);
            try {
                // The last position is the placeholder, so it gets the plus drawable instead of a
                // URL load.
                if (position == getCount() - 1) {
                    adapter_finish_task_grid_item_iv.setImageResource(R.drawable.pic_jiahao);
                } else {
                    PicassoUtils.loadUrl(MyApplication.getmContext(),
                            getItem(position), R.drawable.app_logo, mWidth,
                            mHeight, adapter_finish_task_grid_item_iv);
                }
            } catch (Exception e) {
                com.elnovik.ptm.utils.LogUtil.e("", e);
            }

            return convertView;
        }
    }
    /**
     * Read-only grid of the task's own attachments backed by mData0; unlike the upload grid it has
     * no add tile and every cell loads a URL.
     */
    class FinishTaskAdapter0 extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> datas;

        public FinishTaskAdapter0(Context context, List<String> datas) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {
            // Same item layout and 102 dp sizing as the upload grid.
            View convertView = inflater.inflate(R.layout.adapter_finish_task_grid_item, null);
            ImageView adapter_finish_task_grid_item_iv = (ImageView) convertView.findViewById(R.id.adapter_finish_task_grid_item_iv);
            try {
                PicassoUtils.loadUrl(MyApplication.getmContext(),
                        getItem(position), R.drawable.app_logo, mWidth,
                        mHeight, adapter_finish_task_grid_item_iv);
            } catch (Exception e) {
                com.elnovik.ptm.utils.LogUtil.e("", e);
            }

            return convertView;
        }
    }
}
