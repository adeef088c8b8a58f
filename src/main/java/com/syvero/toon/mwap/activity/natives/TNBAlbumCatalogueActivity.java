/*
 * Shows the device's image albums as a three-column grid and opens TNBAlbumInfoActivity for a
 * tapped album. onCreate runs initView (grid, adapter, progress dialog), then initData (reads and
 * clamps maxCount and starts a background load), then setListener. The AsyncTask fills bucketList
 * off the main thread, and onPostExecute pushes it into the adapter and dismisses the dialog. When
 * the detail screen returns data under request code 12347, that intent is passed on as this
 * activity's result and the activity finishes.
 */
package com.syvero.toon.mwap.activity.natives;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.mwap.activity.natives.adapter.TNBAlbumCatalogueAdapter;
import com.syvero.toon.mwap.browserhttpserver.config.TNBCustomResources;
import com.syvero.toon.mwap.utils.TNBDpPxUtils;
import com.syvero.toon.mwap.utils.natives.album.TNBAlbumUtils;
import com.syvero.toon.mwap.utils.natives.album.TNBImageBucket;

import java.util.List;

@NBSInstrumented
public class TNBAlbumCatalogueActivity extends Activity {

    /**
     * Holds a reference to this activity, used as the Context inside the anonymous listener; it is
     * cleared in onDestroy.
     */
    private TNBAlbumCatalogueActivity context;
    private GridView catalogueGridView;
    TNBAlbumCatalogueAdapter adapter;
    List<TNBImageBucket> bucketList;

    private int maxCount;

    @Override
    protected void onDestroy() {
        // Nulling adapter and dialog here lets a late onPostExecute see them as null and return
        // without touching the destroyed screen.
        bucketList = null;
        adapter = null;
        catalogueGridView = null;
        dialog = null;
        context = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        catalogueGridView = new GridView(this);
        catalogueGridView.setNumColumns(3);
        int space = TNBDpPxUtils.dp2px(this, 10);
        catalogueGridView.setHorizontalSpacing(space);
        catalogueGridView.setVerticalSpacing(space);
        catalogueGridView.setPadding(space, space, space, space);
        setContentView(catalogueGridView);
        adapter = new TNBAlbumCatalogueAdapter(context);
        catalogueGridView.setAdapter(adapter);

        // The dialog field is declared further down and is still null when the activity is first
        // created.
        if(dialog==null){
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(TNBCustomResources.PROGRESS_DIALOG_MESSAGE);
        dialog.show();

    }

    private void setListener() {
        catalogueGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(context, TNBAlbumInfoActivity.class);
                // The tapped adapter item is sent as the "bucket" extra, which the info screen
                // reads back with getSerializableExtra.
                TNBImageBucket catalogueItem = (TNBImageBucket) parent.getAdapter().getItem(position);
                intent.putExtra("bucket", catalogueItem);
                intent.putExtra("maxCount", maxCount);
                // 12347 is the request code that onActivityResult matches.
                startActivityForResult(intent, 12347);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    ProgressDialog dialog;
    private void initData() {
        try {
            // A missing extra gives 9, and 0, negatives or a value such as 15 are also reset to 9,
            // so maxCount always ends up between 1 and 9.
            maxCount = getIntent().getIntExtra("maxCount", 9);
        } catch (Exception e) {
            maxCount = 9;
        }
        if (maxCount <= 0 || maxCount > 9) {
            maxCount = 9;
        }
        // The helper is initialised on the main thread before the background load asks it for
        // buckets.
        TNBAlbumUtils.getHelper().init();
        AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {

            protected void onPostExecute(String result) {
                if (adapter == null || dialog == null) {
                    return;
                }
                // If the load produced null, the grid stays empty but the dialog is still
                // dismissed.
                if (bucketList != null) {
                    adapter.setData(bucketList);
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... params) {
                bucketList = TNBAlbumUtils.getHelper().getImagesBucketList(true);
                return null;
            }

        };
        NBSAsyncTaskInstrumentation.execute(task, new Void[0]);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12347:
                // The info screen's back button finishes without a result, so data is null and
                // this screen stays open for another pick.
                if (data != null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

}
