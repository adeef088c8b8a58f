/*
 * A dialog that shows the workbench guide text from resources and closes when that text is tapped.
 */
package com.syvero.toon.business.workbench.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.syvero.workbench.R;

/**
 * The first-time guide over the workbench: what a page shows, closed with a tap.
 */
public class GuidePageDialog extends Dialog {

    public GuidePageDialog(Activity activity, int guideType) {
        super(activity);
        setContentView(R.layout.dialog_workbench_guide);
        TextView text = (TextView) findViewById(R.id.tv_workbench_guide);
        text.setText(R.string.workbench_guide);
        // Tapping the text is the only close action wired here; back and outside-touch handling
        // are left at the Dialog defaults.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
