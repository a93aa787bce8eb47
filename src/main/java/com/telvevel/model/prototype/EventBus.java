package com.telvevel.model.prototype;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus<T> {
	private final List<Consumer<T>> m_subscribers = new CopyOnWriteArrayList<>();

	public void subscribe(Consumer<T> subscriber) {
		m_subscribers.add(subscriber);
	}

	/**
	 * Hands the object to each subscriber in turn, on the caller's thread.
	 */
	public void publish(T event) {
		for (Consumer<T> subscriber : m_subscribers) {
			subscriber.accept(event);
		}
	}
}
