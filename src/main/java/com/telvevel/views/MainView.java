/*
 * Gives access to the main window's two root panels, its labels and its frame.
 */
package com.telvevel.views;

public interface MainView {
	RootView getLeftMainRootView();

	RootView getRightMainRootView();

	LabelView getCategoryLabel();

	LabelView getCategoryLabelRight();

	LabelView getStatusLabel();

	FrameView getFrameView();
}
