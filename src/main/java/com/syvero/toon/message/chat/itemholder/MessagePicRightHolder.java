/*
 * Renders an outgoing picture message in the chat list. It sizes a picture box from the message's
 * stated dimensions, picks the first usable local file or remote thumbnail as the source, and
 * loads it through ToonImageLoader. A shadow overlay and a percentage label show only while the
 * send status is 3, and a failure overlay follows the loader's callbacks. setItemView binds the
 * views, setItemViewListener wires the tap that hands the bound bean to the ChatActionListener,
 * and showChatMessageView redraws from the inherited mChatMessageBean field rather than from its
 * parameter.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.utils.BitmapUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.ChatUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.io.File;

/**
 * 右侧 圖片类holder
 */

public class MessagePicRightHolder extends ChatMessageBaseHolder{
    /**
     * Tap target for the enlarged-image callback and the long-press target. It is made visible on
     * every bind that gets past the early return.
     */
    private RelativeLayout mPicLayout;
    private ChatPicImageView mPicImg;
    /**
     * Overlay drawn over the picture only while the message is in send status 3.
     */
    private ChatPicImageView mSendShadowImg;
    /**
     * Overlay shown when the loader reports a failure and hidden again when loading starts or
     * completes.
     */
    private ChatPicImageView mPicFail;
    /**
     * Upload percentage label, shown and hidden together with the send shadow.
     */
    private TextView tvSendProgress;

