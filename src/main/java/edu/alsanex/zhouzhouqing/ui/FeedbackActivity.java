package edu.alsanex.zhouzhouqing.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions.RxPermissions;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.FileUtil;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Feedback form that sends a chosen type, the stored user id, text of up to 100 characters and up
 * to two pictures to a server. On create it reads the user id from preferences, wires the views
 * and fetches the type list, whose names fill the spinner and whose ids sit in a parallel array
 * indexed by spinner position. Pictures come from the gallery (request code 2) or the camera
 * (request code 1), and onActivityResult adds them to the lists the grid shows behind a leading
 * add tile. Submitting posts everything as one multipart request and opens the success screen when
 * the reply status is 1.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private Spinner mSpinner;
    private EditText mEtContent;
    private TextView mTvShow;
    private RecyclerView mRlv;
    private PicAdapter madapter;
    private Button mBtSubmit;
    private Uri sourceUri;
    private File tmpFile;
    /**
     * datas and files are kept in step, with the same size and order, paths in one and File
     * objects in the other; neither grows past two entries.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private ArrayList<File> files = new ArrayList<>();
    /**
     * names and ids are filled together from the type list, so index i in both refers to the same
     * type; both stay null until that list arrives.
     */
    private String[] names;
    private String[] ids;
    /**
     * Spinner position, starting at 0, used to pick ids[pos] on submit.
     */
    private int pos;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // With no stored id this is empty, and an empty userId is what submit sends.
        userId = PreferencesUtils.getString(mctx, "id", "");
        initView();
        initdata();
    }

    private ArrayAdapter<String> adapter;

    private void initdata() {

        OkGo.<String>get("http://203.0.113.10:8380/assistant/api/getTypeList.action")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject object = JSON.parseObject(response.body());
                        String status = object.getString("status");
                        // Only status "1" fills the arrays; any other status leaves the spinner
                        // empty, and submit then refuses with the type prompt.
                        if (status.equals("1")) {
                            JSONArray arr = object.getJSONArray("data");
                            // Example: a data array of three objects gives names and ids of length
                            // 3, with names[1] and ids[1] taken from the second object.
                            names = new String[arr.size()];
                            ids = new String[arr.size()];
                            for (int i = 0; i < arr.size(); i++) {

                                JSONObject obj = arr.getJSONObject(i);
                                names[i] = obj.getString("typeName");
                                ids[i] = obj.getString("typeId");
                            }
                            initadapter();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("网络异常，请查看");
                    }
                });

    }

    private void initadapter() {
        // The adapter is bound once to the first names array; later calls only notify it.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(FeedbackActivity.this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void initView() {

        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the selection; it stays 0 if the spinner is never touched, which maps
                // to the first type.
                pos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvShow = (TextView) findViewById(R.id.tv_show);
        mRlv = (RecyclerView) findViewById(R.id.rlv);
        // Three columns, so the add tile and up to two pictures fit on one row.
        mRlv.setLayoutManager(new GridLayoutManager(mctx, 3));
        madapter = new PicAdapter();
        mRlv.setAdapter(madapter);
        mBtSubmit = (Button) findViewById(R.id.bt_submit);
        mBtSubmit.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 100 characters the tail from index 100 is deleted, cutting the text back to
                // 100; otherwise the counter shows the length, e.g. 37 characters gives "37/100".
                if (temp.length() > 100) {
                    showToast("最多输入100个字");
                    s.delete(100, temp.length());
                } else {
                    mTvShow.setText(temp.length() + "/100");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the picked content URI is queried for its file path column.
        if (requestCode == 2 && resultCode == RESULT_OK) {

            if (data != null) {
                Uri uri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
                // No cursor, no row or no path leaves the pictures as they were.
                if (c == null) {
                    return;
                }
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                if (imagePath == null) {
                    c.close();
                    return;
                }
                File file = new File(imagePath);
                // With two pictures already, the new one replaces the second rather than adding a
                // third; e.g. paths [a, b] plus c become [a, c].
                if (datas.size() == 2) {
                    datas.set(1, file.getAbsolutePath());
                    files.set(1, file);
                } else {
                    datas.add(file.getAbsolutePath());
                    files.add(file);
                }

                c.close();

                madapter.notifyDataSetChanged();
            }

        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera writes into the tmpFile made in openCamera; a missing or empty file means
            // nothing was saved, so the lists stay unchanged.
            if (tmpFile != null && tmpFile.length() > 0) {

                if (datas.size() == 2) {
                    datas.set(1, tmpFile.getAbsolutePath());
                    files.set(1, tmpFile);
                } else {
                    datas.add(tmpFile.getAbsolutePath());
                    files.add(tmpFile);
                }
            }

            // The grid is refreshed even when no file was added.
            madapter.notifyDataSetChanged();
        }
    }


    private void submit() {

        String content = mEtContent.getText().toString().trim();

        // The text is trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // No type list was loaded, so there is no typeId to send.
        if (ids == null || ids.length == 0) {
            showToast("请选择反馈类型");
            return;
        }

        OkGo.<String>post("http://203.0.113.10:8380/assistant/comment/addComment.action")
                .tag(this)
                .params("typeId", ids[pos])
                .params("userId",userId)
                .params("content", content)
                .addFileParams("imgs", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject object = JSON.parseObject(response.body());
                        String status = object.getString("status");
                        // Status 1 moves to the success screen and closes the form; any other
                        // status shows the server's msg.
                        if (status.equals("1")) {
                            openActivity(FeedBackSuccessfulActivity.class);
                            finish();
                        } else {
                            showToast(object.getString("msg"));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("网络异常，请查看");
                    }
                });

    }

    /**
     * Holds the single image view of an item_pic cell.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView iv;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);

        }
    }

    /**
     * Grid adapter that reads datas directly: position 0 is always the add tile and position n
     * shows datas[n - 1].
     */
    private class PicAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(mctx, R.layout.item_pic, null));
        }
        @Override
        public void onBindViewHolder(Holder holder, final int position) {

            if (position == 0) {
                // The add tile opens the photo or camera chooser on tap.
                holder.iv.setBackgroundResource(R.mipmap.icon_pic_add);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showpop();
                    }
                });

            } else {
                if (datas.size() != 0) {
                    // Example: with datas [a, b], positions 1 and 2 load a and b; a failed load
                    // shows the fallback image.
                    Glide.with(mctx).load(datas.get(position - 1)).error(R.mipmap.icon_woman).into(holder.iv);
                }

            }

        }

        @Override
        public int getItemCount() {
            // One extra item for the add tile, so an empty list still shows 1 item.
            return datas.size() +1;
        }
    }


    private void showpop() {

        View view = View.inflate(mctx, R.layout.item_photos_or_camera, null);
        // Full-screen popup; it is made focusable and outside-touchable with a background drawable
        // so that taps outside it can dismiss it.
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mctx.getResources().getColor(R.color.pop));
        pop.setBackgroundDrawable(dw);

        // Shown centered over the feedback layout's root view.
        pop.showAtLocation((View) findViewById(R.id.feedback), Gravity.CENTER, 0, 0);

        TextView tl_photos = (TextView) view.findViewById(R.id.tv_photo);
        tl_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts the permission request and dismisses the popup at once; the
                // picture itself arrives later in onActivityResult.
                processPhotos();
                pop.dismiss();
            }
        });
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                processCamera();
                pop.dismiss();
            }
        });
    }


    private void processPhotos() {
        RxPermissions.getInstance(mctx)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a granted storage permission opens the gallery; a refusal shows a
                        // toast and nothing else.
                        if (aBoolean) {
                            openPhotos();
                        } else {
                            showToast(R.string.permission_store_refuse_for_set_header);
                        }
                    }
                });
    }

    private void processCamera() {


        RxPermissions.getInstance(mctx)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {

                            openCamera();

                        } else {
                            showToast(R.string.permission_camara_refuse_for_set_header);
                        }
                    }
                });
    }


    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh time-stamped file is made on each call, and tmpFile is overwritten, so only the
        // latest capture is read back with request code 1.
        tmpFile = FileUtil.createFile("/zzq/images/", System.currentTimeMillis() + ".jpg");
        // From Android N, file URIs cannot be handed to other apps, so a FileProvider content URI
        // is used with read permission granted; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(mctx, "edu.alsanex.zhouzhouqing.fileprovider", tmpFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            sourceUri = Uri.fromFile(tmpFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        startActivityForResult(intent, 1);

    }

    private void openPhotos() {
        // Picks from the external images store; the result comes back with request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }
}
