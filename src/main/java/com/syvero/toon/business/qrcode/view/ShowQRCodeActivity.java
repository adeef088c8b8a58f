/*
 * Shows a QR-code screen. It reads the visited and visiting feed ids, a finish flag and a source
 * code from the launching intent. It builds a title bar whose right item depends on that flag, and
 * creates a ShowQRCodePresenter when the content view is built. initDataForActivity calls the
 * presenter, so it only works after onCreateContentView; the header reads feedId and isFinish, so
 * initDataFromFront must run first. Picking a card in the header panel replaces feedId and makes
 * the presenter re-judge the view, while the popup either saves a screenshot of the content view
 * or forwards the card.
 */
package com.syvero.toon.business.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.scan.R;
import com.syvero.toon.business.qrcode.contract.QRCodeContract;
import com.syvero.toon.business.qrcode.presenter.ShowQRCodePresenter;
import com.syvero.toon.business.qrcode.router.ScanRouter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.CCardPopupWindow;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.solvotec.logger.log.ToonLog;

@NBSInstrumented
public class ShowQRCodeActivity extends BaseTitleActivity implements QRCodeContract.QRCodeView,View.OnClickListener {
    /**
     * Values of the "source" extra; a missing extra becomes OTHER_SOURCE, and the staff fragment
     * compares against WORKBASE_SOURCE to decide whether to show its scan button.
     */
    public final static int OTHER_SOURCE = 0;
    public final static int FRAME_SOURCE = 1;
    public final static int WORKBASE_SOURCE = 2;
    private CCardPopupWindow popupWindow;
    private ShowQRCodePresenter mPresenter;
    private String feedId;
    private String cardFeedId;
    private boolean isFinish = false;
    private View mView;
    /**
     * Passed to setExpand on right item 1 and inverted right after every such call, so successive
     * calls alternate between true and false.
     */
    private boolean expand = false;
    /**
     * Reset on each switchCard call and set by the first panel callback, so a selection is handled
     * at most once per opening.
     */
    private boolean isShow = false;
    private int mSource;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras every field keeps its default, so feedId stays null and setData later
        // shows the no-data view.
        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();
            // Each id is only overwritten when its key holds a non-null string.
            if(bundle.getString("beVisitFeedId")!=null){
                feedId = bundle.getString("beVisitFeedId");
            }
            if(bundle.getString("visitFeedId")!=null){
                cardFeedId = bundle.getString("visitFeedId");
            }
            isFinish = getIntent().getBooleanExtra("isFinish",false);
            mSource = getIntent().getIntExtra("source", OTHER_SOURCE);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this,container);

        // In finish mode the right item opens the card list panel; otherwise a "more" item calling
        // the presenter is added only when the router reports card type "5".
        if(isFinish) {
            builder.addRightItem(1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeader.getRightItemHolder(1).setExpand(true);
                            switchCard(v);
                        }
                    }, (String) null, R.drawable.message_card_all_icon, null, TitleBarIconView.Shape.RoundRect,
                    true, false, true, false);
        }else{
            ScanRouter scanRouter = new ScanRouter();
            String cardType = scanRouter.getCardType(feedId,null);
            if(TextUtils.equals(cardType, "5")){
                builder.addRightItem(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onRightBtnClick();
                    }
                }
                 , new Header.ItemDecor<Header.TextIconItemHolder>() {
                             @Override
                             public void decorate (Header.TextIconItemHolder holder){
                                 holder.setIcon(ThemeUtil.getDrawableWithColor("common_dot_more_white_vertical_new","title_bar_right_icon_color"));
                             }
                         }
                    , R.drawable.common_dot_more_white_vertical_new, null, TitleBarIconView.Shape.RoundRect,
                    false, false, false, false);
            }
        }
        builder.setTitle(R.string.scanner_card_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stored so that showRightView, switchCard and onCreateContentView can reach right item 1.
        mHeader = builder.build();
        return builder.build();
    }

    /**
     * Icon shape comes from the id prefix: "o_123" or "s_123" give a rounded rectangle, anything
     * else (including "") a circle; the avatar is only set when the router finds the feed.
     */
    private void showRightView(String feedId) {
        if(mHeader != null && mHeader.getRightItemHolder(1) != null) {
            ScanRouter router = new ScanRouter();
            TNPFeed feed = router.getFeedById(feedId);
            if (feedId.startsWith("o_") || feedId.startsWith("s_")) {
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.RoundRect);
            } else {
                mHeader.getRightItemHolder(1).setIconShape(TitleBarIconView.Shape.Circle);
            }
            if (feed != null) {
                mHeader.getRightItemHolder(1).setIcon(feed.getAvatarId());
            }
        }
    }

    /**
     * Flips expansion once when the panel opens and again when a feed comes back. The result
     * "-100" changes nothing, and "-1" becomes an empty id. Any other id updates the header icon,
     * replaces feedId and makes the presenter re-judge the view.
     */
    private void switchCard(View v) {
        isShow = false;
        if (mHeader != null && mHeader.getRightItemHolder(1) != null) {
            mHeader.getRightItemHolder(1).setExpand(expand);

            expand = !expand;

            CPromise cPromise = new ScanRouter().openCardsListPanel(this, (View) v.getParent(), feedId);
            cPromise.call(new Resolve<TNPFeed>() {
                @Override
                public void call(TNPFeed tnpFeed) {
                    if(!isShow){
                        isShow = true;
                        if(tnpFeed != null) {
                            mHeader.getRightItemHolder(1).setExpand(expand);
                            expand = !expand;
                            if(!TextUtils.equals(tnpFeed.getFeedId(),"-100")) {
                                String fId = "";
                                if ("-1".equals(tnpFeed.getFeedId())) {
                                    fId = "";
                                } else {
                                    fId = tnpFeed.getFeedId();
                                }
                                showRightView(fId);
                                feedId = fId;
                                mPresenter.judgeView(feedId);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateContentView() {
        if(mHeader != null && mHeader.getRightItemHolder(1) != null) {
            mHeader.getRightItemHolder(1).setExpand(expand);
            expand = !expand;
        }

        // The presenter exists only from here on, which is why judgeView in initDataForActivity
        // must run after this method.
        mPresenter = new ShowQRCodePresenter(this, isFinish, mSource);
        mView = View.inflate(this, R.layout.activity_qrcode_main, null);
        mView.setFocusable(true);
        // Only finish mode has the avatar item, so only then is the current feed shown on it.
        if (isFinish && feedId != null) {
            showRightView(feedId);
        }
        return mView;
    }

    private void setData() {
        if (feedId != null) {
            dismissNoDataView();
        } else {
            // A null feedId is treated as no data and shows the empty placeholder instead of
            // content.
            showNoDataView(R.drawable.icon_empty_non_net, "common_000_023", 665, 375);
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        setData();
        mPresenter.judgeView(feedId);
    }

    /**
     * Left empty because the activity builds its own presenter in onCreateContentView.
     */
    @Override
    public void setPresenter(QRCodeContract.Presenter presenter) {

    }

    @Override
    public void showPopupWindow() {
        // The activity is the popup's click listener; the second button is hidden and the first is
        // relabelled as "save picture".
        popupWindow = new CCardPopupWindow(this, this);
        popupWindow.getButton1().setTextColor(getResources().getColor(R.color.c1));
        popupWindow.getButton2().setVisibility(View.GONE);
        popupWindow.getButton1().setBackgroundResource(R.drawable.rect);
        popupWindow.getButton1().setText(R.string.qrcode_save_picture);
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accept) {  //保存图片
            popupWindow.dismiss();
            // The bitmap is recycled as soon as screenShots returns, so the presenter must finish
            // with it synchronously and keep no reference.
            Bitmap bitmap = takeScreenShot();
            if (bitmap == null) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.qrcode_save_picture_fail));
            } else {
                mPresenter.screenShots(bitmap);
                bitmap.recycle();
            }
        } else if (id == R.id.reject) { //转发名片
            mPresenter.shareQRCode(feedId, cardFeedId);
            popupWindow.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return ShowQRCodeActivity.this;
    }

    /**
     * 截取内容视图为图片，失败时返回null
     */
    private Bitmap takeScreenShot() {
        // View是你需要截图的View
        Bitmap b = null;
        try {
            // createBitmap throws for zero width or height, e.g. before layout, which the catch
            // turns into null. ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about
            // 8.3 MB.
            b = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            if (b == null) {
                return null;
            }
            Canvas c = new Canvas(b);
            mView.draw(c);
        } catch (Exception e) {
            ToonLog.log_e("takeScreenShot", "takeScreenShot failed");
            return null;
        }
        return b;
    }

    /**
     * Read once by StaffQRCodeFragment while it builds its view.
     */
    public String getFeedId() {
        return feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to ScanRouter's share handling.
        ScanRouter scanRouter = new ScanRouter();
        scanRouter.shareResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the field cleared before the base class tears down.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
