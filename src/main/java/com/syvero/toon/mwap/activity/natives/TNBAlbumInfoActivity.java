/*
 * Lets the user pick up to maxCount images from one album bucket, shown in a three-column grid
 * under a navigation bar with back and done buttons. onCreate builds the grid, then wraps it with
 * the bar, fills it from the "bucket" extra and installs the tap listener; initNavigation adds the
 * grid created in initView, so this order is required. The selection is kept in selectedImageView,
 * keyed by grid position, and the same map is handed to the adapter. On done, positions are mapped
 * back to image paths and returned as "selectedList" with RESULT_OK.
 */
package com.syvero.toon.mwap.activity.natives;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.mwap.R;
import com.syvero.toon.mwap.activity.natives.adapter.TNBAlbumInfoAdapter;
import com.syvero.toon.mwap.browserhttpserver.config.TNBCustomResources;
import com.syvero.toon.mwap.utils.TNBDpPxUtils;
import com.syvero.toon.mwap.utils.natives.album.TNBImageBucket;
import com.syvero.toon.mwap.utils.natives.album.TNBImageItem;
import com.syvero.toon.mwap.view.TNBNavigation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TNBAlbumInfoActivity extends Activity {

    private int maxCount;

    private TNBImageBucket bucket;

    private List<TNBImageItem> imageList;

    /**
     * Keys are positions in imageList; the LinkedHashMap keeps tap order, so the returned path
     * list follows the order in which images were chosen.
     */
    public LinkedHashMap<Integer, ImageView> selectedImageView;

    private GridView imageGridView;

    private TNBAlbumInfoAdapter adapter;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initNavigation();
        setImageListData();
        clickItemImage();
    }

    @SuppressLint("UseSparseArrays")
    private void initView() {
        // Unlike the catalogue screen, no clamping is done here: the passed value is used as
        // given, with 9 when the extra is absent.
        maxCount = getIntent().getIntExtra("maxCount", 9);
        imageGridView = new GridView(this);
        imageGridView.setNumColumns(3);
        imageGridView.setHorizontalSpacing(TNBDpPxUtils.dp2px(this, 10));
        imageGridView.setVerticalSpacing(TNBDpPxUtils.dp2px(this, 10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(TNBDpPxUtils.dp2px(this, 10), TNBDpPxUtils.dp2px(this, 10),
                TNBDpPxUtils.dp2px(this, 10), TNBDpPxUtils.dp2px(this, 10));
        // LinearLayout params are used because initNavigation puts the grid inside a vertical
        // LinearLayout.
        imageGridView.setLayoutParams(lp);
    }

    private void initNavigation() {
        TNBNavigation navigation = new TNBNavigation(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        navigation.setLayoutParams(lp);
        navigation.setLeftText("返回");
        navigation.setRightText("完成");
        navigation.setTitleText("图片多选");
        navigation.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        navigation.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                sure();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        navigation.setBackgroundColor(Color.parseColor("#396fc5"));
        navigation.setId(R.id.navigation_id);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(navigation);
        linearLayout.addView(imageGridView);
        setContentView(linearLayout);
    }

    private void setImageListData() {
        bucket = (TNBImageBucket) this.getIntent().getSerializableExtra("bucket");
        if (bucket != null) {
            // With no "bucket" extra, imageList stays null.
            imageList = bucket.imageList;
        }
        selectedImageView = new LinkedHashMap<Integer, ImageView>();
        // For a missing or empty list, adapter stays null and the grid gets a null adapter, so it
        // shows nothing.
        if (imageList != null && imageList.size() > 0) {
            adapter = new TNBAlbumInfoAdapter(this, imageList, selectedImageView);
        }
        imageGridView.setAdapter(adapter);
    }

    private void clickItemImage() {
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // select_image is the cell's selection marker; its visibility tracks whether the
                // position is in selectedImageView.
                ImageView imageView = (ImageView) view.findViewById(R.id.select_image);
                // Tapping a selected cell deselects it; otherwise it is added only while fewer
                // than maxCount are chosen, so with maxCount 9 the tenth tap shows the limit toast
                // instead.
                if (selectedImageView.containsKey(position)) {
                    imageView.setVisibility(View.GONE);
                    selectedImageView.remove(position);
                } else {
                    if (selectedImageView.size() >= maxCount) {
                        Toast.makeText(getApplication(), "最多选择" + maxCount + "张图片",  Toast.LENGTH_SHORT).show();
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        selectedImageView.put(position, imageView);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void sure() {
        ArrayList<String> selectedList = getSelectedImage();
        // With nothing chosen, a hint is shown and the screen stays open.
        if(selectedList.size()==0){
            Toast.makeText(this, TNBCustomResources.ALBUM_CHOOSE_AT_LEAST, Toast.LENGTH_SHORT).show();
            return;
        }

        if(dialog==null){
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage("处理中...");
        dialog.show();
        Intent intent = new Intent();
        // The catalogue screen receives this intent in onActivityResult and passes it on to its
        // own caller.
        intent.putStringArrayListExtra("selectedList", selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public ArrayList<String> getSelectedImage() {
        ArrayList<String> dataList = new ArrayList<String>();
        Iterator<Map.Entry<Integer, ImageView>> it = selectedImageView.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ImageView> entry = it.next();
            // Each stored position indexes imageList to fetch that image's path.
            dataList.add(imageList.get(entry.getKey()).imagePath);
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        // sure() shows this dialog just before finish(), so it is dismissed here along with the
        // activity.
        if(dialog!=null){
            dialog.dismiss();
            dialog =null;
        }
        adapter = null;
        bucket = null;
        imageList = null;
        super.onDestroy();
    }
}
