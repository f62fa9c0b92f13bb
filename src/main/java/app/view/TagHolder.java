/*
 * Keeps a list of items per view; dispose passes the last item to another call, returning at once
 * when the list is empty.
 */
package app.view;

import app.collections.CollectionIndices;

import android.support.v4.media.session.b_2;

import java.util.ArrayList;

final class TagHolder {
	private final ArrayList items = new ArrayList();

	public final void dispose() {
		int index = CollectionIndices.lastIndex(this.items);
		if (-1 >= index) {
			return;
		}
		b_2.a(this.items.get(index));
		throw null;
	}
}
