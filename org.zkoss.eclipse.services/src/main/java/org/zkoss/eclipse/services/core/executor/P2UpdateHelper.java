/*
 * Finds the installed feature group "org.zkoss.eclipse.feature.group" in the current p2 profile
 * and runs p2's UpdateAction on it. Before that action runs, renewZKStudioPluginSiteURL looks
 * through the known metadata repositories for the one that offers the same feature. If that
 * repository's location differs from the plugin's download URL, or the repository is disabled, it
 * is re-pointed and enabled. The ui field is set by doUpdate and read later by the renewal step,
 * so the renewal only works inside a doUpdate call.
 */
package org.zkoss.eclipse.services.core.executor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.equinox.internal.p2.ui.actions.UpdateAction;
import org.eclipse.equinox.internal.p2.ui.model.ElementUtils;
import org.eclipse.equinox.internal.p2.ui.model.MetadataRepositories;
import org.eclipse.equinox.internal.p2.ui.model.MetadataRepositoryElement;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.IQueryable;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.extension.IUpdateHelper;
import org.zkoss.eclipse.setting.Logger;

public class P2UpdateHelper implements IUpdateHelper {
	private static final Logger logger = Logger.getLogger(P2UpdateHelper.class);
	private Shell shell;
	private ProvisioningUI ui;
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	public void doUpdate() {
		ui = ProvisioningUI.getDefaultUI();
		// No default UI means nothing can be queried, so the method only logs and returns, with no
		// dialog.
		if (ui == null) {
			logger.error("Default ProvisioningUI doesn't has ProfileId, must be setted to null by other program.");
			return;
		}
		final IInstallableUnit zkiu = getInstalledZKInsUnit(ui);
		// A profile without the feature cannot be updated, so the user is told and no action is
		// built.
		if (zkiu == null) {
			// TODO: do we need warning??
			MessageDialog.openInformation(shell, ServicesMsg.CommonLabel_Information, ServicesMsg.Eclipse34_P2UpdateHelper2_CannotFindAnyZkStudioInstallation);
			return;
		}
		// The provider only holds a selection, which starts as the single installed unit, and it
		// ignores listener registration.
		ISelectionProvider isp = new ISelectionProvider() {
			ISelection sel;
			{
				sel = new StructuredSelection(new IInstallableUnit[] {zkiu});
			}
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
			}

			public ISelection getSelection() {
				return sel;
			}

			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			}

