/*
 * Read-only wrapper: with no setter, commonSetting is null until deserialization fills it.
 */
package com.syvero.user.common.tnp;

/**
 * Answer carrying a user's common settings.
 */
public class TNPAPICommonSettingResult {
    private UserCommonSetting commonSetting;

    public UserCommonSetting getCommonSetting() {
        return commonSetting;
    }
}
