/*
 * Drives the album, child-record, kindergarten-page, photo-post and growth-curve screens under
 * Robolectric against the ApiServer that AppTestBase starts. Each test builds its data through the
 * server's own actions in school(), signs a user in through the login screen and reaches a screen
 * through a cell of the home page's menu grid with menu(). Lists are checked by flattening what
 * their adapters draw into bracketed strings of visible texts with rows(), row() and texts(). Each
 * outcome is checked on both sides: the toast or list text on the screen, and the record in
 * server.store. Gallery answers the gallery queries with three PNG files written under the app's
 * files directory, so the photo chooser has something to pick.
 */
package com.synerex.kids.certificate.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.synerex.kids.certificate.AppConstants;
import com.synerex.kids.certificate.AppSession;
import com.synerex.kids.certificate.AppTestBase;
import com.synerex.kids.certificate.R;
import com.synerex.kids.certificate.ui.BabyAlbum;
import com.synerex.kids.certificate.ui.GalleryDetailActivity;
import com.synerex.kids.certificate.ui.MultiPhotosActivity;
import com.synerex.kids.certificate.view.BabyGrowthChartView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumJobsTest extends AppTestBase {

    /**
     * Set only by school(); ming and hong hold the two children's pids, and king, tea and par hold
     * the [pid, tag] pairs from account(). JUnit makes a new instance for each test, so these
     * never carry over between tests.
     */
    private String schoolId, classId, ming, hong;
    private String[] king, tea, par;

    /** A fresh start of the app: nothing picked by an earlier test's screens (the test base signs nobody in). */
    @Before
    public void freshStart() {
        // Both are statics that survive from test to test in the one process. cachedPaths holds
        // the paths the chooser picked, and aTeacherPostsTwoPhotosOfAChild reads its first two, so
        // a leftover entry would shift them.
        GalleryDetailActivity.needRefresh = false;
        AppConstants.cachedPaths.clear();
    }

    /** A school with class 大一班, its teacher 王老师, and children 小明 (of 李妈妈) and 小红; none signed in yet. */
    private void school() {
        // The order matters: the school is made with the principal's tag, the class needs
        // schoolId, and the children need classId. The first child's mobile is the parent
        // account's phone; the second child's matches no account.
        king = account("13800000001", "secret123", "园长", "1");
        schoolId = call(king[1], "/v6/school/addSchoolNew.do", "schoolName", "阳光幼儿园", "area", "x", "address", "y")
                .getJSONObject("data").getString("pid");
        tea = account("13800000002", "secret123", "王老师", "4");
        classId = call(tea[1], "/v6/address/saveClassInfo.do", "name", "大一班", "schoolId", schoolId).getJSONObject("data").getString("pid");
        par = account("13800000003", "secret123", "李妈妈", "20");
        ming = call(tea[1], "/v6/address/addBaby.do", "cnName", "小明", "mobile", "13800000003", "classId", classId).getJSONObject("data").getString("pid");
        hong = call(tea[1], "/v6/address/addBaby.do", "cnName", "小红", "mobile", "13800000004", "classId", classId).getJSONObject("data").getString("pid");
    }

    /** A teacher's post of these photos showing these children, as the teacher's upload screen saves it. */
    private String teacherPost(String children, String urls, String text) {
        // children and urls are comma-joined lists of child pids and paths. The returned pid is
        // the photo record's key in server.store.
        return call(tea[1], "/v6/photo/saveTeaPhoto.do", "toStr", children, "urlStr", urls, "classId", classId, "schoolId", schoolId,
                "takerId", tea[0], "roleId", "4", "description", text).getJSONObject("data").getString("pid");
    }

    @Test
    public void aTeacherBrowsesTheLatestUploadsDeletesOneAndOpensAChildsAlbum() {
        school();
        teacherPost(ming + "," + hong, "/upload/a.jpg,/upload/b.jpg", "春游");
        String drawing = teacherPost(ming, "/upload/c.jpg", "画画");
        // no child has left the class, and the server leaves out the empty list
        server.on("/v6/statis/statisClassPhoto2.do", r -> ApiServer.ok().with("data", new ApiServer.Json().with("totalPhotoCount", "0")));
        Activity home = signIn("13800000002", "secret123");
        // The album is destroyed while statisClassPhoto is still answering, half a second late;
        // the run must survive that late answer before the real album is opened.
        leaveBeforeTheAnswer(BabyAlbum.class, new Intent(), "/v6/statis/statisClassPhoto.do", false);
        Activity album = menu(home, 0, 1);
        assertEquals("大一班相册", text(album, R.id.tvTitle));

        AdapterView<?> latest = list(album, 0);
        // The regex strips the HH:MM times so the check does not depend on the clock. The later
        // post comes first, and "1人" and "2人" count the children each post tags.
        assertEquals("[王老师  大一班 删除 画画 1人 ][王老师  大一班 删除 春游 2人 ]", rows(latest).replaceAll("\\d\\d:\\d\\d ", ""));
        AdapterView<?> children = list(album, 1);
        // The first child has 3 photos (2 from the outing and 1 from the drawing); the second
        // child has 2.
        assertEquals("[小明  3 ][小红  2 ]", rows(children));
        assertEquals("共上传3张", text(album, R.id.center));
        // The row view comes from the adapter's getView rather than from the list on screen, so
        // the click runs the listener the adapter bound to that row.
        row(latest, "画画").findViewById(R.id.tvDel).performClick();
        // The delete goes through a confirm dialog; settle() lets the request and the list refresh
        // finish before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(server.store.get("photo", drawing));
        assertFalse(rows(latest).contains("画画"));

        // Position 1 is the second child, so her record shows only the outing post, which has no
        // comments yet.
        children.performItemClick(null, 1, 1);
        Activity record = follow(album);
        // The regex strips a yyyy-MM-dd date and an HH:mm:ss time.
        assertEquals("[王老师 春游 0 评论 0 分享 删除 ]", rows(record.findViewById(R.id.lv)).replaceAll("[-\\d]{10} +[\\d:]{8} ", ""));
    }

    @Test
    public void thePrincipalOpensAClassAlbumWithTheChildrenWhoLeftIt() {
        school();
        teacherPost(ming + "," + hong, "/upload/a.jpg,/upload/b.jpg", "春游");
        teacherPost(ming, "/upload/c.jpg", "画画");
        // Removes the second child, so from here on she counts as having left the class.
        call(tea[1], "/v6/data/deleteData.do", "btype", "3", "pid", hong);
        Activity home = signIn("13800000001", "secret123");
        // With an empty classId the principal reaches the class list rather than a single class's
        // album.
        AppSession.getInstance().getLoginUser().setClassId(""); // the principal has no class of her own
        Activity album = menu(home, 1, 2);

        AdapterView<?> classes = list(album, 1);
        assertEquals("[大一班 1人 3 ]", rows(classes));
        classes.performItemClick(null, 0, 0);
        Activity byChild = follow(album);
        assertEquals("大一班相册", text(byChild, R.id.tvTitle));
        // The remaining child comes first, then the header row for former pupils, then the child
        // who left.
        assertEquals("[小明  3 ][曾是大一班的学生 ][小红  2 ]", rows(byChild.findViewById(R.id.list)));
        // The total sums the per-child counts, 3 + 2, whereas the teacher's album above counted 3
        // distinct photos.
        assertEquals("共上传5张", text(byChild, R.id.center));

        // her post screen for a class, as a photo's page opens it for her, lists its children to pick from
        AppSession.getInstance().getLoginUser().setClassId(classId);
        Activity post = open(MultiPhotosActivity.class, new Intent().putExtra("url", new ArrayList<String>()).putExtra("usertype", "1"));
        assertEquals("小明 ", texts(post.findViewById(R.id.gv)));
    }

    @Test
    public void aParentLikesCommentsSharesAndDeletesInTheChildsRecord() {
        school();
        String outing = teacherPost(ming + "," + hong, "/upload/a.jpg,/upload/b.jpg", "春游");
        // The parent posts in the child's name (takerId is the child's pid).
        String home = call(par[1], "/v6/photo/saveBabyPhoto.do", "takerId", ming, "urlStr", "/upload/d.jpg", "roleId", "8",
                "description", "在家").getJSONObject("data").getString("pid");
        // The teacher's comment is why the outing row shows a count of 1.
        call(tea[1], "/v6/comment/addComment.do", "pId", outing, "cType", "0", "content", "拍得真好", "userId", tea[0], "roleId", "4");
        Activity record = menu(signIn("13800000003", "secret123"), 0, 2);
        AdapterView<?> posts = record.findViewById(R.id.lv);
        assertEquals("[李妈妈 在家 0 评论 0 分享 删除 ][王老师 春游 0 评论 1 分享 ]", rows(posts).replaceAll("[-\\d]{10} +[\\d:]{8} ", ""));

        // The like is stored under the child's pid, not the parent's.
        row(posts, "春游").findViewById(R.id.layout_zan).performClick();
        settle();
        assertTrue(rows(posts).contains("王老师 春游 1 评论 1"));
        assertEquals(ming, server.store.first("photoPraise", "objectId", outing).get("userId"));
        row(posts, "春游").findViewById(R.id.layout_share).performClick();
        settle();
        assertEquals(ming, server.store.first("share", "objectId", outing).get("babyId"));

        row(posts, "春游").findViewById(R.id.layout_pinglun).performClick();
        Activity comments = follow(record);
        // An empty send shows a toast and posts nothing.
        tap(comments, R.id.tvSend);
        assertEquals("请输入回复内容", toast());
        type(comments, R.id.etInput, "真好看");
        tap(comments, R.id.tvSend);
        // The post's description heads the list; the user's own comment is drawn with a "我" prefix
        // instead of a name.
        assertEquals("[春游 ][王老师:拍得真好 ][我真好看 ]", rows(comments.findViewById(R.id.lv_pinluv_list)));
        assertEquals("2", text(comments, R.id.tv_pinglun));
        assertEquals("李妈妈", server.store.first("comment", "content", "真好看").get("cnName"));

        row(posts, "在家").findViewById(R.id.layout_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(server.store.get("photo", home));
        assertFalse(rows(posts).contains("在家"));
    }

    @Test
    public void aTeacherPostsTwoPhotosOfAChild() throws Exception {
        school();
        Activity album = menu(signIn("13800000002", "secret123"), 0, 1);
        Activity post = choosePhotos(album, 0, 2);
        // Copied before the third pick can change the shared list; the rebuilt screen below is
        // launched with exactly these two paths.
        ArrayList<String> launched = new ArrayList<>(AppConstants.cachedPaths.subList(0, 2));
        assertEquals("小明 小红 ", texts(post.findViewById(R.id.gv)));
        type(post, R.id.etContent, "升旗仪式");
        // The 999 inserted characters plus the 4 already there make 1003. The field keeps 1000 by
        // trimming the insert, leaving 996 inserted characters followed by the original 4.
        EditText words = post.findViewById(R.id.etContent); // a paste at the start goes past 1000 characters
        words.setSelection(0);
        words.getText().insert(0, "好".repeat(999));
        assertEquals("好".repeat(996) + "升旗仪式", words.getText().toString());
        type(post, R.id.etContent, "升旗仪式");

        GridView photos = post.findViewById(R.id.gvPhoto); // a third photo from the chooser
        // Position 2 is the cell right after the two chosen photos, and tapping it opens the
        // chooser.
        photos.performItemClick(photos.getChildAt(2), 2, 2);
        Activity chooser = follow(post);
        GridView gallery = chooser.findViewById(R.id.gridViewFromMediaChooser);
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        tap(chooser, R.id.doneImageViewFromMediaChooserHeaderView);
        assertEquals(4, photos.getAdapter().getCount());
        // Pause, stop, save state, detach the window and destroy, as the system does before it
        // recreates the screen. The new instance gets the same Intent with the two launch paths
        // plus the saved Bundle.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation(); // the system rebuilds the screen
        Bundle state = new Bundle();
        screen.callActivityOnPause(post);
        screen.callActivityOnStop(post);
        screen.callActivityOnSaveInstanceState(post, state);
        post.getWindowManager().removeViewImmediate(post.getWindow().getDecorView());
        screen.callActivityOnDestroy(post);
        post = Robolectric.buildActivity(MultiPhotosActivity.class,
                new Intent(post.getIntent()).putStringArrayListExtra("url", launched)).setup(state).get();
        settle();
        // The third photo and the typed text can only come from the saved state, since the Intent
        // carries two paths and no text.
        assertEquals(4, ((GridView) post.findViewById(R.id.gvPhoto)).getAdapter().getCount());
        assertEquals("升旗仪式", text(post, R.id.etContent));
        shadowOf(post).setCurrentFocus(post.findViewById(R.id.etContent)); // the field takes the focus, as on the phone
        // The screen starts with the whole class selected, so this tap clears the selection, as
        // the next toast shows.
        tap(post, R.id.tvSelectAll);
        tap(post, R.id.tvRight);
        assertEquals("请至少选择一名学生", toast());
        GridView children = post.findViewById(R.id.gv);
        // Picks the second child; the saved post's babyIds is checked against her pid below.
        children.performItemClick(children.getChildAt(1), 1, 1);
        // The selection must survive a stop and restart, as when the user goes to the chooser and
        // comes back.
        screen.callActivityOnPause(post); // off to the photo chooser and back
        screen.callActivityOnStop(post);
        screen.callActivityOnRestart(post);
        screen.callActivityOnStart(post);
        screen.callActivityOnResume(post);
        settle();
        // Kept so the normal handlers can be put back after each failure case.
        ApiServer.Action upload = server.action("/v6/file/newUpload.do"), save = server.action("/v6/photo/saveTeaPhoto.do");
        server.on("/v6/file/newUpload.do", r -> {
            throw new IllegalStateException("the upload fails");
        });
        tap(post, R.id.tvRight);
        assertEquals(post.getString(R.string.upload_again), toast());
        // The save's error message reaches the toast, and the send button must be clickable again
        // so the user can retry.
        server.on("/v6/file/newUpload.do", upload).on("/v6/photo/saveTeaPhoto.do", r -> ApiServer.fail("0", "保存失败"));
        tap(post, R.id.tvRight); // sends again
        assertEquals("保存失败", toast());
        assertTrue(post.findViewById(R.id.tvRight).isClickable());
        server.on("/v6/photo/saveTeaPhoto.do", save);
        tap(post, R.id.tvRight);

        assertEquals("照片上传成功，积分+2", toast());
        assertTrue(post.isFinishing());
        Map<String, Object> saved = server.store.first("photo", "description", "升旗仪式");
        assertEquals(List.of(hong), saved.get("babyIds"));
        List<?> urls = (List<?>) saved.get("urls");
        // Three photos: the two from the album plus the one added from the chooser.
        assertEquals(3, urls.size());
        for (Object url : urls) {
            try (InputStream in = new URL(server.url() + url).openStream()) {
                // The gallery files were written as PNG, yet each stored file starts with the JPEG
                // marker byte, so the app re-encodes before uploading.
                assertEquals(0xFF, in.read()); // the photo went up as a JPEG
            }
        }
    }

    /**
     * The phone's gallery holds three photos (40x30); from the class album's add button the teacher picks the ones
     * at these places and goes on: returns the post screen.
     */
    private Activity choosePhotos(Activity album, int... picks) throws Exception {
        // Set so the chooser finds the storage mounted when it queries the gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage card is in
        MatrixCursor gallery = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 0; i < 3; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // All three rows share one bucket, and DATE_ADDED falls as i rises (100, 99, 98).
            gallery.addRow(new Object[] {i, photo.getPath(), 1, "Camera", 100 - i});
        }
        // Routes content-resolver queries for MediaStore's authority to Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(gallery));
        tap(album, R.id.btnAdd);
        Activity chooser = follow(album);
        GridView grid = chooser.findViewById(R.id.gridViewFromMediaChooser);
        for (int i : picks) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        tap(chooser, R.id.doneImageViewFromMediaChooserHeaderView);
        // After the chooser finishes, the album is the screen that starts the post screen, so it
        // is followed rather than the chooser.
        return follow(album);
    }

    /** The photo shows in the child's record, fetched from the stand-in through its file host's address. */
    @Test
    public void aPhotoATeacherPostedShowsInTheChildsRecord() throws Exception {
        school();
        Activity post = choosePhotos(menu(signIn("13800000002", "secret123"), 0, 1), 0);
        // The class stays fully selected, as the screen starts it.
        type(post, R.id.etContent, "画画"); // of the whole class, as the screen starts
        tap(post, R.id.tvRight);
        assertTrue(post.isFinishing());

        Activity record = menu(signIn("13800000003", "secret123"), 0, 2);
        ImageView photo = row(record.findViewById(R.id.lv), "画画").findViewById(R.id.img_single);
        // Glide loads the image through the HTTP proxy AppTestBase sets. Settling repeats for up
        // to ten seconds until the placeholder is replaced by a GlideBitmapDrawable.
        for (long end = System.currentTimeMillis() + 10000; !(photo.getDrawable() instanceof GlideBitmapDrawable)
                && System.currentTimeMillis() < end; ) {
            settle(); // the placeholder until the photo has come
        }
        assertTrue(photo.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void thePrincipalBrowsesTheKindergartensPageAndDeletesAPost() {
        school();
        // The description is written straight into the store; no action in these tests sets it.
        server.store.get("school", schoolId).put("schoolDesc", "阳光幼儿园创办于2001年");
        call(king[1], "/v6/photo/saveSchoolPhoto.do", "pType", "3", "schoolId", schoolId, "urlStr", "/upload/e.jpg,/upload/f.jpg",
                "takerId", king[0], "roleId", "1", "description", "六一汇演");
        String sports = call(king[1], "/v6/photo/saveSchoolPhoto.do", "pType", "3", "schoolId", schoolId, "urlStr", "/upload/g.jpg",
                "takerId", king[0], "roleId", "1", "description", "运动会").getJSONObject("data").getString("pid");
        Activity page = menu(signIn("13800000001", "secret123"), 0, 3);
        AdapterView<?> posts = page.findViewById(R.id.lv);
        assertEquals("阳光幼儿园", text(page, R.id.tv_yuanName));
        // The regex strips the month, day and time.
        assertEquals("[园长拍摄 运动会 删除 ][园长拍摄 六一汇演 删除 ]", rows(posts).replaceAll("\\d+月 \\d+ [\\d:]{5} ", ""));
        // Item positions include the header rows that rows() skips. The viewer's "1/2" title shows
        // it opened a two-photo post at its first photo.
        posts.performItemClick(null, 3, 3);
        assertEquals("1/2", text(follow(page), R.id.tvTitle));
        tap(page, R.id.tv_yuan_detail);
        assertEquals("阳光幼儿园创办于2001年", text(follow(page), R.id.tv_schooldesc));

        row(posts, "运动会").findViewById(R.id.tvDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertNull(server.store.get("photo", sports));
        assertFalse(rows(posts).contains("运动会"));
    }

    @Test
    public void aParentEntersHeightAndWeightAndSeesTheGrowthCurve() {
        school();
        call(par[1], "/v6/user/addUserDetail.do", "pId", ming, "height", "92", "weight", "13.5", "surveyDate", "2026-01-10");
        Activity home = signIn("13800000003", "secret123");
        Activity record = menu(home, 0, 2);
        tap(record, R.id.layout_height_weight);
        Activity edit = follow(record);
        // Validation runs in a fixed order: height first, then the birthday.
        tap(edit, R.id.tvRight);
        assertEquals("请输入身高", toast());
        type(edit, R.id.et_baby_height, "98");
        type(edit, R.id.et_baby_weight, "15");
        tap(edit, R.id.tvRight);
        assertEquals("请先设置宝宝生日", toast());
        tap(edit, R.id.layout_set_baby_birth);
        PopupWindow birthday = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Submitting the picker unchanged sets a birthday exactly three years before today, which
        // the next lines format as yyyy-MM-dd.
        birthday.getContentView().findViewById(R.id.btn_submit).performClick();
        String born = String.format("%tF", LocalDate.now().minusYears(3));
        assertEquals("宝宝生日：" + born, text(edit, R.id.tv_baby_birth));
        tap(edit, R.id.tvRight);
        assertEquals("保存成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals(born, server.store.get("user", ming).get("birthday"));

        // Opened again so the record reloads with the new entry.
        record = menu(home, 0, 2);
        AdapterView<?> entries = record.findViewById(R.id.lv);
        assertEquals("[李妈妈 身高98cm，体重15kg ][李妈妈 身高92cm，体重13.5kg ]", rows(entries).replaceAll("[-\\d]{10} +[\\d:]{8} ", ""));
        assertEquals("身高：98cm", text(record, R.id.baby_height));
        // The age follows from the birthday chosen exactly three years ago: 3 years, 0 months.
        assertEquals("3岁0个月", text(record, R.id.baby_age));
        entries.performItemClick(null, 2, 2);
        Activity curve = follow(record);
        assertEquals("身高体重曲线", text(curve, R.id.tvTitle));
        assertNotNull(find(curve.getWindow().getDecorView(), BabyGrowthChartView.class));
        assertNotEquals("暂无数据", toast());
    }

    /**
     * Each ViewPager page is a GridView of menu cells. The cell is taken by page and position, and
     * the screen its click starts is followed.
     */
    private Activity menu(Activity home, int page, int item) {
        ViewPager pager = home.findViewById(R.id.interface_viewpager);
        GridView grid = (GridView) pager.getChildAt(page);
        grid.performItemClick(grid.getChildAt(item), item, item);
        settle();
        return follow(home);
    }

    /** The phone's photo gallery (MediaStore's images), holding the rows given. */
    static class Gallery extends ContentProvider {
        /**
         * Returned as-is for every query: the uri, projection, selection and order are all
         * ignored, and the write operations throw.
         */
        final Cursor rows;

        Gallery(Cursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Depth-first search that returns v itself if it matches, otherwise the first match found in
     * child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast, also of one the screens draw in a view of their own. */
    private static String toast() {
        // A toast with its own view yields that view's visible texts with the trailing space
        // trimmed. When there is no toast or no view, the shadow's text is used.
        Toast last = ShadowToast.getLatestToast();
        return last != null && last.getView() != null ? texts(last.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** The list of the album's tab at this index. */
    private static AdapterView<?> list(Activity album, int tab) {
        // Relies on the fragment list's order matching the tabs, with each tab's view holding an
        // R.id.lv list.
        return ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv);
    }

    /** The row (as its adapter draws it) whose texts hold this text. */
    private static View row(AdapterView<?> list, String text) {
        // Each row is built fresh through getView with no recycled view. The first row whose texts
        // contain the text as a substring wins.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of each row of a list, as its adapter draws them. */
    private static String rows(AdapterView<?> list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Negative view types, such as the header and footer rows a HeaderViewListAdapter
            // adds, are left out.
            if (adapter.getItemViewType(i) < 0) {
                continue;
            }
            all.append('[').append(texts(adapter.getView(i, null, (ViewGroup) list))).append(']');
        }
        return all.toString();
    }

    private static String texts(View v) {
        // A hidden view, visible or not its children, adds nothing. Each TextView's text is
        // followed by one space, which is why the expected strings above end in spaces.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
