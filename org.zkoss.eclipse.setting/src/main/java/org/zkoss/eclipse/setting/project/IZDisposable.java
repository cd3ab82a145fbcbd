package org.zkoss.eclipse.setting.project;

/**
 * A disposable object.
 * 
 *
 */
public interface IZDisposable {
	/**
	 * Return whether the object is disposed yet.
	 * @return
	 */
	public boolean isDisposed();
}
