/*
 * Shows a grid of the device's JPEG and PNG images, lets the user tick images up to a shared
 * limit, and hands chosen paths back as a package-scoped broadcast with a "list" string-array
 * extra. onCreate calls getImages, which queries the media store on a worker thread and fills
 * mGalleryModelList, then signals mHandler, which builds the GridViewAdapter and click listener on
 * the main thread. Selection counts live in the static MediaChooserConstants fields, so they span
 * screens. The camera button writes a photo to a file under Pictures, and onActivityResult,
 * onSaveInstanceState, onRestoreInstanceState and onDestroy carry that pending path until it is
 * broadcast.
 */
package com.zalbenex.imagechooselib.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbenex.imagechooselib.MediaChooserConstants;
import com.zalbenex.imagechooselib.MediaModel;
import com.zalbenex.imagechooselib.R;
import com.zalbenex.imagechooselib.adapter.GridViewAdapter;
import com.zalbenex.imagechooselib.service.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 图片选择页面
 */
public class ChooseMainActivity extends BaseActivity {

    /**
     * Set by setPicToView to the file in the external storage root that receives the cropped
     * bitmap.
     */
    public static File myCaptureFile;
    /**
     * Static, so its contents outlive a single instance; onCreate clears it, and each capture path
     * appended to it is broadcast as the "list" extra.
     */
    public static ArrayList<String> imgList = new ArrayList<>();
    /**
     * Paths ticked on this screen, in tap order; images selected before the screen opened are not
     * in here, only counted through select.
     */
    ArrayList<String> mSelectedItems = new ArrayList<>();
    /**
     * Filled on the worker thread in getImages and read by the adapter only after mHandler
     * receives its message.
     */
    ArrayList<MediaModel> mGalleryModelList;
    ImageView headerBarBack;
    LinearLayout headerBarCamera;
    TextView headerBarDone;
    GridView mImageGridView;
    GridViewAdapter mImageAdapter;
    /**
     * When non-null, is told the new selection count after every toggle, and the selection is also
     * set as the activity result.
     */
    OnImageSelectedListener mCallback;
    /**
     * Count selected before this screen opened, copied from SELECTED_MEDIA_COUNT in onCreate; the
     * Done label shows mSelectedItems.size() + select, e.g. 2 earlier plus 1 tapped with a limit
     * of 9 reads 完成(3/9).
     */
    int select = 0;

    /**
     * Parent folders already seen during the scan; getImages sets it to null once the cursor is
     * read.
     */
    HashSet<String> mDirPaths = new HashSet<>();
    int totalCount = 0;
    /**
     * Request code for the camera launches; onActivityResult does not check it, so any RESULT_OK
     * with captureFile set is treated as a capture.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    LinearLayout goods_prsb;
    /**
     * Bitmap taken from the "data" extra of a crop result before it is written out as JPEG.
     */
    private Bitmap photo;
    private static Uri fileUri;


