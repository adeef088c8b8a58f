/*
 * Binds one social post of a trends feed list into a recycled item view. bindHolder parses the
 * post's JSON content, then fills the forum name, title, read count, badges and a text preview
 * with line breaks removed. setContentInfo then lays out the location, the divider, the text click
 * targets and one media block. That block is picked from the media item and the thumbnail info: a
 * single photo, a multi-photo grid, an asynchronously loaded map or image preview, a video cover,
 * or a voice player. Voice playback state lives in the adapter's current_play_position and
 * current_play_view, so every holder sharing that adapter reads and resets the same pair.
 */
package com.syvero.forum.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.forum.adapter.IncludeVoiceAdapter;
import com.syvero.forum.bean.FrumListInfos;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.bean.TrendsHomePageSocialContent;
import com.syvero.forum.bean.TrendsLocationItem;
import com.syvero.forum.bean.TrendsThumbnailBean;
import com.syvero.forum.configs.TrendsConfig;
import com.syvero.forum.content.R;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnStopAudioListener;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.router.MapModuleRouter;
import com.syvero.forum.utils.BodyTextUtils;
import com.syvero.forum.utils.TrendsAnimotionUtil;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.forum.view.SocialImageView;
import com.syvero.forum.view.SocialTextView.MediaBean;
import com.syvero.forum.view.TrendsFeedManager;
import com.syvero.forum.view.TrendsLikeCommentManager;
import com.syvero.forum.view.TrendsMultiPhotoView;
import com.syvero.forum.view.VoicePlayView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * List-item holder for posts whose body arrives as a JSON string in the trends bean. It also acts
 * as the tick and finish listener for any VoicePlayView it creates.
 */
@NBSInstrumented
public class TrendsHomePageSocialHolder extends TrendsHomePageHolder implements VoicePlayView.OnTickListener {
    /**
     * Container for the image and map preview. handleMap resizes it to 190dp, setSinglePhoto sets
     * it to the computed photo size, and setMultiPhotoInfo sets it to wrap content.
     */
    private RelativeLayout mContentView;
    /**
     * Holder for inflated media blocks. Both the video cover and the voice player are added here
     * after its children are cleared.
     */
    private LinearLayout mVoiceView;
    private LinearLayout mTextParent;
    private LinearLayout mLineView;
    private BodyTextPanel mTextView;
    private SocialImageView mImageView;
    private RelativeLayout mLocationViewParent;
    private TextView mLocationView;
    private View mPosition0View;
    private TextView mLocationAddress;
    private TextView mForumName;
    private RelativeLayout footerView;
    private TextView mContentTitle;
    private ImageView mContentHotIcon;
    private ImageView mContentEliteIcon;
    private TextView mContentType;
    private TextView mContentReadNumber;

    /**
     * Layout bounds derived once in initView from the screen width. They cap preview sizes in
     * handleMap and set the video block height.
     */
    private int mMaxWidth, mMaxHeight, mVideoHeight;
    /**
     * Lower and upper clamp for single-photo heights, as 0.5 and 1.2 times mMaxWidth.
     */
    private int minSinglePhotoHeight;
    private int maxSinglePhotoHeight;
    /**
     * Post body parsed from the trends rssContent JSON on each bind. It is null when that JSON is
     * null or empty, and then setContentInfo is skipped.
     */
    private TrendsHomePageSocialContent mContent;
    /**
     * Forum metadata of the current bean. It stays null when the bean carries none, and several
     * click handlers only act when it is set.
     */
    private FrumListInfos infos = null;
    private String firstLine = "", secondLine = "";
    /**
     * Placeholder shown while a preview loads. It is decoded once per holder, and its pixel size
     * sizes the image view until the real image arrives.
     */
    private Bitmap mLoadingBitmap;

    /**
     * When true, bindContentType shows the classification label. It is set through
     * setIsShowTypeName before binding.
     */
    protected boolean mIsShowTypeName = false;

    private TrendsFeedManager feedManager;
    private TrendsLikeCommentManager likeCommentManager;
    /**
     * Rebuilt on each bind from the text of the type-0 items only, in list order.
     */
    private SpannableStringBuilder mForumContent;
    /**
     * Adapter that holds the shared voice-playback position and view. It is null with the
     * four-argument constructor, and then type-4 media is not rendered.
     */
    private IncludeVoiceAdapter mAdapter;
    private int fromSource = 17;

    /**
     * Holder without a voice adapter. Voice media is skipped, and stopPlay does nothing.
     */
    public TrendsHomePageSocialHolder(View itemView, Context context, String mVisitFeedId, OnTrendsItemClickListener mListener) {
        super(itemView, context, mVisitFeedId, mListener);
        initView(itemView);
    }

