/*
 * Password-login variant that replaces the c1 link colour with the skin colour, without calling
 * the base method.
 */
package com.syvero.user.login.view;

import com.syvero.toon.R;

public class SSLoginByPasswordFragment extends LoginByPasswordFragment {

    @Override
    protected void setForgetPasswordColor() {
        tvForgetPassword.setTextColor(getResources().getColor(R.color.skin_color));
        tvMessageLogin.setTextColor(getResources().getColor(R.color.skin_color));
    }
}
