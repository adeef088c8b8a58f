/*
 * Holds one big search response as a separate list per result kind, plus types, a list of strings.
 * Each kind has its own nested bean, and every nested bean extends GsResultCommonBeanImpl, so any
 * of them can go into GsCommonAdapter, which picks a row holder from getItemType. The fields are
 * plain data with a getter and setter and no logic, apart from BbsBean.setMemberCount, which
 * parses text. A list that was never set reads as null, not as an empty list, so callers check
 * before iterating.
 */
package com.syvero.search.bean;

import java.util.List;

/**
 * 大搜索接口 /bigSearch/search 的结果：按类型分组的结果列表
 */
public class GreatSearchKeyWordResult {
    /**
     * Plain strings, unlike the other lists; nothing in this class ties them to the lists below.
     */
    private List<String> types;

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    /**
     * MyTrendsBean adds no fields, so these items carry only what GsResultCommonBeanImpl holds.
     */
    private List<MyTrendsBean> myTrends;

    public List<MyTrendsBean> getMyTrends() {
        return myTrends;
    }

    public void setMyTrends(List<MyTrendsBean> myTrends) {
        this.myTrends = myTrends;
    }

    /**
     * Each item is a PlaceBean with a name, an address, a picture and an id.
     */
    private List<PlaceBean> place;

    public List<PlaceBean> getPlace() {
        return place;
    }

    public void setPlace(List<PlaceBean> place) {
        this.place = place;
    }

    /**
     * MyActivityBean items, the widest bean here, with several id fields kept apart.
     */
    private List<MyActivityBean> myActivity;

    public List<MyActivityBean> getMyActivity() {
        return myActivity;
    }

    public void setMyActivity(List<MyActivityBean> myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * FavouriteBean adds no fields of its own.
     */
    private List<FavouriteBean> favourite;

    public List<FavouriteBean> getFavourite() {
        return favourite;
    }

    public void setFavourite(List<FavouriteBean> favourite) {
        this.favourite = favourite;
    }

    /**
     * The underscore is part of the field and accessor names as written, so other code calls
     * getApp_toon and setApp_toon by exactly these names.
     */
    private List<AppToonBean> app_toon;

    public List<AppToonBean> getApp_toon() {
        return app_toon;
    }

    public void setApp_toon(List<AppToonBean> app_toon) {
        this.app_toon = app_toon;
    }

    /**
     * BbsBean items carry two member counts, described at BbsBean.
     */
    private List<BbsBean> bbs;

    public List<BbsBean> getBbs() {
        return bbs;
    }

    public void setBbs(List<BbsBean> bbs) {
        this.bbs = bbs;
    }

    /**
     * The same BbsPostBean type that BbsResultBean lists, so posts from the big search and from a
     * search inside one group share one bean.
     */
    private List<BbsPostBean> bbsPost;

    public List<BbsPostBean> getBbsPost() {
        return bbsPost;
    }

    public void setBbsPost(List<BbsPostBean> bbsPost) {
        this.bbsPost = bbsPost;
    }

    /**
     * ColleagueTrendsBean adds no fields.
     */
    private List<ColleagueTrendsBean> colleagueTrends;

    public List<ColleagueTrendsBean> getColleagueTrends() {
        return colleagueTrends;
    }

    public void setColleagueTrends(List<ColleagueTrendsBean> colleagueTrends) {
        this.colleagueTrends = colleagueTrends;
    }

    /**
     * InformationListBean items hold their subscription state as a Boolean that may be null.
     */
    private List<InformationListBean> informationList;

    public List<InformationListBean> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<InformationListBean> informationList) {
        this.informationList = informationList;
    }

    /**
     * InformationPostListBean repeats several fields of ContentSearchResultBean without sharing a
     * type with it.
     */
    private List<InformationPostListBean> informationPostList;

    public List<InformationPostListBean> getInformationPostList() {
        return informationPostList;
    }

    public void setInformationPostList(List<InformationPostListBean> informationPostList) {
        this.informationPostList = informationPostList;
    }

