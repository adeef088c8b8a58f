/*
 * Demonstrates the style-override flow: it registers key/value overrides in CustomStyleConfigs,
 * lets ChangeUIUtils apply them by key to a TextView, an EditText and a Button, then reads one
 * value back to colour the TextView directly.
 */
package com.syvero.customconfigs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.customconfigs.configs.CustomStyleConfigs;

public class MainActivity extends AppCompatActivity {


    private String tips="test_tip";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Arguments alternate key, value, with values given as colour resource ids or, for the
        // font key, a float size.
        CustomStyleConfigs.getInstance().changeCustomStyle("2_0_border_color_color", R.color.green,
                                                           "1_0_text_color_color", R.color.colorPrimaryDark,
                                                           "1_0_text_font_font", 30f,
                                                           "30_0_text_hint_color_hintColor", R.color.green,
                                                           "19_1_background_color_backgroundColor", R.color.red);


        TextView tv= (TextView) findViewById(R.id.tv);
        EditText et= (EditText) findViewById(R.id.et);
        Button btn= (Button) findViewById(R.id.button);
        // The context must be given before any changeUI or getChangeUIValue call.
        ChangeUIUtils.getInstance().initContext(this);
        ChangeUIUtils.getInstance().changeUI(tv,"19_1_background_color_backgroundColor","1_0_text_color_color");
        ChangeUIUtils.getInstance().changeUI(et,"30_0_text_color_color","30_0_text_hint_color_hintColor");
        ChangeUIUtils.getInstance().changeUI(btn,"2_0_border_color_color","30_0_text_color_color");

        // The stored value is cast to int and used as a colour resource id, then resolved through
        // getResources().getColor.
        tv.setBackgroundColor(getResources().getColor((int)ChangeUIUtils.getInstance().getChangeUIValue("19_1_background_color_backgroundColor")));


    }
}
