/*
 * Shows the signed-in user's own album as a two-column grid. The first cell is always an add
 * button, and tapping any photo opens it full screen. updateAlbum asks EditInfoManager for the
 * album, stores the returned list in mPhotoList and rebuilds the grid with loadAlbumView, which
 * sets up each cell through loadAlbumItem. Tapping the add button checks camera and storage
 * permissions, then opens a picker for up to five images. Its result comes back to
 * onActivityResult under request code 188, the images are uploaded, and the album is fetched
 * again. A long press on a photo opens a delete dialog that also calls updateAlbum when the change
 * finishes.
 */
package zyxd.fish.live.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.manager.EditInfoManager;
import zyxd.fish.live.manager.PicManager;
import zyxd.fish.live.request.RequestUploadImage;
import zyxd.fish.live.ui.view.MyRoundImageView;
import zyxd.fish.live.utils.AppUtil;

/**
 * 相册
 */
public class AlbumOwnActivity extends MyBaseActivity {

    /**
     * The current album file names; tap and long-press handlers read this field when they run, so
     * they use the latest list.
     */
    private List<String> mPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        ZyBaseAgent.cacheActivity(this);
        initBackView();
        initContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZyBaseAgent.cacheActivity(this);
    }

    private void initBackView() {
        AppUtils.setTransBg(this);
        LinearLayout inflate = findViewById(R.id.topStatuesBar);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
        layoutParams1.height = AppUtils.getStatusBarHeight(this);
        inflate.setLayoutParams(layoutParams1);
        AppUtil.initBackView(this, "相册", 0, false, type -> {
            if (type == EventType.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    private void initContentView() {
        updateAlbum();
    }

    private void updateAlbum() {
        // Only result code 1 refreshes the page: the old list is emptied and replaced by the
        // manager's album list, then the grid is rebuilt.
        EditInfoManager.getInstance().requestAlbumDate(this, code -> {
            if (code == 1) {
                if (mPhotoList != null) {
                    mPhotoList.clear();
                }
                mPhotoList = EditInfoManager.getInstance().getAlbumList();
                LogUtil.d("--相册数据--" + mPhotoList);
                loadAlbumView(mPhotoList);
            }
        });
    }

    /**
     * A null list is treated as size 0, which leaves only the add button and a hidden second cell.
     */
    private void loadAlbumView(List<String> mPhotoList) {
        int size = 0;
        if (mPhotoList != null) {
            size = mPhotoList.size();
        }

        LinearLayout imgLayout = findViewById(R.id.albumContainer);
        imgLayout.removeAllViews();
        View viewOne = View.inflate(this, R.layout.album_view, null);
        imgLayout.addView(viewOne);
        MyRoundImageView ImAddAlbumOne = viewOne.findViewById(R.id.albumOne);
        MyRoundImageView ImAddAlbumTwo = viewOne.findViewById(R.id.albumTwo);
        //添加按钮添加相册
        loadAlbumItem(ImAddAlbumOne, null, true, -1);
        if (size > 0) {
            loadAlbumItem(ImAddAlbumTwo, mPhotoList.get(0), false, 0);
            // index moves by two for each row built, not once per loop pass; with 3 photos, pass 0
            // skips photo 0, pass 1 fills a row with photos 1 and 2, and pass 2 sees index 3 >=
            // size and returns.
            int index = -1;
            for (int i = 0; i < size; i++) {
                index += 1;
                //第0个的时候，已经处理过了，跳过
                if (index != 0) {
                    // Returning here ends the whole method, which is fine because every row has
                    // already been added.
                    if (index >= size) {
                        return;
                    }
                    //一行2个
                    View viewItem = View.inflate(this, R.layout.album_view, null);
                    MyRoundImageView ImAlbumItemOne = viewItem.findViewById(R.id.albumOne);
                    MyRoundImageView ImAlbumItemTwo = viewItem.findViewById(R.id.albumTwo);
                    loadAlbumItem(ImAlbumItemOne, mPhotoList.get(index), false, index);
                    index += 1;
                    if (index < size) {
                        loadAlbumItem(ImAlbumItemTwo, mPhotoList.get(index), false, index);
                    } else {
                        // With an even number of photos, the last row has no right photo; passing
                        // a null path and index -1 hides that cell.
                        loadAlbumItem(ImAlbumItemTwo, null, false, -1);
                    }
                    imgLayout.addView(viewItem);
                }
            }
        } else {
            loadAlbumItem(ImAddAlbumTwo, null, false, -1);
        }
    }

    /**
     * Visibility comes from the path: an empty path hides the cell, a real path shows it, and the
     * add button is always shown with the verify icon.
     */
    private void loadAlbumItem(MyRoundImageView imAddAlbum, String path, boolean isAdd, int index) {
            if (TextUtils.isEmpty(path)) {
                imAddAlbum.setVisibility(View.INVISIBLE);
            } else {
                imAddAlbum.setVisibility(View.VISIBLE);
            }
            if (isAdd) {
                imAddAlbum.setVisibility(View.VISIBLE);
                AppUtils.loadImage(this, R.mipmap.video_verify_icon, imAddAlbum);
            } else {
                if (!TextUtils.isEmpty(path)) {
                            // Photos are loaded from the URL built by AppUtil.getAlbumUrlPath from
                            // the file name and the cached current user id.
                            AppUtils.loadImage(this, AppUtil.getAlbumUrlPath(this, path, CacheDataUtils.INSTANCE.getMUserId()), imAddAlbum);
                }
            }

            // The handler reads mPhotoList when the tap happens, not when the cell was built, so
            // the index must still match the current list.
            imAddAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAdd) {
                        addPhoto();
                    } else {
                        AppUtil.openPhoto(mPhotoList, index);
                    }
                }
            });
        // Only photo cells get a long-press delete; the add button does not. Returning true stops
        // a normal click from also firing.
        if (!isAdd) {
            imAddAlbum.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deletePhoto(index);
                    return true;
                }
            });
        }
    }

    private void addPhoto() {
        LogUtil.d("我是新的图片选择器 addPhoto");
        // The gallery opens only after the permission check calls back. The request code 188
        // passed to forResult must match the one checked in onActivityResult.
        PermissionXUtil.check(this, () -> {
            PictureSelector.create(AlbumOwnActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(5)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(188);
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void deletePhoto(int index) {

        // The callback is registered before the dialog is shown, so a finished delete reloads the
        // album through updateAlbum.
        PicManager.INSTANCE.setUploadCallback((code, status, photoList) -> updateAlbum());
        PicManager.INSTANCE.showDeleteDialog(AlbumOwnActivity.this, index, mPhotoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests and cancelled picks. An empty selection returns
        // without uploading.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selList = PictureSelector.obtainMultipleResult(data);
            if (selList == null || selList.size() == 0) {
                return;
            }
            LogUtil.d("修改个人信息--相册数据--obtainMultipleResultList--" + selList);
            // The album is fetched again when the upload callback fires, whatever isSuc reports.
            RequestUploadImage.getInstance().uploadToOss(this, CacheDataUtils.INSTANCE.getMUserId(), selList, isSuc -> {
                updateAlbum();
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish again after super.onBackPressed, which already closes the page.
        finish();
    }

}
