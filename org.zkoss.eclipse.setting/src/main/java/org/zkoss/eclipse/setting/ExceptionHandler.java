package org.zkoss.eclipse.setting;

/**
 * Receives the exceptions of a long operation that goes on after a failed step.
 */
public interface ExceptionHandler {
	void handle(Exception e);
}
