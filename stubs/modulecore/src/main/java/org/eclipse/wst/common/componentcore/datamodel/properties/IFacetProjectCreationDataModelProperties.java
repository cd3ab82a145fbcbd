/*
 * Stand-in for WTP's IFacetProjectCreationDataModelProperties (bundle org.eclipse.wst.common.modulecore, served by
 * no registry): the property names of a faceted project creation data model, as the plug-ins and the stand-in
 * WebFacetProjectCreationDataModelProvider use them.
 */
package org.eclipse.wst.common.componentcore.datamodel.properties;

public interface IFacetProjectCreationDataModelProperties {

	/** The facets (IProjectFacet) the new project must have: a Collection, set anew to change it. */
	String REQUIRED_FACETS_COLLECTION = "FacetProjectCreationDataModelProvider.REQUIRED_FACETS_COLLECTION";

	/** The served facet framework's working copy of the new project, which holds its facet actions. */
	String FACETED_PROJECT_WORKING_COPY = "IFacetProjectCreationDataModelProperties.FACETED_PROJECT_WORKING_COPY";
}
