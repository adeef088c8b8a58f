/*
 * Applies look-and-feel values read from the ToonConfigs singleton to Android views: text colour
 * and size, layout width and height, two-state backgrounds, image drawables, and rounded shape
 * backgrounds built with TCShape. Every method returns without effect when the view is null and
 * otherwise writes straight to the view. The methods share no state; each takes config keys paired
 * with defaults, and those defaults are handed to ToonConfigs as fallbacks.
 */
package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.customization.bean.TCShape;

public class FrameCustomiztaionUtils {


    public static void customizationTextConfig(TextView view,String colorDefKey,int colorDefVal,String textSizeDefKey,float textSizeDefval)
    {
        if(view!=null)
        {
            // A null or empty key skips that property, so a caller can set only the colour or only
            // the size.
            if(!TextUtils.isEmpty(colorDefKey))
            {
                view.setTextColor(ToonConfigs.getInstance().getColor(colorDefKey, colorDefVal));
            }
            if(!TextUtils.isEmpty(textSizeDefKey))
            {
                float size = ToonConfigs.getInstance().getFloat(textSizeDefKey, textSizeDefval);
                // The size is applied in dp, not sp. A value of 14 gives 14 dp scaled by screen
                // density and is not enlarged by the user's font-scale setting.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        }
    }

    public static void customizationViewWH(View view,int Layouttype,String WDefKey,int WDefVal,String HDefKey,float HDefVal)
    {
        if(view!=null)
        {
            // Layouttype selects the params class: 1 casts to LinearLayout.LayoutParams, 2 to
            // RelativeLayout.LayoutParams, and any other value leaves the view untouched. The
            // view's existing params must already be of that class, or the cast throws
            // ClassCastException.
            if(Layouttype==1) {
                LinearLayout.LayoutParams pram=(LinearLayout.LayoutParams) view.getLayoutParams();
                // The configured float is truncated toward zero, so a stored 48.9 becomes a width
                // of 48 pixels. A stored -1 becomes MATCH_PARENT and -2 becomes WRAP_CONTENT.
                pram.width= (int) ToonConfigs.getInstance().getFloat(WDefKey, WDefVal);
                pram.height= (int) ToonConfigs.getInstance().getFloat(HDefKey, HDefVal);
                // Setting the params back makes the view request a new layout; changing the fields
                // alone would not trigger one.
                view.setLayoutParams(pram);
            }
            if(Layouttype==2) {
                RelativeLayout.LayoutParams pram=(RelativeLayout.LayoutParams) view.getLayoutParams();
                pram.width= (int) ToonConfigs.getInstance().getFloat(WDefKey, WDefVal);
                pram.height= (int) ToonConfigs.getInstance().getFloat(HDefKey, HDefVal);
                view.setLayoutParams(pram);
            }

        }
    }

    public static void customizationViewBG(View view,String bgNormalKey,int bgNormalDefRes,String bgEnableKey,int bgEnableDefRes){
        if(view!=null)
        {
            // Both key/default pairs go to getEnablerFromResources, and its result replaces the
            // whole background.
            view.setBackground(ToonConfigs.getInstance().getEnablerFromResources(bgNormalKey,bgNormalDefRes,bgEnableKey,bgEnableDefRes));
        }
    }

    public static void customizationViewRes(ImageView view,String ResDefKey,int ResDefVal)
    {
        if(view!=null){
            view.setImageDrawable(ToonConfigs.getInstance().getDrawable(ResDefKey,ResDefVal));
        }
    }


    public static void customizationViewStyle(View view,String RadiusDefKey,int RadiusDefVal ,String SolidDefKey,int SolidDefVal ,String StrokeWidthDefKey,int StrokeWidthDefVal,String StrokeColorDefKey,int StrokeColorDefVal)
    {
        // Sets all four shape properties even when a key is empty, and uses the plain TCShape
        // drawable with no second state.
        if(view!=null)
        {
            //创建TCShape
            TCShape shape=new TCShape();
            //设置圆角半径
            shape.setCornersRadius(RadiusDefKey, RadiusDefVal);
            //设置颜色
            shape.setSolid(SolidDefKey, SolidDefVal);
            //设置边框宽度与颜色
            shape.setStrokeWidth(StrokeWidthDefKey, StrokeWidthDefVal);
            shape.setStrokeColor(StrokeColorDefKey, StrokeColorDefVal);
            //创建Drawable
            view.setBackground(shape.createDrawable());
        }
    }

    public static void customizationViewStyle(View view,String RadiusDefKey,int RadiusDefVal ,String SolidDefKey,int SolidDefVal ,String StrokeWidthDefKey,int StrokeWidthDefVal,String StrokeColorDefKey,int StrokeColorDefVal
    ,String bgNormalKey,int bgNormalDefRes,String bgEnableKey,int bgEnableDefRes){
        // Unlike the nine-argument overload, an empty key here leaves that shape property at
        // TCShape's initial value. The shape is then wrapped by getEnablerFromColor together with
        // the normal and enable pairs.
        if(view!=null) {
            //创建TCShape
            TCShape shape = new TCShape();
            //设置圆角半径
            if(!TextUtils.isEmpty(RadiusDefKey)){
                shape.setCornersRadius(RadiusDefKey, RadiusDefVal);
            }

            //设置颜色
            if(!TextUtils.isEmpty(SolidDefKey)) {
                shape.setSolid(SolidDefKey, SolidDefVal);
            }

            //设置边框宽度与颜色
            if(!TextUtils.isEmpty(StrokeWidthDefKey)) {
                shape.setStrokeWidth(StrokeWidthDefKey, StrokeWidthDefVal);
            }
            if(!TextUtils.isEmpty(StrokeColorDefKey)) {
                shape.setStrokeColor(StrokeColorDefKey, StrokeColorDefVal);
            }
            view.setBackground(ToonConfigs.getInstance().getEnablerFromColor(shape,bgNormalKey,bgNormalDefRes,bgEnableKey,bgEnableDefRes));
        }
    }
}
