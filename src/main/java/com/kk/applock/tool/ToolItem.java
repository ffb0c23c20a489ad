/*
 * Holds one grid entry: its title, its icon as either a bitmap or a resource id, its type, and its
 * id. ToolActivity switches on the id to choose the action.
 */
package com.kk.applock.tool;

import android.graphics.Bitmap;

public final class ToolItem {
	private String title;
	private Bitmap icon;
	private int iconRes;
	private int type;
	private int id;

	public final Bitmap getIcon() {
		return icon;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public final int getType() {
		return type;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Clears title and type but keeps id and iconRes. The bitmap is recycled only if present and
	 * not yet recycled, so a second call does nothing to it.
	 */
	public final void release() {
		this.title = null;
		this.type = 0;
		if (this.icon != null && !this.icon.isRecycled())
			this.icon.recycle();
	}
	

}
