package org.zkoss.eclipse.setting;

/**
 * A mutable holder, used to hand a value out of an anonymous class or a runnable.
 *
 * @param <T> the type of the value
 */
public class Ref<T> {
	private T value;

	public Ref() {
	}

	public Ref(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
