/*
 * Exposes an AddressBookProvider to the router by path key. The constructor creates one provider
 * instance reflectively and fills a lookup table. For each route path, the table holds the
 * reflected public Method, its parameter names and its parameter type names. invoke then hands the
 * path key, the caller's ParamsWrapper, the instance and the table to ModuleDelegater.invoke. The
 * instance and table are fixed at construction and shared by every invoke call.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.syvero.addressBook.provider.AddressBookProvider;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;
import java.util.List;

public final class Mirror_toon_addressbookprovider implements IMirror {
    /**
     * Single provider instance made with Class.newInstance, so AddressBookProvider needs an
     * accessible no-argument constructor; every routed call runs on this same object.
     */
    private final Object original;
    /**
     * Raw table with three entries per route path: path plus "_METHOD" holds the
     * java.lang.reflect.Method, "_AGRS" the comma-separated parameter names and "_TYPES" the
     * comma-separated type names, both listed in the same order as the getMethod parameter
     * classes.
     */
    private final HashMap mapping;

    /**
     * Throws if the provider cannot be instantiated, or if any getMethod call finds no public
     * method with exactly the given parameter classes, so one renamed or re-typed provider method
     * makes the whole mirror fail to build.
     */
    public Mirror_toon_addressbookprovider() throws Exception {
        this.original = AddressBookProvider.class.newInstance();
        this.mapping = new HashMap();
        // Example: the "/openaddressbooklist" route resolves openAddressBookList(Activity, String,
        // int, int, int); int.class is required because getMethod matches primitive int, not
        // Integer, and the names activity,title,type,tabIndex,requestCode line up one-to-one with
        // those five classes.
        this.mapping.put("/openaddressbooklist_METHOD", this.original.getClass().getMethod("openAddressBookList", Activity.class, String.class, int.class, int.class, int.class));
        this.mapping.put("/openaddressbooklist_AGRS", "activity,title,type,tabIndex,requestCode");
        this.mapping.put("/openaddressbooklist_TYPES", "android.app.Activity,java.lang.String,int,int,int");
        this.mapping.put("/openaddressbooklistexternalactivity_METHOD", this.original.getClass().getMethod("openAddressBookListExternalActivity", Activity.class, String.class, int.class));
        this.mapping.put("/openaddressbooklistexternalactivity_AGRS", "activity,title,requestCode");
        this.mapping.put("/openaddressbooklistexternalactivity_TYPES", "android.app.Activity,java.lang.String,int");
        this.mapping.put("/openaddressbookinvitation_METHOD", this.original.getClass().getMethod("openAddressBookInvitation", Activity.class, int.class, String.class, String.class));
        this.mapping.put("/openaddressbookinvitation_AGRS", "activity,type,backLabel,content");
        this.mapping.put("/openaddressbookinvitation_TYPES", "android.app.Activity,int,java.lang.String,java.lang.String");
        this.mapping.put("/openaddressbookdetail_METHOD", this.original.getClass().getMethod("openAddressBookDetail", Activity.class, AddressBookBean.class, String.class));
        this.mapping.put("/openaddressbookdetail_AGRS", "activity,bean,backTitle");
        this.mapping.put("/openaddressbookdetail_TYPES", "android.app.Activity,com.syvero.toon.bean.AddressBookBean,java.lang.String");
        this.mapping.put("/updateaddressbookdata_METHOD", this.original.getClass().getMethod("updateAddressBookData"));
        // No-argument methods use empty strings for both the name list and the type list.
        this.mapping.put("/updateaddressbookdata_AGRS", "");
        this.mapping.put("/updateaddressbookdata_TYPES", "");
        // Generics are erased at runtime, so the lookup uses raw List.class while the _TYPES
        // string still records the element type as text.
        this.mapping.put("/updateinstallstatus_METHOD", this.original.getClass().getMethod("updateInstallStatus", List.class));
        this.mapping.put("/updateinstallstatus_AGRS", "outputList");
        this.mapping.put("/updateinstallstatus_TYPES", "java.util.List<com.syvero.toon.router.provider.user.TNPUserGetUserIdByMobileOutput>");
        this.mapping.put("/updatestatusbyphones_METHOD", this.original.getClass().getMethod("updateStatusByPhones", List.class));
        this.mapping.put("/updatestatusbyphones_AGRS", "dataList");
        this.mapping.put("/updatestatusbyphones_TYPES", "java.util.List<java.lang.String>");
        this.mapping.put("/setexchangestatus_METHOD", this.original.getClass().getMethod("setExchangeStatus", String.class, String.class));
        this.mapping.put("/setexchangestatus_AGRS", "phoneNumber,feedId");
        this.mapping.put("/setexchangestatus_TYPES", "java.lang.String,java.lang.String");
        this.mapping.put("/getnamebynumber_METHOD", this.original.getClass().getMethod("getNameByNumber", String.class));
        this.mapping.put("/getnamebynumber_AGRS", "phoneNumber");
        this.mapping.put("/getnamebynumber_TYPES", "java.lang.String");
        this.mapping.put("/getdatabystatus_METHOD", this.original.getClass().getMethod("getDataByStatus", String.class));
        this.mapping.put("/getdatabystatus_AGRS", "status");
        this.mapping.put("/getdatabystatus_TYPES", "java.lang.String");
        this.mapping.put("/getdatabysearch_METHOD", this.original.getClass().getMethod("getDataBySearch", String.class));
        this.mapping.put("/getdatabysearch_AGRS", "searchKey");
        this.mapping.put("/getdatabysearch_TYPES", "java.lang.String");
        this.mapping.put("/getavatar_METHOD", this.original.getClass().getMethod("getAvatar", String.class));
        this.mapping.put("/getavatar_AGRS", "contactId");
        this.mapping.put("/getavatar_TYPES", "java.lang.String");
        this.mapping.put("/setphototoimage_METHOD", this.original.getClass().getMethod("setPhotoToImage", String.class, ImageView.class, ToonDisplayImageConfig.class));
        this.mapping.put("/setphototoimage_AGRS", "contactId,image,mOptions");
        this.mapping.put("/setphototoimage_TYPES", "java.lang.String,android.widget.ImageView,com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig");
        this.mapping.put("/isexistaddressbook_METHOD", this.original.getClass().getMethod("isExistAddressBook"));
        this.mapping.put("/isexistaddressbook_AGRS", "");
        this.mapping.put("/isexistaddressbook_TYPES", "");
        // Each path must be unique, since a repeated key would silently overwrite the earlier
        // Method in the HashMap.
        this.mapping.put("/saveaddressbook_METHOD", this.original.getClass().getMethod("saveAddressBook", Activity.class, View.class, AddressBookBean.class));
        this.mapping.put("/saveaddressbook_AGRS", "activity,parentView,bean");
        this.mapping.put("/saveaddressbook_TYPES", "android.app.Activity,android.view.View,com.syvero.toon.bean.AddressBookBean");
        this.mapping.put("/opensystemcontact_METHOD", this.original.getClass().getMethod("openSystemContact", Activity.class, Intent.class, AddressBookBean.class));
        this.mapping.put("/opensystemcontact_AGRS", "activity,intent,bean");
        this.mapping.put("/opensystemcontact_TYPES", "android.app.Activity,android.content.Intent,com.syvero.toon.bean.AddressBookBean");
        this.mapping.put("/exchangefriend_METHOD", this.original.getClass().getMethod("exchangeFriend", Activity.class, String.class, String.class));
        this.mapping.put("/exchangefriend_AGRS", "activity,contactId,phoneNumber");
        this.mapping.put("/exchangefriend_TYPES", "android.app.Activity,java.lang.String,java.lang.String");
        this.mapping.put("/showimportdialog_METHOD", this.original.getClass().getMethod("showImportDialog", Activity.class));
        this.mapping.put("/showimportdialog_AGRS", "activity");
        this.mapping.put("/showimportdialog_TYPES", "android.app.Activity");
        this.mapping.put("/getuseridbymobile_METHOD", this.original.getClass().getMethod("getUserIdByMobile", String.class, List.class, String.class));
        this.mapping.put("/getuseridbymobile_AGRS", "mobile,mobileList,teleCode");
        this.mapping.put("/getuseridbymobile_TYPES", "java.lang.String,java.util.List<java.lang.String>,java.lang.String");
        this.mapping.put("/searchallphonefriendsrxjava_METHOD", this.original.getClass().getMethod("searchAllPhoneFriendsRxJava", String.class));
        this.mapping.put("/searchallphonefriendsrxjava_AGRS", "key");
        this.mapping.put("/searchallphonefriendsrxjava_TYPES", "java.lang.String");
        this.mapping.put("/getphoneallfriendsrxjava_METHOD", this.original.getClass().getMethod("getPhoneAllFriendsRxJava"));
        this.mapping.put("/getphoneallfriendsrxjava_AGRS", "");
        this.mapping.put("/getphoneallfriendsrxjava_TYPES", "");
        this.mapping.put("/insertlocaldata_METHOD", this.original.getClass().getMethod("insertLocalData"));
        this.mapping.put("/insertlocaldata_AGRS", "");
        this.mapping.put("/insertlocaldata_TYPES", "");
        // Route paths follow the method name lowercased with a leading slash, e.g.
        // openAddressBookDetailFromIm becomes "/openaddressbookdetailfromim".
        this.mapping.put("/openaddressbookdetailfromim_METHOD", this.original.getClass().getMethod("openAddressBookDetailFromIm", Activity.class, String.class, String.class));
        this.mapping.put("/openaddressbookdetailfromim_AGRS", "activity,name,phoneNumber");
        this.mapping.put("/openaddressbookdetailfromim_TYPES", "android.app.Activity,java.lang.String,java.lang.String");
    }

    /**
     * Does no lookup itself: the path key and parameters go to ModuleDelegater.invoke together
     * with this instance and table, and any exception from there propagates to the caller.
     */
    public final void invoke(String pathKey, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(pathKey, params, this.original, this.mapping);
    }
}
