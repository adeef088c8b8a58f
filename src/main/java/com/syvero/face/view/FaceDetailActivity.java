/*
 * Shows one sticker pack as a grid, previews a sticker while it is pressed, and starts the pack
 * download. The presenter does all loading, and it answers through updateData,
 * showFacePreview/dismissFacePreview, setProgressBar and completeDownLoad. The intent's zip url is
 * used only until the loaded group brings its own. The download button is disabled while a
 * download runs and becomes usable again unless the pack ends up downloaded.
 */
package com.syvero.face.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.face.R;
import com.syvero.face.contract.FaceDetailContract;
import com.syvero.face.presenter.FaceDetailPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack (extras "packId", "title", "zipUrl"; the pack's details give the zip too): its
 * stickers, a sticker enlarged while pressed, and the pack's download.
 */
public class FaceDetailActivity extends BaseTitleActivity implements FaceDetailContract.View {

    public static final String EXTRA_PACK_ID = "packId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ZIP_URL = "zipUrl";

    private FaceDetailContract.Presenter mPresenter;
    private String mPackId;
    private String mTitle;
    private String mZipUrl;
    /**
     * The grid's backing list is final. It is refilled in place by updateData, so the adapter
     * always reads this same list.
     */
    private final List<EmojiDetail> mDetails = new ArrayList<>();
    private BaseAdapter mAdapter;
    private Button mDownload;
    private ProgressBar mProgress;
    private PopupWindow mPreview;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPackId = getIntent().getStringExtra(EXTRA_PACK_ID);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mZipUrl = getIntent().getStringExtra(EXTRA_ZIP_URL);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // A null or empty title falls back to the screen's default title string.
        builder.setTitle(mTitle == null || mTitle.isEmpty() ? getString(R.string.face_detail_title) : mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_face_detail, null);
        GridView grid = (GridView) view.findViewById(R.id.gv_face_detail);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDetails.size();
            }

            @Override
            public Object getItem(int position) {
                return mDetails.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycled cells are always ImageViews because this adapter creates nothing else.
                // They are resized and rebound on every call.
                ImageView icon = convertView == null ? new ImageView(FaceDetailActivity.this) : (ImageView) convertView;
                // 64 dp converted to pixels. At density 2.0 this is 128 px.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                icon.setLayoutParams(new GridView.LayoutParams(size, size));
                ToonImageLoader.getInstance().displayImage(mDetails.get(position).getEmojiIconUrl(), icon);
                // Every touch event of a cell goes to the presenter with that cell's position.
                // Returning true on the down event makes the rest of the gesture keep coming to
                // this cell, so the presenter sees the press and the release.
                icon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPresenter.openFacePreview(v, event, position);
                        return true;
                    }
                });
                return icon;
            }
        };
        grid.setAdapter(mAdapter);
        mProgress = (ProgressBar) view.findViewById(R.id.pb_face_download);
        mDownload = (Button) view.findViewById(R.id.btn_face_download);
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and the bar shown before the presenter is asked, so
                // further taps cannot start a second download while one runs.
                mDownload.setEnabled(false);
                mProgress.setVisibility(View.VISIBLE);
                mPresenter.downLoadEmoji(mPackId, mZipUrl);
            }
        });
        // The presenter must be set before loadData, because mPresenter is null until then.
        setPresenter(new FaceDetailPresenter(this));
        mPresenter.loadData(mPackId);
        return view;
    }

    @Override
    public void setPresenter(FaceDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateData(EmojiGroup group, List<EmojiDetail> details, int state) {
        // The list is cleared even when details is null, so a failed load leaves an empty grid
        // rather than stale stickers.
        mDetails.clear();
        // A zip url from the loaded group overrides the one from the intent. A group without one
        // keeps the earlier url.
        if (group != null && group.getZipUrl() != null) {
            mZipUrl = group.getZipUrl();
        }
        if (details != null) {
            mDetails.addAll(details);
        }
        mAdapter.notifyDataSetChanged();
        // State 1 means the pack is already downloaded. For example, state 0 with a non-null group
        // shows "download" enabled, and state 1 shows "already downloaded" disabled.
        boolean downloaded = state == 1;
        mDownload.setText(downloaded ? R.string.face_already_download : R.string.face_download);
        mDownload.setEnabled(!downloaded && group != null);
    }

    @Override
    public void showFacePreview(View anchor, int position, String packId, String icon, String iconUrl, String gif,
                                String gifUrl) {
        // Any earlier preview is closed first, so at most one popup is ever open and mPreview
        // always points at it.
        dismissFacePreview();
        ImageView image = new ImageView(this);
        // The animated url is preferred, and the static icon url is used when the gif url is null
        // or empty. The popup is 120 dp square.
        ToonImageLoader.getInstance().displayImage(gifUrl != null && !gifUrl.isEmpty() ? gifUrl : iconUrl, image);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        mPreview = new PopupWindow(image, size, size);
        mPreview.showAsDropDown(anchor);
    }

    @Override
    public void dismissFacePreview() {
        if (mPreview != null) {
            mPreview.dismiss();
            mPreview = null;
        }
    }

    @Override
    public void setProgressBar(int total, int current) {
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // the default max 100, setting 150 of 200 first would show 100.
        mProgress.setMax(total);
        mProgress.setProgress(current);
    }

    @Override
    public void completeDownLoad(String text) {
        mProgress.setVisibility(View.GONE);
        mDownload.setText(text);
        // The button stays disabled only when the text is the "already downloaded" string. Any
        // other text, such as a failure message, enables it again so the user can retry.
        mDownload.setEnabled(!getString(R.string.face_already_download).equals(text));
    }

    @Override
    protected void onDestroy() {
        dismissFacePreview();
        // The null check covers the activity ending before its content view, and so the presenter,
        // was created.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
