package com.syvero.companycontact.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbeto.router.interfaces.IRouter;
import com.syvero.contact.util.ContactBusinessUtil;

import rx.functions.Action1;

/**
 * Provider of the company contacts (host companyContactProvider): my colleagues.
 */
public class CompanyContactProvider implements IRouter {

    /**
     * Opens my colleagues (of the staff card feedId; all of mine for "-1" or empty).
     */
    public void openColleagueList(Context context, String feedId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.syvero.contact.view.ContactListColleagueActivity");
        intent.putExtra("feedId", feedId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reloads my colleagues and who is in which department from the contact service.
     */
    public void updateAllColleagueFeed() {
        Action1<Throwable> ignore = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
        Action1<Object> done = new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        };
        ContactBusinessUtil util = new ContactBusinessUtil();
        util.updateAllColleagueFeed().subscribe(done, ignore);
        util.updateAllColleagueGroup().subscribe(done, ignore);
    }
}
