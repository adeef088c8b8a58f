/*
 * Lets callers reach four RelationshipProvider methods by path. Each path is stored in mapping
 * under three keys: the path plus _METHOD for the reflected Method, _AGRS for its parameter names,
 * and _TYPES for its type names. invoke then hands the path, the parameters, the single provider
 * instance and the table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.relationship.provider.RelationshipProvider;

import java.util.HashMap;

/**
 * Mirror for RelationshipProvider (host relationshipProvider).
 */
public final class Mirror_toon_relationshipprovider implements IMirror {

	private final Object original;
	{
		// This runs before the constructor body, so original exists when the lookups below use it.
		// newInstance needs a public no-argument constructor, and its checked exceptions are why
		// the constructor declares throws Exception.
		original = RelationshipProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_relationshipprovider() throws Exception {
		// getMethod finds only public methods whose parameter types match exactly, so a changed
		// signature throws NoSuchMethodException and the mirror cannot be built.
		mapping.put("/getunreadnewfriend_METHOD",original.getClass().getMethod("getUnReadNewFriend",java.lang.String.class));
		String getUnReadNewFriend_AGRS="feedId";
		mapping.put("/getunreadnewfriend_AGRS",getUnReadNewFriend_AGRS);
		String getUnReadNewFriend_TYPES="java.lang.String";
		mapping.put("/getunreadnewfriend_TYPES",getUnReadNewFriend_TYPES);

		mapping.put("/setnewfriendstatus_METHOD",original.getClass().getMethod("setNewFriendStatus",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class));
		String setNewFriendStatus_AGRS="friendFeedId,myFeedId,mobile,status";
		mapping.put("/setnewfriendstatus_AGRS",setNewFriendStatus_AGRS);
		String setNewFriendStatus_TYPES="java.lang.String,java.lang.String,java.lang.String,java.lang.String";
		mapping.put("/setnewfriendstatus_TYPES",setNewFriendStatus_TYPES);

		mapping.put("/openfriendnewpage_METHOD",original.getClass().getMethod("openFriendNewPage",android.app.Activity.class,java.lang.String.class));
		String openFriendNewPage_AGRS="activity,feedId";
		mapping.put("/openfriendnewpage_AGRS",openFriendNewPage_AGRS);
		String openFriendNewPage_TYPES="android.app.Activity,java.lang.String";
		mapping.put("/openfriendnewpage_TYPES",openFriendNewPage_TYPES);

		mapping.put("/openfriendaddpage_METHOD",original.getClass().getMethod("openFriendAddPage",android.app.Activity.class));
		String openFriendAddPage_AGRS="activity";
		mapping.put("/openfriendaddpage_AGRS",openFriendAddPage_AGRS);
		String openFriendAddPage_TYPES="android.app.Activity";
		mapping.put("/openfriendaddpage_TYPES",openFriendAddPage_TYPES);
	}

	@Override
	public void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
