/*
 * Drives FeedbackActivity against queued server replies. feedback() answers the type list request,
 * pick taps the picture grid's add cell and a popup entry, and fromGallery plays back a gallery
 * result through a fake cursor. The tests then read the multipart form sent on submit, and cover
 * the counter, refusals, server errors and permissions.
 */
package edu.alsanex.zhouzhouqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import edu.alsanex.zhouzhouqing.ui.FeedBackSuccessfulActivity;
import edu.alsanex.zhouzhouqing.ui.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

public class FeedbackActivityTest extends AppTest {

    private FeedbackActivity feedback() throws Exception {
        // The reply holds two types with ids 5 and 9, so spinner position 1 means typeId 9 in the
        // submitted form.
        answer("{\"status\":\"1\",\"data\":[{\"typeName\":\"建议\",\"typeId\":\"5\"},{\"typeName\":\"问题\",\"typeId\":\"9\"}]}");
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // Waits for the spinner to get its adapter, which the test takes as the sign that the type
        // list reply was handled.
        idleUntil(() -> spinner.getAdapter() != null);
        assertEquals("/assistant/api/getTypeList.action", request().getPath());
        return activity;
    }

    /**
     * Taps the grid's add cell, then the popup's photo or camera entry; the screen it starts.
     */
    private ShadowActivity.IntentForResult pick(FeedbackActivity activity, int entry) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rlv);
        // Position 0 is the add cell while no picture has been added, and its image view opens the
        // photo and camera popup.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void fromGallery(FeedbackActivity activity, String name) throws Exception {
        File picture = write(new File(app.getCacheDir(), name));
        ShadowActivity.IntentForResult started = pick(activity, R.id.tv_photo);
        assertEquals(2, started.requestCode);
        Uri uri = Uri.parse("content://gallery/" + name);
        // The content resolver answers a query on this uri with one row holding the written file's
        // path.
        shadowOf(app.getContentResolver()).setCursor(uri, new PathCursor(picture.getPath()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * The gallery's answer: one row whose file path column holds path.
     */
    private static class PathCursor extends BaseCursor {
        private final String path;
        private boolean closed;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return path;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static File write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the file's own name as its contents, so in the form each image part's body
            // equals its file name.
            out.write(file.getName().getBytes());
        }
        return file;
    }

    private List<String> form() throws Exception {
        RecordedRequest request = request();
        assertEquals("/assistant/comment/addComment.action", request.getPath());
        String type = request.getHeader("Content-Type");
        List<String> parts = new ArrayList<>();
        // The boundary is whatever follows "boundary=" in the Content-Type header; 9 is the length
        // of that prefix.
        try (MultipartReader reader = new MultipartReader(request.getBody(), type.substring(type.indexOf("boundary=") + 9))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                // Each part becomes its Content-Disposition, a colon and its UTF-8 body, for
                // example form-data; name="userId": 7.
                parts.add(part.headers().get("Content-Disposition") + ": " + part.body().readUtf8());
            }
        }
        return parts;
    }

    @Test
    public void submitSendsTypeUserContentAndTwoPicturesThenConfirms() throws Exception {
        save("id", "7");
        // Both permissions are granted so the gallery and camera entries start their screens
        // rather than showing refusal toasts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FeedbackActivity activity = feedback();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        ShadowActivity.IntentForResult camera = pick(activity, R.id.tv_camera);
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the picture itself, in zzq/images under external storage, named by the
        // uri's last segment, before returning the camera result.
        assertEquals("edu.alsanex.zhouzhouqing.fileprovider", output.getAuthority());
        File photo = write(new File(Environment.getExternalStorageDirectory(), "zzq/images/" + output.getLastPathSegment()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        fromGallery(activity, "a.jpg");
        fromGallery(activity, "b.jpg");
        type(activity, R.id.et_content, "很好用");
        answer("{\"status\":\"1\"}");
        click(activity, R.id.bt_submit);
        // Both placeholders take the first argument, so the file name fills both the filename and
        // the body: b.jpg gives form-data; name="imgs"; filename="b.jpg": b.jpg.
        String file = "form-data; name=\"imgs\"; filename=\"%s\": %1$s";
        // The expected order is typeId 9, userId 7, the content, then the camera photo and b.jpg;
        // a.jpg is not among the parts.
        assertEquals(Arrays.asList("form-data; name=\"typeId\": 9", "form-data; name=\"userId\": 7",
                "form-data; name=\"content\": 很好用", String.format(file, photo.getName()), String.format(file, "b.jpg")),
                form());
        idleUntil(activity::isFinishing);
        assertEquals(FeedBackSuccessfulActivity.class.getName(), next(activity));
        FeedBackSuccessfulActivity done = Robolectric.setupActivity(FeedBackSuccessfulActivity.class);
        click(done, R.id.iv_left);
        assertTrue(done.isFinishing());
    }

    @Test
    public void counterCountsAndTextPast100IsCut() throws Exception {
        FeedbackActivity activity = feedback();
        EditText content = (EditText) activity.findViewById(R.id.et_content);
        content.getText().append("1234567890");
        assertEquals("10/100", ((TextView) activity.findViewById(R.id.tv_show)).getText().toString());
        content.getText().append(new String(new char[93]).replace('\0', 'x'));
        // Ten plus 93 would make 103 characters, but the text stops at 100 and a toast says at
        // most 100 characters may be entered.
        assertEquals(100, content.length());
        assertToast("最多输入100个字");
    }

    @Test
    public void refusalsAndServerMessages() throws Exception {
        FeedbackActivity activity = feedback();
        type(activity, R.id.et_content, "  ");
        // Two spaces count as no content, so the submit is refused with a toast.
        click(activity, R.id.bt_submit);
        assertToast("请输入内容");
        type(activity, R.id.et_content, "很好用");
        answer("{\"status\":\"0\",\"msg\":\"类型有误\"}");
        click(activity, R.id.bt_submit);
        // A status of 0 shows the server's own msg text.
        assertToast("类型有误");
        server.shutdown();
        click(activity, R.id.bt_submit);
        assertToast("网络异常，请查看");
    }

    @Test
    public void submitWithoutTypesAsksForOne() throws Exception {
        // A status of 0 for the type list leaves the spinner without types.
        answer("{\"status\":\"0\"}");
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        request();
        type(activity, R.id.et_content, "很好用");
        click(activity, R.id.bt_submit);
        // Without a type the submit is refused and the screen stays open.
        assertToast("请选择反馈类型");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galleryPickWithoutCursorOrPathAddsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity activity = feedback();
        ShadowActivity.IntentForResult started = pick(activity, R.id.tv_photo);
        // No cursor is registered for this uri, so the query finds nothing and no picture may be
        // added.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/none")));
        Uri uri = Uri.parse("content://gallery/nopath");
        PathCursor cursor = new PathCursor(null);
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(cursor.closed);
        // One item means only the add cell, so neither pick added a picture.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionsGiveTheirToasts() throws Exception {
        // No permissions are granted here, so each entry answers with its refusal toast.
        FeedbackActivity activity = feedback();
        pick(activity, R.id.tv_photo);
        assertToast(app.getString(R.string.permission_store_refuse_for_set_header));
        pick(activity, R.id.tv_camera);
        assertToast(app.getString(R.string.permission_camara_refuse_for_set_header));
    }
}
