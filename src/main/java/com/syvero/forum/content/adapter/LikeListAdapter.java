/*
 * Lists the users who liked something, one row each with avatar, name, signature and an action
 * label. Each bind first asks CardModuleRouter for the relation between mMyFeedId and the liker's
 * feed and picks the label: an "exchange card" button, "exchanged" text, or nothing.
 * showItemBaseView then fills the profile fields, click handlers and dividers, and blanks the row
 * if the liker's feed is gone. Tapping "exchange card" goes through the presenter's changeFriend
 * and, on success, marks the item exchanged and switches the label.
 */
package com.syvero.forum.content.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.content.R;
import com.syvero.forum.content.contract.LikeListContract;
import com.syvero.forum.content.listener.OnRecommendUpdateListener;
import com.syvero.forum.router.CardModuleRouter;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.OnClickListenerThrottle;

import java.util.ArrayList;
import java.util.List;

public class LikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<FavourResultBean> mList;
    /**
     * The viewer's own feed id, passed to getAspect and openFrame; set it before rows are bound.
     */
    private String mMyFeedId;
    protected LikeListContract.Presenter mPresenter;

    public LikeListAdapter(Context context, LikeListContract.Presenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mList = new ArrayList<>();
    }

    public void setMyFeedId(String myFeedId) {
        this.mMyFeedId = myFeedId;
    }

    public List<FavourResultBean> getData() {
        return mList;
    }

    public void update(List<FavourResultBean> list) {
        // A null list becomes an empty one; a non-null list is kept by reference and is what
        // getData returns.
        mList = list == null ? new ArrayList<FavourResultBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null) {
            ((ViewHolder) holder).userName.setText("");
            ((ViewHolder) holder).userDeclaration.setText("");
            ((ViewHolder) holder).userImg.changeShapeType(1);
            ((ViewHolder) holder).userImg.setImageResource(R.drawable.default_head_person132);
            showNoView(holder);
        } else if (holder instanceof ViewHolder) {
            // 我与点赞者的关系类型
            int relationType = new CardModuleRouter().getAspect(mMyFeedId, mList.get(position).getFeedId());
            switch (relationType) {
                // Relation 1 offers the exchange button until the item is marked exchanged;
                // relation 2 shows "exchanged" or nothing; relation 3 never shows an action.
                case 1:
                    if (mList.get(position).isExchanged()) {//已交换名片，则显示已交换
                        showExchangedView(holder);
                    } else {
                        showUnExchangedView(holder, position);//显示交换名片
                    }
                    break;
                case 2:
                    if (mList.get(position).isExchanged()) {//已交换名片，则显示已交换
                        showExchangedView(holder);
                    } else {
                        showNoView(holder);
                    }
                    break;
                case 3:
                    showNoView(holder);
                    break;
            }
            // Runs after the switch so that a deleted feed can override the chosen label with the
            // empty one.
            showItemBaseView(holder, position);
        }
    }

    /**
     * 点赞列表展示公共属性内容
     *
     * @param holder
     * @param position
     */
    private void showItemBaseView(RecyclerView.ViewHolder holder, final int position) {
        // Handlers are attached even for deleted feeds; the name and signature handlers check for
        // deletion themselves when tapped.
        setItemClickEvent(holder, position);
        if (isFeedHasDelete(position)) {
            ((ViewHolder) holder).userName.setText("");
            ((ViewHolder) holder).userDeclaration.setText("");
            ((ViewHolder) holder).userImg.changeShapeType(1);
            ((ViewHolder) holder).userImg.setImageResource(R.drawable.default_head_person132);
            showNoView(holder);
        } else {
            // With an avatar id, FeedModuleRouter loads it using the item's feed id; otherwise the
            // default head image is shown.
            if (mList.get(position).getFeed().getAvatarId() != null) {
                ((ViewHolder) holder).userImg.setVisibility(View.VISIBLE);
                String url = mList.get(position).getFeed().getAvatarId();
                new FeedModuleRouter().showAvatar(mList.get(position).getFeedId(), url, ((ViewHolder) holder).userImg);
            } else {
                ((ViewHolder) holder).userImg.changeShapeType(1);
                ((ViewHolder) holder).userImg.setImageResource(R.drawable.default_head_person132);
            }

            ((ViewHolder) holder).userName.setText(mList.get(position).getFeed().getTitle());
            ((ViewHolder) holder).userDeclaration.setText(mList.get(position).getFeed().getSubtitle()); // 个性签名

            // 设置长短分割线是否显示

            if (position == getItemCount() - 1) {
                ((ViewHolder) holder).shortLineView.setVisibility(View.GONE);
                ((ViewHolder) holder).longLineView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).shortLineView.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).longLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断点赞feed是否被删除
     *
     * @param position
     * @return
     */
    private boolean isFeedHasDelete(int position) {
        // A like whose feed object is null is treated as deleted, and its row shows a blank name
        // and signature with the default avatar.
        if (mList.get(position).getFeed() == null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 设置点赞列表中头像和昵称点击事件
     *
     * @param holder
     * @param position
     */
    private void setItemClickEvent(RecyclerView.ViewHolder holder, final int position) {
        // 头像点击事件 ,名称点击事件，查看用户信息或群信息
        ((ViewHolder) holder).userName.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Re-checked at tap time because the handler outlives the bind; position is the
                // one captured when the row was bound.
                if (isFeedHasDelete(position)) {
                    return;
                }
                // The cast requires mContext to be an Activity, otherwise it throws
                // ClassCastException; the profile opened uses the feed object's own id.
                new FrameModuleRouterEx().openFrame((Activity) mContext, mMyFeedId,
                        mList.get(position).getFeed().getFeedId(), "");
            }
        });
        ((ViewHolder) holder).userDeclaration.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (isFeedHasDelete(position)) {
                    return;
                }
                new FrameModuleRouterEx().openFrame((Activity) mContext, mMyFeedId,
                        mList.get(position).getFeed().getFeedId(), "");
            }
        });
        ((ViewHolder) holder).userImg.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Unlike the name and signature handlers, this one has no deletion check and opens
                // the item's feedId rather than the feed object's.
                new FrameModuleRouterEx().openFrame((Activity) mContext, mMyFeedId,
                        mList.get(position).getFeedId(), "");
            }
        });
    }

    /**
     * 显示点赞列表 未交换情况视图
     *
     * @param holder
     * @param position
     */
    private void showUnExchangedView(final RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolder) holder).exchangedCheckBox.setTextColor(
                mContext.getResources().getColor(R.color.like_list_tv_color_unexchanged));
        ((ViewHolder) holder).exchangedCheckBox.setText(R.string.like_list_exchange_card);
        ((ViewHolder) holder).exchangedCheckBox.setBackgroundResource(R.drawable.bg_like_list_exchange);
        ((ViewHolder) holder).exchangedCheckBox.setClickable(true);

        ((ViewHolder) holder).exchangedCheckBox.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                // changeFriend receives the liker's feed object, not its id, together with a
                // callback.
                mPresenter.changeFriend(mList.get(position).getFeed(), new OnRecommendUpdateListener() {
                    @Override
                    public void onSuccess() {

                        // Marking the bean keeps later binds showing "exchanged"; the label is
                        // then switched directly on the captured holder without a rebind.
                        mList.get(position).setExchanged(true);
                        showExchangedView(holder);
                    }
                });
            }
        });


    }

    /**
     * 显示点赞列表 已交换情况视图
     */
    private void showExchangedView(RecyclerView.ViewHolder holder) {
        ((ViewHolder) holder).exchangedCheckBox.setText(R.string.like_list_exchanged);
        ((ViewHolder) holder).exchangedCheckBox.setTextColor(
                mContext.getResources().getColor(R.color.like_list_tv_color_exchanged));
        ((ViewHolder) holder).exchangedCheckBox.setClickable(false);
        ((ViewHolder) holder).exchangedCheckBox.setBackground(null);
    }

    /**
     * 显示点赞列表 无操作视图
     */

    private void showNoView(RecyclerView.ViewHolder holder) {
        ((ViewHolder) holder).exchangedCheckBox.setText(null);
        ((ViewHolder) holder).exchangedCheckBox.setTextColor(
                mContext.getResources().getColor(R.color.like_list_tv_color_exchanged));
        ((ViewHolder) holder).exchangedCheckBox.setClickable(false);
        ((ViewHolder) holder).exchangedCheckBox.setBackground(null);
    }

    @Override
    public int getItemCount() {
        // mList is non-null here because the constructor and update both store a list.
        return mList.size();
    }


    /**
     * Holds the views of one item_like_list row; exchangedCheckBox is a plain TextView used as the
     * action label.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView userDeclaration;
        public ShapeImageView userImg;
        public TextView exchangedCheckBox;

        /**
         * shortLineView and longLineView are the two divider styles; showItemBaseView shows the
         * long one only on the last row.
         */
        private final View shortLineView;
        private final View longLineView;

        public ViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.item_user_name);
            userDeclaration = (TextView) view.findViewById(R.id.item_user_declaration);
            userImg = (ShapeImageView) view.findViewById(R.id.item_user_imageView);
            exchangedCheckBox = (TextView) view.findViewById(R.id.item_exchanged);
            shortLineView = view.findViewById(R.id.short_line);
            longLineView = view.findViewById(R.id.long_line);
        }
    }
}
