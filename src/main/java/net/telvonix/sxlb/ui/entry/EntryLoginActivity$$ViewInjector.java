/*
 * Binds the login screen's views onto an EntryLoginActivity. inject looks up each required view by
 * id, casts it and assigns it to the matching field, then attaches onLoginClick to the login
 * button through a debouncing click listener. reset clears the same ten fields back to null.
 */
package net.telvonix.sxlb.ui.entry;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.telvonix.sxlb.R;

public class EntryLoginActivity$$ViewInjector<T extends EntryLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks the id, and the quoted text names the
    // field in that failure message, so a renamed layout id surfaces here rather than as a later
    // null.
    view = finder.findRequiredView(source, R.id.user_name_et, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.user_name_et, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.pass_word_et, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.pass_word_et, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.regBtn, "field 'regBtn'");
    target.regBtn = finder.castView(view, R.id.regBtn, "field 'regBtn'");
    view = finder.findRequiredView(source, R.id.regBtn2, "field 'regBtn2'");
    target.regBtn2 = finder.castView(view, R.id.regBtn2, "field 'regBtn2'");
    view = finder.findRequiredView(source, R.id.forget_pw, "field 'forget_pw'");
    target.forget_pw = finder.castView(view, R.id.forget_pw, "field 'forget_pw'");
    view = finder.findRequiredView(source, R.id.company_choose_layout, "field 'company_choose_layout'");
    target.company_choose_layout = finder.castView(view, R.id.company_choose_layout, "field 'company_choose_layout'");
    view = finder.findRequiredView(source, R.id.company_choose, "field 'company_choose'");
    target.company_choose = finder.castView(view, R.id.company_choose, "field 'company_choose'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    target.inoutnet_choose_layout = finder.castView(view, R.id.inoutnet_choose_layout, "field 'inoutnet_choose_layout'");
    view = finder.findRequiredView(source, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    target.inoutnet_choose = finder.castView(view, R.id.inoutnet_choose, "field 'inoutnet_choose'");
    view = finder.findRequiredView(source, R.id.set_ip, "field 'setIp'");
    target.setIp = finder.castView(view, R.id.set_ip, "field 'setIp'");
    // The login button is not kept in a field. Only its click handler is bound, which is why reset
    // has no entry for it.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'onLoginClick'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a fast
    // double tap starts one login rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onLoginClick(view);
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned. The click listener stays attached to the login
   * button view.
   */
  @Override public void reset(T target) {
    target.userNameView = null;
    target.passwordView = null;
    target.regBtn = null;
    target.regBtn2 = null;
    target.forget_pw = null;
    target.company_choose_layout = null;
    target.company_choose = null;
    target.inoutnet_choose_layout = null;
    target.inoutnet_choose = null;
    target.setIp = null;
  }
}
