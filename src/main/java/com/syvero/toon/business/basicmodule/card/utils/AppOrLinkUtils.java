/*
 * Filters a card's registered entries down to either the apps or the links and returns them newest
 * first. It is a single static pass: the entries are filtered by type into a new list, which is
 * then reversed. The input list is never changed.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the apps or the links out of what is registered on a card.
 */
public class AppOrLinkUtils {

    public static final int REGISTER_TYPE_APP = 1;
    public static final int REGISTER_TYPE_LINK = 2;

    /**
     * @param face         where the list shows (3: the card settings); each face lists the same
     *                     items
     * @param registerType 1 the apps, 2 the links
     * @return the registered items of the type, the last registered first
     */
    public static List<TNPGetListRegisterAppOutput> getRegisterAppOrLink(List<TNPGetListRegisterAppOutput> registered,
                                                                        int face, int registerType) {
        // Always a new list, so the caller can change the result without affecting the input. A
        // null input gives an empty list.
        List<TNPGetListRegisterAppOutput> picked = new ArrayList<>();
        if (registered == null) {
            return picked;
        }
        for (TNPGetListRegisterAppOutput item : registered) {
            // Null entries and entries of any other register type are skipped.
            if (item != null && item.getRegisterType() == registerType) {
                picked.add(item);
            }
        }
        // Reversing assumes the input is in registration order. For example, entries A(app),
        // B(link), C(app) filtered for type 1 give [A, C], which becomes [C, A].
        Collections.reverse(picked);
        return picked;
    }
}
