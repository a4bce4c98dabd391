package com.pellemex.futurehotelclient.ui.base;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.pellemex.base.base.LazyActivity;
import com.pellemex.futurehotelclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Title-bar screen that lets the user pick a photo from the camera or the gallery. onCreate sets
 * up the toolbar, calls initToolbar, inflates getContentLayoutId() under it, binds ButterKnife,
 * then calls initContentViews and initPhotoData. showPickDialog offers both sources; the photo is
 * copied into the cache directory (cut to a centred square first while cropEnabled) and that
 * file's path is handed to onPhotoPath.
 */
public abstract class LazyBasePhotoActivity extends LazyActivity {
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;
    /**
     * Side in pixels of a cropped photo; a smaller square is kept at its own size.
     */
    private static final int CROP_SIZE = 480;

    protected Toolbar toolbar;
    protected TextView rightTitleView;
    private TextView titleView;
    /**
     * True by default: the picked photo is cut to a centred square before onPhotoPath.
     */
    protected boolean cropEnabled = true;
    /**
     * Where the camera writes the picture.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_base_view);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title_name);
        rightTitleView = findViewById(R.id.right_title_name);
        toolbar.setNavigationIcon(R.mipmap.ic_pellemex_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initToolbar();
        View.inflate(this, getContentLayoutId(), findViewById(R.id.ll_content));
        // Binding must follow inflation or the subclass views would not be found.
        ButterKnife.bind(this);
        initContentViews();
        initPhotoData();
    }

    /**
     * @return the layout id inflated under the toolbar
     */
    protected abstract int getContentLayoutId();

    protected abstract void initToolbar();

    protected abstract void initContentViews();

    protected abstract void initPhotoData();

    /**
     * Receives the local file path of the photo the user picked.
     */
    public abstract String onPhotoPath(String path);

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void setRightTitle(String title) {
        rightTitleView.setText(title);
    }

    public void navigateTo(Class<?> targetActivityClass) {
        startActivity(new Intent(this, targetActivityClass));
    }

    /**
     * Asks whether to take a picture or choose one from the gallery.
     */
    protected void showPickDialog() {
        String[] items = {getString(R.string.photo_pick_camera), getString(R.string.photo_pick_gallery)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .setNegativeButton(R.string.photo_pick_cancel, null)
                .show();
    }

    private void takePhoto() {
        // The camera writes into a new media store entry, so no file has to be shared with it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            }
            uri = cameraUri;
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            uri = data.getData();
        } else {
            return;
        }
        try {
            onPhotoPath(cropEnabled ? cropToSquare(uri) : copyToCache(uri));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.photo_pick_failed);
        }
    }

    private String copyToCache(Uri uri) throws IOException {
        File file = newCacheFile();
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Decodes the photo at no less than CROP_SIZE on its short side, cuts the centred square and
     * scales it down to CROP_SIZE. For example, a 4000x3000 picture is decoded at 1000x750 and
     * gives a 480x480 JPEG.
     */
    private String cropToSquare(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (shortSide / (options.inSampleSize * 2) >= CROP_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = decode(uri, options);
        if (source == null) {
            throw new IOException("not an image: " + uri);
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        if (side > CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        }
        File file = newCacheFile();
        OutputStream out = new FileOutputStream(file);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private File newCacheFile() {
        return new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