    public MessagePicRightHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        super(context, listType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_pic_right, null);
        mSendShadowImg = (ChatPicImageView) view.findViewById(R.id.img_pic_shandow_right_bg);
        mSendShadowImg.setPosition(ChatPicImageView.Position.RIGHT);
        mPicLayout = (RelativeLayout) view.findViewById(R.id.layout_pic_right);
        mPicImg = (ChatPicImageView) view.findViewById(R.id.img_pic_right);
        // The picture and both overlays are all given Position.RIGHT, so the three views stay
        // consistent with each other.
        mPicImg.setPosition(ChatPicImageView.Position.RIGHT);
        mPicFail = (ChatPicImageView) view.findViewById(R.id.img_fail_right);
        mPicFail.setPosition(ChatPicImageView.Position.RIGHT);
        tvSendProgress = (TextView) view.findViewById(R.id.tv_send_pic_progress);
        return view;
    }

    @Override
    protected int setItemType() {
        // Returns 0, the value that every right-side holder here returns; the left-side holders
        // return 1.
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // Ignores the parameter; fillView reads the inherited mChatMessageBean instead.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        //点击图片进入大图列表页面
        mPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(mChatActionListener != null){
                    // The bean is read when the tap happens, so the listener receives whichever
                    // message is bound at that moment.
                    mChatActionListener.onClickToBigImgListener(v,mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView(){
        setItemViewLongClick(mPicLayout);
        showPic(mChatMessageBean);
    }

    private void showPic(ChatMessageBean mbean){
        // With neither an image bean nor a body content bean, nothing is updated, including the
        // layout's visibility and size.
        if(mbean == null || (mbean.getImageBean() == null && mbean.getBodyContentBean() == null))
            return;

        // 3: 发送中
        if(mbean.getSendStatus() == 3){
            tvSendProgress.setVisibility(View.VISIBLE);
            mSendShadowImg.setVisibility(View.VISIBLE);
            // A null progress is stored back as 0 so the check below can show "0%". Without an
            // image bean no progress is shown.
            if (mbean.getImageBean() != null && mbean.getImageBean().getImageSize() == null){
                mbean.getImageBean().setImageSize(0);
            }
            // At exactly 100 the text is not rewritten, so the label keeps its last value for as
            // long as it stays visible.
            if (mbean.getImageBean() != null && mbean.getImageBean().getImageSize() != null && mbean.getImageBean().getImageSize() != 100){
                tvSendProgress.setText(String.format(mContext.getResources().getString(R.string.tnt_balance1_text),mbean.getImageBean().getImageSize()+"%"));
            }
        }else{
            tvSendProgress.setVisibility(View.GONE);
            mSendShadowImg.setVisibility(View.GONE);
        }

        String imgWidth = null;
        String imgHeight = null;
        mPicLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams imgLayoutParams = null;

        // The image bean's sizes are used only when both are set. Otherwise the body content
        // strings are used, and these may also be empty, which skips the sizing block.
        if(mbean.getImageBean() != null && mbean.getImageBean().getImageWidth() != null
                && mbean.getImageBean().getImageHeigh() != null){
            imgWidth = mbean.getImageBean().getImageWidth()+"";
            imgHeight = mbean.getImageBean().getImageHeigh()+"";
        }else if(mbean.getBodyContentBean() != null){
            imgWidth = mbean.getBodyContentBean().getW();
            imgHeight = mbean.getBodyContentBean().getH();
        }

        // Worked example for a 1080 px wide screen: maxLength is 378 and minLength is about 132.3.
        // limitDiff below is therefore about 2.857, the largest aspect ratio that is kept exactly.
        double maxLength = ScreenUtil.widthPixels * 0.35;// 屏幕宽度的0.35作为限制
        double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
        if (!TextUtils.isEmpty(imgWidth) && ! TextUtils.isEmpty(imgHeight)) {
            double limitDiff = maxLength / minLength;
            double w =0;
            double h = 0;
            // If the width fails to parse, both sides stay 0 and the square branch is taken. If
            // only the height fails, w/0 is infinite, so the landscape clamp to maxLength by
            // minLength applies.
            try {
                w = Double.valueOf(imgWidth);
                h = Double.valueOf(imgHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //横向图片
            if (w > h) {
                double diff = w/h;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams(
                            (int) maxLength, (int) (maxLength / diff));

                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams(
                            (int) maxLength, (int) minLength);
                }
            }else if(w == h){//正方形图片
                imgLayoutParams = new RelativeLayout.LayoutParams(
                        (int) maxLength, (int) maxLength);
            }else{//纵向图片
                // Portrait mirrors landscape: 600x900 gives a diff of 1.5 and a box of 252 by 378.
                // Very tall images are clamped to minLength wide.
                double diff = h/w;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams(
                            (int) (maxLength / diff), (int) maxLength);

                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams(
                            (int) (minLength), (int) maxLength);
                }
            }
        }

        //首选使用本地的缩略图
        String picUrl = null;
        if(mbean.getImageBean() != null && !TextUtils.isEmpty(mbean.getImageBean().getThumbImagePath()) && new File(mbean.getImageBean().getThumbImagePath()).exists()){

            // Without stated dimensions, the box shape comes from the file's rotation angle.
            // Exactly 180 gives a 4:3 landscape box and any other angle a 3:4 portrait box, for
            // example 378 by 283 versus 283 by 378 on a 1080 px screen.
            if(imgLayoutParams == null){

                int degree = BitmapUtils.getImageSpinAngle(mbean.getImageBean().getThumbImagePath());
                if(degree == 180){
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
                else{
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)(maxLength *3/4),(int)maxLength);}
            }
            picUrl = "file://"+mbean.getImageBean().getThumbImagePath();
        }else if(mbean.getImageBean() != null && !TextUtils.isEmpty(mbean.getImageBean().getBigImagePath()) && new File(mbean.getImageBean().getBigImagePath()).exists()){

            // Same rotation rule as for the thumbnail, applied to the big image file.
            if(imgLayoutParams == null){
                int degree = BitmapUtils.getImageSpinAngle(mbean.getImageBean().getBigImagePath());
                if(degree == 180){
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
                else{
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)(maxLength *3/4),(int)maxLength);}
            }
            picUrl = "file://" + mbean.getImageBean().getBigImagePath();
        }else if(mbean.getImageBean() != null && !TextUtils.isEmpty(mbean.getImageBean().getImagePath()) && new File(mbean.getImageBean().getImagePath()).exists()){

            // Same rotation rule again, applied to the plain image path.
            if(imgLayoutParams == null){
                int degree = BitmapUtils.getImageSpinAngle(mbean.getImageBean().getImagePath());
                if(degree == 180){
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
                else{
                    imgLayoutParams = new RelativeLayout.LayoutParams((int)(maxLength *3/4),(int)maxLength);}
            }
            picUrl = "file://" + mbean.getImageBean().getImagePath();
        }else if(mbean.getImageBean() != null && !TextUtils.isEmpty(mbean.getImageBean().getThumbImageUrl())){

            // A remote URL is not inspected for rotation, so a missing size defaults to the 4:3
            // landscape box.
            if(imgLayoutParams == null){
                imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
            picUrl = mbean.getImageBean().getThumbImageUrl();
        }else if(mbean.getBodyContentBean() != null && !TextUtils.isEmpty(mbean.getBodyContentBean().getUrl())){

            if(imgLayoutParams == null){
                imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
            // The body URL is passed through ChatUtils.getImgThumbUrl rather than loaded as it is.
            picUrl = ChatUtils.getInstance().getImgThumbUrl(mbean.getBodyContentBean().getUrl());
        }
        //设置图片大小
        if(imgLayoutParams == null){
            imgLayoutParams = new RelativeLayout.LayoutParams((int)maxLength,(int)(maxLength *3/4));}
        mPicImg.setLayoutParams(imgLayoutParams);
        // The shadow and failure overlays share the picture's params so they cover it exactly. If
        // no size and no source were found, all three receive a landscape 4:3 box.
        mSendShadowImg.setLayoutParams(imgLayoutParams);
        mPicFail.setLayoutParams(imgLayoutParams);
        //显示图片
        ToonImageLoader.getInstance().displayImage(picUrl, mPicImg, PIC_OPTIONS ,new ToonImageLoaderListener(){

            public void onLoadingStarted(String imageUri, View view) {
                mPicFail.setVisibility(View.GONE);
            }

            public void onLoadingFailed(String imageUri, View view) {
                mPicFail.setVisibility(View.VISIBLE);
            }

            // Cancellation leaves the failure overlay in whatever state it was.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mPicFail.setVisibility(View.GONE);
            }
        });
    }

}
