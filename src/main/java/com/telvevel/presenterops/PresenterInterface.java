package com.telvevel.presenterops;

import java.util.Vector;

/**
 * A module's presenter: its life cycle, its view and its model.
 *
 * @param <M> model type
 * @param <V> view type
 */
public interface PresenterInterface<M, V> {
	void create();

	void start();

	void stop();

	void destroy();

	void bindView(V v);

	void unbindView(V v);

	V getView();

	M getModel();

	void setModel(M model);

	/**
	 * @return the list model that a view item with this id shows
	 */
	Vector<String> getModel(int id);

	void onIoStreamChanged();

	void onChangeDevice();

	void setStatus(int status);

	int getStatus();

	void cancel();

	void finish();

	void nextAction(int param);

	void viewRequestUpdate(int actType, int actionParam);

	void updateFromModelTOView(int sensorId);

	void updateFromViewToModel(int sensorId);

	void updateFromViewToModel(int paramNameId, int item);

	boolean isAllowUpdateViewToModel();
}
