package com.syvero.toon.common.base;

/**
 * 自己管理布局、只承载 Fragment 的页面的基类
 */
public class BaseSimpleFragmentActivity extends BaseActivity {
}
