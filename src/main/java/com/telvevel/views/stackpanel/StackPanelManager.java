package com.telvevel.views.stackpanel;

/**
 * Anchor class: the images under resource/ are looked up relative to this package.
 */
public class StackPanelManager {
}
