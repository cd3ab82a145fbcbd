package org.zkoss.eclipse.zks;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.services.HTTPDownloader;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.util.ZVer;
import org.zkoss.eclipse.zks.util.ZkbinName;

/**
 * Asks the ZK distribution service which release archives it offers and notifies the ones newer
 * than the newest ZK release in the ZK storage; its {@link Installer} downloads one and imports it.
 */
public abstract class NewerZKReleaseNotifier {
	private static final Logger logger = Logger.getLogger(NewerZKReleaseNotifier.class);

	/**
	 * Posts the distribution query to url (the service path, ending with "/"). A failed query goes
	 * to doError; otherwise doNotify gets the newer archive names, newest first, possibly none.
	 */
	public void invoke(String url) {
		Requirement requirement = new Requirement();
		requirement.setName(Requirements.QUERY_ZK_DISTRIBUTIONS);
		Result result;
		try {
			result = new DefaultAgent(url).sendRequirement(requirement);
		} catch (Exception e) {
			result = new Result();
			result.setStatus(Results.STATUS_UNKNOWN_ERROR);
			result.setException(e);
		}
		if (result.getStatus() != Results.STATUS_SUCCESS) {
			doError(result);
			return;
		}
		ZVer latest = getLatestInstalledVersion();
		List<ZkbinName> newer = new ArrayList<ZkbinName>();
		for (String name : result.getParameters()) {
			if (ZVer.retrieveVersion(name) == null)
				continue;
			ZkbinName bin = new ZkbinName(name);
			if (latest == null || bin.getZKVer().compareTo(latest) > 0)
				newer.add(bin);
		}
		Collections.sort(newer, Collections.reverseOrder());
		String[] names = new String[newer.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = newer.get(i).getName();
		doNotify(latest, names, new Installer(url));
	}

	/**
	 * The highest zk_version of the ZK release parcels, null when none has one.
	 */
	private static ZVer getLatestInstalledVersion() {
		ZVer latest = null;
		for (IZKParcel parcel : ZKsPlugin.getDefault().getZKStorage()
				.getZKParcelManager(ParcelTypes.ZK_RELEASE).getAll()) {
			String ver = parcel.getMetaInfo().get(ParcelMeta.ZK_VERSION_KEY);
			ZVer zver = ver == null ? null : ZVer.getVersion(ver);
			if (zver != null && (latest == null || zver.compareTo(latest) > 0))
				latest = zver;
		}
		return latest;
	}

	protected abstract void doNotify(ZVer latestParcelVer, String[] archiveNames, Installer installer);

	protected abstract void doError(Result result);

	/**
	 * Called when an archive cannot be downloaded or imported; logs it.
	 */
	protected void handleInstallError(String downloadUrl, Exception e) {
		logger.error("Cannot install " + downloadUrl, e);
	}

	/**
	 * Installs an archive the service offers into the ZK storage.
	 */
	public class Installer {
		private final String url;

		Installer(String url) {
			this.url = url;
		}

		/**
		 * Downloads the archive name with progress on monitor and imports it; failures go to
		 * handleInstallError. A cancelled download imports nothing.
		 */
		public void start(String name, IProgressMonitor monitor) throws Exception {
			String downloadUrl = url + name;
			File dir = Files.createTempDirectory("zkdist").toFile();
			// the archive keeps its name: the parcel's name and build date come from it
			File archive = new File(dir, name);
			try {
				new HTTPDownloader().download(downloadUrl, archive, monitor);
				if (monitor.isCanceled())
					return;
				if (!ZKsPlugin.getDefault().getZKStorage().accept(archive, monitor))
					throw new IllegalArgumentException(
							ZKsMsg.ZKArchiveImportWizard_ImportUnaceptableArchiveMessageBody + name);
			} catch (Exception e) {
				if (!monitor.isCanceled())
					handleInstallError(downloadUrl, e);
			} finally {
				archive.delete();
				dir.delete();
			}
		}
	}
}
