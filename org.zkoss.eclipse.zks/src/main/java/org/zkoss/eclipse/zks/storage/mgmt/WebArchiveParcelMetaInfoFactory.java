/*
 * Builds the ParcelMeta for a web archive being installed as a parcel. For a binary distribution
 * it assembles fresh metadata from the archive file: the module type, the build date, the original
 * path, the ZK version read from zweb.jar's manifest, and a description built from the archive
 * type and name. The build date comes from a date stamp in the file name, or else from the file's
 * modification time. For a standard parcel archive it reads the meta properties stored inside the
 * archive. DATE_Ptn and DATE_FORMAT are shared by the date lookup and the description.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IContentVisitor;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.IZKParcelArchive;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.ZKStdBinaryDistributionParcelArchive;
import org.zkoss.eclipse.zks.archive.ZkBinaryDistributionArchive;
import org.zkoss.eclipse.zks.archive.ZkDemoDistributuionArchive;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelMeta;

public class WebArchiveParcelMetaInfoFactory {
	/**
	 * Returned in place of a version when no zweb.jar is found or it has no readable manifest.
	 */
	private static final String ILL_FORMAT = "illegal format";

	// a hack static method,with casting
	public static ParcelMeta get(IZkWebArchive webArchive, IZKParcelType type) {
		// Dispatch is by concrete class; any other archive kind, even one that is an
		// IZkWebArchive, ends in a RuntimeException.
		if (webArchive instanceof ZkBinaryDistributionArchive) {
			// TODO , reform the nature structure of the ZkBinaryDistribution
			// Archive
			return create(webArchive, type);
		} else if (webArchive instanceof ZKStdBinaryDistributionParcelArchive) {
			IZKParcelArchive parcelArchive = (IZKParcelArchive) webArchive;
			try {
				return new ParcelMeta(parcelArchive.getParcelMetaProperties()
						.getContent());
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("Not a Web Archive");
	}

	public static ParcelMeta create(IZkWebArchive archive, IZKParcelType type) {
		IRootArchiveEntry root = archive.getRootArchiveEntry();
		File file = root.getNativeArchive();
		ParcelMeta meta = new ParcelMeta();
		meta.setModuleType(type.getName());
		meta.setDate(ParcelMeta.BUILD_DATE_KEY, getBuiltDate(file));
		meta.set(ParcelMeta.ORIGINAL_PATH_KEY, file.getAbsolutePath());
		// The value passed here can be null when the manifest lacks a Specification-Version
		// attribute.
		meta.set(ParcelMeta.ZK_VERSION_KEY, getVersionFromZweb(archive));
		meta.set(ParcelMeta.PACKAGE_DESC_KEY, getDefaultArchiveDescription(root.getName(), archive));
		return meta;

	}

	/**
	 * Reads the Specification-Version from the manifest of zweb.jar.
	 */
	private static String getVersionFromZweb(IZkWebArchive archive) {
		final Ref<JarInputStream> jarInRef = new Ref<JarInputStream>();
		// The visitor only captures the zweb.jar stream into the Ref, since the anonymous class
		// cannot assign a local; reading and closing happen after browsing.
		archive.browseJavaLibrarys(new IContentVisitor() {
			@Override
			public boolean visit(String currentRelativePath, IArchiveEntry entry) {
				if ("zweb.jar".equals(entry.getName())) {
					try {
						jarInRef.set(new JarInputStream(entry.getContent()));
					} catch (IOException e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				}
				return false;
			}
		});
		if (jarInRef.get() == null)
			return ILL_FORMAT;
		try {
			JarInputStream jar = jarInRef.get();
			// Null when the manifest is missing or not among the jar's first entries.
			if (jar.getManifest() == null)
				return ILL_FORMAT;
			Attributes attrs = jar.getManifest().getMainAttributes();
			return attrs.getValue("Specification-Version");
		} finally {
			if (jarInRef.get() != null) {
				try {
					jarInRef.get().close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static String getDefaultArchiveDescription(String name,
			IZkWebArchive webArchive) {
		String ans = webArchive.getType().toString();
		// Only binary and demo distributions get a suffix: " FL " plus the first nnnn-nn-nn stamp
		// in the name, or " Official Release" when the name has none.
		if (webArchive instanceof ZkBinaryDistributionArchive
				|| webArchive instanceof ZkDemoDistributuionArchive) {
			Matcher matcher = DATE_Ptn.matcher(name);
			if (matcher.find()) {
				ans += " FL "
						+ name.substring(matcher.start(), matcher.end());
			} else {
				ans += " Official Release";
			}
		}
		return ans;
	}

	/**
	 * The format and the pattern describe the same yyyy-MM-dd shape: the pattern finds the stamp
	 * anywhere in a file name, and the format turns it into a Date.
	 */
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.US);
	public static final String DATE_FORM = "[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]";
	public static final Pattern DATE_Ptn = Pattern.compile(DATE_FORM);

	private static Date getBuiltDate(File file) {
		if (file == null)
			return null;
		Date ans = null;
		String name = file.getName();

		Matcher matcher = DATE_Ptn.matcher(name);
		// A name such as zk-bin-nnnn-nn-nn.zip yields the stamp. With no stamp, or one the format
		// rejects, the file's last-modified time is used, which is 0 (the epoch) for a missing
		// file.
		if (matcher.find()) {
			String dateStr = name.substring(matcher.start(), matcher.end());
			try {
				ans = WebArchiveParcelMetaInfoFactory.DATE_FORMAT
						.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (ans == null) {
			ans = new Date(file.lastModified());
		}
		return ans;
	}
}
