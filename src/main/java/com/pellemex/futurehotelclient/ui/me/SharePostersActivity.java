/*
 * Shows an invitation poster with the signed-in user's avatar, nickname and a QR code for a share
 * link, and saves that poster as a JPEG in the device gallery. initViews reads the nickname and
 * avatar URL through SpUtils, starts the avatar download and asks MeDao for the share link. A QR
 * code is drawn from shareUrl and the current userBitmap, so it can be built twice: once in the
 * share callback and once when a late avatar arrives. Those two fields are the state that the
 * network callback and the download thread's UI-thread handoff share. Tapping save renders the
 * poster layout to a bitmap, writes it to external storage and registers it with MediaStore.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.base.model.ShareModel;
import com.pellemex.base.net.ApiCallback;
import com.pellemex.base.utils.SpUtils;
import com.pellemex.base.utils.qrcode.QrCodeUtils;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.dao.MeDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class SharePostersActivity extends LazyBaseFActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSaveImage;
    private LinearLayout llPosters;
    private ImageView ivQrCode;
    private ImageView ivUserPhoto;
    private TextView tvNickName;
    private NestedScrollView netScrollView;
    /**
     * Avatar that gets embedded in the QR code; null until it is set from the download or from the
     * bundled placeholder below, and replaced on the UI thread when a download finishes.
     */
    private Bitmap userBitmap;
    /**
     * Link returned by MeDao.getShareInfo; it stays null until that call succeeds, which is how
     * the download handoff knows whether a QR code can be drawn yet.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_posters;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initViews() {
        hideAppBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.cambridge_40578B), 0); // 0 nTitleColor1  ：透明度
        ivBack = findViewById(R.id.iv_back);
        ivUserPhoto = findViewById(R.id.iv_user_photo);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvSaveImage = findViewById(R.id.tv_save_image);
        netScrollView = findViewById(R.id.netScrollView);
        llPosters = findViewById(R.id.ll_posters);
        ivQrCode = findViewById(R.id.iv_qr_code);

        String userName = SpUtils.getString(context, "nickName");
        String imgUrl = SpUtils.getString(context, "userImg");
        // An empty avatar URL shows the bundled icon and starts no download, so userBitmap stays
        // null until the fallback below.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(R.drawable.icon_user_empty).into(ivUserPhoto);
        } else {
            Glide.with(context).load(imgUrl).into(ivUserPhoto);
            // Glide only fills the ImageView, but the QR step needs a Bitmap, so loadBitmap
            // fetches the same URL separately; on this first call the field is still null, so this
            // assignment leaves it null.
            userBitmap = loadBitmap(imgUrl);
        }
        if (!StringUtils.isEmpty(userName)) {
            tvNickName.setText(userName);
        }
        ivBack.setOnClickListener(this);
        tvSaveImage.setOnClickListener(this);

        // 确定生成的二维码的宽度
        final int widthPix = 350;
        // 确定生成的二维码的高度
        final int heightPix = 350;
        int userId = SpUtils.getInt(context, "user_Id");
        Log.i(tag, "initData() userId=" + userId);
        // The avatar is still loading at this point, so the bundled icon stands in until it
        // comes, and the QR step gets a bitmap to embed.
        if (userBitmap == null) {
            userBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_empty);
        }
        //生成二维码
        MeDao.getShareInfo(userId, new ApiCallback<ShareModel>() {
            @Override
            public void onSuccess(ShareModel shareModel) {
                // A null response is ignored without any message, leaving the QR view empty.
                if (shareModel != null) {
                    // Stored even when empty; the download handoff checks it for emptiness before
                    // it draws anything.
                    shareUrl = shareModel.data;
                    if (!StringUtils.isEmpty(shareUrl)) {
                        Log.i(tag, "initData() ---> MeDao.getUserCenterData() ---> onNext() url=" + shareUrl);
                        // The QR code is 350 by 350 pixels and embeds userBitmap as it stands when
                        // the response arrives; an avatar that comes later makes it again.
                        Bitmap bitmap = QrCodeUtils.encodeQrCode(shareUrl, widthPix, heightPix, userBitmap);
                        ivQrCode.setImageBitmap(bitmap);
                    } else {
                        Log.i(tag, "initData() ---> MeDao.getUserCenterData() ---> onNext() shareModel == null");
                        ToastUtils.showShort("获取邀请地址为空，没有生成二维码！");
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                Log.i(tag, "initData() ---> MeDao.getUserCenterData() ---> onErro(String t) t=" + s);
                // On failure shareUrl stays null, so a later avatar download does not draw a QR
                // code either.
                ToastUtils.showShort("获取邀请地址失败：" + s);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back and save controls get this listener, so these two cases cover every click
        // this handler receives.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save_image:
                // Saves llPosters, the poster container, rather than the whole screen, so only the
                // poster area ends up in the image.
                saveView(llPosters);
                break;
        }
    }

    /**
     * 保存View
     * 基本思路：将布局包含scrollview的view的长和宽计算出来，制成相应的bitmap保存到本地，然后由bitmap生成image
     */
    private void saveView(View view) {
        Log.e(tag, "生成图片：11");
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // The image takes the view's current width and height; createViewBitmap paints the view
        // itself onto a new bitmap.
        Bitmap bitmap = createViewBitmap(view);
        // The millisecond timestamp keeps each saved file name distinct across repeated saves.
        saveBitmap(bitmap, "邀请海报" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        view.destroyDrawingCache();
    }

    /**
     * 保存图片到sdcard
     *
     * @param bitmap bitmap
     * @param name   名称
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        // Declared outside the try so that the finally block can close the stream and the media
        // steps after it can use the file and path.
        File imageFile = null;
        FileOutputStream fos = null;
        String filePath = null;
        // Target folder is DCIM/Camera on external storage, made if the device has none yet.
        String sdcard = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        try {
            // mkdirs returns false both when the folder exists and when it cannot be made; a
            // missing folder then shows up as an exception from FileOutputStream, caught below.
            new File(sdcard).mkdirs();
            imageFile = new File(sdcard, name + ".jpg");
            filePath = imageFile.toString();
            fos = new FileOutputStream(filePath);
            // Quality 90 on the 0 to 100 scale; JPEG keeps no transparency, which is why the
            // canvas was filled white before drawing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            // Any failure while opening or writing shows a toast and returns; the finally block
            // still closes the stream, and the gallery steps are skipped.
            e.getStackTrace();
            ToastUtils.showShort("图片保存失败");
            return;
        } finally {
            if (fos != null) {
                try {
                    // Closing flushes the written bytes; a close error is only printed, and the
                    // method carries on to the gallery steps.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //保存图片后
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filePath, null);
        //发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast asks the media scanner to index the file written above, so gallery
        // apps list it.
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.showShort("图片已保存到系统相册");
    }

    // 创建View的Bitmap
    private Bitmap createViewBitmap(View v) {
        // 视图大小
        int w = v.getWidth();
        // The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        int h = v.getHeight();

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 poster needs 1080 × 1920 × 4 =
        // 8,294,400 bytes, about 8.3 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE); /** 如果不设置canvas画布为白色，则生成透明 */


        // Places the view at the origin with its current size, so draw paints it from the bitmap's
        // top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * The download runs on a new thread that hands the avatar to the UI thread when it finishes,
     * which keeps it in userBitmap and embeds it in a QR code already made. The return value is
     * the field as it is at the moment of return.
     */
    public Bitmap loadBitmap(final String url) {
        // Android does not allow network I/O on the main thread, so the download gets a thread of
        // its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL ends the thread without touching userBitmap, so the
                    // placeholder stays in the QR code.
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the response body is not an image it can
                    // decode.
                    final Bitmap avatar = BitmapFactory.decodeStream(is);
                    is.close();
                    // Android views may only be changed on the UI thread, so the field update and
                    // the QR redraw are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userBitmap = avatar;
                            // With no share link yet, nothing is drawn here; the later onSuccess
                            // then embeds this avatar in the code it builds.
                            if (!StringUtils.isEmpty(shareUrl)) {
                                ivQrCode.setImageBitmap(QrCodeUtils.encodeQrCode(shareUrl, 350, 350, userBitmap));
                            }
                        }
                    });
                } catch (IOException e) {
                    // An I/O error leaves userBitmap as it was, which is normally the placeholder.
                    e.printStackTrace();
                }
            }
        }).start();
        return userBitmap;
    }
}
