/*
 * Breadth-first traversal template over a parcel folder. Subclasses choose which resources are
 * visited through shouldVisit, and each visit's return value decides whether a folder's members
 * are queued.
 */
package org.zkoss.eclipse.zks.storage.parcel;

import java.util.LinkedList;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.zks.storage.IParcelResourceVisitor;

/**
 * A template of IParcelResource Traversal.
 * 
 * 
 */
public abstract class ParcelResourceVisitHandler 
{
	
	/**
	 * The root folder itself is never visited. If listing the root's members fails, the error is
	 * rethrown unchecked; later visit or listing failures go to the handler and the traversal
	 * continues.
	 */
	public void bfsVisitResource(IFolder resource, IParcelResourceVisitor visitor, ExceptionHandler handler, IProgressMonitor pMonitor)
	{
		LinkedList<IResource> queue = new LinkedList<IResource>();
		try {
			for (IResource re : resource.members()) {
				queue.add(re);
			}
		} catch (CoreException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}//add the members of the root folder
		
		boolean next = true;
		
		while(true)
		{
			IResource temp = queue.poll();
			if(temp == null)
				break;
			// A skipped resource's children are never queued, so a whole subtree is skipped with
			// it.
			if(!shouldVisit(temp))
				continue;
			try
			{
				next = visitor.visit(temp, pMonitor);
			}
			catch(Exception x)
			{
				handler.handle(x);
				// a failed visit descends, as the first one does, not as the previous resource did
				next = true;
			}
			if(next)
			{
				if(temp.getType() == IResource.FOLDER)
				{
					try
					{
						IFolder folder = (IFolder) temp;
						for(IResource res : folder.members())
						{
							queue.add(res);
						}
					}
					catch(Exception x)
					{
						handler.handle(x);
					}
				}
			}
		}
	}
	
	protected abstract boolean shouldVisit(IResource resource);
}
