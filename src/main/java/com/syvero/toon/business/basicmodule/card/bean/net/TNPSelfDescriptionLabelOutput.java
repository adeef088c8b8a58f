/*
 * Wraps the label list of a self-description response; the getter returns whatever reference was
 * last set, or null before any set.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.util.List;

public class TNPSelfDescriptionLabelOutput {
		private List<TNPCardSelfDescriptionLabel> labelList;

		public List<TNPCardSelfDescriptionLabel> getLabelList() {
			return labelList;
		}

		public void setLabelList(List<TNPCardSelfDescriptionLabel> labelList) {
			this.labelList = labelList;
		}

}
