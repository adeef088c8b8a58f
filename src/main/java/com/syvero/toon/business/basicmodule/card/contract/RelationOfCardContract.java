package com.syvero.toon.business.basicmodule.card.contract;

import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * Contract for the screen listing cards that can be related to this one.
 */
public interface RelationOfCardContract {
    interface Presenter extends IBasePresenter {
        //List Item 的点击事件处理
        void listOnItemClick(AdapterView<?> parent, android.view.View view, int position, long id);

        //名片的点击事件 旁观名片
        void rightButtonClick();

        //取得发现名片的获取方式 通过搜索查找 扫码等方式
        void getJoinMethod();

        //获取所有可以关联的名片列表数据
        void getRelationCardList();
    }

    interface View extends IBaseExtraView {
        //设置标题
        void setTitle(String No);

        //设置名片的基本信息  名字 签名 名片的二维码
        void showMyCard(String name, String stateText, int width, int height, String url);

        //显示名片的列表数据
        void showCardData(List<TNPFeed> cardDataList, String join);

        //获取备注内容
        String getComment();
        /**
         * 显示自定义对话框
         *
         * @param isShow 是否显示
         * @param str    显示内容
         */
        void showLoadDialog(boolean isShow, String str);

        //显示无数据页面
        void showNoDataView(int drawableId, String text, int width, int height);
    }
}
