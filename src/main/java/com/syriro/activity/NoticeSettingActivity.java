/*
 * Edits the push sound setting stored in gcmsound. The stored text is decoded into the checkbox
 * and radio group, and each later change of either control writes the combined text back through
 * saveSound.
 */
package com.syriro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syriro.common.dbhelper.GCMSoundDBHelper;
import com.syriro.eLocation.R;

/**
 * 通知設定 : the push sound. Stored in table gcmsound as the switch ("1" on, "0" off) followed by
 * "default" or the app's own raw sound id, which elocationFirebaseMessagingService reads back.
 */
public class NoticeSettingActivity extends AbstractActivity {
    // The app's own notification sound, the raw resource id the messaging service names.
    private static final String APP_SOUND = String.valueOf(R.raw.notification_sound);
    /**
     * Stored after the switch digit for the system sound; when read back, any other tail counts as
     * the app sound.
     */
    private static final String DEFAULT_SOUND = "default";

    ImageButton back_item;
    CheckBox soundCheckBox;
    RadioGroup soundGroup;
    RadioButton defaultSoundRadio, appSoundRadio;
    GCMSoundDBHelper gcmSoundDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_setting);
        back_item = findViewById(R.id.back_item);
        back_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        soundCheckBox = findViewById(R.id.checkBox1);
        soundGroup = findViewById(R.id.radioGroup1);
        defaultSoundRadio = findViewById(R.id.radiobutton01);
        appSoundRadio = findViewById(R.id.radiobutton02);

        // Nothing stored yet: sound on, default sound.
        gcmSoundDBHelper = new GCMSoundDBHelper();
        String soundInfo = gcmSoundDBHelper.getGCMSoundInfo(context);
        Log.d(TAG, "soundInfo : " + soundInfo);
        // An empty value means nothing is saved yet and counts as on; "0default" reads as off.
        boolean soundOn = soundInfo.length() == 0 || soundInfo.startsWith("1");
        // The tail after the first character picks the sound: "1default" gives the default sound,
        // "1" followed by APP_SOUND gives the app sound, and a bare "1" has no tail and falls back
        // to default.
        boolean appSound = soundInfo.length() > 1 && !DEFAULT_SOUND.equals(soundInfo.substring(1));
        // Initial states are set before the listeners are attached, so loading the screen does not
        // write back.
        soundCheckBox.setChecked(soundOn);
        if (appSound) {
            appSoundRadio.setChecked(true);
        } else {
            defaultSoundRadio.setChecked(true);
        }
        // The sound choice is hidden while the switch is off.
        soundGroup.setVisibility(soundOn ? View.VISIBLE : View.GONE);

        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                saveSound();
            }
        });
        soundGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                saveSound();
            }
        });
    }

    private void saveSound() {
        // The radio choice is stored even when sound is off, so turning it back on restores it;
        // off with the default sound gives "0default".
        String sound = (soundCheckBox.isChecked() ? "1" : "0")
                + (appSoundRadio.isChecked() ? APP_SOUND : DEFAULT_SOUND);
        Log.d(TAG, "sound : " + sound);
        gcmSoundDBHelper.updateGCMSoundInfo(context, sound);
    }
}
