/*
 * Exposes three contact calls to the web page. Each call checks the activity and the reply
 * function, turns the call data into a parameter map, and asks AndroidRouter to open a page in
 * another module. Each call replies with code 0 once the open request is issued. If the router
 * reports an error, the Reject handler replies with code -1. openFriends differs from the other
 * two only by passing 10020 to genParamsMap.
 */
package com.syvero.toongine.nativeapi.modle;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.JSMethod;
import com.syvero.toongine.nativeapi.factory.JSMoudle;
import com.syvero.toongine.nativeapi.factory.TNModule;
import syvero.com.app.appManager.utils.ApiUtils;
import syvero.com.app.appManager.utils.LogUtils;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

@JSMoudle(name = "contact")
public class ContactModule extends TNModule {
    private static final String TAG = ContactModule.class.getSimpleName();


    @JSMethod(alias = "openColleagues")
    public void openColleagues(ToongineActivity activity, String data, ICallBackFunction function) {
        // Returns without replying when prepareCheck flags the activity or no reply function was
        // given.
        if (prepareCheck(activity) || function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, data);
        // Opens the colleague selector in contactProvider, passing the map built from the call
        // data.
        AndroidRouter.open("toon", "contactProvider", "/openContactSelectColleague", enterParams)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        LogUtils.i(TAG,"跨模块调用error! toon contactProvider openContactSelectColleague");
                        // Failure replies use code -1 with fixed placeholder message and data
                        // strings.
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
        // This success reply is sent after the open request, whether or not the Reject above runs.
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    @JSMethod(alias = "openFriends")
    public void openFriends(ToongineActivity activity, String data, ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        // This is the only call in the module that passes 10020 to genParamsMap together with the
        // data.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, 10020, data);

        // Targets the friend selector by card number in contactProvider; its failure and success
        // replies follow the same pattern as openColleagues.
        AndroidRouter.open("toon", "contactProvider", "/openContactSelectFriendByCardNo", enterParams)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        LogUtils.i(TAG,"跨模块调用error! toon contactProvider openContactSelectFriendByCardNo");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    @JSMethod(alias = "openCard")
    public void openCard(ToongineActivity activity, String params, ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        // The card detail opens through addressBookProvider, not contactProvider.
        AndroidRouter.open("toon", "addressBookProvider", "/openAddressBookDetailFromIm", enterParams)
                .call(new Reject() {
                    @Override
                    public void call(Exception e) {
                        LogUtils.i(TAG,"跨模块调用error! toon addressBookProvider openAddressBookDetailFromIm");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
        // As in the other calls, success is reported as soon as the router request is made.
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }
}
