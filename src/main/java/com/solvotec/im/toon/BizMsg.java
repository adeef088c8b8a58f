/*
 * Holds one business message as nineteen public fields and converts it to and from the JCE tagged
 * binary format. writeTo emits each field under a fixed tag from 0 to 18, and readFrom reads those
 * same tags back, so both methods must change together when a field is added or renumbered. Both
 * constructors and readFrom assign through the setters, though the public fields can also be set
 * directly. display renders the same fields as indented text, and equals compares all of them.
 */
package com.solvotec.im.toon;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BizMsg extends JceStruct {

	public int catalogId = 0;
	public String catalog = "";
	public String subCatalog = "";
	public int headFlag = 0;
	public String headFeed = "";
	public int finishFlag = 0;
	public String summary = "";
	public int actionType = 0;
	public int bubbleFlag = 0;
	public String bizNo = "";
	public int showFlag = 0;
	public long expireTime = 0;
	public int contentType = 0;
	public String content = "";
	public int subCatalogId = 0;
	public String appInfo = "";
	public String senderName = "";
	public int atType = 0;
	/**
	 * Unlike the string fields, this list starts as null, so a freshly built message writes no tag
	 * 18 at all.
	 */
	public ArrayList<Feed> atFeeds = null;

	/**
	 * Returns the struct name, the Toon namespace plus the class name.
	 */
	public String className() {
		return "Toon.BizMsg";
	}

	/**
	 * Each field is passed back to its own setter, so a new instance keeps its declared defaults:
	 * zeros, empty strings and a null atFeeds.
	 */
	public BizMsg() {
		setCatalogId(this.catalogId);
		setCatalog(this.catalog);
		setSubCatalog(this.subCatalog);
		setHeadFlag(this.headFlag);
		setHeadFeed(this.headFeed);
		setFinishFlag(this.finishFlag);
		setSummary(this.summary);
		setActionType(this.actionType);
		setBubbleFlag(this.bubbleFlag);
		setBizNo(this.bizNo);
		setShowFlag(this.showFlag);
		setExpireTime(this.expireTime);
		setContentType(this.contentType);
		setContent(this.content);
		setSubCatalogId(this.subCatalogId);
		setAppInfo(this.appInfo);
		setSenderName(this.senderName);
		setAtType(this.atType);
		setAtFeeds(this.atFeeds);
	}

	/**
	 * Arguments are stored as given: the atFeeds list is kept by reference, not copied, so later
	 * changes the caller makes to it show up here.
	 */
	public BizMsg(int catalogId, String catalog, String subCatalog,
			int headFlag, String headFeed, int finishFlag, String summary,
			int actionType, int bubbleFlag, String bizNo, int showFlag,
			long expireTime, int contentType, String content,
			int subCatalogId, String appInfo, String senderName,
			int atType, ArrayList<Feed> atFeeds) {
		setCatalogId(catalogId);
		setCatalog(catalog);
		setSubCatalog(subCatalog);
		setHeadFlag(headFlag);
		setHeadFeed(headFeed);
		setFinishFlag(finishFlag);
		setSummary(summary);
		setActionType(actionType);
		setBubbleFlag(bubbleFlag);
		setBizNo(bizNo);
		setShowFlag(showFlag);
		setExpireTime(expireTime);
		setContentType(contentType);
		setContent(content);
		setSubCatalogId(subCatalogId);
		setAppInfo(appInfo);
		setSenderName(senderName);
		setAtType(atType);
		setAtFeeds(atFeeds);
	}

	public int getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalog() {
		return this.catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getSubCatalog() {
		return this.subCatalog;
	}

	public void setSubCatalog(String subCatalog) {
		this.subCatalog = subCatalog;
	}

	public int getHeadFlag() {
		return this.headFlag;
	}

	public void setHeadFlag(int headFlag) {
		this.headFlag = headFlag;
	}

	public String getHeadFeed() {
		return this.headFeed;
	}

	public void setHeadFeed(String headFeed) {
		this.headFeed = headFeed;
	}

	public int getFinishFlag() {
		return this.finishFlag;
	}

	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getActionType() {
		return this.actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getBubbleFlag() {
		return this.bubbleFlag;
	}

	public void setBubbleFlag(int bubbleFlag) {
		this.bubbleFlag = bubbleFlag;
	}

	public String getBizNo() {
		return this.bizNo;
	}

	public void setBizNo(String bizNo) {
		this.bizNo = bizNo;
	}

	public int getShowFlag() {
		return this.showFlag;
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public long getExpireTime() {
		return this.expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getContentType() {
		return this.contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSubCatalogId() {
		return this.subCatalogId;
	}

	public void setSubCatalogId(int subCatalogId) {
		this.subCatalogId = subCatalogId;
	}

	public String getAppInfo() {
		return this.appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getSenderName() {
		return this.senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getAtType() {
		return atType;
	}

	public void setAtType(int atType) {
		this.atType = atType;
	}

	public ArrayList<Feed> getAtFeeds() {
		return atFeeds;
	}

	public void setAtFeeds(ArrayList<Feed> atFeeds) {
		this.atFeeds = atFeeds;
	}

	/**
	 * Compares every field with JceUtil.equals in declaration order and stops at the first field
	 * that differs.
	 */
	public boolean equals(Object o) {
		BizMsg t = (BizMsg) o;
		return (JceUtil.equals(this.catalogId, t.catalogId))
				&& (JceUtil.equals(this.catalog, t.catalog))
				&& (JceUtil.equals(this.subCatalog, t.subCatalog))
				&& (JceUtil.equals(this.headFlag, t.headFlag))
				&& (JceUtil.equals(this.headFeed, t.headFeed))
				&& (JceUtil.equals(this.finishFlag, t.finishFlag))
				&& (JceUtil.equals(this.summary, t.summary))
				&& (JceUtil.equals(this.actionType, t.actionType))
				&& (JceUtil.equals(this.bubbleFlag, t.bubbleFlag))
				&& (JceUtil.equals(this.bizNo, t.bizNo))
				&& (JceUtil.equals(this.showFlag, t.showFlag))
				&& (JceUtil.equals(this.expireTime, t.expireTime))
				&& (JceUtil.equals(this.contentType, t.contentType))
				&& (JceUtil.equals(this.content, t.content))
				&& (JceUtil.equals(this.subCatalogId, t.subCatalogId))
				&& (JceUtil.equals(this.appInfo, t.appInfo))
				&& (JceUtil.equals(this.senderName, t.senderName))
				&& (JceUtil.equals(this.atType, t.atType))
				&& (JceUtil.equals(this.atFeeds, t.atFeeds));
	}

	/**
	 * Delegates to the superclass; if that throws CloneNotSupportedException, an AssertionError is
	 * raised when assertions are enabled, and otherwise null is returned.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	/**
	 * Primitive fields are always written, while a String or list field that is null is skipped,
	 * so its tag is absent from the output.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.catalogId, 0);
		// Example: with catalog set to null, the output goes straight from tag 0 to tag 2.
		if (null != this.catalog) {
			_os.write(this.catalog, 1);
		}
		if (null != this.subCatalog) {
			_os.write(this.subCatalog, 2);
		}
		_os.write(this.headFlag, 3);
		if (null != this.headFeed) {
			_os.write(this.headFeed, 4);
		}
		_os.write(this.finishFlag, 5);
		if (null != this.summary) {
			_os.write(this.summary, 6);
		}
		_os.write(this.actionType, 7);
		_os.write(this.bubbleFlag, 8);
		if (null != this.bizNo) {
			_os.write(this.bizNo, 9);
		}
		_os.write(this.showFlag, 10);
		// expireTime is written as a long under tag 11, and readFrom reads it back as a long.
		_os.write(this.expireTime, 11);
		_os.write(this.contentType, 12);
		if (null != this.content) {
			_os.write(this.content, 13);
		}
		_os.write(this.subCatalogId, 14);
		if (null != this.appInfo) {
			_os.write(this.appInfo, 15);
		}
		if (null != this.senderName) {
			_os.write(this.senderName, 16);
		}
		_os.write(this.atType, 17);
		// An empty list is still written; only a null list is left out.
		if (null != this.atFeeds) {
			_os.write(this.atFeeds, 18);
		}
	}

	/**
	 * Shared by all instances as a one-element template list, whose single Feed tells the reader
	 * what element type to decode for tag 18.
	 */
	static ArrayList<Feed> cache_atFeeds;

	/**
	 * Every tag is read as optional (false), so a stream that lacks any field still decodes.
	 * Numeric reads pass the current field value as the fallback for an absent tag.
	 */
	public void readFrom(JceInputStream _is) {
		setCatalogId(_is.read(this.catalogId, 0, false));
		// Unlike the numeric reads, string reads get no fallback value from the current field.
		setCatalog(_is.readString(1, false));
		setSubCatalog(_is.readString(2, false));
		setHeadFlag(_is.read(this.headFlag, 3, false));
		setHeadFeed(_is.readString(4, false));
		setFinishFlag(_is.read(this.finishFlag, 5, false));
		setSummary(_is.readString(6, false));
		setActionType(_is.read(this.actionType, 7, false));
		setBubbleFlag(_is.read(this.bubbleFlag, 8, false));
		setBizNo(_is.readString(9, false));
		setShowFlag(_is.read(this.showFlag, 10, false));
		setExpireTime(_is.read(this.expireTime, 11, false));
		setContentType(_is.read(this.contentType, 12, false));
		setContent(_is.readString(13, false));
		setSubCatalogId(_is.read(this.subCatalogId, 14, false));
		setAppInfo(_is.readString(15, false));
		setSenderName(_is.readString(16, false));
		setAtType(_is.read(this.atType, 17, false));
		// The template is built lazily on first decode and then reused by every later readFrom on
		// any instance.
		if (cache_atFeeds == null) {
			cache_atFeeds = new ArrayList<Feed>();
			Feed _tmp_cache_atFeeds = new Feed();
			cache_atFeeds.add(_tmp_cache_atFeeds);
		}
		// The decoded list replaces atFeeds; the template list itself is only passed in as a type
		// example.
		setAtFeeds((ArrayList<Feed>) _is.read(cache_atFeeds, 18, false));
	}

	/**
	 * Writes each field with its name at the given indent level into the caller's builder, in the
	 * same order as the tags.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.catalogId, "catalogId");
		_ds.display(this.catalog, "catalog");
		_ds.display(this.subCatalog, "subCatalog");
		_ds.display(this.headFlag, "headFlag");
		_ds.display(this.headFeed, "headFeed");
		_ds.display(this.finishFlag, "finishFlag");
		_ds.display(this.summary, "summary");
		_ds.display(this.actionType, "actionType");
		_ds.display(this.bubbleFlag, "bubbleFlag");
		_ds.display(this.bizNo, "bizNo");
		_ds.display(this.showFlag, "showFlag");
		_ds.display(this.expireTime, "expireTime");
		_ds.display(this.contentType, "contentType");
		_ds.display(this.content, "content");
		_ds.display(this.subCatalogId, "subCatalogId");
		_ds.display(this.appInfo, "appInfo");
		_ds.display(this.senderName, "senderName");
		_ds.display(this.atType, "atType");
		_ds.display(this.atFeeds, "atFeeds");
	}
}
