/*
 * Passes the company screens' requests for a card's registered apps or links straight on to the
 * card module's filter. It also reads the linkType query parameter from a link's url.
 */
package com.syvero.toon.business.company.util;

import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.List;

/**
 * The company screens' picking of apps and links out of what is registered on a card (as the
 * card module does), and the kind of a link.
 */
public class AppOrLinkUtils extends com.syvero.toon.business.basicmodule.card.utils.AppOrLinkUtils {

    /**
     * @param registerType 1 the apps, 2 the links
     */
    public static List<TNPGetListRegisterAppOutput> getAppOrLink(List<TNPGetListRegisterAppOutput> registered,
                                                                 int face, int registerType) {
        // Nothing is added here: the list, face and type go unchanged to the inherited
        // getRegisterAppOrLink.
        return getRegisterAppOrLink(registered, face, registerType);
    }

    /**
     * @return the "linkType" the link's url carries ("1" a managed link, "0" a plain one), or ""
     */
    public static String getUriLinkTypeData(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String type = Uri.parse(url).getQueryParameter("linkType");
        return type == null ? "" : type;
    }
}
