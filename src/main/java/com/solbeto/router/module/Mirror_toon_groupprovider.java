/*
 * Registers GroupProvider's public methods in a path-keyed table and forwards each call to
 * ModuleDelegater.invoke with that table and one provider instance. The instance initializer
 * creates the provider before the constructor reflects on it, and any missing signature aborts
 * construction with NoSuchMethodException. Each route has "_METHOD", "_AGRS" and "_TYPES" keys
 * whose lists follow parameter order. Three paths reflect the same getGroupBySearch method and
 * differ only in the names they record, so one provider method answers several caller paths.
 */
package com.solbeto.router.module;

import com.syvero.forum.provider.GroupProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for GroupProvider (toon://groupProvider), in the form of the other mirrors;
 * /getMyGroupBySearch and /getMyGroupByKeyWord are getGroupBySearch under the callers' keys.
 */
public final class Mirror_toon_groupprovider implements IMirror {

	/**
	 * The single object that all routes run against.
	 */
	private final Object original;
	{
		// newInstance requires an accessible no-argument constructor. Its checked exceptions are
		// why the constructor declares throws Exception.
		original = GroupProvider.class.newInstance();
	}
	/**
	 * A raw map of suffixed path keys to Method or String values, written only in the constructor
	 * in this class.
	 */
	private final HashMap mapping = new HashMap();

	/**
	 * Routes are put in source order, and the first failing lookup stops the constructor.
	 */
	public Mirror_toon_groupprovider() throws Exception {
		// The three-String form under its own name, with parameter names keyword, type and
		// myFeedId.
		mapping.put("/getgroupbysearch_METHOD",original.getClass().getMethod("getGroupBySearch",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String getGroupBySearch_AGRS="keyword,type,myFeedId";
		mapping.put("/getgroupbysearch_AGRS",getGroupBySearch_AGRS);
		String getGroupBySearch_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/getgroupbysearch_TYPES",getGroupBySearch_TYPES);

		// The same Method again under another path, with its own names keyWord, type and feedId.
		// It reuses the three-String type text, which is still correct because the signature is
		// identical.
		mapping.put("/getmygroupbysearch_METHOD",original.getClass().getMethod("getGroupBySearch",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String getMyGroupBySearch_AGRS="keyWord,type,feedId";
		mapping.put("/getmygroupbysearch_AGRS",getMyGroupBySearch_AGRS);
		mapping.put("/getmygroupbysearch_TYPES",getGroupBySearch_TYPES);

		// A third path for getGroupBySearch that reuses both the names and the types strings of
		// the first route.
		mapping.put("/getmygroupbykeyword_METHOD",original.getClass().getMethod("getGroupBySearch",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		mapping.put("/getmygroupbykeyword_AGRS",getGroupBySearch_AGRS);
		mapping.put("/getmygroupbykeyword_TYPES",getGroupBySearch_TYPES);

		// Three Strings named in the order feedId, type and keyword. This is the reverse of the
		// search routes' first and last names, and only position links each name to a slot.
		mapping.put("/getmygroupcountbysearch_METHOD",original.getClass().getMethod("getMyGroupCountBySearch",java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String getMyGroupCountBySearch_AGRS="feedId,type,keyword";
		mapping.put("/getmygroupcountbysearch_AGRS",getMyGroupCountBySearch_AGRS);
		String getMyGroupCountBySearch_TYPES="java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/getmygroupcountbysearch_TYPES",getMyGroupCountBySearch_TYPES);

		// Takes one input-form object named input, and the next several routes follow the same
		// single-input shape with their own form classes.
		mapping.put("/getlistgroup_METHOD",original.getClass().getMethod("getListGroup",com.syvero.toon.router.provider.group.TNPGetListGroupInputForm.class));
		String getListGroup_AGRS="input";
		mapping.put("/getlistgroup_AGRS",getListGroup_AGRS);
		String getListGroup_TYPES="com.syvero.toon.router.provider.group.TNPGetListGroupInputForm";
		mapping.put("/getlistgroup_TYPES",getListGroup_TYPES);

		mapping.put("/getgroupmembercount_METHOD",original.getClass().getMethod("getGroupMemberCount",com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput.class));
		String getGroupMemberCount_AGRS="input";
		mapping.put("/getgroupmembercount_AGRS",getGroupMemberCount_AGRS);
		String getGroupMemberCount_TYPES="com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput";
		mapping.put("/getgroupmembercount_TYPES",getGroupMemberCount_TYPES);

		mapping.put("/getlistgroupcard_METHOD",original.getClass().getMethod("getListGroupCard",com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm.class));
		String getListGroupCard_AGRS="input";
		mapping.put("/getlistgroupcard_AGRS",getListGroupCard_AGRS);
		String getListGroupCard_TYPES="com.syvero.toon.router.provider.group.TNPGetGroupMemberInputForm";
		mapping.put("/getlistgroupcard_TYPES",getListGroupCard_TYPES);

		mapping.put("/applyjoingroup_METHOD",original.getClass().getMethod("applyJoinGroup",com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm.class));
		String applyJoinGroup_AGRS="input";
		mapping.put("/applyjoingroup_AGRS",applyJoinGroup_AGRS);
		String applyJoinGroup_TYPES="com.syvero.toon.router.provider.group.TNPApplyJoinGroupInputForm";
		mapping.put("/applyjoingroup_TYPES",applyJoinGroup_TYPES);

		// Four parameters, including a primitive boolean, which must be looked up with
		// boolean.class, and a ToonModelListener last.
		mapping.put("/acceptjoingrouprequest_METHOD",original.getClass().getMethod("acceptJoinGroupRequest",java.lang.String.class,com.syvero.toon.router.provider.feed.TNPFeed.class,boolean.class,com.syvero.toon.common.toontnp.common.ToonModelListener.class));
		String acceptJoinGroupRequest_AGRS="feedId,feed,accept,listener";
		mapping.put("/acceptjoingrouprequest_AGRS",acceptJoinGroupRequest_AGRS);
		String acceptJoinGroupRequest_TYPES="java.lang.String,com.syvero.toon.router.provider.feed.TNPFeed,boolean,com.syvero.toon.common.toontnp.common.ToonModelListener";
		mapping.put("/acceptjoingrouprequest_TYPES",acceptJoinGroupRequest_TYPES);

		// Five parameters with an int third, written inline without local string variables but
		// with the same key form.
		mapping.put("/updategrouppicture_METHOD",original.getClass().getMethod("updateGroupPicture",java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class,com.syvero.toon.common.toontnp.common.ToonModelListener.class));
		mapping.put("/updategrouppicture_AGRS","feedId,cardFeedId,type,url,listener");
		mapping.put("/updategrouppicture_TYPES","java.lang.String,java.lang.String,int,java.lang.String,com.syvero.toon.common.toontnp.common.ToonModelListener");

		// Two slots: the input form, then the listener.
		mapping.put("/invitegroupmember_METHOD",original.getClass().getMethod("inviteGroupMember",com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm.class,com.syvero.toon.common.toontnp.common.ToonModelListener.class));
		String inviteGroupMember_AGRS="input,listener";
		mapping.put("/invitegroupmember_AGRS",inviteGroupMember_AGRS);
		String inviteGroupMember_TYPES="com.syvero.toon.router.provider.group.TNPInviteGroupMemberInputForm,com.syvero.toon.common.toontnp.common.ToonModelListener";
		mapping.put("/invitegroupmember_TYPES",inviteGroupMember_TYPES);

		mapping.put("/quitjoingroup_METHOD",original.getClass().getMethod("quitJoinGroup",com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput.class));
		String quitJoinGroup_AGRS="input";
		mapping.put("/quitjoingroup_AGRS",quitJoinGroup_AGRS);
		String quitJoinGroup_TYPES="com.syvero.toon.router.provider.group.TNPQuitJoinGroupInput";
		mapping.put("/quitjoingroup_TYPES",quitJoinGroup_TYPES);

		// One String named feedId.
		mapping.put("/deletemygroupbycard_METHOD",original.getClass().getMethod("deleteMyGroupByCard",java.lang.String.class));
		String deleteMyGroupByCard_AGRS="feedId";
		mapping.put("/deletemygroupbycard_AGRS",deleteMyGroupByCard_AGRS);
		String deleteMyGroupByCard_TYPES="java.lang.String";
		mapping.put("/deletemygroupbycard_TYPES",deleteMyGroupByCard_TYPES);

		// The only parameter is a VPromise named promise.
		mapping.put("/groupincrement_METHOD",original.getClass().getMethod("groupIncrement",com.solbeto.router.VPromise.class));
		String groupIncrement_AGRS="promise";
		mapping.put("/groupincrement_AGRS",groupIncrement_AGRS);
		String groupIncrement_TYPES="com.solbeto.router.VPromise";
		mapping.put("/groupincrement_TYPES",groupIncrement_TYPES);
	}

	/**
	 * Forwards the path, parameters, provider and table, so any exception from the delegate
	 * reaches the caller.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
