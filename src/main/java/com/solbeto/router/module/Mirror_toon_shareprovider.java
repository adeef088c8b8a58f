/*
 * Exposes ShareProvider.openSharePanel through one path, using the same three-key mapping table
 * and ModuleDelegater.invoke call as the other mirrors.
 */
package com.solbeto.router.module;

import com.syvero.toon.third.share.provider.ShareProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for ShareProvider.
 */
public final class Mirror_toon_shareprovider implements IMirror {

	private final Object original;
	{
		original = ShareProvider.class.newInstance();
	}
	private final HashMap mapping = new HashMap();

	public Mirror_toon_shareprovider() throws Exception {
		// The path keeps the _1 suffix, so callers must send /opensharepanel_1 rather than the
		// bare method name. The names activity and bean line up by position with the two types.
		mapping.put("/opensharepanel_1_METHOD",original.getClass().getMethod("openSharePanel",android.app.Activity.class,com.syvero.toon.third.share.bean.ShareBean.class));
		String openSharePanel_AGRS="activity,bean";
		mapping.put("/opensharepanel_1_AGRS",openSharePanel_AGRS);
		String openSharePanel_TYPES="android.app.Activity,com.syvero.toon.third.share.bean.ShareBean";
		mapping.put("/opensharepanel_1_TYPES",openSharePanel_TYPES);
	}

	public final void invoke(String path, ParamsWrapper paramsWrapper)
			throws Exception {
		ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
	}
}
