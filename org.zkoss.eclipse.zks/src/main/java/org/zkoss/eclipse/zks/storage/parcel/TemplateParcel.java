/*
 * A parcel whose folder holds definition.xml, which lists templates and categories.
 * getAvaliableTemplates parses each template element and follows its ref chain to the referenced
 * definition files, then keeps those that pass the isAvailableTempalte hook;
 * getAvaliableCategories reads the category elements. templateResourceProvider serves files
 * relative to the parcel folder. The description appends the template version stored in the parcel
 * meta.
 */
package org.zkoss.eclipse.zks.storage.parcel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.XMLs;
import org.zkoss.eclipse.util.ZKStrings;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.template.config.CategoryDef;
import org.zkoss.eclipse.zks.template.config.TemplateDef;
import org.zkoss.eclipse.zks.template.core.IResourceProvider;
import org.zkoss.eclipse.zks.template.core.ITemplateResource;
import org.zkoss.eclipse.zks.template.core.TemplateException;
import org.zkoss.eclipse.zks.template.core.internal.TemplateResource;

/**
 * A package Resource used as Template, the structure is like:
 * |- definition.xml <br/>
 * |- [various Folder]/[various Resource]
 * 
 * 
 */
public class TemplateParcel extends AbstractParcel{
	private static final Logger logger = Logger.getLogger(TemplateParcel.class);
	
	/**
	 * Meta keys read from the parcel meta; getDescription uses only the version key.
	 */
	public static final String META_TEMPLATE_ID = "pack_template_id";
	public static final String META_TEMPLATE_VERSION = "pack_template_version";
	
	public static final String DEFINITION_FILE_NAME = "definition.xml";
	public static final String ENCODING = "UTF-8";
	
	
	public TemplateParcel(IFolder parcelFolder, IZKParcelManager parcelManager)
			throws Exception {
		super(parcelFolder, parcelManager);
	}
	
	public TemplateParcel(ParcelMeta meta, IFolder parcelFolder,
			IZKParcelManager parcelManager) {
		super(meta, parcelFolder, parcelManager);
	}

	
	/**
	 * Resolves paths relative to the parcel folder and returns null for a missing file, so callers
	 * can tell a missing file apart from an I/O failure.
	 */
	IResourceProvider templateResourceProvider = new IResourceProvider() {
		
		@Override
		public ITemplateResource getResource(String path)
				throws IOException {
			IFile f = parcelFolder.getFile(path);
			if(!f.exists()){
				return null;
			}
			return new TemplateResource(f);
		}
	};
	
	public IResourceProvider getTemplateResourceProvider(){
		return templateResourceProvider;
	}
	
	
	/**
	 * A failure on one template is logged and only that template is skipped. A failure reading or
	 * parsing definition.xml is logged, and the templates collected so far are returned, so the
	 * shown body never propagates an exception.
	 */
	public TemplateDef[] getAvaliableTemplates() throws TemplateException {
		List<TemplateDef> templates = new ArrayList<TemplateDef>();
		
		Document doc;
		Element elm;
		NodeList nl;
		Reader r = null;
		try {
			IFile f = parcelFolder.getFile(DEFINITION_FILE_NAME);
			r = new InputStreamReader(f.getContents(true), ENCODING);
			doc = XMLs.toDocument(r);
			// The reader is closed as soon as parsing ends and then set to null, so the finally
			// block does not close it a second time.
			r.close();
			r = null;
			elm = doc.getDocumentElement();
			nl = XMLs.queryNodeList(elm, "/definition/template");
			int size = nl.getLength();

			for (int i = 0; i < size; ++i) {
				try {
					Element e = (Element) nl.item(i);
					TemplateDef def = new TemplateDef();
					def.restore(e);
					// The restored definition is replaced by the end of its ref chain before the
					// availability check.
					def = resolveTemplateDef(def, parcelFolder);
					if (isAvailableTempalte(def)) {
						templates.add(def);
					}
				} catch (Exception x) {
					logger.error(x.getMessage(), x);
				}
			}
		} catch (Exception x) {
			logger.error(x.getMessage(), x);
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return templates.toArray(new TemplateDef[templates.size()]);
	}
	
	/**
	 * A blank ref returns the definition unchanged. Otherwise the ref file, resolved relative to
	 * the parcel folder, is parsed from its /template element and resolved again, so a chain A→B→C
	 * yields C, and the referencing definition's own values are discarded.
	 */
	private TemplateDef resolveTemplateDef(TemplateDef def, IFolder root) throws Exception
	{
		String ref = def.getRef();
		if(ZKStrings.isBlank(ref))
			return def;
		
		IFile f = null;
		Reader r = null;
		
		TemplateDef refdef = new TemplateDef();
		
		try {
			f = parcelFolder.getFile(new Path(ref));
			r = new InputStreamReader(f.getContents(true), ENCODING);
			Document refdoc = XMLs.toDocument(r);
			r.close();r = null;
			Element refelm = refdoc.getDocumentElement();
			refelm = XMLs.queryElement(refelm, "/template");
			refdef.restore(refelm);
		}
		finally{
			if(r != null){
				try {
					r.close();
				} catch (Exception x) {
					x.printStackTrace();
				}
			}
		}
		
		return resolveTemplateDef(refdef, root);
		
	}
	protected boolean isAvailableTempalte(TemplateDef def) 
	{
		return true;
	}
	
	/**
	 * Unlike getAvaliableTemplates, any failure here aborts the whole call with a
	 * TemplateException, which must be unchecked because no throws clause is declared; the reader
	 * is closed only in finally.
	 */
	public CategoryDef[] getAvaliableCategories()
	{
		List<CategoryDef> categories = new ArrayList<CategoryDef>();
		
		Document doc;
		Element elm;
		NodeList nl;
		Reader r = null;
		try {
			IFile f = parcelFolder.getFile(DEFINITION_FILE_NAME);
			r = new InputStreamReader(f.getContents(true), ENCODING);
			doc = XMLs.toDocument(r);
			elm = doc.getDocumentElement();
			nl = XMLs.queryNodeList(elm, "/definition/category");
			int size = nl.getLength();

			for (int i = 0; i < size; ++i) {
				Element e = (Element) nl.item(i);
				CategoryDef def = new CategoryDef();
				def.restore(e);
				categories.add(def);

			}
		} catch (Exception x) {
			throw new TemplateException(x.getMessage(), x);
		} finally {
			if (r != null)
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
		return categories.toArray(new CategoryDef[categories.size()]);
	}
	
	
	/**
	 * For example, name "Basic" with version "1.0" gives "Basic(1.0)", and a blank or absent
	 * version gives just "Basic".
	 */
	@Override
	public String getDescription() {
		String version = this.getMetaInfo().get(META_TEMPLATE_VERSION);
		return getName() + (ZKStrings.isBlank(version) ? "" : "("+version+")");
	}

	@Override
	public String getName() {
		
		return this.getMetaInfo().getName();
	}
	

}