    /**
     * Output file of the camera launch still waiting to be handled; non-null from the camera tap
     * until the result is broadcast or the capture fails, and carried across recreation through
     * CAPTURED_PHOTO_PATH_KEY.
     */
    protected File captureFile;
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    /**
     * Views are looked up before getImages starts because mHandler later writes into
     * mImageGridView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        headerBarCamera = (LinearLayout) findViewById(R.id.camera);
        headerBarBack = (ImageView) findViewById(R.id.backArrowImageViewFromMediaChooserHeaderView);
        headerBarDone = (TextView) findViewById(R.id.doneImageViewFromMediaChooserHeaderView);
        goods_prsb = (LinearLayout) findViewById(R.id.goods_prsb);
        mImageGridView = (GridView) findViewById(R.id.gridViewFromMediaChooser);

        // Emptied so capture paths from an earlier use of this static list are not broadcast
        // again.
        imgList.clear();
        getImages();


        // The Done label is prefilled only when images were already selected elsewhere; otherwise
        // it keeps its layout text until the first tap.
        if (MediaChooserConstants.SELECTED_MEDIA_COUNT != 0) {

            headerBarDone.setText("完成(" + MediaChooserConstants.SELECTED_MEDIA_COUNT + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT + ")");
            select = MediaChooserConstants.SELECTED_MEDIA_COUNT;
        }

        headerBarBack.setOnClickListener(clickListener);
        headerBarCamera.setOnClickListener(clickListener);
        headerBarDone.setOnClickListener(clickListener);


    }


    /**
     * Returns with a toast and no grid when external storage is not mounted; otherwise creates the
     * list on the calling thread and fills it on a new thread.
     */
    private void getImages() {
        // 检查存储卡是否可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
            return;
        }
        mGalleryModelList = new ArrayList<MediaModel>();
        // The media store query runs off the main thread; the grid is touched only from mHandler
        // after the scan.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mcontent = ChooseMainActivity.this.getContentResolver();
                String[] projection = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE
                };
                // Keeps only rows whose MIME type is image/jpeg or image/png, newest DATE_ADDED
                // first.
                Cursor mCursor = mcontent.query(mImageUri,
                        new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_ID,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_ADDED
                        },
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                // With a null cursor no message is sent, so the grid stays without an adapter.
                if (mCursor != null) {
                    // 读取图片
                    String firstImage = null;
                    // moveToFirst places the cursor on row 0, which is added here because the
                    // while loop's moveToNext starts from row 1; on an empty cursor both calls
                    // return false and the list stays empty.
                    if (mCursor.moveToFirst()) {
                        String first = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        MediaModel model = new MediaModel(first, false);
                        mGalleryModelList.add(model);
                    }
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        MediaModel model = new MediaModel(path, false);
                        mGalleryModelList.add(model);
                        if (firstImage == null)
                            firstImage = path;

                        // 获取该图片的父路径名
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null)
                            continue;
                        String dirPath = parentFile.getAbsolutePath();
                        ImageFloder imageFloder;
                        // 利用一个HashSet防止多次扫描同一个文件夹
                        if (mDirPaths.contains(dirPath)) {
                            continue;
                        } else {
                            mDirPaths.add(dirPath);
                            // 初始化imageFloder
                            imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);
                        }
                    }
                    // The message is sent only after the cursor is closed, so the handler sees the
                    // finished list.
                    mCursor.close();
                    // 扫描完成，辅助的HashSet也就可以释放内存了
                    mDirPaths = null;
                    mHandler.sendEmptyMessage(0x110);
                }
            }
        }).start();
    }


    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    /**
     * Created during construction on the main thread, so handleMessage runs there; any message,
     * whatever its what value, rebuilds the adapter and installs the tap handler.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            {
                mImageAdapter = new GridViewAdapter(ChooseMainActivity.this, 0, mGalleryModelList, false);
                mImageGridView.setAdapter(mImageAdapter);
                mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Adapter adapter = adapterView.getAdapter();
                        MediaModel model = ((GridViewAdapter) adapter).getItem(i);
                        File imageFile = new File(model.url);
                        // Media store rows can point at files that were deleted or made
                        // unreadable, so the file is checked before its state changes.
                        if (!imageFile.canRead()|| !imageFile.exists()) {
                            Toast.makeText(ChooseMainActivity.this, "此图已损坏", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Size and limit checks apply only when ticking; unticking is always
                        // allowed.
                        if (!model.status) {
                            // Any non-zero result from ChekcMediaFileSize rejects the image with
                            // the size-exceeded toast.
                            if (MediaChooserConstants.ChekcMediaFileSize(new File(model.url.toString()), false) != 0) {
                                Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB + " "
                                        + getResources().getString(R.string.mb), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // E.g. with MAX_MEDIA_LIMIT 9 and SELECTED_MEDIA_COUNT 9 a tenth tick
                            // is refused; the count below 2 picks the singular string resource,
                            // otherwise the plural.
                            if (MediaChooserConstants.MAX_MEDIA_LIMIT <= MediaChooserConstants.SELECTED_MEDIA_COUNT) {
                                if (MediaChooserConstants.SELECTED_MEDIA_COUNT < 2) {
                                    Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getResources().getString(R.string.file), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getResources().getString(R.string.files), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                        }

                        // The model flag and the visible checkmark are flipped together so the
                        // grid matches mSelectedItems.
                        model.status = !model.status;
                        updateView(i);

                        if (model.status) {
                            // The global count moves with every add or remove, which is what the
                            // limit check above compares against.
                            mSelectedItems.add(model.url.toString());
                            headerBarDone.setText("完成(" + (mSelectedItems.size() + select) + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT + ")");
                            ++MediaChooserConstants.SELECTED_MEDIA_COUNT;
                        } else {
                            // Removal matches by string equality on the trimmed path.
                            mSelectedItems.remove(model.url.toString().trim());
                            headerBarDone.setText("完成(" + (mSelectedItems.size() + select) + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT + ")");
                            --MediaChooserConstants.SELECTED_MEDIA_COUNT;
                        }


                        if (mCallback != null) {
                            mCallback.onImageSelected(mSelectedItems.size());
                            Intent resultIntent = new Intent();
                            resultIntent.putStringArrayListExtra("list", mSelectedItems);
                            setResult(RESULT_OK, resultIntent);
                        }
                    }
                });
            }
        }

        ;
    };


    /**
     * Dispatches taps on the three header views: back closes, camera launches a capture, Done
     * broadcasts the selection and closes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == headerBarBack) {
                finish();
            } else if (view == headerBarCamera) {
                // 拍照并记录照片保存路径
                try {
                    // dispatchTakePictureIntent updates the static mCurrentPhotoPath through
                    // createImageFile, so captureFile must be read from it after the call and
                    // before launching.
                    Intent takePictureIntent = dispatchTakePictureIntent();
                    if (mCurrentPhotoPath != null) {
                        captureFile = new File(mCurrentPhotoPath);
                    }
                    startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
                } catch (IOException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (view == headerBarDone) {
                Intent intent = new Intent();
                intent.setAction("lNc_imageSelectedAction");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                intent.setPackage(getPackageName());
                intent.putStringArrayListExtra("list", mSelectedItems);
                sendBroadcast(intent);
                finish();
            }
        }
    };


    /**
     * Builds a name from the literal IMG, an underscore, the current date and time to the second,
     * and .jpg; two calls within the same second give the same name.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    private Cursor mImageCursor;
    private int mPicsSize;

    /**
     * Alternative loader that queries on the calling thread, includes every MIME type, orders by
     * DATE_TAKEN newest first, and only prints any exception.
     */
    private void initPhoneImages() {
        try {
            // 得到一个游标
            String orderBy = MediaStore.Images.Media.DATE_TAKEN;
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
            mImageCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy + " DESC");
            setAdapter(mImageCursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row by position into a new model list, then installs an adapter and the same tap
     * handling as mHandler; an empty cursor gives a toast, but the listener is still set.
     */
    private void setAdapter(Cursor c) {
        if (c.getCount() > 0) {
            mGalleryModelList = new ArrayList<MediaModel>();
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                int dataColumn = c.getColumnIndex(MediaStore.Images.Media.DATA);
                int size = c.getInt(c.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Entries under 10 bytes are left out, as are paths containing /temp/Zalbenex.
                if (size>=10){
                    MediaModel model = new MediaModel(c.getString(dataColumn).toString(), false);
                    if (!model.url.contains("/temp/Zalbenex")){
                        mGalleryModelList.add(model);
                    }
                }
            }
            mImageAdapter = new GridViewAdapter(ChooseMainActivity.this, 0, mGalleryModelList, false);
            mImageGridView.setAdapter(mImageAdapter);
        } else {
            Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.no_media_file_available), Toast.LENGTH_SHORT).show();
        }
        // Same selection rules as the handler's listener: readable file, size check and limit
        // check on tick, then toggle, update lists, count and label.
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Adapter adapter = adapterView.getAdapter();
                MediaModel model = ((GridViewAdapter) adapter).getItem(i);

                File imageFile = new File(model.url);
                if (!imageFile.canRead()|| !imageFile.exists()) {
                    Toast.makeText(ChooseMainActivity.this, "此图已损坏", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!model.status) {
                    if (MediaChooserConstants.ChekcMediaFileSize(new File(model.url.toString()), false) != 0) {
                        Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_MB + " "
                                + getResources().getString(R.string.mb), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (MediaChooserConstants.MAX_MEDIA_LIMIT <= MediaChooserConstants.SELECTED_MEDIA_COUNT) {
                        if (MediaChooserConstants.SELECTED_MEDIA_COUNT < 2) {
                            Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getResources().getString(R.string.file), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChooseMainActivity.this, getResources().getString(R.string.max_limit_file) + "  " + MediaChooserConstants.SELECTED_MEDIA_COUNT + " " + getResources().getString(R.string.files), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
                model.status = !model.status;
                updateView(i);

                if (model.status) {
                    mSelectedItems.add(model.url.toString());
                    headerBarDone.setText("完成(" + (mSelectedItems.size() + select) + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT + ")");
                    ++MediaChooserConstants.SELECTED_MEDIA_COUNT;
                } else {
                    mSelectedItems.remove(model.url.toString().trim());
                    headerBarDone.setText("完成(" + (mSelectedItems.size() + select) + "/" + MediaChooserConstants.MAX_MEDIA_LIMIT + ")");
                    --MediaChooserConstants.SELECTED_MEDIA_COUNT;
                }

                if (mCallback != null) {
                    mCallback.onImageSelected(mSelectedItems.size());
                    Intent resultIntent = new Intent();
                    resultIntent.putStringArrayListExtra("list", mSelectedItems);
                    setResult(RESULT_OK, resultIntent);
                }
            }
        });
    }

    /**
     * Grid children exist only for visible cells, so the adapter position is shifted by the first
     * visible position, e.g. first visible 12 and tapped 15 gives child 3.
     */
    final void updateView(int index) {
        int visibleIndex = mImageGridView.getFirstVisiblePosition();
        View view = mImageGridView.getChildAt(index - visibleIndex);
        CheckedTextView checkedImageView = (CheckedTextView) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        checkedImageView.setChecked(!checkedImageView.isChecked());
    }

    /**
     * Always returns the capture intent; EXTRA_OUTPUT is added only when a camera app resolves and
     * the target file could be created.
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));

            }
        }
        return takePictureIntent;
    }

    /**
     * 拍照
     */
    private void startCamearPicCut() {


        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

	/*
             * 裁剪图片
	 */

    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高

        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public static File tempFile;

    /**
     * Writes the "data" bitmap as JPEG at quality 80 to a new file, broadcasts a list holding only
     * that path, and finishes; on a write failure it logs and the screen stays open.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            myCaptureFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
            try {
                BufferedOutputStream fos = new BufferedOutputStream(
                        new FileOutputStream(myCaptureFile));
                photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();

                // A local list that shadows the static imgList, so earlier capture paths are not
                // included.
                ArrayList<String> imgList = new ArrayList<String>();
                imgList.add(myCaptureFile.getAbsolutePath());
                Intent intent = new Intent();
                intent.setAction("lNc_imageSelectedAction");
                intent.setPackage(getPackageName());
                intent.putStringArrayListExtra("list", imgList);
                sendBroadcast(intent);
                this.finish();

            } catch (FileNotFoundException e) {
                Log.d("", "FileNotFoundExceptionFileNotFoundExceptionFileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("", "IOExceptionIOExceptionIOExceptionIOExceptionIOException");
            }
        }
    }

    /**
     * Puts the shared limit back to 9 so the next screen starts from that value unless a caller
     * changes it again.
     */
    @Override
    protected void onDestroy() {
        Log.d("choose","onDestroy");
        MediaChooserConstants.MAX_MEDIA_LIMIT = 9;
        if (mGalleryModelList != null)
            mGalleryModelList.clear();
        if (mGalleryModelList != null)
            mGalleryModelList.clear();
        // A capture still pending when the screen finishes for good is compressed and broadcast
        // here. A screen destroyed to be recreated (rotation, memory) leaves it to the new one,
        // which gets the path from onSaveInstanceState.
        if (captureFile != null && isFinishing()) {
            Log.d("choose","onDestroy captureFile != null");
            // Passes the capture path as both source and destination of
            // BitmapUtils.compressBitmap, with 640 as its float argument.
            BitmapUtils.compressBitmap(captureFile.getAbsolutePath(), captureFile.getAbsolutePath(),
                    Float.valueOf(640));
            imgList.add(captureFile.getAbsolutePath());
            Intent intent = new Intent();
            intent.setAction("lNc_imageSelectedAction");
            intent.setPackage(getPackageName());
            intent.putStringArrayListExtra("list", imgList);
            sendBroadcast(intent);
            captureFile = null;
            finish();
        }

        super.onDestroy();
    }


    /**
     * Creates the folder named by MediaChooserConstants.folderName under the public Pictures
     * directory when needed, returning null if that fails; on success stores the new path in the
     * static mCurrentPhotoPath as a side effect.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MediaChooserConstants.folderName);

        // Create an image file name
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()){
                return null;
            }
        }

        String timeStamp = "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + ".jpg";
        File image = new File(storageDir, timeStamp);

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Wraps getOutputMediaFile in a file Uri.
     */
    private Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Only MEDIA_TYPE_IMAGE produces a file; any other type, or a folder that cannot be created,
     * gives null.
     */
    @SuppressLint("SimpleDateFormat")
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        File mediaFile = null;
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MediaChooserConstants.folderName);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());


        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }

        return mediaFile;
    }

    public ArrayList<String> getSelectedImageList() {
        return mSelectedItems;
    }

    /**
     * Orders files newest first by lastModified; it never returns 0, so equal times compare as -1.
     */
    private class FileComparator implements Comparator<File> {
        public int compare(File f1, File f2) {
            if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // ------------------callback interface---------------------------------

    public interface OnImageSelectedListener {
        public void onImageSelected(int count);
    }
    /**
     * Static, so it keeps the last created capture path across instances until createImageFile
     * replaces it.
     */
    private static String mCurrentPhotoPath;
    /**
     * Saves the shared count and, when a capture is pending, its path so a recreated screen can
     * still deliver the photo.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("MediaChooserConstants.SELECTED_MEDIA_COUNT",
                MediaChooserConstants.SELECTED_MEDIA_COUNT);
        if(captureFile != null && captureFile.getAbsolutePath() != null ){
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, captureFile.getAbsolutePath());
        }
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Runs after onCreate on recreation, when imgList has just been cleared; restores the shared
     * count first.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("choose","onRestoreInstanceState");
        MediaChooserConstants.SELECTED_MEDIA_COUNT = savedInstanceState.getInt("MediaChooserConstants.SELECTED_MEDIA_COUNT");
        if(savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)){
            Log.d("choose","onRestoreInstanceState2222");
            String url = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
            // If the saved file exists it is broadcast and the screen closes; if it does not,
            // captureFile stays set so onActivityResult or onDestroy can handle it.
            captureFile = new File(url);
            if(captureFile.isFile()){
                imgList.add(captureFile.getAbsolutePath());
                Intent intent = new Intent();
                intent.setAction("lNc_imageSelectedAction");
                intent.setPackage(getPackageName());
                intent.putStringArrayListExtra("list", imgList);
                sendBroadcast(intent);
                captureFile = null;
                finish();
            }
        }else{
            // Without a pending capture, recreation broadcasts the current imgList and closes the
            // screen.
            Log.d("choose","onRestoreInstanceState3333");
            Intent intent = new Intent();
            intent.setAction("lNc_imageSelectedAction");
            intent.setPackage(getPackageName());
            intent.putStringArrayListExtra("list", imgList);
            sendBroadcast(intent);
            finish();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Returns the paths as a "list" entry in a Bundle with RESULT_OK and closes the screen.
     */
    private void setResult(ArrayList<String> imageUrls) {
        Intent resultIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("list",imageUrls);
        resultIntent.putExtras(mBundle);
        setResult(RESULT_OK, resultIntent);
        this.finish();

    }

    /**
     * Every RESULT_OK with a pending captureFile is compressed, appended to the static list,
     * broadcast and finished; clearing captureFile stops onDestroy from sending it twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image from the Camera
        if (resultCode == RESULT_OK) {
            Log.d("choose","onActivityResult");
            if (captureFile != null) {
                Log.d("choose","onActivityResult captureFile != null");
                BitmapUtils.compressBitmap(captureFile.getAbsolutePath(),
                        captureFile.getAbsolutePath(),
                        Float.valueOf(640));
                imgList.add(captureFile.getAbsolutePath());
                Intent intent = new Intent();
                intent.setAction("lNc_imageSelectedAction");
                intent.setPackage(getPackageName());

                intent.putStringArrayListExtra("list", imgList);
                sendBroadcast(intent);
                captureFile = null;
                finish();
            }
        } else {
            // On cancel or failure captureFile is cleared, so nothing is broadcast later for that
            // launch.
            Toast.makeText(ChooseMainActivity.this, "拍摄图片失败", Toast.LENGTH_SHORT).show();
            captureFile = null;
        }
    }

    /**
     * Reports whether the system lists the camera feature, whatever camera apps are installed.
     */
    final boolean checkCameraHardWare(Context context) {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Called only for configuration changes the activity declares it handles itself; for any other
     * change the activity is recreated through the save and restore methods above.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