    /**
     * Holder wired to the adapter, so voice posts can play and only one voice view plays at a time
     * across rows.
     */
    public TrendsHomePageSocialHolder(View itemView, Context mContext, String mVisitFeedId, OnTrendsItemClickListener mListener, IncludeVoiceAdapter mAdapter) {
        super(itemView, mContext, mVisitFeedId, mListener);
        this.mAdapter = mAdapter;
        this.fromSource = fromSource;
        initView(itemView);
    }

    /**
     * Looks up all child views once, so binds only change their content and visibility. It also
     * precomputes the size bounds used by the photo and map layouts.
     */
    private void initView(final View itemView) {
        mContentView = (RelativeLayout) itemView.findViewById(R.id.forum_showtype_circle_releartive);
        mVoiceView = itemView.findViewById(R.id.forum_showtype_circle_voice);
        mTextParent = (LinearLayout) itemView.findViewById(R.id.forum_showtype_circle_content_parent);
        mLineView = (LinearLayout) itemView.findViewById(R.id.forum_showtype_head_line_circle);
        mTextView = (BodyTextPanel) itemView.findViewById(R.id.forum_showtype_circle_content);
        mImageView = (SocialImageView) itemView.findViewById(R.id.forum_showtype_circle_img);
        mLocationViewParent = (RelativeLayout) itemView.findViewById(R.id.forum_showtype_circle_map_location);
        mLocationView = (TextView) itemView.findViewById(R.id.forum_showtype_circle_map_address);
        mPosition0View = itemView.findViewById(R.id.forum_showtype_head_line_0);
        mLocationAddress = (TextView) itemView.findViewById(R.id.forum_showtype_circle_location_address);
        mForumName = (TextView) itemView.findViewById(R.id.forum_main_forum_name);
        footerView = (RelativeLayout) itemView.findViewById(R.id.trends_feed_view_footer);
        mContentTitle = (TextView) itemView.findViewById(R.id.forum_content_title);
        mContentHotIcon = itemView.findViewById(R.id.forum_content_hot);
        mContentEliteIcon = itemView.findViewById(R.id.forum_content_elite);
        mContentReadNumber = itemView.findViewById(R.id.content_read_number);
        mContentType = (TextView) itemView.findViewById(R.id.forum_content_type_name);

        // Auto-linking is turned off on the text panel. The rich text set in bindHolder then
        // decides styling, and taps reach the click listener set in setTextInfo.
        mTextView.setAutoLinkModeEnable(false);

        //设置自定义字体和颜色
        CustomizationUtils.customizationFontSizeAndColor(mContentTitle, "48_0_text_title_font",
                17, "48_0_text_title_color", R.color.c12);

        // Usable width is the screen width minus 15dp on each side. For example, on a 1080px
        // screen where dp2px(15) returns 45, mMaxWidth is 990.
        mMaxWidth = ScreenUtil.getScreenInfo()[0] - 2 * ScreenUtil.dp2px(15);

        float min_ratio = 0.5f;
        float max_ratio = 1.2f;
        // With mMaxWidth 990, the single-photo height is clamped to the range 495 to 1188.
        this.minSinglePhotoHeight = (int) (mMaxWidth * min_ratio);
        this.maxSinglePhotoHeight = (int) (mMaxWidth * max_ratio);
        // Preview height keeps a 190:375 ratio to the width, so 990 gives 188100 / 375 = 501 after
        // integer division. The video height is 3/4 of the width, which gives 742.
        mMaxHeight = mMaxWidth * 190 / 375;
        mVideoHeight = mMaxWidth * 3 / 4;

        mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_trends_loading_bg);
    }


    /**
     * Fills the row for one item. The superclass binds first, so mBean, mPosition and
     * source_channel are current before anything below reads them. The order of the later steps
     * matters: setContentInfo hides the media containers and then reopens one of them, and the
     * text preview and content type are applied last.
     */
    @Override
    public void bindHolder(TrendsHomePageListItem bean, int position) {
        super.bindHolder(bean, position);
        Gson gson = new Gson();
        String rssContent = mBean.getTrends().getRssContent();
        Type type = new TypeToken<TrendsHomePageSocialContent>() {
        }.getType();
        // Gson returns null for a null or empty rssContent. The mContent null checks below rely on
        // this.
        mContent = gson.fromJson(rssContent, type);
        infos = mBean.getTrends().getInfosObject();

        // The forum name shows only for source channel 0, and only when the forum name is
        // non-empty. Every other channel hides it.
        switch (source_channel) {
            case 0:
                if (infos != null && !TextUtils.isEmpty(infos.getForumName())) {
                    mForumName.setText(infos.getForumName());
                    mForumName.setVisibility(View.VISIBLE);
                } else {
                    mForumName.setVisibility(View.GONE);
                }
                break;
            default:
                mForumName.setVisibility(View.GONE);
                break;
        }

        // This handler can only fire while the name is visible, and that requires infos to be
        // non-null. It reads the forum id fresh from the bean at click time.
        mForumName.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    mListener.toForumInfo(mVisitFeedId, mBean.getTrends().getInfosObject().getForumId());
                }
            }
        });

        // A tap on the whole row opens the detail page only when forum info exists. Without infos
        // the tap does nothing.
        mView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    if (infos != null) {
                        mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
                    }
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        mContentView.setLayoutParams(layoutParams);

        // The feed manager gets a stop-audio callback that does nothing. The forum identity is
        // passed only when infos is present, otherwise null.
        feedManager = new TrendsFeedManager(mView, mContext, mBean, mVisitFeedId, mListener, new OnStopAudioListener() {
            @Override
            public void stopAudio() {
            }
        }, source_channel, infos != null ? infos.getIdentity() : null);
        setHeadView(feedManager.getHeadView());
        feedManager.setmPosition(mPosition);
        feedManager.setFirstDivisionViewVisible(mIsFirstDivisionView);
        // Media, location and text layout run only when the body JSON parsed.
        if (mContent != null) {
            setContentInfo();
        }
        likeCommentManager = new TrendsLikeCommentManager(mView, mContext, mBean, mPosition, mIsShowFooter, mVisitFeedId, mListener, new OnStopAudioListener() {
            @Override
            public void stopAudio() {
            }
        }, source_channel);


        if (!TextUtils.isEmpty(mBean.getTrends().getContentTitle())) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(mBean.getTrends().getContentTitle());
        } else {
            mContentTitle.setVisibility(View.GONE);
        }

        // Read count, elite badge and hot badge are all skipped when infos is null. They then keep
        // whatever visibility the recycled view last had.
        if (infos != null) {

            // The read count is parsed leniently: an empty string or any parse failure counts as
            // 0, and 0 or less hides the label. For example, "12" shows as 12 followed by the
            // suffix label, and "abc" hides it.
            int num = 0;
            try {
                String numStr = infos.getReadNum();
                if (TextUtils.isEmpty(numStr)) {
                    num = 0;
                } else {
                    num = Integer.parseInt(numStr);
                }
            } catch (Exception e) {
                num = 0;
            }
            if (num > 0) {
                mContentReadNumber.setVisibility(View.VISIBLE);
                String contentReadNumber = num + "阅读";
                mContentReadNumber.setText(contentReadNumber);
            } else {
                mContentReadNumber.setVisibility(View.GONE);
            }
            // The elite badge is only updated when the flag is non-empty. It shows for "1" and
            // hides for any other value.
            if (!TextUtils.isEmpty(infos.getIsElite())) {
                if ("1".equals(infos.getIsElite())) {
                    mContentEliteIcon.setVisibility(View.VISIBLE);
                } else {
                    mContentEliteIcon.setVisibility(View.GONE);
                }
            }

            String isHot = "1";
            // TextUtils.equals handles a null hot flag without throwing, and null hides the icon.
            if (TextUtils.equals(isHot, mBean.getTrends().getIsHot())) {
                mContentHotIcon.setVisibility(View.VISIBLE);
            } else {
                mContentHotIcon.setVisibility(View.GONE);
            }
        }

        // Concatenates the text of every type-0 item in order. Items of other types add nothing to
        // the preview.
        mForumContent = new SpannableStringBuilder();
        if (mContent != null && mContent.getList() != null) {
            for (int i = 0; i < mContent.getList().size(); i++) {

                if (mContent.getList().get(i).getType() == 0) {
                    mForumContent = mForumContent.append(mContent.getList().get(i).getText());
                }

            }
        }


        // The preview goes through checkString, so all line breaks are dropped before the
        // rich-text setup. It is then recoloured with the c12 colour resource.
        if (!TextUtils.isEmpty(mForumContent)) {
            mTextParent.setVisibility(View.VISIBLE);
            BodyTextUtils.setRichText(mTextView, checkString(mForumContent.toString()),
                    15, "#666666", 2, false, false);
            mTextView.setRichTextColor(mContext.getResources().getColor(R.color.c12));

        } else {
            mTextParent.setVisibility(View.GONE);
        }

        //内容类型
        bindContentType();
    }

    /**
     * Removes every carriage return and line feed by compacting the kept characters in place at
     * the front of the array. j counts the characters kept, and only those j are copied into the
     * result. For example, "a\r\nb\n" keeps 'a' and 'b', so j is 2 and the result is "ab". Null or
     * empty input returns "".
     */
    public String checkString(String str) {

        String results;
        if (TextUtils.isEmpty(str)) {

            return "";
        }
        int len = str.length();
        char e = '\n';
        char n = '\r';
        int i, j = 0;
        char[] chArr = str.toCharArray();
        for (i = 0; i < len; i++) {

            if (n != chArr[i] && e != chArr[i]) {
                // Characters are only copied once a break has been skipped. Until then i equals j
                // and each character is already in place.
                if (i != j) {
                    chArr[j] = chArr[i];
                }
                j++;
            }
        }
        results = new String(Arrays.copyOf(chArr, j));
        return results;
    }

    /**
     * Shows the classification label only when the flag is on and both the id and the name are
     * non-empty. A tap passes the channel, id and name captured at bind time. A null trends bean
     * leaves the label as it was.
     */
    private void bindContentType() {
        ToonTrends trends = mBean.getTrends();
        if (trends != null) {
            final String classifyId = trends.getClassifyId();
            final String classifyName = trends.getClassifyName();

            if (mIsShowTypeName && !TextUtils.isEmpty(classifyId) && !TextUtils.isEmpty(classifyName)) {
                mContentType.setVisibility(View.VISIBLE);
                mContentType.setText(classifyName);
                mContentType.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (mListener != null) {
                            mListener.toForumContentTypeActivity(source_channel, classifyId, classifyName);

                        }
                    }
                });
            } else {
                mContentType.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Converts bracketed emoticon tokens through the face module. The pattern matches one to three
     * characters between square brackets, with no brackets inside. It returns null for empty input
     * or when the conversion throws.
     */
    private SpannableString getEmojiText(String str, int maxLength) {
        String regexEmoj = "\\[[^\\[\\]]{1,3}\\]";
        SpannableString sp = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                sp = FaceModuleRouter.getExpressionStringByStringSync(str, regexEmoj, null, null, maxLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sp;
    }


    /**
     * Order matters here: setTextInfo first hides the voice and content containers, then
     * setPhotoInfo re-shows whichever one the media needs.
     */
    private void setContentInfo() {
        setLocationInfo();
        setLineInfo();
        setTextInfo();
        setPhotoInfo();

    }

    /**
     * Chooses the media layout. With no media the container is hidden. With no thumbnail, or media
     * of any type other than 1, setMediaPic handles it. Type-1 images with a thumbnail use a
     * single photo for a count of 1 and the grid for more. A count of 0 or below adds nothing,
     * while the container stays visible.
     */
    private void setPhotoInfo() {

        if (mContent != null) {
            MediaBean media = mContent.getMediaContent();
            TrendsThumbnailBean bean = mContent.getThumbnail();
            if (media != null) {
                mContentView.setVisibility(View.VISIBLE);
                if (bean == null) {
                    setMediaPic(media);
                } else {
                    if (media.getType() != 1) {
                        setMediaPic(media);
                    } else {
                        if (bean.getImgCount() == 1) {
                            setSinglePhoto(media);
                        } else if (bean.getImgCount() > 1) {
                            setMultiPhotoInfo(bean);
                        }
                    }
                }
            } else {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The multi-photo path hides the voice, single-image and location views, and lets the
     * container wrap the grid's height.
     */
    private void setMultiPhotoInfo(TrendsThumbnailBean bean) {
        if (mVoiceView != null) {
            mVoiceView.removeAllViews();
            mVoiceView.setVisibility(View.GONE);
        }

        mImageView.setVisibility(View.GONE);
        mLocationViewParent.setVisibility(View.GONE);

        mContentView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams viewPrams = mContentView.getLayoutParams();
        viewPrams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(viewPrams);

        final TrendsMultiPhotoView photoView = new TrendsMultiPhotoView(mContext, mBean, mContent, mPosition, mListener);

        // Any third child of the container is removed before the grid is built. handleMap and
        // setSinglePhoto clear the same slot, so a recycled row doesn't keep a previous item's
        // extra view.
        View view = mContentView.getChildAt(2);
        if (view != null) {
            mContentView.removeView(view);
        }
        // The config value picks the grid builder: 0 uses getView and 1 uses getNinesView. Any
        // other value builds no grid.
        if (TrendsConfig.THUMBNAIL_TYPE == 0) {
            photoView.getView(bean, mContentView);
        } else if (TrendsConfig.THUMBNAIL_TYPE == 1) {
            photoView.getNinesView(bean, mContentView);
        }
    }


    /**
     * Dispatches on media type: 0 hides the container, 1 and 2 go to the image or map preview, 3
     * to the video cover, and 4 to the voice player. Type 4 is only handled when an adapter is
     * present, and other types change nothing.
     */
    private void setMediaPic(MediaBean media) {
        int type = media.getType();
        switch (type) {
            case 0:
                mContentView.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                handleMap(media);
                break;
            case 3:
                handleVideo(media);
                break;
            case 4:
                if (mAdapter != null) {
                    handleVoice(media, mPosition);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The video cover is placed in mVoiceView, not mContentView, and uses the precomputed 3:4
     * height. mContentView is hidden so only one media block shows.
     */
    private void handleVideo(final MediaBean media) {
        if (mVoiceView != null) {
            mVoiceView.removeAllViews();
            mVoiceView.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        View video = LayoutInflater.from(mContext).inflate(R.layout.content_forum_item_trends_video_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mVideoHeight);
        mVoiceView.addView(video, params);
        final ImageView picView = (ImageView) video.findViewById(R.id.item_trends_video_view_pic);
        ImageView playView = (ImageView) video.findViewById(R.id.item_trends_video_view_play);

        // A tap hands the resource URL, cover URL and cover view to the listener. It then stops
        // any voice playing through the shared adapter.
        video.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) {
                    if (media != null) {
                        mListener.clickToVideo(media.getResUrl(), media.getImageUrl(), picView);
                    }
                }
                stopPlay();
            }
        });

        // The cover loader shows a default image while loading, caches in memory and on disk, and
        // decodes to RGB_565.
        ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.icon_trend_default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ToonImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(media.getImageUrl()), picView, config);
    }

    /**
     * Builds the voice row for the item at this position. When the adapter's currently playing
     * view belongs to this same position, that view is reused, so playback and its countdown
     * survive the rebind.
     */
    private void handleVoice(final MediaBean media, final int position) {
        if (mVoiceView != null) {
            mVoiceView.removeAllViews();
            mVoiceView.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        LinearLayout voice_block = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.content_forum_item_trends_voice_view, null);
        voice_block.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final VoicePlayView voicePlayView;
        // A reused view still has a parent from its earlier row. That parent is cleared first,
        // because a View can only be added to one parent at a time.
        if (mAdapter.current_play_view != null && position == mAdapter.current_play_position) {
            voicePlayView = mAdapter.current_play_view;
            ViewGroup parent = (ViewGroup) voicePlayView.getParent();
            parent.removeAllViews();
        } else {
            voicePlayView = new VoicePlayView(mContext);
            // A null media returns here after mVoiceView has already been cleared and made
            // visible, so the row shows an empty block.
            if (media == null) {
                return;
            } else {
                voicePlayView.setVoice(media.getResUrl(), media.getDuration());
                voicePlayView.setPosition(position);
                voicePlayView.setOnTickListener(this);
            }
        }
        // Tapping play first stops the view playing at a different position, if any. This position
        // and view then become the adapter's shared current pair, so only one voice plays across
        // rows.
        voicePlayView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.current_play_position != -1 && position != mAdapter.current_play_position) {
                    mAdapter.current_play_view.stop();
                }
                mAdapter.current_play_position = position;
                mAdapter.current_play_view = (VoicePlayView) view;
            }
        });
        voice_block.addView(voicePlayView);
        mVoiceView.addView(voice_block, params);
    }

    /**
     * Stops whichever voice view the shared adapter marks as current. It does nothing without an
     * adapter or with nothing playing.
     */
    public void stopPlay() {
        if (mAdapter != null && mAdapter.current_play_view != null) {
            mAdapter.current_play_view.stop();
        }
    }

    /**
     * Updates the remaining time only for the view whose position is the shared current one. Ticks
     * from other views are ignored.
     */
    @Override
    public void onTick(VoicePlayView playView, long millisUntilFinished) {
        if (mAdapter != null && playView.getPosition() == mAdapter.current_play_position) {
            playView.setTime(millisUntilFinished);
        }
    }

    /**
     * At the end of playback the view is stopped, and the shared state is reset to position -1 and
     * a null view. A later play tap then has nothing to stop.
     */
    @Override
    public void onFinish(VoicePlayView playView) {
        playView.stop();
        if (mAdapter != null) {
            mAdapter.current_play_position = -1;
            mAdapter.current_play_view = null;
        }
    }

    /**
     * Shows an image or map preview in a 190dp-high container. The placeholder is sized to its own
     * bitmap and centred while the real image loads. When loading completes, the final size is
     * picked from the declared dimensions in the media bean.
     */
    private void handleMap(final MediaBean media) {
        mImageView.setVisibility(View.VISIBLE);
        mLocationViewParent.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams viewPrams = mContentView.getLayoutParams();
        viewPrams.height = ScreenUtil.dp2px(190);
        mContentView.setLayoutParams(viewPrams);

        View view = mContentView.getChildAt(2);
        if (view != null) {
            mContentView.removeView(view);
        }
        if (media != null) {
            // Type 0 hides the container. It still gets a click handler and location handling
            // below.
            if (media.getType() == 0) {
                mContentView.setVisibility(View.GONE);
            } else {

                mContentView.setVisibility(View.VISIBLE);
                mImageView.setType(media.getType());
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Until the image arrives, the view is exactly the loading bitmap's size, with the
                // placeholder drawn as the background.
                param.width = mLoadingBitmap.getWidth();
                param.height = mLoadingBitmap.getHeight();
                mImageView.setLayoutParams(param);
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                mImageView.setImageBitmap(null);
                mImageView.setBackgroundDrawable(new BitmapDrawable(mLoadingBitmap));

                ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ToonImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ToonImageLoaderListener toonImageLoaderListener = new ToonImageLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mImageView.setLayoutParams(params);
                        // Type 1 sizing uses the media's declared width and height, with mMaxWidth
                        // 990 and mMaxHeight 501 as examples. A declared 2000x600 is at least as
                        // large as both limits, so it fills 990x501 with a centre crop.
                        switch (media.getType()) {
                            case 1:
                                mImageView.setBackgroundDrawable(null);
                                int width = media.getImageWidth();
                                int height = media.getImageHeight();
                                int factWidth = loadedImage.getWidth();
                                int factHeight = loadedImage.getHeight();
                                if (width >= mMaxWidth && height >= mMaxHeight) {
                                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                    param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    param.width = mMaxWidth;
                                    param.height = mMaxHeight;
                                    mImageView.setLayoutParams(param);
                                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    mImageView.setBackgroundDrawable(null);
                                    mImageView.setImageBitmap(loadedImage);
                                } else {
                                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                                    // Very tall images are narrower than the max width and taller
                                    // than three times the max height. The box is the declared
                                    // width by mMaxHeight. ratio is declared width over loaded
                                    // width, rounded up, which maps declared pixels to bitmap
                                    // pixels. For 600x1600 loaded at 300 wide, ratio is 2 and the
                                    // crop starts at y = 1099 / 2 / 2 = 274, with a height of 501
                                    // / 2 = 250.
                                    if (width <= mMaxWidth && height > mMaxHeight * 3) {
                                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        param.width = width;
                                        param.height = mMaxHeight;
                                        mImageView.setLayoutParams(param);
                                        int ratio;
                                        if (width % factWidth == 0) {
                                            ratio = width / factWidth;
                                        } else {
                                            ratio = width / factWidth + 1;
                                        }
                                        Bitmap bm = Bitmap.createBitmap(loadedImage, 0, (height - mMaxHeight) / 2 / ratio, factWidth, mMaxHeight / ratio);
                                        mImageView.setBackgroundDrawable(new BitmapDrawable(bm));
                                        mImageView.setImageBitmap(null);
                                    } else if (height < mMaxHeight && width > mMaxWidth * 3) {
                                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        param.width = mMaxWidth;
                                        param.height = height;
                                        mImageView.setLayoutParams(param);
                                        int i;
                                        if (width % factWidth == 0) {
                                            i = width / factWidth;
                                        } else {
                                            i = width / factWidth + 1;
                                        }
                                        Bitmap bm = Bitmap.createBitmap(loadedImage, (width - mMaxWidth) / 2 / i, 0, mMaxWidth / i, factHeight);
                                        mImageView.setBackgroundDrawable(new BitmapDrawable(bm));
                                        mImageView.setImageBitmap(null);
                                    } else if (height <= mMaxHeight && width <= mMaxWidth) {
                                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        param.width = width;
                                        param.height = height;
                                        mImageView.setLayoutParams(param);
                                        mImageView.setImageBitmap(null);
                                        mImageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                                    } else {
                                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        if (width > mMaxWidth) {
                                            width = mMaxWidth;
                                        }
                                        param.width = width;
                                        if (height > mMaxHeight) {
                                            height = mMaxHeight;
                                        }
                                        param.height = height;
                                        mImageView.setLayoutParams(param);
                                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        mImageView.setImageBitmap(loadedImage);
                                        mImageView.setBackgroundDrawable(null);
                                    }
                                }
                                break;
                            // Map and video covers always use the fixed mMaxWidth by mMaxHeight
                            // box. The loaded image is set as the background, so it stretches to
                            // fit.
                            case 2:
                            case 3:
                                //地图和视频封面的大小是固定的
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                                param.width = mMaxWidth;
                                param.height = mMaxHeight;
                                mImageView.setLayoutParams(param);
                                mImageView.setImageBitmap(null);
                                mImageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                                break;
                            default:
                                mImageView.setImageBitmap(loadedImage);
                                mImageView.setBackgroundDrawable(null);
                                break;
                        }
                        mImageView.setVisibility(View.VISIBLE);
                        TrendsAnimotionUtil.showAnimation(mImageView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                };
                ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(media.getImageUrl()), mImageView, config, toonImageLoaderListener);
            }
            // Taps on type 1 open the detail page, and taps on type 2 open the map. Other types do
            // nothing.
            mContentView.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    switch (media.getType()) {
                        case 1:
                            if (mListener == null) {
                                return;
                            }
                            mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
                            break;
                        case 2:
                            toMap(media);
                            break;
                        default:
                            break;
                    }
                }
            });
            // The location label is shown only for maps. Other types get INVISIBLE, so its space
            // is kept.
            if (media.getType() == 2) {
                mLocationView.setText(media.getLocation());
                mLocationViewParent.setVisibility(View.VISIBLE);
            } else {
                mLocationViewParent.setVisibility(View.INVISIBLE);
            }
        } else {
            mContentView.setVisibility(View.GONE);
            mLocationViewParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales the image height to the view width while keeping the aspect ratio, then clamps the
     * result to the configured range. It returns -1 when any input is 0. For example, a width of
     * 990 with an 800x600 image gives 742, and 1000x300 gives 297, which is raised to 495.
     */
    private int getSinglePhotoHeight(int view_width, int img_w, int img_h) {
        int view_height = -1;
        if (view_width == 0 || img_w == 0 || img_h == 0) {
            return view_height;
        }
        view_height = (view_width * img_h) / img_w;
        if (view_height < minSinglePhotoHeight) {
            view_height = minSinglePhotoHeight;
        } else if (view_height > maxSinglePhotoHeight) {
            view_height = maxSinglePhotoHeight;
        }
        return view_height;
    }

    /**
     * Lays out a single photo at full usable width. The placeholder is sized and centred as in
     * handleMap. After loading, the loaded bitmap's real size sets the height, and the container
     * is resized to match.
     */
    private void setSinglePhoto(MediaBean media) {
        mImageView.setVisibility(View.VISIBLE);
        mLocationViewParent.setVisibility(View.INVISIBLE);
        View view = mContentView.getChildAt(2);
        if (view != null) {
            mContentView.removeView(view);
        }
        if (media != null) {
            if (media.getType() == 0) {
                mContentView.setVisibility(View.GONE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mImageView.setType(media.getType());
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                param.width = mLoadingBitmap.getWidth();
                param.height = mLoadingBitmap.getHeight();
                mImageView.setLayoutParams(param);
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                mImageView.setImageBitmap(null);
                mImageView.setBackgroundDrawable(new BitmapDrawable(mLoadingBitmap));
                // EXACTLY scaling is used here, while handleMap uses NONE. The loaded bitmap's own
                // dimensions drive the layout below.
                ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ToonImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ToonImageLoaderListener toonImageLoaderListener = new ToonImageLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mImageView.setLayoutParams(params);
                        mImageView.setBackgroundDrawable(null);
                        int factWidth = loadedImage.getWidth();
                        int factHeight = loadedImage.getHeight();
                        int view_width = mMaxWidth;
                        int view_height = getSinglePhotoHeight(view_width, factWidth, factHeight);
                        params.width = view_width;
                        params.height = view_height;
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ViewGroup.LayoutParams viewPrams = mContentView.getLayoutParams();
                        viewPrams.width = view_width;
                        viewPrams.height = view_height;
                        mContentView.setLayoutParams(viewPrams);
                        // Images more than twice as tall as they are wide are cropped to a centred
                        // band of the view size before display. Other images go in whole with a
                        // centre crop.
                        if (factHeight > mBigHeightWidthRate * factWidth) {
                            Bitmap newBitmap = zoomImage(loadedImage, view_width, view_height);
                            mImageView.setImageBitmap(newBitmap);
                        } else {
                            mImageView.setImageBitmap(loadedImage);
                        }
                        mImageView.setVisibility(View.VISIBLE);
                        TrendsAnimotionUtil.showAnimation(mImageView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                };
                ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(media.getImageUrl()), mImageView, config, toonImageLoaderListener);
            }
            // Tapping the photo opens the detail page and stops any shared voice playback. The
            // stop runs even when no listener is set.
            mContentView.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if (mListener != null) {
                        mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
                    }
                    stopPlay();
                }
            });
        } else {
            mContentView.setVisibility(View.GONE);
            mLocationViewParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Height-to-width factor above which setSinglePhoto crops the loaded bitmap through zoomImage.
     */
    private int mBigHeightWidthRate = 2;
    /**
     * Left edge of the zoomImage crop, which is always the bitmap's left side.
     */
    private int mStartDefaultWidth = 0;
    private int mStartDefaultHeight = 0;

    /**
     * 纵向居中截取Bitmap时起始点Y的除数
     */
    private int mStartCenterCut = 2;

    /**
     * Crops a bitmap taller than the target height to a vertically centred band starting at the
     * left edge. Width and height are each capped by the source size. For example, a 990x3000
     * source with a 990x1188 target starts at y = 1812 / 2 = 906 and returns 990x1188. A source no
     * taller than the target, or null, is returned as it is.
     */
    private Bitmap zoomImage(Bitmap sourceBitmap, double newWidth, double newHeight) {
        if (sourceBitmap == null) {
            return sourceBitmap;
        }
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        if (height > newHeight) {
            int bitmapY = (int) (height - newHeight) / mStartCenterCut;
            return Bitmap.createBitmap(sourceBitmap, mStartDefaultWidth, bitmapY, (int) Math.min(width, newWidth), (int) Math.min(height, newHeight));
        }
        return sourceBitmap;
    }

    /**
     * Hides both media containers, so setPhotoInfo starts from a clean state. It also counts the
     * type-1 items into the inherited mImageCount.
     */
    private void setTextInfo() {
        mVoiceView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        List<MediaBean> list = mContent.getList();
        mImageCount = 0;
        if (list != null) {
            for (MediaBean bean : list) {
                if (bean.getType() == 1) {
                    mImageCount++;
                }
            }
        }
        // The text area and the text panel each open the detail page on tap. Both read infos at
        // click time and return early only when there is no listener.
        mTextParent.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener == null) {
                    return;
                }
                mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
            }
        });
        mTextView.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener == null) {
                    return;
                }
                mListener.toRichDetail(infos.getForumId(), mVisitFeedId, mBean.getTrends().getFrom(), mBean.getTrends().getContentId());
            }
        });
    }

    /**
     * The divider row is hidden when feed info is shown. Otherwise it is visible, and its top line
     * is omitted for the first item in the list.
     */
    private void setLineInfo() {
        if (mIsShowFeedInfo) {
            mLineView.setVisibility(View.GONE);
        } else {
            mLineView.setVisibility(View.VISIBLE);
            if (mPosition == 0) {
                mPosition0View.setVisibility(View.GONE);
            } else {
                mPosition0View.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the trends location JSON and shows its address when present. An empty location or an
     * empty address hides the label.
     */
    private void setLocationInfo() {
        String location = mBean.getTrends().getLocation();

        if (!TextUtils.isEmpty(location)) {
            Gson gson = new Gson();
            Type type = new TypeToken<TrendsLocationItem>() {
            }.getType();
            final TrendsLocationItem item = gson.fromJson(location, type);

            if (item != null && !TextUtils.isEmpty(item.getAddress())) {
                mLocationAddress.setVisibility(View.VISIBLE);
                mLocationAddress.setText(item.getAddress());

                mLocationAddress.setOnClickListener(new com.syvero.toon.common.utils.OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        // Latitude and longitude are parsed from strings only when tapped, and the
                        // context must be an Activity for the map router.
                        new MapModuleRouter().location(((Activity) mContext), "", Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
                    }
                });
            } else {
                mLocationAddress.setVisibility(View.GONE);
            }
        } else {
            mLocationAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the map for a type-2 media item with a fixed label. It parses the media's coordinate
     * strings and needs an Activity context.
     */
    private void toMap(MediaBean media) {
        String label = "地图";
        new MapModuleRouter().location((Activity) mContext, label, Double.parseDouble(media.getLatitude()), Double
                .parseDouble(media.getLongitude()));
    }

    public boolean isShowTypeName() {
        return mIsShowTypeName;
    }

    public void setIsShowTypeName(boolean isShowTypeName) {
        this.mIsShowTypeName = isShowTypeName;
    }
}
