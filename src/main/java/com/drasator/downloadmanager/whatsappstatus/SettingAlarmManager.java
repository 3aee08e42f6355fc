/*
 * Settings screen fragment that loads stored choices from AppPreference and MediaPreferences into
 * switches and radio buttons, then writes each user change back. Three switches share one rule for
 * MediaListenerService: turning one on starts the service, and turning one off stops it only when
 * all three stored flags are off. The notification radios store a position and then go through a
 * scheduleAlertEvery method to startAlert and scheduleAlarm, which arm a repeating broadcast to
 * AlarmManagerBroadCastReceiver. Restored state is applied before any listener is attached, so
 * loading the screen writes nothing back. onResume re-reads the same preferences to refresh the
 * labels.
 */
package com.drasator.downloadmanager.whatsappstatus;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drasator.downloadmanager.R;
import com.drasator.downloadmanager.activity.TransparentDangerPrompt;
import com.drasator.downloadmanager.localization.LanguageEnum;
import com.drasator.downloadmanager.localization.Prefs;
import com.drasator.downloadmanager.prefernce.AppPreference;
import com.drasator.downloadmanager.reciever.AlarmManagerBroadCastReceiver;
import com.drasator.downloadmanager.service.MediaListenerService;
import com.drasator.downloadmanager.base.BaseFragment;
import com.drasator.downloadmanager.util.AppUtils;
import com.drasator.downloadmanager.whatsappstatus.helper.MediaPreferences;

import java.util.Locale;

public class SettingAlarmManager extends BaseFragment {

    private SwitchCompat toggleButton;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3;
    private RadioButton radioButton1_notificaton, radioButton2_notificaton, radioButton3_notificaton, radioButton4_notificaton;
    private RelativeLayout notification_timing;
    private RelativeLayout moreapp, rateus, shareapp, feedback, removeads_setting, aboutus,  language;
    private LinearLayout adsbanner;
    /**
     * Created lazily, together with alarmManager, by the first scheduleAlarm call of this
     * instance, and reused by every later call.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private ImageView home_icon;
    AppPreference appPreference;
    @BindView(R.id.switch_layout1)
    SwitchCompat mCompletePrompt;

    @BindView(R.id.file_size1)
    TextView completestatus;

    @BindView(R.id.switch_layout3)
    SwitchCompat mDownloadCompleteSwitch;

    @BindView(R.id.file_size)
    TextView mAutoDownloadText;
    @BindView(R.id.disable_download_switch)
    SwitchCompat mautodownload;
    @BindView(R.id.file_size3)
    TextView mDownloadCompleteText;
    @BindView(R.id.home_icon)
    ImageView mBack;

    /**
     * Read from the hosting activity's launch intent in onCreateView; in the shown code it is only
     * logged.
     */
    private boolean isStaticNotification;
    private MediaPreferences preferenceWhatsapp;
    /**
     * Last stored service-interval radio position, 0 to 2; any other value leaves every radio of
     * that group unchecked.
     */
    private int valRadio;
    /**
     * Last stored notification radio position, 0 to 3, the same numbering that startAlert turns
     * into an interval.
     */
    private int valRadio_noti;
    private Toolbar toolbar;