    /**
     * PersonalTrendsBean adds no fields.
     */
    private List<PersonalTrendsBean> personalTrends;

    public List<PersonalTrendsBean> getPersonalTrends() {
        return personalTrends;
    }

    public void setPersonalTrends(List<PersonalTrendsBean> personalTrends) {
        this.personalTrends = personalTrends;
    }

    /**
     * ContentSearchResultBean items keep their title and content as lists of strings.
     */
    private List<ContentSearchResultBean> contentSearchResult;

    public List<ContentSearchResultBean> getContentSearchResult() {
        return contentSearchResult;
    }

    public void setContentSearchResult(List<ContentSearchResultBean> contentSearchResult) {
        this.contentSearchResult = contentSearchResult;
    }


    /**
     * The nested beans are static, so each can be created without a GreatSearchKeyWordResult
     * instance. This one adds nothing to GsResultCommonBeanImpl.
     */
    public static class AppToonBean extends GsResultCommonBeanImpl {
    }

    /**
     * A group result. It has two member counts: memberCount, an int parsed from text, and
     * groupMemberCount, a long set directly. Nothing here keeps the two in step.
     */
    public static class BbsBean extends GsResultCommonBeanImpl {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String feedId;

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        private String cardFeedId;

        public String getCardFeedId() {
            return cardFeedId;
        }

        public void setCardFeedId(String cardFeedId) {
            this.cardFeedId = cardFeedId;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String avatarId;

        public String getAvatarId() {
            return avatarId;
        }

        public void setAvatarId(String avatarId) {
            this.avatarId = avatarId;
        }

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String permissionType;

        public String getPermissionType() {
            return permissionType;
        }

        public void setPermissionType(String permissionType) {
            this.permissionType = permissionType;
        }

        /**
         * Defaults to 0, and setMemberCount also leaves 0 when its text cannot be parsed.
         */
        private int memberCount;

        public int getMemberCount() {
            return memberCount;
        }

        /**
         * @param memberCount 成员数（本地小组库中为文本）
         */
        public void setMemberCount(String memberCount) {
            // Integer.parseInt accepts only an optional sign and digits. "25" gives 25, while "
            // 25", "25.0", "abc", null and "3000000000", which is past int range, all throw
            // NumberFormatException and end as 0.
            try {
                this.memberCount = Integer.parseInt(memberCount);
            } catch (NumberFormatException e) {
                this.memberCount = 0;
            }
        }

        private String backgroundId;

        public String getBackgroundId() {
            return backgroundId;
        }

        public void setBackgroundId(String backgroundId) {
            this.backgroundId = backgroundId;
        }

        private String dissolutionType;

        public String getDissolutionType() {
            return dissolutionType;
        }

        public void setDissolutionType(String dissolutionType) {
            this.dissolutionType = dissolutionType;
        }

        private String dissolutionReason;

        public String getDissolutionReason() {
            return dissolutionReason;
        }

        public void setDissolutionReason(String dissolutionReason) {
            this.dissolutionReason = dissolutionReason;
        }

        private String operateTime;

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        private String showStatus;

        public String getShowStatus() {
            return showStatus;
        }

        public void setShowStatus(String showStatus) {
            this.showStatus = showStatus;
        }

        /**
         * Kept as text and, unlike memberCount, never parsed; comparing it as a number needs a
         * parse by the caller, as does unReadNum.
         */
        private String readedNum;

        public String getReadedNum() {
            return readedNum;
        }

        public void setReadedNum(String readedNum) {
            this.readedNum = readedNum;
        }

        private String unReadNum;

        public String getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(String unReadNum) {
            this.unReadNum = unReadNum;
        }

        private String updateTime;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        private String subtitle;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        private String level;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /**
         * A long, so it holds values past int range that memberCount would turn into 0.
         */
        private long groupMemberCount;

        public long getGroupMemberCount() {
            return groupMemberCount;
        }

        public void setGroupMemberCount(long groupMemberCount) {
            this.groupMemberCount = groupMemberCount;
        }

        private String groupType;

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

    }

