/*
 * Builds the rows of a post detail screen as a list adapter: setData keeps only entries whose type
 * code is in the static support list, and getView sends each remaining entry to an attach method
 * that inflates a new row for that type. The row kinds are text, image, video, map, voice, title,
 * author feed, location, read count, share card, share link and recommendation. Several rows leave
 * their views in fields after binding, so later calls such as setForumName, setTopicTypeTag,
 * setFeedInfo, setShareCardFeedInfo and updateRecommendView can change them in place. Those calls
 * reach only the most recently bound row of each kind. Voice rows share one tracked play view and
 * position, so starting one clip stops another, and clicks are passed to the presenter or to
 * module routers.
 */
package com.syvero.forum.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.ContentFeedViewBean;
import com.syvero.forum.bean.ContentRecommendViewBean;
import com.syvero.forum.bean.ContentShareCardViewBean;
import com.syvero.forum.bean.ContentShareLinkUrlViewBean;
import com.syvero.forum.bean.ExtInfo;
import com.syvero.forum.content.R;
import com.syvero.forum.content.router.AppModuleRouter;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.MWapModuleRouter;
import com.syvero.forum.utils.CopyUtil;
import com.syvero.forum.utils.DateUtil;
import com.syvero.forum.utils.UrlUtils;
import com.syvero.forum.view.RecommendView;
import com.syvero.forum.view.VoicePlayView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.FailReason;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageLoadingListener;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

public class RichDetailAdapter extends BaseAdapter {
    /**
     * Type codes compared with ContentBean.getType(). getItemViewType returns them unchanged and
     * getView switches on them, so an entry is built only if its type matches one of these values
     * and is also listed in support.
     */
    public static final int VIEW_TYPE_TEXT = 0;
    public static final int VIEW_TYPE_IMAGE = 1;
    public static final int VIEW_TYPE_MAP = 2;
    public static final int VIEW_TYPE_VOICE = 4;
    public static final int VIEW_TYPE_VIDEO = 3;
    // 文章标题部分
    public static final int VIEW_TYPE_TITLE = 5;
    public static final int VIEW_TYPE_RECOMMEND = 5000;
    public static final int VIEW_TYPE_FEED = 5002;
    public static final int VIEW_TYPE_LOCATION = 5003;
    public static final int VIEW_TYPE_BROWSE_NUMBER = 5004;
    public static final int VIEW_TYPE_SHARE_CARD = 5005;
    public static final int VIEW_TYPE_SHARE_LINK = 5006;
    public static final int VIEW_TYPE_SHARE_FAVOUR = 5001;
    // commons***********************************************************************************************
    private List<ContentBean> data = new ArrayList<>();
    /**
     * Type codes kept by filterData. An entry whose type is missing here is dropped in setData and
     * never reaches getView, so a new row type needs an entry here and a matching case in getView.
     */
    private static List<Integer> support = new ArrayList<>();
    private Activity context;


    static {
        //这里以添加类型时请同时在此添加详见static初始化
        support.add(VIEW_TYPE_TEXT);
        support.add(VIEW_TYPE_IMAGE);
        support.add(VIEW_TYPE_MAP);
        support.add(VIEW_TYPE_VOICE);
        support.add(VIEW_TYPE_VIDEO);
        support.add(VIEW_TYPE_TITLE);
         support.add(VIEW_TYPE_RECOMMEND);
         support.add(VIEW_TYPE_FEED);
         support.add(VIEW_TYPE_LOCATION);
         support.add(VIEW_TYPE_BROWSE_NUMBER);
         support.add(VIEW_TYPE_SHARE_CARD);
         support.add(VIEW_TYPE_SHARE_LINK);

    }


    /**
     * Read by attachTitleView when the title row is built. setForumName also pushes a later change
     * into the held title views.
     */
    private String mForumName = "";
    /**
     * Read only when the feed row is built. setForumLevel does not touch a row already on screen,
     * so a new level appears only when getView builds the feed row again.
     */
    private String level = "";
    /**
     * Written by attachFeedView from the feed bean and read by attachTitleView, so the elite icon
     * follows the feed row bound most recently. It falls back to "0" when the getter throws.
     */
    private String isEssential = "0";
    private RecommendView recommendView;
    /**
     * Usable width for media rows, set once in the constructor as screen width minus 30dp. It caps
     * image width and is the full width of video and map rows.
     */
    private int content_region_width;

    // feed****************************************
    private ShapeImageView shapeImageView;
    /**
     * Views of the last bound feed row, kept so that setFeedInfo can fill in the author once feed
     * data is available.
     */
    private TextView v_title;
    private TextView tv_subtitle;
    /**
     * Bean of the last bound feed row. When setFeedInfo gets no TNPFeed, the avatar click falls
     * back to this bean's feed id.
     */
    private ContentFeedViewBean bean;
    private TextView mTvGroupName;

