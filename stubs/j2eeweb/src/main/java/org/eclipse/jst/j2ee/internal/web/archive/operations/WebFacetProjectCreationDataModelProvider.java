/*
 * Stand-in for WTP's WebFacetProjectCreationDataModelProvider (bundle org.eclipse.jst.j2ee.web, served by no
 * registry), written from the plug-ins' calls: the data model of a new web project. The project's name and
 * location are the served ProjectCreationDataModelProviderNew's; the facets it must have (REQUIRED_FACETS_COLLECTION,
 * the web facet at first) go to a working copy of the served facet framework, which creates the project and runs
 * each facet's install delegate with the configuration of its install action.
 */
package org.eclipse.jst.j2ee.internal.web.archive.operations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.frameworks.internal.operations.ProjectCreationDataModelProviderNew;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class WebFacetProjectCreationDataModelProvider extends ProjectCreationDataModelProviderNew
		implements IFacetProjectCreationDataModelProperties {

	/** The web facet, declared by this bundle. */
	public static final String WEB_FACET = "jst.web";

	@Override
	public Set getPropertyNames() {
		Set names = super.getPropertyNames();
		names.add(REQUIRED_FACETS_COLLECTION);
		names.add(FACETED_PROJECT_WORKING_COPY);
		return names;
	}

	@Override
	public void init() {
		super.init();
		setProperty(FACETED_PROJECT_WORKING_COPY, FacetedProjectFramework.createNewProject());
		setProperty(REQUIRED_FACETS_COLLECTION, new ArrayList<>(List.of(ProjectFacetsManager.getProjectFacet(WEB_FACET))));
	}

	private IFacetedProjectWorkingCopy workingCopy() {
		return (IFacetedProjectWorkingCopy) getProperty(FACETED_PROJECT_WORKING_COPY);
	}

	/** A new collection of required facets becomes the working copy's facets, each at its default version. */
	@Override
	public boolean propertySet(String propertyName, Object propertyValue) {
		if (REQUIRED_FACETS_COLLECTION.equals(propertyName)) {
			Set<IProjectFacetVersion> versions = new HashSet<>();
			for (IProjectFacet facet : (Collection<IProjectFacet>) propertyValue)
				versions.add(facet.getDefaultVersion());
			workingCopy().setProjectFacets(versions);
			return true;
		}
		return super.propertySet(propertyName, propertyValue);
	}

	/** Creates the project with its facets: the facet framework runs the install delegates. */
	@Override
	public IDataModelOperation getDefaultOperation() {
		return new AbstractDataModelOperation(model) {
			@Override
			public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				IFacetedProjectWorkingCopy wc = workingCopy();
				wc.setProjectName(getStringProperty(PROJECT_NAME));
				wc.setProjectLocation(getBooleanProperty(USE_DEFAULT_LOCATION) ? null
						: new Path(getStringProperty(PROJECT_LOCATION)));
				try {
					wc.commitChanges(monitor);
				} catch (CoreException e) {
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		};
	}

	@Override
	public void dispose() {
		workingCopy().dispose();
		super.dispose();
	}
}