    /**
     * A post result, used here and by BbsResultBean alike.
     */
    public static class BbsPostBean extends GsResultCommonBeanImpl {
        private String authorFeedId;

        public String getAuthorFeedId() {
            return authorFeedId;
        }

        public void setAuthorFeedId(String authorFeedId) {
            this.authorFeedId = authorFeedId;
        }

        private String authorAvatarId;

        public String getAuthorAvatarId() {
            return authorAvatarId;
        }

        public void setAuthorAvatarId(String authorAvatarId) {
            this.authorAvatarId = authorAvatarId;
        }

        /**
         * A primitive long, so it reads 0 when never set; its unit is not fixed here.
         */
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        private String postTitle;

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        private String bbsFeedId;

        public String getBbsFeedId() {
            return bbsFeedId;
        }

        public void setBbsFeedId(String bbsFeedId) {
            this.bbsFeedId = bbsFeedId;
        }

        private String authorTitle;

        public String getAuthorTitle() {
            return authorTitle;
        }

        public void setAuthorTitle(String authorTitle) {
            this.authorTitle = authorTitle;
        }

        /**
         * Declared after the other fields but exposed the same way through getId and setId.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    /**
     * Adds no fields of its own.
     */
    public static class ColleagueTrendsBean extends GsResultCommonBeanImpl {
    }

    /**
     * A content result. Its title and content are lists of strings, not single strings. The first
     * media appears twice, as the firstMediaType string and as a FirstMediaContentBean with an int
     * type, and nothing here keeps the two in agreement.
     */
    public static class ContentSearchResultBean extends GsResultCommonBeanImpl {

        /**
         * 内容的第一个图片、视频或语音
         */
        public static class FirstMediaContentBean {

            /**
             * 1 图文，2 图片，3 视频，4 语音
             */
            private int type;
            /**
             * Null until set, while type defaults to 0, which is none of the listed kinds.
             */
            private String imageurl;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }
        }

        private String contentType;

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * A list of strings, null until set.
         */
        private List<String> content;

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        private String bbsTitle;

        public String getBbsTitle() {
            return bbsTitle;
        }

        public void setBbsTitle(String bbsTitle) {
            this.bbsTitle = bbsTitle;
        }

        private String postTitle;

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        private String postContent;

        public String getPostContent() {
            return postContent;
        }

        public void setPostContent(String postContent) {
            this.postContent = postContent;
        }

        private String firstMediaType;

        public String getFirstMediaType() {
            return firstMediaType;
        }

        public void setFirstMediaType(String firstMediaType) {
            this.firstMediaType = firstMediaType;
        }

        /**
         * A list, unlike the single String title of the other beans.
         */
        private List<String> title;

        public List<String> getTitle() {
            return title;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String showType;

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        private String authorFeedId;

        public String getAuthorFeedId() {
            return authorFeedId;
        }

        public void setAuthorFeedId(String authorFeedId) {
            this.authorFeedId = authorFeedId;
        }

        /**
         * Spelled with a lowercase f, so the accessors are getAccessfeedId and setAccessfeedId.
         */
        private String accessfeedId;

        public String getAccessfeedId() {
            return accessfeedId;
        }

        public void setAccessfeedId(String accessfeedId) {
            this.accessfeedId = accessfeedId;
        }

        private String bbsFeedId;

        public String getBbsFeedId() {
            return bbsFeedId;
        }

        public void setBbsFeedId(String bbsFeedId) {
            this.bbsFeedId = bbsFeedId;
        }

        /**
         * Null until set, so callers check it before reading its type or image.
         */
        private FirstMediaContentBean firstMediaContent;

        public FirstMediaContentBean getFirstMediaContent() {
            return firstMediaContent;
        }

        public void setFirstMediaContent(FirstMediaContentBean firstMediaContent) {
            this.firstMediaContent = firstMediaContent;
        }

    }

