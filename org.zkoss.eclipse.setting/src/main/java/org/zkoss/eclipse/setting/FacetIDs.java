package org.zkoss.eclipse.setting;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * The project facets of the ZK plug-ins.
 */
public class FacetIDs {
	/**
	 * The ZK facet, declared by the ZKs plug-in.
	 */
	public static final IProjectFacet ZK_SUPPORT_FACET = ProjectFacetsManager
			.getProjectFacet("org.zkoss.eclipse.project.zksupports");
}
