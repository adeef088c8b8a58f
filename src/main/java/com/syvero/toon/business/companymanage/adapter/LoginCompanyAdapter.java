/*
 * Lists the company admin accounts with item_login_company, one row per OrgAdminEntity, binding
 * its company name and account into the two text views.
 */
package com.syvero.toon.business.companymanage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvero.org.R;
import com.syvero.toon.adapter.internal.BaseAdapter;
import com.syvero.toon.adapter.internal.ItemHolder;
import com.syvero.toon.router.provider.app.OrgAdminEntity;

import java.util.List;

/**
 * The company admin accounts signed in before: the company's name and the account.
 */
public class LoginCompanyAdapter extends BaseAdapter<OrgAdminEntity> {

    public LoginCompanyAdapter(Context context, List<OrgAdminEntity> data) {
        super(context, data, R.layout.item_login_company);
    }

    /**
     * Only the entity is used; both position arguments are ignored.
     */
    @Override
    public void onBind(ItemHolder holder, OrgAdminEntity admin, int pos, int position) {
        ((TextView) holder.getView(R.id.tv_login_company_name)).setText(admin.getComName());
        ((TextView) holder.getView(R.id.tv_login_company_account)).setText(admin.getAccount());
    }
}
