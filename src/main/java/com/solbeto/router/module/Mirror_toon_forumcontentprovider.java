/*
 * Makes a ForumContentProvider reachable by route path. It builds the provider reflectively and
 * fills a map that holds, for each path, the reflected Method under _METHOD, its parameter names
 * under _AGRS and its parameter type names under _TYPES. invoke forwards the path, ParamsWrapper,
 * provider and map to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.syvero.forum.content.provider.ForumContentProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_forumcontentprovider implements IMirror {

	private final Object original;
	{
		// Runs before the constructor body, which depends on original being set. A failure in the
		// provider's no-argument constructor escapes and stops this mirror from being created.
		original = ForumContentProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_forumcontentprovider() throws Exception {
		mapping.put("/opentopictypemanageactivity_METHOD",original.getClass().getMethod("openTopicTypeManageActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
		String openTopicTypeManageActivity_AGRS="activity,feedId,groupFeedId";
		mapping.put("/opentopictypemanageactivity_AGRS",openTopicTypeManageActivity_AGRS);
		String openTopicTypeManageActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String";
		mapping.put("/opentopictypemanageactivity_TYPES",openTopicTypeManageActivity_TYPES);
		
		mapping.put("/openforumricheditactivity_METHOD",original.getClass().getMethod("openForumRichEditActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String openForumRichEditActivity_AGRS="activity,feedId,groupFeedId,mClassifyId";
		mapping.put("/openforumricheditactivity_AGRS",openForumRichEditActivity_AGRS);
		String openForumRichEditActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/openforumricheditactivity_TYPES",openForumRichEditActivity_TYPES);
		
		mapping.put("/openforumricheditactivitybyagreement_METHOD",original.getClass().getMethod("openForumRichEditActivityByAgreement",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String openForumRichEditActivityByAgreement_AGRS="activity,feedId,groupFeedId,classifyId";
		mapping.put("/openforumricheditactivitybyagreement_AGRS",openForumRichEditActivityByAgreement_AGRS);
		String openForumRichEditActivityByAgreement_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/openforumricheditactivitybyagreement_TYPES",openForumRichEditActivityByAgreement_TYPES);
		
		// The route path /grouptopictypeactivity differs from the method name
		// openGroupTopicTypeActivity, and callers must use the path. The six parameter classes,
		// ending in int.class for sourceChannel, must match the declaration exactly, or getMethod
		// throws.
		mapping.put("/grouptopictypeactivity_METHOD",original.getClass().getMethod("openGroupTopicTypeActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class));
		String openGroupTopicTypeActivity_AGRS="activity,feedId,groupFeedId,classifyId,classifyName,sourceChannel";
		mapping.put("/grouptopictypeactivity_AGRS",openGroupTopicTypeActivity_AGRS);
		String openGroupTopicTypeActivity_TYPES="android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int";
		mapping.put("/grouptopictypeactivity_TYPES",openGroupTopicTypeActivity_TYPES);
	}

	/**
	 * Forwards without change; exceptions from ModuleDelegater.invoke propagate to the caller.
	 */
	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
