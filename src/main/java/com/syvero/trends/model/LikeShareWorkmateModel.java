package com.syvero.trends.model;

/**
 * 同事圈动态的点赞和取消点赞: 与动态流相同的接口
 */
public class LikeShareWorkmateModel extends LikeShareModel {
}
