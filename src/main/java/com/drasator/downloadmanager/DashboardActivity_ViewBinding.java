/*
 * Looks up five required views in the dashboard activity's layout and stores them in its fields,
 * then nulls those fields on unbind. The single-argument constructor searches from the window's
 * decor view. Each lookup throws if the id is absent or the view has another type, with the quoted
 * description in the message. unbind may run once; a second call throws IllegalStateException.
 */
package com.drasator.downloadmanager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set before this runs or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind stop at the check above instead of
    // running again.
    this.target = null;

    target.viewPager = null;
    target.drawer = null;
    target.tabLayout = null;
    target.navigationView = null;
    target.linearLayout = null;
  }
}
