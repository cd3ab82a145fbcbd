/*
 * Checked exception that output writers and processors declare to signal cancellation.
 */
package org.zkoss.eclipse.zks.template.core;

public class CancelException extends Exception{
	public CancelException(){
		super();
	}
	public CancelException(String message){
		super(message);
	}
}