    /**
     * Holds the three switch flags, read in onCreateView and again in onResume.
     */
    private AppPreference preference;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.setting, container, false);
        ButterKnife.bind(this,view);
        // Must exist before the switch restore and the listeners further down, since both read it.
        preference = new AppPreference(getActivity());
        adsbanner = view.findViewById(R.id.adsbanner);
        home_icon = view.findViewById(R.id.home_icon);

        preferenceWhatsapp = new MediaPreferences(getActivity());
        toggleButton = view.findViewById(R.id.toggleButton);
        radioButton1 = view.findViewById(R.id.radioButton1);
        radioButton2 = view.findViewById(R.id.radioButton2);
        radioButton3 = view.findViewById(R.id.radioButton3);

        notification_timing = view.findViewById(R.id.notification_timing);
        radioButton1_notificaton = view.findViewById(R.id.radioButton1_notificaton);
        radioButton2_notificaton = view.findViewById(R.id.radioButton2_notificaton);
        radioButton3_notificaton = view.findViewById(R.id.radioButton3_notificaton);
        radioButton4_notificaton = view.findViewById(R.id.radioButton4_notificaton);

        radioGroup = view.findViewById(R.id.radioGroup);
        // A missing extra yields false.
        isStaticNotification = getActivity().getIntent().getBooleanExtra("isStaticNotification", false);

        Log.d("SettingFragment", "Hello onCreateView isStaticNotification " + isStaticNotification);

        // When alerts are stored as off, the radio positions are not restored here; the toggle
        // listener restores them once the toggle is switched on.
        boolean alertOn = preferenceWhatsapp.getSettingImage();
        if (alertOn) {
            valRadio = preferenceWhatsapp.getRadioSelected();
            if (valRadio == 0) {
                radioButton1.setChecked(true);
            } else if (valRadio == 1) {
                radioButton2.setChecked(true);
            } else if (valRadio == 2) {
                radioButton3.setChecked(true);
            }

            valRadio_noti = preferenceWhatsapp.getRadioAleartpost();
            if (valRadio_noti == 0) {
                radioButton1_notificaton.setChecked(true);
            } else if (valRadio_noti == 1) {
                radioButton2_notificaton.setChecked(true);
            } else if (valRadio_noti == 2) {
                radioButton3_notificaton.setChecked(true);
            } else if (valRadio_noti == 3) {
                radioButton4_notificaton.setChecked(true);
            }
        }


        // Set before the listener below is attached, so the initial state neither writes the
        // setting back nor reschedules anything.
        toggleButton.setChecked(alertOn);
        if (alertOn) {
            notification_timing.setVisibility(View.VISIBLE);
        } else {
            notification_timing.setVisibility(View.GONE);
        }

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                Log.d("SettingAlarmManager", "Hello onCheckedChanged here " + preferenceWhatsapp.getRadioAleartpost() + " " + preferenceWhatsapp.getRadioSelected());

                // Both branches re-check the service-interval radio from storage, but only the on
                // branch restores the notification radio and shows the timing block.
                if (isChecked) {

                    preferenceWhatsapp.setSettingImage(true);
                    notification_timing.setVisibility(View.VISIBLE);

                    valRadio = preferenceWhatsapp.getRadioSelected();
                    if (valRadio == 0) {
                        radioButton1.setChecked(true);
                    } else if (valRadio == 1) {
                        radioButton2.setChecked(true);
                    } else if (valRadio == 2) {
                        radioButton3.setChecked(true);
                    }

                    valRadio_noti = preferenceWhatsapp.getRadioAleartpost();
                    if (valRadio_noti == 0) {
                        radioButton1_notificaton.setChecked(true);
                    } else if (valRadio_noti == 1) {
                        radioButton2_notificaton.setChecked(true);
                    } else if (valRadio_noti == 2) {
                        radioButton3_notificaton.setChecked(true);
                    } else if (valRadio_noti == 3) {
                        radioButton4_notificaton.setChecked(true);
                    }


                } else {
                    // Only the stored flag and the block's visibility change on this path; no
                    // scheduling method is called here.
                    preferenceWhatsapp.setSettingImage(false);
                    notification_timing.setVisibility(View.GONE);

                    valRadio = preferenceWhatsapp.getRadioSelected();
                    if (valRadio == 0) {
                        radioButton1.setChecked(true);
                    } else if (valRadio == 1) {
                        radioButton2.setChecked(true);
                    } else if (valRadio == 2) {
                        radioButton3.setChecked(true);
                    }
                }
            }
        });


        // Closes the whole hosting activity rather than popping this fragment.
        home_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        radioButton1_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(0);
                // 3 * 1000 * 60 * 60 * 1 = 10,800,000 ms, three hours. The other three buttons
                // multiply by 2, 4 and 8 for 6, 12 and 24 hours, and the largest, 86,400,000,
                // still fits an int.
                preferenceWhatsapp.setNotificationtiming(3 * 1000 * 60 * 60 * 1);

                // The timing value is stored first, then the position is stored and the alarm
                // armed inside this call.
                scheduleAlertEvery3Hours();

            }
        });


        radioButton2_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(1);
                preferenceWhatsapp.setNotificationtiming(3 * 1000 * 60 * 60 * 2);

                scheduleAlertEvery6Hours();
            }
        });

        radioButton3_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(2);
                preferenceWhatsapp.setNotificationtiming(3 * 1000 * 60 * 60 * 4);
                scheduleAlertEvery12Hours();
            }
        });


        radioButton4_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioAleartpost(3);
                preferenceWhatsapp.setNotificationtiming(3 * 1000 * 60 * 60 * 8);

                scheduleAlertEvery24Hours();
            }
        });


        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(0);
                // Position 0 stores 3,000 ms; the other two buttons store 5,000 and 10,000 ms. No
                // alarm is rescheduled for this group.
                preferenceWhatsapp.setServiceTime(1000 * 3);
            }
        });


        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(1);
                preferenceWhatsapp.setServiceTime(1000 * 5);
            }
        });


        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferenceWhatsapp.setRadioSelected(2);
                preferenceWhatsapp.setServiceTime(1000 * 10);
            }
        });


        // The three switches are set from storage before their listeners are attached below, so
        // this restore neither writes preferences nor starts or stops the service.
        if (preference.getCompletePromptShow()) {
            completestatus.setText("ON");
            mCompletePrompt.setChecked(true);

        } else {
            completestatus.setText("OFF");
            mCompletePrompt.setChecked(false);

        }

        if (preference.getdisableDownload()) {
            mAutoDownloadText.setText("ON");
            mautodownload.setChecked(true);
        } else {
            mAutoDownloadText.setText("OFF");
            mautodownload.setChecked(false);

        }
        if (preference.getDownloadComplete()) {

            mDownloadCompleteText.setText("ON");
            mDownloadCompleteSwitch.setChecked(true);
        } else {
            mDownloadCompleteText.setText("OFF");
            mDownloadCompleteSwitch.setChecked(false);
        }


        mCompletePrompt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    completestatus.setText("ON");
                    preference.setCompletePromptShow(true);
                    // startService on a service that is already running does not create a second
                    // instance; it only delivers another start command, so each switch calls it
                    // without checking first.
                    getActivity().startService(new Intent(getActivity(), MediaListenerService.class));

                } else {
                    completestatus.setText("OFF");
                    // The flag is cleared before the all-off test below, so the switch just turned
                    // off already counts as off.
                    preference.setCompletePromptShow(false);
                    // The media listener is only needed while at least one of the options is on
                    if (preference.getDownloadComplete() == false && preference.getdisableDownload() == false && preference.getCompletePromptShow() == false) {
                        getActivity().stopService(new Intent(getActivity(), MediaListenerService.class));
                    } else {
                        getActivity().startService(new Intent(getActivity(), MediaListenerService.class));
                    }


                }

            }
        });

        mautodownload.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    getActivity().startService(new Intent(getActivity(), MediaListenerService.class));
                    preference.setdisableDownload(true);

                    mAutoDownloadText.setText("ON");
                } else {
                    mAutoDownloadText.setText("OFF");
                    // Turning auto-download off also opens TransparentDangerPrompt; the flag is
                    // written right after that activity is launched, not after the prompt is
                    // answered.
                    Intent intent = new Intent(getActivity(), TransparentDangerPrompt.class);
                    getActivity().startActivity(intent);
                    preference.setdisableDownload(false);
                    // Example: with download-complete still on and the other two off, the test
                    // fails and the service is started again rather than stopped.
                    if (preference.getDownloadComplete() == false && preference.getdisableDownload() == false && preference.getCompletePromptShow() == false) {
                        getActivity().stopService(new Intent(getActivity(), MediaListenerService.class));
                    } else {
                        getActivity().startService(new Intent(getActivity(), MediaListenerService.class));
                    }
                }
            }
        });

        mDownloadCompleteSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    getActivity().startService(new Intent(getActivity(), MediaListenerService.class));
                    preference.setDownloadComplete(true);
                    mDownloadCompleteText.setText("ON");
                } else {
                    mDownloadCompleteText.setText("OFF");
                    // Cleared before the test below for the same reason as in the first switch.
                    preference.setDownloadComplete(false);
                    if (preference.getDownloadComplete() == false && preference.getdisableDownload() == false && preference.getCompletePromptShow() == false) {
                        getActivity().stopService(new Intent(getActivity(), MediaListenerService.class));
                    } else {
                        getActivity().startService(new Intent(getActivity(), MediaListenerService.class));
                    }
                }
            }
        });

        return view;
    }


    /**
     * Stores position 0, which startAlert turns into a 3-hour repeat.
     */
    private void scheduleAlertEvery3Hours() {
        preferenceWhatsapp.setSelectedRadioPosition(0);

        startAlert();


    }

    /**
     * Same pattern as the 3-hour method with position 1; the position is stored before startAlert,
     * which picks the interval from getSelectedRadionPosition.
     */
    private void scheduleAlertEvery6Hours() {
        preferenceWhatsapp.setSelectedRadioPosition(1);

        startAlert();


    }

    private void scheduleAlertEvery12Hours() {
        preferenceWhatsapp.setSelectedRadioPosition(2);

        startAlert();
    }

    private void scheduleAlertEvery24Hours() {
        preferenceWhatsapp.setSelectedRadioPosition(3);

        startAlert();
    }


    /**
     * Settings.canDrawOverlays exists only from API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("i m in show setting overlay permission 001 " + requestCode + " ");
        // Only request code 121 is examined, and both outcomes of the overlay check are just
        // printed; other results only reach the superclass.
        if (requestCode == 121) {
            if (!Settings.canDrawOverlays(getActivity())) {
                System.out.println("i m in show setting overlay permission 008");
            } else {
                System.out.println("i m in show setting overlay permission done 009");
            }
        }
    }


    /**
     * This method is used to change language
     */
    private void changeLanguages() {
        // The saved position, default 0, is passed to the adapter so the current language is drawn
        // bold. On a pick, the position is saved, the locale is applied to the activity's
        // resources, and the app is restarted through AppUtils.restartPackage so the screens
        // reload with it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setAdapter(new CustomAdapter(getActivity(), Prefs.getIntegerPref(getActivity(), "PREF_LANGUAGE_POSTION", 0)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int positionSelected) {
                Prefs.setIntegerPref(getActivity(), "PREF_LANGUAGE_POSTION", positionSelected);
                setLaunguage(getActivity(), positionSelected);
                AppUtils.restartPackage(getActivity());
            }
        });
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_title, null);
        TextView tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.select_language));
        builder.setCustomTitle(titleView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Position 0 means the device's default language; any other position indexes
     * LanguageEnum.ENUM_VALUES for its code, so a position past the array's end throws
     * ArrayIndexOutOfBoundsException. The context's Configuration is edited in place and pushed
     * back with updateConfiguration.
     */
    public static void setLaunguage(Context context, int languagePosition) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        String language = languagePosition == 0 ? Locale.getDefault().getLanguage() : LanguageEnum.ENUM_VALUES[languagePosition].LANGUAGE_CODE;
        Locale changeLocale = new Locale(language);
        configuration.locale = changeLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }


    /**
     * Starts the given service class on the passed context with an explicit intent.
     */
    private void startServiceinapp(Context context, Class<?> cls) {
        Intent startServiceIntent = new Intent(context, cls);
        context.startService(startServiceIntent);
    }


    /**
     * Walks the list from getRunningServices, with Integer.MAX_VALUE as the limit, and matches by
     * fully qualified class name; it returns false when no entry matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every LanguageEnum entry by its LANGUAGE text for the language dialog and draws the
     * entry at selected_id in bold.
     */
    private static class CustomAdapter extends BaseAdapter {
        private int selected_id;
        private Context context;

        /**
         * constructor of adapter
         *
         * @param context     context
         * @param selected_id selected index
         */
        public CustomAdapter(Context context, int selected_id) {
            this.selected_id = selected_id;
            this.context = context;
        }


        @Override
        public int getCount() {
            // Positions line up with the ENUM_VALUES indexes that setLaunguage reads, so a picked
            // row maps straight to a language code.
            return LanguageEnum.ENUM_VALUES.length;
        }

        @Override
        public String getItem(int position) {
            return LanguageEnum.ENUM_VALUES[position].LANGUAGE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, and its typeface is reset to NORMAL before the
            // bold check, because the row may still be bold from having shown the selected
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            }
            ((TextView) convertView).setText(getItem(position));
            ((TextView) convertView).setTypeface(null, Typeface.NORMAL);
            // A selected_id below 0 highlights no row.
            if (selected_id > -1 && position == selected_id) {
                ((TextView) convertView).setTypeface(null, Typeface.BOLD);
            }
            return convertView;
        }
    }

    /**
     * Maps the stored position to a repeat interval in ms; for example, position 2 gives 1000 *
     * 3600 * 12 = 43,200,000. A position outside 0 to 3 schedules nothing and leaves any earlier
     * alarm in place.
     */
    public void startAlert() {
        if (preferenceWhatsapp.getSelectedRadionPosition() == 0) {
            scheduleAlarm(1000 * 60 * 60 * 3);
        } else if (preferenceWhatsapp.getSelectedRadionPosition() == 1) {
            scheduleAlarm(1000 * 3600 * 6);
        } else if (preferenceWhatsapp.getSelectedRadionPosition() == 2) {
            scheduleAlarm(1000 * 3600 * 12);
        } else if (preferenceWhatsapp.getSelectedRadionPosition() == 3) {
            scheduleAlarm(1000 * 3600 * 24);
        }
    }

    // Builds the alarm's PendingIntent once per fragment instance and reschedules it on each choice
    private void scheduleAlarm(long repeatInterval) {
        // Every choice reuses the same broadcast PendingIntent (request code 0, equal intent, also
        // when a new instance rebuilds it), so setRepeating replaces the earlier alarm instead of
        // adding one, and the latest interval holds.
        if (alarmManager == null && pendingIntent == null) {
            Intent intent = new Intent(getActivity(), AlarmManagerBroadCastReceiver.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
            alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        }
        // ELAPSED_REALTIME does not wake the device. The first alert fires about 60 s from
        // now, then every repeatInterval ms. Repeats are inexact since API 19.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60 * 1000, repeatInterval, pendingIntent);
    }

    /**
     * Re-reads the three flags so the labels match storage after returning from another screen
     * such as TransparentDangerPrompt. Only the download-complete switch is re-checked here: its
     * listener is already attached, so a changed state runs that listener and may start or stop
     * the service. The other two switches keep their current checked state.
     */
    @Override
    public void onResume() {
        if (preference.getCompletePromptShow()) {

            completestatus.setText("ON");

        } else {
            completestatus.setText("OFF");

        }

        if (preference.getdisableDownload()) {

            mAutoDownloadText.setText("ON");
        } else {
            mAutoDownloadText.setText("OFF");

        }
        if (preference.getDownloadComplete()) {

            mDownloadCompleteText.setText("ON");

            mDownloadCompleteSwitch.setChecked(true);

        } else {
            mDownloadCompleteText.setText("OFF");

           mDownloadCompleteSwitch.setChecked(false);
        }
        super.onResume();

    }


}
