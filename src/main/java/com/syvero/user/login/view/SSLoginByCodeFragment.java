/*
 * Code-login variant that keeps the base styling, then recolours the login-way text with the skin
 * colour.
 */
package com.syvero.user.login.view;

import com.syvero.toon.R;

public class SSLoginByCodeFragment extends LoginByCodeFragment {

    @Override
    protected void setLoginWayColor() {
        super.setLoginWayColor();
        if(tvLoginWay != null){
            tvLoginWay.setTextColor(getResources().getColor(R.color.skin_color));
        }
    }
}
