/*
 * Binds a module class's methods to the web view's handler table. Each method name from
 * TypeModuleFactory is registered with the activity's ManageMessage. The registered handler
 * invokes that method with the activity, the call data and the reply function.
 */
package com.syvero.toongine.nativeapi.factory;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import syvero.com.app.appManager.utils.LogUtils;

/**
 * TMModule 管理类，用于module注册
 */
public class TNModuleManager {
    private static final String TAG = TNModuleManager.class.getSimpleName();

    /**
     * 将module的每个方法注册为消息处理者
     */
    public static <T extends TNModule> void registerModule(final ToongineActivity activity, Class<T> wxModuleClass) {
        final TypeModuleFactory typeModuleFactory = new TypeModuleFactory(wxModuleClass);
        ManageMessage manageMessage = activity.getToongineView().getAeWebView().getManageMessage();
        String[] methodNames = typeModuleFactory.getMethods();
        for (String methodName : methodNames) {
            LogUtils.i("TAG", "module name: %s, method name: %s", wxModuleClass.getName(), methodName);
            manageMessage.register(methodName, (String data, ICallBackFunction function) -> {
                try {
                    // A new module instance is created for every call, so fields keep no state
                    // between calls; a failure is only printed and the reply function is not
                    // called.
                    typeModuleFactory.getMethodInvoker(methodName).invoke(wxModuleClass.newInstance(), activity, data, function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
