/*
 * Asks the base class for the local plugin or app entries of one card type, passing the fixed
 * first argument 3 and null as the last.
 */
package com.syvero.toon.business.workbench.utils;

import java.util.List;

/**
 * The app entries the app itself provides on my own card pages of the workbench.
 */
public class LocalPluginUtils extends com.syvero.toon.business.frame.utils.LocalPluginUtils {

    /**
     * @param localCardType "1" personal, "2" company, "3" staff
     */
    public List getLocalPluginOrAppListForWorkbench(String localCardType) {
        return getLocalPluginOrAppList(3, localCardType, null);
    }
}
