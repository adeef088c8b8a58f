package com.syvero.toon.business.basicmodule.card.bean.local;

import android.view.View;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;

/**
 * 编辑界面，增加自定义项
 */
public class CardConfigItem {

    //从云端下载的vc信息
    private TNPGetVCardInfo vCardInfo;
    //用于展示vc
    private View valueView;

}
