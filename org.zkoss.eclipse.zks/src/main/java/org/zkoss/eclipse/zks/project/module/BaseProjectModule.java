/*
 * Subclass of GenericProjectModule that adds no behaviour of its own; both constructors pass
 * straight through, one rebuilding from a saved XML node and one starting from a parcel.
 */
package org.zkoss.eclipse.zks.project.module;

import org.w3c.dom.Node;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.storage.IZKParcel;

public class BaseProjectModule extends GenericProjectModule {
	public BaseProjectModule(IHistory _history,Node node){
		super(_history, node);
	}
	public BaseProjectModule(String _name,IZKParcel parcel,IHistory _history){
		super(_name, parcel, _history);
	}
}
