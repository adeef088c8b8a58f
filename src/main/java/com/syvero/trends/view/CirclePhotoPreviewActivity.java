/*
 * Shows a ViewPager of pictures from the intent, with an optional "n/total" title and, for
 * pictures that carry ids, a delete button. initDataFromFront fills mImages, mIndex and mShowNum
 * from the intent, and the header and pager read them when they are built. Deleting removes the
 * current picture from mImages, records its id in mDeletedIds and rebuilds the pages;
 * onBackPressed hands the recorded ids back as the activity result. The pager position and the
 * title both follow mIndex, which page changes and deletions keep up to date.
 */
package com.syvero.trends.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.trends.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures one by one, from the given index, "2/5" in the title when asked. Pictures being edited
 * (they carry ids) can be deleted here: the result names the deleted ids.
 */
public class CirclePhotoPreviewActivity extends BaseTitleActivity {

    public static final String EXTRA_LIST = "photo_uri_list_bean";
    public static final String EXTRA_INDEX = "current_index";
    public static final String EXTRA_SHOW_NUM = "picture_shownum";

    private final List<ImageUrlBean> mImages = new ArrayList<>();
    /**
     * An ArrayList, because Bundle.putStringArrayList requires one; ids are kept as strings in the
     * order they were deleted.
     */
    private final ArrayList<String> mDeletedIds = new ArrayList<>();
    private boolean mShowNum;
    private int mIndex;
    private ViewPager mPager;
    private Header mHeader;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        ImageUrlListBean list = (ImageUrlListBean) intent.getSerializableExtra(EXTRA_LIST);
        if (list != null && list.getImageUrlBeans() != null) {
            // A missing list leaves mImages empty, which shows no pages and no delete button.
            mImages.addAll(list.getImageUrlBeans());
        }
        mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
        mShowNum = intent.getBooleanExtra(EXTRA_SHOW_NUM, false);
    }

    private boolean isEditing() {
        // Only the first picture's id decides: a non-zero id there means the whole set is being
        // edited.
        return !mImages.isEmpty() && mImages.get(0).getImageId() != 0;
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (isEditing()) {
            builder.setRightButton(R.string.trends_comment_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        mPager = new ViewPager(this);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUrlBean bean = mImages.get(position);
                String uri = TextUtils.isEmpty(bean.getLocationUrl()) ? bean.getHttpUrl() : "file://" + bean.getLocationUrl();
                ToonImageLoader.getInstance().displayImage(uri, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a deleted picture's page does not linger.
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                showTitle();
            }
        });
        // An out-of-range index is not applied, which leaves the pager on its first page.
        if (mIndex >= 0 && mIndex < mImages.size()) {
            mPager.setCurrentItem(mIndex);
        }
        showTitle();
        return mPager;
    }

    private void showTitle() {
        // Nothing is shown while mHeader is still null. E.g. mIndex 1 with 5 pictures gives "2/5";
        // with mShowNum false or no pictures, the title is empty.
        if (mHeader != null) {
            mHeader.setTitle(mShowNum && !mImages.isEmpty() ? (mIndex + 1) + "/" + mImages.size() : "");
        }
    }

    private void deleteCurrent() {
        if (mIndex < 0 || mIndex >= mImages.size()) {
            return;
        }
        // The removed picture's id is recorded as the list shrinks, as a string for the result
        // bundle.
        mDeletedIds.add(String.valueOf(mImages.remove(mIndex).getImageId()));
        if (mImages.isEmpty()) {
            // Deleting the last picture leaves at once, and the deleted ids are still returned.
            onBackPressed();
            return;
        }
        // Stays on the same position unless the last page was removed. E.g. with 3 pictures,
        // deleting index 2 leaves 2 and moves mIndex to 1; deleting index 0 keeps mIndex 0, which
        // now shows the old second picture.
        mIndex = Math.min(mIndex, mImages.size() - 1);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(mIndex);
        // The title is refreshed here because setCurrentItem on an unchanged position does not
        // fire onPageSelected.
        showTitle();
    }

    @Override
    public void onBackPressed() {
        // Without deletions no result is set, so the caller gets the default cancelled result;
        // with deletions, the ids go into a bundle under "param_del_photoids", and that bundle
        // goes into the intent under "param_bundle".
        if (!mDeletedIds.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("param_del_photoids", mDeletedIds);
            setResult(RESULT_OK, new Intent().putExtra("param_bundle", bundle));
        }
        super.onBackPressed();
    }
}