    private LinearLayout mTagLinear;   // 最外层tag布局
    private ImageView mTagCutPoint; //tag之中分隔的点
    private TextView mTvTopicTypeName;//圈子里的主题tag
    /**
     * Topic tag values are stored so attachTitleView can apply them whether setTopicTypeTag runs
     * before or after the title row is built.
     */
    private String mTopicTypeId;
    private String mTopicTypeName;
    // 图片****************************************
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.icon_trend_default_image)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .showImageOnFail(R.drawable.icon_trend_default_image)
            .showImageOnLoading(R.drawable.icon_trend_default_image)
            .considerExifParams(true)
            .build();

    // 活动内容复制**********************************************
    private CopyUtil copyUtil = new CopyUtil();
    /**
     * Receives the navigation and action clicks from the rows: opening frames, the forum and topic
     * pages, favour toggles and sharing.
     */
    private RichDetailContract.Presenter presenter;
    // FORUM专用
    private TextView forum_feed_grade;
    private RelativeLayout forum_feed_grade_rlt;
    /**
     * Group feed id read from the feed row. The forum name tag opens the forum page only when this
     * is non-empty.
     */
    private String mGroupFeedId = "";


    //悬赏
    ContentBean favourShareBean;
    /**
     * Views and bean of the favour row, held so setFavourStatus can redraw them after the
     * presenter reports a change.
     */
    LinearLayout ll_Favour;
    TextView tv_Favour;
    ImageView img_Favour;

    //帖子的分享
    private ContentShareCardViewBean shareCardViewBean;
    /**
     * Views and bean of the last bound share card row, used by setShareCardFeedInfo and by the
     * card's click handler.
     */
    private ShapeImageView shareCardShapeImageView;
    private TextView shareCardTitle;
    private TextView shareCardSubTitle;

    /**
     * Hot flag passed in with setData. The title row shows the hot icon only when it is "1".
     */
    private String isHot = "0";

    public RichDetailAdapter(Activity context, RichDetailContract.Presenter presenter) {
        this.context = context;
        // The width is computed once from ScreenUtil.widthPixels. A later screen size change is
        // not picked up by this adapter instance.
        content_region_width = ScreenUtil.widthPixels - ScreenUtil.dp2px(30);
        this.presenter = presenter;
    }

    /**
     * 设置内容主干数据
     *
     * @param data
     */
    public void setData(List<ContentBean> data, String isHot) {
        // Filtering happens before the list is stored, so getCount, getItem and getItemViewType
        // only ever see supported types. The notify call makes the list rebuild its rows.
        this.data = filterData(data);
        this.isHot = isHot;
        notifyDataSetChanged();
    }


    /**
     * Keeps the entries in their original order when their type code is in support. A null list
     * stays null, and getCount reports that as zero rows. Example: types [0, 5001, 1] give the
     * entries of type 0 and 1, because 5001 is not in support.
     */
    private List<ContentBean> filterData(List<ContentBean> data) {
        List<ContentBean> supported = null;
        if (data == null) {
            supported = null;
        } else {
            supported = new ArrayList<>();
            for (ContentBean bean : data) {
                if (support.contains(bean.getType())) {
                    supported.add(bean);
                }
            }
        }
        return supported;
    }

    public List<ContentBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public ContentBean getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw type code, which getView switches on.
        return data.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every filtered entry matches one case, because the cases cover the same twelve codes as
        // support. Each branch builds a new row, so the incoming convertView is not reused.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_TEXT:
                convertView = attachTextView(position);
                break;
            case VIEW_TYPE_IMAGE:
                convertView = attachImageView(position);
                break;
            case VIEW_TYPE_MAP:
                convertView = attachMapView(convertView, position);
                break;
            case VIEW_TYPE_VOICE:
                convertView = attachVoiceView(convertView, position);
                break;
            case VIEW_TYPE_VIDEO:
                convertView = attachVideoView(position);
                break;
            case VIEW_TYPE_TITLE:
                convertView = attachTitleView(convertView, position);
                break;
             case VIEW_TYPE_RECOMMEND:
                 // Only the newest recommendation view is kept, and it is the one
                 // updateRecommendView refreshes.
                 recommendView = new RecommendView(context, presenter, (ContentRecommendViewBean) data.get(position));
                 convertView = recommendView.getRecommendView();
                 break;
             case VIEW_TYPE_FEED:
                 convertView = attachFeedView(convertView, position);
                 break;
                case VIEW_TYPE_LOCATION:
                    convertView = attachLocationView(convertView, position);
                    break;
                case VIEW_TYPE_BROWSE_NUMBER:
                    convertView = attachBrowseNumberView(convertView, position);
                    break;
                case VIEW_TYPE_SHARE_CARD:
                    //帖子的分享
                    convertView = attachShareCardView(convertView, position);
                    break;
                case VIEW_TYPE_SHARE_LINK:
                    //链接的分享
                    convertView = attachShareLinkView(convertView, position);
                    break;
        }
        return convertView;
    }

    /**
     * Has no effect until a recommendation row has been built.
     */
    public void updateRecommendView() {
        if (recommendView != null) {
            recommendView.updateRecommendView();
        }
    }
    /**
     * 内容文本
     *
     * @param position 位置索引
     * @return
     */
    private View attachTextView(int position) {
        View holder = null;
        // A subclass can supply its own layout through defineTextLayoutId, and -1 keeps the
        // default. Any replacement layout must still contain tv_content.
        int i = defineTextLayoutId() == -1 ? R.layout.content_item_rich_detail_text : defineTextLayoutId();
        holder = View.inflate(context, i, null);

        TextView tv = (TextView) ViewHolder.get(holder, R.id.tv_content);
        ContentBean item = data.get(position);
        CustomizationUtils.customizationFontSizeAndColor(tv, "48_0_text_font", 15, "48_0_text_color", R.color.c12);
        if (item != null) {
            // The size for the expression spans comes from the line height. That is why this step
            // runs after customizationFontSizeAndColor has set the font size.
            int textSize = tv.getLineHeight() + 1;
            tv.setText(getEmojiText(item.getText(),textSize), TextView.BufferType.SPANNABLE);
        }
        // The copy helper is pointed at each text row as it is built, so it ends up holding the
        // last bound text view.
        copyUtil.setTextView(tv);
        return holder;
    }

    private SpannableString getEmojiText(String content,int i) {
        SpannableString spannableString=null;
        // Matches a bracketed run of one to three characters that are not brackets. For example
        // "[ab]" matches, but "[]" and "[abcd]" do not. The pattern, the content and the size are
        // handed to the router, which builds the spannable.
        String zhengze = "\\[[^\\[\\]]{1,3}\\]";
            spannableString = FaceModuleRouter.getExpressionStringByStringSync(content, zhengze, null, null,i);
        return spannableString;
    }

    /**
     * 图片内容
     *
     * @param position 位置索引
     * @return
     */
    private View attachImageView(int position) {
        View holder = null;
        int i = defineImageLayoutId() == -1 ? R.layout.content_item_rich_detail_image : defineImageLayoutId();
        holder = View.inflate(context, i, null);

        ImageView imageView = (ImageView) holder.findViewById(R.id.img_icon);
        ContentBean item = data.get(position);
        String url = item.getImageUrl();

        Integer src_image_height = item.getImageHeight();
        Integer src_image_width = item.getImageWidth();

        ToonLog.log_d("abcde", "1111111: " + src_image_width + " " + src_image_height);
        // Missing or zero dimensions fall back to a square as wide as the content region. This
        // also keeps the division below from dividing by zero.
        if (src_image_height == null || src_image_height == 0 || src_image_width == null || src_image_width == 0) {//宽或高为空,默认进行处理
            src_image_height = src_image_width = content_region_width;
        }

        // Images wider than the region are scaled down with their aspect ratio kept, using integer
        // math. Narrower images keep their own size. Example: with a region of 1000, a 2000x1500
        // source becomes 1000x750, while a 600x400 source stays 600x400.
        if (src_image_width >= content_region_width) {
            src_image_height = src_image_height * content_region_width / src_image_width;
            src_image_width = content_region_width;
        }
        // The params object is edited in place without setLayoutParams. The row has just been
        // inflated and not yet measured, so the new size applies at its first layout.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) imageView.getLayoutParams());
        final Integer finalSrc_image_width = src_image_width;
        final Integer finalSrc_image_height = src_image_height;
        ToonLog.log_d("abcde", "222222222: " + finalSrc_image_width + " " + finalSrc_image_height);

        params.width = finalSrc_image_width;
        params.height = finalSrc_image_height;

        // The URL is normalised through UrlUtils.getHttpUrl first. The listener only logs, and the
        // placeholder and failure images come from option.
        ImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(url), imageView, option, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                String s = loadedImage.getWidth() + " " + loadedImage.getHeight() + " ";
                ToonLog.log_d("abcde", "3333333333: " + s);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        return holder;
    }

    private View attachVideoView(int position) {
        View holder = null;
        int i = defineVideoLayoutId() == -1 ? R.layout.content_item_rich_detail_video : defineVideoLayoutId();
        holder = View.inflate(context, i, null);
        View parent = ViewHolder.get(holder, R.id.flt_video_parent);
        ImageView imageView = (ImageView) ViewHolder.get(holder, R.id.img_video);
        ContentBean item = data.get(position);
        String url = item.getImageUrl();
        Integer src_image_height = item.getImageHeight();
        Integer src_image_width = item.getImageWidth();
        // Only null values are replaced: a missing height becomes 237dp and a missing width
        // becomes the region width.
        if (src_image_height == null) {
            src_image_height = ScreenUtil.dp2px(237);
        }
        if (src_image_width == null) {
            src_image_width = content_region_width;
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        float ratio = (float) src_image_width / src_image_height;
        // A ratio of 1 or less (square or portrait) gets a fixed 237dp frame with color c11, and
        // an image box of full width at that height. Wider sources get a height from the ratio.
        // Example: with a region of 1000, a 1600x900 source gives a ratio of about 1.78 and a
        // height of 562.
        if (ratio <= 1) {//竖屏
            parent.setBackgroundColor(context.getResources().getColor(R.color.c11));
            parent.getLayoutParams().height = ScreenUtil.dp2px(237);
            params.height = parent.getLayoutParams().height;
            params.width = content_region_width;
        } else {
            params.width = content_region_width;
            params.height = (int) (content_region_width / ratio);
            // -2 is WRAP_CONTENT, so in landscape the frame shrinks to the image height, and its
            // background is cleared.
            parent.getLayoutParams().height = -2;
            parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        ImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(url), imageView, option);
        return holder;
    }

    /**
     * 地图视图内容
     *
     * @param position
     * @return
     */
    private View attachMapView(View holder, final int position) {
        holder = View.inflate(context, defineMapLayoutId() == -1 ? R.layout.content_item_rich_detail_map : defineMapLayoutId(), null);

        ImageView imageView = (ImageView) ViewHolder.get(holder, R.id.img_map);
        TextView textView = (TextView) ViewHolder.get(holder, R.id.tv_location);

        ContentBean item = data.get(position);
        String url = item.getImageUrl();
        Integer src_image_height = item.getImageHeight();
        Integer src_image_width = item.getImageWidth();
        // If either dimension is missing, the map is drawn as a square. The ratio is taken as
        // height over width.
        if (src_image_height == null || src_image_width == null) {
            src_image_height = src_image_width = 1024;
        }
        float ratio = (float) src_image_height / src_image_width;
        // The map always fills the region width, and its height follows the ratio, rounded.
        // Example: an 800x400 source with a region of 1000 becomes 1000x500.
        int dst_image_width = src_image_width = content_region_width;
        int dst_image_height = Math.round(dst_image_width * ratio);
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) imageView.getLayoutParams());
        params.width = dst_image_width;
        params.height = dst_image_height;
        imageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(url, imageView, option);
        textView.setText(item.getLocation());

        return holder;
    }

    /**
     * 语音视图内容
     *
     * @param position
     * @return
     */
    private View attachVoiceView(View holder, final int position) {
        // The row takes its clip from the bean's resUrl, with the duration from the same bean.
        holder = View.inflate(context, defineVoiceLayoutId() == -1 ? R.layout.content_item_rich_detail_voice : defineVoiceLayoutId(), null);
        ContentBean bean = data.get(position);
        final VoicePlayView playView = (VoicePlayView) holder.findViewById(R.id.voice_play);
        playView.setVoice(bean.getResUrl(), bean.getDuration());
        playView.setPosition(position);
        // Every bind creates a new VoicePlayView. A row whose position is the one being tracked
        // copies the tracked view's state so playback stays shown across rebinds, and any other
        // row starts reset.
        if ((current_play_view != null) && (position == current_play_position)) {
            playView.setViewState(current_play_view.getState());
        } else {
            playView.reset();
        }
        // -------------------start-----------------
        playView.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a different position stops the clip that is still tracked. Tapping the
                // same row leaves the change to the view itself. The tapped view then becomes the
                // tracked one.
                if (current_play_position != -1) {
                    if (position != current_play_position) {
                        // 停止正在播放的语音
                        current_play_view.stop();
                    }
                }

                current_play_position = position;
                current_play_view = playView;
                current_play_view.setPosition(position);
            }
        });
        return holder;
    }

    /** 语音播放的变量定义 start */
    private int current_play_position = -1;
    /**
     * A position of -1 means nothing has been tapped yet. These two fields are shared by all voice
     * rows and by stopVoice.
     */
    private VoicePlayView current_play_view = null;
    /** 语音播放的定义 end */

    public void setForumName(String tag) {
        // The name is stored first so a later title bind uses it. The held view is updated only if
        // a title row already exists.
        mForumName = tag;
        if (mTvGroupName != null) {
            if (!TextUtils.isEmpty(mForumName)) {
                mTvGroupName.setVisibility(View.VISIBLE);
                mTvGroupName.setText(mForumName);
            } else {
                mTvGroupName.setVisibility(View.GONE);
            }
            showTagView();
        }
    }

    public void setForumLevel(String level) {
        // Only stored; the feed row reads it the next time it is built.
        this.level = level;
    }

    public void setTopicTypeTag(String topicTypeId, String topicTypeName) {
        // Like setForumName, this stores the values for the next title bind and updates the held
        // tag view only if it exists.
        mTopicTypeId = topicTypeId;
        mTopicTypeName = topicTypeName;
        if (mTvTopicTypeName != null) {
            if (!TextUtils.isEmpty(mTopicTypeName)) {
                mTvTopicTypeName.setVisibility(View.VISIBLE);
                mTvTopicTypeName.setText(mTopicTypeName);
            } else {
                mTvTopicTypeName.setVisibility(View.GONE);
            }
            showTagView();
        }
    }


    public void showTagView() {
        // The tag container shows when at least one tag is visible, and the separator dot only
        // when both are. Nothing happens until the title row has created both tag views.
        if (mTvTopicTypeName != null && mTvGroupName != null) {
            boolean showTagLinear = false;
            if (mTvTopicTypeName.getVisibility() == View.VISIBLE || mTvGroupName.getVisibility() == View.VISIBLE) {
                showTagLinear = true;
            }
            boolean showTagCutPoint = false;
            if (mTvTopicTypeName.getVisibility() == View.VISIBLE && mTvGroupName.getVisibility() == View.VISIBLE) {
                showTagCutPoint = true;
            }
            if (mTagLinear != null) {
                mTagLinear.setVisibility(showTagLinear ? View.VISIBLE : View.GONE);
            }
            if (mTagCutPoint != null) {
                mTagCutPoint.setVisibility(showTagCutPoint ? View.VISIBLE : View.GONE);
            }
        }
    }


    public void setFeedInfo(final TNPFeed feed) {/* feed 头像 分享人*/
        // Fills the author header held from the last feed row, so it depends on attachFeedView
        // having run. With a feed, the title, subtitle and avatar come from it and the avatar
        // click opens that feed. Without one, a default person image is shown and the click falls
        // back to the held bean's feed id.
        if (feed != null) {
            v_title.setText(feed.getTitle());
            tv_subtitle.setText(feed.getSubtitle());
            new FeedModuleRouter().showAvatar(feed.getFeedId(), feed.getAvatarId(), shapeImageView);
            final String feedId = feed.getFeedId();
            shapeImageView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    presenter.openFrame(feedId);
                }
            });
        } else {
            shapeImageView.changeShapeType(1);
            shapeImageView.setImageResource(R.drawable.default_head_person132);

            if (shapeImageView != null && bean != null) {
                shapeImageView.setOnClickListener(new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        presenter.openFrame(bean.getFeedId());
                    }
                });
            }
        }
    }

    private View attachFeedView(View holder, int position) {
        // The feed row stores its views in fields instead of locals, so later calls to setFeedInfo
        // and setForumLevel work on this row.
        holder = View.inflate(context, R.layout.content_item_rich_detail_feed, null);
        shapeImageView = (ShapeImageView) holder.findViewById(R.id.img_head);
        v_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
        forum_feed_grade = (TextView) holder.findViewById(R.id.forum_feed_grade);
        forum_feed_grade_rlt = (RelativeLayout) holder.findViewById(R.id.forum_feed_grade_rlt);
        tv_subtitle = (TextView) holder.findViewById(R.id.tv_subtitle);
        ImageView img_identity = (ImageView) holder.findViewById(R.id.img_identity);

        bean = (ContentFeedViewBean) data.get(position);
        tv_date.setText(DateUtil.getTime_Circle(bean.getCreateTime()));

        int px = ScreenUtil.dp2px(80);
        // The level tag shows only when a level was set before this bind.
        if (!TextUtils.isEmpty(level)) {
            forum_feed_grade_rlt.setVisibility(View.VISIBLE);
            forum_feed_grade.setText(level);
        } else {
            forum_feed_grade_rlt.setVisibility(View.GONE);
        }
        // Getter failures are caught so a bad feed bean still renders. isEssential then becomes
        // "0", while mGroupFeedId keeps its previous value.
        try {
            isEssential = bean.getIsEssential();
        } catch (Exception e) {
            e.printStackTrace();
            isEssential = "0";
        }

        try {
            mGroupFeedId = bean.getGroupFeedId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String identity = bean.getIdentity();
        // Identity "1" and "2" each pick their own badge drawable. Any other value, including
        // null, hides the badge.
        if ("1".equals(identity)) {
            img_identity.setImageResource(R.drawable.content_icon_forum_identity_manager);
            img_identity.setVisibility(View.VISIBLE);
        } else if ("2".equals(identity)) {
            img_identity.setImageResource(R.drawable.content_icon_forum_identity_host);
            img_identity.setVisibility(View.VISIBLE);
        } else {
            img_identity.setVisibility(View.GONE);
        }
        // Binds the author from the bean's feed, or shows the default avatar when that feed is
        // null.
        setFeedInfo(bean.getFeed());
        return holder;
    }

    public void setShareCardFeedInfo(final TNPFeed feed) {/* feed 头像 分享人*/
        // Also writes the feed into the held bean. It needs attachShareCardView to have run,
        // because it writes to the views that method stores.
        if (feed != null && shareCardViewBean != null) {
            shareCardViewBean.setFeed(feed);
            shareCardTitle.setText(feed.getTitle() == null ? "" : feed.getTitle());
            shareCardSubTitle.setText(feed.getSubtitle() == null ? "" : feed.getSubtitle());
            new FeedModuleRouter().showAvatar(feed.getFeedId(), feed.getAvatarId(), shareCardShapeImageView);
            final String feedId = feed.getFeedId();
            shareCardShapeImageView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    presenter.openFrame(feedId);
                }
            });
        } else {
            shareCardShapeImageView.changeShapeType(1);
            shareCardShapeImageView.setImageResource(R.drawable.default_head_person132);
        }
    }

    private View attachShareCardView(View holder, int position) {
        holder = View.inflate(context, R.layout.content_item_rich_detail_share_card, null);
        shareCardShapeImageView = (ShapeImageView) holder.findViewById(R.id.img_head);
        shareCardTitle = (TextView) holder.findViewById(R.id.tv_title);
        shareCardSubTitle = (TextView) holder.findViewById(R.id.tv_subTitle);

        shareCardViewBean = (ContentShareCardViewBean) data.get(position);
        // The author is filled in only when the bean already carries a feed. Otherwise the
        // layout's own defaults stay until setShareCardFeedInfo is called.
        if (shareCardViewBean != null && shareCardViewBean.getFeed() != null) {
            setShareCardFeedInfo(shareCardViewBean.getFeed());
        }
        if (holder != null) {
            holder.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // The field is read at click time, so the click opens the feed of the most
                    // recently bound share card.
                    presenter.openFrame(shareCardViewBean.getFeedId());
                }
            });
        }
        return holder;
    }

    private View attachShareLinkView(View holder, int position) {
        // Reuses the share card layout but keeps its views in locals, so link rows are not touched
        // by setShareCardFeedInfo.
        holder = View.inflate(context, R.layout.content_item_rich_detail_share_card, null);
        final ContentShareLinkUrlViewBean bean;
        ShapeImageView shareCardShapeImageView = (ShapeImageView) holder.findViewById(R.id.img_head);
        TextView shareCardTitle = (TextView) holder.findViewById(R.id.tv_title);
        TextView shareCardSubTitle = (TextView) holder.findViewById(R.id.tv_subTitle);

        bean = (ContentShareLinkUrlViewBean) data.get(position);
        shareCardTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        shareCardSubTitle.setText(bean.getSubtitle() == null ? "" : bean.getSubtitle());
        // The link URL is handed to the image loader for the icon. An empty URL or a failed load
        // shows the default image configured in option.
        ImageLoader.getInstance().displayImage(bean.getLinkUrl(), shareCardShapeImageView, option);
        holder.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                String toonProtocolUrl;
                toonProtocolUrl = bean.getLinkUrl();
                if (!TextUtils.isEmpty(toonProtocolUrl) && toonProtocolUrl.startsWith("toon://")) {
                    new MWapModuleRouter().openUri(context, toonProtocolUrl);
                }else {
                    new MWapModuleRouter().openCommonWeb(context, toonProtocolUrl, "", "正文", "", 0);
                }
            }
        });
        return holder;
    }

    // 悬赏
    public void setFavourStatus(String status, Integer likeCount){
        // Status is stored in the bean's text and the count in its duration. Status "1" draws the
        // favoured state in red and shows at least 1, so status "1" with count 0 shows "1". Any
        // other status draws grey and shows the count when it is above zero, otherwise the label
        // 赞. Nothing happens until a favour row is bound.
        if(favourShareBean != null){
            Integer tempCount = likeCount==null? 0: likeCount;

            favourShareBean.setText(status);
            favourShareBean.setDuration(tempCount);
            if("1".equals(favourShareBean.getText())){
                tv_Favour.setTextColor(context.getResources().getColor(R.color.content_color_ff6869));
                tv_Favour.setText(""+ (tempCount==0? 1: tempCount));
                img_Favour.setImageResource(R.drawable.content_detail_favour_done);
            }else {
                tv_Favour.setTextColor(context.getResources().getColor(R.color.c11));
                img_Favour.setImageResource(R.drawable.content_detail_favour_no);
                if(tempCount > 0) {
                    tv_Favour.setText(""+tempCount);
                }else {
                    tv_Favour.setText("赞");
                }
            }
        }
    }

    private View attachShareFavourView(View holder, int position) {
        // The held favour views are replaced on each bind, so setFavourStatus always draws into
        // the newest favour row.
        holder = View.inflate(context, R.layout.content_item_rich_detail_share_favour, null);
        tv_Favour = (TextView) holder.findViewById(R.id.tv_zan);
        img_Favour = (ImageView) holder.findViewById(R.id.img_zan);
        ll_Favour = (LinearLayout) holder.findViewById(R.id.ll_zan);
        LinearLayout ll_Share = (LinearLayout) holder.findViewById(R.id.ll_share);
        favourShareBean = data.get(position);

        setFavourStatus(favourShareBean.getText(),favourShareBean.getDuration());

        ll_Favour.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // The toggle is chosen from the stored status. The row itself does not change on
                // click; it is redrawn only when setFavourStatus is called again.
                if("1".equals(favourShareBean.getText())){
                    presenter.cancelZan();
                }else{
                    presenter.doZan();
                }
            }
        });

        ll_Share.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                presenter.openShare(v);
            }
        });
        return holder;
    }

    private View attachLocationView(View holder, int position) {
        // Shows the bean's location text.
        holder = View.inflate(context, R.layout.content_item_rich_detail_location, null);
        ContentBean bean = data.get(position);
        TextView title = (TextView) holder.findViewById(R.id.tv_location);
        title.setText(bean.getLocation());
        return holder;
    }
    private View attachBrowseNumberView(View holder, int position) {
        holder = View.inflate(context, R.layout.content_item_rich_detail_browse_number, null);
        View view_number = holder.findViewById(R.id.view_browse_number);
        View tv_number_llt = holder.findViewById(R.id.tv_number_llt);
        TextView tv_readCount = (TextView) holder.findViewById(R.id.tv_number);
        ContentBean bean = data.get(position);
        // The read count is parsed from the bean's text. A value that is empty, not a number or
        // not above zero hides the count block. For example "12" shows 12, and "abc" hides it.
        if (bean != null) {
            int num = 0;
            try {
                String txt = bean.getText();
                if (TextUtils.isEmpty(txt)) {
                    num = 0;
                } else {
                    num = Integer.parseInt(txt);
                }
            } catch (Exception e) {

            }
            if (num > 0) {
                tv_number_llt.setVisibility(View.VISIBLE);
                tv_readCount.setText(num + "");

            } else {
                tv_number_llt.setVisibility(View.GONE);
            }
        }
        return holder;
    }
    /**
     * 标题视图
     *
     * @param holder
     * @param position
     * @return
     */
    private View attachTitleView(View holder, final int position) {
        // The title row stores its tag views in fields so setForumName, setTopicTypeTag and
        // showTagView can change them after binding.
        holder = View.inflate(context, defineTitleLayoutId() == -1 ? R.layout.content_item_rich_detail_title : defineTitleLayoutId(), null);
        ContentBean bean = data.get(position);

        TextView title = (TextView) holder.findViewById(R.id.tv_content);
        mTvGroupName = (TextView) holder.findViewById(R.id.content_item_foum_name);
        mTvTopicTypeName = (TextView) holder.findViewById(R.id.content_item_foum_typename);
        mTagLinear = (LinearLayout) holder.findViewById(R.id.content_item_foum_tag_linear);
        mTagCutPoint = (ImageView) holder.findViewById(R.id.content_item_foum_tag_cut_point);
        // Tags take whatever values were stored before this bind, and showTagView then settles the
        // container and the separator.
        if (!TextUtils.isEmpty(mForumName)) {
            mTvGroupName.setVisibility(View.VISIBLE);
            mTvGroupName.setText(mForumName);
        } else {
            mTvGroupName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mTopicTypeName)) {
            mTvTopicTypeName.setVisibility(View.VISIBLE);
            mTvTopicTypeName.setText(mTopicTypeName);
        } else {
            mTvTopicTypeName.setVisibility(View.GONE);
        }
        showTagView();

        ImageView mContentHotIcon = (ImageView) holder.findViewById(R.id.forum_content_hot);
        ImageView mContentEliteIcon = (ImageView) holder.findViewById(R.id.forum_content_elite);
        // Title text takes its size and color through CustomizationUtils, with 18 and c12 passed
        // as the fallbacks.
        CustomizationUtils.customizationFontSizeAndColor(title, "48_0_text_title_font", 18, "48_0_text_title_color", R.color.c12);
        title.setText(bean.getText());
        mTvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a feed row has supplied a group feed id.
                if (!TextUtils.isEmpty(mGroupFeedId)) {
                    presenter.openForumMainActivity(mGroupFeedId);
                }
            }
        });
        mTvTopicTypeName.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Opens the topic page only when a forum name is set.
                if (!TextUtils.isEmpty(mForumName)) {
                    presenter.openTopicMixActivity();
                }
            }
        });
        ToonLog.log_d("abcd", "adapter isHot  :" + isHot);
        // isHot comes from setData and isEssential from the last feed row, so the elite icon is
        // correct only if the feed row was bound before this title row.
        if ("1".equals(isHot)) {
            mContentHotIcon.setVisibility(View.VISIBLE);
        } else {
            mContentHotIcon.setVisibility(View.GONE);
        }
        ToonLog.log_d("abcd", "adapter isEssential  :" + isEssential);
        if ("1".equals(isEssential)) {
            mContentEliteIcon.setVisibility(View.VISIBLE);
        } else {
            mContentEliteIcon.setVisibility(View.GONE);
        }
        List<ExtInfo> list = bean.getExtInfo();
        // With two or more entries, the first two contents fill the sub-title format string. With
        // three or more, the third becomes the date. With a single entry, both views are shown but
        // keep their layout text.
        if(list!=null&&list.size()>0){
            TextView src_class = (TextView) holder.findViewById(R.id.tv_src);
            src_class.setVisibility(View.VISIBLE);
            TextView date = (TextView) holder.findViewById(R.id.tv_date);
            date.setVisibility(View.VISIBLE);
            String meta = context.getResources().getString(R.string.content_rich_item_sub_title);
            if(list.size()>1) {
                meta = String.format(meta, list.get(0).getContent(), list.get(1).getContent());
                src_class.setText(meta);
            }
            if(list.size()>2){
                date.setText(list.get(2).getContent());
            }
            // When a leading or trailing " · " separator is found, every dot in the text is
            // removed and the result trimmed. For example "A · B · " becomes "A  B".
            if (src_class.getText().toString().startsWith(" · ") || src_class.getText().toString().endsWith(" · ")) {
                src_class.setText(src_class.getText().toString().replace("·", "").trim());
            }
        }
        return holder;
    }

    /**
     * Looks up the voice view inside the given row and starts it there, without changing the
     * tracked play position.
     */
    public void doPlayAction(View view) {
        if (view != null) {
            VoicePlayView playView = (VoicePlayView) view.findViewById(R.id.voice_play);
            if (playView != null) {
                playView.doPlayAction();
            }
        }
    }

    /**
     * Stops the tracked clip but leaves current_play_position as it was.
     */
    public void stopVoice() {
        if (current_play_view != null) {
            current_play_view.stop();
        }
    }


    /**
     * Layout hooks for subclasses. -1 tells the attach method to use its default layout, and a
     * replacement layout must carry the same view ids that method looks up.
     */
    protected
    @LayoutRes
    int defineTextLayoutId() {
        return -1;
    }

    protected
    @LayoutRes
    int defineImageLayoutId() {
        return -1;
    }

    protected
    @LayoutRes
    int defineMapLayoutId() {
        return -1;
    }

    protected
    @LayoutRes
    int defineVoiceLayoutId() {
        return -1;
    }

    protected
    @LayoutRes
    int defineVideoLayoutId() {
        return -1;
    }

    protected
    @LayoutRes
    int defineTitleLayoutId() {
        return -1;
    }

    @SuppressLint("ParcelCreator")
    @NBSInstrumented
    private class NoUnderlineSpan extends URLSpan {

        public NoUnderlineSpan(String content) {
            super(content);
        }

        @Override
        public void onClick(View view) {
            // Empty URLs and tel: links do nothing here. URLs starting with "http", which includes
            // https, open through the app display router.
            String span = getURL();

            if (!TextUtils.isEmpty(span)) {
                if (span.startsWith("tel:")) {
                    // 电话链接不处理
                } else if (span.startsWith("http")) {
                    String mMyFeedId = "";
                    String visitedFeedId = "";

                    // Both feed ids are empty strings, and the aspect is asked from
                    // CardModuleRouter for that empty pair before it is stored as text.
                    OpenAppInfo info = new OpenAppInfo(mMyFeedId, visitedFeedId,
                            null, null, span, null,
                            null, true, 0);
                    info.visitType = 1;
                    int aspect = new CardModuleRouter().getAspect(mMyFeedId, visitedFeedId);
                    info.aspect = aspect + "";
                    info.appId = "";

                    new AppModuleRouter().openAppDisplay(context, info);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link color but turns off the underline that URLSpan draws by default.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
