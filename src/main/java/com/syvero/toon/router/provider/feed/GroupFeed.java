package com.syvero.toon.router.provider.feed;

/**
 * 群组（小组）的 feed
 */
public class GroupFeed extends TNPFeed {
}
