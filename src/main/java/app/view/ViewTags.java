/*
 * Attaches per-view state through tags: a TagHolder under one key and a boolean flag under
 * another. The dispose methods iterate the views from a helper sequence and dispose each view's
 * holder.
 */
package app.view;

import app.runtime.ParameterChecks;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.f0_2;
import androidx.core.view.g0_2;

import java.util.Iterator;

public abstract class ViewTags {

	private static final int holderKey = ResourceIds.holderTagId;
	private static final int flagKey = ResourceIds.flagTagId;

	/**
	 * Creates and stores a holder on first lookup, so it never returns null and later calls on the
	 * same view share one holder.
	 */
	private static final TagHolder holderOf(View view) {
		int key = holderKey;
		TagHolder holder = (TagHolder) view.getTag(key);
		if (holder == null) {
			holder = new TagHolder();
			view.setTag(key, holder);
		}
		return holder;
	}

	public static final void dispose(View view) {
		ParameterChecks.checkNotNull(view, "<this>");
		for (Iterator iterator = g0_2.a(view).iterator(); iterator.hasNext();) {
			View child = (View) iterator.next();
			ViewTags.holderOf(child).dispose();
		}
	}

	public static final void disposeChildren(ViewGroup group) {
		ParameterChecks.checkNotNull(group, "<this>");
		for (Iterator iterator = f0_2.a(group).iterator(); iterator.hasNext();) {
			View child = (View) iterator.next();
			ViewTags.holderOf(child).dispose();
		}
	}

	public static final void setFlag(View view, boolean flag) {
		ParameterChecks.checkNotNull(view, "<this>");
		view.setTag(flagKey, Boolean.valueOf(flag));
	}

}
