/*
 * Holds the string keys that native modules and their callers share for Intent extras and
 * parameter maps, grouped into a media section and a network section.
 */
package com.syvero.toongine.nativeapi.factory;

public class ParamConfig {
    //==============MediaModule===============
    public static final String MEDIAMODULE_PREVIEWIMAGE_CURRENT = "current";
    /**
     * PreviewImgActivity uses these three keys as Intent extra names for the image list, start
     * index and image type.
     */
    public static final String MEDIAMODULE_PREVIEWIMAGE_IMAGES = "images";
    public static final String MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE = "imageType";

    //==============NetModule===============
    public static final String NETMODULE_REQUEST_URL = "url";                   //请求地址
    public static final String NETMODULE_REQUEST_METHOD = "method";             //请求方式 GET POST HEAD
    public static final String NETMODULE_REQUEST_RESPONSE = "response";         //请求回调
    public static final String NETMODULE_REQUEST_DATATYPE = "dataType";         //下载的数据类型
    public static final String NETMODULE_REQUEST_HEADER = "header";             //请求头
    public static final String NETMODULE_REQUEST_PARAM = "param";               //请求参数

    public static final String NETMODULE_DOWNLOADFILE_TASKID = "taskId";             //下载的文件唯一标识
    /**
     * This has the same value as NETMODULE_REQUEST_URL, so the two keys refer to one entry when
     * used in the same map.
     */
    public static final String NETMODULE_DOWNLOADFILE_URL = "url";                   //请求地址
    public static final String NETMODULE_DOWNLOADFILE_FILENAME = "fileName";         //下载文件生成文件名称
    /**
     * Read as 0 or 1, with 0 meaning the existing file is kept.
     */
    public static final String NETMODULE_DOWNLOADFILE_ISCOVERED = "isCovered";       //是否覆盖  isCovered=0不覆盖 =1覆盖 默认0
    public static final String NETMODULE_DOWNLOADFILE_PROGRESS = "progress";         //下载请求回调. 本地下载进度回调

    public static final String NETMODULE_CHANGE_TYPE = "type";                        //0：未知    1：wifi    2：4G    3：2G    4：3G
    public static final String NETMODULE_CHANGE_ISCONNECT = "isConnect";              //在有网络的情况下isConnect=true    没有网络的时候，isConnect=false
}
