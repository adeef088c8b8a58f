/*
 * Shows a received picture in a left-hand chat row. It sizes the picture view from the image's
 * stated width and height, picks a source, and loads it, with a failure overlay shown when loading
 * fails. showChatMessageView works from the inherited mChatMessageBean and registers the container
 * for long-press before showPic. Local files on disk are chosen before network URLs. URLs that
 * SysCloudManager recognises go through getSysUrl, whose callback loads the unconverted URL once
 * its request succeeds. A tap on the container passes the view and the bean to
 * onClickToBigImgListener.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.ChatUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageImageBean;

import java.io.File;

public class MessagePicLeftHolder extends ChatMessageBaseHolder {
    private RelativeLayout mPicLayout;
    private ChatPicImageView mPicImg;
    /**
     * This overlay is shown when loading fails; it gets the same layout params as mPicImg so the
     * two cover the same area.
     */
    private ChatPicImageView mPicFail;

    public MessagePicLeftHolder(Activity context, int creatfrom, ChatActionListener mChatActionListener) {
        super(context, creatfrom, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_pic_left, null);
        mPicLayout = (RelativeLayout) view.findViewById(R.id.layout_pic_left);
        mPicImg = (ChatPicImageView) view.findViewById(R.id.img_pic_left);
        mPicImg.setPosition(ChatPicImageView.Position.LEFT);
        mPicFail = (ChatPicImageView) view.findViewById(R.id.img_fail_left);
        mPicFail.setPosition(ChatPicImageView.Position.LEFT);
        return view;
    }

    @Override
    protected int setItemType() {
        // left-side (received) message
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean messageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    mChatActionListener.onClickToBigImgListener(v, mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mPicLayout);
        showPic(mChatMessageBean);
    }

    private void showPic(ChatMessageBean mbean) {
        // Needs an image bean or a body; otherwise the row keeps its previous size and picture.
        if (mbean == null || (mbean.getImageBean() == null && mbean.getBodyContentBean() == null)) {
            return;
        }
        mPicLayout.setVisibility(View.VISIBLE);
        String imgWidth = null, imgHeight = null;
        // Sizes from the image bean are used when both are set; otherwise the body's w and h
        // strings are used, and these may be empty or non-numeric.
        if (mbean.getImageBean() != null && mbean.getImageBean().getImageWidth() != null && mbean.getImageBean().getImageHeigh() != null) {
            imgWidth = mbean.getImageBean().getImageWidth() + "";
            imgHeight = mbean.getImageBean().getImageHeigh() + "";
        } else if (mbean.getBodyContentBean() != null) {
            imgWidth = mbean.getBodyContentBean().getW();
            imgHeight = mbean.getBodyContentBean().getH();
        }

        RelativeLayout.LayoutParams imgLayoutParams = null;

        // The long side is 35% of screen width and the short side 35% of that. With widthPixels
        // 1080 these are 378 and about 132 pixels, so limitDiff is 1 / 0.35, about 2.86.
        double maxLength = ScreenUtil.widthPixels * 0.35;
        double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;

        if (!TextUtils.isEmpty(imgWidth) && !TextUtils.isEmpty(imgHeight)) {
            double limitDiff = maxLength / minLength;
            double w = 0;
            double h = 0;
            // A value that fails to parse leaves itself and every later value at 0. A bad width
            // leaves both at 0 and gives a 378 square. A good width with a bad height makes w / h
            // infinite and gives 378 by 132.
            try {
                w = Double.valueOf(imgWidth);
                h = Double.valueOf(imgHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (w > h) {
                // For landscape, 800 by 400 gives diff 2, under the limit, so the view is 378 by
                // 189. 1000 by 200 gives diff 5 and is clamped to 378 by 132.
                double diff = w / h;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (maxLength / diff));
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) minLength);
                }
            } else if (w == h) {
                imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) maxLength);
            } else {
                // Portrait mirrors landscape with height as the long side, so 400 by 800 becomes
                // 189 by 378.
                double diff = h / w;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (maxLength / diff), (int) maxLength);
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) minLength, (int) maxLength);
                }
            }
        } else {
            // With no known size the view is a 4:3 box, 378 by 283 on a 1080-pixel screen.
            imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (maxLength * 3 / 4));
        }
        mPicImg.setLayoutParams(imgLayoutParams);
        mPicFail.setLayoutParams(imgLayoutParams);

        MessageImageBean imgInfo = mbean.getImageBean();
        if (imgInfo != null || mbean.getBodyContentBean() != null) {
            String picUrl;
            if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getThumbImagePath()) && new File(imgInfo.getThumbImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getThumbImagePath();
            } else if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getBigImagePath()) && new File(imgInfo.getBigImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getBigImagePath();
            } else if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getImagePath()) && new File(imgInfo.getImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getImagePath();
            } else {
                // The network fallback is the thumbnail URL, or else the body URL turned into a
                // thumbnail URL by ChatUtils.
                picUrl = imgInfo != null ? imgInfo.getThumbImageUrl() : null;
                if (picUrl == null && mbean.getBodyContentBean() != null) {
                    picUrl = mbean.getBodyContentBean().getUrl();
                    if (picUrl != null) {
                        picUrl = ChatUtils.getInstance().getImgThumbUrl(picUrl);
                    }
                }
                // For URLs that SysCloudManager recognises, picUrl becomes getSysUrl's return
                // value and is loaded below if non-null. Separately, the callback loads the
                // unconverted URL on success or shows the failure overlay, so the picture can be
                // requested twice.
                if (SysCloudManager.getInstance().isSyswinUrl(picUrl)) {
                    final String imgUrl = picUrl;
                    picUrl = SysCloudManager.getInstance().getSysUrl(picUrl, new SysCloudManager.RequestTokenCallBack() {
                        @Override
                        public void success() {
                            loaderImg(imgUrl);
                        }

                        @Override
                        public void fail() {
                            mPicFail.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
            // A null picUrl means no source was found; nothing is loaded and the view keeps its
            // old picture.
            if (picUrl != null) {
                loaderImg(picUrl);
            }
        }
    }

    private void loaderImg(String picUrl) {
        // The overlay is hidden when a load starts or completes and shown when it fails; a
        // cancelled load leaves it as it was.
        ToonImageLoader.getInstance().displayImage(picUrl, mPicImg, PIC_OPTIONS, new ToonImageLoaderListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mPicFail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                mPicFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPicFail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }
}