			public void setSelection(ISelection selection) {
				sel = selection;
			}
		};
		final Action action = new UpdateAction(ui, isp, ui.getProfileId(), false);
		// Both steps run inside one SafeRunnable, so an exception is caught there. If the renewal
		// throws, action.run() is skipped.
		SafeRunnable.run(new SafeRunnable() {
			public void run() throws Exception {
				renewZKStudioPluginSiteURL();
				action.run();
			}
		});
	}

	private void renewZKStudioPluginSiteURL() throws Exception {
		logger.debug("<<renewZKStudioPluginSiteURL>>");

		ZKStudioProvisionMetaRepo zRepo = new ZKStudioProvisionMetaRepo(ui);
		// Called for its side effect: the fetchChildren override fills elements and finds
		// zkStudioElement.
		zRepo.getChildren(zRepo);
		MetadataRepositoryElement zMElement = zRepo.getZkStudioMetaRepoElement();
		if (zMElement != null) {
			URI location = zMElement.getLocation();
			logger.info("Original ZK Studio installation URI: " + location);
			
			URI pluginDownloadUri = ServicesPlugin.getDefault().getPluginDownloadURL().toURI();
			logger.info("current Resource Service's Plugin Download URI: " + pluginDownloadUri);
			// Either a different URI (for example, the site at A while downloads point to B) or a
			// disabled site triggers the rewrite.
			if ((!pluginDownloadUri.equals(location)) || (!zMElement.isEnabled())) {
				
				logger.info("updating ZK Studio Provision Meta Location: " + pluginDownloadUri);
				zMElement.setEnabled(true);
				zMElement.setLocation(pluginDownloadUri);
				// every site is passed on: the call removes those it is not given
				ElementUtils.updateRepositoryUsingElements(ui, zRepo.elements.toArray(new MetadataRepositoryElement[0]));
			}
		}
		
	}

	/**
	 * A repository list that keeps every site it sees in elements but reports as children only the
	 * one site offering the feature.
	 */
	private class ZKStudioProvisionMetaRepo extends MetadataRepositories {
		MetadataRepositoryElement zkStudioElement;
		List<MetadataRepositoryElement> elements = new ArrayList<MetadataRepositoryElement>();
		public ZKStudioProvisionMetaRepo(ProvisioningUI ui) {
			super(ui);
			// without the policy's view, the children are the sites themselves, not what they hold
			setQueryContext(null);
			// Disabled repositories are included exactly when the policy makes repositories
			// visible, so a disabled site can still be found and re-enabled.
			setIncludeDisabledRepositories(getPolicy().getRepositoriesVisible());
		}

		@Override
		public Object[] fetchChildren(Object o,
				IProgressMonitor monitor) {
			Object[] children = super.fetchChildren(o, monitor);
			// The contains check keeps elements free of duplicates across repeated fetches.
			for (Object child : children)
				if (child instanceof MetadataRepositoryElement && !elements.contains(child))
					elements.add((MetadataRepositoryElement) child);
			// The search runs only until a match is found, and the first matching site in child
			// order wins.
			if (zkStudioElement == null) {
				for (int i=0; i<children.length; i++) {
					if (children[i] instanceof MetadataRepositoryElement) {
						MetadataRepositoryElement meRepoEle =(MetadataRepositoryElement) children[i];
						IMetadataRepository repo = meRepoEle.getRepository(monitor);
						IInstallableUnit iu = queryZKStudioFeature(repo);
						System.out.println(">>>> queryZKStudioFeature(): repo="+(repo == null ? null : repo.getName())+", hasIU="+(iu!=null));
						if (iu != null) {
							zkStudioElement = meRepoEle;
							break;
						}
					}
				}
			}
			// Yields zero or one element; the full site list stays in elements.
			return zkStudioElement == null ? new MetadataRepositoryElement[0] : new MetadataRepositoryElement[] {zkStudioElement};
		}

		public MetadataRepositoryElement getZkStudioMetaRepoElement() {
			return zkStudioElement;
		}
	}

	/**
	 * Returns the first matching unit, or null when the queryable is null, the result is null, or
	 * nothing matches.
	 */
	private static IInstallableUnit queryZKStudioFeature(IQueryable<IInstallableUnit> queryable) {
		if (queryable != null) {
			IQueryResult<IInstallableUnit> iqr = queryable.query(QueryUtil.createIUQuery("org.zkoss.eclipse.feature.group"), null);
			if (iqr != null) {
				Iterator<IInstallableUnit> ius = iqr.iterator();
				if (ius.hasNext()) {
					IInstallableUnit iu = ius.next();
					return iu;
				}
			}
		}
		return null;
	}

	private IInstallableUnit getInstalledZKInsUnit(ProvisioningUI provisioningUI) {
		final String profileId = provisioningUI.getProfileId();
		final ProvisioningSession provisioningSession = provisioningUI.getSession();
		// Without a session there is no agent to ask for the profile registry.
		if (provisioningSession == null)
			return null;
		IQueryable<IInstallableUnit> queryable = ((IProfileRegistry) provisioningSession
				.getProvisioningAgent().getService(
						IProfileRegistry.SERVICE_NAME)).getProfile(profileId);

		// If the registry returns a null profile, the null check in queryZKStudioFeature returns
		// null as well.
		return queryZKStudioFeature(queryable);
	}
}
