/*
 * Shows a system description line for a chat message in a single TextView, and hides the whole row
 * when there is nothing to show. When the bean's notify content is marked as built, the text is
 * assembled from an array of attribute beans. Each bean becomes a colored span, a downloaded icon
 * span or a clickable link span, and the span is stored back on that bean, so later bindings reuse
 * it. showIMNotify joins the stored spans in array order. Icon spans arrive asynchronously, so the
 * text is drawn once at once and again after each icon loads.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.notify.MessageNotifyAttributeBean;

public class MessageInviteHolder extends ChatMessageBaseHolder {
    private TextView mInviteTxt;
    /**
     * These are the options for icon downloads: cached in memory and on disk, and decoded as
     * RGB_565, which takes two bytes per pixel and has no alpha, half of ARGB_8888.
     */
    private ToonDisplayImageConfig mOption = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public MessageInviteHolder(Activity context, int creatfrom, ChatActionListener mChatActionListener) {
        super(context, creatfrom, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_invite, null);
        mInviteTxt = (TextView) view.findViewById(R.id.txt_invite);
        // LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick; without it
        // the type 3 link spans would not react.
        mInviteTxt.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    protected int setItemType() {
        // -1 belongs to neither side, unlike the 0 and 1 returned by the right-hand and left-hand
        // holders.
        return -1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean messageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
    }

    private void fillView() {
        showInvite();
    }


    private void showInvite() {
        // An empty sysMsgDes hides the whole row even when attributed text exists; this class
        // never sets the row visible again.
        if (mChatMessageBean != null && !TextUtils.isEmpty(mChatMessageBean.getSysMsgDes())) {
            if (mChatMessageBean.getNotifyContentBean() != null && mChatMessageBean.getNotifyContentBean().isBuildNotify()) {
                buildIMNotify();
            } else {
                mInviteTxt.setText(mChatMessageBean.getSysMsgDes());
            }

        } else {
            mChatBaseItemView.setVisibility(View.GONE);
        }
    }

    private void buildIMNotify() {
        // Spans are cached on each attribute bean through the getSpan() == null checks, so
        // rebinding the same message rebuilds nothing. An icon download restarts only while its
        // span is still missing.
        if (mChatMessageBean.getNotifyContentBean() != null && mChatMessageBean.getNotifyContentBean().getAttributedText() != null) {
            final MessageNotifyAttributeBean[] attributeBeans = mChatMessageBean.getNotifyContentBean().getAttributedText();
            for (final MessageNotifyAttributeBean attributeBean : attributeBeans) {
                switch (attributeBean.getType()) {
                    // plain or colored text
                    case 0:
                    case 1:
                        // An empty color leaves the text uncolored; Color.parseColor throws
                        // IllegalArgumentException on a string it cannot parse.
                        if (attributeBean.getSpan() == null) {
                            SpannableString colorSpanString = new SpannableString(attributeBean.getText());
                            if (!TextUtils.isEmpty(attributeBean.getColor())) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attributeBean.getColor()));
                                colorSpanString.setSpan(colorSpan, 0, colorSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            attributeBean.setSpan(colorSpanString);
                        }
                        break;
                    // icon loaded from the text as image uri
                    case 2:
                        if (attributeBean.getSpan() == null) {
                            // This entry's span stays null until the download finishes, so the
                            // first showIMNotify below leaves the icon out. On failure or cancel
                            // it gets no span and is retried on the next binding.
                            ToonImageLoader.getInstance().loadImage(attributeBean.getText(), mOption, new ToonImageLoaderListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    Drawable d = new BitmapDrawable(null, loadedImage);
                                    // The icon is drawn as a 15dp square whatever the bitmap's own
                                    // size, and it covers the entry's text, which is the image URI
                                    // itself.
                                    d.setBounds(0, 0,
                                            ScreenUtil.dp2px(15.0F), ScreenUtil.dp2px(15.0F));
                                    ImageSpan imageSpan = new ImageSpan(d);
                                    SpannableString iconSpanString = new SpannableString(attributeBean.getText());
                                    iconSpanString.setSpan(imageSpan, 0, iconSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    attributeBean.setSpan(iconSpanString);
                                    // The notice is redrawn after each icon arrives if the row still
                                    // shows it; until then it shows without that icon.
                                    if (mChatMessageBean != null && mChatMessageBean.getNotifyContentBean() != null
                                            && mChatMessageBean.getNotifyContentBean().getAttributedText() == attributeBeans) {
                                        showIMNotify(attributeBeans);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                        break;
                    // clickable link
                    case 3:
                        if (attributeBean.getSpan() == null) {
                            SpannableString clickSpanString = new SpannableString(attributeBean.getText());
                            // Without a color the entry still gets a span, but it is plain text
                            // with no click handling.
                            if (!TextUtils.isEmpty(attributeBean.getColor())) {
                                ClickableSpan url = new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // The color is parsed on each redraw, so an unparseable
                                        // color string throws here rather than when the span is
                                        // built.
                                        ds.setColor(Color.parseColor(attributeBean.getColor()));
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        NBSEventTraceEngine.onClickEventEnter(widget, this);
                                        if (!TextUtils.isEmpty(attributeBean.getUrl())) {
                                            if (mChatActionListener != null) {
                                                mChatActionListener.onGoToonProtocal(attributeBean.getUrl());
                                            }
                                        }
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                };
                                clickSpanString.setSpan(url, 0, clickSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            attributeBean.setSpan(clickSpanString);
                        }

                        break;
                    // Unknown types get no span, so showIMNotify leaves them out.
                    default:
                        break;
                }
            }
            // This draws at once with whatever spans exist; icons still loading are added by the
            // redraw in onLoadingComplete.
            showIMNotify(attributeBeans);
        } else {
            // Notify content marked as built but with no attributed text also hides the row.
            mChatBaseItemView.setVisibility(View.GONE);
        }
    }

    private void showIMNotify(MessageNotifyAttributeBean[] attributeBeans) {
        // The text is rebuilt from scratch each time, so a redraw after an icon arrives replaces
        // the earlier text rather than appending to it. Null entries and entries without a span
        // add nothing. For example, types [0, 2, 3] with the icon still loading show only the
        // first and third entries.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (MessageNotifyAttributeBean attributeBean : attributeBeans) {
            if (attributeBean != null) {
                if (attributeBean.getSpan() != null) {
                    builder.append(attributeBean.getSpan());
                }
            }
        }
        mInviteTxt.setText(builder);
    }
}
