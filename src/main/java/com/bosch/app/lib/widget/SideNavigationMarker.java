/*
 * Declares no members, so implementing it only tags a type.
 */
package com.bosch.app.lib.widget;

public interface SideNavigationMarker {}
