package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.equinox.p2.metadata.MetadataFactory;
import org.eclipse.equinox.p2.metadata.MetadataFactory.InstallableUnitDescription;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.junit.Test;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.services.core.executor.P2UpdateHelper;

/**
 * P2UpdateHelper's renewal of the ZK update site (reached by its Update button once p2 finds the
 * installed ZK feature, which no profile holds here): the site moves to the plug-in download URL
 * and the user's other update sites stay.
 */
public class P2UpdateHelperTest {

	@Test
	public void theSiteMovesAndTheOtherSitesStay() throws Exception {
		ProvisioningUI ui = ProvisioningUI.getDefaultUI();
		IMetadataRepositoryManager manager = ui.getSession().getProvisioningAgent().getService(IMetadataRepositoryManager.class);
		URI zkSite = Files.createTempDirectory("zk-site").toUri();
		URI otherSite = Files.createTempDirectory("other-site").toUri();
		URI resources = Files.createTempDirectory("resources").toUri();
		IMetadataRepository zk = manager.createRepository(zkSite, "ZK", IMetadataRepositoryManager.TYPE_SIMPLE_REPOSITORY, null);
		InstallableUnitDescription feature = new InstallableUnitDescription();
		feature.setId("org.zkoss.eclipse.feature.group");
		feature.setVersion(Version.create("1.0.0"));
		zk.addInstallableUnits(List.of(MetadataFactory.createInstallableUnit(feature)));
		manager.createRepository(otherSite, "other", IMetadataRepositoryManager.TYPE_SIMPLE_REPOSITORY, null);
		ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString(resources.toString());
		URI download = ServicesPlugin.getDefault().getPluginDownloadURL().toURI();
		try {
			P2UpdateHelper helper = new P2UpdateHelper();
			Field field = P2UpdateHelper.class.getDeclaredField("ui");
			field.setAccessible(true);
			field.set(helper, ui);
			Method renew = P2UpdateHelper.class.getDeclaredMethod("renewZKStudioPluginSiteURL");
			renew.setAccessible(true);
			renew.invoke(helper);
			Set<URI> known = new HashSet<>(Arrays.asList(manager.getKnownRepositories(IMetadataRepositoryManager.REPOSITORIES_ALL)));
			assertEquals(Set.of(otherSite, download), known);
		} finally {
			ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString("");
			for (URI site : new URI[] { zkSite, otherSite, download })
				manager.removeRepository(site);
		}
	}
}
