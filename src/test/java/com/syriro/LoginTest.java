/*
 * Checks that the launcher's login screen shows its form fields and that logging in as the demo
 * admin opens FastSearchActivity, which then lists car KLA-1001.
 */
package com.syriro;

import android.widget.Button;
import android.widget.EditText;

import com.syriro.activity.LoginActivity;
import com.syriro.eLocation.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTest {

    @Test
    public void launcherShowsLoginForm() {
        LoginActivity activity = build(LoginActivity.class, null).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.groupID));
        assertNotNull((EditText) activity.findViewById(R.id.userID));
        assertNotNull((EditText) activity.findViewById(R.id.password));
        assertNotNull((Button) activity.findViewById(R.id.login_submit));
    }

    @Test
    public void loginOpensFleetList() {
        android.app.Activity fleet = login("DEMO01", "admin", "admin123");
        assertEquals("com.syriro.activity.FastSearchActivity", fleet.getClass().getName());
        // The fleet list fills after a backend reply, so the activity's texts are polled.
        waitUntil(() -> texts(fleet).contains("KLA-1001"));
    }
}