    /**
     * Adds no fields of its own.
     */
    public static class FavouriteBean extends GsResultCommonBeanImpl {
    }

    /**
     * A subscribable result with image, title, a total count kept as text, and two ids.
     */
    public static class InformationListBean extends GsResultCommonBeanImpl {

        /**
         * A boxed Boolean so it can stay null when unset. Unboxing getIsSubscribe() into a boolean
         * throws NullPointerException on null, so callers check for null first.
         */
        private Boolean isSubscribe;

        public Boolean getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(Boolean isSubscribe) {
            this.isSubscribe = isSubscribe;
        }


        private String listImg;

        public String getListImg() {
            return listImg;
        }

        public void setListImg(String listImg) {
            this.listImg = listImg;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Kept as text; nothing here parses it.
         */
        private String sumTotalCount;

        public String getSumTotalCount() {
            return sumTotalCount;
        }

        public void setSumTotalCount(String sumTotalCount) {
            this.sumTotalCount = sumTotalCount;
        }


        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String subFeedId;

        public String getSubFeedId() {
            return subFeedId;
        }

        public void setSubFeedId(String subFeedId) {
            this.subFeedId = subFeedId;
        }

    }

    /**
     * Repeats img, contentType, bbsTitle, postTitle, postContent, firstMediaType and id from
     * ContentSearchResultBean, but shares only GsResultCommonBeanImpl with it, so a change to one
     * bean does not carry over to the other.
     */
    public static class InformationPostListBean extends GsResultCommonBeanImpl {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        private String contentType;

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        private String bbsTitle;

        public String getBbsTitle() {
            return bbsTitle;
        }

        public void setBbsTitle(String bbsTitle) {
            this.bbsTitle = bbsTitle;
        }

        private String postTitle;

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        private String postContent;

        public String getPostContent() {
            return postContent;
        }

        public void setPostContent(String postContent) {
            this.postContent = postContent;
        }

        private String firstMediaType;

        public String getFirstMediaType() {
            return firstMediaType;
        }

        public void setFirstMediaType(String firstMediaType) {
            this.firstMediaType = firstMediaType;
        }

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    /**
     * The activity result, with several separate id fields.
     */
    public static class MyActivityBean extends GsResultCommonBeanImpl {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String during;

        public String getDuring() {
            return during;
        }

        public void setDuring(String during) {
            this.during = during;
        }

        private String locate;

        public String getLocate() {
            return locate;
        }

        public void setLocate(String locate) {
            this.locate = locate;
        }

        /**
         * A primitive, so it is false when unset. The boolean getter is named isAmIHoster.
         */
        private boolean amIHoster;

        public boolean isAmIHoster() {
            return amIHoster;
        }

        public void setAmIHoster(boolean amIHoster) {
            this.amIHoster = amIHoster;
        }

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Field and accessor names keep the underscore as written, as do c_fid and feed_id; fid,
         * c_fid and feed_id are three separate fields.
         */
        private String user_mark;

        public String getUser_mark() {
            return user_mark;
        }

        public void setUser_mark(String user_mark) {
            this.user_mark = user_mark;
        }

        private String isgroup;

        public String getIsgroup() {
            return isgroup;
        }

        public void setIsgroup(String isgroup) {
            this.isgroup = isgroup;
        }

        private String c_fid;

        public String getC_fid() {
            return c_fid;
        }

        public void setC_fid(String c_fid) {
            this.c_fid = c_fid;
        }

        private String fid;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        private String feed_id;

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String appId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

    }

    /**
     * Adds no fields of its own.
     */
    public static class MyTrendsBean extends GsResultCommonBeanImpl {
    }

    /**
     * Adds no fields of its own.
     */
    public static class PersonalTrendsBean extends GsResultCommonBeanImpl {
    }

    /**
     * A place result, all of whose fields are Strings that stay null until set.
     */
    public static class PlaceBean extends GsResultCommonBeanImpl {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
