/*
 * Shows an employee's basic profile for editing, in a model-view-presenter split where this
 * activity only displays values and reports input. The presenter fills the fields, tag lists and
 * avatar through the show methods. The view calls back with birthplace and blood-type picks, tag
 * clicks, save and back presses, and the presenter reads the introduction text through
 * getIntroduce. Birthplace and blood type are picked through wheel pickers that are created on the
 * first click and then reused, and only the chosen code goes to the presenter. Leaving the page
 * goes through the presenter, which can ask for confirmation with showBackDialog.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.org.R;
import com.syvero.toon.business.company.contract.StaffBasicInfoContract;
import com.syvero.toon.business.company.contract.mvpextension.BaseComView;
import com.syvero.toon.business.company.presenter.StaffBasicInfoPresenter;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.business.company.view.customview.IWheelDataChangeCallback;
import com.syvero.toon.business.company.view.customview.RegionCheckListener;
import com.syvero.toon.business.company.view.customview.SingleCheckListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.ui.view.tagListView.TagListView;
import com.syvero.toon.common.ui.view.tagListView.TagViews;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.dialog.view.DialogViewsTypeAsk;

import java.util.Arrays;
import java.util.List;

/**
 * 员工基本信息管理页面
 */
@NBSInstrumented
public class StaffBasicInfoActivity extends BaseComView<StaffBasicInfoContract.Presenter>
		implements StaffBasicInfoContract.View, View.OnClickListener {
	private LinearLayout mRootLL;
	private ShapeImageView mAvatarImageView;
	private TextView mTitleTextView;
	private TextView mDepartmentTextView;
	private TextView mBirthdayTextView;
	private TextView mSexTextView;
	private TextView mPhoneTextView;
	private TextView mEmailTextView;
	// 出生地点、出生地添加对应textView
	private RelativeLayout mBirthplaceRL;
	private TextView mTitleBirthplaceTextView;
	private TextView mBirthplaceTextView;
	private ImageView mArrowBirthdayIV;
	/**
	 * Birthplace wheel picker, created lazily on the first birthplace click and reused for later
	 * clicks.
	 */
	private RegionCheckListener mRegionCheckView;


	// 血型控件
	private RelativeLayout mBloodTypeRL;
	private TextView mTitleBloodTypeTextView;
	private TextView mBloodTypeTextView;
	private ImageView mArrowBloodTypeIV;
	/**
	 * Blood-type wheel picker, created lazily on the first blood-type click and reused afterwards.
	 */
	private SingleCheckListener mSingleCheckView;
	/**
	 * Fixed choices handed to the blood-type picker; Arrays.asList gives a fixed-size list, so
	 * entries can be replaced but not added or removed.
	 */
	private List<String> mBloodTypeList = Arrays.asList("A", "B", "AB", "O", "其他");

	private EditText mIntroduceET;
	private LinearLayout mSelfDescriptionLL;
	private TagListView mSelfDescriptionTLV;
	private TagListView mPersonInterestTLV;
	private LinearLayout mInterestLL;

	@Override
	protected void initPresenter() {
		// The new instance is not kept here; the presenter field is filled only when setPresenter
		// is called.
		new StaffBasicInfoPresenter(this);
	}

	/**
	 * Left empty because the click and tag listeners are attached in setClickListener instead.
	 */
	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		// Every lookup goes through mContentView, so this must run after the base class has set
		// that view.
		mRootLL = (LinearLayout) mContentView.findViewById(R.id.ll_root);
		mAvatarImageView = (ShapeImageView) mContentView.findViewById(R.id.siv_avatar);
		mTitleTextView = (TextView) mContentView.findViewById(R.id.tv_title);
		mDepartmentTextView = (TextView) mContentView.findViewById(R.id.tv_deparment);
		mBirthdayTextView = (TextView) mContentView.findViewById(R.id.tv_birthday);
		mSexTextView = (TextView) mContentView.findViewById(R.id.tv_sex);
		mPhoneTextView = (TextView) mContentView.findViewById(R.id.tv_phone);
		mEmailTextView = (TextView) mContentView.findViewById(R.id.tv_email);

		mBirthplaceRL = (RelativeLayout) mContentView.findViewById(R.id.rl_birthplace);
		mBirthplaceTextView = (TextView) mContentView.findViewById(R.id.tv_birthplace);
		mTitleBirthplaceTextView = (TextView) mContentView.findViewById(R.id.tv_title_birthplace);
		mArrowBirthdayIV = (ImageView) mContentView.findViewById(R.id.iv_arrow_birthplace);
		mBloodTypeRL = (RelativeLayout) mContentView.findViewById(R.id.rl_blood_type);
		mBloodTypeTextView = (TextView) mContentView.findViewById(R.id.tv_blood_type);
		mTitleBloodTypeTextView = (TextView) mContentView.findViewById(R.id.tv_title_blood_type);
		mArrowBloodTypeIV = (ImageView) mContentView.findViewById(R.id.iv_arrow_blood_type);
		mIntroduceET = (EditText) mContentView.findViewById(R.id.et_introduce);

		//限制最大长度300，超出时给出提示
		InputFilter[] introduceFilter = {
				new EditTextLengthFilter(this, 300, String.format(getString(R.string.check_chinese_over_length_hint),"150" ,"300"))
		};
		// The filter caps the introduction at 300 units and shows the formatted hint, filled with
		// 150 and 300, when input would go past that limit.
		mIntroduceET.setFilters(introduceFilter);

		mSelfDescriptionLL = (LinearLayout) mContentView.findViewById(R.id.ll_self_description);
		mSelfDescriptionTLV = (TagListView) mContentView.findViewById(R.id.tlv_self_description);
		mPersonInterestTLV = (TagListView) mContentView.findViewById(R.id.tlv_personage_interest);
		mInterestLL = (LinearLayout) mContentView.findViewById(R.id.ll_interest);
		// Styling runs after the lookups because initCustom dereferences the birthplace and
		// blood-type views found above.
		initCustom();
	}

	private void initCustom(){
		// Each call restyles a view from named UI configuration keys; the birthplace and
		// blood-type rows share the same title, subtitle and arrow keys, so the two rows look
		// alike.
		ChangeUIUtils.getInstance().changeUI(mTitleBirthplaceTextView, "59_0_text_title_color_color", "59_0_text_title_font_font");
		ChangeUIUtils.getInstance().changeUI(mBirthplaceTextView, "59_0_text_subTitle_color_color", "59_0_text_subTitle_font_font");
		ChangeUIUtils.getInstance().changeUI(mArrowBirthdayIV, "m1_backgroundRes");
		ChangeUIUtils.getInstance().changeUI(mTitleBloodTypeTextView, "59_0_text_title_color_color", "59_0_text_title_font_font");
		ChangeUIUtils.getInstance().changeUI(mBloodTypeTextView, "59_0_text_subTitle_color_color", "59_0_text_subTitle_font_font");
		ChangeUIUtils.getInstance().changeUI(mArrowBloodTypeIV, "m1_backgroundRes");
	}

	@Override
	protected void initAdapter() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_staff_basic_info;
	}

	@Override
	public Header onCreateHeader(RelativeLayout rootLayout) {
		Header.Builder builder = new Header.Builder(this, rootLayout);
		builder.setTitle(R.string.title_edit_staff_info);
		builder.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// This goes through the overridden onBackPressed, so the header back button and
				// the system back key take the same presenter path.
				onBackPressed();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		builder.setRightButton(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Saving is left entirely to the presenter; this view holds no save logic.
				presenter.saveData();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return builder.build();
	}

	@Override
	public void setPresenter(StaffBasicInfoContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Focus is cleared first so the keyboard is gone before a picker appears; a click on the
		// root layout matches neither branch and only does this.
		makeAllEditLoseFocus();
		int id = v.getId();
		if (id == R.id.rl_birthplace) {
			if (mRegionCheckView == null) {
				// Kept after creation so repeated taps reuse the same picker object.
				mRegionCheckView = new RegionCheckListener(this);
			}
			// The picker gets the clicked row and the birthplace text view; only the selected code
			// reaches the presenter, through updateBirthplace.
			mRegionCheckView.handleRegionCheck(v, mBirthplaceTextView, new IWheelDataChangeCallback() {
				@Override
				public void wheelDataChangeCallback(String dataCode) {
					presenter.updateBirthplace(dataCode);
				}
			});

		} else if (id == R.id.rl_blood_type) {
			if (mSingleCheckView == null) {
				mSingleCheckView = new SingleCheckListener(this);
			}
			// Works like the birthplace branch, but also passes mBloodTypeList as the choices and
			// reports the pick through updateBloodType.
			mSingleCheckView.handleCheck(v, mBloodTypeTextView, mBloodTypeList, new IWheelDataChangeCallback() {
				@Override
				public void wheelDataChangeCallback(String dataCode) {
					presenter.updateBloodType(dataCode);
				}
			});
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void showTitle(String title) {
		mTitleTextView.setText(title);
	}

	@Override
	public void showDeparment(String deparment) {
		mDepartmentTextView.setText(deparment);
	}

	@Override
	public void showBirthday(String birthday) {
		mBirthdayTextView.setText(birthday);
	}

	@Override
	public void showSex(String sex) {
		mSexTextView.setText(sex);
	}

	@Override
	public void showPhone(String phone) {
		mPhoneTextView.setText(phone);
	}

	@Override
	public void showEmail(String email) {
		mEmailTextView.setText(email);
	}

	@Override
	public void showBirthPlace(String birthPlace) {
		mBirthplaceTextView.setText(birthPlace);
	}

	@Override
	public void showBloodType(String bloodType) {
		mBloodTypeTextView.setText(bloodType);
	}

	@Override
	public void showIntroduce(String introduce) {
		mIntroduceET.setText(introduce);
	}

	@Override
	public void showAvatar(String avatarId) {
		// The avatar is loaded through the router into mAvatarImageView; the fixed arguments are
		// passed as they stand.
		new FeedRouter().showAvatar(null, "3", avatarId, mAvatarImageView, null, null);
	}

	@Override
	public void makeAllEditLoseFocus() {
		// Focus is moved to mContentView, in touch mode as well, so the EditText cannot keep it,
		// and then the soft keyboard is dismissed.
		if (mIntroduceET.hasFocus()) {
			mIntroduceET.clearFocus();
		}
		mContentView.requestFocus();
		mContentView.requestFocusFromTouch();
		SysUtils.dismissKeyBoard(this);
	}

	@Override
	public void setRightBtnEnable(boolean isEnable) {
		// mHeader can still be null if the header has not been built, and in that case the call
		// does nothing.
		if (mHeader != null) {
			mHeader.setRightBtnEnable(isEnable);
		}
	}

	@Override
	public void setClickListener() {
		// The root listener lets a tap on empty space clear focus and close the keyboard through
		// onClick.
		mRootLL.setOnClickListener(this);
		mBirthplaceRL.setOnClickListener(this);
		mBloodTypeRL.setOnClickListener(this);

		mSelfDescriptionTLV.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagViews tagViews, TagListBean tagListBean) {
				// Focus leaves the introduction field first, so a tag tap ends text editing before
				// the presenter changes the selection.
				mIntroduceET.clearFocus();
				presenter.changeSelfDescription(tagListBean);
			}
		});

		mPersonInterestTLV.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagViews tagViews, TagListBean tagListBean) {
				mIntroduceET.clearFocus();
				presenter.changeInterestStatus(tagListBean);
			}
		});
	}

	@Override
	public String getIntroduce() {
		// Surrounding whitespace is trimmed, so an introduction made only of spaces comes back as
		// an empty string.
		return mIntroduceET.getText().toString().trim();
	}

	@Override
	public void showToast(String toastMsg) {
		ToastUtil.showTextViewPrompt(toastMsg);
	}

	@Override
	public void showInterestData(List<TagListBean> staffInterests) {
		// A null or empty list hides the whole interest section rather than showing an empty tag
		// view.
		if (staffInterests == null || staffInterests.isEmpty()) {
			mInterestLL.setVisibility(View.GONE);
		} else {
			mPersonInterestTLV.setTags(staffInterests);
			mInterestLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showSelfDescription(List<TagListBean> dataList) {
		// Same rule as showInterestData, except that here the section is made visible before the
		// tags are set.
		if (dataList == null || dataList.isEmpty()) {
			mSelfDescriptionLL.setVisibility(View.GONE);
		} else {
			mSelfDescriptionLL.setVisibility(View.VISIBLE);
			mSelfDescriptionTLV.setTags(dataList);
		}
	}

	@Override
	public void showOnlyCheckDialog(int title) {
		// Both callbacks are empty, so the dialog only informs the user; its cancel button is
		// relabelled with the confirm text.
		DialogViewsTypeAsk mDialogViews = new DialogViewsTypeAsk(this, title, false,false,new DialogViewsTypeAsk.DialogViews_ask() {
			@Override
			public void doCancel() {

			}

			@Override
			public void doOk() {

			}
		});
		mDialogViews.setCancel(getResources().getString(R.string.confirm));
		mDialogViews.show();
	}

	@Override
	public void showBackDialog() {
		// The button roles are swapped: the cancel button, labelled back, calls
		// presenter.onBackDialogDoOk, while the confirm button, labelled stay, has an empty
		// callback and leaves the page as it is.
		DialogViewsTypeAsk mDialogViews = new DialogViewsTypeAsk(this, R.string.click_save, true,false, new DialogViewsTypeAsk.DialogViews_ask() {
			@Override
			public void doOk() {

			}

			@Override
			public void doCancel() {
				presenter.onBackDialogDoOk();
			}
		});
		mDialogViews.setCancel(getResources().getString(R.string.back));
		mDialogViews.setConfirm(getResources().getString(R.string.stay_this));
		mDialogViews.show();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only if the presenter acts on
		// this.
		presenter.onBackPressed();
	}
}
