package org.zkoss.eclipse.setting.ve;

import org.zkoss.eclipse.setting.editor.IZEditorContext;

/**
 * <p>A context object represents the Visual Edit object,
 * it's used to do query that is necessary for Visual Edit.
 * 
 *  <p>
 *  For process:
 *  <ol>
 *  	<li>call {@link #reset()}</li>
 *  	<li>call query***() method, like {@link #querySelectionForVE(int, int)}
 *  		1st time</li>
 *  	<li>do something, check result</li>
 *  	<li>call query***() method 2nd time if need</li>
 *  </ol>
 * </p>
 * <br/><b>Note 1</b> This instance is not thread safe, dont try to access it via a 
 * multiple thread.
 * <br/><b>Note 2</b> {@link #getCurrentSelection()} will return the selection object from 
 * last query, not from the 1st time, and it uses that when doing the selection and match check 
 * 
 * @see VeTextSelection
 */
public interface IVisualEditContext {

	/**
	 * <p>
	 *  Reset all the state of this instance, then you can re-query by a query.
	 * </p>
	 *  
	 * @return
	 */
	boolean reset();
	
	/**
	 * <p>
	 * Get the {@link IZEditorContext} associate with this instance
	 * </p>
	 * 
	 * @return {@link IZEditorContext}
	 */
	IZEditorContext getZEditorContext();
	
	/**
	 * <p>
	 * get the display Text in this instance.
	 * You should use this method if you are not sure if this instance have associate 
	 * {@link #getZEditorContext()}
	 * </p>
	 * 
	 * @return
	 * @see #getZEditorContext()
	 */
	String getDisplayContentText();
	
	/**
	 * <p>
	 * get current selection.
	 * </p>
	 *  
	 * @return null is no current selection.
	 */
	VeTextSelection getCurrentSelection();
	
	/**
	 * <p>
	 * set current selection.
	 * </p>
	 * 
	 * @param selection null means there is no current selection.
	 */
	void setCurrentSelection(VeTextSelection selection);
	
	/**
	 * <p>
	 * This method try to query a selection by offset and length.
	 * <br/><b>Note</b> This method will judge if the selection will lead the selection to 
	 * an out of document selection, and it also will judge if the match is EXACT or NOT_EXACT.
	 * </p>
	 * 
	 * @param offset
	 * @param length
	 * @return selection or <code>null</code> if no match
	 */
	VeTextSelection querySelectionForVE(int offset, int length);
	
	/**
	 * <p>
	 * This method try to query a selection by a regular expression which identify one selection.
	 * <br/><b>Note</b> This method will judge if the selection will lead the selection to 
	 * an out of document selection, and it also will judge if the match is EXACT or NOT_EXACT.
	 * </p>
	 * 
	 * @param metaInfo
	 * @return selection or <code>null</code> if no match
	 */
	VeTextSelection querySelectionForVE(String metaInfo);
	
}
