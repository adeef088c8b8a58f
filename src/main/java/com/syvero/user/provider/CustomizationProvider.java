/*
 * Lets a screen pick any openable file and then loads it as key=value properties, writing each one
 * into ToonConfigs and reporting how many were read. The two routes run in order: the chooser
 * started by updateResChooseFile returns to the activity's onActivityResult, whose resultCode and
 * data are what updateResFile takes.
 */
package com.syvero.user.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.common.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import syvero.com.user.R;

/**
 * Routes (toon://CustomizationProvider/...) for trying a customisation file from the about page:
 * choose a file, then lay its settings (key=value, as in toon_configs.properties) over the app's.
 */
@RouterModule(host = "CustomizationProvider", scheme = "toon")
public class CustomizationProvider {

    public CustomizationProvider() {
    }

    /**
     * 选择定制文件，结果回到 context 的 onActivityResult(requestCode)
     */
    @RouterPath("/updateResChooseFile")
    public void updateResChooseFile(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is offered; CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 读入选中的定制文件
     *
     * @return the number of settings taken over
     */
    @RouterPath("/updateResFile")
    public int updateResFile(Activity context, int resultCode, Intent data) {
        // A cancelled pick or an empty result changes nothing and returns 0 without a toast.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return 0;
        }
        Uri uri = data.getData();
        Properties values = new Properties();
        // try-with-resources closes the stream whether loading ends normally or fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            // Read through a UTF-8 reader rather than the ISO-8859-1 that Properties assumes for
            // raw streams, so non-Latin values keep their characters.
            values.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            ToastUtil.showTextViewPrompt(context.getString(R.string.customization_file_error));
            return 0;
        }
        // Duplicate keys keep only the last value: a=1, b=2, a=3 writes a=3 and b=2 and reports 2.
        for (String key : values.stringPropertyNames()) {
            ToonConfigs.getInstance().put(key, values.getProperty(key));
        }
        ToastUtil.showTextViewPrompt(context.getString(R.string.customization_file_done, values.size()));
        return values.size();
    }
}
