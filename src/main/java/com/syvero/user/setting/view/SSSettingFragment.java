/*
 * Subclass of SettingFragment that adds no fields or overrides.
 */
package com.syvero.user.setting.view;

public class SSSettingFragment extends SettingFragment {
}
