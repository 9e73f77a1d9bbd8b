/*
 * Fills MultiSelectActivity's headerLayout and xListView by looking each id up in the source and
 * casting the view to the field's type; reset sets both fields back to null.
 */
package net.telvonix.sxlb.util.MultiSelect;

import android.view.View;

import butterknife.ButterKnife;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.xlist.XListView;

public class MultiSelectActivity$$ViewInjector<T extends net.telvonix.sxlb.util.MultiSelect.MultiSelectActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name in its message when the layout has no
		// view with this id.
		view = finder.findRequiredView(source, R.id.headerLayout,
				"field 'headerLayout'");
		target.headerLayout = finder.castView(view, R.id.headerLayout,
				"field 'headerLayout'");
		view = finder.findRequiredView(source, R.id.multi_select_listview,
				"field 'xListView'");
		target.xListView = finder.castView(view, R.id.multi_select_listview,
				"field 'xListView'");
	}

	@Override
	public void reset(T target) {
		target.headerLayout = null;
		target.xListView = null;
	}
}
