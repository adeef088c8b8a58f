/*
 * Routing target that opens the colleague, customer and partner list screens by class name,
 * passing the staff card id as the feedId extra. It also decides whether the customer and partner
 * lists apply to a card and starts the colleague sync. All the screen methods go through open, and
 * the two visibility checks share one rule.
 */
package com.syvero.companycontact.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.interfaces.IRouter;
import com.syvero.contact.router.FeedModuleRouter;
import com.syvero.contact.util.ContactBusinessUtil;

import rx.functions.Action1;

/**
 * Provider of the company contacts (host companyContactProvider): my colleagues, the customers
 * and the partners of my companies.
 */
public class CompanyContactProvider implements IRouter {

    /**
     * Opens my colleagues (of the staff card feedId; all of mine for "-1" or empty).
     */
    public void openColleagueList(Context context, String feedId) {
        open(context, "com.syvero.contact.view.ContactListColleagueActivity", feedId);
    }

    /**
     * Opens the customers of my companies (of the staff card feedId; all for "-1" or empty).
     */
    public void openCustomerList(Context context, String feedId) {
        open(context, "com.syvero.companycontact.view.customer.CompanyContactCustomerListActivity", feedId);
    }

    /**
     * Opens the partners of my companies (of the staff card feedId; all for "-1" or empty).
     */
    public void openCooperativeList(Context context, String feedId) {
        open(context, "com.syvero.companycontact.view.cooperative.CompanyContactCooperativeListActivity", feedId);
    }

    /**
     * Customers are shown for all my cards ("-1" or empty) or for a staff card (feed card type
     * "3"), as the customer list loads them.
     */
    public boolean isShowCustomerList(String feedId) {
        // Empty and "-1" mean all my cards and are checked first; writing the comparison as
        // "3".equals keeps a null card type from throwing.
        return TextUtils.isEmpty(feedId) || "-1".equals(feedId) || "3".equals(new FeedModuleRouter().getCardType(feedId));
    }

    /**
     * Partners are shown as customers are.
     */
    public boolean isShowCooperativeList(String feedId) {
        return isShowCustomerList(feedId);
    }

    private void open(Context context, String screen, String feedId) {
        Intent intent = new Intent();
        intent.setClassName(context, screen);
        intent.putExtra("feedId", feedId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reloads my colleagues and who is in which department from the contact service.
     */
    public void updateAllColleagueFeed() {
        // Both syncs run at the same time, and their results and errors are discarded. The empty
        // error action also keeps RxJava from raising OnErrorNotImplementedException when a sync
        // fails.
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
