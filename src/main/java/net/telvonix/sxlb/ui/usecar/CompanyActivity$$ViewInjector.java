/*
 * Binds a CompanyActivity's header layout to its title field and its company list view to its
 * company field, using required lookups that fail when an id is absent, and sets both fields back
 * to null on reset.
 */
package net.telvonix.sxlb.ui.usecar;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.view.HeaderLayout;

public class CompanyActivity$$ViewInjector<T extends net.telvonix.sxlb.ui.usecar.CompanyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used to describe the field in the error raised when the view
    // cannot be found or cast.
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'title'");
    target.title = finder.castView(view, R.id.headerLayout, "field 'title'");
    view = finder.findRequiredView(source, R.id.company_list, "field 'company'");
    target.company = finder.castView(view, R.id.company_list, "field 'company'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.company = null;
  }
}
