/*
 * ButterKnife binder created by ButterKnife.bind in SettingAlarmManager.onCreateView. Its
 * constructor looks up each bound view by id in the inflated layout and assigns it to the
 * fragment's fields, and unbind sets those fields back to null.
 */
package com.drasator.downloadmanager.whatsappstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasator.downloadmanager.R;

public class SettingAlarmManager_ViewBinding implements Unbinder {
  private SettingAlarmManager target;

  @UiThread
  public SettingAlarmManager_ViewBinding(SettingAlarmManager target, View source) {
    this.target = target;

    target.mCompletePrompt = Utils.findRequiredViewAsType(source, R.id.switch_layout1, "field 'mCompletePrompt'", SwitchCompat.class);
    target.completestatus = Utils.findRequiredViewAsType(source, R.id.file_size1, "field 'completestatus'", TextView.class);
    target.mautodownload = Utils.findRequiredViewAsType(source, R.id.disable_download_switch, "field 'mautodownload'", SwitchCompat.class);
    target.mAutoDownloadText = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'mAutoDownloadText'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.home_icon, "field 'mBack'", ImageView.class);
    target.mDownloadCompleteText = Utils.findRequiredViewAsType(source, R.id.file_size3, "field 'mDownloadCompleteText'", TextView.class);
    target.mDownloadCompleteSwitch = Utils.findRequiredViewAsType(source, R.id.switch_layout3, "field 'mDownloadCompleteSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAlarmManager target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompletePrompt = null;
    target.completestatus = null;
    target.mautodownload = null;
    target.mAutoDownloadText = null;
    target.mBack = null;
    target.mDownloadCompleteText = null;
    target.mDownloadCompleteSwitch = null;
  }
}
