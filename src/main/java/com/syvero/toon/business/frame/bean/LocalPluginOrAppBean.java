package com.syvero.toon.business.frame.bean;

/**
 * An app entry of a card profile page that the app itself provides; the same entry as the
 * workbench's.
 */
public class LocalPluginOrAppBean extends com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean {
}
